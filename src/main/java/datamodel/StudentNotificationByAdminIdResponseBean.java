package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of StudentNotificationByAdminId entries under "info".
 */
public class StudentNotificationByAdminIdResponseBean {
    int status;
    ArrayList<StudentNotificationByAdminId> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<StudentNotificationByAdminId> getInfo() {
        return info;
    }
}
