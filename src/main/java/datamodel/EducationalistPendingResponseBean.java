package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of EducationalistPendingBean entries under "info".
 */
public class EducationalistPendingResponseBean {
    int status;
    ArrayList<EducationalistPendingBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<EducationalistPendingBean> getInfo() {
        return info;
    }
}
