package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of TeachersBean entries under "info".
 */
public class TeachersResponseBean {
    int status;
    ArrayList<TeachersBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<TeachersBean> getInfo() {
        return info;
    }
}
