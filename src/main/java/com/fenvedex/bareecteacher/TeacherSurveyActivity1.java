/*
 * Runs the first page of the teacher survey: onCreate asks the server for the "before" check and,
 * when that status is 0, for the "after" check. Whichever reply has status 1 fills the list from
 * its first question category through showQuestions, which also sizes four parallel lists indexed
 * by row. Each row's radio listener writes its rating and ids into those lists, and Next forwards
 * copies of them to EducationSurveyActivity2 only once no "a" placeholder is left. An "after"
 * reply without status 1 opens getHomeScreen() in a cleared task, and a failure of either request
 * shows a localized error dialog.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.EducationSurveyActivity2;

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
 * First page of the teacher survey: checks for a pending survey, collects a 1-5 rating per
 * question of category 0 and hands the answers to EducationSurveyActivity2; with no survey it
 * opens the home screen.
 */
public class TeacherSurveyActivity1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds bareecService, through which both survey checks are sent.
     */
    public MyApplication app;
    public ConnectionDetector conDec;
    TextView categoryNameText, categoryDescText, text1;
    /**
     * Request parameters for both checks: sessionid is MyCommon.sessionid turned into a string,
     * and userid is the saved "userid" preference.
     */
    String userid, sessionid;
    ProgressDialog progressDialog;
    RecyclerView survey_recycler_view;
    SurveyListAdapter adapter;
    Button nextButton, backBtn;
    /**
     * Loaded once and reused for the category texts and for every row's question text.
     */
    Typeface custom_fontnormal;

    /**
     * One entry per question, "a" until answered; the tool id list holds the real id for every row.
     */
    ArrayList<String> answersArrList1 = new ArrayList<>();
    /**
     * Evaluation id per row, "a" until that row is answered, then the question's own id.
     */
    ArrayList<String> evaluationIdArrList1 = new ArrayList<>();
    /**
     * Category id per row, "a" until answered, filled from the question bean together with the
     * evaluation id.
     */
    ArrayList<String> evaluationCatIdArrList1 = new ArrayList<>();
    ArrayList<String> evaluationToolIdArrList1 = new ArrayList<>();

    /**
     * Screen opened when neither survey check returns questions.
     */
    protected Class<?> getHomeScreen() {
        // Being protected, a subclass can override this to change where the no-survey path leads.
        return MainActivityNew.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_survey_activity);

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Next stays hidden until showQuestions has filled the lists; with empty lists
        // contains("a") would be false, so a press would forward empty answers.
        nextButton.setVisibility(View.GONE);
        text1 = (TextView) findViewById(R.id.text1);
        categoryNameText = (TextView) findViewById(R.id.categoryNameText);
        categoryDescText = (TextView) findViewById(R.id.categoryDescText);

        survey_recycler_view = (RecyclerView) findViewById(R.id.survey_recycler_view);
        survey_recycler_view.setHasFixedSize(true);
        survey_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(this).getPreference(this, "userid");

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so it stays up until a callback or onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        categoryNameText.setTypeface(custom_fontnormal);
        categoryDescText.setTypeface(custom_fontnormal);

        // Only the exact value "Arabic" selects Arabic labels; any other saved value gives
        // English.
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            nextButton.setText("التالى");
            text1.setText("الدراسة الاستقصائية");
        } else {
            nextButton.setText("Next");
            text1.setText("SURVEY");
        }

        // Started last, because the callbacks use the dialog, the text views and the recycler view
        // set up above.
        doSurveyCheckBeforeByTeacherApi();
    }

    /**
     * With no connection nothing is sent and no dialog is shown, so the screen stays with Next
     * hidden.
     */
    public void doSurveyCheckBeforeByTeacherApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckBeforeByTeacher(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean responsebean, Response response) {
                    progressDialog.dismiss();
                    // Status 1 shows the questions and 0 falls through to the "after" check; any
                    // other status leaves the screen unchanged.
                    if (responsebean.getStatus() == 1) {
                        showQuestions(responsebean);
                    } else if (responsebean.getStatus() == 0) {
                        // This call shows its own progress dialog after the one above has been
                        // dismissed.
                        doGetSurveyCheckAfterByTeacherApi();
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
     * Unlike the first check, any status other than 1 here leaves the survey for the home screen.
     */
    public void doGetSurveyCheckAfterByTeacherApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSurveyCheckAfterByTeacher(userid, sessionid, new Callback<SurveyCheckBeforeByStudentResponseBean>() {
                @Override
                public void success(SurveyCheckBeforeByStudentResponseBean responsebean, Response response) {
                    progressDialog.dismiss();
                    if (responsebean.getStatus() == 1) {
                        showQuestions(responsebean);
                    } else {
                        Intent intent = new Intent(TeacherSurveyActivity1.this, getHomeScreen());
                        // NEW_TASK with CLEAR_TASK removes this activity and the rest of the task,
                        // so Back cannot return to the empty survey page.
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
     * Shows category 0 of the survey and sizes the answer lists to its question count.
     */
    void showQuestions(SurveyCheckBeforeByStudentResponseBean responsebean) {
        // A status 1 reply has to carry at least one category, because get(0) on an empty list
        // throws; any further categories are not shown on this page.
        StudentEvaluationQuestionCategoryArrBean category = responsebean.getInfo().getEvlquestcategArr().get(0);
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            categoryNameText.setText(category.getEvaluation_question_categ_name_ar());
            categoryDescText.setText(category.getEvaluation_question_categ_descr_ar());
        } else {
            categoryNameText.setText(category.getEvaluation_question_categ_name());
            categoryDescText.setText(category.getEvaluation_question_categ_descr());
        }
        // One entry per question goes into each list; with 3 questions, answers become
        // ["a","a","a"] and tool ids become [t,t,t] for the category's tool id t.
        for (int i = 0; i < category.getEvlquestArr().size(); i++) {
            answersArrList1.add("a");
            evaluationIdArrList1.add("a");
            evaluationCatIdArrList1.add("a");
            evaluationToolIdArrList1.add(category.getEvaluation_tool_id());
        }
        // The adapter keeps the bean's own question list, so row positions match the indexes of
        // the four lists.
        adapter = new SurveyListAdapter(category.getEvlquestArr());
        survey_recycler_view.setAdapter(adapter);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * One question per row; the radio choice is written into the activity's answer lists.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {
        ArrayList<StudentEvaluationQuestionArrBean> mList;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1;
            public RadioGroup radioGrp;

            public ViewHolder(View v) {
                super(v);
                text1 = (TextView) v.findViewById(R.id.text1);
                radioGrp = (RadioGroup) v.findViewById(R.id.radioGrp);
            }
        }

        public SurveyListAdapter(ArrayList<StudentEvaluationQuestionArrBean> list) {
            mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view to the parent
            // itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.text1.setTypeface(custom_fontnormal);
            if (new LanguageHelper(TeacherSurveyActivity1.this).getSavedLanguage().equals("Arabic")) {
                holder.text1.setText(mList.get(position).getEvaluation_question_ar());
            } else {
                holder.text1.setText(mList.get(position).getEvaluation_question());
            }
            // Setting a listener replaces the one from any earlier bind of this holder.
            holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String value;
                    switch (checkedId) {
                        case R.id.oneRadioBtn: value = "1"; break;
                        case R.id.twoRadioBtn: value = "2"; break;
                        case R.id.threeRadioBtn: value = "3"; break;
                        case R.id.fourRadioBtn: value = "4"; break;
                        case R.id.fiveRadioBtn: value = "5"; break;
                        // Any other id, such as -1 when the group's check is cleared, returns
                        // without touching the lists, so the row keeps its earlier answer.
                        default: return;
                    }
                    // Checking the fourth button in row 2 sets answers[2] to "4" and fills ids[2]
                    // and catIds[2] from question 2.
                    answersArrList1.set(position, value);
                    evaluationIdArrList1.set(position, mList.get(position).getEvaluation_id());
                    evaluationCatIdArrList1.set(position, mList.get(position).getEvaluation_categ_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * One view type per position, so a row's radio state never moves to another question.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Shared by the failure callbacks of both checks.
     */
    private void showSurveyError() {
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            show_dialog("حدث خطأ، يرجى المحاولة مرة أخرى.");
        } else {
            show_dialog("Something went wrong, please try again.");
        }
    }

    /**
     * Builds a one-button dialog around the given message, with the title and button text in the
     * saved language.
     */
    private void show_dialog(String message) {
        // A null parent is enough here because the AlertDialog takes the view through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        // Declared final so the button's listener can dismiss this dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        TextView txtpack = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        Button btnYes = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btnYes.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btnYes.setText("Ok");
        }
        txtpack.setText(message);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The activity listens only on nextButton, but the id check keeps other views from
        // triggering it.
        if (view.getId() == R.id.nextButton) {
            // Copies go out, because the next step appends its own answers to the lists it gets.
            if (!answersArrList1.contains("a")) {
                // Reached only when every row has a rating: ["3","5","1"] passes, while
                // ["3","a","1"] falls through to the not-completed dialog.
                Intent myintent = new Intent(this, EducationSurveyActivity2.class);
                myintent.putExtra("AnswersList", new ArrayList<String>(answersArrList1));
                myintent.putExtra("EvaluationId", new ArrayList<String>(evaluationIdArrList1));
                myintent.putExtra("EvaluationCatId", new ArrayList<String>(evaluationCatIdArrList1));
                myintent.putExtra("EvaluationToolId", new ArrayList<String>(evaluationToolIdArrList1));
                // This activity is not finished, so Back from the next page returns here with the
                // answers still in the lists.
                startActivity(myintent);
            } else if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
                show_dialog("لم يتم الانتهاء من الاستبيان.");
            } else {
                show_dialog("Questionnaire not completed");
            }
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
