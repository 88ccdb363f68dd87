/*
 * Carries a student's identity, class and section names, contact details and region ids together
 * with one notification entry, and is Parcelable so Android components can hand it over. The
 * Parcel constructor and writeToParcel move the same eighteen strings in the same order, with the
 * iOS token before the Android token. The nested governorate, area and school beans are not
 * parceled and are null after createFromParcel. Several accessors use names that differ from their
 * fields, such as getClassName for class_name and getUserEmail for uemail. areaid is reachable
 * through two accessor pairs that share the field.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationStudentByTeacher implements Parcelable {

    /**
     * Identifies the student. It is the first value in the parcel layout and is exposed through
     * getStudentId/setStudentId.
     */
    String studentid;
    String ufirstname;
    String ulastname;
    String avadarimgurl;
    String user_status;
    /**
     * class_name, section_name and their _ar counterparts are four separate strings, each with its
     * own accessor pair and its own slot in the parcel.
     */
    String class_name;
    String class_name_ar;
    String section_name;
    String section_name_ar;
    String uemail;
    String umobile;
    String governorateid;
    String areaid;
    String mynotify_created;
    String mynotify_id;
    String mynotify_msg_title;
    String reg_android_device_token;
    String reg_ios_device_token;

    /**
     * Not written to the parcel, so it is null on an instance built by createFromParcel.
     */
    GovernorateNameBean governoratename;
    AreaNameBean areaname;
    SchoolNameBean schoolname;


    public String getStudentId() {
        return studentid;
    }

    public void setStudentId(String studentid) {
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


    /**
     * Returns class_name. The accessor is named in camel case while the field uses an underscore.
     */
    public String getClassName(){
        return class_name;
    }
    public void setClassName(String classname){
        this.class_name =classname;
    }

    /**
     * Returns class_name_ar, the _ar counterpart kept in a separate field.
     */
    public String getClassName_ar(){
        return class_name_ar;
    }
    public void setClassName_ar(String classname){
        this.class_name_ar =classname;
    }

    public String getSectionName(){
        return section_name;
    }
    public void setSectionName(String sectionname){
        this.section_name =sectionname;
    }
    public String getSectionName_ar(){
        return section_name_ar;
    }
    public void setSectionName_ar(String sectionname){
        this.section_name_ar =sectionname;
    }
    /**
     * Returns uemail under a name that differs from the field.
     */
    public String getUserEmail(){

        return uemail;
    }
    public void setUserEmail(String emailid){
        this.uemail =emailid;
    }

    public String getUserMobile(){

        return umobile;
    }
    public void setUserMobile(String mobileno){
        this.umobile =mobileno;
    }

    /**
     * Despite the spelling of the accessor name, it reads and writes governorateid.
     */
    public String getGovernateId(){
        return governorateid;
    }
    public void setGovernateId(String governorateid){
        this.governorateid=governorateid;
    }

    /**
     * Shares the areaid field with getAreaid/setAreaid, so setting through one pair changes what
     * the other returns.
     */
    public String getAreaId(){
        return areaid;
    }
    public void setAreaId(String areaid){
        this.areaid = areaid;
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

    public void setUser_status(String user_status) {
        this.user_status = user_status;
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
    * Reads the eighteen strings in writeToParcel's order. The five strings from studentid to
    * user_status come first, then the four class and section names, contact details, region ids
    * and the notification fields, and finally the iOS and Android tokens. Adding or moving a read
    * without the matching write shifts every later field by one slot.
    */
   protected NotificationStudentByTeacher(Parcel in) {
        studentid = in.readString();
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
       areaid = in.readString();
       mynotify_created = in.readString();
       mynotify_id = in.readString();
       mynotify_msg_title = in.readString();
       // The iOS token is read first to match writeToParcel. Changing only one side would swap the
       // two tokens.
       reg_ios_device_token = in.readString();
       reg_android_device_token = in.readString();



    }

    /**
     * Used by the Parcelable mechanism to recreate instances. createFromParcel delegates to the
     * protected constructor, and newArray returns an all-null array of the requested size.
     */
    public static final Creator<NotificationStudentByTeacher> CREATOR = new Creator<NotificationStudentByTeacher>() {
        @Override
        public NotificationStudentByTeacher createFromParcel(Parcel in) {
            return new NotificationStudentByTeacher(in);
        }

        @Override
        public NotificationStudentByTeacher[] newArray(int size) {
            return new NotificationStudentByTeacher[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are among the parceled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write exactly the fields the Parcel constructor reads, in the same order. flags is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentid);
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
        dest.writeString(areaid);
        dest.writeString(mynotify_created);
        dest.writeString(mynotify_id);
        dest.writeString(mynotify_msg_title);
        dest.writeString(reg_ios_device_token);
        dest.writeString(reg_android_device_token);

    }



}
