/*
 * Carries one student's notification entry and lets it pass between Android components as a
 * Parcelable. The entry holds the student's names, avatar link and status, class and section names
 * in two languages, contact details, region ids and name objects, the notification's id, created
 * value and title, and two device tokens. writeToParcel and the protected constructor must stay in
 * step: eighteen strings are written and read back in one shared sequence, and CREATOR calls that
 * constructor to rebuild an instance. The nested governoratename, areaname and schoolname objects
 * take no part in parceling.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentNotificationByAdminId implements Parcelable {

    String studentid;
    String ufirstname;
    String ulastname;
    String avadarimgurl;
    String user_status;
    String class_name;
    String section_name;
    String class_name_ar;
    String section_name_ar;
    String uemail;
    String umobile;
    String governorateid;
    String areaid;
    GovernorateNameBean governoratename;
    AreaNameBean areaname;
    /**
     * schoolname has no getter or setter in this class, and like the other two name objects it is
     * not parceled.
     */
    SchoolNameBean schoolname;
    String mynotify_created;
    String mynotify_id;
    String mynotify_msg_title;
    String reg_ios_device_token;
    String reg_android_device_token;

    /**
     * Reads the eighteen strings back by position, in the order writeToParcel wrote them. The
     * notification values come right after user_status, then the two tokens, then the class and
     * section names with each Arabic value after its English one, then the contact details and
     * region ids. The three name objects are left null, so an instance rebuilt here returns null
     * from getGovernoratename and getAreaname until they are set again.
     */
    protected StudentNotificationByAdminId(Parcel in) {
        studentid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
        user_status = in.readString();
        mynotify_created = in.readString();
        mynotify_id = in.readString();
        mynotify_msg_title = in.readString();
        reg_ios_device_token = in.readString();
        reg_android_device_token = in.readString();
        class_name = in.readString();
        class_name_ar = in.readString();
        section_name = in.readString();
        section_name_ar = in.readString();
        uemail = in.readString();
        umobile = in.readString();
        governorateid = in.readString();
        areaid = in.readString();
    }

    public static final Creator<StudentNotificationByAdminId> CREATOR = new Creator<StudentNotificationByAdminId>() {
        @Override
        public StudentNotificationByAdminId createFromParcel(Parcel in) {
            return new StudentNotificationByAdminId(in);
        }

        @Override
        public StudentNotificationByAdminId[] newArray(int size) {
            return new StudentNotificationByAdminId[size];
        }
    };

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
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

    public String getClassName_ar() {
        return class_name_ar;
    }

    public void setClassName_ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    public String getSectionName() {
        return section_name;
    }

    public void setSectionName(String section_name) {
        this.section_name = section_name;
    }

    public String getSectionName_ar() {
        return section_name_ar;
    }

    public void setSectionName_ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
    }

    public String getUserEmail() {
        return uemail;
    }

    public void setUserEmail(String uemail) {
        this.uemail = uemail;
    }

    public String getUserMobile() {
        return umobile;
    }

    public void setUserMobile(String umobile) {
        this.umobile = umobile;
    }

    /**
     * These accessors spell the name differently from the field but read and write governorateid
     * itself.
     */
    public String getGovernateId() {
        return governorateid;
    }

    public void setGovernateId(String governorateid) {
        this.governorateid = governorateid;
    }

    /**
     * Both getAreaId/setAreaId and getAreaid/setAreaid, further down, use the single areaid field,
     * so a value set through either pair reads back through the other.
     */
    public String getAreaId() {
        return areaid;
    }

    public void setAreaId(String areaid) {
        this.areaid = areaid;
    }

    public GovernorateNameBean getGovernoratename() {
        return governoratename;
    }

    public void setGovernoratename(GovernorateNameBean governoratename) {
        this.governoratename = governoratename;
    }

    /**
     * Reads the same field as getAreaId above, so the two spellings can be used interchangeably.
     */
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

    public String getMynotify_created() {
        return mynotify_created;
    }

    public void setMynotify_created(String mynotify_created) {
        this.mynotify_created = mynotify_created;
    }

    public String getMynotify_id() {
        return mynotify_id;
    }

    public void setMynotify_id(String mynotify_id) {
        this.mynotify_id = mynotify_id;
    }

    public String getMynotify_msg_title() {
        return mynotify_msg_title;
    }

    public void setMynotify_msg_title(String mynotify_msg_title) {
        this.mynotify_msg_title = mynotify_msg_title;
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

    /**
     * Returns 0, so no content flags are reported; every parceled field is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in a fixed sequence that the protected constructor mirrors. For example,
     * the tenth value written is reg_android_device_token, so the tenth readString must assign
     * that same field. Adding a field means adding it at the matching step in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentid);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(avadarimgurl);
        dest.writeString(user_status);
        dest.writeString(mynotify_created);
        dest.writeString(mynotify_id);
        dest.writeString(mynotify_msg_title);
        dest.writeString(reg_ios_device_token);
        dest.writeString(reg_android_device_token);
        dest.writeString(class_name);
        dest.writeString(class_name_ar);
        dest.writeString(section_name);
        dest.writeString(section_name_ar);
        dest.writeString(uemail);
        dest.writeString(umobile);
        dest.writeString(governorateid);
        dest.writeString(areaid);
    }
}
