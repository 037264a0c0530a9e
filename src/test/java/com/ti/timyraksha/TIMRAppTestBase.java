package com.ti.timyraksha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ti.timyraksha.screens.TIMRWelcomeActivity;
import com.ti.timyraksha.standin.TIMRStandInService;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app from its start against the stand-in service; AsyncTasks run inline. */
@RunWith(RobolectricTestRunner.class)
public abstract class TIMRAppTestBase {

	protected static final String DEVICE_ID = "867530900000001";
	protected Application app;
	protected TIMRStandInService standIn;

	@Before
	public void startStandIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		TIMRGlobalConstant.isMyUploadstarted = false;
		int port = URI.create(System.getProperty("timr.main.url")).getPort();
		standIn = new TIMRStandInService(Paths.get(TIMRStandInService.DEFAULT_DATA), port).start();
	}

	@After
	public void stopStandIn() {
		standIn.stop();
	}

	/** Sets the state of network type 0 (mobile) or 1 (Wi-Fi); null: the device has no such network. */
	protected void network(int aType, NetworkInfo.State aState) {
		ConnectivityManager aManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(aManager).setNetworkInfo(aType, aState == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(aState.name()), aType, 0, true, aState));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app at its splash screen and returns the screen it opens after the delay. */
	protected Activity startApp() {
		Activity aSplash = Robolectric.buildActivity(TIMRWelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return follow(aSplash);
	}

	/** Opens the screen that the given screen started last. */
	protected static Activity follow(Activity aFrom) {
		Intent aIntent = shadowOf(aFrom).getNextStartedActivity();
		try {
			Class<? extends Activity> aClass = Class.forName(aIntent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity aActivity = Robolectric.buildActivity(aClass, aIntent).setup().get();
			idle();
			return aActivity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in from the app's start and returns the login screen after the sign-in. */
	protected Activity login(String aUser, String aPassword) {
		Activity aLogin = startApp();
		((EditText) aLogin.findViewById(R.id.screen_login_username_EDT)).setText(aUser);
		((EditText) aLogin.findViewById(R.id.screen_login_password_EDT)).setText(aPassword);
		click(aLogin, R.id.screen_login_submit_BTN);
		return aLogin;
	}

	protected static void click(Activity aActivity, int aId) {
		View aView = aActivity.findViewById(aId);
		aView.performClick();
		idle();
	}

	/** The newest alert shown that is not a progress dialog. */
	protected static AlertDialog lastAlert() {
		List<Dialog> aDialogs = ShadowDialog.getShownDialogs();
		for (int i = aDialogs.size() - 1; i >= 0; i--) {
			if (aDialogs.get(i) instanceof AlertDialog && !(aDialogs.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) aDialogs.get(i);
			}
		}
		return null;
	}

	protected static String lastAlertMessage() {
		AlertDialog aDialog = lastAlert();
		return aDialog == null ? null : String.valueOf(shadowOf(aDialog).getMessage());
	}

	/** Presses the given button (DialogInterface.BUTTON_POSITIVE and so on) of the newest alert. */
	protected static void pressAlertButton(int aWhich) {
		lastAlert().getButton(aWhich).performClick();
		idle();
	}

	/** The scheduled alarm whose intent carries the given flag, or null. */
	protected ShadowAlarmManager.ScheduledAlarm alarm(String aFlag) {
		for (ShadowAlarmManager.ScheduledAlarm aAlarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (aFlag.equals(shadowOf(aAlarm.operation).getSavedIntent().getStringExtra("flag"))) {
				return aAlarm;
			}
		}
		return null;
	}

	/** Plays the alarm's part: runs the service with the intent of the scheduled alarm. */
	protected void runAlarm(String aFlag) {
		Intent aIntent = shadowOf(alarm(aFlag).operation).getSavedIntent();
		Robolectric.buildIntentService(TIMRAlarmSerice.class, aIntent).create().get().onHandleIntent(aIntent);
		idle();
	}

	/** Logs in from the app's start and opens the screen the login leads to. */
	protected Activity openAfterLogin(String aUser, String aPassword) {
		return follow(login(aUser, aPassword));
	}

	/** The row of the list at the position, as its adapter makes it. */
	protected static View row(Activity aActivity, int aListId, int aPosition) {
		ListView aList = (ListView) aActivity.findViewById(aListId);
		return aList.getAdapter().getView(aPosition, null, aList);
	}

	/** The text of the given view in each row of the list. */
	protected static List<String> column(Activity aActivity, int aListId, int aTextId) {
		List<String> aTexts = new ArrayList<String>();
		ListView aList = (ListView) aActivity.findViewById(aListId);
		for (int i = 0; i < aList.getAdapter().getCount(); i++) {
			aTexts.add(((TextView) row(aActivity, aListId, i).findViewById(aTextId)).getText().toString());
		}
		return aTexts;
	}

	/** Clicks the view that shows the given text, such as a button with no id. */
	protected static void clickText(Activity aActivity, String aText) {
		ArrayList<View> aViews = new ArrayList<View>();
		aActivity.getWindow().getDecorView().findViewsWithText(aViews, aText, View.FIND_VIEWS_WITH_TEXT);
		aViews.get(0).performClick();
		idle();
	}

	/** Logs in as ravi and opens the add document screen from the first overdue record. */
	protected Activity openAddDoc() {
		Activity aDashBoard = openAfterLogin("ravi", "ravi@123");
		row(aDashBoard, R.id.screen_dashboard_LV, 0).findViewById(R.id.screen_dash_board_LAY_MAIN).performClick();
		idle();
		Activity aListing = follow(aDashBoard);
		row(aListing, R.id.screen_list_dashboard_LV, 0).findViewById(R.id.layout_list_dashboard_title_TXT).performClick();
		return follow(aListing);
	}

	/** Opens the attach dialog and taps one of its choices. */
	protected static void choose(Activity aAddDoc, int aChoiceId) {
		click(aAddDoc, R.id.screen_add_doc_file_explorer_LAY);
		ShadowDialog.getLatestDialog().findViewById(aChoiceId).performClick();
		idle();
	}

	/** Attaches a photo, playing the camera's part: it returns the photo taken. */
	protected static void attachPhoto(Activity aAddDoc) {
		choose(aAddDoc, R.id.layout_dlg_upload_camera_LAY);
		Intent aCamera = shadowOf(aAddDoc).getNextStartedActivityForResult().intent;
		Bitmap aPhoto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(aAddDoc).receiveResult(aCamera, Activity.RESULT_OK, new Intent().putExtra("data", aPhoto));
	}

	/** Picks a date for the field through its date picker. */
	protected static void pickDate(Activity aAddDoc, int aFieldId, int aYear, int aMonth, int aDay) {
		click(aAddDoc, aFieldId);
		DatePickerDialog aPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		aPicker.updateDate(aYear, aMonth, aDay);
		aPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Attaches a photo, fills the dates the server needs and submits. */
	protected static void submitDocument(Activity aAddDoc) {
		attachPhoto(aAddDoc);
		pickDate(aAddDoc, R.id.screen_add_doc_activity_completed_date_TXT, 2026, 11, 10);
		pickDate(aAddDoc, R.id.screen_add_doc_date_of_issue_TXT, 2026, 11, 12);
		clickText(aAddDoc, "Submit");
	}
}
