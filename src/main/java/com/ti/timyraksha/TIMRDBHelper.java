/*
 * Stores and reads app state in a local SQLite file, "myraksha_db.db": the terms and login flags,
 * a list of legislation entries, and one row per added document with its upload status. Every
 * method works on the single handle myDb, which the constructor opens and which close() and open()
 * end and renew. The inner SQLiteOpenHelper's create and upgrade hooks are empty, so the queries
 * assume their tables already exist in the file. Read methods turn cursors into booleans or into
 * lists of string maps whose keys match what the store methods expect. Each method catches SQLite
 * errors, logs them and falls back to false, an empty list or no change.
 */
package com.ti.timyraksha;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class TIMRDBHelper implements TIMRCommonValues{
	/**
	 * Shared by every method; open() replaces it only when it is null or closed.
	 */
	private SQLiteDatabase myDb;
	private static String TAG = TIMRDBHelper.class.getSimpleName();
	private Context myContext;
	private DataBaseHelper myDataBaseHelper;
	/**
	 * Passed to the helper as the schema version; raising it would run the empty onUpgrade, which
	 * changes nothing in the file.
	 */
	private static int myDATABASE_VERSION = 1;

	public TIMRDBHelper(Context aContext) {
		myContext = aContext;
		myDataBaseHelper = new DataBaseHelper(myContext);
		// Opening here means the file is created or opened at construction; open() reopens it
		// after close().
		myDb = myDataBaseHelper.getWritableDatabase();
	}
	
	/**
	 * Returns this so a caller can write helper.open().someQuery(); an open handle is kept as is.
	 */
	public TIMRDBHelper open() {
        if(myDb == null || !myDb.isOpen()){
            myDb = myDataBaseHelper.getWritableDatabase();
        }
        return this;
    }

	/**
	 * Inner helper that names the database file and version; getWritableDatabase on it creates the
	 * file if absent.
	 */
	public class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			super(context, "myraksha_db.db", null, myDATABASE_VERSION);
			
		}

		/**
		 * Runs only when the file is first created; since it makes no tables, the queries below
		 * would then throw SQLiteException and return their fallback values.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}	
	}
		
	/**Close DB*/
	public void close() {
		 Log.d(TAG, "mySQLiteDatabase Closed");
		    // After this, call open() before using the helper again.
		    myDb.close();
	}
	
	/**This is used to return User Terms and Condition  Status from DB */
	 public boolean getTermsStatus() {
		 // Starts false so that an empty table, a missing column or an error all report not
		 // accepted.
		 boolean isAccepted = false;
		 Log.d(TAG, "Get Terms and condtions Status");
         try {
	        	 String aStatus = "";
	             String aQuery = "SELECT  * FROM  ti_mr_terms_condition"; 
	             Cursor aCursor = myDb.rawQuery(aQuery, null);
	             int aCount = aCursor.getCount();      
	    		 aCursor.moveToFirst();
	    		 if(aCount > 0) {
		    		     // Only the first row counts; with no rows aStatus stays "", so neither
		    		     // branch below matches and the result is false.
		    		     aStatus = aCursor.getString(aCursor.getColumnIndex("terms_status"));
		    	 }
	    		 aCursor.close();
    		 // "accept" gives true; "decline" and any other value leave false, so only that exact
    		 // lowercase text means accepted.
    		 if(aStatus.equals("accept")) {
    			isAccepted = true;
    		}else if(aStatus.equals("decline")) {
    			isAccepted = false;
    		}
    		 
    		 
         }catch(SQLiteException e){
        	 Log.e(TAG, e.getMessage().toString());
        	 isAccepted = false;
         }		 
    	 return isAccepted;
	 }
	 
	 /**This is used to store User Terms and Condition Status  in database*/
	 public void storeTermsAndConditionStatus(String aStatus) {
	       try{
	                // Changes only the row whose terms_id is '1'; if that row is absent nothing is
	                // written and no row is inserted.
	                String aUpadte = "update ti_mr_terms_condition set terms_status=? where terms_id='1'";
	                myDb.execSQL(aUpadte, new Object[]{String.valueOf(aStatus)});
	       }catch(SQLiteException e){
	        	 Log.e(TAG, e.getMessage().toString());
	         }
	 }
	 
	 /**This is used to return Login Status from  DB */
	 public boolean getLoginStatus(){
		 // Same pattern as getTermsStatus: only the first row is read and only the text "login"
		 // yields true.
		 boolean isLoggedIn = false;
		 Log.d(TAG, "Get Login Status");
         try {
	        	 String aStatus = "";
	             String aQuery = "SELECT  * FROM  ti_mr_login_check"; 
	             Cursor aCursor = myDb.rawQuery(aQuery, null);
	             int aCount = aCursor.getCount();      
	    		 aCursor.moveToFirst();
	    		 if(aCount > 0) {
		    		     aStatus = aCursor.getString(aCursor.getColumnIndex("login_status"));
		    	 }
	    		 aCursor.close();
    		 if(aStatus.equals("login")) {
    			isLoggedIn = true;
    		}else if(aStatus.equals("logout")) {
    			isLoggedIn = false;
    		}
         }catch(SQLiteException e){
        	 Log.e(TAG, e.getMessage().toString());
        	 isLoggedIn = false;
         }		 
    	 return isLoggedIn;
	 }
	 
	 /**This is used to store Login Status in DB*/
	 public void storeLoginStatus(String aStatus){
		       try{
		    	        Log.d(TAG,aStatus);
		                // As with the terms status, this updates the single row with login_id '1'
		                // and never inserts one.
		                String aUpadte = "update ti_mr_login_check set login_status=? where login_id='1'";
		                myDb.execSQL(aUpadte, new Object[]{String.valueOf(aStatus)});
		       }catch(SQLiteException e){
		        	 Log.e(TAG, e.getMessage().toString());
		        }
	 }
	 	 
	 /**This is used to store legislation details in database*/
     public void storeLegislation(ArrayList<HashMap<String, String>> aResponseMap){
	    	try{
	    		Log.d(TAG, "Store Legislation in DB");
			    // Each map becomes one new row; existing rows are kept, so clearLegislation must
			    // run first to avoid repeating entries. An exception ends the loop, and rows
			    // already inserted stay.
			    if(aResponseMap.size() > 0){	  
			    	for(int i = 0; i < aResponseMap.size(); i++){
			    		HashMap<String, String> aMap = aResponseMap.get(i);
			    		String aLegislationId = aMap.get("Legislation_Id");
			    		String aLegislation = aMap.get("Legislation");
	                       // Stored as it is: the values are bound as parameters, so an
	                       // apostrophe needs no replacing.
	                       String aInsert = "insert into ti_mr_legislation_list('legislation_id','legislation_content') values(?,?)";
	                       // String.valueOf turns a missing id into the text "null", while a
	                       // missing content value is bound as SQL NULL.
	                       myDb.execSQL(aInsert, new Object[]{String.valueOf(aLegislationId), aLegislation});
			    	}
			    }	 
	    	}catch(SQLException  e){
	    		e.printStackTrace();
	    	}
      }
     
     
     /**This is used to return legislation details from  DB  */
	 public  ArrayList<HashMap<String, String>> getLegislation(){
		 Log.d(TAG, "Get Legislation from DB");
		 // Each row is mapped back under "Legislation_Id" and "Legislation", the same keys
		 // storeLegislation reads, so a stored list comes back in the same shape.
		 ArrayList<HashMap<String, String>>aResponseMap = new ArrayList<HashMap<String, String>>();
		 try{
		             String aQuery = "SELECT  * FROM  ti_mr_legislation_list"; 
		             Cursor aCursor = myDb.rawQuery(aQuery, null);
		    		 aCursor.moveToFirst();
		    		 // On an empty table moveToFirst fails and isAfterLast is already true, so the
		    		 // loop is skipped and an empty list is returned.
		    		 while (aCursor.isAfterLast() == false){
		    			 HashMap<String, String> aMap = new HashMap<String, String>();
		    			 aMap.put("Legislation_Id", aCursor.getString(aCursor.getColumnIndex("legislation_id")));
		    			 String aLegislation  = aCursor.getString(aCursor.getColumnIndex("legislation_content"));
		    			 aMap.put("Legislation", aLegislation);
		    			 aResponseMap.add(aMap);
		    			 aCursor.moveToNext(); 
		    		 }
	    		 	aCursor.close();

		 }catch(SQLException e){
			 e.printStackTrace();
		 }
		 return aResponseMap;
	 }
	 
	 /**This is used to clear the legislation details */
	 public void clearLegislation(){
		 Log.d(TAG, "delete legislation details from DB");
		 try{
			 String aQuery = "DELETE FROM ti_mr_legislation_list";
             // Removes every row but keeps the table.
             myDb.execSQL(aQuery);
		 }catch(SQLiteException e){
        	 Log.e(TAG, e.getMessage().toString());
         } 
	 }
	
	/**This is used to return document details from  DB  */ 
	 public  ArrayList<HashMap<String, String>> getStatusDetails(boolean aFilterable){
		 Log.d(TAG, "Get Status Details from DB");
		 ArrayList<HashMap<String, String>>aResponseMap = new ArrayList<HashMap<String, String>>();
		 try{
			    String aQuery;
			    // When true, only rows with upload status exactly 'Pending' or 'Inprogress' are
			    // returned; when false, all rows are.
			    if (aFilterable == true) {
			    	 aQuery = "SELECT  * FROM  ti_mr_add_doc where upload_status ='Pending' or upload_status ='Inprogress'";	
			    }else {
			         aQuery = "SELECT  * FROM  ti_mr_add_doc";	    	
			    }
               Cursor aCursor = myDb.rawQuery(aQuery, null);
		       aCursor.moveToFirst();
		    		 while (aCursor.isAfterLast() == false){
		    			 // Keys equal the column names, including their spelling, so callers use
		    			 // the same names that storeAddDocDetails writes.
		    			 HashMap<String, String> aMap = new HashMap<String, String>();
		    			 aMap.put("orginal_path", aCursor.getString(aCursor.getColumnIndex("orginal_path")));
		    			 aMap.put("area_agency", aCursor.getString(aCursor.getColumnIndex("area_agency")));
		    			 aMap.put("zip_path", aCursor.getString(aCursor.getColumnIndex("zip_path")));
		    			 aMap.put("file_path", aCursor.getString(aCursor.getColumnIndex("file_path")));
		    			 aMap.put("complaince_id", aCursor.getString(aCursor.getColumnIndex("complaince_id")));
		    			 aMap.put("upload_time", aCursor.getString(aCursor.getColumnIndex("upload_time")));
		    			 aMap.put("license_asset_statute", aCursor.getString(aCursor.getColumnIndex("license_asset_statute")));
		    			 aMap.put("ageing_id", aCursor.getString(aCursor.getColumnIndex("ageing_id")));
		    			 aMap.put("afr_str", aCursor.getString(aCursor.getColumnIndex("afr_str")));
		    			 aMap.put("legislation_id", aCursor.getString(aCursor.getColumnIndex("legislation_id")));
		    			 aMap.put("unique_id", aCursor.getString(aCursor.getColumnIndex("unique_id")));
		    			 aMap.put("date_of_expiry", aCursor.getString(aCursor.getColumnIndex("date_of_expiry")));
		    			 aMap.put("activity_completed_date", aCursor.getString(aCursor.getColumnIndex("activity_completed_date")));		    			 
		    			 aMap.put("date_of_issue", aCursor.getString(aCursor.getColumnIndex("date_of_issue")));
		    			 aMap.put("apply_on_or_before", aCursor.getString(aCursor.getColumnIndex("apply_on_or_before")));
		    			 aMap.put("lic_ref_no", aCursor.getString(aCursor.getColumnIndex("lic_ref_no")));
		    			 aMap.put("remarks", aCursor.getString(aCursor.getColumnIndex("remarks")));
		    			 aMap.put("file_name", aCursor.getString(aCursor.getColumnIndex("file_name")));
		    			 aMap.put("upload_status", aCursor.getString(aCursor.getColumnIndex("upload_status")));
		    			 aResponseMap.add(aMap);
		    			 aCursor.moveToNext(); 
		    		 }
	    		 	aCursor.close();

		 }catch(SQLException e){
			 e.printStackTrace();
		 }
		 return aResponseMap;
	 }
	 
	 /**This is used to check Document Details are available or not*/
	 public boolean isStatusDetailsAvailable(){
		 Log.d(TAG, "Check if any document uploaded before or not");
		 boolean isStatusDetailsAvailable = false;
		 try{
             String aQuery = "SELECT  * FROM  ti_mr_add_doc";	    	
             Cursor aCursor = myDb.rawQuery(aQuery, null);
		     aCursor.moveToFirst();
		     // True when the table has at least one row of any status; an error leaves false.
		     if(aCursor.getCount() > 0){
		    	       isStatusDetailsAvailable = true;
		    }else{
		    	       isStatusDetailsAvailable = false;
             }
		    aCursor.close();
		 }catch(SQLException e){
			 e.printStackTrace();
		 }
		return isStatusDetailsAvailable;
	 }
	 
	 /**This is used to store Add Doc Details in Database*/
	 public void storeAddDocDetails(String myOrginalPath,String myAreaAgency,String myZipPath, String myFilePathStr,String myComplainceIdStr,String aCurrentDate,
				String myLicenseAssetStatuteStr,String ageingId,String afr,String legislationId,String aUniqueId,String myDateOfExpiryStr,String myActivityCompletedDateStr,
				String myDateOfIssueTxtStr,String myApplyOnOrBeforeStr,String myReferenceNoStr,String myRemarksStr,String myFileNameStr,String aUploadStatus){
	       try{
		        Log.d(TAG, "Store Add Document Details in DB");
			    // ContentValues keys are column names; a null argument is stored as SQL NULL.
			    ContentValues values = new ContentValues();
			    values.put("orginal_path", myOrginalPath);
			    values.put("area_agency", myAreaAgency);
			    values.put("zip_path", myZipPath);
			    values.put("file_path", myFilePathStr);
			    values.put("complaince_id", myComplainceIdStr);
			    values.put("upload_time", aCurrentDate);
			    values.put("license_asset_statute", myLicenseAssetStatuteStr);
			    values.put("ageing_id", ageingId);
			    values.put("afr_str", afr);
			    values.put("legislation_id",legislationId );
			    values.put("unique_id",aUniqueId);
			    values.put("date_of_expiry",myDateOfExpiryStr);
			    values.put("activity_completed_date",myActivityCompletedDateStr);
			    values.put("date_of_issue",myDateOfIssueTxtStr);
			    values.put("apply_on_or_before",myApplyOnOrBeforeStr);
			    values.put("lic_ref_no",myReferenceNoStr);
			    values.put("remarks",myRemarksStr);
			    values.put("file_name",myFileNameStr);
			    values.put("upload_status",aUploadStatus);
			    // insert returns the new row id or -1 on failure; the result is not used.
			    myDb.insert("ti_mr_add_doc", null, values);
		    }catch(SQLException e){
			     e.printStackTrace();	
		    }
 	   }
	 
	 /**This is used to update Add Doc Details in Database*/
	 public void updateAddDocDetails(String aStatus,String aUniqueId,String aUploadDate){
	       try{
		    	    Log.d(TAG, aStatus);
		                // The bound values follow the placeholders in order (status, time, id);
		                // every row sharing the unique id is updated, and an unknown id changes
		                // nothing.
		                String aUpadte = "update ti_mr_add_doc set upload_status=?, upload_time =? where unique_id=?";
		                myDb.execSQL(aUpadte, new Object[]{String.valueOf(aStatus), String.valueOf(aUploadDate), String.valueOf(aUniqueId)});
		    }catch(SQLiteException e){
		        	 Log.e(TAG, e.getMessage().toString());
		    }
	  }
	 
	 /**This is used to delete the document details that have the given upload status*/
	 public void clearAddDocDetails(String aStatus){
	       try{
		    	    Log.d(TAG, "Delete "+aStatus+" document details");
		            // Deletes every document row whose upload status equals aStatus exactly, for
		            // example all 'Pending' rows.
		            myDb.delete("ti_mr_add_doc", "upload_status=?", new String[]{aStatus});
		    }catch(SQLiteException e){
		        	 Log.e(TAG, e.getMessage().toString());
		    }
	  }

	 /**This is used to run the given statements to clear the database*/
	 public void deleteDataBase(ArrayList<String> aStringsofTableName){
	       try{
		    	    Log.d(TAG, "Delete Data base");
                    // Each string is run as a full SQL statement, in list order; the first failing
                    // statement stops the loop, and those before it stay applied.
                    for(int aPosition = 0; aPosition < aStringsofTableName.size(); aPosition++) {
                          myDb.execSQL(aStringsofTableName.get(aPosition));
                    }
		    }catch(SQLiteException e){
		        	 Log.e(TAG, e.getMessage().toString());
		    }
	  }
	 
	 /**This is used to check whether any files have the given upload status*/
	 public boolean isUploadPending(String aFilter){
		 boolean isfileNotUploaded;
		 try{
		            Log.d(TAG, "Check Whether any files are not uploaded");
		            String aQuery = "SELECT  * FROM  ti_mr_add_doc where upload_status =?";	    	
		            // Counts rows whose status equals aFilter; with two 'Pending' rows and aFilter
		            // "Pending" the count is 2, the count is logged and the result is true.
		            Cursor aCursor = myDb.rawQuery(aQuery, new String[]{String.valueOf(aFilter)});
		            int aPendingFile = aCursor.getCount();
		            if(aPendingFile > 0) {
		            	  isfileNotUploaded = true;
		            	  Log.i(TAG+"Pending File Count",aPendingFile+"");
		            } else {
		            	isfileNotUploaded = false;	
		            }
		            aCursor.close();
		 }catch(SQLiteException e){
			    // A failed query reports no matching files rather than throwing.
			    isfileNotUploaded = false;
		        Log.e(TAG, e.getMessage().toString());
	     }
		 return isfileNotUploaded;
	  }
}
