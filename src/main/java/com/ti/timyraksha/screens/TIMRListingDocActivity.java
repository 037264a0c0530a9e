/*
 * Lists one page of compliance records, each a string map, first received from the intent under
 * "hashMap". It offers next and previous paging, a toggle that reverses the shown order, and a
 * keyword search. Paging and searching both run asynTaskForListView, which calls
 * TIMRWebServices.getComplainceData in the background with session values (employee ID,
 * legislation ID, AFR, ageing ID and the stored search string). On the UI thread the task then
 * stores the page number, replaces the list and resets the sort arrow. When the status is neither
 * "1" nor "0", the task retries on its own until TIMRGlobalConstant.myNoOfLoopExecutedCount
 * reaches myNoOfLoopExecutionCount, then offers a Try Again dialog. Each row opens either the
 * add-document screen or the detail screen.
 */
package com.ti.timyraksha.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRNetworkManager;
import com.ti.timyraksha.TIMRSession;
import com.ti.timyraksha.utilities.TIMRAlertDialogSingleButton;
import com.ti.timyraksha.utilities.TIMRFolderMaintanence;
import com.ti.timyraksha.utilities.TIMRFooterClickListener;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;
import com.ti.timyraksha.utilities.TIMRLogoutApp;
import com.ti.timyraksha.utilities.TIMRWebServices;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * TIMRListingDocActivity used to show the complaince details based on the legislation and ageing id. 
 */
