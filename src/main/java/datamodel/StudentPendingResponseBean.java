package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of StudentPendingBean entries under "info".
 */
public class StudentPendingResponseBean {
    int status;
    ArrayList<StudentPendingBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<StudentPendingBean> getInfo() {
        return info;
    }
}
