package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of StudentsBySchoolIdBean entries under "info".
 */
public class StudentsBySchoolIdBeanResponseBean {
    int status;
    ArrayList<StudentsBySchoolIdBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<StudentsBySchoolIdBean> getInfo() {
        return info;
    }
}
