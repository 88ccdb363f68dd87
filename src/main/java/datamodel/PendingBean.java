package datamodel;

import java.util.ArrayList;

/**
 * One teacher waiting for approval, with his classes and sections.
 */
public class PendingBean {
    String userid;
    String ufirstname;
    String ulastname;
    String avadarimgurl;
    SchoolNameBean schoolname;
    ArrayList<ClassGradeBean> classgradearray;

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

    public ArrayList<ClassGradeBean> getClassgradearray() {
        return classgradearray;
    }
}
