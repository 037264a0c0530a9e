/*
 * Shows the terms page in a WebView and records the user's answer in the local database. Accepting
 * checks the network, then calls the acceptance-mail web service on a background task and reads
 * the result status and message from the session: "1" stores accept and login status and opens the
 * dashboard, "0" shows the server message, and any other value retries automatically up to a limit
 * before offering a retry dialog. Declining, or pressing back when the WebView has no earlier
 * page, stores decline and returns to login. The retry count is a static field in
 * TIMRGlobalConstant, reset on each onResume.
 */
package com.ti.timyraksha.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRNetworkManager;
import com.ti.timyraksha.TIMRSession;
import com.ti.timyraksha.utilities.TIMRAlertDialogSingleButton;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;
import com.ti.timyraksha.utilities.TIMRWebServices;

public class TIMRTermsActivity extends Activity implements TIMRCommonValues
{
	private Context myContext = this;
	
	/* Class instance */
	private TIMRDBHelper 				myDBHelper;
	/**
	 * Supplies the terms URL for the WebView and, after each acceptance call, the response status
	 * and message.
	 */
	private TIMRSession 				mySession;
	private TIMRWebServices 			myWebServices;
	private TIMRNetworkManager 			myNetworkManager;
	
	/*Background Task*/
	private asynTaskToSendMail 			myasynTaskToSendMail;
	
	
	/*Widget Initialization*/
	private WebView 					myWebView;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ti_mr_terms_screen);
		
		classAndWidgetInitialize();
	}
	
	
	private void classAndWidgetInitialize() 
	{
		myDBHelper	= new TIMRDBHelper(myContext);
		myWebServices = new TIMRWebServices(myContext);
		mySession =  new TIMRSession(myContext);
		myNetworkManager =  new TIMRNetworkManager();
		
		myWebView 	= (WebView) findViewById(R.id.screen_terms_and_conditions_WV_descriptions);
		loadTermsAndConditions();
	}

	private void loadTermsAndConditions() 
	{
		// JavaScript is enabled for the loaded page, and overview mode fits a wide page to the
		// screen width on load.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(false);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		
		// Stays up until onPageFinished fires; later navigations inside the WebView call dismiss
		// again on the already closed dialog.
		final ProgressDialog aprogressDialog = new ProgressDialog(myContext);
		aprogressDialog.setMessage("Please wait...");
		aprogressDialog.show();
		
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("onPageFinished @@@@@@", "#######");
				aprogressDialog.dismiss();
			}
		});
		// The page shown is whatever URL the session holds at this point.
		myWebView.loadUrl(mySession.getTermContent());
		myWebView.setFocusableInTouchMode(true);
		myWebView.requestFocus();
		myWebView.setOnKeyListener(new View.OnKeyListener() 
		{
			@Override
			public boolean onKey(View vw, int keyCode, KeyEvent event) 
			{
				
				boolean aIsConditionExecuted = false;
				// Back first steps back through the WebView history, once a press (on key down); the
				// key is passed on to onKeyDown only when there is no page to go back to.
				if((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && myWebView.canGoBack()) 
				{
					myWebView.goBack();
					aIsConditionExecuted = true;
				}
				return aIsConditionExecuted;
			}
		});
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
		boolean aIsConditionExecuted = false;
		/*Handle if it is back button is clicked*/
        if((keyCode == KeyEvent.KEYCODE_BACK)) 
        {
        	// Back reaches here only when the WebView had no earlier page, and it declines at
        	// once, without the confirmation that the Decline button asks for.
        	goBack();
		}
		else
		{
			aIsConditionExecuted =  super.onKeyDown(keyCode, event);
		}
        return aIsConditionExecuted;
	
	}
	
	private void goBack() 
	{
		// Decline is stored before leaving; the login screen opens with CLEAR_TOP and NEW_TASK,
		// and this activity finishes.
		myDBHelper.storeTermsAndConditionStatus("decline");
		/*Redirect to Login Activity*/
		Intent aIntent =	new Intent(myContext,TIMRLoginActivity.class);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(aIntent);
        finish();
	}
	
	
	/** Called when the decline is Clicked */
	public void decline(View aView) 
	{
		 // Yes runs the same decline path as the back key; No only closes the dialog and leaves
		 // the terms on screen.
		 AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
		 builder.setMessage("Are you sure want to decline?");
		 builder.setTitle("Decline Confirmation");
		 builder.setIcon(android.R.drawable.ic_dialog_alert);
		 builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int id) 
		     {
		    	goBack();
		     }
		 });
		 builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		 {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		
		builder.show();
	}
		
	public void accept(View aView) 
	{
		onAcceptTerms();
	}
	
	private void onAcceptTerms()
	{
			// The network is checked before every attempt, automatic retries included; when it is
			// off, the alert is shown and the retry count is left unchanged.
			if (myNetworkManager.isInternetOn(myContext))
			{
				myasynTaskToSendMail = new asynTaskToSendMail();
				myasynTaskToSendMail.execute();
				
			} 
			else 
			{
				TIMRAlertDialogSingleButton.showAlert(myContext,
						"Network Error",
						"Network is not available. Please try again later",
						false);
			}
	}
	
	
	/**
	 * true adds one automatic retry to the static count; false resets it to 0.
	 */
	public void setNoOfLoopExecutedCount(boolean aStatus) 
	{
		if (aStatus == true) 
		{
			TIMRGlobalConstant.myNoOfLoopExecutedCount++;
		} 
		else 
		{
			TIMRGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	public int getNoOfLoopExecutedCount() 
	{
		return TIMRGlobalConstant.myNoOfLoopExecutedCount;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Each return to the front starts the automatic-retry count again from zero.
		setNoOfLoopExecutedCount(false);
	}
	
	
	public int getNoOfLoopExecutionCount() 
	{
		return TIMRGlobalConstant.myNoOfLoopExecutionCount;
	}
	
	public void showAlert(Context aCtx, String aTitle, String aContentToShow,
			Boolean aStatus) 
	{
		try 
		{
			final AlertDialog aDialog = new AlertDialog.Builder(aCtx).create();
			aDialog.setTitle(aTitle);
			aDialog.setMessage(aContentToShow);

			/* Choose correct icon depending on presence or absence of errors */
			aDialog.setIcon(aStatus ? R.drawable.alert_dialogue_success
					: R.drawable.alert_dialogue_fail);
			
			// TryAgain starts a new attempt through onAcceptTerms, with a fresh network check; the
			// count was reset before this dialog appeared, so the full number of automatic retries
			// is available again.
			aDialog.setButton("TryAgain", new DialogInterface.OnClickListener() 
			{	
				public void onClick(DialogInterface aInterface, int which) 
				{
					onAcceptTerms();
					aDialog.cancel();

				}
			});
			
			aDialog.setButton2("Cancel", new DialogInterface.OnClickListener() 
			{

				public void onClick(DialogInterface aInterface, int which) 
				{
					aDialog.cancel();
				}
			});
			aDialog.show();

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	
	/*Redirect to Dashboard*/
	public void gotoDashBoard() 
	{
		// Accept and login status are both written before the dashboard starts; finishing removes
		// the terms screen from the back stack.
		myDBHelper.storeTermsAndConditionStatus("accept");
		myDBHelper.storeLoginStatus("login");
		Intent aIntent = new Intent(myContext,TIMRDashBoardActivity.class);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aIntent);
		finish();
	}
	
	
	/*
	 * Getting the status function
	 */
	public String getResponseStatus()
	{
		return mySession.getResponseStatus();
	}
	
	/*
	 * Getting the status message function
	 */
	public String getResponseMessage()
	{
		return mySession.getResponseMessage();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		try 
		{	
			if(myDBHelper != null)
			{
				myDBHelper.close();
			}
			
		} 
		catch (Exception e) 
		{
			
			e.printStackTrace();
		}
	}
	
	
	
	/*AsyncTask Class*/
	private class asynTaskToSendMail extends AsyncTask<Void, Void, Void>
	{

		private ProgressDialog myProgressDialog;
		/**
		 * Both start empty, so if the web service call throws, the status matches neither "1" nor
		 * "0" and the retry branch handles it like a timeout.
		 */
		private String aStatus = "";
		private String aStatusMessage = "";
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			myProgressDialog = new ProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					// Cancelling the dialog cancels the task; onPostExecute then does not run, so
					// there is no navigation and no retry, and the count keeps its value.
					myasynTaskToSendMail.cancel(true);
				}
			});
			myProgressDialog.setMessage("Please wait...");
			myProgressDialog.show();
		}
	
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try 
			{
				// Status and message are read from the session once this call returns, still on
				// the worker thread.
				myWebServices.getSendAcceptanceMail();
				aStatus = getResponseStatus();
				aStatusMessage = getResponseMessage();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) 
		{
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
			
			/*If success in getting the response from the server for the terms and condition*/
			if(aStatus.equals("1"))
			{
				/*Direct to the dashboard screen*/
				gotoDashBoard();
			}
			else if(aStatus.equals("0"))
			{
				TIMRAlertDialogSingleButton.showAlert(myContext,"TI MyRaksha",aStatusMessage,false);
			}
			else
			{
				/*Check if it is under the Looping Execution Count*/
				if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) 
				{
					setNoOfLoopExecutedCount(true);
					/*Send the acceptance again*/
					onAcceptTerms();
				}
				else
				{
					setNoOfLoopExecutedCount(false);
					/*Show the network time out message*/
					showAlert(myContext, "Network Error",
							"The Network request has time out click retry to try again or cancel.", false);
				}
			}
		
		}
	
	}

}
