/*
 * Shows one page of a multi-page student survey. It takes the answers gathered on earlier pages,
 * loads one category of rating questions from the server, and passes the combined answers on to
 * StudentSurveyActivity3 once every question on this page is rated. onCreate reads four parallel
 * lists from the launching intent, sets up the views and calls the "before" survey check. If that
 * reply's status is not 1, it tries the "after" check, and if that is not 1 either it opens the
 * student main screen. The row radio listeners fill the page lists by position, and onClick checks
 * that none is left unanswered before moving on.
 */
package com.fenvedex.bareecteacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * The activity is also its own click listener. Only nextButton is registered with it here, so the
 * backBtn case in onClick runs only if that button gets this listener elsewhere.
 */
public class StudentSurveyActivity2 extends AppCompatActivity implements View.OnClickListener {

    Button backBtn, nextButton;
    TextView text1, categoryNameText, categoryDescText;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;

    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    String userid;
    String sessionid;
    String evaluation_tool_id;

    Context context;
    StudentSurveyActivity2 studentSurveyActivity;
    RecyclerView survey_recycler_view;
    LinearLayoutManager linearLayoutManager;
    SurveyListAdapter adapter;

    /**
     * These are four parallel page lists with one entry per question of the loaded category. They
     * are pre-filled in the success callbacks with the placeholder "a", which stands for "not
     * answered yet". The radio listener in the adapter overwrites entries by row index, and
     * onClick treats any remaining "a" as a missing answer. sendingAnswersArrList2 is rebuilt on
     * every Next press and holds only the real answers.
     */
    ArrayList<String> answersArrList2 = new ArrayList<String>();
    ArrayList<String> sendingAnswersArrList2 = new ArrayList<String>();
    ArrayList<String> evaluationIdArrList2 = new ArrayList<String>();
    ArrayList<String> evaluationCatIdArrList2 = new ArrayList<String>();
    ArrayList<String> evaluationToolIdArrList2 = new ArrayList<String>();

