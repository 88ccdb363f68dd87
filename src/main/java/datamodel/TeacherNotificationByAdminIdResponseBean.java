package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of TeacherNotificationsByAdminId entries under "info".
 */
public class TeacherNotificationByAdminIdResponseBean {
    int status;
    ArrayList<TeacherNotificationsByAdminId> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<TeacherNotificationsByAdminId> getInfo() {
        return info;
    }
}
