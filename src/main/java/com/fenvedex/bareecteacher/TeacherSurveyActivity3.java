/*
 * Shows one category of a teacher survey (the third entry, index 2, of the server's category list)
 * and collects a 1 to 5 rating for each question through a row of radio buttons. It merges these
 * ratings with the answers carried over from earlier survey screens and posts everything as one
 * JSON body. onCreate forces an English resource configuration, reads the carried lists from the
 * intent and asks the server for the "before" survey. If that reply's status is not 1, it asks for
 * the "after" survey, and if that also fails, it returns to the main screen. The adapter writes
 * each choice into position-indexed lists that the Done handler checks, merges and sends through
 * PostSurveyTask and HttpHandler.
 */
package com.fenvedex.bareecteacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import datamodel.StudentEvaluationQuestionArrBean;
import datamodel.SurveyCheckBeforeByStudentResponseBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * The activity is its own click listener for the Done button. Its inner adapter, HTTP helper and
 * task all read and write this activity's fields directly, so those fields are the state shared
 * between the UI thread, the Retrofit callbacks and the background post.
 */
public class TeacherSurveyActivity3 extends AppCompatActivity implements View.OnClickListener {

    Button backBtn,nextButton;
    TextView text1,categoryNameText,categoryDescText;

    Context context;
    RecyclerView survey_recycler_view;
    LinearLayoutManager linearLayoutManager;

    TeacherSurveyActivity3 teacherSurveyActivity;
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * The id fields come from two places: the user and location ids come from stored preferences,
     * while book_id, tool_id and bookbeforeorafter are set only when a survey category loads
     * successfully. They are later copied into the JSON body as strings.
     */
    String sessionid,userid,book_id,tool_id,evaluation_tool_id,bookbeforeorafter;
    String area_id,school_id,class_id,section_id;


    /**
     * Array copies of the merged result lists, taken on each successful Done press and read only
     * while the JSON is being built.
     */
    String[] resultAnswersArr;
    String[] resultEvaluationIdArr;
    String[] resultEvaluationCatIdArr;
    String[] resultEvaluationToolIdArr;

    ProgressDialog progressDialog;

    String msg,post_parameters;
    SurveyListAdapter adapter;
    private ProgressDialog pDialog;

    /**
     * These four lists run in parallel and are indexed by question position in this category. "a"
     * marks a question that has not been answered yet. The lists are sized in the load callback
     * and then updated in place by the radio listeners.
     */
    ArrayList<String> answersArrList3 = new ArrayList<>();
    /**
     * Rebuilt on every Done press so that it holds only the real answers, in question order.
     */
    ArrayList<String> sendingAnswersArrList3 = new ArrayList<>();
    ArrayList<String> evaluationIdArrList3 = new ArrayList<>();
    ArrayList<String> evaluationCatIdArrList3 = new ArrayList<>();
    ArrayList<String> evaluationToolIdArrList3 = new ArrayList<>();

    /**
     * These lists arrive from the previous screen through intent extras. Their first
     * carriedAnswersCount entries are the earlier categories' answers, and this screen's answers
     * are appended after them.
     */
    ArrayList<String> resultAnswersArrList1 = new ArrayList<>();
    ArrayList<String> resultEvaluationIdArrList1 = new ArrayList<>();
    ArrayList<String> resultEvaluationCatIdArrList1 = new ArrayList<>();
    ArrayList<String> resultEvaluationToolIdArrList1 = new ArrayList<>();
    /**
     * The length of the carried prefix. Done uses it to cut the lists back before appending, so
     * pressing Done again does not add this category twice. Example: with 10 carried answers and 5
     * questions, the first press grows the list to 15. A second press clears subList(10, 15) and
     * appends again, so the list stays at 15.
     */
    int carriedAnswersCount;