    /**
     * These lists hold the answers and ids received from the previous page. They stay the same
     * size as each other and are copied, never changed, when moving on.
     */
    ArrayList<String> resultAnswersArrList1 = new ArrayList<String>();
    ArrayList<String> resultEvaluationIdArrList1 = new ArrayList<String>();
    ArrayList<String> resultEvaluationCatIdArrList1 = new ArrayList<String>();
    ArrayList<String> resultEvaluationToolIdArrList1 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource configuration is switched to English, whatever language is saved. Each
        // branch uses the locale API available at that platform level: LocaleList from Nougat,
        // setLocale from 4.2, and the locale field before that.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale savedLocale = new Locale("en");//this is en
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Nougat and later
            conf.setLocale(savedLocale);
            LocaleList localeList = new LocaleList(savedLocale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Android 4.2 and later
            conf.setLocale(savedLocale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else  {
            conf.locale = savedLocale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        LanguageHelper helper;
        helper = new LanguageHelper(this);
        String saved = helper.getSavedLanguage();
        // Both branches load the same layout. Only the strings set further down differ by saved
        // language.
        if(saved.equals("Arabic")) {
            setContentView(R.layout.student_survey_activity);
        }
        else {
            setContentView(R.layout.student_survey_activity);
        }

        // This screen requires the launching intent to carry all four string lists under these
        // keys. Their sizes are logged next, one line per received answer.
        Bundle extras = getIntent().getExtras();
        resultAnswersArrList1 = extras.getStringArrayList("AnswersList");
        resultEvaluationIdArrList1 = extras.getStringArrayList("EvaluationId");
        resultEvaluationCatIdArrList1 = extras.getStringArrayList("EvaluationCatId");
        resultEvaluationToolIdArrList1 = extras.getStringArrayList("EvaluationToolId");

        Log.v("AnsSize", "" + resultAnswersArrList1.size());
        for(int i=0; i < resultAnswersArrList1.size(); i++)
        {
            Log.v("Ans" + (i+1), "" + resultAnswersArrList1.get(i));
        }

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);

        // Next stays hidden until a survey reply has filled the adapter and the page lists. This
        // keeps onClick from reading a null adapter or empty lists.
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.GONE);

        text1 = (TextView) findViewById(R.id.text1);
        categoryNameText = (TextView) findViewById(R.id.categoryNameText);
        categoryDescText = (TextView) findViewById(R.id.categoryDescText);

        survey_recycler_view = (RecyclerView) findViewById(R.id.survey_recycler_view);
        survey_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        survey_recycler_view.setLayoutManager(linearLayoutManager);  //passing the layout manager to the RecyclerView

        context = this;
        studentSurveyActivity = this;
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        // The session id comes from the shared static in MyCommon. The user id comes from a saved
        // preference. Both are sent with each survey request.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = (new LanguageHelper(studentSurveyActivity)).getPreference(studentSurveyActivity, "userid");
        // The dialog is indeterminate and cannot be cancelled by the user. Only the request
        // callbacks or onDestroy dismiss it.
        progressDialog = new ProgressDialog(StudentSurveyActivity2.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        categoryNameText.setTypeface(custom_fontnormal);
        categoryDescText.setTypeface(custom_fontnormal);
        // The title and Next labels are set in Arabic or English from the saved language, even
        // though the resource locale above was forced to English.
        saved = helper.getSavedLanguage();
        if(saved.equals("Arabic")) {
            nextButton.setText("التالى");
            text1.setText("الدراسة الاستقصائية");
        }
        else {
            nextButton.setText("Next");
            text1.setText("SURVEY");
        }

        // The survey load starts at once, so the questions appear without any user action.
        doSurveyCheckBeforeByStudentApi();
    }

    /**
     * Asks the server whether a "before" survey is open for this user and session. With no
     * connection nothing is requested and the page stays empty with Next hidden.
     */
    public void doSurveyCheckBeforeByStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckBeforeByStudent(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                    progressDialog.dismiss();
                    // Status 1 means questions are returned. All reads below use the category at
                    // index 1 of the category array, so the reply must hold at least two
                    // categories.
                    if (surveyCheckBeforeByStudentResponseBean.getStatus() == 1) {
                        Log.v("BookId", "" + surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                        Log.v("InfoSize", "" + surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size());

                        if (new LanguageHelper(StudentSurveyActivity2.this).getSavedLanguage().equals("Arabic")) {
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr_ar());
                        } else {
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr());
                        }

                        // The tool id of this category is stored here and also copied into every
                        // entry of evaluationToolIdArrList2.
                        evaluation_tool_id = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id();

                        // One entry per question is added to each page list, so set(position, …)
                        // in the radio listener always has an index to replace. For example, 5
                        // questions give 5 "a" entries in each of the first three lists and 5
                        // copies of the tool id in the fourth.
                        for (int j = 0; j < surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size(); j++) {
                            answersArrList2.add("a");
                            evaluationIdArrList2.add("a");
                            evaluationCatIdArrList2.add("a");
                            evaluationToolIdArrList2.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id());
                        }

                        // The adapter receives the same question list that sized the page lists.
                        // Because of this, getItemCount equals the page list size, which the
                        // completeness check in onClick depends on.
                        ArrayList<StudentEvaluationQuestionArrBean> evlquestArr = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr();
                        adapter = new SurveyListAdapter(StudentSurveyActivity2.this, evlquestArr);
                        survey_recycler_view.setAdapter(adapter);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        // With no "before" survey available, it falls back to the "after" survey
                        // request, which fills the page the same way.
                        doGetSurveyCheckAfterByStudentApi();
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // On a network or parse error the dialog is closed and nothing else happens.
                    // The page stays empty with Next hidden.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Does the same as doSurveyCheckBeforeByStudentApi but for the "after" survey endpoint. The
     * reply type and handling are the same, and only the fallback on a non-1 status differs.
     */
    public void doGetSurveyCheckAfterByStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckAfterByStudent(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean surveyCheckBeforeByStudentResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (surveyCheckBeforeByStudentResponseBean.getStatus() == 1) {
                        Log.v("BookId", "" + surveyCheckBeforeByStudentResponseBean.getInfo().getBook_id());
                        Log.v("InfoSize", "" + surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size());

                        if (new LanguageHelper(StudentSurveyActivity2.this).getSavedLanguage().equals("Arabic")) {
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr_ar());
                        } else {
                            categoryNameText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_name());
                            categoryDescText.setText(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_question_categ_descr());
                        }

                        evaluation_tool_id = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id();

                        for (int j = 0; j < surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr().size(); j++) {
                            answersArrList2.add("a");
                            evaluationIdArrList2.add("a");
                            evaluationCatIdArrList2.add("a");
                            evaluationToolIdArrList2.add(surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvaluation_tool_id());
                        }

                        ArrayList<StudentEvaluationQuestionArrBean> evlquestArr = surveyCheckBeforeByStudentResponseBean.getInfo().getEvlquestcategArr().get(1).getEvlquestArr();
                        adapter = new SurveyListAdapter(StudentSurveyActivity2.this, evlquestArr);
                        survey_recycler_view.setAdapter(adapter);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        // With neither survey available, the user is sent to the student main
                        // screen.
                        Intent intent = new Intent(StudentSurveyActivity2.this, MainActivityStudentNew.class);
                        // NEW_TASK with CLEAR_TASK starts that screen in a fresh task and removes
                        // this activity and the earlier survey pages from the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        StudentSurveyActivity2.this.startActivity(intent);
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
     * Shows a message in a custom dialog layout with a single OK button that only closes the
     * dialog.
     */
    private void show_dialog(String msg) {
        LayoutInflater li = LayoutInflater.from(studentSurveyActivity);
        View promptsView = li.inflate(R.layout.dialog, null);

        final AlertDialog Dialog;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(studentSurveyActivity);
        Dialog = alertDialogBuilder.create();
        Dialog.setView(promptsView);
        TextView txt_msg = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        // The app name is set first and then replaced at once by the language-specific title
        // below.
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button bt_ok = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        LanguageHelper helper = new LanguageHelper(this);
        String saved = helper.getSavedLanguage();
        if(saved.equals("Arabic")) {
            txt_dialog_name.setText("مدرسة تجريبية");
            bt_ok.setText("حسنا");
        }
        else {
            txt_dialog_name.setText("Demo School");
            bt_ok.setText("Ok");
        }
        txt_msg.setText(msg);
        // LinkMovementMethod makes any links in the message text clickable.
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.nextButton:
                // Cleared first so that pressing Next again after a failed check does not count
                // old answers twice.
                sendingAnswersArrList2.clear();
                for(int i=0; i < answersArrList2.size(); i++) {
                    // Only real ratings are kept. For example, page answers ["3","a","5","1"] give
                    // a sending list of size 3.
                    if(!(answersArrList2.get(i).toString().equals("a"))) {
                        sendingAnswersArrList2.add(answersArrList2.get(i).toString());
                    }
                }
                // The page is complete only when every question has a rating. In the example
                // above, 3 does not equal 4, so the "not completed" dialog is shown. When the
                // sizes match, no "a" remains, so index i in the sending list is also question i,
                // and the id lists below line up with it.
                if(adapter.getItemCount() == sendingAnswersArrList2.size()) {
                    // The received lists are copied into new lists so that a repeated Next press
                    // starts again from the original earlier answers.
                    ArrayList<String> answersList = new ArrayList<String>(resultAnswersArrList1);
                    ArrayList<String> evaluationIdList = new ArrayList<String>(resultEvaluationIdArrList1);
                    ArrayList<String> evaluationCatIdList = new ArrayList<String>(resultEvaluationCatIdArrList1);
                    ArrayList<String> evaluationToolIdList = new ArrayList<String>(resultEvaluationToolIdArrList1);
                    for(int i=0; i < sendingAnswersArrList2.size(); i++) {
                        // Appends to copies of the received lists, so the next page receives every
                        // answer gathered so far, in order.
                        answersList.add(sendingAnswersArrList2.get(i).toString());
                        evaluationIdList.add(evaluationIdArrList2.get(i).toString());
                        evaluationCatIdList.add(evaluationCatIdArrList2.get(i).toString());
                        evaluationToolIdList.add(evaluationToolIdArrList2.get(i).toString());
                    }
                    // The four combined lists are passed under the same keys this screen reads in
                    // onCreate, so the next page can read them the same way.
                    Intent intent = new Intent(StudentSurveyActivity2.this, StudentSurveyActivity3.class);
                    intent.putExtra("AnswersList", answersList);
                    intent.putExtra("EvaluationId", evaluationIdList);
                    intent.putExtra("EvaluationCatId", evaluationCatIdList);
                    intent.putExtra("EvaluationToolId", evaluationToolIdList);
                    startActivity(intent);
                }
                else {
                    // The warning text follows the saved language.
                    if(new LanguageHelper(StudentSurveyActivity2.this).getSavedLanguage().equals("Arabic")) {
                        show_dialog("لم يتم الانتهاء من الاستبيان.");
                    }
                    else {
                        show_dialog("Questionnaire not completed");
                    }
                }
                break;
        }
    }

