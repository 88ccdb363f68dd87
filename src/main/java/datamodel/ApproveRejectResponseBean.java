package datamodel;

/**
 * Server answer with a status and a message; callers read neither.
 */
public class ApproveRejectResponseBean {
    int status;
    String msg;
}
