/*
 * Holds one user's entry in a scored listing: identity, contact, class and section names in two
 * languages, score and scorecount strings and location ids, plus three nested name beans. It
 * matches MySchoolTop10ByStudentIdBean field for field and in parcel order. writeToParcel emits
 * fifteen strings, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same sequence.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MySchoolTop10ByTeacherIdBean implements Parcelable {
    /**
     * Only these fifteen strings survive a parcel round trip. score and scorecount are text, so a
     * value of "9" sorts after "10" unless it is parsed first.
     */
    String avadarimgurl, governorateid, uemail, user_status, userid, umobile, score, scorecount;
    String ufirstname, ulastname, class_name, class_name_ar, section_name, section_name_ar, areaid;
    /**
     * The nested name beans are never written to the parcel, so a copy rebuilt through CREATOR
     * carries null here until the setters run again.
     */
    GovernorateNameBean governoratename;
    AreaNameBean areaname;
    SchoolNameBean schoolname;


    /**
     * The read sequence must mirror writeToParcel exactly, because Parcel stores values by
     * position only. Inserting a new read, say a school id after userid, without the matching
     * write would make ufirstname receive the stored first name's slot shifted by one, and so on
     * down to areaid.
     */
    protected MySchoolTop10ByTeacherIdBean(Parcel in) {
        userid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl= in.readString();
        user_status= in.readString();
        class_name = in.readString();
        class_name_ar = in.readString();
        section_name = in.readString();
        section_name_ar = in.readString();
        uemail = in.readString();
        umobile = in.readString();
        governorateid = in.readString();
        score = in.readString();
        scorecount = in.readString();
        areaid = in.readString();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(SchoolNameBean schoolname) {
        this.schoolname = schoolname;
    }

    public String getUemail() {
        return uemail;
    }

    public void setUemail(String uemail) {
        this.uemail = uemail;
    }

    public String getUmobile() {
        return umobile;
    }

    public void setUmobile(String umobile) {
        this.umobile = umobile;
    }

    public String getGovernorateid() {
        return governorateid;
    }

    public void setGovernorateid(String governorateid) {
        this.governorateid = governorateid;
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


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreCount() {
        return scorecount;
    }

    public void setScoreCount(String scorecount) {
        this.scorecount = scorecount;
    }


    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Emits the fifteen strings in the sequence the Parcel constructor expects. writeString
     * tolerates null, so unset fields come back null, and flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(avadarimgurl);
        dest.writeString(user_status);
        dest.writeString(class_name);
        dest.writeString(class_name_ar);
        dest.writeString(section_name);
        dest.writeString(section_name_ar);
        dest.writeString(uemail);
        dest.writeString(umobile);
        dest.writeString(governorateid);
        dest.writeString(score);
        dest.writeString(scorecount);
        dest.writeString(areaid);
    }

    /**
     * Static hook Android needs to recreate instances and allocate arrays when unparcelling this
     * type.
     */
    public static final Creator<MySchoolTop10ByTeacherIdBean> CREATOR = new Creator<MySchoolTop10ByTeacherIdBean>() {
        @Override
        public MySchoolTop10ByTeacherIdBean createFromParcel(Parcel in) {
            return new MySchoolTop10ByTeacherIdBean(in);
        }

        @Override
        public MySchoolTop10ByTeacherIdBean[] newArray(int size) {
            return new MySchoolTop10ByTeacherIdBean[size];
        }
    };
}
