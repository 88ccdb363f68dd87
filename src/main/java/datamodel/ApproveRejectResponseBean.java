package datamodel;

/**
 * Server answer with a status and a message; callers read the status.
 */
public class ApproveRejectResponseBean {
    int status;
    String msg;

    public int getStatus() {
        return status;
    }
}
