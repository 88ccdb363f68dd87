package datamodel;

/**
 * Server answer with a status.
 */
public class NotificationResponseBean {
    int status;

    public int getStatus() {
        return status;
    }
}
