package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of NotificationEducationByTeacher entries under "info".
 */
public class NotificationEducationByTeacherResponseBean {
    int status;
    ArrayList<NotificationEducationByTeacher> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<NotificationEducationByTeacher> getInfo() {
        return info;
    }
}
