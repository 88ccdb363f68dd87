/*
 * Describes one evaluation tool attached to a book: the book id, the tool id, English and Arabic
 * tool names, a tool user type, a bookbeforeorafter marker and a list of question categories. Each
 * category bean holds its own question list, so this bean is the top of a three-level tree of
 * tool, category and question.
 */
package datamodel;

import java.util.ArrayList;

public class StudentBookBeforeInfoBean {

    String book_id;
    String tool_master_id;
    String tool_name;
    String tool_name_ar;
    String tool_user_type;
    /**
     * Kept as a free-form string; this class enforces no set of allowed values.
     */
    String bookbeforeorafter;
    /**
     * The getter hands back this same list object, not a copy, and it stays null until set.
     */
    ArrayList<StudentEvaluationQuestionCategoryArrBean> evlquestcategArr;

    public String getBookbeforeorafter() {
        return bookbeforeorafter;
    }

    public void setBookbeforeorafter(String bookbeforeorafter) {
        this.bookbeforeorafter = bookbeforeorafter;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getTool_master_id() {
        return tool_master_id;
    }

    public void setTool_master_id(String tool_master_id) {
        this.tool_master_id = tool_master_id;
    }

    public String getTool_name() {
        return tool_name;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public String getTool_name_ar() {
        return tool_name_ar;
    }

    public void setTool_name_ar(String tool_name_ar) {
        this.tool_name_ar = tool_name_ar;
    }

    public String getTool_user_type() {
        return tool_user_type;
    }

    public void setTool_user_type(String tool_user_type) {
        this.tool_user_type = tool_user_type;
    }

    public ArrayList<StudentEvaluationQuestionCategoryArrBean> getEvlquestcategArr() {
        return evlquestcategArr;
    }

    public void setEvlquestcategArr(ArrayList<StudentEvaluationQuestionCategoryArrBean> evlquestcategArr) {
        this.evlquestcategArr = evlquestcategArr;
    }
}
