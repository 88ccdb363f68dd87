/*
 * Lets a teacher pick class sections and hands the choice back to the caller as an activity
 * result. onCreate forces an English configuration, builds the screen and starts the section
 * request, whose reply fills sectionLocations and the list adapter. AddRes and RemoveRes keep two
 * parallel lists of selected ids and names in step, and Done packs those lists into the result
 * before finishing. Cancel finishes without setting a result, and the positions used by AddRes and
 * sendBackResult(int) refer to sectionLocations, so they are only meaningful after a successful
 * load.
 */
package com.fenvedex.bareecteacher;

import adapter.Adapter_Teacher_Section_Location;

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

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;

public class TeacherSectionActivity extends AppCompatActivity {
    ListView lv;
    /**
     * Selected section master ids; sectionlistName holds the matching display names at the same
     * indexes, which RemoveRes depends on.
     */
    ArrayList<String> sectionlist = new ArrayList<String>();
    ArrayList<String> sectionlistName = new ArrayList<String>();
    /**
     * Last position given to AddRes, returned by the no-argument sendBackResult; it stays 0 when
     * nothing was added.
     */
    int sec_list_pos;
    TeacherSectionActivity sectionActivity;
    public MyApplication app;
    /**
     * Null until the success callback runs, so anything indexing it before the reply, or after a
     * failed or skipped request, has no data.
     */
    ArrayList<Location> sectionLocations;
    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    Typeface custom_fontbold, custom_fontnormal;
    public Adapter_Teacher_Section_Location adapter;
    TextView text1, text2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Resources res = this.getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        // The configuration is always set to English here, even though AddRes can still choose
        // Arabic names from the saved language.
        Locale locale = new Locale("en");
        // On N and later the locale list and its default are set; from JELLY_BEAN_MR1 setLocale is
        // used; older releases assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            conf.setLocale(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        else {
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        // The layout is inflated only after the configuration update, so its strings resolve
        // against the English locale.
        setContentView(R.layout.custom_section);
        sectionActivity = this;
        app = (MyApplication) this.getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(sectionActivity);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user; only the request callbacks or onDestroy
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        lv = (ListView) findViewById(R.id.list);
        Button btnDone = (Button) findViewById(R.id.btnDone);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackResult();
                finish();
            }
        });
        callSectionApi();

    }
    public void callSectionApi() {
        // With no connection nothing is requested or shown, so the list stays empty and
        // sectionLocations stays null.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSection(new retrofit.Callback<SectionResponseBean>() {
                public void success(SectionResponseBean sectionlist, Response response) {
                    progressDialog.dismiss();
                    sectionLocations = new ArrayList<>();
                    // Each SectionBean becomes a Location carrying its master id, parent id,
                    // English name and Arabic name.
                    for (SectionBean s : sectionlist.getInfo()) {
                        Location section = new Location(s.getClass_section_master_id(), s.getParent_id(), s.getClass_section_name(),s.getClass_section_name_ar());
                        sectionLocations.add(section);
                    }
                    // A new adapter is built for every reply, and it is given this activity as
                    // well as the loaded locations.
                    adapter = new Adapter_Teacher_Section_Location(sectionActivity, sectionLocations);
                    lv.setAdapter(adapter);
                }
                // On failure the dialog is simply closed, so the screen shows an empty list.
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Unlike AddRes, this always appends the English name, and it sets the result without
     * finishing the activity.
     */
    public void sendBackResult(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        sectionlist.add(sectionLocations.get(position).getMaster_id());
        sectionlistName.add(sectionLocations.get(position).getName());
        bundle.putStringArrayList("selectedSection", this.sectionlist);
        bundle.putStringArrayList("selectedSectionName", this.sectionlistName);
        bundle.putInt("selectedSectionPosition",position);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }


    /**
     * With nothing selected, Done still returns RESULT_OK with two empty lists and position 0.
     */
    public void sendBackResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectedSection", this.sectionlist);
        bundle.putStringArrayList("selectedSectionName", this.sectionlistName);
        bundle.putInt("selectedSectionPosition",sec_list_pos);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    /**
     * Repeated calls are not deduplicated: adding position 2 twice stores its id and name twice.
     */
    public void AddRes(int sec_list_pos) {
        sectionlist.add(sectionLocations.get(sec_list_pos).getMaster_id());
        LanguageHelper lh = new LanguageHelper(this);
        String languageset = lh.getSavedLanguage();
        // The Arabic name is used only when the saved language is exactly "Arabic"; any other
        // value selects the English name.
        if(languageset.equals("Arabic")){
            sectionlistName.add(sectionLocations.get(sec_list_pos).getName_ar());
        }
        else{
            sectionlistName.add(sectionLocations.get(sec_list_pos).getName());
        }

        this.sec_list_pos = sec_list_pos;
    }

    public void RemoveRes(String sec_id) {
        Log.v("IndexVal",""+sectionlist. indexOf(sec_id));
        Log.v("IndexVal",""+sectionlistName. indexOf(sec_id));
        // The id must already be selected, because indexOf returns -1 for a missing id and
        // remove(-1) throws; when an id appears more than once, only its first occurrence is
        // removed, together with the name at the same index.
        int index_val = sectionlist. indexOf(sec_id);
        sectionlist.remove(index_val);
        sectionlistName.remove(index_val);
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
