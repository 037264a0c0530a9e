package com.ti.timyraksha.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;

/**
 * <h6>
 * TIMRExitApp.java is used for exiting the application.<br>
 * </h6>
 */
public class TIMRExitApp implements TIMRCommonValues {

	// FUNCITON TO EXIT THE APP
	public static void exitApp(Context myContext) {
		alertForExit(myContext);
	}

	// FUNCITON TO SHOW ALERT FOR SURE TO EXIT THE APP TO USER
	private static void alertForExit(final Context myContext) {
		try {
			// Asks for confirmation before leaving; nothing happens unless Yes is pressed.
			final AlertDialog aDialog = new AlertDialog.Builder(myContext).create();
			aDialog.setTitle("Exit");
			aDialog.setMessage("Are you sure want to exit?");

			aDialog.setIcon(R.drawable.icon_exit);
			aDialog.setButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					// Sends the user to the home screen instead of ending the process, so the app
					// stays in memory.
					exit(myContext);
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

	// FUNCTION TO CLOSE AND MINIMIZE THE APP TO DEVICE HOME SCREEN
	protected static void exit(Context myContext) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK lets this start from any context, including one that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myContext.startActivity(intent);
	}
}
