/*
 * Read-only holder for a pending user's id, names, avatar URL and nested school name; PendingBean,
 * and through it TeacherPendingBean, inherits these fields and getters.
 */
package datamodel;

/**
 * One student waiting for approval.
 */
public class StudentPendingBean {
    String userid;
    String ufirstname;
    String ulastname;
    String avadarimgurl;
    SchoolNameBean schoolname;

    public String getUserid() {
        return userid;
    }

    public String getUfirstname() {
        return ufirstname;
    }

    public String getUlastname() {
        return ulastname;
    }

    public String getAvadarimgurl() {
        return avadarimgurl;
    }

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }
}
