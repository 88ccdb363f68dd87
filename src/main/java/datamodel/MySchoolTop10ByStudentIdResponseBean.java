package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of MySchoolTop10ByStudentIdBean entries under "info".
 */
public class MySchoolTop10ByStudentIdResponseBean {
    int status;
    ArrayList<MySchoolTop10ByStudentIdBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<MySchoolTop10ByStudentIdBean> getInfo() {
        return info;
    }
}
