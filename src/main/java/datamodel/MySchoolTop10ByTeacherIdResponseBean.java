package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of MySchoolTop10ByTeacherIdBean entries under "info".
 */
public class MySchoolTop10ByTeacherIdResponseBean {
    int status;
    ArrayList<MySchoolTop10ByTeacherIdBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<MySchoolTop10ByTeacherIdBean> getInfo() {
        return info;
    }
}
