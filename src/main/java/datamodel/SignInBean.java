/*
 * Gathers the contents of a signed-in user record: identity and contact strings, a user type, area
 * and governorate ids paired with name objects, a school id with its name object, a school-leader
 * flag, a list of class grades, a session id and an avatar link. Every accessor reads or writes
 * one field directly, with no copying or validation. Ids are kept as plain strings beside the
 * nested name beans, so the bean never checks that an id and its name object agree.
 */
package datamodel;

import java.util.ArrayList;

public class SignInBean {

    String userid;
    String ufirstname;
    String ulastname;
    String uemail;
    String umobile;
    String usertype;
    String areaid;
    String governorateid;

    AreaNameBean areaname;
    GovernorateNameBean governoratename;
    String schoolid;
    SchoolNameBean schoolname;
    /**
     * The leader flag is a String, not a boolean. Its accessors are named getIsSchoolLeader and
     * setIsSchoolLeader, not after the field name is_school_leader.
     */
    String is_school_leader;
    ArrayList<ClassGradeBean> classgradearray;
    String sessionid;
    String avadarimgurl;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvadarimgurl() {
        return avadarimgurl;
    }

    public void setAvadarimgurl(String avadarimgurl) {
        this.avadarimgurl = avadarimgurl;
    }

    public String getGovernorateid() {
        return governorateid;
    }

    public void setGovernorateid(String governorateid) {
        this.governorateid = governorateid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUemail() {
        return uemail;
    }

    public void setUemail(String uemail) {
        this.uemail = uemail;
    }

    public String getUfirstname() {
        return ufirstname;
    }

    public void setUfirstname(String ufirstname) {
        this.ufirstname = ufirstname;
    }

    public String getUlastname() {
        return ulastname;
    }

    public void setUlastname(String ulastname) {
        this.ulastname = ulastname;
    }

    public String getUmobile() {
        return umobile;
    }

    public void setUmobile(String umobile) {
        this.umobile = umobile;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public GovernorateNameBean getGovernoratename() {
        return governoratename;
    }

    public void setGovernoratename(GovernorateNameBean governoratename) {
        this.governoratename = governoratename;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public AreaNameBean getAreaname() {
        return areaname;
    }

    public void setAreaname(AreaNameBean areaname) {
        this.areaname = areaname;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(SchoolNameBean schoolname) {
        this.schoolname = schoolname;
    }

    public String getIsSchoolLeader() {
        return is_school_leader;
    }

    public void setIsSchoolLeader(String is_school_leader) {
        this.is_school_leader = is_school_leader;
    }

    /**
     * Returns the stored list object itself, so a caller that adds or removes entries changes this
     * bean's list; the result is null if no list was ever set.
     */
    public ArrayList<ClassGradeBean> getClassgradearray() {
        return classgradearray;
    }

    public void setClassgradearray(ArrayList<ClassGradeBean> classgradearray) {
        this.classgradearray = classgradearray;
    }
}