public class TIMRListingDocActivity extends Activity implements
		TIMRCommonValues {
	private Context myContext = this;
	private Button myNextBtn, myPreviousBtn;
	private TIMRWebServices myWebServices;
	private TIMRNetworkManager myNetworkManager;
	/**
	 * The target page as a string, set by onNextClick or onPreviousClick and read by
	 * onPaginationCLick, including when a failed request is retried.
	 */
	private String myPageNumber;
	private TIMRDBHelper myDBHelper;
	/**
	 * The current page's records; replaced only when the task gets status "1", and never reordered
	 * in place by the sort toggle.
	 */
	private ArrayList<HashMap<String, String>> myComplainceResponse;
	private ListView myListView;
	private TIMRSession mySession;
	private TextView myPageCount;
	/**
	 * Kept in a field so the progress dialog's cancel listener can reach the running task.
	 */
	private asynTaskForListView myasynTaskForListView;
	private ImageView myArrowImg;
	/**
	 * isArrowDown true means the records show in the order received; isSearchClicked records
	 * whether the last request was a search, so retries repeat the same kind of request.
	 */
	private boolean isArrowDown = true, isSearchClicked = false;
	private TIMRFooterClickListener myFooterClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_listing_doc_screen);

		classInitialize();
		widgetInitialize();
		getValueFromIntent();
		myFooterClickListener.setOnFooterClickListener(myContext, true, false);
	}

	// to shorting licenseList
	public void onShortingLicense(View aView) {

		// The first tap shows a reversed copy and the next tap shows the original again. Example:
		// A, B, C becomes C, B, A, then A, B, C. With an empty list the arrow still flips but the
		// adapter is left as it is.
		if (isArrowDown) {
			isArrowDown = false;
			myArrowImg.setBackgroundResource(R.drawable.icon_arrow_up);
			if (myComplainceResponse.size() > 0) {
				ArrayList<HashMap<String, String>> myComplainceResponseShorting = new ArrayList<HashMap<String, String>>();
				for (int aCount = myComplainceResponse.size() - 1; aCount >= 0; aCount--) {
					// The reversed list shares the same maps as the original.
					HashMap<String, String> aHashMap = myComplainceResponse.get(aCount);
					myComplainceResponseShorting.add(aHashMap);
				}
				shortingListView(myComplainceResponseShorting);
			}
		} else {
			isArrowDown = true;
			myArrowImg.setBackgroundResource(R.drawable.icon_arrow_down);
			shortingListView(myComplainceResponse);
		}
	}

	// show the searchDialog
	private void searchDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(myContext);
		alert.setTitle("Search");
		alert.setMessage("Enter a search keyword");
		alert.setIcon(R.drawable.icon_search);
		// Set an EditText view to get user input
		final EditText input = new EditText(myContext);
		input.setSingleLine();
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The keyboard is hidden before the text is read, so it does not stay open over
				// any alert that follows.
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				String aSearchStr = input.getEditableText().toString();
				// Only an empty string is refused; a keyword of spaces has a nonzero length and is
				// sent as it is.
				if (aSearchStr.length() == 0) {
					TIMRAlertDialogSingleButton.showAlert(myContext,
							"TI MyRaksha", "Please enter a search keyword",
							false);
				} else {
					// The keyword goes into the session, and the task reads it from there on every
					// request, so later page requests also carry the last keyword.
					mySession.putSearchString(aSearchStr);
					startSearch();
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	// Start API Call for search
	private void startSearch() {
		if (myNetworkManager.isInternetOn(myContext)) {
			// Set before the task starts, so a failing result retries startSearch instead of
			// paging.
			isSearchClicked = true;
			// A search always asks for page "1" with "10" items per page.
			myasynTaskForListView = new asynTaskForListView(
					mySession.getEmpID(), mySession.getLegislationId(),
					mySession.getAFR(), mySession.getAgeingId(), "1", "10");
			myasynTaskForListView.execute();
		} else {
			TIMRAlertDialogSingleButton
					.showAlert(
							myContext,
							"Network Error",
							"Network is not available. Please try again later",
							false);
		}

	}

	// Initialize Widgets
	private void widgetInitialize() {

		// UI declaration
		myPageCount = (TextView) findViewById(R.id.screen_list_dashboard_pagecount);
		myListView = (ListView) findViewById(R.id.screen_list_dashboard_LV);
		myPreviousBtn = (Button) findViewById(R.id.screen_list_dashboard_pre_BTN);
		myNextBtn = (Button) findViewById(R.id.screen_list_dashboard_next_BTN);
		myArrowImg = (ImageView) findViewById(R.id.screen_list_dashboard_IMG_arrow);

	}

	// initialize Classes
	private void classInitialize() {
		mySession = new TIMRSession(myContext);
		myDBHelper = new TIMRDBHelper(myContext);
		myWebServices = new TIMRWebServices(myContext);
		myNetworkManager = new TIMRNetworkManager();
		myFooterClickListener = new TIMRFooterClickListener(this);
	}

	// Get Value from Intent
	@SuppressWarnings("unchecked")
	private void getValueFromIntent() {
		if (getIntent() != null) {
			myComplainceResponse = (ArrayList<HashMap<String, String>>) getIntent()
					.getSerializableExtra("hashMap");
		}
		loadListView(myComplainceResponse);
	}

	// Set Button Visibility
	private void buttonStatus() {
		// With total pages "5": page 1 shows only Next, page 5 shows only Previous, and page 3
		// shows both. A total of "1" hides both. The total must be a numeric string for parseInt.
		if (mySession.getTotalPageNumber().equals("1")) {
			myNextBtn.setVisibility(View.GONE);
			myPreviousBtn.setVisibility(View.GONE);
		} else if (mySession.getPageNumber() == Integer.parseInt(mySession
				.getTotalPageNumber())) {
			myPreviousBtn.setVisibility(View.VISIBLE);
			myNextBtn.setVisibility(View.GONE);
		} else if (mySession.getPageNumber() == 1) {
			myNextBtn.setVisibility(View.VISIBLE);
			myPreviousBtn.setVisibility(View.GONE);
		} else {
			myNextBtn.setVisibility(View.VISIBLE);
			myPreviousBtn.setVisibility(View.VISIBLE);
		}

	}

	// CreateOptionsMenu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ti_mr_menu, menu);
		return true;
	}

	//On optionsItem selected 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemSelected = true;

		switch (item.getItemId()) {

		case R.id.ti_mr_menu_logout:
			TIMRLogoutApp.logoutApp(myContext);
			break;
		case R.id.ti_mr_menu_status:
			if (myDBHelper.isStatusDetailsAvailable()) {
				startActivity(new Intent(myContext, TIMRStatusListActivity.class));
			} else {
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"TI MyRaksha", "No Records Found", false);
			}
			break;
		case R.id.ti_mr_menu_search:
			searchDialog();
			break;
		default:
			isItemSelected = super.onOptionsItemSelected(item);
			break;
		}
		return isItemSelected;
	}

	// load listview
	private void loadListView(ArrayList<HashMap<String, String>> aComplainceResponse) {

		// create ListAdapter
		buttonStatus();
		// Shows, for example, "2 of 5", using the page number the session holds.
		myPageCount
				.setText(String.valueOf(mySession.getPageNumber()) + " of "
						+ mySession.getTotalPageNumber());
		myListView.setAdapter(new customListView(aComplainceResponse));
	}

	// Shorting listview 
	private void shortingListView(ArrayList<HashMap<String, String>> aComplainceResponse) {
		// Only swaps the adapter; the page buttons and page count stay as they were.
		myListView.setAdapter(new customListView(aComplainceResponse));
	}

	// On next button click
	public void onNextClick(View aView) {
		// Taken from the session page, which changes only after a successful response. Example: on
		// page 2 this asks for "3", and if the request fails the session still says 2.
		myPageNumber = String.valueOf(mySession.getPageNumber() + 1);
		onPaginationCLick();
	}

	// On previous button click
	public void onPreviousClick(View aView) {
		myPageNumber = String.valueOf(mySession.getPageNumber() - 1);
		onPaginationCLick();
	}

	// on pagination click
	private void onPaginationCLick() {
		if (myNetworkManager.isInternetOn(myContext)) {

			// Cleared so a failing result retries paging rather than search.
			isSearchClicked = false;
			myasynTaskForListView = new asynTaskForListView(
					mySession.getEmpID(), mySession.getLegislationId(),
					mySession.getAFR(), mySession.getAgeingId(), myPageNumber,
					"10");
			myasynTaskForListView.execute();
		} else {
			TIMRAlertDialogSingleButton
					.showAlert(
							myContext,
							"Network Error",
							"Network is not available. Please try again later",
							false);
		}

	}

	//Store the page number in the session
	private void storePageNumber(String aPageNumber) {
		// The string is always a value built by String.valueOf or the literal "1", so parseInt
		// gets a number.
		mySession.putPageNumber(Integer.parseInt(aPageNumber));
	}

	//Set no of loop executed count
	public void setNoOfLoopExecutedCount(boolean aStatus) {
		// true adds one automatic retry to the shared counter; false resets it to zero.
		if (aStatus) {
			TIMRGlobalConstant.myNoOfLoopExecutedCount = TIMRGlobalConstant.myNoOfLoopExecutedCount + 1;
		} else {
			TIMRGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	//Get no of loop executed count
	public int getNoOfLoopExecutedCount() {
		return TIMRGlobalConstant.myNoOfLoopExecutedCount;
	}

	//Get no of loop execution count
	public int getNoOfLoopExecutionCount() {
		return TIMRGlobalConstant.myNoOfLoopExecutionCount;
	}

	// show alert
	public void showAlert(Context aCtx, String aTitle, String aContentToShow,
			Boolean aStatus, final Boolean aStatusClicked) {
		try {
			final AlertDialog aDialog = new AlertDialog.Builder(aCtx).create();
			aDialog.setTitle(aTitle);
			aDialog.setMessage(aContentToShow);
			aDialog.setIcon((aStatus) ? R.drawable.alert_dialogue_success
					: R.drawable.alert_dialogue_fail);
			aDialog.setButton("TryAgain",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface aInterface,
								int whichButton) {
							recoverData(aStatusClicked);
							aDialog.cancel();
						}
					});
			aDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface aInterface, int whichButton) {
					aDialog.cancel();
				}
			});
			aDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// recover data
	protected void recoverData(boolean aStatus) {
		// true re-runs the search from page 1 with the stored keyword; false repeats paging to the
		// page still held in myPageNumber.
		if (aStatus) {
			startSearch();
		} else {
			onPaginationCLick();
		}
	}

	// parse the risk flag color code
	private int getRiskFlagColor(String aColorCode) {
		// Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known colour name,
		// and throws IllegalArgumentException for anything else.
		return Color.parseColor(aColorCode);
	}

	//set default for shorting
	public void setdefaultforShoting() {
		// Also clears isSearchClicked, so after a successful search, retries of the next request
		// default to paging.
		isSearchClicked = false;
		isArrowDown = true;
		myArrowImg.setBackgroundResource(R.drawable.icon_arrow_down);
	}

	// get ResponseStatus from session
	public String getResponseStatus() {
		return mySession.getResponseStatus();
	}

	// get ResponseMessage from session
	public String getResponseMessage() {
		return mySession.getResponseMessage();
	}

	// asyncTask for Fetching data from server for Screen
	private class asynTaskForListView extends AsyncTask<Void, Void, Void> {
		private ProgressDialog myProgressDialog;
		/**
		 * Fields start as "" so that if the background call throws, aStatus stays "" and
		 * onPostExecute takes the retry branch.
		 */
		private String aStatus = "", aLegislationId = "", aEmpId = "",
				myAFRStr = "", aAgeingID = "", aPageNumber = "",
				aItemPerPage = "", aStatusMessage = "";
		private ArrayList<HashMap<String, String>> aComplainceResponse;

		public asynTaskForListView(String empID, String aLegislationIdStr,
				String aAFRStr, String aAgeingID, String aPageNumber,
				String aItemPerPage) {
			this.aEmpId = empID;
			this.aLegislationId = aLegislationIdStr;
			this.myAFRStr = aAFRStr;
			this.aAgeingID = aAgeingID;
			this.aPageNumber = aPageNumber;
			this.aItemPerPage = aItemPerPage;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new ProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// cancel(true) stops the task, and a cancelled AsyncTask skips onPostExecute,
					// so the current list and page stay as they were.
					myasynTaskForListView.cancel(true);
				}
			});
			myProgressDialog.setMessage("Please wait...");
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Kept in the task; the screen's list is replaced on the UI thread, and only on success.
				aComplainceResponse = myWebServices.getComplainceData(aEmpId,
						aLegislationId, myAFRStr, aAgeingID, aPageNumber,
						aItemPerPage, mySession.getSearchString());
				// Status and message are read through the session accessors right after the call,
				// still on the background thread.
				aStatus = getResponseStatus();
				aStatusMessage = getResponseMessage();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before any branch, so an alert, retry or new list never appears under the
			// progress dialog.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			// "1" loads the page, "0" shows the server's message, and any other value, including
			// the "" default, goes to retry.
			if (aStatus.equals("1")) {
				storePageNumber(aPageNumber);
				myComplainceResponse = aComplainceResponse;
				loadListView(myComplainceResponse);
				// After a successful search or page, the sort resets to the down arrow, matching the
				// order of the new data.
				setdefaultforShoting();
				setNoOfLoopExecutedCount(false);
			} else if (aStatus.equals("0")) {
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"TI MyRaksha", aStatusMessage, false);
			} else {
				// Example: with an execution count of 3, the first three failures retry on their
				// own as the counter goes 1, 2, 3; the fourth failure finds 3 < 3 false, resets
				// the counter and shows the Try Again dialog.
				if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					recoverData(isSearchClicked);

				} else {
					setNoOfLoopExecutedCount(false);
					showAlert(myContext, "Network Error",
							"The Network request has time out click retry to try again or cancel.", false,
							isSearchClicked);

				}
			}
		}
	}

	// CustomListAdapter
	private class customListView extends BaseAdapter {
		/**
		 * Holds the list it was given, either the original records or a reversed copy; neither is
		 * changed here.
		 */
		private ArrayList<HashMap<String, String>> myHashMap;

		public customListView(ArrayList<HashMap<String, String>> myComplainceList) {
			myHashMap = myComplainceList;
		}

		@Override
		public int getCount() {
			return myHashMap.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View MyView = convertView;
			// Rows are reused; the title, colour and both listeners are set again on every call,
			// so a reused row never keeps another record's data.
			if (convertView == null) {
				LayoutInflater myInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				MyView = myInflater.inflate(R.layout.layout_dashboard_list,
						parent, false);
			}
			final TextView aTextTitle = (TextView) MyView
					.findViewById(R.id.layout_list_dashboard_title_TXT);
			ImageView aRiskFlag = (ImageView) MyView
					.findViewById(R.id.layout_list_dashboard_risk_IMg);
			LinearLayout aLinearLayout = (LinearLayout) MyView
					.findViewById(R.id.layout_list_dashboard_arrow_IMG);
			HashMap<String, String> item = myHashMap.get(position);
			aTextTitle.setText(item.get("LicenseAssetStatute"));
			// The risk image's background must be a LayerDrawable with a GradientDrawable layer
			// under circle_id, and the record's "RiskFlag" must be a colour string parseColor
			// accepts.
			LayerDrawable layerList = (LayerDrawable) aRiskFlag.getBackground();
			GradientDrawable shape = (GradientDrawable) layerList
					.findDrawableByLayerId(R.id.circle_id);
			shape.setColor(getRiskFlagColor(item.get("RiskFlag")));

			aTextTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View aView) {

					// Tapping the title opens the add-document screen only when the record's "ER"
					// value is "R"; the final position picks the record from this adapter's own
					// list.
					if (myHashMap.get(position).get("ER").equals("R")) {
						TIMRFolderMaintanence.deleteScannerFolder();
						startActivity(new Intent(myContext,
								TIMRAddDocActivity.class).putExtra("hashMap",
								myHashMap.get(position)));
					} else {
						TIMRAlertDialogSingleButton
								.showAlert(
										myContext,
										"TI MyRaksha",
										"You are not a responsible person to add document",
										false);
					}

				}
			});

			aLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View aView) {
					// The arrow area opens the detail screen with this single record, which that
					// screen reads under the same "hashMap" key.
					startActivity(new Intent(myContext,
							TIMRDocDetailActivity.class).putExtra("hashMap",
							myHashMap.get(position)));
				}
			});
			return MyView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			ImageButton aBackNavigationBtn = (ImageButton) findViewById(R.id.layout_footer_IMGBTN_back);
			// The footer back button is hidden every time the screen resumes, and the retry
			// counter is reset so each visit starts with a full set of automatic retries; any
			// exception is printed and then ignored.
			aBackNavigationBtn.setVisibility(View.INVISIBLE);
			this.setNoOfLoopExecutedCount(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
