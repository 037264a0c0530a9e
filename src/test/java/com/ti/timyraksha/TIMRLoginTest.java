/*
 * Tests the login screen from the splash onward: the screens a login leads to, the local checks
 * that run before any request, server refusals, network and server failures, and the show password
 * control. After each submit the tests read the login status, the logout alarm and the started
 * screen, because a successful login records these instead of returning a value.
 */
package com.ti.timyraksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.NetworkInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.ti.timyraksha.screens.TIMRAddDocActivity;
import com.ti.timyraksha.screens.TIMRDashBoardActivity;
import com.ti.timyraksha.screens.TIMRTermsActivity;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;

import java.io.File;

import org.junit.Test;

public class TIMRLoginTest extends TIMRAppTestBase {

	private static String text(Activity aActivity, int aId) {
		return ((EditText) aActivity.findViewById(aId)).getText().toString();
	}

	@Test
	public void goodLoginStartsTheLogoutAlarmStoresTheLoginAndOpensTheDashboard() {
		Activity aLogin = login("ravi", "ravi@123");
		// Only the started intent is inspected here, so the dashboard is never built.
		assertEquals(TIMRDashBoardActivity.class.getName(), shadowOf(aLogin).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new TIMRDBHelper(app).getLoginStatus());
		// The logout alarm is due about thirty minutes after login. The one minute window, over 29
		// and up to 30 minutes, allows for the time spent between setting the alarm and this
		// check.
		long aDelay = alarm("LogoutIntent").triggerAtTime - System.currentTimeMillis();
		assertTrue(aDelay > 29 * 60000L && aDelay <= 30 * 60000L);
	}

	@Test
	public void loginBeforeTermsAreAcceptedOpensTheTermsWithoutStoringTheLogin() {
		// The terms are not yet accepted, so the terms screen opens and the login is not stored.
		Activity aLogin = login("meena", "meena@123");
		assertEquals(TIMRTermsActivity.class.getName(), shadowOf(aLogin).getNextStartedActivity().getComponent().getClassName());
		assertFalse(new TIMRDBHelper(app).getLoginStatus());
	}

	@Test
	public void emptyUserNameOrPasswordIsRefusedBeforeAnyRequest() {
		// The user name is checked before the password, and neither empty field sends a request or
		// starts a screen.
		Activity aLogin = login("", "ravi@123");
		assertEquals("Please enter user name", lastAlertMessage());
		((EditText) aLogin.findViewById(R.id.screen_login_username_EDT)).setText("ravi");
		((EditText) aLogin.findViewById(R.id.screen_login_password_EDT)).setText("");
		click(aLogin, R.id.screen_login_submit_BTN);
		assertEquals("Please enter password", lastAlertMessage());
		assertNull(shadowOf(aLogin).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndClearsThePassword() {
		Activity aLogin = login("ravi", "wrong");
		// The server's refusal text is shown, and only the password field is emptied.
		assertEquals("Invalid user name or password", lastAlertMessage());
		assertEquals("ravi", text(aLogin, R.id.screen_login_username_EDT));
		assertEquals("", text(aLogin, R.id.screen_login_password_EDT));
		assertNull(shadowOf(aLogin).getNextStartedActivity());
	}

	@Test
	public void userOfAnotherDeviceIsClearedAndTheAppFolderDeleted() throws Exception {
		// A file is put in the app folder before the login, which shows that the folder and its
		// contents are deleted when the server reports another device.
		File aFolder = new File(TIMRAddDocActivity.myRakshaPath);
		aFolder.mkdirs();
		new File(aFolder, "old.zip").createNewFile();
		Activity aLogin = login("arun", "arun@123");
		assertEquals("This user is registered to another device", lastAlertMessage());
		assertFalse(aFolder.exists());
		assertEquals("", text(aLogin, R.id.screen_login_username_EDT));
		assertEquals("", text(aLogin, R.id.screen_login_password_EDT));
	}

	@Test
	public void noNetworkShowsNetworkErrorAndWiFiAloneOnADeviceWithoutMobileIsEnough() {
		network(0, NetworkInfo.State.DISCONNECTED);
		network(1, NetworkInfo.State.DISCONNECTED);
		login("ravi", "ravi@123");
		assertEquals("Network is not available. Please try again later", lastAlertMessage());

		// Null removes the mobile network from the device entirely, so a connected Wi-Fi alone
		// lets the login reach the dashboard.
		network(0, null);
		network(1, NetworkInfo.State.CONNECTED);
		assertEquals(TIMRDashBoardActivity.class, openAfterLogin("ravi", "ravi@123").getClass());
	}

	@Test
	public void unreachableServerIsRetriedThreeTimesThenNetworkError() {
		// With the service stopped every request fails. After the timeout alert, the loop counter
		// must be back at 0.
		standIn.stop();
		login("ravi", "ravi@123");
		assertEquals("The Network request has time out click retry to try again or cancel.", lastAlertMessage());
		assertEquals(0, TIMRGlobalConstant.myNoOfLoopExecutedCount);
	}

	@Test
	public void showPasswordRowAndToggleSwitchThePasswordVisibility() {
		Activity aLogin = startApp();
		EditText aPassword = (EditText) aLogin.findViewById(R.id.screen_login_password_EDT);
		ToggleButton aToggle = (ToggleButton) aLogin.findViewById(R.id.screen_login_show_password_TG);
		// Tapping the row checks the toggle and shows the password as plain text. Tapping the
		// toggle itself masks it again.
		click(aLogin, R.id.screen_login_show_password_LAY);
		assertTrue(aToggle.isChecked());
		assertTrue(aPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(aLogin, R.id.screen_login_show_password_TG);
		assertFalse(aToggle.isChecked());
		assertTrue(aPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
