/*
 * Robolectric tests of the add document screen, using TIMRAppTestBase's helpers to open screens,
 * submit, pick dates and read alerts. They cover the four attach paths, the required-field checks
 * and the save, reading the stored rows back through TIMRDBHelper. The last tests follow a stored
 * row into the status list and detail screens and check that syncing depends on its zip still
 * existing.
 */
package com.ti.timyraksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.ti.timyraksha.screens.TIMRAddDocActivity;
import com.ti.timyraksha.screens.TIMRStatusDetailsActivity;
import com.ti.timyraksha.screens.TIMRStatusListActivity;
import com.ti.timyraksha.utilities.TIMRGetArrayFromHashMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;

public class TIMRAddDocTest extends TIMRAppTestBase {

	/**
	 * EditText is a TextView, so this reads input fields as well.
	 */
	private static String text(Activity aActivity, int aId) {
		return ((TextView) aActivity.findViewById(aId)).getText().toString();
	}

	/**
	 * A fresh helper on each call. With false, rows come back whatever their status has become,
	 * such as Pending or File not found.
	 */
	private ArrayList<HashMap<String, String>> storedRows() {
		return new TIMRDBHelper(app).getStatusDetails(false);
	}

	@Test
	public void submitWithAPhotoStoresOnePendingRowWhoseZipHoldsThePhotoAndStartsTheUploadAlarm() throws Exception {
		Activity aAddDoc = openAddDoc();
		assertEquals("Boiler Certificate - Unit 1", text(aAddDoc, R.id.screen_add_dash_board_legislation_TXT));
		assertEquals("LIC/001/2026", text(aAddDoc, R.id.screen_add_doc_reference_no_EDT));
		// The record's remarks come through the index 9 lookup in setContent and show empty.
		assertEquals("", text(aAddDoc, R.id.screen_add_doc_remarks_EDT));
		// Stopping the alarm first means the check at the end passes only if this save started it
		// again.
		new TIMRAlarmManager(app).stopAlarmForFileUpload();
		submitDocument(aAddDoc);
		assertEquals("Successfully saved", lastAlertMessage());
		pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		// The Ok button calls finish, so the screen is finishing.
		assertTrue(aAddDoc.isFinishing());

		assertEquals(1, storedRows().size());
		HashMap<String, String> aRow = storedRows().get(0);
		assertEquals("Pending", aRow.get("upload_status"));
		assertEquals("C001", aRow.get("complaince_id"));
		// Picked dates are stored in dd-MMM-yy form. Month index 11 gives "Dec".
		assertEquals("10-Dec-26", aRow.get("activity_completed_date"));
		assertEquals("12-Dec-26", aRow.get("date_of_issue"));
		assertEquals("O", aRow.get("ageing_id"));
		// saveDocument names the zip after the row's unique id.
		assertEquals(aRow.get("unique_id") + ".zip", new File(aRow.get("zip_path")).getName());
		try (ZipFile aZip = new ZipFile(aRow.get("zip_path"))) {
			// The zip must hold an entry named by the stored file name, which is the file name
			// field's text.
			assertNotNull(aZip.getEntry(aRow.get("file_name")));
		}
		assertNotNull(alarm("UploadIntent"));
	}

	@Test
	public void galleryAndFileExplorerAttachTheChosenFile() throws Exception {
		Activity aAddDoc = openAddDoc();
		Uri aImage = Uri.parse("content://media/external/images/media/42");
		// openInputStream on this uri yields the five bytes of "image", and copyToAppFolder writes
		// them to a file named after the last segment, "42".
		shadowOf(app.getContentResolver()).registerInputStream(aImage, new ByteArrayInputStream("image".getBytes()));
		choose(aAddDoc, R.id.layout_dlg_upload_gallery_LAY);
		Intent aGallery = shadowOf(aAddDoc).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, aGallery.getAction());
		shadowOf(aAddDoc).receiveResult(aGallery, Activity.RESULT_OK, new Intent().setData(aImage));
		assertEquals("42", text(aAddDoc, R.id.screen_add_doc_file_name_EDT));

