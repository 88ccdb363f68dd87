/*
 * Groups evaluation questions under one category: the category id, the id of its evaluation tool,
 * English and Arabic names and descriptions, and the list of questions. It is the middle level of
 * a tree, one entry of StudentBookBeforeInfoBean's evlquestcategArr list, and its own evlquestArr
 * list holds StudentEvaluationQuestionArrBean entries. The levels are linked both by nesting and
 * by id fields, evaluation_tool_id here and evaluation_categ_id in each question, and no code here
 * keeps the two kinds of link consistent.
 */
package datamodel;

import java.util.ArrayList;

public class StudentEvaluationQuestionCategoryArrBean {

    String evaluation_categ_id;
    String evaluation_tool_id;
    String evaluation_question_categ_name;
    String evaluation_question_categ_descr;
    String evaluation_question_categ_name_ar;
    String evaluation_question_categ_descr_ar;
    /**
     * The getter returns this exact list, so edits made through it change the category's
     * questions; it is null until setEvlquestArr runs.
     */
    ArrayList<StudentEvaluationQuestionArrBean> evlquestArr;

    public String getEvaluation_categ_id() {
        return evaluation_categ_id;
    }

    public void setEvaluation_categ_id(String evaluation_categ_id) {
        this.evaluation_categ_id = evaluation_categ_id;
    }

    public String getEvaluation_tool_id() {
        return evaluation_tool_id;
    }

    public void setEvaluation_tool_id(String evaluation_tool_id) {
        this.evaluation_tool_id = evaluation_tool_id;
    }

    public String getEvaluation_question_categ_name() {
        return evaluation_question_categ_name;
    }

    public void setEvaluation_question_categ_name(String evaluation_question_categ_name) {
        this.evaluation_question_categ_name = evaluation_question_categ_name;
    }

    public String getEvaluation_question_categ_descr() {
        return evaluation_question_categ_descr;
    }

    public void setEvaluation_question_categ_descr(String evaluation_question_categ_descr) {
        this.evaluation_question_categ_descr = evaluation_question_categ_descr;
    }

    public String getEvaluation_question_categ_name_ar() {
        return evaluation_question_categ_name_ar;
    }

    public void setEvaluation_question_categ_name_ar(String evaluation_question_categ_name_ar) {
        this.evaluation_question_categ_name_ar = evaluation_question_categ_name_ar;
    }

    public String getEvaluation_question_categ_descr_ar() {
        return evaluation_question_categ_descr_ar;
    }

    public void setEvaluation_question_categ_descr_ar(String evaluation_question_categ_descr_ar) {
        this.evaluation_question_categ_descr_ar = evaluation_question_categ_descr_ar;
    }

    public ArrayList<StudentEvaluationQuestionArrBean> getEvlquestArr() {
        return evlquestArr;
    }

    public void setEvlquestArr(ArrayList<StudentEvaluationQuestionArrBean> evlquestArr) {
        this.evlquestArr = evlquestArr;
    }
}
