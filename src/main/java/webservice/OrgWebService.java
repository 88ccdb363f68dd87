/*
 * Sends the device token held in MyCommon to a REST endpoint as a POST parameter, and returns true
 * only when the JSON reply's "Results" string is "1". Malformed URLs, I/O failures and JSON errors
 * are printed and give false instead of being thrown.
 */
package webservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

import postweb.QWebService;

import utils.MyCommon;

public class OrgWebService {
	
	public static boolean getDeviceRegistration(Context con){
		boolean val=false;
		String registrationId=MyCommon.deviceToken;
		// A "bareec.org.url" system property, when set, replaces the default service address.
		String url=System.getProperty("bareec.org.url", MyCommon.MAIN_URL + "RestServices/RestService.svc/");
		String httpResponse = null;
		Bundle par = new Bundle();
		par.putString("RegistrationId", registrationId);

		try {
			httpResponse = QWebService.openUrl("POST", url, par);
			Log.e("RESPONSE ==", httpResponse);
			System.out.println("The response is-------"+registrationId);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		// A request that failed leaves httpResponse null, so that case and an empty body both
		// return false without parsing.
		if (httpResponse != null && !httpResponse.equals("")) {
			boolean registered=false;
			try {
				JSONObject obj = new JSONObject(httpResponse);
				 String result=obj.getString("Results").toString();
				 if(result.equals("1"))
					 registered=true;
				 else
					 registered=false;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (registered) {
				val=true;
			} else {
				val=false;
			}
		}else val=false;
		return val;
	}
}
