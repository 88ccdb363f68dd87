package datamodel;

import java.util.ArrayList;

/**
 * Server answer with the education user's current book under "bookinfo" and its tasks under "taskinfo".
 */
public class EducationCurrentBooksResponseBean {
    int status;
    EducationCurrentBooksBean bookinfo;
    ArrayList<TeacherCurrentTaskBean> taskinfo;

    public int getStatus() {
        return status;
    }

    public EducationCurrentBooksBean getBookinfo() {
        return bookinfo;
    }

    public ArrayList<TeacherCurrentTaskBean> getTaskinfo() {
        return taskinfo;
    }
}
