package datamodel;

/**
 * Server answer holding the about texts as one object under "info".
 */
public class AboutResponseBean {
    AboutBean info;

    public AboutBean getInfo() {
        return info;
    }
}
