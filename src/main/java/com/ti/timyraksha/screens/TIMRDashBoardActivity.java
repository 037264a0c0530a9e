/*
 * Shows the logged-in employee's dashboard of ageing counts, filtered by a legislation and a
 * review/filing/both type, and opens the listing screen for a chosen ageing row. Each load runs in
 * one of three AsyncTasks that call TIMRWebServices in the background, then read the status and
 * message back from TIMRSession. Status "1" updates the screen, "0" shows the server message, and
 * any other value retries under a shared static counter until an alert offers TryAgain. The
 * current filter lives in activity fields that the radio group, the legislation dialog and the
 * retry paths all read, and the isRefresh flag keeps a full reload from also starting a filtered
 * search.
 */
package com.ti.timyraksha.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRAlarmManager;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRNetworkManager;
import com.ti.timyraksha.TIMRSession;
import com.ti.timyraksha.utilities.TIMRAlertDialogSingleButton;
import com.ti.timyraksha.utilities.TIMRFolderMaintanence;
import com.ti.timyraksha.utilities.TIMRFooterClickListener;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;
import com.ti.timyraksha.utilities.TIMRHeaderClickListener;
import com.ti.timyraksha.utilities.TIMRLogoutApp;
import com.ti.timyraksha.utilities.TIMRWebServices;

import java.util.ArrayList;
import java.util.HashMap;

