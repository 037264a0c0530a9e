package com.ti.timyraksha.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRAlarmManager;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRNetworkManager;
import com.ti.timyraksha.TIMRSession;
import com.ti.timyraksha.utilities.TIMRAlertDialogSingleButton;
import com.ti.timyraksha.utilities.TIMRCurrentDate;
import com.ti.timyraksha.utilities.TIMRFooterClickListener;
import com.ti.timyraksha.utilities.TIMRLogoutApp;
import com.ti.timyraksha.utilities.TIMRWebServices;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the details of a compliance document and lets the user synchronise it.
 */
public class TIMRStatusDetailsActivity extends Activity implements TIMRCommonValues{

	// Class Variables
	private Context myContext = this;
	private TextView myTitleTxt,myDateOfExpiryTxt,myActivityCompletedDateTxt,
	myDateOfIssueTxt,myApplyOnOrBeforeTxt,myReferenceNoTxt,
	myRemarksTxt,myFileNameTxt;
	private TIMRWebServices myWebServices;
	private HashMap<String, String> myComplainceResponse;
	/**
	 * Used as the log tag so log lines show this class's name.
	 */
	private String TAG = TIMRStatusDetailsActivity.class.getSimpleName();
	private String myUniqueIdStr, myFilePathStr;
	private TIMRSession mySession;
	private TIMRNetworkManager myNetworkManager;
	private TIMRDBHelper myDBHelper;
	private TIMRAlarmManager myAlarmManager;
	private String myReferenceNoStr,myRemarksStr,myDateOfExpiryStr,
	myActivityCompletedDateStr,myDateOfIssueTxtStr,myApplyOnOrBeforeStr,myFileNameStr;
	private ArrayList<String> myDeletedFilesList = new ArrayList<String>();
	private TIMRFooterClickListener myFooterClickListener;
	/**
	 * Starts empty so that syncAll's File check still works when the intent supplies no zip path;
	 * a File with an empty path does not exist.
	 */
	private String myZipPathStr = "";
	private String myAreaAgencyStr,myComplainceIdStr;
	private String myOrginalPathStr = "";
	private String myResponeStr;
	private String myComplainceFalgStr = "2";

	 /**
     * This is Called when the activity is first created.
     * @param savedInstanceState This is a reference to a Bundle object that is passed into
     * the onCreate method of every Android Activity.
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_status_detail_screen);
		classInitialize();
		widgetInitialize();
		// Must come after classInitialize and widgetInitialize and before setContent, which reads
		// the map loaded here and the views found earlier.
		getValueFromIntent();
		setContent();
		setBackgroundColor();
		myFooterClickListener.setOnFooterClickListener(myContext,true,true);
	}

	/**
	 * This function initialize the widgets in this UI Screen
	 */
	private void widgetInitialize() {
		myTitleTxt = (TextView) findViewById(R.id.screen_status_detail_legislation_TXT);
		myDateOfExpiryTxt = (TextView) findViewById(R.id.screen_status_detail_date_of_expiry_TXT);
		myActivityCompletedDateTxt =(TextView) findViewById(R.id.screen_status_detail_activity_completed_date_TXT);
		myDateOfIssueTxt = (TextView) findViewById(R.id.screen_status_detail_date_of_issue_TXT);
		myApplyOnOrBeforeTxt =(TextView) findViewById(R.id.screen_status_detail_to_apply_on_or_before_TXT);
		myReferenceNoTxt = (TextView) findViewById(R.id.screen_status_detail_reference_no_EDT);
		myRemarksTxt = (TextView) findViewById(R.id.screen_status_detail_remarks_EDT);
		myFileNameTxt = (TextView) findViewById(R.id.screen_status_detail_file_name_EDT);
	}

	/**
	 * This function initialize the Objects,which going to use
	 * in this class.
	 */
	private void classInitialize() {
		mySession = new TIMRSession(myContext);
		myWebServices = new TIMRWebServices(myContext);
		myNetworkManager = new TIMRNetworkManager();
		myFooterClickListener = new TIMRFooterClickListener(this);
		myDBHelper = new TIMRDBHelper(myContext);
		myAlarmManager = new TIMRAlarmManager(myContext);
	}

