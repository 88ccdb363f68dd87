package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of AreaBean entries under "info".
 */
public class AreaResponseBean {
    int status;
    ArrayList<AreaBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<AreaBean> getInfo() {
        return info;
    }
}
