package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of NewsBean entries under "info".
 */
public class NewsResponseBean {
    int status;
    ArrayList<NewsBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<NewsBean> getInfo() {
        return info;
    }
}
