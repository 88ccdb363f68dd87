package com.fenvedex.bareecteacher;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class BareecT extends Application{
	
	/**
	 * Returns true only if some Wi-Fi network, or some mobile network with a known subtype, is
	 * connected. The loop stops at the first such entry, so later entries cannot reset the result.
	 */
	public boolean checkNetworkRechability() {
		ConnectivityManager connectivityManager = (ConnectivityManager) BareecT.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
		Boolean netAvailable = false;
		for (NetworkInfo netInfo : networkInfo) {
			int type = netInfo.getType();
			int subtype = netInfo.getSubtype();
			if (type == ConnectivityManager.TYPE_WIFI) {
				netAvailable = netInfo.isConnected();
				if (netAvailable)
					break;
			} else if (type == ConnectivityManager.TYPE_MOBILE
					&& subtype != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
				{
					netAvailable = netInfo.isConnected();
					if (netAvailable)
						break;
				}
			} else
				netAvailable = false;
		}
		return netAvailable;

	}
}
