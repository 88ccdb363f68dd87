/*
 * Holds a survey-check response: a status code, a message, two integer flags for survey completion
 * before and after a book, and a StudentBookBeforeInfoBean. msg has no accessor in this class.
 */
package datamodel;

public class SurveyCheckBeforeByStudentResponseBean {
    int status;
    String msg;
   /**
    * These flags are plain ints. The shown code gives no meaning to particular values, and an
    * unset field reads as 0.
    */
   int survey_before_book_completed;
   int survey_after_book_completed;
   StudentBookBeforeInfoBean info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSurvey_before_book_completed() {
        return survey_before_book_completed;
    }

    public void setSurvey_before_book_completed(int survey_before_book_completed) {
        this.survey_before_book_completed = survey_before_book_completed;
    }

    public int getSurvey_after_book_completed() {
        return survey_after_book_completed;
    }

    public void setSurvey_after_book_completed(int survey_after_book_completed) {
        this.survey_after_book_completed = survey_after_book_completed;
    }

    public StudentBookBeforeInfoBean getInfo() {
        return info;
    }

    public void setInfo(StudentBookBeforeInfoBean info) {
        this.info = info;
    }
}
