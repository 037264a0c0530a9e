package com.ti.timyraksha.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRAlarmManager;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.screens.TIMRLoginActivity;

/**
 * <h6>
 * TIMRLogoutApp.java is used for logging out the application.<br>
 * </h6>
 */
public class TIMRLogoutApp implements TIMRCommonValues {
	/**
	 * Static fields, so these are replaced on every call to logoutApp and the last context used
	 * wins.
	 */
	private static TIMRDBHelper myDBHelper;
	private static TIMRAlarmManager myAlarmManager;


	// FUNCITON TO Logout THE APP
	public static void logoutApp(Context myContext) {
		alertForLogout(myContext);
		// The helpers are created after the dialog is shown but before the user can press Yes,
		// which logout depends on.
		myDBHelper = new TIMRDBHelper(myContext);
		myAlarmManager = new TIMRAlarmManager(myContext);
	}

	// FUNCITON TO SHOW ALERT FOR SURE TO Logout THE APP TO USER
	private static void alertForLogout(final Context myContext) {
		try {
			final AlertDialog aDialog = new AlertDialog.Builder(myContext)
					.create();
			aDialog.setTitle("Logout");
			aDialog.setMessage("Are you sure want to logout?");

			aDialog.setIcon(R.drawable.icon_logout);
			aDialog.setButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					logout(myContext);
					aDialog.cancel();
				}
			});
			aDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					aDialog.cancel();
				}
			});
			aDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// FUNCTION TO STORE LOGOUT STATUS, STOP THE ALARM AND RETURN TO LOGIN SCREEN
	protected static void logout(Context myContext) {
		// The logged-out state is stored and the alarm is stopped before going to login, so
		// neither survives the session.
		myDBHelper.storeLoginStatus("logout");
		myAlarmManager.stopAlarm();
		Intent aIntent = new Intent(myContext, TIMRLoginActivity.class);
		// CLEAR_TOP removes an existing login screen and the screens above it from the back stack;
		// NEW_TASK allows starting from this context.
		aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myContext.startActivity(aIntent);
		((Activity) myContext).finish();
	}
}