public class TIMRDashBoardActivity extends Activity implements
		TIMRCommonValues {

	private Context myContext;
	private TextView myUserNameTxt, myLegislationTxt;
	private TIMRDBHelper myDBHelper;
	private RadioGroup myLegislationRdGp;
	private ListView myListView;
	/**
	 * Task fields are kept so each progress dialog's cancel listener can reach its running task; a
	 * retry replaces the field with a new instance.
	 */
	private asynTaskGetDashBoardata myasynTaskGetDashBoardata;
	private TIMRWebServices myWebServices;
	private TIMRNetworkManager myNetworkManager;
	/**
	 * Stays null until the dashboard task fills it from the database; setLegislation reads index 1
	 * when it has exactly two entries.
	 */
	private ArrayList<HashMap<String, String>> myLegislationList;
	/**
	 * Shared by all three tasks; each background call overwrites it, and the adapter or Intent
	 * built in onPostExecute takes the current reference.
	 */
	private ArrayList<HashMap<String, String>> myDashBoardResponse;
	private asynTaskForSearchedData myasynTaskForSearchedData;
	/**
	 * These defaults match the reset done after every successful full dashboard load.
	 */
	private String myLegislationStr = "All", myLegislationIdStr = "0";
	/**
	 * Type code taken from the radio group: "A" for both, "R" for review, "F" for filing.
	 */
	private String myAFRStr = "A";
	private TIMRHeaderClickListener myHeaderClickListener;
	private TIMRFooterClickListener myFooterClickListener;
	private TIMRSession mySession;
	/**
	 * While true, a change of the checked radio button updates myAFRStr but starts no search.
	 */
	private boolean isRefresh = false;
	private asynTaskGetComplaincedata myasynTaskGetComplaincedata;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_LEGISLATION = 1111;
	private RelativeLayout myLegislationLayout;
	private TIMRAlarmManager myAlarmManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_dash_board_screen);
		myContext = this;
		// Helpers must exist before setUserName and getDashBoardData use the session and network
		// manager.
		classInitialize();
		widgetInitialize();
		setUserName();
		// The radio listener is attached before the first load, so checking "Both" after that load
		// meets isRefresh still set and does not search twice.
		addRadioGroupContent();
		getDashBoardData(mySession.getEmpID());
		TIMRFolderMaintanence.deleteScannerFolder();
		myHeaderClickListener.setOnHeaderClickListener(myContext, false);
		myFooterClickListener.setOnFooterClickListener(myContext, false, true);
	}

	private void widgetInitialize() {
		myUserNameTxt = (TextView) findViewById(R.id.layout_header_username_TXT);
		myLegislationRdGp = (RadioGroup) findViewById(R.id.screen_dash_board_RadioGroup);
		myListView = (ListView) findViewById(R.id.screen_dashboard_LV);
		myLegislationTxt = (TextView) findViewById(R.id.screen_dash_board_TXT);
		myLegislationLayout = (RelativeLayout) findViewById(R.id.screen_dash_board_LAY_legislation);
	}

	private void classInitialize() {

		myHeaderClickListener = new TIMRHeaderClickListener(this);
		myFooterClickListener = new TIMRFooterClickListener(this);
		mySession = new TIMRSession(myContext);
		myWebServices = new TIMRWebServices(getApplicationContext());
		myNetworkManager = new TIMRNetworkManager();
		myDBHelper = new TIMRDBHelper(myContext);
		myAlarmManager = new TIMRAlarmManager(myContext);
	}

	private void getComplainceData(String aAgeingId) {
		try {

			if (myNetworkManager.isInternetOn(myContext)) {
				// Store values in session for fetching the next page data
				storeValueInSession(myLegislationIdStr, myAFRStr, aAgeingId, "1");
				// Get stored value
				String aPageNumber = String.valueOf(mySession.getPageNumber());
				// Call asyn task
				myasynTaskGetComplaincedata = new asynTaskGetComplaincedata(
						mySession.getEmpID(), mySession.getLegislationId(),
						mySession.getAFR(), mySession.getAgeingId(),
						aPageNumber, "10");
				myasynTaskGetComplaincedata.execute();
			} else {
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"Network Error",
						"Network is not available. Please try again later",
						false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ti_mr_menu, menu);
		// Search is not offered on the dashboard.
		menu.findItem(R.id.ti_mr_menu_search).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items report true; anything else falls through to the superclass result.
		boolean aIsSuccess = true;
		switch (item.getItemId()) {

		case R.id.ti_mr_menu_status:
			// To check if any record is there in status details
			if (myDBHelper.isStatusDetailsAvailable()) {
				startActivity(new Intent(myContext, TIMRStatusListActivity.class));
			} else {
				TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha",
						"No Records Found", false);
			}
			break;
		case R.id.ti_mr_menu_logout:
			TIMRLogoutApp.logoutApp(myContext);
			break;
		default:
			aIsSuccess = super.onOptionsItemSelected(item);
		}
		return aIsSuccess;
	}

	public void onLegislationClick(View aView) {
		// The list is there once the dashboard task has loaded it.
		if (myLegislationList != null) {
			showDialog(DIALOG_LEGISLATION);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case DIALOG_LEGISLATION:
			builder.setTitle("Legislation");
			// A managed dialog is built once per id and reused, so this adapter keeps the list
			// object present at the first open; the click handler reads the current field.
			builder.setAdapter(new CustomAdapter(myLegislationList),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int aPoisition) {
							// The clicked position indexes the list directly because the adapter
							// shows entries in list order.
							myLegislationIdStr = myLegislationList
									.get(aPoisition).get("Legislation_Id");
							myLegislationStr = myLegislationList
									.get(aPoisition).get("Legislation");
							// Searches with the new legislation and the type already selected; the
							// label text changes only after that search succeeds.
							searchDashBoardData(myLegislationIdStr,
									myAFRStr);
							dialog.dismiss();
						}
					});
			break;

		default:
			break;
		}
		return builder.show();
	}

	private int getGrayColor() {
		// Background used when the legislation picker is disabled.
		return Color.parseColor("#a8a8a8");
	}

	protected void searchDashBoardData(String aLegislationIdStr,
			String aAFRStr) {

		// The task takes its filter from the arguments, but its retries use the activity fields.
		if (myNetworkManager.isInternetOn(myContext)) {
			myasynTaskForSearchedData = new asynTaskForSearchedData(
					aLegislationIdStr, aAFRStr);
			myasynTaskForSearchedData.execute();
		} else {
			TIMRAlertDialogSingleButton.showAlert(myContext,
					"Network Error",
					"Network is not available. Please try again later", false);
		}
	}

	private void storeValueInSession(String aLegislationIdStr, String aAFRStr,
			String aAgeingId, String aPageNumber) {
		mySession.putLegislationId(aLegislationIdStr);
		mySession.putAFR(aAFRStr);
		mySession.putAgeingId(aAgeingId);
		// A non-numeric page number throws NumberFormatException, which getComplainceData's catch
		// absorbs.
		mySession.putPageNumber(Integer.parseInt(aPageNumber));
	}

	private void setUserName() {
		try {
			// set user name
			myUserNameTxt.setText(mySession.getEmpName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addRadioGroupContent() {
		myLegislationRdGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// The button's text is compared with string resources to pick the type code; text
			// matching none leaves myAFRStr unchanged.
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int radioBtnChecked = myLegislationRdGp
						.getCheckedRadioButtonId();

				RadioButton aRadioButton = (RadioButton) findViewById(radioBtnChecked);
				String aSelectedTxt = aRadioButton.getText().toString();

				if (aSelectedTxt.equals(myContext
						.getString(R.string.screen_dashboard_both))) {
					myAFRStr = "A";
				} else if (aSelectedTxt.equals(myContext
						.getString(R.string.screen_dashboard_review))) {
					myAFRStr = "R";
				} else if (aSelectedTxt.equals(myContext
						.getString(R.string.screen_dashboard_filing))) {
					myAFRStr = "F";
				}

				// Skipped during a full reload so setBothinRadioButton does not trigger a second
				// request.
				if (!isRefresh) {
					searchDashBoardData(myLegislationIdStr, myAFRStr);
				}
			}
		});
	}

	public void getDashBoardData(String aId) {

		if (myNetworkManager.isInternetOn(myContext)) {
			// Setting isRefresh here keeps the radio listener from firing a second search while
			// the full dashboard reload runs; setBothinRadioButton clears it again after the
			// "Both" button is checked in onPostExecute, and a reload that fails or is cancelled
			// clears it too.
			isRefresh = true;
			// The first attempt uses the passed id; automatic retries use the session's employee
			// id.
			myasynTaskGetDashBoardata = new asynTaskGetDashBoardata(aId);
			myasynTaskGetDashBoardata.execute();
		} else {
			TIMRAlertDialogSingleButton.showAlert(myContext,
					"Network Error",
					"Network is not available. Please try again later", false);
		}
	}

	/**
	 * Full reload: fetches dashboard rows from the web service and the legislation list from the
	 * database, then resets the filter to Both and All on success.
	 */
	private class asynTaskGetDashBoardata extends
			AsyncTask<Void, Void, Void> {

		private ProgressDialog myProgressDialog;
		/**
		 * Status stays "" if the background call throws, which sends onPostExecute into the retry
		 * branch.
		 */
		private String aStatus = "", aStatusMessage = "", aId = "";

		private asynTaskGetDashBoardata(String aID) {
			this.aId = aID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new ProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new ProgressDialog.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							// A cancelled AsyncTask does not reach onPostExecute, so isRefresh has
							// to be cleared here or later radio changes would never search.
							myasynTaskGetDashBoardata.cancel(true);
							isRefresh = false;
						}
					});
			myProgressDialog.setMessage("Please wait...");
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// Get dashboard data for the employee
				myDashBoardResponse = myWebServices.getDashBoardData(aId);
				// get all legislation list
				myLegislationList = myDBHelper.getLegislation();
				// Get status and status message
				aStatus = getResponseStatus();
				// Status and message are whatever the session holds after the web call, not values
				// returned by it.
				aStatusMessage = getResponseMessage();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (aStatus.equals("1")) {
				try {
					// sending response to list adapter
					myListView.setAdapter(new ListAdapter(myDashBoardResponse));
					// put radio button both checked
					setBothinRadioButton();
					// check legislation if only one record then set this
					// legislation
					// to text view and its id
					myLegislationIdStr = "0";
					// Reset to All first; setLegislation then overrides this when only one
					// legislation exists.
					myLegislationStr = "All";
					setLegislation();
					// start alarm for file uploading
					startAlarmForFileUpload();
					// A success restores the full retry budget.
					setNoOfLoopExecutedCount(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (aStatus.equals("0")) {
				// The success path that clears isRefresh is not reached here.
				isRefresh = false;
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"TI MyRaksha", aStatusMessage, false);
			} else {
				// A status that is neither "1" nor "0" is treated as a timed-out request and
				// retried. The retry counter is static in TIMRGlobalConstant, so all three tasks
				// share one budget; it is reset on success, when retries run out and in onResume.
				if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					// An AsyncTask runs only once, so a retry needs a new instance; the field is
					// reassigned so the new dialog's cancel listener targets it. With a limit of 3
					// the counter goes 0 to 3 over three retries, and the fourth failure shows the
					// alert.
					myasynTaskGetDashBoardata = new asynTaskGetDashBoardata(
							mySession.getEmpID());
					myasynTaskGetDashBoardata.execute();
				} else {
					setNoOfLoopExecutedCount(false);
					isRefresh = false;
					// Id 1 makes TryAgain run a full dashboard reload.
					showAlert(
							myContext,
							"Network Error",
							"The Network request has time out click retry to try again or cancel.",
							false, 1);
				}
			}
			// The retry's execute has already shown its own progress dialog, so only this task's
			// dialog is dismissed here.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
		}
	}

	public void showAlert(Context aCtx, String aTitle,
			String aContentToShow, Boolean aStatus, int Id) {

		try {
			final AlertDialog aDialog = new AlertDialog.Builder(aCtx).create();

			// set title
			aDialog.setTitle(aTitle);
			// set dialog message
			aDialog.setMessage(aContentToShow);
			// set icon according to aStatus
			aDialog.setIcon((aStatus) ? R.drawable.alert_dialogue_success
					: R.drawable.alert_dialogue_fail);

			aDialog.setButton("TryAgain", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					// Id picks which load to repeat: 1 full dashboard, 2 search with the current
					// filter fields, 3 compliance using the ageing id stored in the session; any
					// other id only closes the dialog.
					switch (Id) {
					case 1:
						getDashBoardData(mySession.getEmpID());
						break;
					case 2:
						searchDashBoardData(myLegislationIdStr, myAFRStr);
						break;
					case 3:
						getComplainceData(mySession.getAgeingId());
						break;

					default:
						break;
					}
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

	/**
	 * True adds one attempt, false resets to zero; the counter is a static field shared by all
	 * three tasks.
	 */
	public void setNoOfLoopExecutedCount(boolean aStatus) {

		if (aStatus) {
			TIMRGlobalConstant.myNoOfLoopExecutedCount += 1;
		} else {
			TIMRGlobalConstant.myNoOfLoopExecutedCount = 0;
		}

	}

	public int getNoOfLoopExecutedCount() {

		return TIMRGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * Retry limit, read from the same global holder as the counter.
	 */
	public int getNoOfLoopExecutionCount() {
		return TIMRGlobalConstant.myNoOfLoopExecutionCount;
	}

	/**
	 * Checking "Both" triggers the radio listener while isRefresh is still true, so no search
	 * starts; the flag is cleared afterwards.
	 */
	public void setBothinRadioButton() {

		// Set both as default check
		((RadioButton) findViewById(R.id.screen_dash_board_RBTN_both))
				.setChecked(true);
		isRefresh = false;

	}

	public void setLegislation() {
		// A two-entry list counts as a single legislation: entry 1 becomes the fixed filter and
		// the picker turns gray and unclickable; any other size restores the clickable picker with
		// "All".
		if (myLegislationList.size() == 2) {
			myLegislationLayout.setClickable(false);
			myLegislationLayout.setBackgroundColor(getGrayColor());
			myLegislationIdStr = myLegislationList.get(1).get("Legislation_Id");
			myLegislationStr = myLegislationList.get(1).get("Legislation");
			myLegislationTxt.setText("Legislation - " + myLegislationStr);
		} else {
			myLegislationLayout.setClickable(true);
			myLegislationLayout
					.setBackgroundResource(R.drawable.style_legislation_click);
			myLegislationTxt.setText("Legislation - " + "All");
		}
	}

	/**
	 * 
	 * Method Name : getResponseStatus
	 * 
	 * Description : To get response status
	 * 
	 * @return String
	 * 
	 **/
	public String getResponseStatus() {

		// Reads the status the most recent web service call left in the session.
		return mySession.getResponseStatus();
	}

	/**
	 * 
	 * Method Name : getResponseMessage
	 * 
	 * Description : To get ResponseMessage
	 * 
	 * @return String
	 * 
	 **/
	public String getResponseMessage() {

		return mySession.getResponseMessage();
	}

	/**
	 * Rows show each response map's "Ageing" and "Value"; the row position later chooses the
	 * ageing code.
	 */
	private class ListAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> myHashMap;

		public ListAdapter(ArrayList<HashMap<String, String>> myDashBoardResponse) {
			this.myHashMap = myDashBoardResponse;
		}

		public int getCount() {
			return myHashMap.size();
		}

		public Object getItem(int position) {

			// Neither getItem nor getItemId is used by this screen's click handling, which works
			// from the position.
			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View MyView = convertView;

			try {

				// Recycled rows are reused; only new ones are inflated.
				if (convertView == null) {
					MyView = ((LayoutInflater) myContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.layout_dashboard_pageing, parent,
									false);
				}

				LinearLayout aLayout = (LinearLayout) MyView
						.findViewById(R.id.screen_dash_board_LAY_MAIN);
				TextView aTextTitle = (TextView) MyView
						.findViewById(R.id.layout_dash_board_TXT_paging_title);
				TextView aTextValue = (TextView) MyView
						.findViewById(R.id.layout_dash_board_TXT_paging_value);

				HashMap<String, String> aMapData = myHashMap.get(position);
				aTextTitle.setText(aMapData.get("Ageing"));
				aTextValue.setText(aMapData.get("Value"));

				// The listener is attached on each bind so it captures the current row position.
				aLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View aView) {

						try {
							// To avoid accessing list item when record are not
							// there.
							String aPendingRecord = ((TextView) aView
									.findViewById(R.id.layout_dash_board_TXT_paging_value))
									.getText().toString();
							// A row whose value reads "0" shows an alert instead of sending a
							// request.
							if (aPendingRecord.equals("0")) {
								TIMRAlertDialogSingleButton
										.showAlert(myContext, "TI MyRaksha",
												"No Records found", false);
							} else {
								onListClickListener(position);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return MyView;
		}

	}

	private void onListClickListener(int aId) {
		if (myNetworkManager.isInternetOn(myContext)) {
			// Row 0 maps to "O", 1 to "T", 2 to "R"; any other position does nothing.
			switch (aId) {
			case 0:
				getComplainceData("O");
				break;
			case 1:
				getComplainceData("T");
				break;
			case 2:
				getComplainceData("R");
				break;

			default:
				break;
			}
		} else {
			TIMRAlertDialogSingleButton.showAlert(myContext,
					"Network Error",
					"Network is not available. Please try again later", false);
		}
	}

	/**
	 * Filtered reload for a legislation id and type code; unlike the full reload it never touches
	 * isRefresh.
	 */
	private class asynTaskForSearchedData extends
			AsyncTask<Void, Void, Void> {

		private ProgressDialog myProgressDialog;
		private String aStatus = "", aLegislationId = "", aStatusMessage = "",
				aAFR = "";

		private asynTaskForSearchedData(String aLegislationId, String aAFRStr) {
			this.aLegislationId = aLegislationId;
			this.aAFR = aAFRStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new ProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new ProgressDialog.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							myasynTaskForSearchedData.cancel(true);
						}
					});
			myProgressDialog.setMessage("Please wait...");
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Get dashboard data for the selected legislation and type
				myDashBoardResponse = myWebServices.getSearchedDashboardData(
						mySession.getEmpID(), aLegislationId, aAFR);
				// Get status and status message
				aStatus = getResponseStatus();
				aStatusMessage = getResponseMessage();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before the status is handled so a retry's new progress dialog is not left
			// paired with this one.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			if (aStatus.equals("1")) {
				// The label is changed only here, after a successful search.
				myLegislationTxt.setText("Legislation - " + myLegislationStr);
				myListView.setAdapter(new ListAdapter(myDashBoardResponse));
				setNoOfLoopExecutedCount(false);
			} else if (aStatus.equals("0")) {
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"TI MyRaksha", aStatusMessage, false);

			} else {
				if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					// The retry reads the activity fields, which equal this task's arguments
					// unless the filter changed in the meantime.
					searchDashBoardData(myLegislationIdStr, myAFRStr);
				} else {
					setNoOfLoopExecutedCount(false);
					// Id 2 makes TryAgain repeat the search with the current fields.
					showAlert(
							myContext,
							"Network Error",
							"The Network request has time out click retry to try again or cancel.",
							false, 2);
				}
			}

		}
	}

	/**
	 * Fetches the first page of compliance rows for the stored filter and ageing id and opens the
	 * listing screen with them.
	 */
	private class asynTaskGetComplaincedata extends
			AsyncTask<Void, Void, Void> {

		private ProgressDialog myProgressDialog;
		private String aStatus = "", aLegislationId = "", aEmpId = "",
				myAFRStr = "", aAgeingID = "", aPageNumber = "",
				aItemPerPage = "", aStatusMessage = "";

		public asynTaskGetComplaincedata(String empID,
				String aLegislationIdStr, String aAFRStr, String aAgeingID,
				String aPageNumber, String aItemPerPage) {

			this.aEmpId = empID;
			this.aLegislationId = aLegislationIdStr;
			this.myAFRStr = aAFRStr;
			this.aAgeingID = aAgeingID;
			this.aPageNumber = aPageNumber;
			this.aItemPerPage = aItemPerPage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new ProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new ProgressDialog.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							myasynTaskGetComplaincedata.cancel(true);
						}
					});
			myProgressDialog.setMessage("Please wait...");
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Get compliance data
				myDashBoardResponse = myWebServices.getComplainceData(aEmpId,
						aLegislationId, myAFRStr, aAgeingID, aPageNumber,
						aItemPerPage, "");
				// Get status and status message
				aStatus = getResponseStatus();
				aStatusMessage = getResponseMessage();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Hide progress dialog.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}

			if (aStatus.equals("1")) {
				// setting blank search string
				mySession.putSearchString("");
				// Open the listing screen with the data
				startActivity(new Intent(myContext, TIMRListingDocActivity.class)
						.putExtra("hashMap", myDashBoardResponse));
			} else if (aStatus.equals("0")) {
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"TI MyRaksha", aStatusMessage, false);
			} else {
				if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					// Retries go through getComplainceData again, which stores page "1" and the
					// same filter before rebuilding the task.
					getComplainceData(mySession.getAgeingId());
				} else {
					setNoOfLoopExecutedCount(false);
					// Id 3 makes TryAgain repeat the compliance request with the session's ageing
					// id.
					showAlert(
							myContext,
							"Network Error",
							"The Network request has time out click retry to try again or cancel.",
							false, 3);
				}
			}
		}
	}

	public void startAlarmForFileUpload() {

		// The session flag keeps repeated successful loads from starting the upload alarm again.
		if (!mySession.getAlarmStatusForFileUploading()) {
			myAlarmManager.startAlarmForFileUpload();

		}
	}

	public void startAlarmForClearingStatusDetails() {

		// Same guard for the status-clearing alarm, which runs on every resume.
		if (!mySession.getAlarmStatusForFileDeleting()) {
			myAlarmManager.startAlarmForClearingStatusDetails();
		}
	}

	/**
	 * Lists legislation names from the "Legislation" key in list order, so a dialog position
	 * equals the list index.
	 */
	private class CustomAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> myHashMap;

		public CustomAdapter(ArrayList<HashMap<String, String>> legislationList) {
			this.myHashMap = legislationList;
		}

		@Override
		public int getCount() {
			return myHashMap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View MyView = convertView;
			if (convertView == null) {
				MyView = ((LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_dlg_dash_board_inner, parent,
								false);
			}

			TextView aText = (TextView) MyView
					.findViewById(R.id.layout_dlg_dash_board_TXT_Legis);
			aText.setText(myHashMap.get(position).get("Legislation"));
			return MyView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			// Making footer back button invisible
			ImageButton aBackImgBtn = (ImageButton) findViewById(R.id.layout_footer_IMGBTN_back);
			aBackImgBtn.setVisibility(View.INVISIBLE);

			// registering footer home button listener
			ImageButton aHomeImgBtn = (ImageButton) findViewById(R.id.layout_footer_IMGBTN_home);
			// The home button and the header logo both run a full reload; their listeners are set
			// again on each resume.
			aHomeImgBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {

					getDashBoardData(mySession.getEmpID());

				}
			});
			// registering header myraksha logo listener
			ImageView aHomeImg = (ImageView) findViewById(R.id.layout_header_myraksha_IMG);
			aHomeImg.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {

					getDashBoardData(mySession.getEmpID());

				}
			});

			// start alarm for clearing status details
			startAlarmForClearingStatusDetails();

			// Each return to the screen starts with the full retry budget.
			setNoOfLoopExecutedCount(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// Back key opens
															// the options menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For back the superclass is not called, so its default back handling is not started
			// and the options menu opens instead.
			openOptionsMenu();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
