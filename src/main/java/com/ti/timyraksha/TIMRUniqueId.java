package com.ti.timyraksha;

import android.content.Context;
import android.text.format.Time;

import com.ti.timyraksha.utilities.TIMRDeviceIMEINumber;

/**This class is used to generate the unique id*/
public class TIMRUniqueId {

	/**
	 * Builds the id from the device id followed by day, month, year and the time as hour, minute
	 * and second. For example 5 March gives "5" and "2", since month counts from 0. Fields are not
	 * zero padded, so two different times can yield the same string.
	 */
	public static String mobileAppUniqueId(Context myContext){
		   Time today = new Time(Time.getCurrentTimezone());
		   today.setToNow();
		   String aDeviceIDStr = TIMRDeviceIMEINumber.getDeviceIMEINumber(myContext);
		   String aDateTimeStr = aDeviceIDStr+String.valueOf(today.monthDay)+String.valueOf(today.month)+ String.valueOf(today.year)+today.format("%k%M%S");  
		   // Removes spaces, including the one %k puts before an hour below 10.
		   aDateTimeStr = aDateTimeStr.trim().replace(" ", "");
           return aDateTimeStr;
	}
}
