package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of GovernorateBean entries under "info".
 */
public class GovernorateResponseBean {
    int status;
    ArrayList<GovernorateBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<GovernorateBean> getInfo() {
        return info;
    }
}
