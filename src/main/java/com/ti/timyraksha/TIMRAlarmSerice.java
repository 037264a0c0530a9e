package com.ti.timyraksha;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ti.timyraksha.screens.TIMRLoginActivity;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;
import com.ti.timyraksha.utilities.TIMRWebServices;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Started by the alarms of TIMRAlarmManager; the "flag" extra says which one fired. Each intent is
 * handled in the background, one at a time.
 */
public class TIMRAlarmSerice extends IntentService implements TIMRCommonValues {

	private String TAG = TIMRAlarmSerice.class.getSimpleName();

	public TIMRAlarmSerice() {
		super("TIMRAlarmSerice");
	}

	@Override
	protected void onHandleIntent(Intent aIntent) {
		String aFlag = aIntent == null ? null : aIntent.getStringExtra("flag");
		Log.i(TAG, "Alarm received: " + aFlag);
		if ("LogoutIntent".equals(aFlag)) {
			logout();
		} else if ("UploadIntent".equals(aFlag)) {
			uploadPendingFiles();
		} else if ("StatusIntent".equals(aFlag)) {
			clearStatusDetails();
		}
	}

	// The session timed out: store the logout and return to the login screen
	private void logout() {
		TIMRDBHelper aDBHelper = new TIMRDBHelper(this);
		aDBHelper.storeLoginStatus("logout");
		aDBHelper.close();
		Intent aIntent = new Intent(this, TIMRLoginActivity.class);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aIntent);
	}

	// Send every queued document to the server, one after another
	private void uploadPendingFiles() {
		if (TIMRGlobalConstant.isMyUploadstarted || !new TIMRNetworkManager().isInternetOn(this)) {
			return;
		}
		TIMRGlobalConstant.isMyUploadstarted = true;
		TIMRDBHelper aDBHelper = new TIMRDBHelper(this);
		TIMRWebServices aWebServices = new TIMRWebServices(this);
		TIMRSession aSession = new TIMRSession(this);
		try {
			ArrayList<HashMap<String, String>> aPendingList = aDBHelper.getStatusDetails(true);
			for (HashMap<String, String> aRow : aPendingList) {
				String aUniqueId = aRow.get("unique_id");
				if (aRow.get("zip_path") == null || !new File(aRow.get("zip_path")).exists()) {
					aWebServices.setStatusInDataBase("File not found", aUniqueId);
					continue;
				}
				aWebServices.setStatusInDataBase("Inprogress", aUniqueId);
				// "2" is the compliance flag that TIMRStatusDetailsActivity holds for a document
				aWebServices.submitAddDoc(aRow.get("complaince_id"), "2", aRow.get("lic_ref_no"), aRow.get("date_of_issue"),
						aRow.get("date_of_expiry"), aRow.get("apply_on_or_before"), aRow.get("file_name"), aRow.get("remarks"),
						aRow.get("activity_completed_date"), aUniqueId);
				aWebServices.setStatusInDataBase(aSession.getResponseStatus().equals("1") ? "Uploaded" : "Pending", aUniqueId);
			}
			if (!aDBHelper.isUploadPending("Pending")) {
				new TIMRAlarmManager(this).stopAlarmForFileUpload();
			}
		} finally {
			TIMRGlobalConstant.isMyUploadstarted = false;
			aWebServices.closeDateBase();
			aDBHelper.close();
		}
	}

	// Clear the uploaded documents from the status list and delete their zip files
	private void clearStatusDetails() {
		TIMRDBHelper aDBHelper = new TIMRDBHelper(this);
		for (HashMap<String, String> aRow : aDBHelper.getStatusDetails(false)) {
			if (aRow.get("upload_status").equals("Uploaded") && aRow.get("zip_path") != null) {
				new File(aRow.get("zip_path")).delete();
			}
		}
		aDBHelper.clearAddDocDetails("Uploaded");
		aDBHelper.close();
	}
}
