package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of SignInBean entries under "info".
 */
public class SigninResponseBean {
    int status;
    ArrayList<SignInBean> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<SignInBean> getInfo() {
        return info;
    }
}
