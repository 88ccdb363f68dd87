package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of StudentProfileBeanByStudentId entries under "info".
 */
public class StudentProfileBeanByStudentIdResponseBean {
    ArrayList<StudentProfileBeanByStudentId> info;

    public ArrayList<StudentProfileBeanByStudentId> getInfo() {
        return info;
    }
}
