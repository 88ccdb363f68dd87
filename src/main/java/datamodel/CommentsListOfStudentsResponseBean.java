package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of CommentsListOfStudentsBean entries under "info".
 */
public class CommentsListOfStudentsResponseBean {
    int status;
    ArrayList<CommentsListOfStudentsBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<CommentsListOfStudentsBean> getInfo() {
        return info;
    }
}
