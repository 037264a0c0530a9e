package com.ti.timyraksha.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ti.timyraksha.R;

/**
 * <h6>
 * TIMRAlertDialogSingleButton.java contains alert popup with single 'ok button'.<br>
 * we can modify wording to use for any purpose.
 * </h6>
 * 
 */
public class TIMRAlertDialogSingleButton {

	// FUNCTION TO SHOW ALERT POP WITH SINGLE OK BUTTON
	public static void showAlert(Context aCtx, String aTitle, String aContentToShow, Boolean aStatus) {
		try {
			final AlertDialog aDialog = new AlertDialog.Builder(aCtx).create();

			aDialog.setTitle(aTitle);
			aDialog.setMessage(aContentToShow);

			// A true status shows the success icon and false shows the fail icon; a null status
			// throws on unboxing and is caught below, so no dialog appears.
			aDialog.setIcon((aStatus) ? R.drawable.alert_dialogue_success : R.drawable.alert_dialogue_fail);

			// The OK button only closes the dialog; callers get no callback when it is pressed.
			aDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					aDialog.cancel();
				}
			});
			aDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
