package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of TopSchoolBean entries under "info".
 */
public class TopSchoolResponseBean {
    int status;
    ArrayList<TopSchoolBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<TopSchoolBean> getInfo() {
        return info;
    }
}
