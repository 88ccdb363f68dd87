/*
 * Plain mutable holder for a user's profile: identity, contact details, class and section names
 * each with an _ar counterpart, region ids with their nested name beans, and an int score. Unlike
 * the notification beans it is not Parcelable, so it has no field order to keep in step. Adding a
 * field only needs the field and its accessors. Setters store values as given, and getters return
 * the same references, with no null checks.
 */
package datamodel;

public class ProfileBean {


    String userid;
    String avadarimgurl;
    String governorateid;
    String uemail;
    String ufirstname;
    String ulastname;
    String user_status;
    String class_name;
    String class_name_ar;
    String section_name;
    String section_name_ar;
    String umobile;
    /**
     * Nested bean held by reference; getGovernoratename returns the stored object itself, so
     * changes made through it are seen here.
     */
    GovernorateNameBean governoratename;
    /**
     * Primitive, so it reads 0 until set, while every String and bean field reads null until set.
     */
    int score;
    /**
     * Holds the area id as a string, separate from the areaname bean. Nothing here keeps the two
     * consistent.
     */
    String areaid;
    AreaNameBean areaname;
    /**
     * Set and read only through getSchoolname/setSchoolname. The profile has no separate school id
     * field.
     */
    SchoolNameBean schoolname;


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
    /**
     * Returns user_status exactly as stored. This class does not check or interpret its value.
     */
    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_name_ar() {
        return class_name_ar;
    }

    public void setClass_name_ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_name_ar() {
        return section_name_ar;
    }

    public void setSection_name_ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(SchoolNameBean schoolname) {
        this.schoolname = schoolname;
    }


}
