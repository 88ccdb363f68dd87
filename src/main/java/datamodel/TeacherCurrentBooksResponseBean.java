/*
 * Holds one response: a message, an int status, a list of task beans, one book bean and a list of
 * section beans. Each sits in a package-private field that callers read or replace only through
 * plain getters and setters.
 */
package datamodel;

import java.util.ArrayList;

public class TeacherCurrentBooksResponseBean {
    String msg;
    int status;
    ArrayList<TeacherCurrentTaskBean> taskinfo;
    TeacherCurrentBooksBean bookinfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TeacherCurrentBooksBean getBookinfo() {
        return bookinfo;
    }

    public void setBookinfo(TeacherCurrentBooksBean bookinfo) {
        this.bookinfo = bookinfo;
    }

    /**
     * Declared apart from the other fields, this list is reached through getTeacherSection and
     * setTeacherSection and stays null until that setter runs.
     */
    ArrayList<TeacherSectionBean> teachersections;

    public ArrayList<TeacherCurrentTaskBean> getTaskinfo() {
        return taskinfo;
    }

    public void setTaskinfo(ArrayList<TeacherCurrentTaskBean> taskinfo) {
        this.taskinfo = taskinfo;
    }

    public ArrayList<TeacherSectionBean> getTeacherSection() {
        return teachersections;
    }

    public void setTeacherSection(ArrayList<TeacherSectionBean> teachersections) {
        this.teachersections = teachersections;
    }
}
