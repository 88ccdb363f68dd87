/*
 * Shows the third question category of the teacher survey, collects a 1 to 5 rating for each
 * question, adds those ratings to the answers passed in from the earlier screens and posts the
 * whole set as one JSON body. onCreate reads the passed-in lists from the intent, then asks the
 * server for the survey through the before check, and uses the after check when that returns a
 * status other than 1. Each successful response fills four parallel per-question lists with
 * placeholders, which the adapter's radio listeners then overwrite by row position. Done checks
 * that every row has a rating, appends this screen's entries to the passed-in lists, builds the
 * JSON text and starts PostSurveyTask, whose HttpHandler sends it. The result of the post decides
 * which dialog appears.
 */
package com.fenvedex.bareecteacher.Education;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.TeacherSurveyActivity1;

import datamodel.StudentEvaluationQuestionArrBean;
import datamodel.StudentEvaluationQuestionCategoryArrBean;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Its fields are shared by the Retrofit callbacks, the adapter's radio listeners, the Done handler
 * and PostSurveyTask. PostSurveyTask's background step reads post_parameters, userid and
 * sessionid, and all three are set before it starts.
 */
public class EducationSurveyActivity3 extends AppCompatActivity implements View.OnClickListener {
    Button nextButton;
    TextView text1;
    TextView categoryNameText,categoryDescText;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    RecyclerView survey_recycler_view;
    SurveyListAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    ProgressDialog progressDialog;
    Button backBtn;
    /**
     * Set from the survey response. tool_id and book_id are written into the posted JSON.
     */
    String evaluation_tool_id,tool_id,book_id;
    public MyApplication app;
    public ConnectionDetector conDec;
    Context context;
    EducationSurveyActivity3 educationSurveyActivity;
    String sessionid;
    /**
     * bookbeforeorafter comes from the survey response and is sent back unchanged in the JSON
     * body.
     */
    String userid,bookbeforeorafter;
    /**
     * Read from saved preferences in onCreate and copied into the JSON body as they are.
     */
    String area_id,school_id,class_id,section_id;
    /**
     * This list and the two ID lists below hold one slot per question on this screen, indexed by
     * adapter position. The text "a" marks a slot that has no rating yet. The lists start empty
     * and get their slots only from a successful survey response.
     */
    ArrayList<String> answersArrList3=new ArrayList<>();
    /**
     * Rebuilt on each Done press from the rated slots only, so its size is the number of answered
     * questions.
     */
    ArrayList<String> sendingAnswersArrList3=new ArrayList<>();
    ArrayList<String> evaluationIdArrList3=new ArrayList<>();
    ArrayList<String> evaluationCatIdArrList3=new ArrayList<>();
    /**
     * Each slot gets category index 2's tool ID when the response arrives, so this list is
     * complete before any button is picked.
     */
    ArrayList<String> evaluationToolIdArrList3=new ArrayList<>();

    /**
     * post_parameters holds the JSON body that onClick builds and HttpHandler reads on the
     * background thread. msg keeps the server message from a successful post.
     */
    String post_parameters,msg;
    /**
     * A separate dialog from progressDialog; it covers only the submission.
     */
    private ProgressDialog pDialog;

    /**
     * Answers and IDs passed in from the earlier survey screens. onClick appends this screen's
     * entries to them so that one post carries the whole survey.
     */
    ArrayList<String> resultAnswersArrList1=new ArrayList<>();
    ArrayList<String> resultEvaluationIdArrList1=new ArrayList<>();
    ArrayList<String> resultEvaluationCatIdArrList1=new ArrayList<>();
    ArrayList<String> resultEvaluationToolIdArrList1=new ArrayList<>();

    /**
     * Array copies of the result lists, filled just before the JSON text is built.
     */
    String[] resultAnswersArr;
    String[] resultEvaluationIdArr;
    String[] resultEvaluationCatIdArr;
    String[] resultEvaluationToolIdArr;
    /**
     * Length of the passed-in lists when the screen opened. onClick trims back to it, so pressing
     * Done again does not add this screen's answers twice.
     */
    int carriedAnswersCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches load the same layout, so the saved language only changes the texts set
        // further down.
        if((new LanguageHelper(this)).getSavedLanguage().equals("Arabic")){
            setContentView(R.layout.student_survey_activity);
        }else{
            setContentView(R.layout.student_survey_activity);
        }

