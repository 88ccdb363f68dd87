/*
 * Wraps a profile lookup reply: an int status, a list of teacher profile beans and a list of
 * current-book beans, each exposed through plain getters and setters.
 */
package datamodel;

import java.util.ArrayList;

public class TeacherProfileBeanByTeacherIdResponseBean {
    /**
     * status defaults to 0 and both lists to null until their setters run.
     */
    int status;
    ArrayList<TeacherProfileBeanByTeacherId> info;
    ArrayList<StudentCurrentBookBean> bookinfo;

    public ArrayList<StudentCurrentBookBean> getBookinfo() {
        return bookinfo;
    }

    public void setBookinfo(ArrayList<StudentCurrentBookBean> bookinfo) {
        this.bookinfo = bookinfo;
    }

    public ArrayList<TeacherProfileBeanByTeacherId> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<TeacherProfileBeanByTeacherId> info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
