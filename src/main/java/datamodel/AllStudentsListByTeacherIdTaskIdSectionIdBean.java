package datamodel;

/**
 * Plain holder for one student row tied to a task and section, with a score, a SchoolNameBean and
 * class and section names. It is not Parcelable. Its accessors only store and return the values
 * they are given.
 */
public class AllStudentsListByTeacherIdTaskIdSectionIdBean {

    /**
     * The fields use underscore names while the accessors use names such as getUserId and
     * getClassName, so anything that binds by field name sees userid and class_name.
     */
    String userid,ufirstname,ulastname,avadarimgurl,user_status,class_name,section_name,section_name_ar,score;
    String class_name_ar;

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(SchoolNameBean schoolname) {
        this.schoolname = schoolname;
    }

    SchoolNameBean schoolname;

    /**
     * The score is kept as a String and is never parsed here, so values like "7" or "7.5" come
     * back exactly as they were set, and an unset score is null.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClassName_ar() {
        return class_name_ar;
    }

    public void setClassName_ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    public String getSectionName_ar() {
        return section_name_ar;
    }

    public void setSectionName_ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userId) {
        this.userid = userId;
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

    public String getAvadarimgurl() {
        return avadarimgurl;
    }

    public void setAvadarimgurl(String avadarimgurl) {
        this.avadarimgurl = avadarimgurl;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getClassName() {
        return class_name;
    }

    public void setClassName(String class_name) {
        this.class_name = class_name;
    }

    public String getSectionName() {
        return section_name;
    }

    public void setSectionName(String section_name) {
        this.section_name = section_name;
    }
}
