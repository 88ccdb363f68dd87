package datamodel;

/**
 * A job role name in English ("en") and Arabic ("ar").
 */
public class JobRoleNameBean {
    String en;
    String ar;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
