package datamodel;

/**
 * Server answer with a message.
 */
public class UploadResponseBean {
    String msg;

    public String getMsg() {
        return msg;
    }
}
