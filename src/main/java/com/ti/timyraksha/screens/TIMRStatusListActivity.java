/*
 * Loads upload-status rows from the local database on a background task and shows them in a list,
 * one row per map, with the status text coloured by its value. The rows are kept in the field
 * myStatusResponseFromDB, which the task writes on a worker thread and the click handler reads by
 * list position. A load starts in onCreate and again in every onResume, so on first start two
 * tasks run and whichever finishes last sets the adapter. Tapping a row opens the details screen
 * with that row's map.
 */
package com.ti.timyraksha.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.utilities.TIMRFooterClickListener;
import com.ti.timyraksha.utilities.TIMRLogoutApp;

import java.util.ArrayList;
import java.util.HashMap;

public class TIMRStatusListActivity extends Activity implements TIMRCommonValues 
{
	
	private Context myContext 							= this;
	/**
	 * Holds the most recently started load task; the progress dialog's cancel listener cancels
	 * whatever task this field holds at that moment.
	 */
	private asynTaskForListView myasynTaskForListView;
	
	/*Status Variables*/
	private ArrayList<HashMap<String, String>> myStatusResponseFromDB;
	
	/*Status ListView Variables*/
	private ListView myListView;
	
	/*Database instace*/
	private TIMRDBHelper myDBHelper;
	
	private TIMRFooterClickListener myFooterClickListener;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_status_screen);
		classInitialize();
		widgetInitialize();
		myasynTaskForListView = new asynTaskForListView();
		myasynTaskForListView.execute();
		
		myFooterClickListener.setOnFooterClickListener(myContext, true, true);
		
		// Rows are looked up by position in myStatusResponseFromDB rather than through the
		// adapter, whose getItem returns null.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) 
			{
				
				// The selected row's map is passed as a Serializable extra, as HashMap is
				// Serializable.
				startActivity(new Intent(myContext,TIMRStatusDetailsActivity.class).putExtra("hashMap", myStatusResponseFromDB.get(position)));
				Log.d("Status List", myStatusResponseFromDB.get(position).toString());
			}
		});
		
	}

	private void widgetInitialize() 
	{
		/*Get all the widget references*/
		myListView	= (ListView) findViewById(R.id.screen_list_status_LV);
	
	}

	private void classInitialize() 
	{
		myDBHelper	= new TIMRDBHelper(myContext);
		myFooterClickListener = new TIMRFooterClickListener(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ti_mr_menu, menu);
		// The status and search entries of the shared menu are hidden on this screen; returning
		// true lets the menu show.
		MenuItem aStatusMenuItem = menu.findItem(R.id.ti_mr_menu_status);
		aStatusMenuItem.setVisible(false);
		MenuItem aMenuItem = menu.findItem(R.id.ti_mr_menu_search);
		aMenuItem.setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		boolean aIsConditionExecuted = false;
		switch (item.getItemId()) 
		{
		
		// Logout is handled here and reported as consumed; every other item goes to the platform
		// default.
		case R.id.ti_mr_menu_logout:
			TIMRLogoutApp.logoutApp(myContext);
			aIsConditionExecuted = true;
			break;
		default:
			aIsConditionExecuted =  super.onOptionsItemSelected(item);
			break;
		}
		return aIsConditionExecuted;
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
			boolean aIsConditionExecuted = false;
			// Handle if it is back button is clicked
			if ((keyCode == KeyEvent.KEYCODE_BACK)) 
			{
				// Back does not simply pop this screen: CLEAR_TOP with SINGLE_TOP brings an
				// existing dashboard instance forward and removes everything above it, then this
				// activity finishes.
				Intent aIntent = new Intent(myContext,
						TIMRDashBoardActivity.class);
				aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(aIntent);
				finish();
			} 
			else 
			{
				aIsConditionExecuted = super.onKeyDown(keyCode, event);
			}
			return aIsConditionExecuted;
	
	}
	
	@Override
	protected void onResume() 
	{
		
		// Reloads each time the screen returns to the front; on first start this follows straight
		// after the load begun in onCreate.
		myasynTaskForListView = new asynTaskForListView();
		myasynTaskForListView.execute();
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() 
	{
		myDBHelper.close();
		super.onDestroy();
	}
	
	
	
	/*
	 * ASYNC TASK TO SHOW THE STATUS IN THE LIST
	 * */
	
	
	private class asynTaskForListView extends AsyncTask<Void,Void, Void>
	{
		/**
		 * Made fresh in each task's onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog myProgressDialog;
		
		
		public asynTaskForListView() 
		{
			super();
			
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			myProgressDialog = new ProgressDialog(myContext);
			// Touching outside cannot close the dialog, but the back key still cancels it, which
			// calls cancel(true) on the task; onPostExecute then never runs and the list keeps its
			// previous adapter.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					myasynTaskForListView.cancel(true);
				}
			});
			myProgressDialog.setMessage("Please wait...");
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
				try 
				{
					
					// On any exception the field keeps the rows of the last successful load, or
					// stays null if none has succeeded.
					myStatusResponseFromDB = myDBHelper
							.getStatusDetails(false);
				
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				return null;
		}

		/*
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {

			// An empty result is bound too, so rows removed since the last load leave the list;
			// the list is null only when the query failed before its first result.
			if(myStatusResponseFromDB != null)
			{
				
				myListView.setAdapter(new customListView(myStatusResponseFromDB));
				
			}
			
		
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
			

		}
		
	}
	
	
	/*CUSTOM LIST VIEW*/
	private class customListView extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private ArrayList<HashMap<String, String>> myStatusList;
		
		/**
		 * The adapter keeps its own reference to the list it was built with; what it shows changes
		 * only when onPostExecute sets a new adapter.
		 */
		public customListView(ArrayList<HashMap<String, String>> myStatusResponseFromDB) {super();this.myStatusList = myStatusResponseFromDB;}

		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
		}
		
		public View getCustomView(int position, View convertView, ViewGroup parent) 
		{
			// convertView is not reused, so each call inflates a fresh row; attachToRoot is false
			// because the ListView adds the row itself.
			View row = inflater.inflate(R.layout.layout_status_list_screen,parent, false);
			
			TextView aRefNoTxt = (TextView) row.findViewById(R.id.layout_status_ref_TXT);
			TextView aLicNameTxt = (TextView) row.findViewById(R.id.layout_status_license_statue_TXT);
			TextView aStatusStr = (TextView) row.findViewById(R.id.layout_status_status_TXT);
			TextView aDateStr = (TextView) row.findViewById(R.id.layout_status_date_TXT);
			
			HashMap<String, String> aHashMap = myStatusList.get(position);
			
			aRefNoTxt.setText(aHashMap.get("lic_ref_no"));
			aLicNameTxt.setText(aHashMap.get("license_asset_statute"));
			// "Pending" and "File not found" draw the status in the first colour; every other
			// value uses the second.
			if(aHashMap.get("upload_status").equals("Pending") || aHashMap.get("upload_status").equals("File not found"))
			{
				aStatusStr.setTextColor(Color.parseColor("#e54831"));
			}
			else
			{
				aStatusStr.setTextColor(Color.parseColor("#46c76c"));
			}
			aStatusStr.setText(aHashMap.get("upload_status"));
			aDateStr.setText(aHashMap.get("upload_time"));
			return row;
		}

		@Override
		public int getCount() 
		{
			// An empty list gives a count of 0, so the list shows no rows.
			return myStatusList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			
			return 0;
		}
		
	}
	
}