		File aFile = new File(app.getCacheDir(), "renewal.pdf");
		// An empty file under a file uri is attached by its own path, without a copy.
		new FileOutputStream(aFile).close();
		choose(aAddDoc, R.id.layout_dlg_upload_file_explorer_LAY);
		Intent aExplorer = shadowOf(aAddDoc).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, aExplorer.getAction());
		shadowOf(aAddDoc).receiveResult(aExplorer, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(aFile)));
		assertEquals("renewal.pdf", text(aAddDoc, R.id.screen_add_doc_file_name_EDT));
	}

	@Test
	public void scannerAttachesThePdfItLeftAndWithoutTheScannerTheUserIsTold() throws Exception {
		Activity aAddDoc = openAddDoc();
		choose(aAddDoc, R.id.layout_dlg_upload_scanner_LAY);
		// With no scanner installed the launch intent is null, and the user sees the alert.
		assertEquals("No application found to attach the file", lastAlertMessage());

		ShadowPackageManager aPackages = shadowOf(app.getPackageManager());
		ComponentName aScanner = new ComponentName(TIMRAddDocActivity.SCANNER_PACKAGE, TIMRAddDocActivity.SCANNER_PACKAGE + ".Main");
		// Registering an activity with a MAIN and LAUNCHER filter gives getLaunchIntentForPackage
		// something to resolve.
		aPackages.addActivityIfNotPresent(aScanner);
		IntentFilter aLauncher = new IntentFilter(Intent.ACTION_MAIN);
		aLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
		aPackages.addIntentFilterForActivity(aScanner, aLauncher);
		choose(aAddDoc, R.id.layout_dlg_upload_scanner_LAY);
		Intent aScan = shadowOf(aAddDoc).getNextStartedActivityForResult().intent;
		new File(TIMRAddDocActivity.myMDScanLitePDFsPath).mkdirs();
		// The PDF is written after the launch and before the result, like a scan made in the other
		// app.
		new FileOutputStream(TIMRAddDocActivity.myMDScanLitePDFsPath + "/scan1.pdf").close();
		// A canceled result with no data still attaches the newest PDF, because the scanner branch
		// ignores both.
		shadowOf(aAddDoc).receiveResult(aScan, Activity.RESULT_CANCELED, null);
		assertEquals("scan1.pdf", text(aAddDoc, R.id.screen_add_doc_file_name_EDT));
	}

	@Test
	public void submitWithoutAFileOrANeededDateStoresNothing() throws Exception {
		Activity aAddDoc = openAddDoc();
		clickText(aAddDoc, "Submit");
		assertEquals("Please attach the proof of compliance", lastAlertMessage());
		attachPhoto(aAddDoc);
		// With a photo and the date of issue, and the expiry taken from the record, the activity
		// completed date is the first missing check.
		pickDate(aAddDoc, R.id.screen_add_doc_date_of_issue_TXT, 2026, 11, 12);
		clickText(aAddDoc, "Submit");
		assertEquals("Please select the activity completed date", lastAlertMessage());
		assertTrue(storedRows().isEmpty());
		assertFalse(aAddDoc.isFinishing());
	}

	@Test
	public void remarksOfARecordWithoutThemAreNull() {
		HashMap<String, String> aRecord = new HashMap<String, String>();
		for (int i = 0; i < 10; i++) {
			aRecord.put("Field" + i, "value");
		}
		// Ten arbitrary keys still give a list whose index 9 is null, the slot setContent reads
		// for remarks.
		assertNull(TIMRGetArrayFromHashMap.getArrayListFromHashMap(aRecord).get(9));
	}

	@Test
	public void aRowWithoutAZipCannotSyncAndRowsGoneSinceShowingLeaveTheStatusList() {
		openAfterLogin("ravi", "ravi@123");
		TIMRDBHelper aDBHelper = new TIMRDBHelper(app);
		// Arguments follow the order saveDocument uses. The zip path is null and the unique id is
		// "NoZip", so the row can never be synced.
		aDBHelper.storeAddDocDetails("", "", null, "", "C001", "", "", "O", "A", "0", "NoZip", "", "", "", "", "", "", "", "Pending");
		ActivityController<TIMRStatusListActivity> aController = Robolectric.buildActivity(TIMRStatusListActivity.class).setup();
		Activity aStatusList = aController.get();
		idle();
		ListView aList = (ListView) aStatusList.findViewById(R.id.screen_list_status_LV);
		// A null view with position 0 and id 0 selects the first row.
		aList.performItemClick(null, 0, 0);
		click(follow(aStatusList), R.id.screen_status_detail_submit_BTN);
		assertEquals("Sorry you can't synchronise the document , because the file deleted from the sd card", lastAlertMessage());
		assertEquals("File not found", storedRows().get(0).get("upload_status"));

		// The row is deleted behind the screen's back. Pausing and resuming must reload the list,
		// leaving it empty.
		aDBHelper.clearAddDocDetails("File not found");
		aController.pause().resume();
		idle();
		assertEquals(0, aList.getAdapter().getCount());
	}

	@Test
	public void statusListAndDetailShowTheStoredDocumentAndSyncFollowsItsZip() throws Exception {
		Activity aAddDoc = openAddDoc();
		submitDocument(aAddDoc);
		Activity aDashBoard = startApp();
		aDashBoard.onOptionsItemSelected(new RoboMenuItem(R.id.ti_mr_menu_status));
		Activity aStatusList = follow(aDashBoard);
		assertEquals("Pending", column(aStatusList, R.id.screen_list_status_LV, R.id.layout_status_status_TXT).get(0));
		assertEquals("LIC/001/2026", column(aStatusList, R.id.screen_list_status_LV, R.id.layout_status_ref_TXT).get(0));

		((ListView) aStatusList.findViewById(R.id.screen_list_status_LV)).performItemClick(null, 0, 0);
		Activity aDetail = follow(aStatusList);
		assertEquals(TIMRStatusDetailsActivity.class, aDetail.getClass());
		assertEquals("Boiler Certificate - Unit 1", text(aDetail, R.id.screen_status_detail_legislation_TXT));
		assertEquals("12-Dec-26", text(aDetail, R.id.screen_status_detail_date_of_issue_TXT));
		// Stopped first so the alarm check proves the detail screen's submit started it.
		new TIMRAlarmManager(app).stopAlarmForFileUpload();
		click(aDetail, R.id.screen_status_detail_submit_BTN);
		assertEquals("Successfully saved", lastAlertMessage());
		pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(alarm("UploadIntent"));

		// Without its zip, the same row can no longer sync and is marked File not found.
		new File(storedRows().get(0).get("zip_path")).delete();
		click(aDetail, R.id.screen_status_detail_submit_BTN);
		assertEquals("Sorry you can't synchronise the document , because the file deleted from the sd card", lastAlertMessage());
		assertEquals("File not found", storedRows().get(0).get("upload_status"));
	}
}
