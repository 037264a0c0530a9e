package com.ti.timyraksha;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**This class is used to check whether internet is available or not*/
public class TIMRNetworkManager {

	/**
	 * Checks the mobile and Wi-Fi networks; true when either is connected or connecting, otherwise false.
	 * A type the device lacks, such as mobile on a Wi-Fi-only tablet, counts as not connected.
	 */
	public boolean isInternetOn(Context inApplicationContext) {
		boolean aResult = false;
		ConnectivityManager aConnecMan = (ConnectivityManager) inApplicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (getState(aConnecMan, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
				|| getState(aConnecMan, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
				|| getState(aConnecMan, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
				|| getState(aConnecMan, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
			aResult = true;
		} else if (getState(aConnecMan, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
				|| getState(aConnecMan, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			aResult = false;
		}
		return aResult;
	}

	/** The state of the network type, or UNKNOWN where the device has no such network. */
	private NetworkInfo.State getState(ConnectivityManager aConnecMan, int aType) {
		NetworkInfo aInfo = aConnecMan.getNetworkInfo(aType);
		return aInfo == null ? NetworkInfo.State.UNKNOWN : aInfo.getState();
	}
}
