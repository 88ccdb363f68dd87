/*
 * Runs before any activity, and screens reach its bareecService by casting
 * getApplicationContext(). It also offers its own reachability check.
 */
package utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import retrofit.RestAdapter;
import service.BareecService;

/**
 * The app's Application: holds the Retrofit service that every screen calls, built at the
 * server's URL (MyCommon.MAIN_URL), and restores the stored session id after a restart.
 */
public class MyApplication extends Application{

	public BareecService bareecService;

	@Override
	public void onCreate() {
		super.onCreate();
		// The session id is restored before the service is built, so screens read it from MyCommon
		// on their first launch.
		MyCommon.sessionid = new LanguageHelper(this).getPreference(this, "sessionid");
		bareecService = new RestAdapter.Builder().setEndpoint(MyCommon.MAIN_URL).build()
				.create(BareecService.class);
	}
	
	/**
	 * Stops at the first connected Wi-Fi network, or mobile network of known subtype. Any other
	 * network type resets the flag to false, so [Wi-Fi disconnected, Ethernet connected] returns
	 * false.
	 */
	public boolean checkNetworkRechability() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.this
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