    /**
     * Binds the question list of one category to rows. Each row shows the question text and a
     * radio group, and a choice writes the rating and ids into the activity's page lists at the
     * row's position.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {

        private ArrayList<String> mDataset = new ArrayList<String>();
        private ArrayList<StudentEvaluationQuestionArrBean> arraylist;
        Context mContext;
        ArrayList<StudentEvaluationQuestionArrBean> mList;
        Typeface custom_fontbold;
        Typeface custom_fontnormal;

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
         * The adapter keeps the given list as mList, which it uses for display and count, and also
         * a separate copy in arraylist. Both fonts are loaded from the app assets.
         */
        public SurveyListAdapter(Activity activity, ArrayList<StudentEvaluationQuestionArrBean> mylist) {
            mContext = activity;
            mList = mylist;
            this.arraylist = new ArrayList<StudentEvaluationQuestionArrBean>();
            this.arraylist.addAll(mList);
            custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
        }

        // Holds the question text and the rating radio group of one row
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1;
            public RadioGroup radioGrp;

            public ViewHolder(View view) {
                super(view);
                text1 = (TextView) view.findViewById(R.id.text1);
                radioGrp = (RadioGroup) view.findViewById(R.id.radioGrp);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public SurveyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            View view;
            LanguageHelper helper = new LanguageHelper(mContext);
            String saved = helper.getSavedLanguage();
            // Both branches inflate the same row layout, whatever the saved language.
            if(saved.equals("Arabic")) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);
            }
            else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.survey_row_item, parent, false);
            }
            return new SurveyListAdapter.ViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final SurveyListAdapter.ViewHolder holder, final int position) {
            // The question text is shown in Arabic or English depending on the saved language.
            holder.text1.setTypeface(custom_fontnormal);
            if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
                holder.text1.setText(mList.get(position).getEvaluation_question_ar());
            }
            else {
                holder.text1.setText(mList.get(position).getEvaluation_question());
            }

            // A new listener is attached on every bind and captures this row's position. A change
            // then writes to that index in the page lists.
            holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each radio button maps to a rating from "1" to "5". The question and
                    // category ids of the row are stored with it, and ids without which the answer
                    // is incomplete stay "a" until a button is chosen.
                    switch (checkedId) {
                        case R.id.oneRadioBtn:
                            answersArrList2.set(position, "1");
                            evaluationIdArrList2.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.twoRadioBtn:
                            answersArrList2.set(position, "2");
                            evaluationIdArrList2.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.threeRadioBtn:
                            answersArrList2.set(position, "3");
                            evaluationIdArrList2.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fourRadioBtn:
                            answersArrList2.set(position, "4");
                            evaluationIdArrList2.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fiveRadioBtn:
                            answersArrList2.set(position, "5");
                            evaluationIdArrList2.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList2.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                    }
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // This count comes from the same question list that sized the page lists, and onClick
            // compares it with the number of answered entries.
            return mList.size();
        }

        /**
         * The position serves as a stable id. This works because the list does not change after
         * the adapter is built.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position gets its own view type. RecyclerView reuses a holder only for rows of the
         * same type, so a row's radio group and its captured position are not reused for another
         * question.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog is closed before the superclass tears the activity down.
        super.onDestroy();
    }
}
