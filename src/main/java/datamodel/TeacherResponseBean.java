package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of TeacherBean entries under "info".
 */
public class TeacherResponseBean {
    int status;
    ArrayList<TeacherBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<TeacherBean> getInfo() {
        return info;
    }
}
