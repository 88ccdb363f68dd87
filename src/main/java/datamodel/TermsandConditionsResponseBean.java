package datamodel;

/**
 * Server answer with a status and the terms texts as one object, read by TermsActivity.
 */
public class TermsandConditionsResponseBean {
    int status;
    TermsandConditionsBean info;

    public TermsandConditionsBean getInfo() {
        return info;
    }
}
