package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the education user's books under "bookinfo".
 */
public class EducationsBookByEducationUserResponseBean {
    int status;
    ArrayList<EducationsBookByEducationUserBean> bookinfo;

    public int getStatus() {
        return status;
    }

    public ArrayList<EducationsBookByEducationUserBean> getBookinfo() {
        return bookinfo;
    }
}
