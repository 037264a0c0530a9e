/*
 * Schedules and cancels alarms that start TIMRAlarmSerice for logout, pending file upload and
 * status clearing, each marked by a "flag" extra and its own request code (0, 1 or 2). Each start
 * method creates its PendingIntent with FLAG_CANCEL_CURRENT, so a new schedule replaces the
 * earlier one for that request code. The logout and upload stop methods rebuild an intent with the
 * same request code so AlarmManager.cancel matches the scheduled alarm. TIMRSession supplies the
 * logout delay and stores the upload and clearing alarm status.
 */
package com.ti.timyraksha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class TIMRAlarmManager implements TIMRCommonValues {
	public final String TAG = TIMRAlarmManager.class.getSimpleName();
	/**
	 * Context from the constructor, used to reach the alarm service and to open TIMRSession.
	 */
	private Context mycontext;
	private TIMRSession mySession;
	
	
	// constructor with parameter
	
	public TIMRAlarmManager(Context aCtx){
		this.mycontext = aCtx;
	}
	
	
	// start the logout alarm
	
	public void startAlarm(){
		Log.i(TAG, "Alarm Started For Logout");
		// A new session is opened on each call, so the latest stored logout time is read.
		mySession = new TIMRSession(mycontext);
		AlarmManager aAlarmManagerForLogout;
		aAlarmManagerForLogout=(AlarmManager)mycontext.getSystemService(Context.ALARM_SERVICE);
		Intent aIntentForLogout = new Intent(mycontext, TIMRAlarmSerice.class);
		aIntentForLogout.putExtra("flag", "LogoutIntent");
        PendingIntent aPendingIntentForLogout = PendingIntent.getService(mycontext, 0, aIntentForLogout,PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTimeInMillis(System.currentTimeMillis());
        // One-shot alarm: getLogoutTime is added to the current time in milliseconds, so a value
        // of 300000 fires five minutes from now.
        aAlarmManagerForLogout.set(AlarmManager.RTC_WAKEUP,aCalendar.getTimeInMillis()+mySession.getLogoutTime(),aPendingIntentForLogout);
	}
	
	
	// stop the logout alarm
	
	public void stopAlarm(){
		AlarmManager aAlarmManagerForLogout;
		aAlarmManagerForLogout=(AlarmManager)mycontext.getSystemService(Context.ALARM_SERVICE);
		Intent aIntentForLogout = new Intent(mycontext, TIMRAlarmSerice.class);
		aIntentForLogout.putExtra("flag", "LogoutIntent");
        // Intent matching ignores extras, so request code 0 and the service class are what let
        // cancel find the logout alarm.
        PendingIntent aPendingIntentForLogout = PendingIntent.getService(mycontext, 0, aIntentForLogout, 0);
        aAlarmManagerForLogout.cancel(aPendingIntentForLogout);
	}
	
	
	// start the file upload alarm
	
	public void startAlarmForFileUpload(){
		Log.i(TAG, "Alarm Started To Upload Pending file");
		mySession = new TIMRSession(mycontext);
		// The upload status is saved as true before the alarm is scheduled.
		mySession.putAlarmStatusForFileUploading(true);
		// Get the alarm manager
		AlarmManager aAlarmManagerForUpload=(AlarmManager)mycontext.getSystemService(Context.ALARM_SERVICE);
		// Define the parameter of Intent service which will be call by service
		Intent aIntentForFileUpload = new Intent(mycontext, TIMRAlarmSerice.class);
		aIntentForFileUpload.putExtra("flag", "UploadIntent");
		// start a service, repeating every ten minutes
        PendingIntent aPendingIntentForUpload = PendingIntent.getService(mycontext, 1, aIntentForFileUpload,PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTimeInMillis(System.currentTimeMillis());
        // The first run is immediate, then it repeats every 600000 ms, which is ten minutes.
        aAlarmManagerForUpload.setRepeating(AlarmManager.RTC_WAKEUP,aCalendar.getTimeInMillis(),600000L,aPendingIntentForUpload);
	}
	
	
	// stop the file upload alarm
	
	public void stopAlarmForFileUpload(){
		Log.i(TAG, "Alarm Stopped To Upload Pending file");
		mySession = new TIMRSession(mycontext);
		// The upload status is cleared before the alarm with request code 1 is cancelled.
		mySession.putAlarmStatusForFileUploading(false);
		AlarmManager aAlarmManagerForFileUpload=(AlarmManager)mycontext.getSystemService(Context.ALARM_SERVICE);
		Intent aIntentForFileUpload = new Intent(mycontext, TIMRAlarmSerice.class);
		aIntentForFileUpload.putExtra("flag", "UploadIntent");
        PendingIntent aPendingIntentForFileUpload = PendingIntent.getService(mycontext, 1, aIntentForFileUpload, 0);
        aAlarmManagerForFileUpload.cancel(aPendingIntentForFileUpload);
	}
	
	// start the file deleting alarm

	
	public void startAlarmForClearingStatusDetails(){
		Log.i(TAG, "Alarm Started To Clear Status Details");
		mySession = new TIMRSession(mycontext);
		// Saves the deleting status as true for this alarm.
		mySession.putAlarmStatusForFileDeleting(true);
		// Get the alarm manager
		AlarmManager aAlarmManagerForClearStatusDetails=(AlarmManager)mycontext.getSystemService(Context.ALARM_SERVICE);
		// Define the parameter of Intent service which will be call by service
		Intent aIntentClearStatusDetails = new Intent(mycontext, TIMRAlarmSerice.class);
		aIntentClearStatusDetails.putExtra("flag", "StatusIntent");
		// start a service, first after three days and then every three days
        PendingIntent aPendingIntentForClearStatusDetails = PendingIntent.getService(mycontext, 2, aIntentClearStatusDetails,PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTimeInMillis(System.currentTimeMillis());
        // 259200000 ms is 72 hours, so the first run comes three days from now and then repeats
        // every three days.
        aAlarmManagerForClearStatusDetails.setRepeating(AlarmManager.RTC_WAKEUP,aCalendar.getTimeInMillis()+ 259200000L,259200000L,aPendingIntentForClearStatusDetails);
	}
	
	
		
}
