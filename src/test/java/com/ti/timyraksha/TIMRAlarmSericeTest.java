/*
 * Robolectric tests that run TIMRAlarmSerice's three flags through TIMRAppTestBase's runAlarm.
 * They check the stored upload_status of queued rows, whether the upload alarm stays set, the
 * isMyUploadstarted guard, the stored login status, and which zips the status alarm deletes.
 * Documents are queued through the add document screen first, or stored straight through
 * TIMRDBHelper when a row needs no zip.
 */
package com.ti.timyraksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ti.timyraksha.screens.TIMRLoginActivity;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;

public class TIMRAlarmSericeTest extends TIMRAppTestBase {

	private HashMap<String, String> storedRow() {
		return new TIMRDBHelper(app).getStatusDetails(false).get(0);
	}

	@Test
	public void uploadSendsTheQueuedDocumentAndTheServerThenShowsItsNewRefNoAndExpiry() {
		Activity aAddDoc = openAddDoc();
		((EditText) aAddDoc.findViewById(R.id.screen_add_doc_reference_no_EDT)).setText("LIC/001/2027");
		// Two years ahead on 15 January, since month 0 is January. The shown text is read back to
		// compare with what the server returns.
		pickDate(aAddDoc, R.id.screen_add_doc_date_of_expiry_TXT, Calendar.getInstance().get(Calendar.YEAR) + 2, 0, 15);
		String aExpiry = ((TextView) aAddDoc.findViewById(R.id.screen_add_doc_date_of_expiry_TXT)).getText().toString();
		submitDocument(aAddDoc);
		runAlarm("UploadIntent");
		assertEquals("Uploaded", storedRow().get("upload_status"));
		// No row is left Pending, so uploadPendingFiles stops the alarm.
		assertNull(alarm("UploadIntent"));

		Activity aDashBoard = startApp();
		assertEquals(Arrays.asList("22", "2", "4"), column(aDashBoard, R.id.screen_dashboard_LV, R.id.layout_dash_board_TXT_paging_value));
		row(aDashBoard, R.id.screen_dashboard_LV, 2).findViewById(R.id.screen_dash_board_LAY_MAIN).performClick();
		idle();
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> aRecords = (ArrayList<HashMap<String, String>>) follow(aDashBoard).getIntent().getSerializableExtra("hashMap");
		// The fourth record is expected to be C001, carrying the ref no and expiry that the upload
		// sent.
		HashMap<String, String> aRecord = aRecords.get(3);
		assertEquals("C001", aRecord.get("ComplianceID"));
		assertEquals("LIC/001/2027", aRecord.get("DocLicenseRefNo"));
		assertEquals(aExpiry, aRecord.get("DateofExpiry"));
	}

	@Test
	public void withTheServerDownTheDocumentStaysPendingAndTheAlarmGoesOn() {
		submitDocument(openAddDoc());
		// With the service stopped, the upload cannot end with a "1" response, so the row reads
		// Pending again. Pending rows remain, so the alarm is left set.
		standIn.stop();
		runAlarm("UploadIntent");
		assertEquals("Pending", storedRow().get("upload_status"));
		assertNotNull(alarm("UploadIntent"));
	}

	@Test
	public void aDeletedZipEndsFileNotFoundAndWithNothingPendingTheAlarmStops() {
		submitDocument(openAddDoc());
		new File(storedRow().get("zip_path")).delete();
		// Two rows with no usable zip, one deleted and one null, must both end File not found.
		// With nothing Pending left, the alarm stops and the session flag clears.
		new TIMRDBHelper(app).storeAddDocDetails("", "", null, "", "C002", "", "", "O", "A", "0", "NoZip", "", "", "", "", "", "", "", "Pending");
		runAlarm("UploadIntent");
		assertEquals("File not found", storedRow().get("upload_status"));
		assertEquals("File not found", new TIMRDBHelper(app).getStatusDetails(false).get(1).get("upload_status"));
		assertNull(alarm("UploadIntent"));
		assertFalse(new TIMRSession(app).getAlarmStatusForFileUploading());
	}

	@Test
	public void anUploadAlreadyRunningIsNotStartedAgain() {
		submitDocument(openAddDoc());
		// The flag makes uploadPendingFiles return before its try block, so the finally that
		// resets it never runs and the row stays Pending.
		TIMRGlobalConstant.isMyUploadstarted = true;
		runAlarm("UploadIntent");
		assertEquals("Pending", storedRow().get("upload_status"));
		assertTrue(TIMRGlobalConstant.isMyUploadstarted);
	}

	@Test
	public void logoutAlarmStoresTheLogoutAndOpensLoginAlsoOnTheNextStart() {
		login("ravi", "ravi@123");
		runAlarm("LogoutIntent");
		Intent aIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(TIMRLoginActivity.class.getName(), aIntent.getComponent().getClassName());
		// The activity is started from a service, so it needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((aIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(new TIMRDBHelper(app).getLoginStatus());
		assertEquals(TIMRLoginActivity.class, startApp().getClass());
	}

	@Test
	public void statusAlarmClearsUploadedDocumentsAndTheirZipsAndKeepsPendingOnes() throws Exception {
		openAfterLogin("ravi", "ravi@123");
		TIMRDBHelper aDBHelper = new TIMRDBHelper(app);
		for (String aStatus : new String[] { "Uploaded", "Pending" }) {
			File aZip = new File(app.getCacheDir(), aStatus + ".zip");
			aZip.createNewFile();
			aDBHelper.storeAddDocDetails("", "", aZip.getPath(), "", "C001", "", "", "O", "A", "0", aStatus, "", "", "", "", "", "", "",
					aStatus);
		}
		// An Uploaded row with a null zip path has no file to delete, but it is still cleared with
		// the other Uploaded rows.
		aDBHelper.storeAddDocDetails("", "", null, "", "C002", "", "", "O", "A", "0", "NoZip", "", "", "", "", "", "", "", "Uploaded");
		runAlarm("StatusIntent");
		assertEquals(1, aDBHelper.getStatusDetails(false).size());
		assertEquals("Pending", storedRow().get("upload_status"));
		assertFalse(new File(app.getCacheDir(), "Uploaded.zip").exists());
		assertTrue(new File(app.getCacheDir(), "Pending.zip").exists());
	}
}
