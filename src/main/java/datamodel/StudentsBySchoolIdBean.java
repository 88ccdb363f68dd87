/*
 * Holds one student as listed for a school: identity, status, class and section names in two
 * languages, device tokens, school and area ids, and two integer scores. It implements Parcelable.
 * writeToParcel writes 18 strings and one int, and the Parcel constructor reads them back in the
 * same order. scorecount and the three name beans are not parceled, so after unparceling
 * scorecount is 0 and the beans are null.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentsBySchoolIdBean implements Parcelable {
    String userid;
    String avadarimgurl;
    String governorateid;
    String sessionid;
    String uemail;
    String ufirstname;
    String ulastname;
    String user_status;
    String class_name;
    String class_name_ar;
    String section_name;
    String section_name_ar;
    String umobile;
    String usertype;
   /**
    * A separate count from score. Because it is not parceled, it is always 0 on an instance built
    * from a Parcel.
    */
   int scorecount;

    public int getScorecount() {
        return scorecount;
    }

    public void setScorecount(int scorecount) {
        this.scorecount = scorecount;
    }

    //beans

    GovernorateNameBean governoratename;
    String areaid;
    AreaNameBean areaname;

    String schoolid;
    /**
     * The governorate, area and school name beans are outside the parcel. Only areaid and schoolid
     * survive being passed through an Intent or Bundle.
     */
    SchoolNameBean schoolname;

    /**
     * Push device tokens for each platform. Both are strings and may be null, since nothing here
     * sets a default.
     */
    String reg_android_device_token;
    String reg_ios_device_token;


    /**
     * The only parceled int. It sits between the iOS token and areaid in the stream.
     */
    int score;

    /**
     * Must read in exactly the order writeToParcel writes: 16 strings, then score as an int, then
     * areaid and schoolid.
     */
    protected StudentsBySchoolIdBean(Parcel in){

        userid=in.readString();
        avadarimgurl=in.readString();
        governorateid=in.readString();
        sessionid=in.readString();
        uemail=in.readString();
        ufirstname=in.readString();
        ulastname=in.readString();
        user_status=in.readString();
        class_name=in.readString();
        class_name_ar=in.readString();
        section_name=in.readString();
        section_name_ar=in.readString();
        umobile=in.readString();
        usertype=in.readString();
        reg_android_device_token=in.readString();
        reg_ios_device_token=in.readString();
        // readInt lines up with the writeInt of score. Reading a string in this slot would misread
        // the stream and corrupt areaid and schoolid.
        score=in.readInt();
        areaid=in.readString();
        schoolid=in.readString();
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * The static CREATOR that Parcelable requires. It builds instances through the protected
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<StudentsBySchoolIdBean> CREATOR=new Parcelable.Creator<StudentsBySchoolIdBean>() {
        @Override
        public StudentsBySchoolIdBean createFromParcel(Parcel parcel) {
            return new StudentsBySchoolIdBean(parcel);
        }

        @Override
        public StudentsBySchoolIdBean[] newArray(int i) {
            return new StudentsBySchoolIdBean[i];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and an int, and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the format the Parcel constructor depends on. A change on one side
        // only shifts every later field.
        dest.writeString(userid);
        dest.writeString(avadarimgurl);
        dest.writeString(governorateid);
        dest.writeString(sessionid);
        dest.writeString(uemail);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(user_status);
        dest.writeString(class_name);
        dest.writeString(class_name_ar);
        dest.writeString(section_name);
        dest.writeString(section_name_ar);
        dest.writeString(umobile);
        dest.writeString(usertype);
        dest.writeString(reg_android_device_token);
        dest.writeString(reg_ios_device_token);
        dest.writeInt(score);
        dest.writeString(areaid);
        dest.writeString(schoolid);
    }
}
