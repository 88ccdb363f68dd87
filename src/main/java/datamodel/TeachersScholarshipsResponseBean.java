package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of TeachersScholarshipsBean entries under "info".
 */
public class TeachersScholarshipsResponseBean {
    int status;
    ArrayList<TeachersScholarshipsBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<TeachersScholarshipsBean> getInfo() {
        return info;
    }
}
