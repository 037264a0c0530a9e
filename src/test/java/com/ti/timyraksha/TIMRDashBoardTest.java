/*
 * Drives the dashboard through the app's real screens after a login against the local service that
 * the base class starts. It checks the three ageing counts, the legislation filter, the options
 * menu, and the footer and header buttons. Each test rebuilds its path from the splash screen, so
 * each screen comes from follow after a tap, and the database helper is queried directly to check
 * what the screens stored. Counts are read from the paging value view of each dashboard row in
 * order: overdue, due within 30 days, due after 30 days.
 */
package com.ti.timyraksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ti.timyraksha.screens.TIMRLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class TIMRDashBoardTest extends TIMRAppTestBase {

	/**
	 * Reads the count text of each row in row order, so a list such as 23, 2, 3 pairs with the
	 * titles Overdue, Due within 30 days and Due after 30 days.
	 */
	private static List<String> counts(Activity aDashBoard) {
		return column(aDashBoard, R.id.screen_dashboard_LV, R.id.layout_dash_board_TXT_paging_value);
	}

	private static String legislation(Activity aDashBoard) {
		return ((TextView) aDashBoard.findViewById(R.id.screen_dash_board_TXT)).getText().toString();
	}

	@Test
	public void showsTheNameAndAgeingCountsStoresLegislationsAndStartsTheAlarms() {
		Activity aDashBoard = openAfterLogin("ravi", "ravi@123");
		assertEquals("Ravi Kumar", ((TextView) aDashBoard.findViewById(R.id.layout_header_username_TXT)).getText().toString());
		assertEquals(Arrays.asList("Overdue", "Due within 30 days", "Due after 30 days"),
				column(aDashBoard, R.id.screen_dashboard_LV, R.id.layout_dash_board_TXT_paging_title));
		assertEquals(Arrays.asList("23", "2", "3"), counts(aDashBoard));
		assertEquals("Legislation - All", legislation(aDashBoard));
		// The login also stores the legislations it received, and four of them are expected in the
		// database.
		assertEquals(4, new TIMRDBHelper(app).getLegislation().size());
		assertNotNull(alarm("UploadIntent"));
		assertNotNull(alarm("StatusIntent"));
	}

	@Test
	public void radiosAndLegislationDialogRequeryTheCountsAndHomeReloads() {
		Activity aDashBoard = openAfterLogin("ravi", "ravi@123");
		// Switching to the review radio queries the counts again, and the same three rows now show
		// 16, 1 and 2.
		click(aDashBoard, R.id.screen_dash_board_RBTN_review);
		assertEquals(Arrays.asList("16", "1", "2"), counts(aDashBoard));

		click(aDashBoard, R.id.screen_dash_board_LAY_legislation);
		// Item 3 is the fourth entry of the legislation dialog. Choosing it both renames the row
		// and queries the counts again.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		idle();
		assertEquals("Legislation - Environment Protection Act, 1986", legislation(aDashBoard));
		assertEquals(Arrays.asList("0", "1", "1"), counts(aDashBoard));
		// The overdue row now counts 0, so tapping it shows an alert instead of opening a listing.
		row(aDashBoard, R.id.screen_dashboard_LV, 0).findViewById(R.id.screen_dash_board_LAY_MAIN).performClick();
		idle();
		assertEquals("No Records found", lastAlertMessage());

		// Home drops the filter, so the counts and the title return to those of the first load.
		click(aDashBoard, R.id.layout_footer_IMGBTN_home);
		assertEquals(Arrays.asList("23", "2", "3"), counts(aDashBoard));
		assertEquals("Legislation - All", legislation(aDashBoard));
	}

	@Test
	public void storedLegislationsComeBackAsTheyWereAlsoAfterTheHelperIsReopened() {
		// The app is started first so that its database exists before the helper writes to it.
		startApp();
		TIMRDBHelper aDBHelper = new TIMRDBHelper(app);
		HashMap<String, String> aLegislation = new HashMap<String, String>();
		aLegislation.put("Legislation_Id", "7");
		aLegislation.put("Legislation", "Owner's Self-Certification Act");
		aDBHelper.storeLegislation(new ArrayList<HashMap<String, String>>(Arrays.asList(aLegislation)));
		// The stored rows are read only after the helper has been closed and opened again.
		aDBHelper.close();
		aDBHelper.open();
		assertEquals(Arrays.asList(aLegislation), aDBHelper.getLegislation());
	}

	@Test
	public void withoutNetworkAtTheStartTheLegislationRowOpensNothing() {
		startApp();
		// With the login stored, the second start goes straight to the dashboard. The missing
		// mobile network is reported there at once, and again when the legislation row is tapped.
		new TIMRDBHelper(app).storeLoginStatus("login");
		network(0, NetworkInfo.State.DISCONNECTED);
		Activity aDashBoard = startApp();
		assertEquals("Network is not available. Please try again later", lastAlertMessage());
		click(aDashBoard, R.id.screen_dash_board_LAY_legislation);
		assertEquals("Network is not available. Please try again later", lastAlertMessage());
	}

	@Test
	public void withOneLegislationTheRowIsLockedToIt() {
		// This user lands on the terms screen first, and accepting the terms leads to the
		// dashboard.
		Activity aTerms = openAfterLogin("meena", "meena@123");
		click(aTerms, R.id.screen_terms_and_conditions_accept_BTN);
		Activity aDashBoard = follow(aTerms);
		// With a single legislation, the row takes no taps and its title names that legislation.
		assertFalse(aDashBoard.findViewById(R.id.screen_dash_board_LAY_legislation).isClickable());
		assertEquals("Legislation - Factories Act, 1948", legislation(aDashBoard));
		assertEquals(Arrays.asList("1", "1", "0"), counts(aDashBoard));
	}

	@Test
	public void menuStatusWithNothingStoredAndLogoutAfterConfirmation() {
		Activity aDashBoard = openAfterLogin("ravi", "ravi@123");
		aDashBoard.onOptionsItemSelected(new RoboMenuItem(R.id.ti_mr_menu_status));
		assertEquals("No Records Found", lastAlertMessage());
		// The logout alarm set at login must exist before logout and be gone once the confirmation
		// is accepted.
		assertNotNull(alarm("LogoutIntent"));
		aDashBoard.onOptionsItemSelected(new RoboMenuItem(R.id.ti_mr_menu_logout));
		pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TIMRLoginActivity.class, follow(aDashBoard).getClass());
		assertFalse(new TIMRDBHelper(app).getLoginStatus());
		assertNull(alarm("LogoutIntent"));
	}

	@Test
	public void footerExitAsksThenGoesHomeAndHeaderImagesOpenTheCompanyPages() {
		Activity aDashBoard = openAfterLogin("ravi", "ravi@123");
		click(aDashBoard, R.id.layout_footer_IMGBTN_exit);
		assertEquals("Are you sure want to exit?", lastAlertMessage());
		pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming exit starts an intent of the home category rather than a screen of the app.
		assertTrue(shadowOf(aDashBoard).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		click(aDashBoard, R.id.layout_header_ti_IMG);
		assertEquals("http://www.company.example/", shadowOf(aDashBoard).getNextStartedActivity().getDataString());
		click(aDashBoard, R.id.layout_header_murugappa_IMG);
		assertEquals("http://www.group.example/", shadowOf(aDashBoard).getNextStartedActivity().getDataString());
	}
}
