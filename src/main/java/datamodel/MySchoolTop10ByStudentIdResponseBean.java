package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and a list of MySchoolTop10ByStudentIdBean entries; no caller reads it.
 */
public class MySchoolTop10ByStudentIdResponseBean {
    int status;
    ArrayList<MySchoolTop10ByStudentIdBean> info;
}
