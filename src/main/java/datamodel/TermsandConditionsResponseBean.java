package datamodel;

/**
 * Server answer with a status and the terms texts as one object; no caller reads it.
 */
public class TermsandConditionsResponseBean {
    int status;
    TermsandConditionsBean info;
}
