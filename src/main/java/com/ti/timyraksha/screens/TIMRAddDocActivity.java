/*
 * Lets the user attach a proof file to one compliance record, which arrives as a serialized
 * HashMap under "hashMap", and queue it for upload with its dates, reference no and remarks. Date
 * fields open a picker. The file row opens a dialog whose four rows launch another app, and
 * onActivityResult turns each answer into a path that attachFile records. onSubmitClick checks the
 * required fields in order, then saveDocument zips the file, stores a Pending row through
 * TIMRDBHelper and starts the upload alarm unless the session says it is running. The DB helper
 * opened in classInitialize lives until onDestroy.
 */
package com.ti.timyraksha.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRAlarmManager;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRSession;
import com.ti.timyraksha.TIMRUniqueId;
import com.ti.timyraksha.utilities.TIMRAlertDialogSingleButton;
import com.ti.timyraksha.utilities.TIMRCompressToZip;
import com.ti.timyraksha.utilities.TIMRCurrentDate;
import com.ti.timyraksha.utilities.TIMRFooterClickListener;
import com.ti.timyraksha.utilities.TIMRGetArrayFromHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Add document screen. Proves a compliance record was done: the attached file is zipped and queued
 * as "Pending" for the upload alarm, with the dates, reference no and remarks.
 */
public class TIMRAddDocActivity extends Activity implements TIMRCommonValues, View.OnClickListener {

	/** The app's folder on external storage, where the zips go */
	public static String myRakshaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRaksha";
	/** The scanner app's folder, with its pages and PDFs folders */
	public static String myMDScanPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MDScan";
	/**
	 * The scanner's PDFs folder is what onActivityResult searches for the newest scan.
	 */
	public static String myMDScanLitePagesPath = myMDScanPath + "/Pages";
	public static String myMDScanLitePDFsPath = myMDScanPath + "/PDFs";
	/**
	 * Package whose launch intent the scanner row asks for; when it is not installed,
	 * getLaunchIntentForPackage gives null.
	 */
	public static final String SCANNER_PACKAGE = "com.stoik.mdscanlite";

	/**
	 * Request codes that onActivityResult uses to tell the four attach paths apart.
	 */
	private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2, REQUEST_FILE_EXPLORER = 3, REQUEST_SCANNER = 4;