    Typeface custom_fontbold, custom_fontnormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three branches set English as the locale. The API level only decides which
        // Configuration calls are available: on N and later the locale list and the default list
        // are also set. updateConfiguration applies the change to this activity's resources before
        // any layout is inflated.
        int Currentapiversion = android.os.Build.VERSION.SDK_INT;
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        if (Currentapiversion >= Build.VERSION_CODES.N) {
            locale = new Locale("en");
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else if (Currentapiversion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            locale = new Locale("en");
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        } else {
            locale = new Locale("en");
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        // Both branches inflate the same layout, so the saved language does not change the layout
        // on this screen.
        if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
            setContentView(R.layout.student_survey_activity);
        } else {
            setContentView(R.layout.student_survey_activity);
        }

        // The four lists are required: if the extras bundle or the "AnswersList" entry is missing,
        // the size() call below throws. The four lists are expected to have equal lengths, because
        // they are later read in step by index.
        Bundle extras=getIntent().getExtras();
        resultAnswersArrList1 =extras.getStringArrayList("AnswersList");
        resultEvaluationIdArrList1 =extras.getStringArrayList("EvaluationId");
        resultEvaluationCatIdArrList1 =extras.getStringArrayList("EvaluationCatId");
        resultEvaluationToolIdArrList1 =extras.getStringArrayList("EvaluationToolId");
        // Recorded before anything is appended, so it marks where the carried answers end.
        carriedAnswersCount = resultAnswersArrList1.size();

        Log.v("AnsSize",""+resultAnswersArrList1.size());
        for (int i=0;i<resultAnswersArrList1.size();i++){
            Log.v("Ans"+(i+1),""+resultAnswersArrList1.get(i));
        }

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);

        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Done stays hidden until a category has loaded and the parallel lists and adapter exist.
        // If there is no connection, or both requests fail, it never appears.
        nextButton.setVisibility(View.GONE);

        text1 = (TextView) findViewById(R.id.text1);

        categoryNameText = (TextView) findViewById(R.id.categoryNameText);
        categoryDescText = (TextView) findViewById(R.id.categoryDescText);

        survey_recycler_view = (RecyclerView) findViewById(R.id.survey_recycler_view);

        survey_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        survey_recycler_view.setLayoutManager(linearLayoutManager);

        context=this;
        teacherSurveyActivity = this;
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        sessionid= String.valueOf(MyCommon.sessionid);
        userid= new LanguageHelper(teacherSurveyActivity).getPreference(teacherSurveyActivity, "userid");
        area_id= new LanguageHelper(teacherSurveyActivity).getPreference(teacherSurveyActivity, "AreaId");
        school_id= new LanguageHelper(teacherSurveyActivity).getPreference(teacherSurveyActivity, "SchoolId");
        class_id= new LanguageHelper(teacherSurveyActivity).getPreference(teacherSurveyActivity, "ClassId");
        section_id= new LanguageHelper(teacherSurveyActivity).getPreference(teacherSurveyActivity, "SectionId");

        // This one non-cancelable progress dialog is shared by both survey requests, and each
        // callback dismisses it before doing anything else.
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        custom_fontbold= Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal= Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        categoryNameText.setTypeface(custom_fontnormal);
        categoryDescText.setTypeface(custom_fontnormal);

