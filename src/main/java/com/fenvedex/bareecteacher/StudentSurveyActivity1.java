/*
 * Runs the first page of a student survey. On start it asks the server for a pre-survey, falls
 * back to the post-survey when that reply's status is 0, and shows the questions of the first
 * category in whichever reply has status 1. The inner adapter draws one row per question with five
 * radio buttons, and each choice is written by index into the activity's parallel lists, which the
 * API callbacks filled with one "a" placeholder per question. The Next button appears only after
 * the adapter is set; it checks that no placeholder remains and passes the answers and ids to
 * StudentSurveyActivity2.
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
import datamodel.StudentEvaluationQuestionCategoryArrBean;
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

public class StudentSurveyActivity1 extends AppCompatActivity implements View.OnClickListener
{
    Context context;
    StudentSurveyActivity1 studentSurveyActivity;
    public MyApplication app;
    public ConnectionDetector conDec;
    TextView categoryNameText, categoryDescText, text1;
    String userid, sessionid, evaluation_tool_id;
    ProgressDialog progressDialog;
    RecyclerView survey_recycler_view;
    SurveyListAdapter adapter;
    Button nextButton, backBtn;

    Typeface custom_fontbold, custom_fontnormal;

    LinearLayoutManager linearLayoutManager;


    /**
     * Raw answers, one slot per question in list order; "a" marks a question not yet answered and
     * is replaced by "1" to "5" when a radio button is checked.
     */
    ArrayList<String> answersArrList1 = new ArrayList<>();
    /**
     * Rebuilt on every Next tap from the answered slots of answersArrList1, so its size counts how
     * many questions have an answer.
     */
    ArrayList<String> sendingAnswersArrList1 = new ArrayList<>();
    /**
     * Question ids and category ids start as "a" for each question and get the real ids only when
     * that row is answered, so they stay index-aligned with answersArrList1.
     */
    ArrayList<String> evaluationIdArrList1 = new ArrayList<>();
    ArrayList<String> evaluationCatIdArrList1 = new ArrayList<>();
    /**
     * Unlike the other lists, this one gets the category's tool id for every slot at fill time, so
     * it never holds a placeholder.
     */
    ArrayList<String> evaluationToolIdArrList1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The resources are switched to English whatever language the user saved; the Arabic texts
        // below are set as literal strings, not read from resources.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale newLocale = new Locale("en");

        // Each API level needs its own way to set the locale: API 24+ uses a LocaleList, API 17+
        // uses setLocale, and older devices set the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);

            conf.setLocales(localeList);
            res.updateConfiguration(conf, res.getDisplayMetrics());

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(newLocale);
            res.updateConfiguration(conf, res.getDisplayMetrics());

        } else
        {
            conf.locale = newLocale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        setContentView(R.layout.student_survey_activity);

        backBtn = (Button) findViewById(R.id.backBtn);
        // The back button stays hidden on this first page.
        backBtn.setVisibility(View.GONE);

        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Next stays hidden until a reply has built the adapter; onClick reads
        // adapter.getItemCount(), so tapping it before the adapter exists would hit a null
        // adapter.
        nextButton.setVisibility(View.GONE);

        text1 = (TextView) findViewById(R.id.text1);

        categoryNameText = (TextView) findViewById(R.id.categoryNameText);
        categoryDescText = (TextView) findViewById(R.id.categoryDescText);

        survey_recycler_view = (RecyclerView) findViewById(R.id.survey_recycler_view);
        survey_recycler_view.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(this);
        survey_recycler_view.setLayoutManager(linearLayoutManager);

        context = this;
        studentSurveyActivity = this;
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        sessionid = String.valueOf(MyCommon.sessionid);

        // The user id comes from a saved preference and the session id from MyCommon; both go
        // unchanged into the two survey requests.
        userid = new LanguageHelper(studentSurveyActivity).getPreference(studentSurveyActivity, "userid");

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user, so it closes only when a callback dismisses
        // it or when onDestroy does.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        custom_fontbold = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-regular.ttf");

        categoryNameText.setTypeface(custom_fontnormal);
        categoryDescText.setTypeface(custom_fontnormal);

        // The saved language, not the forced locale, picks the text shown on the button and the
        // header.
        if (new LanguageHelper(StudentSurveyActivity1.this).getSavedLanguage().equals("Arabic"))
        {
            nextButton.setText("التالى");

            text1.setText("الدراسة الاستقصائية");
        }
        else
        {
            nextButton.setText("Next");

            text1.setText("SURVEY");
        }

        // The survey is loaded as soon as the screen is built, and the first request decides which
        // survey is shown.
        doSurveyCheckBeforeByStudentApi();
    }

    /**
     * When there is no connection nothing is requested and no message is shown, so the screen
     * keeps its hidden Next button and empty list.
     */
    public void doSurveyCheckBeforeByStudentApi()
    {
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();

            app.bareecService.doGetSurveyCheckBeforeByStudent(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>()
            {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean responsebean, Response response)
                {
                    progressDialog.dismiss();

                    // Status 1 means a survey is ready to show. Status 0 hands over to the
                    // post-survey request, and any other status only closes the progress dialog.
                    if (responsebean.getStatus() == 1)
                    {
                        Log.v("BookId", "" + responsebean.getInfo().getBook_id());
                        // Only the first category of the reply is read, here and below; any later
                        // categories in the same reply are not shown on this page.
                        Log.v("InfoSize", "" + responsebean.getInfo().getEvlquestcategArr().get(0).getEvlquestArr().size());

                        if (new LanguageHelper(StudentSurveyActivity1.this).getSavedLanguage().equals("Arabic"))
                        {
                            categoryNameText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_descr_ar());
                        }
                        else
                        {
                            categoryNameText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_name());
                            categoryDescText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_descr());
                        }

                        evaluation_tool_id = responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();

                        // Lists are filled with one slot per question before the adapter is set,
                        // because the radio listeners call set(position, …), which needs that
                        // index to exist. For example, 5 questions give 5 "a" entries in each of
                        // the first three lists.
                        for(int i = 0; i < responsebean.getInfo().getEvlquestcategArr().get(0).getEvlquestArr().size(); i++)
                        {
                            answersArrList1.add("a");
                            evaluationIdArrList1.add("a");
                            evaluationCatIdArrList1.add("a");
                            evaluationToolIdArrList1.add(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id());
                        }

                        ArrayList<StudentEvaluationQuestionArrBean> questList = responsebean.getInfo().getEvlquestcategArr().get(0).getEvlquestArr();
                        // The adapter keeps a reference to the reply's question list, and row
                        // positions match the indices of the parallel lists filled just above.
                        adapter = new SurveyListAdapter(StudentSurveyActivity1.this, questList);
                        survey_recycler_view.setAdapter(adapter);

                        nextButton.setVisibility(View.VISIBLE);
                    }
                    else if (responsebean.getStatus() == 0)
                    {
                        // A status of 0 here is the only path to the post-survey request.
                        doGetSurveyCheckAfterByStudentApi();
                    }
                }

                // A failed request hides the progress dialog and shows an error message. No retry
                // is made.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    showSurveyError();
                }
            });
        }
    }

    /**
     * Handles a reply in the same way as the pre-survey request, except that any status other than
     * 1 sends the student to MainActivityStudentNew.
     */
    public void doGetSurveyCheckAfterByStudentApi()
    {
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();

            app.bareecService.doGetSurveyCheckAfterByStudent(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>()
            {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean responsebean, Response response)
                {
                    progressDialog.dismiss();

                    if (responsebean.getStatus() == 1)
                    {
                        Log.v("BookId", "" + responsebean.getInfo().getBook_id());
                        Log.v("InfoSize", "" + responsebean.getInfo().getEvlquestcategArr().get(0).getEvlquestArr().size());

                        if (new LanguageHelper(StudentSurveyActivity1.this).getSavedLanguage().equals("Arabic"))
                        {
                            categoryNameText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_name_ar());
                            categoryDescText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_descr_ar());
                        }
                        else
                        {
                            categoryNameText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_name());
                            categoryDescText.setText(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_question_categ_descr());
                        }

                        evaluation_tool_id = responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id();

                        // The lists are appended to, not cleared. This path runs only after the
                        // pre-survey reply had status 0, and that path adds nothing to the lists.
                        for(int i = 0; i < responsebean.getInfo().getEvlquestcategArr().get(0).getEvlquestArr().size(); i++)
                        {
                            answersArrList1.add("a");
                            evaluationIdArrList1.add("a");
                            evaluationCatIdArrList1.add("a");
                            evaluationToolIdArrList1.add(responsebean.getInfo().getEvlquestcategArr().get(0).getEvaluation_tool_id());
                        }

                        ArrayList<StudentEvaluationQuestionArrBean> questList = responsebean.getInfo().getEvlquestcategArr().get(0).getEvlquestArr();
                        adapter = new SurveyListAdapter(StudentSurveyActivity1.this, questList);
                        survey_recycler_view.setAdapter(adapter);

                        nextButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Intent intent = new Intent(StudentSurveyActivity1.this, MainActivityStudentNew.class);
                        // NEW_TASK together with CLEAR_TASK ends the current task, so Back from
                        // the main screen does not return to this survey.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    showSurveyError();
                }
            });
        }
    }

    /**
     * Shows each question's text in the saved language with a radio group whose choice is written
     * straight into the outer activity's answer and id lists.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {

        /**
         * Only add and remove use mDataset; row count and content come from mList.
         */
        private ArrayList<String> mDataset = new ArrayList<String>();
        Context mContext;
        private ArrayList<StudentEvaluationQuestionArrBean> arraylist;
        ArrayList<StudentEvaluationQuestionArrBean> mList;
        Typeface custom_fontbold, custom_fontnormal;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1;
            public RadioGroup radioGrp;

            public ViewHolder(View v){
                super(v);

                text1 = (TextView) v.findViewById(R.id.text1);
                radioGrp = (RadioGroup) v.findViewById(R.id.radioGrp);
            }
        }

        public void add(int position, String item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * indexOf returns -1 for an item not in the list, and remove(-1) then throws
         * IndexOutOfBoundsException.
         */
        public void remove(String item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        public SurveyListAdapter(Activity activity, ArrayList<StudentEvaluationQuestionArrBean> list) {
            mContext = activity;
            mList = list;
            // arraylist is a separate copy of the questions, so later changes to it would not
            // change the rows shown from mList.
            this.arraylist = new ArrayList<StudentEvaluationQuestionArrBean>();
            this.arraylist.addAll(mList);

            custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/avenir-next-regular.ttf");
        }

        @Override
        public SurveyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v;

            // create a new view
            if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_row_item, parent, false);
            }
            else
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_row_item, parent, false);
            }

            return new StudentSurveyActivity1.SurveyListAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StudentSurveyActivity1.SurveyListAdapter.ViewHolder holder, final int position)
        {
            holder.text1.setTypeface(custom_fontnormal);

            // The question text follows the saved language, as the header does.
            if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
            {
                holder.text1.setText(mList.get(position).getEvaluation_question_ar());
            }
            else
            {
                holder.text1.setText(mList.get(position).getEvaluation_question());
            }

            // The listener captures this row's position, so each check writes into that index of
            // the outer lists; rows must keep the same order as the lists filled in the API
            // callbacks.
            holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    switch (checkedId)
                    {
                        // Each button stores its digit as the answer and copies the question's
                        // evaluation and category ids into the same slot. For example, checking
                        // the third button on row 2 sets answersArrList1[2] to "3".
                        case R.id.oneRadioBtn:
                            answersArrList1.set(position, "1");
                            evaluationIdArrList1.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList1.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.twoRadioBtn:
                            answersArrList1.set(position, "2");
                            evaluationIdArrList1.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList1.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.threeRadioBtn:
                            answersArrList1.set(position, "3");
                            evaluationIdArrList1.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList1.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fourRadioBtn:
                            answersArrList1.set(position, "4");
                            evaluationIdArrList1.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList1.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                        case R.id.fiveRadioBtn:
                            answersArrList1.set(position, "5");
                            evaluationIdArrList1.set(position, mList.get(position).getEvaluation_id());
                            evaluationCatIdArrList1.set(position, mList.get(position).getEvaluation_categ_id());
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return mList.size();
        }

        @Override
        public long getItemId(int pos) {
            // Item ids are just positions; stable ids are not turned on in the shown code.
            return pos;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Returning the position gives every row its own view type, so a holder is reused only
            // for the row that made it and a checked button is not carried over to another
            // question.
            return position;
        }
    }

    /**
     * Called from both failure callbacks; it chooses the Arabic or English message by the saved
     * language.
     */
    private void showSurveyError()
    {
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic"))
        {
            show_dialog("حدث خطأ، يرجى المحاولة مرة أخرى.");
        }
        else
        {
            show_dialog("Something went wrong, please try again.");
        }
    }

    /**
     * Builds a one-button dialog from R.layout.dialog; the title set from app_name is overwritten
     * just below by text chosen by language.
     */
    private void show_dialog(String Message)
    {
        LayoutInflater inflater = LayoutInflater.from(studentSurveyActivity);
        View dialogView = inflater.inflate(R.layout.dialog, null);

        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(studentSurveyActivity).create();
        Dialog.setView(dialogView);

        TextView txtpack = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        Button btnYes = (Button) dialogView.findViewById(R.id.dialog_btn_okay);

        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic"))
        {
            txt_dialog_name.setText("بريق");
            btnYes.setText("حسنا");
        }
        else
        {
            txt_dialog_name.setText("Bareec");
            btnYes.setText("Ok");
        }

        txtpack.setText(Message);

        // LinkMovementMethod makes any link in the message text clickable.
        txtpack.setMovementMethod(LinkMovementMethod.getInstance());

        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.nextButton:
                // The list is cleared first so that repeated taps recount answers from scratch.
                sendingAnswersArrList1.clear();

                for(int i = 0; i < answersArrList1.size(); i++)
                {
                    if (!answersArrList1.get(i).toString().equals("a"))
                    {
                        sendingAnswersArrList1.add(answersArrList1.get(i).toString());
                    }
                }

                // Every question is answered only when the answered count equals the row count.
                // For example, with 5 questions and 3 answered, 3 ≠ 5 and the "not completed"
                // dialog shows.
                if (adapter.getItemCount() == sendingAnswersArrList1.size())
                {
                    ArrayList<String> sendingAns1 = new ArrayList<String>();
                    ArrayList<String> sendingAns2 = new ArrayList<String>();
                    ArrayList<String> sendingAns3 = new ArrayList<String>();
                    ArrayList<String> sendingAns4 = new ArrayList<String>();

                    // Once all are answered, index i is the same question in every list, so
                    // copying the first n entries keeps answer, question id, category id and tool
                    // id aligned.
                    for (int i = 0; i < sendingAnswersArrList1.size(); i++)
                    {
                        sendingAns1.add(sendingAnswersArrList1.get(i).toString());
                        sendingAns2.add(evaluationIdArrList1.get(i).toString());
                        sendingAns3.add(evaluationCatIdArrList1.get(i).toString());
                        sendingAns4.add(evaluationToolIdArrList1.get(i).toString());
                    }

                    // The next page gets four parallel string lists under these extra keys; it
                    // must read them with the same keys.
                    Intent myintent = new Intent(this, StudentSurveyActivity2.class);
                    myintent.putExtra("AnswersList", sendingAns1);
                    myintent.putExtra("EvaluationId", sendingAns2);
                    myintent.putExtra("EvaluationCatId", sendingAns3);
                    myintent.putExtra("EvaluationToolId", sendingAns4);
                    startActivity(myintent);
                }
                else
                {
                    if (new LanguageHelper(StudentSurveyActivity1.this).getSavedLanguage().equals("Arabic"))
                    {
                        show_dialog("لم يتم الانتهاء من الاستبيان.");
                    }
                    else
                    {
                        show_dialog("Questionnaire not completed");
                    }
                }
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
