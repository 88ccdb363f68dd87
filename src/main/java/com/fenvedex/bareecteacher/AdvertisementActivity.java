/*
 * Serves as the splash screen. It forces English resources, loads advertisement data from the
 * server on a background task, shows one image from it, and then routes the user to the screen for
 * their stored role. With no language saved, two buttons let the user choose one, and the choice
 * triggers the redirect. With a language saved, the buttons stay hidden and the redirect runs on
 * its own, either 4 s after the image step or at once when offline. home_image is written by
 * doInBackground and read by onPostExecute. pDialog is created in onPreExecute and dismissed in
 * onPostExecute or onDestroy.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvedex.bareecteacher.Education.EducationSurveyActivity1;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class AdvertisementActivity extends AppCompatActivity implements View.OnClickListener {

    public ConnectionDetector conDec;
    Context context;
    public MyApplication app;
    /**
     * userid, usertype and is_school_leader are read once in onCreate and decide the target screen
     * in gotoNextActivity.
     */
    String sessionid,userid,type,usertype,is_school_leader;
    CirclePageIndicator mIndicator;
    String[] adsImageArr;

    ViewPager mViewPager;
    private Handler handler;
    private CustomImagePagerAdapter mAdapter;
    private Runnable animateViewPager;
    private static final long ANIM_VIEWPAGER_DELAY = 3000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 3000;
    ArrayList<String> adsImageArrList = new ArrayList<String>();
    boolean stopSliding = false;
    Button engBtn,arbBtn;
    ImageView imgView;
    private ProgressDialog pDialog;
    /**
     * Written on the worker thread by doInBackground and read on the UI thread in onPostExecute.
     * AsyncTask runs the second after the first, so the write is visible there. It stays null when
     * nothing is parsed.
     */
    String home_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Resources are always switched to "en" here, whatever language is saved. N and later also
        // set the default LocaleList, API 17 and later use setLocale, and older versions assign
        // the field.
        Locale newLocale = new Locale("en");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);

            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(newLocale);
            res.updateConfiguration(conf, res.getDisplayMetrics());

        } else {
            conf.locale = newLocale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        setContentView(R.layout.activity_advertisement);
        context = this;

        app = (MyApplication) this.getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());

        sessionid = String.valueOf(MyCommon.sessionid);

        userid = new LanguageHelper(this).getPreference(this,"userid");
        usertype = new LanguageHelper(this).getPreference(this,"usertype");
        type = new LanguageHelper(this).getPreference(this,"Module");

        SharedPreferences sp = getSharedPreferences("Bareec", this.MODE_PRIVATE);
        // Defaults to "0" when the key is absent; gotoNextActivity treats anything but "1" as not
        // a school leader.
        is_school_leader = sp.getString("IsSchoolLeader","0");

        engBtn = (Button) findViewById(R.id.englishButton);
        engBtn.setOnClickListener(this);
        arbBtn = (Button) findViewById(R.id.arabicButton);
        arbBtn.setOnClickListener(this);

        // Both buttons stay hidden once "Arabic" or "English" is saved. In that case onPostExecute
        // moves on by itself after the image loads, or, offline, the check below at once.
        if (new LanguageHelper(this.context).getSavedLanguage().equals("Arabic") || new LanguageHelper(this.context).getSavedLanguage().equals("English")) {
            engBtn.setVisibility(View.GONE);
            arbBtn.setVisibility(View.GONE);
        } else {
            engBtn.setVisibility(View.VISIBLE);
            arbBtn.setVisibility(View.VISIBLE);
        }

        imgView = (ImageView) findViewById(R.id.imgView);


        // Without a connection the task is not started, so neither the image load nor the delayed
        // redirect in onPostExecute happens: with a language saved, and so no buttons, the splash
        // moves on at once.
        if (conDec.isConnectingToInternet()) {
            new AdvertisementsSliderTask().execute();
        } else if (engBtn.getVisibility() == View.GONE) {
            gotoNextActivity();
        }
    }

    @Override
        public void onClick(View v) {

        // A tap saves the chosen language and then leaves at once. The saved value is what hides
        // both buttons on the next launch.
        switch (v.getId()){
            case R.id.englishButton:
                changeLang("English",context);
                gotoNextActivity();
                break;
            case R.id.arabicButton:
                changeLang("Arabic",context);
                gotoNextActivity();
                break;
        }

    }

    /**
     * Passes lang straight to LanguageHelper with no normalising, unlike changeLang.
     */
    private void saveSelectedLanguage(String lang){

        new LanguageHelper(this).changeLanguage(lang);
    }

    /**
     * Normalises any input to "English" or "Arabic": "ENGLISH" gives "English", while "French" or
     * "" gives "Arabic". lang must not be null, since equalsIgnoreCase is called on it.
     */
    public static void changeLang(String lang,Context context)
    {
        String localeName = "Arabic";
        if(lang.equalsIgnoreCase("English"))
        {
            localeName = "English";
        }
        else
        {
            localeName = "Arabic";
        }
        new LanguageHelper(context).changeLanguage(localeName);
    }

    /**
     * Builds one page per URL string, and Picasso loads each image asynchronously into its page.
     */
    public class CustomImagePagerAdapter extends PagerAdapter {
        private Context mContext;
        LayoutInflater mLayoutInflater;
        private String[] mResources;

        public CustomImagePagerAdapter(Context context, String[] resources) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mResources = resources;
        }

        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.advertisements_pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            Picasso.with(mContext).load(mResources[position])
                    .into(imageView);

            // The page must be added to the container before it is returned; destroyItem removes
            // that same view object.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();
        /**
         * Returns the whole body as text, or null after any exception, which is logged. A
         * connection that was opened is disconnected in finally.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                // read the response
                InputStream in = new BufferedInputStream(conn.getInputStream());
                response = convertStreamToString(in);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * If reading fails midway, the error is printed and the text read so far is returned; the
         * stream is closed either way.
         */
        private String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, and '\n' is re-added after each line, so
                    // "a\r\nb" becomes "a\nb\n" with a trailing newline.
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
    }


    private class AdvertisementsSliderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(AdvertisementActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // The endpoint name is appended to MAIN_URL with no separator added.
            String jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL+"getadvertisements");

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    // Expected shape: an object with a "status" string and, when that is "1", an
                    // "info" array of objects whose "advt_images" field holds a JSON array encoded
                    // as a string.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String status = jsonObj.getString("status");
                    if(status.equals("1")){
                        JSONArray advertisements = jsonObj.getJSONArray("info");

                        // looping through result
                        for (int i = 0; i < advertisements.length(); i++) {
                            JSONObject c = advertisements.getJSONObject(i);

                            // The values are discarded, but getString still throws JSONException
                            // when a key is missing, which ends the parse.
                            c.getString("advt_id");
                            c.getString("advt_title");
                            String imgs = c.getString("advt_images");

                            // advt_images is parsed as a second JSON text. home_image is
                            // overwritten for each element, so ads holding ["a","b"] then ["c"]
                            // leave "c".
                            JSONArray jArray = new JSONArray(imgs);
                            for (int ii=0;ii < jArray.length(); ii++)
                            {
                                home_image = jArray.get(ii).toString();

                                Log.v("ImagesNames",home_image);
                            }

                        }

                    }

                } catch (final JSONException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            Picasso.with(AdvertisementActivity.this).load(home_image)
                    .into(imgView);

            // check if language is already chosen so just redirect
            if (new LanguageHelper(AdvertisementActivity.this.context).getSavedLanguage().equals("Arabic") || new LanguageHelper(AdvertisementActivity.this.context).getSavedLanguage().equals("English")) {
                // The Handler is created on the UI thread, so the redirect runs there after 4000
                // ms, once the image has had time to show.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoNextActivity();
                    }
                }, 4000);
            }


        }


    }

    /**
     * The target is chosen from stored values. An empty userid goes to SelectionActivity without
     * touching preferences. Otherwise usertype picks the screen and the Module value; for example
     * "Teacher" with IsSchoolLeader "1" opens MainActivitySchoolLeader and stores "School Team
     * Leader".
     */
    private void gotoNextActivity(){
        Intent i = null;
        if (userid.isEmpty() || userid.equals(null) || userid.equals("")){
             i = new Intent(AdvertisementActivity.this,SelectionActivity.class);
        }else {

            SharedPreferences sp = getSharedPreferences("Bareec", AdvertisementActivity.this.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();

            // Only "Admin", "Teacher", "Student" and "Education" are matched. Any other usertype
            // goes to the role selection, as no user does.
            if(usertype.equals("Admin")){
                i = new Intent(AdvertisementActivity.this,MainActivityAdminNew.class);
                e.putString("Module","Admin");
            }
            else if(usertype.equals("Teacher")){
                if (is_school_leader.equals("1")) {

                    i = new Intent(AdvertisementActivity.this, MainActivitySchoolLeader.class);
                    e.putString("Module","School Team Leader");
                } else {
                    i = new Intent(AdvertisementActivity.this, TeacherSurveyActivity1.class);
                    e.putString("Module","Teacher");
                }
            }
            else if(usertype.equals("Student")){
                i = new Intent(AdvertisementActivity.this, StudentSurveyActivity1.class);
                e.putString("Module","Student");
            }
            else if(usertype.equals("Education")){
                i = new Intent(AdvertisementActivity.this, EducationSurveyActivity1.class);
                e.putString("Module","Educationalist");
            }
            else {
                i = new Intent(AdvertisementActivity.this,SelectionActivity.class);
            }

            // commit writes synchronously, so the next screen already sees the new Module.
            e.commit();
        }
        // CLEAR_TASK with NEW_TASK empties the task, so Back cannot return to this splash.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
