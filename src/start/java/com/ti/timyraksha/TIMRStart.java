// The app's start. Its host is Robolectric: this opens the launcher activity that the manifest
// names, against the stand-in service, waits out the splash delay and reports the screen the app
// reached, with a screenshot in target/start-screen.png. Run: mvn test -Dtest=TIMRStart
package com.ti.timyraksha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ti.timyraksha.standin.TIMRStandInService;

import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Robolectric runs the app in the JVM, and native graphics mode lets draw produce real pixels for
 * the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TIMRStart {

	@Test
	public void start() throws Exception {
		// The service listens on the port named in the timr.main.url property, so the app's
		// requests reach it. getPort gives -1 when the URL names no port.
		int aPort = URI.create(System.getProperty("timr.main.url")).getPort();
		TIMRStandInService aStandIn = new TIMRStandInService(Paths.get(TIMRStandInService.DEFAULT_DATA), aPort).start();
		// The finally block stops the service even when opening a screen or writing the image
		// fails.
		try {
			String aPackage = RuntimeEnvironment.getApplication().getPackageName();
			Intent aLaunch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(aPackage);
			Activity aSplash = open(aLaunch);
			// Moves the main looper's clock 3 seconds ahead, so delayed tasks the splash posted
			// run. A longer delay would leave no started activity to open.
			shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
			Activity aReached = open(shadowOf(aSplash).getNextStartedActivity());
			// Runs whatever the reached screen posted during setup before it is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View aRoot = aReached.getWindow().getDecorView().getRootView();
			Bitmap aBitmap = Bitmap.createBitmap(aRoot.getWidth(), aRoot.getHeight(), Bitmap.Config.ARGB_8888);
			aRoot.draw(new Canvas(aBitmap));
			try (FileOutputStream aOut = new FileOutputStream("target/start-screen.png")) {
				aBitmap.compress(Bitmap.CompressFormat.PNG, 100, aOut);
			}
			System.out.println("The app reached " + aReached.getClass().getName() + "; screenshot: target/start-screen.png");
		} finally {
			aStandIn.stop();
		}
	}

	/**
	 * The class comes from the intent's component, and asSubclass rejects a class that is not an
	 * Activity. setup drives it through create, start and resume with the intent, so its extras
	 * arrive.
	 */
	private static Activity open(Intent aIntent) throws ClassNotFoundException {
		Class<? extends Activity> aClass = Class.forName(aIntent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(aClass, aIntent).setup().get();
	}
}
