/*
 * Runs one page of a multi-page survey: it fetches the survey for the stored user and session,
 * lists the questions of the second category, records a score from 1 to 5 for each, and forwards
 * every score gathered so far to the next page. onCreate reads the four lists from the previous
 * page, sets up the views and then starts the before-check request. If that reply's status is not
 * 1, the after-check request runs, and if that status is also not 1 the app returns to
 * MainActivityEducation. A successful reply fills the four page lists with placeholders, the
 * adapter overwrites slots by row position as radio buttons are checked, and the Next handler
 * reads those same lists to build the outgoing extras.
 */
package com.fenvedex.bareecteacher.Education;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.fenvedex.bareecteacher.TeacherSurveyActivity3;

import datamodel.StudentEvaluationQuestionArrBean;
import datamodel.StudentEvaluationQuestionCategoryArrBean;
import datamodel.SurveyCheckBeforeByStudentResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Second page of the teacher survey. It shows the questions of category index 1, collects a 1–5
 * score for each, and appends them to the answers carried over from the previous page before
 * opening TeacherSurveyActivity3 (EducationSurveyActivity3 for an educationalist).
 */
public class EducationSurveyActivity2 extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Read from saved preferences in onCreate and sent with sessionid to both survey check
     * requests.
     */
    String userid;
    LinearLayoutManager linearLayoutManager;
    Button backBtn,nextButton;
    RecyclerView survey_recycler_view;
    ProgressDialog progressDialog;
    TextView text1,categoryNameText,categoryDescText;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    Context context;
    /**
     * Holds this activity and serves as the context for preference lookups and for the message
     * dialog.
     */
    EducationSurveyActivity2 educationSurveyActivity;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * Set from category index 1 on a successful reply, and the same value is stored in every slot
     * of evaluationToolIdArrList2.
     */
    String sessionid,evaluation_tool_id;
    SurveyListAdapter adapter;
    /**
     * The four lists ending in 2 run in parallel, with one slot per question of category 1 in row
     * order. A slot holds "a" until that row's radio group is checked.
     */
    ArrayList<String> answersArrList2 = new ArrayList<String>();
    /**
     * Rebuilt from answersArrList2 on each Next tap and holds only the scores that have been
     * chosen.
     */
    ArrayList<String> sendingAnswersArrList2 = new ArrayList<String>();
    ArrayList<String> evaluationIdArrList2 = new ArrayList<String>();
    ArrayList<String> evaluationCatIdArrList2 = new ArrayList<String>();
    ArrayList<String> evaluationToolIdArrList2 = new ArrayList<String>();
    /**
     * The four lists ending in 1 come from the previous page. They are only copied and never
     * changed, so going back and tapping Next again does not grow them.
     */
    ArrayList<String> resultAnswersArrList1 = new ArrayList<String>();
    ArrayList<String> resultEvaluationIdArrList1 = new ArrayList<String>();
    ArrayList<String> resultEvaluationCatIdArrList1 = new ArrayList<String>();
    ArrayList<String> resultEvaluationToolIdArrList1 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            setContentView(R.layout.student_survey_activity);
        }else{
            setContentView(R.layout.student_survey_activity);
        }

        // The previous survey step must pass all four lists under these keys. A missing key gives
        // null here, and the code fails at the first size() call below. Answers from this screen
        // are appended to copies of these lists.
        Bundle b = getIntent().getExtras();
        resultAnswersArrList1 = b.getStringArrayList("AnswersList");
        resultEvaluationIdArrList1 = b.getStringArrayList("EvaluationId");
        resultEvaluationCatIdArrList1 = b.getStringArrayList("EvaluationCatId");
        resultEvaluationToolIdArrList1 = b.getStringArrayList("EvaluationToolId");

        // Logs the number of answers received and then each answer under its own numbered tag.
        Log.v("AnsSize",""+resultAnswersArrList1.size());
        for (int j = 0; j < resultAnswersArrList1.size(); j++) {
            Log.v("Ans"+(j+1),""+resultAnswersArrList1.get(j));
        }

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Next stays hidden until a successful reply creates the adapter, because the Next handler
        // calls adapter.getItemCount() and the adapter is null before then.
        nextButton.setVisibility(View.GONE);
        text1 = (TextView) findViewById(R.id.text1);
        categoryNameText = (TextView) findViewById(R.id.categoryNameText);
        categoryDescText = (TextView) findViewById(R.id.categoryDescText);
        survey_recycler_view = (RecyclerView)findViewById(R.id.survey_recycler_view);
        survey_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        survey_recycler_view.setLayoutManager(linearLayoutManager);
        context = this;
        educationSurveyActivity = this;
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        // The session id comes from a shared static value and is sent as text.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(educationSurveyActivity).getPreference(educationSurveyActivity,"userid");
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        categoryNameText.setTypeface(custom_fontnormal);
        categoryDescText.setTypeface(custom_fontnormal);
        if(new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            nextButton.setText("التالى");
            text1.setText("الدراسة الاستقصائية");
        }else{
            nextButton.setText("Next");
            text1.setText("SURVEY");
        }
        // Called last so that the views, service, user id and progress dialog are all ready before
        // the callbacks use them.
        doSurveyCheckBeforeByTeacherApi();
    }

    public void doSurveyCheckBeforeByTeacherApi()
    {
        // With no connection nothing is requested and no message is shown. Next stays hidden and
        // the list stays empty.
        if(conDec.isConnectingToInternet()){
            progressDialog.show();
            app.bareecService.doGetSurveyCheckBeforeByTeacher(userid, sessionid,
                    new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                        @Override
                        public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                            progressDialog.dismiss();

                            // Status 1 means there is a survey to fill in. The reply must hold at
                            // least two categories, since only index 1 is read.
                            if(surveyCheckBeforeByStudentResponseBean.getStatus() == 1){
                                Log.v("BookId", ""+ surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                                Log.v("InfoSize", ""+ surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size());

                                if(new LanguageHelper(EducationSurveyActivity2.this).getSavedLanguage().equals("Arabic")) {
                                    categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name_ar());
                                    categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr_ar());
                                }else{
                                    categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name());
                                    categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr());
                                }

                                evaluation_tool_id = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id();
                                // "a" marks a question that has not been answered yet
                                for (int i = 0; i <surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size() ; i++) {
                                    answersArrList2.add("a");
                                    evaluationIdArrList2.add("a");
                                    evaluationCatIdArrList2.add("a");
                                    evaluationToolIdArrList2.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id());
                                }
                                // The adapter gets the category's own question list, so row i
                                // writes slot i of the four page lists.
                                adapter = new SurveyListAdapter(EducationSurveyActivity2.this, surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr());
                                survey_recycler_view.setAdapter(adapter);
                                nextButton.setVisibility(View.VISIBLE);
                            }else {
                                // Any status other than 1 falls back to the after-check request.
                                // The page lists are still empty at this point.
                                doGetSurveyCheckAfterByTeacherApi();
                            }
                        }
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // A failed request only closes the progress dialog. There is no retry
                            // and Next stays hidden.
                            progressDialog.dismiss();
                        }
                    });
        }
    }
    /**
     * Fills the page the same way as the before-check request but uses the after-check endpoint.
     * Any status other than 1 leaves the survey flow.
     */
    public void doGetSurveyCheckAfterByTeacherApi()
    {
        if(conDec.isConnectingToInternet()){
            progressDialog.show();
            app.bareecService.doGetSurveyCheckAfterByTeacher(userid, sessionid,
                    new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                        @Override
                        public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                            progressDialog.dismiss();

                            if(surveyCheckBeforeByStudentResponseBean.getStatus() == 1){
                                Log.v("BookId", ""+ surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                                Log.v("InfoSize", ""+ surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size());

                                if(new LanguageHelper(EducationSurveyActivity2.this).getSavedLanguage().equals("Arabic")) {
                                    categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name_ar());
                                    categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr_ar());
                                }else{
                                    categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name());
                                    categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr());
                                }

                                evaluation_tool_id = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id();
                                for (int i = 0; i <surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size() ; i++) {
                                    answersArrList2.add("a");
                                    evaluationIdArrList2.add("a");
                                    evaluationCatIdArrList2.add("a");
                                    evaluationToolIdArrList2.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id());
                                }
                                adapter = new SurveyListAdapter(EducationSurveyActivity2.this, surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr());
                                survey_recycler_view.setAdapter(adapter);
                                nextButton.setVisibility(View.VISIBLE);
                            }else {
                                Intent i = new Intent(EducationSurveyActivity2.this, MainActivityEducation.class);
                                // Clearing the task starts a fresh task, so Back cannot return to
                                // the survey pages.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        }
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Binds each question of category 1 to a row with a text and a radio group. Checked buttons
     * write into the activity's page lists at that row's position.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {
        private ArrayList<String> mDataset = new ArrayList<String>();
        private ArrayList<StudentEvaluationQuestionArrBean> arraylist;
        ArrayList<StudentEvaluationQuestionArrBean> mList;
        Context mContext;
        Typeface custom_fontbold;
        Typeface custom_fontnormal;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1;
            public RadioGroup radioGrp;

            public ViewHolder(View itemView) {
                super(itemView);
                text1 = (TextView) itemView.findViewById(R.id.text1);
                radioGrp = (RadioGroup) itemView.findViewById(R.id.radioGrp);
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
         * Keeps the caller's list as mList, which drives the text and the item count, and loads
         * both fonts once for all rows.
         */
        public SurveyListAdapter(Activity context, ArrayList<StudentEvaluationQuestionArrBean> list) {
            this.mContext = context;
            this.mList = list;
            arraylist = new ArrayList<StudentEvaluationQuestionArrBean>();
            arraylist.addAll(mList);
            custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
        }

        @Override
        public SurveyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            // Both language branches inflate the same row layout.
            if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_row_item, parent,false);
            }else{
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_row_item, parent,false);
            }
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final SurveyListAdapter.ViewHolder holder, final int position) {
            holder.text1.setTypeface(custom_fontnormal);

            if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
                holder.text1.setText(mList.get(position).getEvaluation_question_ar());
            }else{
                holder.text1.setText(mList.get(position).getEvaluation_question());
            }

            // The listener captures this row's position, so a later choice in the same row
            // overwrites that row's slots and leaves the other rows alone.
            holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each case stores its own score and then fills the question id and category
                    // id for the slot. An id that matches no case, such as -1 after the group is
                    // cleared, leaves the slot as it was.
                    switch (checkedId) {
                        case R.id.fiveRadioBtn:
                            answersArrList2.set(position,"5");
                            evaluationIdArrList2.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fourRadioBtn:
                            answersArrList2.set(position,"4");
                            evaluationIdArrList2.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.threeRadioBtn:
                            answersArrList2.set(position,"3");
                            evaluationIdArrList2.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.twoRadioBtn:
                            answersArrList2.set(position,"2");
                            evaluationIdArrList2.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.oneRadioBtn:
                            answersArrList2.set(position,"1");
                            evaluationIdArrList2.set(position,mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position,mList.get(position).getEvaluation_categ_id());
                            break;
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the stable id of the row.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type. RecyclerView then reuses a
            // holder only for its own position, so one row's checked button does not appear on
            // another row.
            return position;
        }

        @Override
        public int getItemCount() {
            // The Next handler compares this count with the number of answered slots.
            return mList.size();
        }
    }

    /**
     * Shows a modal message in the custom dialog layout, with the app name as title and an OK
     * button that closes it.
     */
    private void show_dialog(String str) {
        LayoutInflater li = LayoutInflater.from(educationSurveyActivity);
        View promptsView = li.inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(educationSurveyActivity).create();

        Dialog.setView(promptsView);
        final TextView txt_pack_name = (TextView) promptsView
                .findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) promptsView
                .findViewById(R.id.txt_dialog_name);
        // This text is replaced at once by the language branch below.
        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        Button btn_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);

        if(new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");

        }else{
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }

        txt_pack_name.setText(str);

        // Makes any links in the message clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Returns to the previous page, whose lists are unchanged because this page only
                // extended copies of them.
                finish();
                break;
            case R.id.nextButton:
                // Cleared first so that repeated taps do not pile up scores from earlier taps.
                sendingAnswersArrList2.clear();
                for (int j = 0; j < answersArrList2.size(); j++) {
                    // Skips the "a" placeholders, leaving only the scores actually chosen.
                    if(!answersArrList2.get(j).toString().equals("a")){
                        sendingAnswersArrList2.add(answersArrList2.get(j).toString());
                    }
                }

                // The page is complete only when every row has a score. Example: with four rows
                // holding 5, a, 3, 2, three scores survive, 3 does not equal 4, and the
                // not-completed dialog is shown.
                if(adapter.getItemCount() == sendingAnswersArrList2.size()){
                    // Copies are made so the received lists stay as they were. Example: six
                    // earlier answers plus four from this page give ten in answersOut.
                    ArrayList<String> answersOut = new ArrayList<String>(resultAnswersArrList1);
                    ArrayList<String> evaluationIdOut = new ArrayList<String>(resultEvaluationIdArrList1);
                    ArrayList<String> evaluationCatIdOut = new ArrayList<String>(resultEvaluationCatIdArrList1);
                    ArrayList<String> evaluationToolIdOut = new ArrayList<String>(resultEvaluationToolIdArrList1);
                    for (int j = 0; j < sendingAnswersArrList2.size(); j++) {
                        answersOut.add(sendingAnswersArrList2.get(j).toString());
                        // Index j lines up with the other page lists because, once every row is
                        // answered, sendingAnswersArrList2 equals answersArrList2 in the same
                        // order.
                        evaluationIdOut.add(evaluationIdArrList2.get(j).toString());
                        evaluationCatIdOut.add(evaluationCatIdArrList2.get(j).toString());
                        evaluationToolIdOut.add(evaluationToolIdArrList2.get(j).toString());
                    }
                    // A stored usertype of "Education" opens EducationSurveyActivity3, and any
                    // other value opens TeacherSurveyActivity3.
                    Intent iNext = new Intent(this, new LanguageHelper(this).getPreference(this, "usertype").equals("Education") ? EducationSurveyActivity3.class : TeacherSurveyActivity3.class);
                    // Uses the same four keys that this page reads in onCreate, so the next page
                    // can read the merged lists the same way.
                    iNext.putExtra("AnswersList", answersOut);
                    iNext.putExtra("EvaluationId", evaluationIdOut);
                    iNext.putExtra("EvaluationCatId", evaluationCatIdOut);
                    iNext.putExtra("EvaluationToolId", evaluationToolIdOut);
                    startActivity(iNext);
                }else{
                    if(new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
                        show_dialog("لم يتم الانتهاء من الاستبيان.");
                    }else{
                        show_dialog("Questionnaire not completed");
                    }
                }
                break;
            default:
                break;
        }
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
