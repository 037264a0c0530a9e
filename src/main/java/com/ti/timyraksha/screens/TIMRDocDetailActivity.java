/*
 * Shows the details of one compliance record that arrives in the launching intent under the key
 * "hashMap". TIMRGetArrayFromHashMap turns the map into a list of strings. The first string
 * becomes the heading and the rest fill a fixed six-row list. onCreate builds helpers, then views,
 * then loads data, because loading writes into the views. The submit button passes the same map on
 * to the add-document screen when its "ER" value is "R". The options menu offers logout and the
 * status list, with search hidden.
 */
package com.ti.timyraksha.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRSession;
import com.ti.timyraksha.utilities.TIMRAlertDialogSingleButton;
import com.ti.timyraksha.utilities.TIMRFolderMaintanence;
import com.ti.timyraksha.utilities.TIMRFooterClickListener;
import com.ti.timyraksha.utilities.TIMRGetArrayFromHashMap;
import com.ti.timyraksha.utilities.TIMRLogoutApp;

import java.util.ArrayList;
import java.util.HashMap;

public class TIMRDocDetailActivity extends Activity implements TIMRCommonValues {

	private Context myContext = this;
	private String TAG = TIMRDocDetailActivity.class.getSimpleName();
	/**
	 * Shares its object with the adapter; after setTitle it holds only the body rows, because the
	 * heading string has been removed from index 0.
	 */
	private ArrayList<String> myArrayList = new ArrayList<String>();
	private ListView myListView;
	private TextView myTitleTxt;
	/**
	 * The record read from the intent; it is passed unchanged to TIMRAddDocActivity under the same
	 * "hashMap" key.
	 */
	private HashMap<String, String> myComplainceResponse;
	private TIMRFooterClickListener myFooterClickListener;
	private TIMRDBHelper myDBHelper;
	private TIMRSession mySession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_doc_detail_screen);

		// Must run before getValueFromIntent, because loadListView uses myListView and myTitleTxt,
		// which widgetInitialize fills.
		classInitialize();
		widgetInitialize();
		getValueFromIntent();
		myFooterClickListener.setOnFooterClickListener(myContext, true, true);
	}

	// To start AddDoc screen
	public void onSubmitCompletedEntry(View aView) {
		// The map must contain an "ER" key, since equals is called on the value get returns; only
		// the value "R" lets the user continue.
		if (myComplainceResponse.get("ER").equals("R")) {
			TIMRFolderMaintanence.deleteScannerFolder();
			startActivity(new Intent(myContext, TIMRAddDocActivity.class)
					.putExtra("hashMap", myComplainceResponse));
			// Closing this screen means pressing back on the add-document screen skips past these
			// details.
			finish();
		} else {
			TIMRAlertDialogSingleButton
					.showAlert(myContext, "TI MyRaksha",
							"You are not a responsible person to add document",
							false);
		}
	}

	// Initialize Widgets
	private void widgetInitialize() {
		myListView = (ListView) findViewById(R.id.screen_detailed_dash_board_LV);
		myTitleTxt = (TextView) findViewById(R.id.screen_detailed_dash_board_TXT);
	}

	// initialize Classes
	private void classInitialize() {
		mySession = new TIMRSession(myContext);
		myDBHelper = new TIMRDBHelper(myContext);
		myFooterClickListener = new TIMRFooterClickListener(this);
	}

	// Get value from Intent
	@SuppressWarnings("unchecked")
	private void getValueFromIntent() {
		if (getIntent() != null) {
			myComplainceResponse = (HashMap<String, String>) getIntent()
					.getSerializableExtra("hashMap");
			Log.e(TAG, myComplainceResponse.toString());
		}
		// Runs outside the null check, so it always receives whatever the intent lookup left in
		// the field.
		loadListView(myComplainceResponse);
	}

	// loading DetailedListView
	private void loadListView(HashMap<String, String> aComplainceResponse) {
		myArrayList = TIMRGetArrayFromHashMap
				.getArrayListFromHashMap(aComplainceResponse);
		setTitle();
		myListView.setAdapter(new customListView(myArrayList));
	}

	// setTitle for Listview
	private void setTitle() {
		// Takes index 0 as the heading and then removes it, so the adapter's row 0 is the map's
		// second string. Example: seven strings give one heading and six rows, 0 to 5.
		myTitleTxt.setText(myArrayList.get(0));
		myArrayList.remove(0);
	}

	// CustomListAdapter
	private class customListView extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> myComplainceList;
		{
			inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public customListView(ArrayList<String> aArrayList) {
			myComplainceList = aArrayList;
		}

		@Override
		public int getCount() {
			// The row count is fixed at six whatever the list size, so the list must still hold at
			// least six strings after the heading is removed, or get fails for the missing
			// positions.
			return 6;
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
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so bold set on one
			// row can never carry over to another row.
			convertView = inflater.inflate(
					R.layout.layout_detailed_dashboard_list, parent, false);
			TextView label = (TextView) convertView
					.findViewById(R.id.layout_detailed_dash_board_TXT);

			// Rows 0 and 3, the map's second and fifth strings, are drawn bold.
			if (position == 0 || position == 3) {
				label.setTypeface(null, Typeface.BOLD);
			}
			label.setText(myComplainceList.get(position));
			return convertView;
		}
	}

	//Create Option menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ti_mr_menu, menu);
		// Search has no use on a single record, so its item is hidden here.
		menu.findItem(R.id.ti_mr_menu_search).setVisible(false);
		return true;
	}

	// ON Option menu item selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemSelected = true;
		switch (item.getItemId()) {
		case R.id.ti_mr_menu_logout:
			TIMRLogoutApp.logoutApp(myContext);
			break;
		case R.id.ti_mr_menu_status:
			// The status list opens only when the database reports stored status details;
			// otherwise a "No Records Found" alert is shown.
			if (myDBHelper.isStatusDetailsAvailable()) {
				startActivity(new Intent(myContext, TIMRStatusListActivity.class));
			} else {
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"TI MyRaksha", "No Records Found", false);
			}
			break;
		default:
			isItemSelected = super.onOptionsItemSelected(item);
			break;
		}
		return isItemSelected;
	}

	// Get ResponseStatus from session
	public String getResponseStatus() {
		return mySession.getResponseStatus();
	}

	// get ResponseMessage from session
	public String getResponseMessage() {
		return mySession.getResponseMessage();
	}
}
