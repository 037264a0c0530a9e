package com.ti.timyraksha.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRAlarmManager;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRNetworkManager;
import com.ti.timyraksha.TIMRSession;
import com.ti.timyraksha.utilities.TIMRAlertDialogSingleButton;
import com.ti.timyraksha.utilities.TIMRFolderMaintanence;
import com.ti.timyraksha.utilities.TIMRGlobalConstant;
import com.ti.timyraksha.utilities.TIMRHideSoftKeyboard;
import com.ti.timyraksha.utilities.TIMRWebServices;

/**
 * Login screen. It verifies the Username and Password with the web service.
 */
public class TIMRLoginActivity extends Activity implements TIMRCommonValues,View.OnClickListener {

	//Life Cycle
	private Context myContext = this;

	//Widgets
	private EditText myUserNameEdt, myPasswordEdt;
	/**
	 * Filled from the fields by getEditTextValues just before validation, and reset to empty by
	 * clearAllValues so validation never sees null.
	 */
	private String myUserNameStr, myPasswordStr;
	private ToggleButton myShowPasswordTgBtn;
	private RelativeLayout myShowPasswordLay;
	
	//Class Objects
	private TIMRWebServices myWebServices;
	/**
	 * Holds the newest login task; the progress dialog's cancel listener cancels whatever task
	 * this field points to, including a retry started from onPostExecute.
	 */
	private asynTaskToLogin myasynTaskToLogin;
	private TIMRNetworkManager myNetworkManager;
	private TIMRSession mySessoin;
	private TIMRDBHelper myDBHelper;
	private TIMRAlarmManager myAlarmManager;

	/**
	 * This is Called when the activity is first created.
	 * @param savedInstanceState This is a reference to a Bundle object that is passed into
	 * the onCreate method of every Android Activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// widgetInitialize must run before clearAllValues and hideSoftKeyBoard, because both use
		// views found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_login_screen);
		widgetInitialize();
		classInitialize();
		hideSoftKeyBoard();
		clearAllValues();
	}
	
	/**
	 * <p>Call to start Alarm Service</p>
	 */
	private void startAlarm() {
		myAlarmManager.startAlarm();
	}

	/**
	 * <p>Call hide the Soft key board</p>
	 */
	private void hideSoftKeyBoard() {
		TIMRHideSoftKeyboard aKeyBoarhide = new TIMRHideSoftKeyboard();
		aKeyBoarhide.setupUI(findViewById(R.id.screen_login_LAY_MAIN),this);
	}

	/**
	 * This function initialize the objects which going to use in this class
	 */
	private void classInitialize() {
		myDBHelper = new TIMRDBHelper(myContext);
		myNetworkManager = new TIMRNetworkManager();
		myWebServices = new TIMRWebServices(myContext);
		mySessoin = new TIMRSession(myContext);
		myAlarmManager = new TIMRAlarmManager(myContext);
	}

	/**
	 * This function will initialize the all widgets in UI Screen
	 */
	private void widgetInitialize() {
		myUserNameEdt = (EditText) findViewById(R.id.screen_login_username_EDT);
		myPasswordEdt = (EditText) findViewById(R.id.screen_login_password_EDT);
		myShowPasswordTgBtn = (ToggleButton) findViewById(R.id.screen_login_show_password_TG); 
		myShowPasswordLay = (RelativeLayout) findViewById(R.id.screen_login_show_password_LAY);
		myShowPasswordLay.setOnClickListener(this);
		myShowPasswordTgBtn.setOnClickListener(this);
	}

	/**
	 * <p>Called wherever user clicks on SignIn button.</p>
	 */
	public void login(View aView) {
		login();
	}

