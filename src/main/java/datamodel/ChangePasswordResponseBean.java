package datamodel;

/**
 * Server answer with a status and a message.
 */
public class ChangePasswordResponseBean {
    int status;
    String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