        // The previous screen must pass all four lists. If the answers list is missing, the size()
        // call below throws.
        Bundle b=getIntent().getExtras();
        resultAnswersArrList1=b.getStringArrayList("AnswersList");
        resultEvaluationIdArrList1=b.getStringArrayList("EvaluationId");
        resultEvaluationCatIdArrList1=b.getStringArrayList("EvaluationCatId");
        resultEvaluationToolIdArrList1=b.getStringArrayList("EvaluationToolId");
        // Recorded before anything is appended, so it marks where this screen's entries will
        // begin.
        carriedAnswersCount=resultAnswersArrList1.size();
        Log.v("AnsSize",""+resultAnswersArrList1.size());
        for(int i=0;i<resultAnswersArrList1.size();i++){
            int j=i+1;
            Log.v("Ans"+j,""+resultAnswersArrList1.get(i));
        }

        backBtn= (Button) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        nextButton= (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Done stays hidden until a survey response has set the adapter, because onClick calls
        // adapter.getItemCount().
        nextButton.setVisibility(View.GONE);
        text1=(TextView)findViewById(R.id.text1);
        categoryNameText=(TextView)findViewById(R.id.categoryNameText);
        categoryDescText=(TextView)findViewById(R.id.categoryDescText);
        survey_recycler_view=(RecyclerView)findViewById(R.id.survey_recycler_view);
        survey_recycler_view.setHasFixedSize(true);
        //use linear layout manager
        linearLayoutManager = new LinearLayoutManager(EducationSurveyActivity3.this);
        //set layoutmanager
        survey_recycler_view.setLayoutManager(linearLayoutManager);
        context = EducationSurveyActivity3.this;
        educationSurveyActivity = EducationSurveyActivity3.this;
        app=(MyApplication)getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        sessionid=String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(educationSurveyActivity).getPreference(educationSurveyActivity, "userid");
        area_id = new LanguageHelper(educationSurveyActivity).getPreference(educationSurveyActivity, "AreaId");
        school_id= new LanguageHelper(educationSurveyActivity).getPreference(educationSurveyActivity, "SchoolId");
        class_id = new LanguageHelper(educationSurveyActivity).getPreference(educationSurveyActivity, "ClassId");
        section_id = new LanguageHelper(educationSurveyActivity).getPreference(educationSurveyActivity, "SectionId");
        // The dialog cannot be cancelled, so the user cannot dismiss it while the survey request
        // is pending. Each callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        custom_fontbold = Typeface.createFromAsset(EducationSurveyActivity3.this.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal= Typeface.createFromAsset(EducationSurveyActivity3.this.getAssets(), "fonts/avenir-next-regular.ttf");
        categoryNameText.setTypeface(custom_fontnormal);
        categoryDescText.setTypeface(custom_fontnormal);
        if((new LanguageHelper(this)).getSavedLanguage().equals("Arabic")){
            nextButton.setText("تم");
            text1.setText("الدراسة الاستقصائية");
        }else{
            nextButton.setText("Done");
            text1.setText("SURVEY");
        }
        // Loading starts immediately. With no connection nothing is requested, no message appears
        // and Done stays hidden.
        doSurveyCheckBeforeByTeacherApi();
    }
    /**
     * Asks for the survey through the before check. On status 1 it fills the screen from category
     * index 2, the response's third category, so the response must hold at least three categories
     * or get(2) throws. Any other status hands over to the after check.
     */
    public void doSurveyCheckBeforeByTeacherApi() {
        // Without a connection the method returns without doing anything, and the screen stays
        // empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckBeforeByTeacher(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                    progressDialog.dismiss();
                    if(surveyCheckBeforeByStudentResponseBean.getStatus()==1){
                        Log.v("BookId",""+surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                        Log.v("InfoSize",""+surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size());
                        if((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")){
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr_ar());
                        }else{
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr());
                        }
                        // The tool ID comes from the first category, while the book, tool master
                        // and before/after values come from the response's info object, not from
                        // category 2.
                        evaluation_tool_id=surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();
                        book_id=surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id();
                        tool_id=surveyCheckBeforeByStudentResponseBean.getInfo().getTool_master_id();
                        bookbeforeorafter=surveyCheckBeforeByStudentResponseBean.getInfo().getBookbeforeorafter();
                        // Adds one placeholder per question. For example, 4 questions give four
                        // "a" slots in each of the three answer and ID lists, plus four copies of
                        // category 2's tool ID.
                        for(int i=0;i<surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size();i++){
                            answersArrList3.add("a");
                            evaluationIdArrList3.add("a");
                            evaluationCatIdArrList3.add("a");
                            evaluationToolIdArrList3.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_tool_id());
                        }
                        // The adapter receives the response's own question list, so the row count
                        // and the slot count above come from the same list.
                        adapter = new SurveyListAdapter(EducationSurveyActivity3.this, surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr());
                        survey_recycler_view.setAdapter(adapter);
                        nextButton.setVisibility(View.VISIBLE);
                    }else{
                        // A status other than 1 moves on to the after check instead of showing an
                        // error.
                        doGetSurveyCheckAfterByTeacherApi();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network error the progress dialog closes and a message is shown. Done
                    // stays hidden and no questions are shown.
                    progressDialog.dismiss();
                    if((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")){
                        show_dialog1("حدث خطأ في الاتصال. يرجى المحاولة مرة أخرى.");
                    }else{
                        show_dialog1("Connection error. Please try again.");
                    }

                }
            });

        }
    }

    /**
     * Works like the before check and fills the screen the same way from category index 2. Here a
     * status other than 1 means neither check returned a survey, so the app goes back to
     * MainActivityEducation.
     */
    public void doGetSurveyCheckAfterByTeacherApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckAfterByTeacher(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                    progressDialog.dismiss();
                    if(surveyCheckBeforeByStudentResponseBean.getStatus()==1){
                        Log.v("BookId",""+surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                        Log.v("InfoSize",""+surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size());
                        if((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")){
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr_ar());
                        }else{
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_question_categ_descr());
                        }
                        evaluation_tool_id=surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();
                        book_id=surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id();
                        tool_id=surveyCheckBeforeByStudentResponseBean.getInfo().getTool_master_id();
                        bookbeforeorafter=surveyCheckBeforeByStudentResponseBean.getInfo().getBookbeforeorafter();
                        for(int i=0;i<surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr().size();i++){
                            answersArrList3.add("a");
                            evaluationIdArrList3.add("a");
                            evaluationCatIdArrList3.add("a");
                            evaluationToolIdArrList3.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvaluation_tool_id());
                        }
                        adapter = new SurveyListAdapter(EducationSurveyActivity3.this, surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(2).getEvlquestArr());
                        survey_recycler_view.setAdapter(adapter);
                        nextButton.setVisibility(View.VISIBLE);
                    }else{
                        Intent i = new Intent(EducationSurveyActivity3.this, MainActivityEducation.class);
                        // Clearing the task removes this screen and the earlier survey screens
                        // from the back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The after check handles a failure the same way as the before check and makes
                    // no retry. The user stays on an empty screen.
                    progressDialog.dismiss();
                    if((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")){
                        show_dialog1("حدث خطأ في الاتصال. يرجى المحاولة مرة أخرى.");
                    }else{
                        show_dialog1("Connection error. Please try again.");
                    }

                }
            });

        }
    }

    /**
     * Shows one row per question, each with the question text and a five-button radio group, and
     * writes each choice into the activity's per-question lists at that row's position. It keeps
     * no answers of its own.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {
        Context mContext;
        Typeface custom_fontbold;
        Typeface custom_fontnormal;
        /**
         * A second list that holds the same question objects as mList. Rows are drawn from mList.
         */
        private ArrayList<StudentEvaluationQuestionArrBean> arraylist;
        /**
         * mDataset is changed only by add and remove. The row count comes from mList.
         */
        private ArrayList<String> mDataset = new ArrayList<String>();
        ArrayList<StudentEvaluationQuestionArrBean> mList;

        /**
         * Inserts into mDataset and tells RecyclerView about an insert at position.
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
         * Keeps the list it is given as mList. The two fonts are loaded once here rather than on
         * every bind.
         */
        public SurveyListAdapter(Activity activity, ArrayList<StudentEvaluationQuestionArrBean> list) {
            this.mContext=activity;
            this.mList=list;
            this.arraylist = new ArrayList<StudentEvaluationQuestionArrBean>();
            this.arraylist.addAll(mList);
            custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal= Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
        }

        // Create new views (invoked by the layout manager)
        @Override
        public SurveyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
            // create a new view
            View v=null;

            // Both branches inflate the same row layout, whatever the language.
            if((new LanguageHelper(mContext)).getSavedLanguage().equals("Arabic")){
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);
            }else{
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);
            }


            return new SurveyListAdapter.ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final SurveyListAdapter.ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.text1.setTypeface(custom_fontnormal);

            // Shows the question text in the saved language.
            if((new LanguageHelper(mContext)).getSavedLanguage().equals("Arabic")){
                holder.text1.setText(mList.get(position).getEvaluation_question_ar());
            }else{
                holder.text1.setText(mList.get(position).getEvaluation_question());
            }

            // Each bind sets a listener tied to this position, and setOnCheckedChangeListener
            // replaces the previous one. A choice stores the rating as text "1" to "5", together
            // with the question's evaluation and category IDs, all in the same slot. For example,
            // picking the third button on row 2 sets slot 2 of the answers list to "3".
            holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other ID leaves the slot untouched, so a cleared group (checkedId -1)
                    // keeps the last rating that was stored.
                    switch (checkedId) {
                        case R.id.oneRadioBtn:
                            answersArrList3.set(position, "1");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.twoRadioBtn:
                            answersArrList3.set(position, "2");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.threeRadioBtn:
                            answersArrList3.set(position, "3");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fourRadioBtn:
                            answersArrList3.set(position, "4");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fiveRadioBtn:
                            answersArrList3.set(position, "5");
                            evaluationIdArrList3.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList3.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                    }
                }
            });

        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The row count comes from mList, so it equals the number of placeholder slots the
            // callback created from the same list.
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the position itself as the item ID.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a recycled holder only comes back to the
            // same row and a radio group never shows another question's choice. In exchange, one
            // row view is inflated per question.
            return position;
        }


        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {


            public TextView text1;
            public RadioGroup radioGrp;

            /**
             * Looks up the question text and the radio group once for each inflated row.
             */
            public ViewHolder(View v) {
                super(v);
                text1=(TextView)v.findViewById(R.id.text1);
                radioGrp=(RadioGroup)v.findViewById(R.id.radioGrp);

            }
        }
    }

    /**
     * Success dialog. It uses the same layout as show_dialog1, but its OK button leads on to the
     * first survey screen.
     */
    private void show_dialog(String message) {
        View dialogView = LayoutInflater.from(educationSurveyActivity).inflate(R.layout.dialog, null);
        AlertDialog Dialog = new AlertDialog.Builder(educationSurveyActivity).create();
        Dialog.setView(dialogView);
        TextView txt_msg = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        // The app_name title is replaced just below by a fixed title in the saved language.
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_button_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        if ((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("برييق");
            dialog_button_okay.setText("حسنا");
        }else {
            txt_dialog_name.setText("Bareec");
            dialog_button_okay.setText("Ok");
        }
        txt_msg.setText(message);
        // LinkMovementMethod makes links in the message text clickable.
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_button_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success path: OK clears the task and opens EducationSurveyActivity1, so Back
                // cannot return to the submitted survey.
                Dialog.dismiss();
                Intent i = new Intent(educationSurveyActivity, EducationSurveyActivity1.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        Dialog.show();
    }
    /**
     * Message dialog whose OK only closes it. The user stays on this screen, so an unfinished
     * survey or a failed request can be corrected and tried again.
     */
    private void show_dialog1(String message) {
        View dialogView = LayoutInflater.from(educationSurveyActivity).inflate(R.layout.dialog, null);
        AlertDialog Dialog = new AlertDialog.Builder(educationSurveyActivity).create();
        Dialog.setView(dialogView);
        TextView txt_msg = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name=(TextView)dialogView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_button_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        if ((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("برييق");
            dialog_button_okay.setText("حسنا");
        }else {
            txt_dialog_name.setText("Bareec");
            dialog_button_okay.setText("Ok");
        }
        txt_msg.setText(message);
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_button_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });
        Dialog.show();
    }
    /**
     * Handles Done. It submits only when every row has a rating. For example, with 4 questions and
     * 3 rated, sendingAnswersArrList3 holds 3 entries, the sizes differ and the not-completed
     * message appears instead.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.nextButton){
            // Cleared first so that each press counts the ratings from scratch.
            sendingAnswersArrList3.clear();
            for (int k = 0; k < answersArrList3.size(); k++) {
                if (!answersArrList3.get(k).toString().equals("a") ) {
                    sendingAnswersArrList3.add(answersArrList3.get(k).toString());
                }
            }
            // Done becomes visible only after the adapter is set, so getItemCount here reflects
            // the loaded questions.
            if (adapter.getItemCount() == sendingAnswersArrList3.size()) {
                // Trims each result list back to the passed-in length before appending. On the
                // first press, for example with 6 passed-in answers, subList(6, 6) is empty and
                // nothing changes. If a submit failed and Done is pressed again, the 4 entries
                // appended last time (indexes 6 to 9) are removed first, so the post holds 10
                // entries rather than 14. The four passed-in lists must have the same length, or
                // subList throws.
                resultAnswersArrList1.subList(carriedAnswersCount, resultAnswersArrList1.size()).clear();
                resultEvaluationIdArrList1.subList(carriedAnswersCount, resultEvaluationIdArrList1.size()).clear();
                resultEvaluationCatIdArrList1.subList(carriedAnswersCount, resultEvaluationCatIdArrList1.size()).clear();
                resultEvaluationToolIdArrList1.subList(carriedAnswersCount, resultEvaluationToolIdArrList1.size()).clear();
                // Every slot is rated at this point, so index l in the sending list matches index
                // l in the ID lists.
                for(int l = 0; l < sendingAnswersArrList3.size(); l++){
                    resultAnswersArrList1.add(sendingAnswersArrList3.get(l).toString());
                    resultEvaluationIdArrList1.add(evaluationIdArrList3.get(l).toString());
                    resultEvaluationCatIdArrList1.add(evaluationCatIdArrList3.get(l).toString());
                    resultEvaluationToolIdArrList1.add(evaluationToolIdArrList3.get(l).toString());
                }
                // Array copies keep the JSON loop below indexed by plain arrays.
                resultAnswersArr = resultAnswersArrList1.toArray(new String[resultAnswersArrList1.size()]);
                resultEvaluationIdArr = resultEvaluationIdArrList1.toArray(new String[resultEvaluationIdArrList1.size()]);
                resultEvaluationCatIdArr = resultEvaluationCatIdArrList1.toArray(new String[resultEvaluationCatIdArrList1.size()]);
                resultEvaluationToolIdArr = resultEvaluationToolIdArrList1.toArray(new String[resultEvaluationToolIdArrList1.size()]);

                // Builds the body by hand as one object. Its surveyanswersarray holds one object
                // per answer, with category ID, tool ID, question ID and value. It is followed by
                // usertype, fixed to Teacher, and the tool, book, area, school, class, section and
                // before/after values. Each value is placed between quotes as a string.
                StringBuilder s1=new StringBuilder();
                s1.append("{\"surveyanswersarray\":[");

                for(int j=0;j<resultAnswersArr.length;j++){
                    s1.append("{\"evaluation_categ_id\":\"").append(resultEvaluationCatIdArr[j]).append("\",\"evaluation_tool_id\":\"").append(resultEvaluationToolIdArr[j]).append("\",\"evaluation_id\":\"").append(resultEvaluationIdArr[j]).append("\",\"evaluationanswer_value\":\"").append(resultAnswersArr[j]).append("\"}");
                    // Adds a comma only between entries. With 3 entries, commas follow indexes 0
                    // and 1 but not 2.
                    if (j != resultAnswersArr.length - 1) {
                        s1.append(",");
                    }
                }
                s1.append("],\"usertype\":\"").append("Teacher").append("\",\"toolid\":\"").append(tool_id).append("\",\"bookid\":\"").append(book_id).append("\",\"areaid\":\"").append(area_id).append("\",\"schoolid\":\"").append(school_id).append("\",\"classid\":\"").append(class_id).append("\",\"sectionid\":\"").append(section_id).append("\",\"bookbeforeorafter\":\"").append(bookbeforeorafter).append("\"}");


                post_parameters = s1.toString();
                Log.v("post_parameters", post_parameters);
                // A new task is created on each press, because an AsyncTask instance can be
                // executed only once.
                new PostSurveyTask().execute();
            }else {
                if((new LanguageHelper(this)).getSavedLanguage().equals("Arabic")){
                    show_dialog1("لم يتم الانتهاء من الاستبيان.");
                }else{
                    show_dialog1("Questionnaire not completed");
                }
            }
        }
    }
    /**
     * Posts post_parameters off the main thread and reports the result through status, which
     * doInBackground sets and onPostExecute reads.
     */
    private class PostSurveyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the request fails or the reply cannot be parsed as JSON.
         */
        String status;

        @Override
        protected void onPreExecute() {
            // The submission dialog is stored in the activity field pDialog, so onDestroy can
            // dismiss it if the screen closes during the post.
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(EducationSurveyActivity3.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The request URL is MAIN_URL plus the endpoint name. The body and the headers come
            // from activity fields.
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL+"postsurveyquestionanswers";

            String jsonStr = sh.makeServiceCall(url);
            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // status is stored before msg is read. A status-1 reply without msg throws
                    // JSONException after status is already "1", so it still counts as a success.
                    status = jsonObj.getString("status");
                    if(status.equals("1")) {
                        msg = jsonObj.getString("msg");
                        Log.v("Message", msg);
                    }

                } catch (final JSONException e) {
                    // Both failure branches post an empty Runnable. What the user sees depends
                    // only on status, which onPostExecute checks.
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

            // status stays null when the request or parsing failed, and "1".equals handles that.
            // Any other outcome closes the progress dialog and shows a failure message.
            if("1".equals(status)) {
                if ((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")) {
                    show_dialog("تم إرسال الاستبيان بنجاح");
                }else {
                    show_dialog("Survey Submitted Successfully");
                }
            } else {
                if ((new LanguageHelper(EducationSurveyActivity3.this)).getSavedLanguage().equals("Arabic")) {
                    show_dialog1("تعذر إرسال الاستبيان. يرجى المحاولة مرة أخرى.");
                }else {
                    show_dialog1("Survey could not be submitted. Please try again.");
                }
            }
        }

    }
    /**
     * Sends one POST carrying the survey JSON and returns the reply text, or null if anything goes
     * wrong.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * userid and sessionid are sent as request headers, not in the body. Any exception is
         * logged and leaves response null. This includes an HTTP error status, which makes
         * getInputStream throw.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("userid",userid);
                conn.setRequestProperty("sessionid",sessionid);
                // setDoOutput(true) is needed before getOutputStream can be used to send a body.
                conn.setDoOutput(true);

                Log.v("Parameters",post_parameters);
                os = conn.getOutputStream();
                // getBytes() encodes with the platform default charset, which is UTF-8 on Android.
                os.write(post_parameters.getBytes());
                os.flush();
                os.close();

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
                // If an exception came before the close above, the stream is closed here. The
                // connection is disconnected whenever one was opened.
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
         * Reads the reply line by line and adds '\n' after each line, so a one-line reply {...}
         * becomes {...} followed by a newline, which JSONObject still parses. If a read error
         * occurs, it returns the text read up to that point.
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
                    // The input stream is closed even after a read error.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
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
