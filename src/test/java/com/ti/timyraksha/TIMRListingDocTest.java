/*
 * Walks the listing that a dashboard row opens: paging through the records ten at a time,
 * reversing their order with the arrow, searching, and opening either the add document screen or
 * the detail screen from a row. The records come from the local service, so stopping it makes the
 * next page request fail. Page state is checked through the page count text and the visibility of
 * the previous and next buttons. Row contents are checked through the adapter views that row and
 * column build.
 */
package com.ti.timyraksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ti.timyraksha.screens.TIMRAddDocActivity;
import com.ti.timyraksha.screens.TIMRDocDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class TIMRListingDocTest extends TIMRAppTestBase {

	/** Taps the dashboard row of the given ageing position. */
	protected static Activity openListing(Activity aDashBoard, int aAgeingRow) {
		// Taps the main layout inside the adapter's row view. The dashboard then starts the
		// listing, which follow builds and returns.
		row(aDashBoard, R.id.screen_dashboard_LV, aAgeingRow).findViewById(R.id.screen_dash_board_LAY_MAIN).performClick();
		idle();
		return follow(aDashBoard);
	}

	private static List<String> titles(Activity aListing) {
		return column(aListing, R.id.screen_list_dashboard_LV, R.id.layout_list_dashboard_title_TXT);
	}

	/**
	 * Checks the label, such as 1 of 3, and whether the previous and next buttons are View.GONE or
	 * View.VISIBLE.
	 */
	private static void assertPage(Activity aListing, String aPageCount, int aPrevious, int aNext) {
		assertEquals(aPageCount, ((TextView) aListing.findViewById(R.id.screen_list_dashboard_pagecount)).getText().toString());
		assertEquals(aPrevious, aListing.findViewById(R.id.screen_list_dashboard_pre_BTN).getVisibility());
		assertEquals(aNext, aListing.findViewById(R.id.screen_list_dashboard_next_BTN).getVisibility());
	}

	@Test
	public void ageingRowOpensPageOneOfItsRecordsWithTheRiskColour() {
		Activity aDashBoard = openAfterLogin("ravi", "ravi@123");
		Activity aListing = openListing(aDashBoard, 0);
		// The overdue row has 23 records shown ten to a page, so the label reads 1 of 3 and only
		// the next button shows.
		assertEquals(10, titles(aListing).size());
		assertEquals("Boiler Certificate - Unit 1", titles(aListing).get(0));
		assertPage(aListing, "1 of 3", View.GONE, View.VISIBLE);
		View aRisk = row(aListing, R.id.screen_list_dashboard_LV, 0).findViewById(R.id.layout_list_dashboard_risk_IMg);
		// The risk image background is a layer list, and the colour of its circle layer is
		// compared with the expected colour.
		GradientDrawable aCircle = (GradientDrawable) ((LayerDrawable) aRisk.getBackground()).findDrawableByLayerId(R.id.circle_id);
		assertEquals(Color.parseColor("#e54831"), aCircle.getColor().getDefaultColor());

		// The due within 30 days row has two records on one page, so both buttons are gone.
		Activity aDueSoon = openListing(aDashBoard, 1);
		assertEquals(Arrays.asList("Contract Labour Registration - Hosur", "Hazardous Waste Authorisation - Avadi"), titles(aDueSoon));
		assertPage(aDueSoon, "1 of 1", View.GONE, View.GONE);
	}

	@Test
	public void nextAndPreviousPageThroughWithTheButtonsOfEachPage() {
		Activity aListing = openListing(openAfterLogin("ravi", "ravi@123"), 0);
		click(aListing, R.id.screen_list_dashboard_next_BTN);
		assertPage(aListing, "2 of 3", View.VISIBLE, View.VISIBLE);
		assertEquals("Lift Licence - Unit 13", titles(aListing).get(2));
		click(aListing, R.id.screen_list_dashboard_next_BTN);
		// Page 3 of 23 records holds 23 - 20 = 3 titles, and the next button is gone.
		assertPage(aListing, "3 of 3", View.VISIBLE, View.GONE);
		assertEquals(3, titles(aListing).size());
		click(aListing, R.id.screen_list_dashboard_pre_BTN);
		assertPage(aListing, "2 of 3", View.VISIBLE, View.VISIBLE);
	}

	@Test
	public void arrowReversesTheOrderAndBack() {
		Activity aListing = openListing(openAfterLogin("ravi", "ravi@123"), 0);
		List<String> aReversed = new ArrayList<String>(titles(aListing));
		Collections.reverse(aReversed);
		// The arrow flips the current page in place, and a second tap restores the first title.
		click(aListing, R.id.screen_list_dashboard_LAY);
		assertEquals(aReversed, titles(aListing));
		click(aListing, R.id.screen_list_dashboard_LAY);
		assertEquals("Boiler Certificate - Unit 1", titles(aListing).get(0));
	}

	@Test
	public void aFailedPageKeepsTheShownPageForTheArrow() {
		Activity aListing = openListing(openAfterLogin("ravi", "ravi@123"), 0);
		List<String> aReversed = new ArrayList<String>(titles(aListing));
		Collections.reverse(aReversed);
		// With the service stopped, the next page request times out. The label and buttons stay at
		// page 1, and the arrow still reverses the titles of page 1, so the failed request left
		// the shown rows as they were.
		standIn.stop();
		click(aListing, R.id.screen_list_dashboard_next_BTN);
		assertEquals("The Network request has time out click retry to try again or cancel.", lastAlertMessage());
		assertPage(aListing, "1 of 3", View.GONE, View.VISIBLE);
		click(aListing, R.id.screen_list_dashboard_LAY);
		assertEquals(aReversed, titles(aListing));
	}

	@Test
	public void searchRequeriesFromPageOneAndAnEmptyKeywordIsRefused() {
		Activity aListing = openListing(openAfterLogin("ravi", "ravi@123"), 0);
		// Searching from page 2 starts again at page 1, where the three boiler matches fit on one
		// page, 1 of 1.
		click(aListing, R.id.screen_list_dashboard_next_BTN);
		aListing.onOptionsItemSelected(new RoboMenuItem(R.id.ti_mr_menu_search));
		AlertDialog aSearch = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing search with no text gives an alert instead of a query.
		aSearch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Please enter a search keyword", lastAlertMessage());

		aListing.onOptionsItemSelected(new RoboMenuItem(R.id.ti_mr_menu_search));
		aSearch = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(aSearch).getView()).setText("boiler");
		aSearch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Boiler Certificate - Unit 1", "Boiler Certificate - Unit 9", "Boiler Certificate - Unit 17"), titles(aListing));
		assertPage(aListing, "1 of 1", View.GONE, View.GONE);
	}

	@Test
	public void titleTapOpensAddDocumentOnlyForTheResponsiblePerson() {
		Activity aListing = openListing(openAfterLogin("ravi", "ravi@123"), 0);
		// Row 1 belongs to another responsible person, so an alert is shown and no screen starts.
		// The title of row 0 opens the add document screen.
		row(aListing, R.id.screen_list_dashboard_LV, 1).findViewById(R.id.layout_list_dashboard_title_TXT).performClick();
		idle();
		assertEquals("You are not a responsible person to add document", lastAlertMessage());
		assertNull(shadowOf(aListing).getNextStartedActivity());
		row(aListing, R.id.screen_list_dashboard_LV, 0).findViewById(R.id.layout_list_dashboard_title_TXT).performClick();
		assertEquals(TIMRAddDocActivity.class, follow(aListing).getClass());
	}

	@Test
	public void rowArrowOpensTheDetailWhoseButtonFollowsTheSameRule() {
		Activity aListing = openListing(openAfterLogin("ravi", "ravi@123"), 0);
		row(aListing, R.id.screen_list_dashboard_LV, 0).findViewById(R.id.layout_list_dashboard_arrow_IMG).performClick();
		Activity aDetail = follow(aListing);
		assertEquals(TIMRDocDetailActivity.class, aDetail.getClass());
		assertEquals("Boiler Certificate - Unit 1", ((TextView) aDetail.findViewById(R.id.screen_detailed_dash_board_TXT)).getText().toString());
		List<String> aRows = column(aDetail, R.id.screen_detailed_dash_board_LV, R.id.layout_detailed_dash_board_TXT);
		// The detail rows are checked at indexes 0 to 1 and 3 to 5; index 2 is not checked.
		assertEquals(Arrays.asList("Avadi", "Factories Act, 1948"), aRows.subList(0, 2));
		assertEquals(Arrays.asList("Sec 6", "Form 2", "Inspector of Boilers"), aRows.subList(3, 6));
		clickText(aDetail, "Add Document");
		assertEquals(TIMRAddDocActivity.class, follow(aDetail).getClass());

		// The detail of row 1 refuses its Add Document button with the same alert as the title tap
		// on the listing.
		row(aListing, R.id.screen_list_dashboard_LV, 1).findViewById(R.id.layout_list_dashboard_arrow_IMG).performClick();
		Activity aOthersDetail = follow(aListing);
		clickText(aOthersDetail, "Add Document");
		assertEquals("You are not a responsible person to add document", lastAlertMessage());
		assertNull(shadowOf(aOthersDetail).getNextStartedActivity());
	}
}
