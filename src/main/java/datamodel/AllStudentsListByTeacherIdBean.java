/*
 * Holds one student row as eleven strings and lets Android copy it between components as a
 * Parcelable. writeToParcel writes the strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The accessors wrap the fields under
 * different names, such as getUserId for userid and getClassName_ar for class_name_ar.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class AllStudentsListByTeacherIdBean implements Parcelable {
    /**
     * These ten strings, plus class_name_ar below, are the eleven values that go through the
     * Parcel; all of them are Strings, so a null field is written and read back as null.
     */
    String userid,ufirstname,ulastname,avadarimgurl,user_status,class_name,section_name,section_name_ar,reg_android_device_token,reg_ios_device_token;

    public String getClassName_ar() {
        return class_name_ar;
    }

    public void setClassName_ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    String class_name_ar;

    public String getSectionName_ar() {
        return section_name_ar;
    }

    public void setSectionName_ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
    }

    /**
     * schoolname is neither written nor read by the Parcel code and has no accessor here, so an
     * instance rebuilt through CREATOR always has it null.
     */
    SchoolNameBean schoolname;

    /**
     * Must read in exactly the order writeToParcel writes. Every value is a String, so swapping
     * two lines would not fail; the ios token would then land in the Android token field without
     * any error.
     */
    protected AllStudentsListByTeacherIdBean(Parcel in) {
        userid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
        user_status = in.readString();
        class_name = in.readString();
        class_name_ar = in.readString();
        section_name = in.readString();
        section_name_ar = in.readString();
        reg_ios_device_token = in.readString();
        reg_android_device_token = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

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
        dest.writeString(reg_ios_device_token);
        dest.writeString(reg_android_device_token);
    }

    @SuppressWarnings("unused")
    public static final Creator<AllStudentsListByTeacherIdBean> CREATOR = new Creator<AllStudentsListByTeacherIdBean>() {
        @Override
        public AllStudentsListByTeacherIdBean createFromParcel(Parcel in) {
            return new AllStudentsListByTeacherIdBean(in);
        }

        @Override
        public AllStudentsListByTeacherIdBean[] newArray(int size) {
            return new AllStudentsListByTeacherIdBean[size];
        }
    };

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
