package com.ti.timyraksha;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**This class is used to maintain the session  */
public class TIMRSession implements TIMRCommonValues{

	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor mySharedPreferencesEditor;
	
	public TIMRSession(Context aContext){
			       mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		           mySharedPreferencesEditor = mySharedPreferences.edit();
   }
	
	/**This is used to set the logout timer*/
	public void putLogoutTime(int aLogoutTime){
	        	// Stored in milliseconds, while the caller passes minutes; for example 5 is stored
	        	// as 300000. Large inputs overflow int.
	        	mySharedPreferencesEditor.putInt("LogoutTime", aLogoutTime * 60000);
	        	mySharedPreferencesEditor.commit();
 	}
	
	/**This is used to return the logout timer*/
	public int getLogoutTime(){
		// Returns 0 when no logout time has been stored.
		int aLogoutTime = 0;
		return mySharedPreferences.getInt("LogoutTime", aLogoutTime);
	}
	
	/**This is used to set the response message*/
	public void putResponseMessage(String aResponseMsg){
 	      	mySharedPreferencesEditor.putString("ResponseMessage", aResponseMsg);
 	      	mySharedPreferencesEditor.commit();	
	}
	
	/**This is used to return the response message*/
	public String getResponseMessage(){
    	 String aResponseMsg = "";
    	  return mySharedPreferences.getString("ResponseMessage", aResponseMsg);
    }
	
	/**This is used to set Employee ID*/
	public  void  putEmpID(String aEmpID){
	        	mySharedPreferencesEditor.putString("EmpID", aEmpID);
	        	mySharedPreferencesEditor.commit();
      }
	
	/**This is used to return Employee ID*/
	public String getEmpID(){
    	    String aEmpID = "";
    	    return mySharedPreferences.getString("EmpID", aEmpID);
     }
	
	/**This is used to set Employee Name*/
	public void putEmpName(String aEmpName){
 	      	mySharedPreferencesEditor.putString("EmpName", aEmpName);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used to return Employee Name*/
	
	public String getEmpName(){
    	 String aEmpName = "";
    	  return mySharedPreferences.getString("EmpName", aEmpName);
    }
	
	/**This is used to set Response Status*/
	public void putResponseStatus(String aResponseStatus){
 	      	mySharedPreferencesEditor.putString("ResponseStatus", aResponseStatus);
 	      	mySharedPreferencesEditor.commit();  
	}
	
	/**This is used to return Response Status*/
	public String getResponseStatus(){
      // Defaults to "-1" when nothing has been stored, unlike the other strings, which default to
      // empty.
      String aResponseStatus = "-1";
      return mySharedPreferences.getString("ResponseStatus", aResponseStatus);     
    }	
	
	/**This is used to set Legislation id*/
	public void putLegislationId(String aLegislationId){
 	      	mySharedPreferencesEditor.putString("LegislationId", aLegislationId);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used to return Legislation id*/
	public String getLegislationId(){
      String aLegislationId  = "";
      return mySharedPreferences.getString("LegislationId",aLegislationId);     
    }	
	
	/**This is used to set AFR*/
	public void putAFR(String aAFR){
 	    	mySharedPreferencesEditor.putString("AFR", aAFR);
 	    	mySharedPreferencesEditor.commit();

	}
	
	/**This is used to return AFR*/
	public String getAFR(){
     String aAFR = "";
     return mySharedPreferences.getString("AFR", aAFR);     
    }
	
	/**This is used to set Search String*/
	public void putSearchString(String aSearchString){
 	      	mySharedPreferencesEditor.putString("SearchString", aSearchString);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used to return Search String*/
	public String getSearchString(){
       String aSearchString = "";
       return mySharedPreferences.getString("SearchString", aSearchString);     
    }
	
	/**This is used to set Ageing Id*/
	public void putAgeingId(String aAgeingId){
 	      	mySharedPreferencesEditor.putString("AgeingId", aAgeingId);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used to return Ageing Id*/
	public String getAgeingId(){
        String aAgeingId = "";
        return mySharedPreferences.getString("AgeingId", aAgeingId);     
     }
	
	/**This is used to set Page Number*/
	public void putPageNumber(int aPageNumber){
 	      	mySharedPreferencesEditor.putInt("PageNumber", aPageNumber);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used to return Page Number*/
	public int getPageNumber(){
	 // Page numbering defaults to 1 when unset.
	 int aPageNumber = 1;
	 return mySharedPreferences.getInt("PageNumber", aPageNumber);     
    }
 
	/**This is used to set total page number*/
	public void putTotalPageNumber(String aTotalPageNumber){
 	      	// Stored as a string, unlike the page number, so callers must parse it.
 	      	mySharedPreferencesEditor.putString("TotalPageNumber", aTotalPageNumber);
 	      	mySharedPreferencesEditor.commit();		
	}
	
	/**This is used to return Total Page Number*/
	public String getTotalPageNumber(){
        String aTotalPageNumber = "";
        return mySharedPreferences.getString("TotalPageNumber",aTotalPageNumber);     
     }		
	
	/**This is used to set Alarm status to cancel or start the File uploading*/
	public void putAlarmStatusForFileUploading(boolean aStatus){
 	      	mySharedPreferencesEditor.putBoolean("AlarmStatusForFileUploading",aStatus);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used return Alarm status to cancel or start the File uploading*/
	public boolean getAlarmStatusForFileUploading(){
      // Both alarm flags default to false when unset.
      boolean aAlarmStatus = false;
      return mySharedPreferences.getBoolean("AlarmStatusForFileUploading",aAlarmStatus);    
    }		

	/**This is used to set Alarm status to cancel or start the File Deleting*/
	public void putAlarmStatusForFileDeleting(boolean aStatus){
 	      	mySharedPreferencesEditor.putBoolean("AlarmStatusForFileDeleting",aStatus);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used return Alarm status to cancel or start the File Deleting*/
	public boolean getAlarmStatusForFileDeleting(){
      boolean aAlarmStatus = false;
      return mySharedPreferences.getBoolean("AlarmStatusForFileDeleting",aAlarmStatus);      
    }		
	
	/**This is used to set term status*/
	public void putTermStatus(String aTermStatus){
 	      	mySharedPreferencesEditor.putString("TermStatus",aTermStatus);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used get the term status*/
	public String getTermStatus(){
      String aTermStatus = "";
      return mySharedPreferences.getString("TermStatus",aTermStatus);	
    }
	
	
	/**This is used to set term content*/
	public void putTermContent(String aTermContent){
 	      	mySharedPreferencesEditor.putString("TermContent",aTermContent);
 	      	mySharedPreferencesEditor.commit();
	}
	
	/**This is used get the term content*/
	public String getTermContent(){
    String aTermContent = "";
    return mySharedPreferences.getString("TermContent",aTermContent);	
  }


}
