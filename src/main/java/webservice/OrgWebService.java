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
		String res=MyCommon.deviceToken;
		String url=System.getProperty("bareec.org.url", MyCommon.MAIN_URL + "RestServices/RestService.svc/");
		String httpResponse = null;
		Bundle par = new Bundle();
		par.putString("RegistrationId", res);

		try {
			httpResponse = QWebService.openUrl("POST", url, par);
			Log.e("RESPONSE ==", httpResponse);
			System.out.println("The response is-------"+res);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		if (httpResponse != null && !httpResponse.equals("")) {
			boolean s=false;
			try {
				JSONObject obj = new JSONObject(httpResponse);
				 String s1=obj.getString("Results").toString();
				 if(s1.equals("1"))
					 s=true;
				 else
					 s=false;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (s) {
				val=true;
			} else {
				val=false;
			}
		}else val=false;
		return val;
	}
}
