package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of NotificationTeacherByStudent entries under "info".
 */
public class NotificationTeacherByStudentResponseBean {
    int status;
    ArrayList<NotificationTeacherByStudent> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<NotificationTeacherByStudent> getInfo() {
        return info;
    }
}
