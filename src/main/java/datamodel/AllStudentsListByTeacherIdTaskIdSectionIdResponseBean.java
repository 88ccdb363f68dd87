package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of AllStudentsListByTeacherIdTaskIdSectionIdBean entries under "info".
 */
public class AllStudentsListByTeacherIdTaskIdSectionIdResponseBean {
    int status;
    ArrayList<AllStudentsListByTeacherIdTaskIdSectionIdBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<AllStudentsListByTeacherIdTaskIdSectionIdBean> getInfo() {
        return info;
    }
}
