package datamodel;

/**
 * Server answer with a status.
 */
public class ContactResponseBean {
    int status;

    public int getStatus() {
        return status;
    }
}
