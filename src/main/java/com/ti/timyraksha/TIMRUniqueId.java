package com.ti.timyraksha;

import android.content.Context;
import android.text.format.Time;

import com.ti.timyraksha.utilities.TIMRDeviceIMEINumber;

import java.util.Locale;

/**This class is used to generate the unique id*/
public class TIMRUniqueId {

	/**
	 * Builds the id from the device id followed by day, month, year and the time as hour, minute
	 * and second. For example 5 March gives "05" and "02", since month counts from 0. Day and month
	 * are zero padded, so two different dates cannot yield the same string.
	 */
	public static String mobileAppUniqueId(Context myContext){
		   Time today = new Time(Time.getCurrentTimezone());
		   today.setToNow();
		   String aDeviceIDStr = TIMRDeviceIMEINumber.getDeviceIMEINumber(myContext);
		   String aDateTimeStr = aDeviceIDStr+String.format(Locale.US, "%02d%02d", today.monthDay, today.month)+ String.valueOf(today.year)+today.format("%k%M%S");  
		   // Removes spaces, including the one %k puts before an hour below 10.
		   aDateTimeStr = aDateTimeStr.trim().replace(" ", "");
           return aDateTimeStr;
	}
}
