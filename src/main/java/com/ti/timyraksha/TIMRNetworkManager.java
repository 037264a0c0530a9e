package com.ti.timyraksha;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**This class is used to check whether internet is available or not*/
public class TIMRNetworkManager {

	/**
	 * Checks network types 0 and 1; true when either is connected or connecting, otherwise false.
	 */
	public boolean isInternetOn(Context inApplicationContext) {
		boolean aResult = false;
		ConnectivityManager aConnecMan = (ConnectivityManager) inApplicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (aConnecMan.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
				|| aConnecMan.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING
				|| aConnecMan.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING
				|| aConnecMan.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
			aResult = true;
		} else if (aConnecMan.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
				|| aConnecMan.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
			aResult = false;
		}
		return aResult;
	}
}
