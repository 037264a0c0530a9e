package com.ti.timyraksha.utilities;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * <h6>
 * TIMRDeviceIMEINumber.java returns DeviceId for getDeviceIMEINumber()
 * 
 * </h6>
 */
public class TIMRDeviceIMEINumber {

	// FUNCTION RETURN DEVICE_ID
	public static String getDeviceIMEINumber(Context myContext) {
		// Requires a context that can supply the telephony service.
		TelephonyManager aTelephonyManager = (TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId is called twice, once for the log and once for the result.
		// String.valueOf logs "null" for a device without one, as Log refuses a null message.
		Log.i("IMEI Nmber", String.valueOf(aTelephonyManager.getDeviceId()));
		return aTelephonyManager.getDeviceId();
	}
}
