/*
 * Shows the questions of one survey category to a student, collects a 1 to 5 rating for each,
 * merges them with answers handed over from earlier screens and posts everything as one JSON body.
 * onCreate forces an English configuration, reads the earlier answers from the intent and wires
 * the views, then asks the server for the "before" survey check. If that reply's status is not 1
 * it asks for the "after" check, and if that is not 1 either it opens MainActivityStudentNew. A
 * successful reply fills parallel placeholder lists and installs SurveyListAdapter, whose radio
 * listeners write into those lists by row position. Tapping Done checks that every row is
 * answered, builds the JSON and runs PostSurveyTask, which sends it through HttpHandler and then
 * shows a result dialog.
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class StudentSurveyActivity3 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Application object cast to MyApplication; its bareecService field issues both survey-check
     * requests.
     */
    public MyApplication app;
    /**
     * Gates both survey-check requests: when it reports no connection nothing is requested, no
     * progress dialog appears and the Done button stays hidden.
     */
    public ConnectionDetector conDec;
    SurveyListAdapter adapter;
    Context context;
    StudentSurveyActivity3 studentSurveyActivity;
    Button backBtn,nextButton;
    RecyclerView survey_recycler_view;

    LinearLayoutManager linearLayoutManager;
    TextView text1,categoryNameText,categoryDescText;
    Typeface custom_fontbold, custom_fontnormal;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate. userid and sessionid go out with every request, and the other ids are
     * copied into the submitted JSON.
     */
    String sessionid,userid,area_id,school_id,class_id,section_id;

    /**
     * One slot per question row. Each slot holds "a" until a radio button in that row is checked,
     * then the digit string "1" to "5".
     */
    ArrayList<String> answersArrList3 = new ArrayList<>();
    /**
     * Rebuilt on every Done tap from the entries of answersArrList3 that are not "a"; its size is
     * how completeness is judged.
     */
    ArrayList<String> sendingAnswersArrList3 = new ArrayList<>();
    /**
     * This list and the next two are indexed by row position like answersArrList3. The id lists
     * keep "a" until their row is answered, and the tool id list is filled with the category's
     * tool id up front.
     */
    ArrayList<String> evaluationIdArrList3 = new ArrayList<>();
    ArrayList<String> evaluationCatIdArrList3 = new ArrayList<>();
    ArrayList<String> evaluationToolIdArrList3 = new ArrayList<>();

    /**
     * Replaced in onCreate by the lists passed in the intent extras. They carry earlier answers,
     * and this screen's answers are appended to them only temporarily while the request body is
     * built.
     */
    ArrayList<String> resultAnswersArrList1 = new ArrayList<>();
    ArrayList<String> resultEvaluationIdArrList1 = new ArrayList<>();
    ArrayList<String> resultEvaluationCatIdArrList1 = new ArrayList<>();
    ArrayList<String> resultEvaluationToolIdArrList1 = new ArrayList<>();

    /**
     * Array snapshots of the combined carried-over and current answers, taken just before the JSON
     * body is written.
     */
    String[] resultAnswersArr;
    String[] resultEvaluationIdArr;
    String[] resultEvaluationCatIdArr;
    String[] resultEvaluationToolIdArr;

    /**
     * Progress dialog for the submit request, kept apart from progressDialog so each can be
     * dismissed separately in onDestroy.
     */
    private ProgressDialog pDialog;
    /**
     * post_parameters holds the JSON body built on the main thread and read later by HttpHandler
     * on the background thread. msg is set only when the submit reply has status "1".
     */
    String evaluation_tool_id,book_id,tool_id,bookbeforeorafter,post_parameters,msg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /* Force the English locale. */
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale configLoc = new Locale("en");
        // Pick how to apply the English locale by API level. N and later also install it as the
        // process-wide default LocaleList, level 17 through 23 use setLocale, and older levels
        // assign the locale field directly. Each branch then calls updateConfiguration, so
        // resource lookups after this point use English.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(configLoc);

            LocaleList localeList = new LocaleList(configLoc);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);

            res.updateConfiguration(conf, res.getDisplayMetrics());
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(configLoc);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else {
            conf.locale = configLoc;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        // Both branches inflate the same layout; the saved language only changes texts that are
        // set later.
        if(new LanguageHelper(this).getSavedLanguage().equals("Arabic")){
            setContentView(R.layout.student_survey_activity);

        }else{
            setContentView(R.layout.student_survey_activity);

        }

        // The four lists must be the same length and aligned by index, because the Done handler
        // writes one JSON entry from the i-th element of each.
        Bundle extras = getIntent().getExtras();
        resultAnswersArrList1 = extras.getStringArrayList("AnswersList");
        resultEvaluationIdArrList1 = extras.getStringArrayList("EvaluationId");
        resultEvaluationCatIdArrList1 = extras.getStringArrayList("EvaluationCatId");
        resultEvaluationToolIdArrList1 = extras.getStringArrayList("EvaluationToolId");

        // Logs the count of carried-over answers and then each one, numbered from 1.
        Log.v("AnsSize",""+resultAnswersArrList1.size());
        for(int i=0;i<resultAnswersArrList1.size();i++){
            Log.v("Ans"+(i+1),""+resultAnswersArrList1.get(i));
        }

        backBtn=(Button)findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);

        nextButton=(Button)findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Done stays hidden until one of the survey-check callbacks has installed an adapter,
        // which the Done handler relies on.
        nextButton.setVisibility(View.GONE);

        text1=(TextView)findViewById(R.id.text1);
        categoryNameText=(TextView)findViewById(R.id.categoryNameText);
        categoryDescText=(TextView)findViewById(R.id.categoryDescText);

        survey_recycler_view=(RecyclerView)findViewById(R.id.survey_recycler_view);
        survey_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        survey_recycler_view.setLayoutManager(linearLayoutManager);


        this.context = this;
        studentSurveyActivity = this;
        app = (MyApplication) getApplicationContext();
        conDec=new ConnectionDetector(getApplicationContext());

        // The session id comes from a static field on MyCommon and is turned into a string for the
        // request arguments and headers.
        sessionid= String.valueOf(MyCommon.sessionid);

        // These five values come from stored preferences through LanguageHelper. Only userid is
        // sent with the survey-check calls; the rest appear in the submitted JSON.
        userid = new LanguageHelper(studentSurveyActivity).getPreference(studentSurveyActivity, "userid");
        area_id = new LanguageHelper(studentSurveyActivity).getPreference(studentSurveyActivity, "AreaId");
        school_id = new LanguageHelper(studentSurveyActivity).getPreference(studentSurveyActivity, "SchoolId");
        class_id = new LanguageHelper(studentSurveyActivity).getPreference(studentSurveyActivity, "ClassId");
        section_id = new LanguageHelper(studentSurveyActivity).getPreference(studentSurveyActivity, "SectionId");

        // Shared by both survey-check calls. It cannot be cancelled, so the screen is blocked
        // until a reply or failure dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        categoryNameText.setTypeface(custom_fontnormal);
        categoryDescText.setTypeface(custom_fontnormal);

        // The button and title texts are literals chosen by the saved language, not string
        // resources.
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            nextButton.setText("تم");
            text1.setText("الدراسة الاستقصائية");
        } else {
            nextButton.setText("Done");
            text1.setText("SURVEY");
        }

        // Loading starts at once. The "before" check may in turn trigger the "after" check.
        doSurveyCheckBeforeByStudentApi();
    }

    /**
     * Requests the "before" survey check and, on status 1, shows the questions of the category at
     * index 2. Any other status hands over to doGetSurveyCheckAfterByStudentApi.
     */
    public void doSurveyCheckBeforeByStudentApi(){

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckBeforeByStudent(userid,sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                    progressDialog.dismiss();

                    // Status 1 means a survey is available. The title, description and questions
                    // come from category index 2, and the evaluation tool id from category index
                    // 0; for example, with three categories this screen shows the third.
                    if (surveyCheckBeforeByStudentResponseBean.getStatus() == 1) {

                        Log.v("BookId",""+surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                        Log.v("InfoSize",""+surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size());

                        if (new LanguageHelper(StudentSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr_ar());
                        }else{
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr());
                        }

                        evaluation_tool_id = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();
                        book_id=surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id();
                        tool_id=surveyCheckBeforeByStudentResponseBean.getInfo().getTool_master_id();
                        bookbeforeorafter=surveyCheckBeforeByStudentResponseBean.getInfo().getBookbeforeorafter();

                        // Seeds one placeholder per question so the adapter's set(position, ...)
                        // calls have a slot to overwrite. With 4 questions, each of the answer and
                        // id lists gets four "a" entries and the tool id list gets four copies of
                        // the category's tool id.
                        for (int i = 0; i < surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size(); i++) {
                            answersArrList3.add("a");
                            evaluationIdArrList3.add("a");
                            evaluationCatIdArrList3.add("a");
                            evaluationToolIdArrList3.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_tool_id());
                        }


                        // The adapter receives this same question list, so row positions match the
                        // placeholder indexes filled above.
                        ArrayList<StudentEvaluationQuestionArrBean> studentEvaluationQuestionArrBeanArrayList = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr();
                        adapter = new SurveyListAdapter(StudentSurveyActivity3.this, studentEvaluationQuestionArrBeanArrayList);
                        survey_recycler_view.setAdapter(adapter);

                        // Done appears only now, once an adapter exists for the completeness
                        // check.
                        nextButton.setVisibility(View.VISIBLE);

                    } else {

                        // A status other than 1 is not an error here; the "after" survey is tried
                        // next.
                        doGetSurveyCheckAfterByStudentApi();

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog is closed and nothing else happens, so Done stays
                    // hidden.
                    progressDialog.dismiss();
                }
            });
        }
    }




    /**
     * Inner, non-static adapter, so its radio listeners write straight into the activity's answer
     * lists. It renders one row per question: the question text plus a RadioGroup of five ratings.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {

        private ArrayList<String> mDataset = new ArrayList<String>();
        private ArrayList<StudentEvaluationQuestionArrBean> arraylist;
        Context mContext;
        ArrayList<StudentEvaluationQuestionArrBean> mList;
        Typeface custom_fontbold, custom_fontnormal;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RadioGroup radioGrp;
            public TextView text1;

            public ViewHolder(View v) {
                super(v);
                text1 = (TextView) v.findViewById(R.id.text1);
                radioGrp = (RadioGroup) v.findViewById(R.id.radioGrp);


            }
        }

        public void add(int position, String item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        public void remove(String item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Keeps the given list as mList, which drives the row count and binding, plus a separate
         * ArrayList copy in arraylist. The two fonts are loaded again from assets for the rows.
         */
        public SurveyListAdapter(Activity main,ArrayList<StudentEvaluationQuestionArrBean> list) {
            this.mContext = main;
            this.mList=list;
            this.arraylist = new ArrayList<StudentEvaluationQuestionArrBean>();
            this.arraylist.addAll(mList);

            custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
        }

        // Create new views (invoked by the layout manager)
        @Override
        public StudentSurveyActivity3.SurveyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = null;
            // Both languages inflate the same row layout; inflating against the parent with
            // attachToRoot false keeps the parent's layout params without adding the view.
            if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);

            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);

            }

            return new StudentSurveyActivity3.SurveyListAdapter.ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(StudentSurveyActivity3.SurveyListAdapter.ViewHolder holder, final int position) {

            // The question text comes from mList at this position, in Arabic or English depending
            // on the saved language.
            holder.text1.setTypeface(custom_fontnormal);

            if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
                holder.text1.setText(mList.get(position).getEvaluation_question_ar());
            } else {
                holder.text1.setText(mList.get(position).getEvaluation_question());
            }

            // A new listener replaces the holder's previous one on each bind. It captures the
            // final position, so a check in row 2 of the fourRadioBtn writes "4" into
            // answersArrList3 at index 2, and that question's evaluation id and category id into
            // the other two lists at index 2.
            holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // i is the id of the newly checked button. Any other id, including -1 when the
                    // group is cleared, falls to default and leaves the slots unchanged.
                    switch (i){
                        case R.id.fiveRadioBtn:
                            answersArrList3.set(position,"5");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fourRadioBtn:
                            answersArrList3.set(position,"4");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.threeRadioBtn:
                            answersArrList3.set(position,"3");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                        case R.id.twoRadioBtn:
                            answersArrList3.set(position,"2");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                        case R.id.oneRadioBtn:
                            answersArrList3.set(position,"1");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;

                        default:
                            break;


                    }
                }
            });





        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The row count is the question list's size, which is also what the Done handler
            // compares with the number of answers.
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            // Stable ids equal row positions.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type. A ViewHolder built for one
            // position is then only reused for that same position, so a checked radio button is
            // not carried onto another question while scrolling.
            return position;
        }






    }

    /**
     * Same as the "before" check but with the "after" endpoint; its reply is parsed into the same
     * response type. A status other than 1 here means no survey remains, and the student is sent
     * to MainActivityStudentNew.
     */
    public void doGetSurveyCheckAfterByStudentApi(){

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckAfterByStudent(userid,sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                    progressDialog.dismiss();

                    if (surveyCheckBeforeByStudentResponseBean.getStatus() == 1) {

                        Log.v("BookId",""+surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                        Log.v("InfoSize",""+surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size());

                        if (new LanguageHelper(StudentSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr_ar());
                        }else{
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr());
                        }

                        // The same fields as the "before" path are filled from the same category
                        // indexes, so the Done handler works alike for either source.
                        evaluation_tool_id = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();
                        book_id=surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id();
                        tool_id=surveyCheckBeforeByStudentResponseBean.getInfo().getTool_master_id();
                        bookbeforeorafter=surveyCheckBeforeByStudentResponseBean.getInfo().getBookbeforeorafter();

                        for (int i = 0; i < surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size(); i++) {
                            answersArrList3.add("a");
                            evaluationIdArrList3.add("a");
                            evaluationCatIdArrList3.add("a");
                            evaluationToolIdArrList3.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_tool_id());
                        }

                        ArrayList<StudentEvaluationQuestionArrBean> studentEvaluationQuestionArrBeanArrayList = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr();
                        adapter = new SurveyListAdapter(StudentSurveyActivity3.this, studentEvaluationQuestionArrBeanArrayList);
                        survey_recycler_view.setAdapter(adapter);

                        nextButton.setVisibility(View.VISIBLE);

                    } else {
                        Intent intent = new Intent(StudentSurveyActivity3.this,MainActivityStudentNew.class);
                        // NEW_TASK together with CLEAR_TASK empties the task first, so Back cannot
                        // return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        StudentSurveyActivity3.this.startActivity(intent);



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
     * Message dialog used after a successful submit. Its OK button closes it and restarts
     * StudentSurveyActivity1 in a cleared task.
     */
    private void show_dialog(String msg) {

        // custom dialog
        View view = LayoutInflater.from(studentSurveyActivity).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(studentSurveyActivity).create();
        Dialog.setView(view);

        TextView dialog_text = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        // The resource title is then replaced just below by a literal chosen by the saved
        // language.
        dialog_name.setText(this.getResources().getString(R.string.app_name));

        Button okay = (Button) view.findViewById(R.id.dialog_btn_okay);

        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            dialog_name.setText("بريق");
            okay.setText("حسنا");

        } else {
            dialog_name.setText("Bareec");
            okay.setText("Ok");

        }
        dialog_text.setText(msg);
        // LinkMovementMethod makes any link spans in the message clickable.
        dialog_text.setMovementMethod(LinkMovementMethod.getInstance());

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                Intent intent=new Intent(StudentSurveyActivity3.this,StudentSurveyActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                StudentSurveyActivity3.this.startActivity(intent);


            }
        });

        Dialog.show();
    }

    /**
     * Same dialog as show_dialog, but OK only closes it, so the student stays on this screen to
     * retry.
     */
    private void show_dialog1(String msg) {

        // custom dialog
        View view = LayoutInflater.from(studentSurveyActivity).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(studentSurveyActivity).create();
        Dialog.setView(view);

        TextView dialog_text = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(this.getResources().getString(R.string.app_name));

        Button okay = (Button) view.findViewById(R.id.dialog_btn_okay);

        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            dialog_name.setText("بريق");
            okay.setText("حسنا");

        } else {
            dialog_name.setText("Bareec");
            okay.setText("Ok");

        }
        dialog_text.setText(msg);
        dialog_text.setMovementMethod(LinkMovementMethod.getInstance());

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });

        Dialog.show();
    }


    @Override
    public void onClick(View view) {

        // Only the Done button is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.nextButton:

                // Cleared first so that repeated taps do not pile up answers.
                sendingAnswersArrList3.clear();
                for(int i=0;i<answersArrList3.size();i++) {
                    // "a" is the unanswered placeholder, so only real ratings are copied.
                    if(!answersArrList3.get(i).toString().equals("a")){
                        sendingAnswersArrList3.add(answersArrList3.get(i).toString());
                    }
                }

                // Complete only when every row has an answer. With 5 rows and 4 answered, 4 does
                // not equal 5 and the "not completed" dialog is shown instead.
                if(adapter.getItemCount()==sendingAnswersArrList3.size()){

                    // baseSize remembers how many carried-over entries there were, so the appended
                    // entries can be cut off again after the snapshot.
                    int baseSize = resultAnswersArrList1.size();
                    // Indexing the id lists with j lines up with sendingAnswersArrList3 only
                    // because every row is answered at this point, so no "a" entry was skipped and
                    // j equals the row position.
                    for(int j=0;j<sendingAnswersArrList3.size();j++) {
                        resultAnswersArrList1.add(sendingAnswersArrList3.get(j).toString());
                        resultEvaluationIdArrList1.add(evaluationIdArrList3.get(j).toString());
                        resultEvaluationCatIdArrList1.add(evaluationCatIdArrList3.get(j).toString());
                        resultEvaluationToolIdArrList1.add(evaluationToolIdArrList3.get(j).toString());

                    }

                    resultAnswersArr = resultAnswersArrList1.toArray(new String[resultAnswersArrList1.size()]);
                    resultEvaluationIdArr = resultEvaluationIdArrList1.toArray(new String[resultEvaluationIdArrList1.size()]);
                    resultEvaluationCatIdArr = resultEvaluationCatIdArrList1.toArray(new String[resultEvaluationCatIdArrList1.size()]);
                    resultEvaluationToolIdArr = resultEvaluationToolIdArrList1.toArray(new String[resultEvaluationToolIdArrList1.size()]);
                    // Trimming back to baseSize leaves the received lists as they were. A later
                    // tap, for example after a failed submit, rebuilds the body without
                    // duplicating answers.
                    resultAnswersArrList1.subList(baseSize, resultAnswersArrList1.size()).clear();
                    resultEvaluationIdArrList1.subList(baseSize, resultEvaluationIdArrList1.size()).clear();
                    resultEvaluationCatIdArrList1.subList(baseSize, resultEvaluationCatIdArrList1.size()).clear();
                    resultEvaluationToolIdArrList1.subList(baseSize, resultEvaluationToolIdArrList1.size()).clear();

                    // Builds the body by string concatenation: an object whose surveyanswersarray
                    // holds one object per answer, followed by the user-type, tool, book, area,
                    // school, class, section and before-or-after fields.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("{\"surveyanswersarray\":[");

                    for(int i=0;i<resultAnswersArr.length;i++){
                        stringBuilder.append("{\"evaluation_categ_id\":\""+resultEvaluationCatIdArr[i]+"\",\"evaluation_tool_id\":\""+resultEvaluationToolIdArr[i]+"\",\"evaluation_id\":\""+resultEvaluationIdArr[i]+"\",\"evaluationanswer_value\":\""+resultAnswersArr[i]+"\"}");
                        // Commas go between array elements only. With two answers the output is
                        // [{...},{...}] with no trailing comma.
                        if(i!=resultAnswersArr.length-1){
                            stringBuilder.append(",");
                        }
                    }
                    stringBuilder.append("],\"usertype\":\"Student\",\"toolid\":\""+tool_id+"\",\"bookid\":\""+book_id+"\",\"areaid\":\""+area_id+"\",\"schoolid\":\""+school_id+"\",\"classid\":\""+class_id+"\",\"sectionid\":\""+section_id+"\",\"bookbeforeorafter\":\""+bookbeforeorafter+"\"}");

                    // Kept in a field because HttpHandler reads it from the background thread
                    // during doInBackground.
                    post_parameters=stringBuilder.toString().trim();
                    new PostSurveyTask().execute();

                }else{
                    if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
                        show_dialog1("لم يتم الانتهاء من الاستبيان.");
                    } else {
                        show_dialog1("Questionnaire not completed");
                    }
                }

                break;

            default:
                break;
        }

    }


    /**
     * Posts post_parameters off the main thread and shows a result dialog on completion.
     */
    private class PostSurveyTask extends AsyncTask<Void, Void, Void> {

        /**
         * Left null when the request returns nothing or the reply cannot be parsed; onPostExecute
         * then reports failure.
         */
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(StudentSurveyActivity3.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();
            // The endpoint is appended to the base URL held in MyCommon.
            String url = MyCommon.MAIN_URL+"postsurveyquestionanswers";

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // org.json's getString converts a numeric status to text, so both 1 and "1"
                    // pass the comparison below.
                    status = jsonObj.getString("status");

                    if (status.equals("1")) {
                        msg = jsonObj.getString("msg");
                        Log.v("Message", msg);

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
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The null-tolerant comparison covers a failed request. In that case the progress
            // dialog closes and an error message keeps the student on this screen.
            if ("1".equals(status)) {
                // Success opens show_dialog, whose OK leads back to StudentSurveyActivity1.
                if (new LanguageHelper(StudentSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
                    show_dialog("تم إرسال الاستبيان بنجاح");
                } else {
                    show_dialog("Survey Submitted Successfully");
                }


            } else {
                if (new LanguageHelper(StudentSurveyActivity3.this).getSavedLanguage().equals("Arabic")) {
                    show_dialog1("تعذر إرسال الاستبيان");
                } else {
                    show_dialog1("Survey could not be submitted");
                }
            }

        }
    }

    /**
     * Inner class so that it can read the activity's userid, sessionid and post_parameters.
     */
    public class HttpHandler {
        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            OutputStream ops = null;
            try {
                URL url = new URL(reqUrl);

                conn = (HttpURLConnection) url.openConnection();
                // The request is a POST that carries userid and sessionid as request headers, not
                // in the body.
                conn.setRequestMethod("POST");
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                // setDoOutput must be enabled before getOutputStream can be used to send the body.
                conn.setDoOutput(true);

                Log.v("Parameters", post_parameters);

                ops = conn.getOutputStream();
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                ops.write(post_parameters.getBytes());
                ops.flush();
                ops.close();
                // For HTTP error statuses getInputStream throws an IOException, which the catch
                // below logs, leaving the response null.
                InputStream in = new BufferedInputStream(conn.getInputStream());


                response = convertStreamToString(in);
            } catch (MalformedURLException e) {
                Log.e(this.TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(this.TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(this.TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(this.TAG, "Exception: " + e.getMessage());
            } finally {
                // Closes the output stream on paths where an exception came before the earlier
                // close, then always disconnects the connection.
                if (ops != null) {
                    try {
                        ops.close();
                    } catch (IOException e) {
                        Log.e(this.TAG, "IOException: " + e.getMessage());
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Reads the reply line by line and appends '\n' after each line, so a body of "a" then "b"
         * without a final newline comes back as "a\nb\n". On a read error it returns whatever was
         * read so far.
         */
        private String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The input stream is closed whether or not reading succeeded.
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return sb.toString();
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
