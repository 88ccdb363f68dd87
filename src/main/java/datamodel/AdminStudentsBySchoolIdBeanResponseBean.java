package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and a list of StudentsBySchoolIdBean entries; no caller reads it.
 */
public class AdminStudentsBySchoolIdBeanResponseBean {
    int status;
    ArrayList<StudentsBySchoolIdBean> info;
}
