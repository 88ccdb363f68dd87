package datamodel;

/**
 * Server answer with a message.
 */
public class ForgotPasswordResponseBean {
    String msg;

    public String getMsg() {
        return msg;
    }
}