        // The button and title labels follow the saved language in the same way as the rest of the
        // screen's text.
        if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
            nextButton.setText("\u062a\u0645");
            text1.setText("\u0627\u0644\u062f\u0631\u0627\u0633\u0629 \u0627\u0644\u0627\u0633\u062a\u0642\u0635\u0627\u0626\u064a\u0629");
        } else {
            nextButton.setText("Done");
            text1.setText("SURVEY");
        }

        // Starts the load chain: the "before" survey first, then possibly the "after" survey.
        doSurveyCheckBeforeByTeacherApi();
    }

    /**
     * Runs only when a connection is detected; otherwise nothing happens and no dialog is shown.
     * If the reply's status is 1, the category at index 2 fills the screen. Any other status moves
     * on to the "after" request. A Retrofit failure only dismisses the progress dialog and leaves
     * the screen empty.
     */
    public void doSurveyCheckBeforeByTeacherApi() {

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetSurveyCheckBeforeByTeacher(userid,sessionid,new retrofit.Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByTeacherResponseBean, Response response) {
                    progressDialog.dismiss();

                    if (surveyCheckBeforeByTeacherResponseBean.getStatus() == 1) {

                        Log.v("BookId",""+surveyCheckBeforeByTeacherResponseBean.getInfo().getBook_id());
                        // The reply must contain at least three categories, because index 2 is
                        // read here and below; if it has fewer, get(2) throws.
                        Log.v("InfoSize",""+surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size());

                        if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
                            categoryNameText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr_ar());
                        } else {
                            categoryNameText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr());
                        }

                        evaluation_tool_id=surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();
                        book_id=surveyCheckBeforeByTeacherResponseBean.getInfo().getBook_id();
                        tool_id=surveyCheckBeforeByTeacherResponseBean.getInfo().getTool_master_id();
                        bookbeforeorafter=surveyCheckBeforeByTeacherResponseBean.getInfo().getBookbeforeorafter();

                        // Adds one entry per question to each parallel list: a placeholder for the
                        // answer, evaluation id and category id, and the real tool id, which is
                        // known in advance. At most one of the two callbacks reaches this loop,
                        // because the "after" request runs only when the "before" status is not 1.
                        for (int i=0;i<surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size();i++){
                            answersArrList3.add("a");
                            evaluationIdArrList3.add("a");
                            evaluationCatIdArrList3.add("a");
                            evaluationToolIdArrList3.add(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_tool_id());
                        }

                        // The adapter shows this same list, so an adapter position is also an
                        // index into the four parallel lists.
                        final ArrayList<StudentEvaluationQuestionArrBean> questionArrList1=surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr();

                        adapter = new SurveyListAdapter(TeacherSurveyActivity3.this, questionArrList1);
                        survey_recycler_view.setAdapter(adapter);

                        nextButton.setVisibility(View.VISIBLE);

                    } else {
                        // A status other than 1 means there is no "before" survey to show, so the
                        // "after" survey is requested instead.
                        doGetSurveyCheckAfterByTeacherApi();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();

                }
            });
        }
    }

    /**
     * Loads the screen the same way as the "before" request, from the "after" endpoint. It is
     * reached only from the "before" callback. A connection failure or Retrofit error again leaves
     * the screen empty with Done hidden.
     */
    public void doGetSurveyCheckAfterByTeacherApi() {

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetSurveyCheckAfterByTeacher(userid,sessionid,new retrofit.Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByTeacherResponseBean, Response response) {
                    progressDialog.dismiss();

                    if (surveyCheckBeforeByTeacherResponseBean.getStatus() == 1) {

                        Log.v("BookId",""+surveyCheckBeforeByTeacherResponseBean.getInfo().getBook_id());
                        Log.v("InfoSize",""+surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size());

                        if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
                            categoryNameText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr_ar());
                        } else {
                            categoryNameText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr());
                        }

                        evaluation_tool_id=surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();
                        book_id=surveyCheckBeforeByTeacherResponseBean.getInfo().getBook_id();
                        tool_id=surveyCheckBeforeByTeacherResponseBean.getInfo().getTool_master_id();
                        bookbeforeorafter=surveyCheckBeforeByTeacherResponseBean.getInfo().getBookbeforeorafter();

                        for (int i=0;i<surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size();i++){
                            answersArrList3.add("a");
                            evaluationIdArrList3.add("a");
                            evaluationCatIdArrList3.add("a");
                            evaluationToolIdArrList3.add(surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_tool_id());
                        }

                        final ArrayList<StudentEvaluationQuestionArrBean> questionArrList1=surveyCheckBeforeByTeacherResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr();

                        adapter = new SurveyListAdapter(TeacherSurveyActivity3.this, questionArrList1);
                        survey_recycler_view.setAdapter(adapter);

                        nextButton.setVisibility(View.VISIBLE);

                    } else {
                        // Neither survey is available, so the app goes to the main screen with a
                        // new, cleared task, which removes the survey screens from the back stack.
                        Intent surveyIntent = new Intent(TeacherSurveyActivity3.this, MainActivityNew.class);
                        surveyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(surveyIntent);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();

                }
            });
        }
    }

    /**
     * The success dialog. The title is first set from app_name and then replaced by the
     * language-specific text. LinkMovementMethod makes any links in the message clickable.
     * Pressing OK restarts the survey flow at TeacherSurveyActivity1 in a cleared task.
     */
    private void show_dialog(String s){
        LayoutInflater inflater = LayoutInflater.from(teacherSurveyActivity);
        final View alertLayout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(teacherSurveyActivity).create();
        Dialog.setView(alertLayout);

        TextView txt_pack_name=alertLayout.findViewById(R.id.txt_pack_name);

        TextView txt_dialog_name=alertLayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        final Button dialog_btn_okay=alertLayout.findViewById(R.id.dialog_btn_okay);

        if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("\u0628\u0631\u064a\u0642");

            dialog_btn_okay.setText("\u062d\u0633\u0646\u0627");
        } else {
            txt_dialog_name.setText("Bareec");

            dialog_btn_okay.setText("Ok");

        }

        txt_pack_name.setText(s);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                Intent intent = new Intent(TeacherSurveyActivity3.this, TeacherSurveyActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });


        Dialog.show();
    }

    /**
     * Uses the same dialog layout as show_dialog, but OK only closes the dialog, so the user stays
     * on this screen and can change answers and press Done again.
     */
    private void show_dialog1(String s){
        LayoutInflater inflater = LayoutInflater.from(teacherSurveyActivity);
        final View alertLayout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(teacherSurveyActivity).create();
        Dialog.setView(alertLayout);

        TextView txt_pack_name=alertLayout.findViewById(R.id.txt_pack_name);

        TextView txt_dialog_name=alertLayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        final Button dialog_btn_okay=alertLayout.findViewById(R.id.dialog_btn_okay);

        if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("\u0628\u0631\u064a\u0642");

            dialog_btn_okay.setText("\u062d\u0633\u0646\u0627");
        } else {
            txt_dialog_name.setText("Bareec");

            dialog_btn_okay.setText("Ok");

        }

        txt_pack_name.setText(s);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();


            }
        });


        Dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.nextButton) {

            // Cleared first so that answers from an earlier press, possibly since changed, are not
            // counted twice.
            sendingAnswersArrList3.clear();

            // Keeps only the answered entries. Once every question is answered, this list matches
            // answersArrList3 exactly, which keeps index i aligned with the id lists used below.
            for (int i=0;i<answersArrList3.size();i++){
                if (!answersArrList3.get(i).toString().equals("a")){
                    sendingAnswersArrList3.add(answersArrList3.get(i).toString());
                }
            }

            // The category counts as complete only when every question has an answer. Example: 5
            // questions with 4 answered gives 4 against 5, so the incomplete-questionnaire dialog
            // is shown and nothing is sent.
            if (adapter.getItemCount()==sendingAnswersArrList3.size()){
                // Cuts each merged list back to the carried prefix. Clearing a subList view
                // removes those entries from the backing list itself.
                resultAnswersArrList1.subList(carriedAnswersCount, resultAnswersArrList1.size()).clear();
                resultEvaluationIdArrList1.subList(carriedAnswersCount, resultEvaluationIdArrList1.size()).clear();
                resultEvaluationCatIdArrList1.subList(carriedAnswersCount, resultEvaluationCatIdArrList1.size()).clear();
                resultEvaluationToolIdArrList1.subList(carriedAnswersCount, resultEvaluationToolIdArrList1.size()).clear();
                for (int i=0;i<sendingAnswersArrList3.size();i++){

                    // Each press that passes the check first drops what an earlier press added,
                    // then appends to the lists received from the previous screen.
                    resultAnswersArrList1.add(sendingAnswersArrList3.get(i).toString());
                    resultEvaluationIdArrList1.add(evaluationIdArrList3.get(i).toString());
                    resultEvaluationCatIdArrList1.add(evaluationCatIdArrList3.get(i).toString());
                    resultEvaluationToolIdArrList1.add(evaluationToolIdArrList3.get(i).toString());
                }

                // Array copies of the merged lists; the JSON loop below reads all four arrays at
                // the same index, using the answers array's length.
                resultAnswersArr = resultAnswersArrList1.toArray(new String[resultAnswersArrList1.size()]);
                resultEvaluationIdArr = resultEvaluationIdArrList1.toArray(new String[resultEvaluationIdArrList1.size()]);
                resultEvaluationCatIdArr = resultEvaluationCatIdArrList1.toArray(new String[resultEvaluationCatIdArrList1.size()]);
                resultEvaluationToolIdArr = resultEvaluationToolIdArrList1.toArray(new String[resultEvaluationToolIdArrList1.size()]);

                // Builds the request body by hand. Every value is written as a JSON string. The
                // result looks like
                // {"surveyanswersarray":[{"evaluation_categ_id":"..","evaluation_tool_id":"..","evaluation_id":"..","evaluationanswer_value":"3"},...],"usertype":"Teacher","toolid":"..",...,"bookbeforeorafter":".."}.
                StringBuilder sb;
                sb = new StringBuilder();
                sb.append("{");

                sb.append("\"surveyanswersarray\":");

                sb.append("[");
                for (int i = 0; i < resultAnswersArr.length; i++) {

                    sb.append("{\"evaluation_categ_id\"" + ":\"" + resultEvaluationCatIdArr[i] + "\",");
                    sb.append("\"evaluation_tool_id\"" + ":\"" + resultEvaluationToolIdArr[i] + "\",");
                    sb.append("\"evaluation_id\"" + ":\"" + resultEvaluationIdArr[i] + "\",");
                    sb.append("\"evaluationanswer_value\"" + ":\"" + resultAnswersArr[i] + "\"}");

                    // Adds a comma between objects but not after the last one; with no answers at
                    // all, the array is written as [].
                    if (i != resultAnswersArr.length - 1) {
                        sb.append(",");
                    }
                }

                sb.append("]");

                // The leading comma separates the closed array from the fixed "Teacher" user type
                // and the id fields that follow.
                sb.append(",\"usertype\":\"" + "Teacher" + "\",");//usertype

                sb.append("\"toolid\":\"" + tool_id + "\",");//toolid

                sb.append("\"bookid\":\"" + book_id + "\",");//bookid

                sb.append("\"areaid\":\"" + area_id + "\",");//areaid

                sb.append("\"schoolid\":\"" + school_id + "\",");//schoolid

                sb.append("\"classid\":\"" + class_id + "\",");//classid

                sb.append("\"sectionid\":\"" + section_id + "\",");//sectionid

                sb.append("\"bookbeforeorafter\":\"" + bookbeforeorafter + "\"");//bookbeforeorafter

                sb.append("}");

                // Stored in a field because HttpHandler reads it on the background thread.
                post_parameters=sb.toString();

                Log.v("post_parameters",post_parameters);

                // A fresh task is created for each press, since an AsyncTask instance can be
                // executed only once.
                new PostSurveyTask().execute();
            }else {
                // Incomplete answers are reported through show_dialog1, which leaves the user on
                // the screen.
                if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")){
                    show_dialog1("\u0644\u0645 \u064a\u062a\u0645 \u0627\u0644\u0627\u0646\u062a\u0647\u0627\u0621 \u0645\u0646 \u0627\u0644\u0627\u0633\u062a\u0628\u064a\u0627\u0646.");
                }else {
                    show_dialog1("Questionnaire not completed");
                }
            }
        }
    }

    /**
     * A non-static inner class, so it reads userid, sessionid and post_parameters straight from
     * the activity when the call runs.
     */
    public class HttpHandler {
        private final String TAG = HttpHandler.class.getSimpleName();

        /**
         * Sends post_parameters as the POST body, with userid and sessionid as request headers.
         * The body bytes use the platform default charset. It returns the response text, or null
         * when any exception is caught, for example the IOException getInputStream throws for an
         * error status. The connection is disconnected in every case.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            OutputStream os = null;

            try {
                URL url = new URL(reqUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                conn.setDoOutput(true);

                Log.v("Parameters", post_parameters);

                os = conn.getOutputStream();
                os.write(post_parameters.getBytes());
                os.flush();
                os.close();

                // Reading the input stream waits for the response; its text becomes the return
                // value.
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
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Reads the stream line by line and adds '\n' after every line, including the last. On a
         * read error it logs the trace and returns whatever text it has read so far. The stream is
         * closed in every case.
         */
        private String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                while ((line = reader.readLine()) != null) {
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

    /**
     * status is written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute
     * after doInBackground has finished. status stays null when there is no response or the
     * response cannot be parsed.
     */
    private class PostSurveyTask extends AsyncTask<Void, Void, Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(TeacherSurveyActivity3.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsurveyquestionanswers");

            Log.e("Response", "Response from url: " + jsonStr);

            // A null string means the request itself failed; status then stays null.
            if (jsonStr != null) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // If "status" is missing, getString throws and status stays null. If status is
                    // "1" but "msg" is missing, status has already been set, so the success dialog
                    // is still shown.
                    status=jsonObject.getString("status");
                    
                    if (status.equals("1")){
                        msg=jsonObject.getString("msg");
                        Log.v("Message",msg);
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
            // Runs on the UI thread, so the dialogs can be shown directly from here.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The constant is on the left because status may be null. Any outcome other than "1"
            // shows an error message and leaves the user on this screen.
            if ("1".equals(status)){
                if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")){
                    show_dialog("\u062a\u0645 \u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0627\u0633\u062a\u0628\u064a\u0627\u0646 \u0628\u0646\u062c\u0627\u062d");
                }else {
                    show_dialog("Survey Submitted Successfully");
                }

            } else {
                if (new LanguageHelper(TeacherSurveyActivity3.this).getSavedLanguage().equals("Arabic")){
                    show_dialog1("\u062a\u0639\u0630\u0631 \u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0627\u0633\u062a\u0628\u064a\u0627\u0646");
                }else {
                    show_dialog1("Survey could not be submitted");
                }
            }
        }
    }

    /**
     * Shows the questions one per row and writes each radio choice straight into the activity's
     * parallel lists, indexed by the row position.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {

        private ArrayList<String> mDataset = new ArrayList<String>();
        Context mContext;
        Typeface custom_fontbold, custom_fontnormal;
        /**
         * mList is the caller's own list and decides the row count and text; arraylist is a
         * separate copy filled from it.
         */
        ArrayList<StudentEvaluationQuestionArrBean> mList;
        private ArrayList<StudentEvaluationQuestionArrBean> arraylist;

        // Holds the question text and the answer radio group of a row
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1;
            public RadioGroup radioGrp;



            public ViewHolder(View v) {
                super(v);

                text1 = (TextView) v.findViewById(R.id.text1);

                radioGrp = (RadioGroup) v.findViewById(R.id.radioGrp);


            }
        }

        /**
         * Works only on mDataset, which is separate from mList, so it does not change the rows
         * getItemCount reports.
         */
        public void add(int position, String item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * indexOf returns -1 for an item that is not present, and remove(-1) then throws
         * IndexOutOfBoundsException.
         */
        public void remove(String item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Loads its own copies of the two fonts from the context's assets; only the regular font
         * is applied to the rows.
         */
        public SurveyListAdapter(Activity mContext, ArrayList<StudentEvaluationQuestionArrBean> arrayList) {
            this.mContext=mContext;
            this.mList=arrayList;
            this.arraylist = new ArrayList<StudentEvaluationQuestionArrBean>();
            this.arraylist.addAll(mList);
            custom_fontbold= Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal= Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
        }

        // Create new views (invoked by the layout manager)
        @Override
        public SurveyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            // create a new view

            View view;
            // Both branches inflate the same row layout.
            if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
                view= LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);
            }

            return new SurveyListAdapter.ViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final SurveyListAdapter.ViewHolder holder, final int position) {

            holder.text1.setTypeface(custom_fontnormal);


            // The question text follows the saved language, using the Arabic field or the default
            // one.
            if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
                holder.text1.setText(mList.get(position).getEvaluation_question_ar());

            } else {
                holder.text1.setText(mList.get(position).getEvaluation_question());
            }

            // Setting a new listener on each bind replaces the old one, so a group only ever
            // writes to its current row's position. The listener captures that row's position as a
            // final value.
            holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each case stores the chosen number as a string, together with that
                    // question's evaluation and category ids. Example: checking the third button
                    // on row 2 sets answersArrList3[2] to "3". Checked ids with no matching case
                    // leave the lists unchanged.
                    switch (checkedId) {
                        case R.id.oneRadioBtn:
                            answersArrList3.set(position,""+1);
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                        case R.id.twoRadioBtn:
                            answersArrList3.set(position,""+2);
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                        case R.id.threeRadioBtn:
                            answersArrList3.set(position,""+3);
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                        case R.id.fourRadioBtn:
                            answersArrList3.set(position,""+4);
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                        case R.id.fiveRadioBtn:
                            answersArrList3.set(position,""+5);
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                    }
                }
            });


        }

        @Override
        public int getItemViewType(int position) {
            // Each row gets its own view type so holders are not recycled between questions
            return position;
        }

        /**
         * Row ids are the same as row positions.
         */
        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Equal to the number of question rows, which is also the number of placeholders added in
         * the load callback. Done compares its answered count against this value.
         */
        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
