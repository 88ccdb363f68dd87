package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of SchoolBean entries under "info".
 */
public class SchoolResponseBean {
    int status;
    ArrayList<SchoolBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<SchoolBean> getInfo() {
        return info;
    }
}
