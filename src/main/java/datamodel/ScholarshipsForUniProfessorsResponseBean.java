package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of ScholarshipsForUniProfessorsBean entries under "info".
 */
public class ScholarshipsForUniProfessorsResponseBean {
    int status;
    ArrayList<ScholarshipsForUniProfessorsBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<ScholarshipsForUniProfessorsBean> getInfo() {
        return info;
    }
}
