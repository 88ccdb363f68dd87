package datamodel;

/**
 * Server answer with a status and a message.
 */
public class StudentRegisterResponseBean {
    int status;
    String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