	// Class Variables
	private Context myContext = this;
	private TextView myTitleTxt, myDateOfExpiryTxt, myActivityCompletedDateTxt, myDateOfIssueTxt, myApplyOnOrBeforeTxt;
	private EditText myReferenceNoEdt, myRemarksEdt, myFileNameEdt;
	private HashMap<String, String> myComplainceResponse;
	private TIMRSession mySession;
	private TIMRDBHelper myDBHelper;
	private TIMRAlarmManager myAlarmManager;
	private TIMRFooterClickListener myFooterClickListener;
	private Dialog myUploadDialog;
	/**
	 * Both paths start empty, so onSubmitClick reads a length of 0 as "nothing attached". The
	 * original is where the file came from, such as a content uri string, and the file path is the
	 * local copy that gets zipped.
	 */
	private String myOrginalPathStr = "", myFilePathStr = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_add_doc_screen);
		classInitialize();
		widgetInitialize();
		// Read before setContent, which takes every field's value from this map.
		myComplainceResponse = (HashMap<String, String>) getIntent().getSerializableExtra("hashMap");
		setContent();
		// Set up only after the widgets and content exist, so it runs on a complete layout.
		myFooterClickListener.setOnFooterClickListener(myContext, true, true);
	}

	/**
	 * This function initialize the Objects,which going to use in this class.
	 */
	private void classInitialize() {
		mySession = new TIMRSession(myContext);
		myDBHelper = new TIMRDBHelper(myContext);
		myAlarmManager = new TIMRAlarmManager(myContext);
		myFooterClickListener = new TIMRFooterClickListener(this);
	}

	/**
	 * This function initialize the widgets in this UI Screen
	 */
	private void widgetInitialize() {
		myTitleTxt = (TextView) findViewById(R.id.screen_add_dash_board_legislation_TXT);
		myDateOfExpiryTxt = (TextView) findViewById(R.id.screen_add_doc_date_of_expiry_TXT);
		myActivityCompletedDateTxt = (TextView) findViewById(R.id.screen_add_doc_activity_completed_date_TXT);
		myDateOfIssueTxt = (TextView) findViewById(R.id.screen_add_doc_date_of_issue_TXT);
		myApplyOnOrBeforeTxt = (TextView) findViewById(R.id.screen_add_doc_to_apply_on_or_before_TXT);
		myReferenceNoEdt = (EditText) findViewById(R.id.screen_add_doc_reference_no_EDT);
		myRemarksEdt = (EditText) findViewById(R.id.screen_add_doc_remarks_EDT);
		myFileNameEdt = (EditText) findViewById(R.id.screen_add_doc_file_name_EDT);
		myActivityCompletedDateTxt.setOnClickListener(this);
		myDateOfIssueTxt.setOnClickListener(this);
		myApplyOnOrBeforeTxt.setOnClickListener(this);
		// The date of expiry is left out here; setContent adds its listener only when the record
		// allows the edit.
		findViewById(R.id.screen_add_doc_file_explorer_LAY).setOnClickListener(this);
		myFileNameEdt.setOnClickListener(this);
	}

	/**
	 * Set the record's values to the fields
	 */
	private void setContent() {
		myTitleTxt.setText(myComplainceResponse.get("LicenseAssetStatute"));
		myDateOfExpiryTxt.setText(myComplainceResponse.get("DateofExpiry"));
		myApplyOnOrBeforeTxt.setText(myComplainceResponse.get("Toapplyonorbefore"));
		myReferenceNoEdt.setText(myComplainceResponse.get("DocLicenseRefNo"));
		// Index 9 is the remarks, where "NULL" shows empty
		myRemarksEdt.setText(TIMRGetArrayFromHashMap.getArrayListFromHashMap(myComplainceResponse).get(9));
		// The date of expiry can be changed only where the record allows it
		if (myComplainceResponse.get("AllowRenewalDateEdit").equals("1")) {
			myDateOfExpiryTxt.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View aView) {
		// The upload dialog's four rows share this listener, because showUploadDialog sets this
		// activity as their click listener.
		switch (aView.getId()) {
		case R.id.screen_add_doc_date_of_expiry_TXT:
		case R.id.screen_add_doc_activity_completed_date_TXT:
		case R.id.screen_add_doc_date_of_issue_TXT:
		case R.id.screen_add_doc_to_apply_on_or_before_TXT:
			showDatePicker((TextView) aView);
			break;
		case R.id.screen_add_doc_file_explorer_LAY:
		case R.id.screen_add_doc_file_name_EDT:
			showUploadDialog();
			break;
		case R.id.layout_dlg_upload_camera_LAY:
			startOutsideApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.layout_dlg_upload_gallery_LAY:
			startOutsideApp(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
			break;
		case R.id.layout_dlg_upload_file_explorer_LAY:
			// Any MIME type is accepted, and CATEGORY_OPENABLE asks only for items that can be
			// opened as a stream, which copyToAppFolder needs.
			startOutsideApp(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
					REQUEST_FILE_EXPLORER);
			break;
		case R.id.layout_dlg_upload_scanner_LAY:
			// A scanner that is not installed gives a null intent, which startOutsideApp reports
			// like any other missing app.
			startOutsideApp(getPackageManager().getLaunchIntentForPackage(SCANNER_PACKAGE), REQUEST_SCANNER);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a date picker for the field, starting from its date or today, and sets the picked date
	 * in TIMRCurrentDate's dd-MMM-yy form.
	 */
	private void showDatePicker(final TextView aDateTxt) {
		final SimpleDateFormat aFormat = new SimpleDateFormat("dd-MMM-yy");
		final Calendar aCalendar = Calendar.getInstance();
		try {
			// Starts from the field's current date, for example "10-Dec-26" gives 10 December
			// 2026. An empty or unparsable field throws ParseException and leaves the calendar on
			// today.
			aCalendar.setTime(aFormat.parse(aDateTxt.getText().toString()));
		} catch (ParseException e) {
			// An empty field starts from today
		}
		new DatePickerDialog(myContext, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker aView, int aYear, int aMonth, int aDay) {
				// DatePicker months are zero-based like Calendar's, so month 11 passes straight
				// through and formats as "Dec".
				aCalendar.set(aYear, aMonth, aDay);
				aDateTxt.setText(aFormat.format(aCalendar.getTime()));
			}
		}, aCalendar.get(Calendar.YEAR), aCalendar.get(Calendar.MONTH), aCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Shows the four ways to attach a file
	 */
	private void showUploadDialog() {
		// A new dialog is built on each click and kept in the field so startOutsideApp can dismiss
		// it.
		myUploadDialog = new Dialog(myContext);
		myUploadDialog.setTitle(R.string.layout_add_dashboard_choose_file);
		myUploadDialog.setContentView(R.layout.layout_dlg_upload);
		myUploadDialog.findViewById(R.id.layout_dlg_upload_camera_LAY).setOnClickListener(this);
		myUploadDialog.findViewById(R.id.layout_dlg_upload_gallery_LAY).setOnClickListener(this);
		myUploadDialog.findViewById(R.id.layout_dlg_upload_file_explorer_LAY).setOnClickListener(this);
		myUploadDialog.findViewById(R.id.layout_dlg_upload_scanner_LAY).setOnClickListener(this);
		myUploadDialog.show();
	}

	/**
	 * Opens the outside app; the user is told when no app answers
	 */
	private void startOutsideApp(Intent aIntent, int aRequestCode) {
		// Dismissed first, so the dialog is gone whether the app opens or the alert shows.
		myUploadDialog.dismiss();
		try {
			if (aIntent == null) {
				// A null launch intent is turned into the same exception as an unresolved intent,
				// so both end in one alert.
				throw new ActivityNotFoundException();
			}
			startActivityForResult(aIntent, aRequestCode);
		} catch (ActivityNotFoundException e) {
			TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha", "No application found to attach the file", false);
		}
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		super.onActivityResult(aRequestCode, aResultCode, aData);
		// The scanner branch ignores the result code and the data. A canceled result with a null
		// intent still attaches the scan.
		if (aRequestCode == REQUEST_SCANNER) {
			// The scanner app returns no result; the PDF it left behind is the new scan
			File aNewestPdf = null;
			File[] aFiles = new File(myMDScanLitePDFsPath).listFiles();
			// listFiles gives null when the folder is missing; the loop is then skipped and the
			// "No scanned document found" alert shows.
			for (int i = 0; aFiles != null && i < aFiles.length; i++) {
				// The extension check ignores case. Of several PDFs the one with the largest
				// lastModified wins, so an older scan left in the folder is never chosen over a
				// newer one.
				if (aFiles[i].getName().toLowerCase().endsWith(".pdf")
						&& (aNewestPdf == null || aFiles[i].lastModified() > aNewestPdf.lastModified())) {
					aNewestPdf = aFiles[i];
				}
			}
			if (aNewestPdf == null) {
				TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha", "No scanned document found", false);
			} else {
				attachFile(aNewestPdf.getAbsolutePath(), aNewestPdf.getAbsolutePath());
			}
		} else if (aResultCode == RESULT_OK && aRequestCode == REQUEST_CAMERA) {
			// Without an output uri, the camera app returns only a small bitmap in the "data"
			// extra, and savePhoto writes that.
			savePhoto((Bitmap) aData.getExtras().get("data"));
		} else if (aResultCode == RESULT_OK && aData != null && aData.getData() != null) {
			Uri aUri = aData.getData();
			String aFilePath = copyToAppFolder(aUri);
			if (aFilePath != null) {
				// The uri string is kept as the original, and the local path is the file that gets
				// zipped.
				attachFile(aUri.toString(), aFilePath);
			}
		}
	}

	/**
	 * Saves the camera's photo into the app's folder and attaches it
	 */
	private void savePhoto(Bitmap aPhoto) {
		try {
			// The folder may not exist yet. mkdirs returns false when it already does, and that
			// result is not needed.
			new File(myRakshaPath).mkdirs();
			// The unique id names the photo, so each capture gets its own file instead of
			// overwriting the last.
			String aPhotoPath = myRakshaPath + "/" + TIMRUniqueId.mobileAppUniqueId(myContext) + ".jpg";
			OutputStream aOutput = new FileOutputStream(aPhotoPath);
			aPhoto.compress(Bitmap.CompressFormat.JPEG, 90, aOutput);
			aOutput.close();
			attachFile(aPhotoPath, aPhotoPath);
		} catch (Exception e) {
			e.printStackTrace();
			TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha", "Unable to save the photo", false);
		}
	}

	/**
	 * Returns the path of the chosen file; a file behind a content uri is first copied to the app's
	 * folder.
	 */
	private String copyToAppFolder(Uri aUri) {
		if ("file".equals(aUri.getScheme())) {
			return aUri.getPath();
		}
		try {
			new File(myRakshaPath).mkdirs();
			String aFilePath = myRakshaPath + "/" + aUri.getLastPathSegment();
			InputStream aInput = getContentResolver().openInputStream(aUri);
			OutputStream aOutput = new FileOutputStream(aFilePath);
			byte[] aBuffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int aLength; (aLength = aInput.read(aBuffer)) != -1;) {
				aOutput.write(aBuffer, 0, aLength);
			}
			aOutput.close();
			aInput.close();
			return aFilePath;
		} catch (Exception e) {
			e.printStackTrace();
			TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha", "Unable to read the selected file", false);
			// A null result tells onActivityResult to attach nothing, after the user has been
			// alerted.
			return null;
		}
	}

	private void attachFile(String aOrginalPath, String aFilePath) {
		myOrginalPathStr = aOrginalPath;
		myFilePathStr = aFilePath;
		// Only the name is shown. That text is what saveDocument stores as the file name.
		myFileNameEdt.setText(new File(aFilePath).getName());
	}

	/**
	 * <p>Called wherever user clicks on Submit button.</p>
	 */
	public void onSubmitClick(View aView) {
		// Only the first missing item is reported. The apply-on-or-before date, the reference no
		// and the remarks are not required.
		if (myFilePathStr.length() == 0) {
			showMissing("Please attach the proof of compliance");
		} else if (myDateOfExpiryTxt.getText().length() == 0) {
			showMissing("Please select the date of expiry");
		} else if (myActivityCompletedDateTxt.getText().length() == 0) {
			showMissing("Please select the activity completed date");
		} else if (myDateOfIssueTxt.getText().length() == 0) {
			showMissing("Please select the date of issue");
		} else {
			saveDocument();
		}
	}

	private void showMissing(String aMessage) {
		TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha", aMessage, false);
	}

	/**
	 * Zips the file into the app's folder and queues it as "Pending" for the upload alarm
	 */
	private void saveDocument() {
		// One id names the zip and keys the stored row, which links the two.
		String aUniqueId = TIMRUniqueId.mobileAppUniqueId(myContext);
		new File(myRakshaPath).mkdirs();
		String aZipPath = myRakshaPath + "/" + aUniqueId + ".zip";
		// On a failed zip nothing is stored and the screen stays open, so the user can try again.
		if (!new TIMRCompressToZip(myFilePathStr, aZipPath).zip()) {
			showMissing("Unable to save the document, please try again");
			return;
		}
		// Record fields come from the map passed in, the ageing, AFR and legislation ids from the
		// session, and the rest from the screen. The row starts as "Pending", which is the status
		// the upload alarm sends.
		myDBHelper.storeAddDocDetails(myOrginalPathStr, myComplainceResponse.get("AreaAgency"), aZipPath, myFilePathStr,
				myComplainceResponse.get("ComplianceID"), TIMRCurrentDate.getCurrentDate(),
				myComplainceResponse.get("LicenseAssetStatute"), mySession.getAgeingId(), mySession.getAFR(),
				mySession.getLegislationId(), aUniqueId, myDateOfExpiryTxt.getText().toString(),
				myActivityCompletedDateTxt.getText().toString(), myDateOfIssueTxt.getText().toString(),
				myApplyOnOrBeforeTxt.getText().toString(), myReferenceNoEdt.getText().toString(),
				myRemarksEdt.getText().toString(), myFileNameEdt.getText().toString(), "Pending");
		// The upload alarm is started only when the session says it is not running
		if (!mySession.getAlarmStatusForFileUploading()) {
			myAlarmManager.startAlarmForFileUpload();
		}
		final AlertDialog aDialog = new AlertDialog.Builder(myContext).create();
		aDialog.setTitle("Upload Status");
		aDialog.setMessage("Successfully saved");
		// The dialog cannot be cancelled, so the Ok button is the only way out, and it closes the
		// screen.
		aDialog.setCancelable(false);
		aDialog.setIcon(R.drawable.alert_dialogue_success);
		aDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface aInterface, int which) {
				aDialog.cancel();
				finish();
			}
		});
		aDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in classInitialize.
		myDBHelper.close();
	}
}
