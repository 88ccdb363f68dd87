/*
 * Carries one teacher entry (id, first and last name, avatar URL, status, school name in _en and
 * _ar forms, and a class name) as eight strings, and lets Android pass it as a Parcelable.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor, called through
 * CREATOR, reads them back in that same order. The getters and setters each touch one field.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class TeachersScholarshipsBean implements Parcelable {
    String teacherid, ufirstname, ulastname, avadarimgurl, user_status, schoolname_en, schoolname_ar, classname;

    /**
     * The read order must match writeToParcel exactly. Since every value is a string, a mismatch
     * raises no error and just puts values in the wrong fields; swapping the two school-name
     * reads, for example, would show the _ar name as _en.
     */
    protected TeachersScholarshipsBean(Parcel in) {
        teacherid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
        user_status = in.readString();
        schoolname_en = in.readString();
        schoolname_ar = in.readString();
        classname = in.readString();
    }

    /**
     * Android uses CREATOR to unmarshal; newArray returns an array of the given size holding only
     * nulls.
     */
    public static final Creator<TeachersScholarshipsBean> CREATOR = new Creator<TeachersScholarshipsBean>() {
        @Override
        public TeachersScholarshipsBean createFromParcel(Parcel in) {
            return new TeachersScholarshipsBean(in);
        }

        @Override
        public TeachersScholarshipsBean[] newArray(int size) {
            return new TeachersScholarshipsBean[size];
        }
    };

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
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

    public String getSchoolname_en() {
        return schoolname_en;
    }

    public void setSchoolname_en(String schoolname_en) {
        this.schoolname_en = schoolname_en;
    }

    public String getSchoolname_ar() {
        return schoolname_ar;
    }

    public void setSchoolname_ar(String schoolname_ar) {
        this.schoolname_ar = schoolname_ar;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherid);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(avadarimgurl);
        dest.writeString(user_status);
        dest.writeString(schoolname_en);
        dest.writeString(schoolname_ar);
        dest.writeString(classname);
    }
}
