/*
 * Holds one student's profile: contact details, class and section names in two languages, score,
 * book progress strings and school, area and governorate references. It implements Parcelable so
 * the profile can be passed between Android components. The Parcel constructor reads 18 string
 * fields in the same order that writeToParcel writes them. The three bean fields are never
 * parceled.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentProfileBeanByStudentId implements Parcelable {
    String userid;
    String avadarimgurl;
    String governorateid;
    String sessionid;
    String uemail;
    String ufirstname;
    String ulastname;
    String umobile;
    String usertype;
    String class_name;
    String class_name_ar;
    String section_name;
    String section_name_ar;
    /**
     * Kept as a String here, whereas StudentsBySchoolIdBean keeps its score as an int.
     */
    String score;

    //beans
    GovernorateNameBean governoratename;
    /**
     * The governorate, area and school name beans next to these ids are not written to the parcel,
     * so after a parcel round trip they are null while the id strings survive.
     */
    String areaid;
    AreaNameBean areaname;
    SchoolNameBean schoolname;

    // Book progress
    String booksintask;
    /**
     * These two counts are stored as strings, so any arithmetic on them needs parsing by the
     * caller.
     */
    String completedbooks;

    /**
     * Has no getter or setter in this class. It is carried only through the parcel and
     * package-level field access.
     */
    String schoolid;

    /**
     * The read order must match writeToParcel exactly, because a Parcel holds no field names. For
     * example, writing an extra string after score in writeToParcel alone would put that value
     * into areaid and shift every field after it.
     */
    protected StudentProfileBeanByStudentId(Parcel in) {
        userid = in.readString();
        avadarimgurl = in.readString();
        governorateid = in.readString();
        sessionid = in.readString();
        uemail = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        umobile = in.readString();
        usertype = in.readString();
        class_name = in.readString();
        class_name_ar = in.readString();
        section_name = in.readString();
        section_name_ar = in.readString();
        score = in.readString();
        areaid = in.readString();
        booksintask = in.readString();
        completedbooks = in.readString();
        schoolid = in.readString();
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

    /**
     * The _En and _Ar accessor names map onto the plain class_name and class_name_ar fields. Code
     * that refers to this model by field name and code that calls accessors see different names.
     */
    public String getClassName_En() {
        return class_name;
    }

    public void setClassName_En(String class_name) {
        this.class_name = class_name;
    }

    public String getClassName_Ar() {
        return class_name_ar;
    }

    public void setClassName_Ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    public String getSectionName_En() {
        return section_name;
    }

    public void setSectionName_En(String section_name) {
        this.section_name = section_name;
    }

    public String getSectionName_Ar() {
        return section_name_ar;
    }

    public void setSectionName_Ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(SchoolNameBean schoolname) {
        this.schoolname = schoolname;
    }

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
     * Parcelable requires this static CREATOR. createFromParcel sends the work to the protected
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<StudentProfileBeanByStudentId> CREATOR = new Creator<StudentProfileBeanByStudentId>() {
        @Override
        public StudentProfileBeanByStudentId createFromParcel(Parcel in) {
            return new StudentProfileBeanByStudentId(in);
        }

        @Override
        public StudentProfileBeanByStudentId[] newArray(int size) {
            return new StudentProfileBeanByStudentId[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract the Parcel constructor reads by. Any field added,
        // removed or moved must change both methods in the same way.
        dest.writeString(userid);
        dest.writeString(avadarimgurl);
        dest.writeString(governorateid);
        dest.writeString(sessionid);
        dest.writeString(uemail);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(umobile);
        dest.writeString(usertype);
        dest.writeString(class_name);
        dest.writeString(class_name_ar);
        dest.writeString(section_name);
        dest.writeString(section_name_ar);
        dest.writeString(score);
        dest.writeString(areaid);
        dest.writeString(booksintask);
        dest.writeString(completedbooks);
        dest.writeString(schoolid);
    }
}
