/*
 * Holds one user's entry in a scored listing: identity, contact details, class and section names
 * in two languages, score strings and location ids, plus three nested name beans. It is a
 * Parcelable. writeToParcel emits fifteen strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Because of this, the read list and
 * the write list must always change together.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MySchoolTop10ByStudentIdBean implements Parcelable {
    /**
     * These fifteen strings are the ones carried through a parcel. score and scorecount stay text,
     * so comparing them as strings puts "100" before "95"; parse them before ranking.
     */
    String avadarimgurl, governorateid, uemail, user_status, userid, umobile, score, scorecount;
    String ufirstname, ulastname, class_name, class_name_ar, section_name, section_name_ar, areaid;

    /**
     * These nested beans are not part of the parcel, so an instance rebuilt by CREATOR has them
     * null and they must be set again after transfer if they are needed.
     */
    GovernorateNameBean governoratename;
    AreaNameBean areaname;
    SchoolNameBean schoolname;


    /**
     * Reads fields in the write order, which differs from the declaration order (userid first,
     * areaid last). Moving one read without moving its matching write shifts every later value.
     * For example, reading uemail before section_name_ar would put the email into the Arabic
     * section name.
     */
    protected MySchoolTop10ByStudentIdBean(Parcel in) {
        userid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
        user_status = in.readString();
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
     * Static hook Android needs to rebuild instances and allocate arrays of this type when
     * unparcelling.
     */
    public static final Creator<MySchoolTop10ByStudentIdBean> CREATOR = new Creator<MySchoolTop10ByStudentIdBean>() {
        @Override
        public MySchoolTop10ByStudentIdBean createFromParcel(Parcel in) {
            return new MySchoolTop10ByStudentIdBean(in);
        }

        @Override
        public MySchoolTop10ByStudentIdBean[] newArray(int size) {
            return new MySchoolTop10ByStudentIdBean[size];
        }
    };

    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fifteen strings in the order the Parcel constructor reads them. Null strings
     * round-trip as null, and flags is ignored.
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
}
