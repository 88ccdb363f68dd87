package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of NotificationAdminByTeacher entries under "info".
 */
public class NotificationAdminByTeacherResnponseBean {
    int status;
    ArrayList<NotificationAdminByTeacher> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<NotificationAdminByTeacher> getInfo() {
        return info;
    }
}
