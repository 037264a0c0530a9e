/*
 * Splash screen that waits DELAY_TIME milliseconds, then opens login or dashboard depending on the
 * stored login status. If the database file at the app's database path cannot be opened, a bundled
 * raw resource is first copied there on a background task. The timer and the copy task meet
 * through isSplashScreenLoadedTimeOut: whichever ends later starts the next screen. Both callbacks
 * run on the main thread, so they cannot interleave.
 */
package com.ti.timyraksha.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TIMRWelcomeActivity extends Activity implements TIMRCommonValues
{
	private String TAG = TIMRWelcomeActivity.class.getSimpleName();
	
	/**
	 * Delay in milliseconds for postDelayed; 3000 keeps the splash up for three seconds.
	 */
	private long DELAY_TIME 								= 3000;
	/* Instance of the context */
	private Context myContext 									= this;

	/* Db helper instance */
	private TIMRDBHelper myDBHelper;


	/*DB Initialization*/
	private String myDBFileName;
	private static int DB_RAW_RESOURCES_ID=R.raw.myraksha;
	/**
	 * Set by the timer only while the copy is still running; it tells onPostExecute to open the
	 * next screen itself.
	 */
	private  boolean isSplashScreenLoadedTimeOut = false;
	private  boolean isDBPresent = true;

	/*DB loading Task Initialization*/
	private DBInsert myDBLoadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_mr_welcome_screen);

		myDBFileName = myContext.getDatabasePath("myraksha_db.db").toString();

		if(!isDBExist(myDBFileName))
		{
			Log.d(TAG,"NOT PRESENT & Started async task");
			isDBPresent = false;
			myDBLoadTask = new DBInsert();
			myDBLoadTask.execute();
		}
		else 
		{
			Log.d(TAG,"DB PRESENT");  
		}

		Handler aHoldScreen = new Handler();
		aHoldScreen.postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				if(isDBPresent)
				{
					startShowScreen();
				}
				else
				{
					checkAsynStatus();
				}
			}
		}, DELAY_TIME);
	}

	void checkAsynStatus() 
	{
		// AsyncTask reports RUNNING until its onPostExecute has run. A copy that is done but not
		// yet delivered therefore still sets the flag here, so the next screen opens exactly once.
		if(myDBLoadTask.getStatus()==AsyncTask.Status.RUNNING)
		{
			Log.d("TRW DB STATUS", "DB LOADING IS IN PROGRESS...");
			isSplashScreenLoadedTimeOut = true;
		}
		else
		{
			Log.d("TRW DB STATUS", "DB LOADING FINISHED WHILE SPLASH SCREEN HANDLER CALL");
			startShowScreen();
		}
	}

	private void startShowScreen() 
	{

		/*Instance for TIMRDBHelper */
		myDBHelper = new TIMRDBHelper(myContext);

		if(!myDBHelper.getLoginStatus())
		{
			myContext.startActivity(new Intent(myContext,TIMRLoginActivity.class));
			finish();
		}
		else
		{
			myContext.startActivity(new Intent(myContext,TIMRDashBoardActivity.class));
			finish();
		}

	}

	/**
	 * Method which checks for the DB file present or not
	 * @param aDBFileName
	 * @return true if the database could be opened
	 */
	private boolean isDBExist(String aDBFileName)
	{
		boolean aStatus = false;
		try 
		{
		  // openDatabase throws SQLiteException for a missing or unreadable file, which leaves the
		  // result false; a database that does open is closed at once, because only its presence
		  // is tested.
		  SQLiteDatabase aCheck = SQLiteDatabase.openDatabase(aDBFileName, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		  if(aCheck != null)
		  { 
			  aStatus = true;
		  }
		  else
		  {
			  aStatus = false;
		  }
	        if(aStatus){aCheck.close();}

	    } 
	    catch(SQLiteException e)
	    {       
	    }
	   return aStatus;
	}

	/**
	 * Method which construct the DB file from the Raw Resources
	 */
	public void constructNewFileFromResources()
	{

		try 
		{
			// The copy goes to the folder of the getDatabasePath location checked in onCreate, so
			// it is found there on the next start.
			String appDatabaseDirectory = new File(myDBFileName).getParent();
			File aMyDir    = new File(appDatabaseDirectory);
			aMyDir.mkdir();
			OutputStream dos = new FileOutputStream(appDatabaseDirectory+"/"+"myraksha_db.db");
			InputStream  dis = getResources().openRawResource(DB_RAW_RESOURCES_ID);
			// The copy reads 1028 bytes at a time until read returns -1; a 3000-byte resource, for
			// example, could be written as 1028, 1028 and 944 bytes.
			byte[] buffer=new byte[1028];
			int aLength;
			while((aLength = dis.read(buffer))>0)
			{
				dos.write(buffer, 0, aLength);
			}

			dos.flush();
			dos.close();
			dis.close();
		} 
		catch (Exception e) 
		{
			// Failures are only printed; onPostExecute still runs and the next screen opens
			// anyway.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if(myDBHelper != null)
		{
			myDBHelper.close();
		}
	}
	
	
	class DBInsert extends AsyncTask<Void, Void, Long>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();	
		}
		@Override
		protected Long doInBackground(Void... arg0)
		{
			constructNewFileFromResources();
			return null;
		}
		@Override
		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			Log.d("SPLASH","Completed" +result);
			if(isSplashScreenLoadedTimeOut)
			{
				Log.d("TRW DB STATUS", "DB LOADED AFTER SPLASH SCREEN TIME OUT");
				startShowScreen();
			}
			else
			{
				Log.d("TRW DB STATUS", "DB LOADED BEFORE SPLASH SCREEN TIME OUT");
			}
		}
	}	
}
