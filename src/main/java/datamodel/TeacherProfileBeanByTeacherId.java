/*
 * Holds a teacher's profile (thirteen string fields, a list of class-grade beans, and governorate,
 * area and school beans) and lets it cross component boundaries as a Parcelable. writeToParcel
 * writes only the thirteen strings, in one fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order. The list and the three nested beans are never
 * written, so an instance rebuilt from a parcel has them null until a setter fills them.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TeacherProfileBeanByTeacherId implements Parcelable {
    /**
     * These thirteen strings make up the whole parcel payload, and their declaration order matches
     * the read and write order below. booksintask and completedbooks are counts kept as text.
     */
    String userid, avadarimgurl, governorateid, sessionid, uemail, ufirstname, ulastname, umobile, usertype, areaid, booksintask, completedbooks, schoolid;
    /**
     * This list and the three beans below are not parcelled, so after a round trip through a
     * Parcel all four are null.
     */
    ArrayList<ClassGradeBean> classgradearray;
    GovernorateNameBean governoratename;
    AreaNameBean areaname;
    SchoolNameBean schoolname;

    /**
     * Reads thirteen strings in write order. A read added or moved here without the same change in
     * writeToParcel shifts every later value into the wrong field, for example putting the e-mail
     * into sessionid.
     */
    protected TeacherProfileBeanByTeacherId(Parcel in) {
        userid = in.readString();
        avadarimgurl = in.readString();
        governorateid = in.readString();
        sessionid = in.readString();
        uemail = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        umobile = in.readString();
        usertype = in.readString();
        areaid = in.readString();
        booksintask = in.readString();
        completedbooks = in.readString();
        schoolid = in.readString();
    }

    /**
     * CREATOR is what Android calls to unmarshal. createFromParcel builds through the protected
     * constructor, and newArray gives an all-null array of the requested size.
     */
    public static final Creator<TeacherProfileBeanByTeacherId> CREATOR = new Creator<TeacherProfileBeanByTeacherId>() {
        @Override
        public TeacherProfileBeanByTeacherId createFromParcel(Parcel in) {
            return new TeacherProfileBeanByTeacherId(in);
        }

        @Override
        public TeacherProfileBeanByTeacherId[] newArray(int size) {
            return new TeacherProfileBeanByTeacherId[size];
        }
    };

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

    public ArrayList<ClassGradeBean> getClassgradearray() {
        return classgradearray;
    }

    public void setClassgradearray(ArrayList<ClassGradeBean> classgradearray) {
        this.classgradearray = classgradearray;
    }

    /**
     * Stored as a string, so any arithmetic with completedbooks needs the caller to parse both
     * values first.
     */
    public String getBooksintask() {
        return booksintask;
    }

    public void setBooksintask(String booksintask) {
        this.booksintask = booksintask;
    }

    public String getCompletedbooks() {
        return completedbooks;
    }

    public void setCompletedbooks(String completedbooks) {
        this.completedbooks = completedbooks;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * schoolid is written last, after the two book counts, even though its accessors sit earlier
     * in the class; the constructor also reads it last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(avadarimgurl);
        dest.writeString(governorateid);
        dest.writeString(sessionid);
        dest.writeString(uemail);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(umobile);
        dest.writeString(usertype);
        dest.writeString(areaid);
        dest.writeString(booksintask);
        dest.writeString(completedbooks);
        dest.writeString(schoolid);
    }
}
