/*
 * Produces today's date as text. getCurrentDate reads the day, month and year from the default
 * calendar and joins them as day-month-year. ConvertIntoDateFormat then parses that text with one
 * pattern and reformats it with another.
 */
package com.ti.timyraksha.utilities;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <h6>
 * TIMRCurrentDate.java returns current date for getCurrentDate()
 * 
 * </h6>
 */
public class TIMRCurrentDate {

	// FUNCTION RETURN CURRENT DATE
	public static String getCurrentDate() {

		Calendar aCalendar = Calendar.getInstance();
		/** Current date store in a variable **/
		int aYear = aCalendar.get(Calendar.YEAR);
		// For day 5 and month index 2, the built text is 5-3- followed by the year; the dd-MM-yyyy
		// pattern still parses single digits, and dd-MMM-yy turns it into 05, the short month name
		// and the last two year digits.
		int aMonth = aCalendar.get(Calendar.MONTH);
		int aDay = aCalendar.get(Calendar.DATE);

		// month from 0 to 11.
		return ConvertIntoDateFormat(new StringBuilder()
				// Month is 0 based, just add 1
				.append(aDay).append("-").append(aMonth + 1).append("-").append(aYear), "dd-MM-yyyy", "dd-MMM-yy");
	}

	/**
	 * Month names in the output follow the device's default locale, since neither formatter is
	 * given one; an empty string is the starting result.
	 */
	private static String ConvertIntoDateFormat(StringBuilder aSelectedDate, String FromDate, String ToDate) {
		String aDate = "";
		SimpleDateFormat curFormater = new SimpleDateFormat(FromDate);
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(aSelectedDate.toString());
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("TI", e.getMessage().toString());
		}
		SimpleDateFormat postFormater = new SimpleDateFormat(ToDate);

		try {
			aDate = postFormater.format(dateObj);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
			Log.e("TI", e.getMessage().toString());
		}
		return aDate;
	}
}
