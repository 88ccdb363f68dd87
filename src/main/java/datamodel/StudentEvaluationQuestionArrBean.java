/*
 * Represents one evaluation question with its id, its English and Arabic text, and the id of its
 * category. evaluation_categ_id has the same name as the id field in
 * StudentEvaluationQuestionCategoryArrBean, which keeps such questions in its evlquestArr list.
 * Nothing here checks that the two ids agree.
 */
package datamodel;

public class StudentEvaluationQuestionArrBean {

    String evaluation_id;
    String evaluation_question;
    String evaluation_question_ar;
    String evaluation_categ_id;

    public String getEvaluation_id() {
        return evaluation_id;
    }

    public void setEvaluation_id(String evaluation_id) {
        this.evaluation_id = evaluation_id;
    }

    public String getEvaluation_question() {
        return evaluation_question;
    }

    public void setEvaluation_question(String evaluation_question) {
        this.evaluation_question = evaluation_question;
    }

    public String getEvaluation_question_ar() {
        return evaluation_question_ar;
    }

    public void setEvaluation_question_ar(String evaluation_question_ar) {
        this.evaluation_question_ar = evaluation_question_ar;
    }

    public String getEvaluation_categ_id() {
        return evaluation_categ_id;
    }

    public void setEvaluation_categ_id(String evaluation_categ_id) {
        this.evaluation_categ_id = evaluation_categ_id;
    }
}
