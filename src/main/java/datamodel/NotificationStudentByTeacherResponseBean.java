package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of NotificationStudentByTeacher entries under "info".
 */
public class NotificationStudentByTeacherResponseBean {
    int status;
    ArrayList<NotificationStudentByTeacher> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<NotificationStudentByTeacher> getInfo() {
        return info;
    }
}