	/**
	 * Shows or hides the password. 1: the layout was clicked, so the toggle is flipped too;
	 * 2: the toggle itself was clicked.
	 */
	private void showPassword(int aStatus) {
		// Case 1 flips the toggle itself and then applies the matching mode; case 2 only follows
		// the state the toggle already switched to. Any other value does nothing.
		switch (aStatus) {
		case 1:
			if(myShowPasswordTgBtn.isChecked()) {
				myShowPasswordTgBtn.setChecked(false);
				myPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				myShowPasswordTgBtn.setChecked(true);
				myPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		case 2:
			if(myShowPasswordTgBtn.isChecked()) {
				myPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				myPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called login button of the alert dialogue.
	 */
	private void login() {
		// The connectivity check runs before the fields are read, so with no network the stored
		// strings keep their previous values.
		if(myNetworkManager.isInternetOn(myContext)) {
			getEditTextValues();
			if(validateTheFields()) {
				myasynTaskToLogin = new asynTaskToLogin();
				myasynTaskToLogin.execute();
			}
		} else {
			TIMRAlertDialogSingleButton.showAlert(myContext,"Network Error","Network is not available. Please try again later",false);
		}
	} 

	/**
	 * Called validate the values as it should not empty. and return
	 * by the function.
	 */
	private boolean validateTheFields() {
		boolean isValid = false;
		// Only empty input is rejected; a username or password of spaces passes and is sent as it
		// is.
		if(myUserNameStr.length() == 0) {
			TIMRAlertDialogSingleButton.showAlert(myContext, "Login error", "Please enter user name",false);
		} else if(myPasswordStr.length() == 0) {
			TIMRAlertDialogSingleButton.showAlert(myContext, "Login error", "Please enter password",false);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Called get the Edit text values and return
	 * by the function.
	 */
	private void getEditTextValues() {
		myUserNameStr = myUserNameEdt.getText().toString();
		myPasswordStr = myPasswordEdt.getText().toString();

	}

	/**
	 * <p>Increments the number of executed login retries, or resets it to 0.</p>
	 * @param aStatus true to increment, false to reset
	 */
	public void setNoOfLoopExecutedCount(boolean aStatus) {
		// The counter is a static field in TIMRGlobalConstant, so it is shared by every instance
		// of this screen and survives the activity being recreated.
		if (aStatus) {
			TIMRGlobalConstant.myNoOfLoopExecutedCount++;
		} else {
			TIMRGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	public int getNoOfLoopExecutedCount() {
		return TIMRGlobalConstant.myNoOfLoopExecutedCount;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts the automatic retry budget from zero.
		setNoOfLoopExecutedCount(false);
	}

	public int getNoOfLoopExecutionCount() {
		return TIMRGlobalConstant.myNoOfLoopExecutionCount;
	}

	/**
	 * This function used to show the Alert message to the user
	 * @param aCtx
	 * @param aTitle
	 * @param aContentToShow
	 */
	public void showAlert(Context aCtx, String aTitle, String aContentToShow,Boolean aStatus) {
		try {
			final AlertDialog aDialog = new AlertDialog.Builder(aCtx).create();
			aDialog.setTitle(aTitle);
			aDialog.setMessage(aContentToShow);
			aDialog.setIcon(aStatus ? R.drawable.alert_dialogue_success : R.drawable.alert_dialogue_fail);
			// The retry button runs the full login path again, including the network check and
			// field validation, not just the background task.
			aDialog.setButton("TryAgain", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int which) {
					login();
					aDialog.cancel();
				}
			});
			aDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aInterface, int whichButton) {
					aDialog.cancel();
				}
			});
			aDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clear all entries in the login screen.
	 */
	private void clearAllValues() {
		// Both the widgets and the cached strings are cleared, so an empty string is never
		// mistaken for a stale value later.
		myUserNameEdt.setText("");
		myUserNameStr = "";
		myPasswordEdt.setText("");
		myPasswordStr = "";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// The helper is created in onCreate, so it is null only if onCreate failed before
			// classInitialize ran.
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Back button sends the user to the home screen.
	 * </p>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the home screen instead of finishing, so this activity stays in the back
			// stack. Returning false tells the system the key was not consumed.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			myContext.startActivity(intent);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	//Async Task for Login
	/**
	 * This class perform the operation of connecting to the web service and getting responses via asyntask
	 */
	private class asynTaskToLogin extends AsyncTask<Void, Void, Void> {

		private ProgressDialog myProgressDialog;
		/**
		 * Stays "" if the web call throws, which sends onPostExecute into the retry branch.
		 */
		private String aStatus="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new ProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the task means onPostExecute is skipped, so a cancelled login
					// shows no result and starts no retry.
					myasynTaskToLogin.cancel(true);    	
				}
			});

			myProgressDialog.setMessage("Authenticating...");
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.i("UserName", myUserNameStr);
				myWebServices.getLoginResponse(myUserNameStr,myPasswordStr);
				// The service call is expected to store its outcome in the session; the status is
				// read back from there, not from a return value.
				aStatus = mySessoin.getResponseStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();

			// "1" means success, "0" a rejected login showing the server message, "-1" a rejection
			// that also wipes the local app folder. Any other value, including "" after an
			// exception, counts as a timeout.
			if(aStatus.equals("1")) {
				startAlarm();
				clearAllValues();
				// A term status of "0" sends the user to the terms screen first; the login status
				// is only stored on the dashboard path.
				if(mySessoin.getTermStatus().equals("0")){
					startActivity(new Intent(myContext,TIMRTermsActivity.class));
					finish();
				}else{
					myDBHelper.storeLoginStatus("login");
					startActivity(new Intent(myContext,TIMRDashBoardActivity.class));
					finish();
				}
			} else if(aStatus.equals("0")) {
				myPasswordEdt.setText("");
				TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha", mySessoin.getResponseMessage(),false);
			} else if(aStatus.equals("-1")) {
			    clearAllValues();
			    TIMRFolderMaintanence.deleteMyRakshaFolder();
				TIMRAlertDialogSingleButton.showAlert(myContext, "TI MyRaksha", mySessoin.getResponseMessage(),false);
			} else {
				// Retries run silently until the executed count reaches the configured limit. With
				// a limit of 3, one first attempt plus three retries run before the alert appears.
				// The count is reset before the alert so that a manual retry gets a fresh budget.
				if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
					setNoOfLoopExecutedCount(true);
					myasynTaskToLogin = new asynTaskToLogin();
					myasynTaskToLogin.execute();
				} else {
					setNoOfLoopExecutedCount(false);
					showAlert(myContext, "Network Error", "The Network request has time out click retry to try again or cancel.",false);
				}
			}
		}
	}
	
	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
		case R.id.screen_login_show_password_LAY:
			showPassword(1);
			break;
		case R.id.screen_login_show_password_TG:
			showPassword(2);
			break;
		default:
			break;
		}
	}
}
