package datamodel;

/**
 * One education user waiting for approval, with his job role.
 */
public class EducationalistPendingBean {
    String userid;
    String ufirstname;
    String ulastname;
    String avadarimgurl;
    SchoolNameBean schoolname;
    JobRoleNameBean jobrolename;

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

    public JobRoleNameBean getJobRoleName() {
        return jobrolename;
    }
}
