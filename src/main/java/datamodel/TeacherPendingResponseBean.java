package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of TeacherPendingBean entries under "info".
 */
public class TeacherPendingResponseBean {
    int status;
    ArrayList<TeacherPendingBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<TeacherPendingBean> getInfo() {
        return info;
    }
}
