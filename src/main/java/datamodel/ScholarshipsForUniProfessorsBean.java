/*
 * Holds one teacher record: the teacher's names, an avatar link, the school name in English and
 * Arabic, a status and a class, all as strings. Implementing Parcelable lets the record pass
 * between Android components. The protected constructor and writeToParcel work as a matched pair:
 * writeToParcel emits the eight strings in a fixed sequence and the constructor reads them back in
 * that same sequence. CREATOR is the entry point the platform calls to rebuild instances, and the
 * getters and setters give plain access to each field.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ScholarshipsForUniProfessorsBean implements Parcelable {

    String teacherid;
    String ufirstname;
    String ulastname;
    String avadarimgurl;
    String schoolname_en;
    String schoolname_ar;
    String user_status;
    String classname;


    /**
     * Parcel values are positional, so each readString here must line up with the writeString at
     * the same step in writeToParcel. user_status sits fifth in both, ahead of the two school
     * names, so moving it in only one method would put a school name into user_status.
     */
    protected ScholarshipsForUniProfessorsBean(Parcel in) {
        teacherid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
        user_status = in.readString();
        schoolname_en = in.readString();
        schoolname_ar = in.readString();
        classname = in.readString();
    }

    public static final Creator<ScholarshipsForUniProfessorsBean> CREATOR = new Creator<ScholarshipsForUniProfessorsBean>() {
        @Override
        public ScholarshipsForUniProfessorsBean createFromParcel(Parcel in) {
            return new ScholarshipsForUniProfessorsBean(in);
        }

        @Override
        public ScholarshipsForUniProfessorsBean[] newArray(int size) {
            return new ScholarshipsForUniProfessorsBean[size];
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

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Returns 0, so no special content flags are reported; every parceled field is a String.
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
