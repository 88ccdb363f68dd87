package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of JobRoleBean entries under "info".
 */
public class JobRoleResponseBean {
    int status;
    ArrayList<JobRoleBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<JobRoleBean> getInfo() {
        return info;
    }
}
