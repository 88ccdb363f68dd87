/*
 * Holds one teacher's identity, avatar URL, status, Android and iOS device tokens, names and
 * school name bean. It has plain accessors only and no parcel support, so it cannot be put into a
 * Bundle as a Parcelable.
 */
package datamodel;

public class TeacherBean {
    String userid;
    String avadarimgurl;
    String user_status;
    String reg_android_device_token;
    String reg_ios_device_token;
    /**
     * A nested bean rather than a string. Callers must check it for null before reading from it,
     * since nothing here sets it.
     */
    SchoolNameBean schoolname;
    String ufirstname;
    String ulastname;

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(SchoolNameBean schoolname) {
        this.schoolname = schoolname;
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

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getReg_android_device_token() {
        return reg_android_device_token;
    }

    public void setReg_android_device_token(String reg_android_device_token) {
        this.reg_android_device_token = reg_android_device_token;
    }

    public String getReg_ios_device_token() {
        return reg_ios_device_token;
    }

    public void setReg_ios_device_token(String reg_ios_device_token) {
        this.reg_ios_device_token = reg_ios_device_token;
    }

}
