package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of AllStudentsListByTeacherIdBean entries under "info".
 */
public class AllStudentsListByTeacherIdResponseBean {
    int status;
    ArrayList<AllStudentsListByTeacherIdBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<AllStudentsListByTeacherIdBean> getInfo() {
        return info;
    }
}