	/**
	 * <p>Call intent to get the values from intents from previous class</p>
	 */
	private void getValueFromIntent() {
		if(getIntent() != null) {
			// The previous screen must pass the document row as a HashMap under "hashMap"; a
			// missing extra leaves this null and makes the log line and setContent throw.
			myComplainceResponse = (HashMap<String, String>) getIntent().getSerializableExtra("hashMap");
			Log.e(TAG, myComplainceResponse.toString());
		}
	}

	
	/**
     * <p>Called wherever user clicks on OK button.</p>
     * @param aView returns textview view in this activity
     */
	public void onSyncAllOnClicked(View aView) {
			syncAll();
	}

	/**
	 * This function used to call alaram manager, to start alarm for the file uploading
	 */
	private void syncAll() {
		// A missing zip marks the record "File not found" in the database. That same status later
		// disables the submit button in setContent.
		if(new File(myZipPathStr).exists()){
			if (myNetworkManager.isInternetOn(myContext)) {
				startAlalrmMananger();
			}else{
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"Network Error","Network is not available. Please try again later", false);
			}
		}else {
			setStatusInDataBase("File not found");
			TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha",	"Sorry you can't synchronise the document , because the file deleted from the sd card", false);
		}
	}

	/**
	 * This function stops the upload alarm and shows the saved message
	 */
	private void startAlalrmMananger() {
		// Syncing stops the upload alarm first; the alarm is started again only when the user
		// presses OK, through startAlarmForFileUpload.
		stopAlarmForFileUpload();
		showAlertForSuccessfulUpdate(myContext,"Upload Status","Successfully saved", true); 
	}

	/**
	 * This function chech the alarm status,If it is stopped alarm means,going to start alarm manager 
	 */
	public void startAlarmForFileUpload() {
		try {
			// The alarm is started only when the session reports it is not already running, so a
			// second upload alarm is never scheduled.
			if(!mySession.getAlarmStatusForFileUploading()){
				//Alarm Manager
				myAlarmManager.startAlarmForFileUpload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * This function used to get values from Text views,and assign to string
	 */
	protected void getEditTextValues() {
		myReferenceNoStr = myReferenceNoTxt.getText().toString();
		myRemarksStr = myRemarksTxt.getText().toString();
		myDateOfExpiryStr = myDateOfExpiryTxt.getText().toString();
		myActivityCompletedDateStr = myActivityCompletedDateTxt.getText().toString();
		myDateOfIssueTxtStr = myDateOfIssueTxt.getText().toString();
		myApplyOnOrBeforeStr = myApplyOnOrBeforeTxt.getText().toString();
		myFileNameStr = myFileNameTxt.getText().toString();
	}
	
	/**
     * This function used to set status in the data base
     * Either full path or error message
     * @param aStatus specifies getting file path or error message
     */
	public void setStatusInDataBase(String aStatus){
		// Stamps the record found by unique id with the given status and today's date;
		// myUniqueIdStr is set by setContent.
		myDBHelper.updateAddDocDetails(aStatus,myUniqueIdStr,getCurrentDate());
	}

	/**
     * This function used to stop Alarm for compliance uploading
     */
	public void stopAlarmForFileUpload() {
		myAlarmManager.stopAlarmForFileUpload();
	}

	/**
	 * This function get the current date
	 * @return
	 */
	private String getCurrentDate() {
		return TIMRCurrentDate.getCurrentDate();
	}
	
	/**
     * This function used to show the Alert message to the user
     * @param aCtx calling application's context
     * @param aTitle specifies the title message
     * @param aContentToShow specifies the information, which going to show to the user
     */
	public void showAlertForSuccessfulUpdate(Context aCtx, String aTitle, String aContentToShow,Boolean aStatus) {
		try {
			final AlertDialog aDialog = new AlertDialog.Builder(aCtx).create();
			aDialog.setTitle(aTitle);
			aDialog.setMessage(aContentToShow);
			// The dialog cannot be dismissed without pressing OK, so the alarm restart and the
			// return to the previous screen always happen together.
			aDialog.setCancelable(false);
			aDialog.setCanceledOnTouchOutside(false);
			aDialog.setIcon(aStatus ? R.drawable.alert_dialogue_success : R.drawable.alert_dialogue_fail);
			aDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					startAlarmForFileUpload();
					onBackPressed();
					aDialog.cancel();
				}
			});
			aDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage can be null, in which case this logging line throws from inside the catch
			// block.
			Log.e("TI", e.getMessage().toString());
		}
	}

	/**
     * This function used to delete files from sd card
     * @param aStrings specifies the full file path
     * @throws FileNotFoundException
     */
	public void deleteFilesFromSdCard(ArrayList<String> aStrings) throws FileNotFoundException{
		File aSourcefile;
		try {
			// Paths that no longer exist are skipped, and a failure to delete one file is not
			// reported.
			for(int i = 0; i < aStrings.size(); i++) {
				aSourcefile = new File(aStrings.get(i));
				if (aSourcefile.exists()) {
					aSourcefile.delete (); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}
	
	/**
	 * This function used to show the Alert message to the user
	 * @param aCtx calling application's context
	 * @param aTitle  title to show in the Alert dialogue
	 * @param aContentToShow information will going to show to the user
	 */
	@SuppressWarnings("deprecation")
	public void showAlert(Context aCtx, String aTitle, String aContentToShow,Boolean aStatus) {
		try {
			final AlertDialog aDialog = new AlertDialog.Builder(aCtx).create();
			aDialog.setTitle(aTitle);
			aDialog.setMessage(aContentToShow);
			aDialog.setIcon(aStatus ? R.drawable.alert_dialogue_success : R.drawable.alert_dialogue_fail);
			aDialog.setButton("TryAgain", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					syncAll();
					aDialog.cancel();
				}
			});
			aDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int whichButton) {
					startAlarmForFileUpload();
					aDialog.cancel();
				}
			});
			aDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set content from intent to text views
	 */
	private void setContent() {
		myTitleTxt.setText(myComplainceResponse.get("license_asset_statute"));
		myDateOfExpiryTxt.setText(myComplainceResponse.get("date_of_expiry"));
		myActivityCompletedDateTxt.setText(myComplainceResponse.get("activity_completed_date"));
		myDateOfIssueTxt.setText(myComplainceResponse.get("date_of_issue"));
		myApplyOnOrBeforeTxt.setText(myComplainceResponse.get("apply_on_or_before"));
		myReferenceNoTxt.setText(myComplainceResponse.get("lic_ref_no"));
		myRemarksTxt.setText(myComplainceResponse.get("remarks"));
		myFileNameTxt.setText(myComplainceResponse.get("file_name"));
		myOrginalPathStr = myComplainceResponse.get("orginal_path");
		myUniqueIdStr = myComplainceResponse.get("unique_id");
		myFilePathStr = myComplainceResponse.get("file_path");
		if (myComplainceResponse.get("zip_path") != null) {
			myZipPathStr = myComplainceResponse.get("zip_path");
		}
		myAreaAgencyStr = myComplainceResponse.get("area_agency");
		myComplainceIdStr = myComplainceResponse.get("complaince_id");

		// The button is disabled for records that are already uploaded, missing on disk, or in
		// progress. A row without "upload_status" throws here.
		if(myComplainceResponse.get("upload_status").equals("Uploaded") ||
				myComplainceResponse.get("upload_status").equals("File not found") || 
				myComplainceResponse.get("upload_status").equals("Inprogress")){
			Button SubmitBtn = (Button) findViewById(R.id.screen_status_detail_submit_BTN);
			SubmitBtn.setEnabled(false);
			SubmitBtn.setBackgroundResource(R.drawable.bg_btn_sync_hover);
		}
	}

	/**
	 * Set Gray color to text views
	 */
	private void setBackgroundColor() {
		myTitleTxt.setBackgroundColor(getGrayColor());
		myDateOfExpiryTxt.setBackgroundColor(getGrayColor());
		myActivityCompletedDateTxt.setBackgroundColor(getGrayColor());
		myDateOfIssueTxt.setBackgroundColor(getGrayColor());
		myApplyOnOrBeforeTxt.setBackgroundColor(getGrayColor());
		myReferenceNoTxt.setBackgroundColor(getGrayColor());
		myRemarksTxt.setBackgroundColor(getGrayColor());
		myFileNameTxt.setBackgroundColor(getGrayColor());
	}

	/**
	 * return color code
	 * @return usage=>background
	 */
	private int getGrayColor() {
		// The same fixed gray is parsed again on every call and used for every detail field.
		return Color.parseColor("#a8a8a8");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ti_mr_menu, menu);
		// The status and search menu entries are hidden on this screen; only logout is handled.
		MenuItem aMenuItem= menu.findItem(R.id.ti_mr_menu_status);
		aMenuItem.setVisible(false);
		aMenuItem = menu.findItem(R.id.ti_mr_menu_search);
		aMenuItem.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ti_mr_menu_logout:
			TIMRLogoutApp.logoutApp(myContext);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * return the response status stored in the session
	 * @return
	 */
	public String getResponseStatus() {
		return mySession.getResponseStatus();
	}

}
