/*
 * Holds one educationalist's profile as loose strings plus five nested name beans, and lets it
 * travel between Android components as a Parcelable. writeToParcel flattens the eighteen string
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The nested beans and the getter/setter pairs sit outside that parcel path, so
 * they only hold what callers set directly.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class EducationalistProfileBeanByEducationalistId implements Parcelable {

    /**
     * All values, ids and counts such as score or completedbooks included, are kept as unparsed
     * strings, and these string fields are the only ones that cross a parcel.
     */
    String userid,avadarimgurl, governorateid, sessionid, uemail, ufirstname, ulastname, umobile, usertype;
    String class_name, class_name_ar, section_name, section_name_ar;
    String score, areaid, booksintask, completedbooks, schoolid;

    /**
     * None of the five nested beans is written to or read from the parcel, so an instance built by
     * CREATOR has all of them null until the setters fill them again.
     */
    GovernorateNameBean governoratename;
    AreaNameBean areaname;
    SchoolNameBean schoolname;
    ClassGradeBean classgrade;
    JobRoleNameBean jobrolename;

    /**
     * Reads each string in exactly the order writeToParcel wrote it. Parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later value
     * into the wrong field. For example, swapping the uemail and ufirstname reads here would put
     * the email into the first name.
     */
    protected EducationalistProfileBeanByEducationalistId(Parcel in) {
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

    /**
     * Android uses this static field to rebuild instances from a parcel and to allocate typed
     * arrays, and the Parcelable contract requires its name and public static final modifiers.
     */
    public static final Creator<EducationalistProfileBeanByEducationalistId> CREATOR = new Creator<EducationalistProfileBeanByEducationalistId>() {
        @Override
        public EducationalistProfileBeanByEducationalistId createFromParcel(Parcel in) {
            return new EducationalistProfileBeanByEducationalistId(in);
        }

        @Override
        public EducationalistProfileBeanByEducationalistId[] newArray(int size) {
            return new EducationalistProfileBeanByEducationalistId[size];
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

    public JobRoleNameBean getJobRoleName() {
        return jobrolename;
    }

    public void setJobRoleNameBean(JobRoleNameBean jobrolename) {
        this.jobrolename = jobrolename;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eighteen strings in the fixed order the Parcel constructor reads them.
     * writeString accepts null, so unset fields come back as null, and flags is not consulted.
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
