package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of PendingBean entries under "info".
 */
public class PendingResponseBean {
    int status;
    ArrayList<PendingBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<PendingBean> getInfo() {
        return info;
    }
}
