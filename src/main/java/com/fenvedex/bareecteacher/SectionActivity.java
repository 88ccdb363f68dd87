/*
 * Shows a list of class sections fetched from the remote service and hands the chosen one back to
 * the calling screen as an activity result. onCreate forces English resources, builds the progress
 * dialog and the two buttons, then calls callSectionApi. When the reply arrives, callSectionApi
 * turns each SectionBean into a Location and gives the list to the adapter. Res(position) stores
 * the chosen section's id, display name and position in fields. Done packs those fields through
 * sendBackResult() and finishes, while Cancel finishes without setting a result.
 */
package com.fenvedex.bareecteacher;

import adapter.Adapter_Section_Location;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import datamodel.Location;
import datamodel.SectionBean;
import datamodel.SectionResponseBean;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;

public class SectionActivity extends AppCompatActivity{
	public MyApplication app;
	public Adapter_Section_Location adapter;
	public ConnectionDetector conDec;
	ListView lv;
	TextView text1, text2;
	Button cancelbtn, donebtn;
	/**
	 * Null until the first successful reply; every position used by Res and sendBackResult(int) is
	 * an index into this list, matching the adapter rows built from it.
	 */
	ArrayList<Location> sectionLocations;
	Typeface custom_fontbold, custom_fontnormal;
	ProgressDialog progressDialog;
	/**
	 * Filled by Res and read by sendBackResult(), so Done returns whatever Res stored last.
	 */
	String selected_sec,selected_sec_name;
	int selected_sec_pos;
	SectionActivity sectionActivity;
	public static String sectionId, sectionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Writes "en" into the resource configuration before any view is inflated; the three
		// branches follow API levels, since LocaleList needs N and setLocale needs JELLY_BEAN_MR1,
		// with the public locale field used below that.
		Resources res = getResources(); // Change locale settings in the app.
		Configuration conf = res.getConfiguration();
		Locale newLocale = new Locale("en");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			conf.setLocale(newLocale);
			LocaleList localeList = new LocaleList(newLocale);
			LocaleList.setDefault(localeList);
			conf.setLocales(localeList);
			res.updateConfiguration(conf, res.getDisplayMetrics());
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				conf.setLocale(newLocale);
				res.updateConfiguration(conf, res.getDisplayMetrics());
			}
			else {
				conf.locale = newLocale;
				res.updateConfiguration(conf, res.getDisplayMetrics());
			}
		}


		// Runs after the locale change so the layout resolves its strings against the forced
		// English configuration.
		setContentView(R.layout.custom_section);

		sectionActivity = SectionActivity.this;
		app = (MyApplication) getApplicationContext();
		conDec = new ConnectionDetector(getApplicationContext());

		// Custom Fonts
		custom_fontbold = Typeface.createFromAsset(
				getAssets(), "fonts/avenir-next-bold.ttf");
		custom_fontnormal = Typeface.createFromAsset(
				getAssets(), "fonts/avenir-next-regular.ttf");


		// Not cancelable, so only the service callbacks or onDestroy take it down.
		progressDialog = new ProgressDialog(sectionActivity);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));

		lv = (ListView) findViewById(R.id.list);
		cancelbtn = (Button) findViewById(R.id.btn_cancel);
		donebtn = (Button) findViewById(R.id.btnDone);

		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No setResult here, so the caller receives RESULT_CANCELED.
				finish();
			}
		});

		donebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result must be set before finish() for the caller to receive it.
				sendBackResult();
				finish();
			}
		});

		callSectionApi();

	}

	public void callSectionApi(){
		// When offline nothing is requested and no dialog appears, so the list stays empty.
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();
			app.bareecService.doGetSection(new Callback<SectionResponseBean>() {
				@Override
				public void success(SectionResponseBean sectionInfo, Response response) {
					Log.v("Response", response.toString());
					progressDialog.dismiss();
					// A fresh list per reply, with the adapter rebuilt below, keeps list positions
					// and adapter rows in step.
					sectionLocations = new ArrayList<Location>();
					for (SectionBean info : sectionInfo.getInfo()) {
						// Arguments are master id, parent id, English name, Arabic name; Res reads
						// them back through getMaster_id, getName and getName_ar, so this order
						// must hold.
						Location sectionlocation = new Location(
								info.getClass_section_master_id(),
								info.getParent_id(),
								info.getClass_section_name(),
								info.getClass_section_name_ar());

						sectionLocations.add(sectionlocation);
					}
					adapter = new Adapter_Section_Location(sectionActivity,
							sectionLocations);
					lv.setAdapter(adapter);
				}

				@Override
				public void failure(RetrofitError error) {
					// A failed request only removes the dialog; the list is left as it was.
					progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Builds the result straight from a list position and always uses the English name, unlike
	 * Res, which picks by language; it does not finish the activity.
	 */
	public void sendBackResult(int position) {

		Intent returnIntent = new Intent();
		Bundle b = new Bundle();

		// These three keys are the same in both overloads, so the caller reads one format either
		// way.
		b.putString("selectedSection", sectionLocations.get(position).getMaster_id());
		b.putString("selectedSectionName", sectionLocations.get(position).getName());
		b.putInt("selectedSectionPosition", position);
		returnIntent.putExtras(b);
		setResult(Activity.RESULT_OK, returnIntent);

	}

	public void sendBackResult() {

		Intent returnIntent = new Intent();
		Bundle b = new Bundle();

		b.putString("selectedSection", selected_sec);
		b.putString("selectedSectionName", selected_sec_name);
		b.putInt("selectedSectionPosition", selected_sec_pos);
		returnIntent.putExtras(b);
		setResult(Activity.RESULT_OK, returnIntent);

	}


	public void Res(int position){
		// Example: with saved language "Arabic", position 2 stores the third Location's master id,
		// its Arabic name and 2.
		selected_sec=sectionLocations.get(position).getMaster_id();
		LanguageHelper lang=new LanguageHelper(SectionActivity.this);
		String selectedLanguage=lang.getSavedLanguage();
		// Only the exact string "Arabic" selects the Arabic name; any other saved value falls to
		// English.
		if(selectedLanguage.equals("Arabic")){
			selected_sec_name= sectionLocations.get(position).getName_ar();
		}else{
			selected_sec_name=sectionLocations.get(position).getName();
		}
		selected_sec_pos=position;
	}

	@Override
	protected void onDestroy() {
		// A dialog still up would outlive its window, and a late reply could not dismiss it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
