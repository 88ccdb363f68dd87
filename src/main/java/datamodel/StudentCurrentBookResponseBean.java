package datamodel;

import java.util.ArrayList;

/**
 * Server answer with the student's current book under "bookinfo" and its tasks under "taskinfo".
 */
public class StudentCurrentBookResponseBean {
    int status;
    String msg;
    StudentCurrentBookBean bookinfo;
    ArrayList<TeacherCurrentTaskBean> taskinfo;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public StudentCurrentBookBean getBookinfo() {
        return bookinfo;
    }

    public ArrayList<TeacherCurrentTaskBean> getTaskinfo() {
        return taskinfo;
    }
}
