/*
 * Carries a teacher's identity, contact details and region ids together with one notification
 * entry, and is Parcelable so Android components can pass it along. The Parcel constructor and
 * writeToParcel both handle the same fourteen strings in the same order. That order differs from
 * the field declarations and puts the iOS token before the Android token. The three nested name
 * beans are not parceled, so a recreated object has them null. The field areaid has two accessor
 * pairs, getAreaId/setAreaId and getAreaid/setAreaid, and both read and write that one field.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationEducationByTeacher implements Parcelable {


    String teacherid;
    String ufirstname;
    String avadarimgurl;
    String user_status;
    String ulastname;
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
     * Not part of the parcel layout, so it is null after createFromParcel until setGovernoratename
     * is called.
     */
    GovernorateNameBean governoratename;
    AreaNameBean areaname;
    SchoolNameBean schoolname;


    public String getTeacherId() {
        return teacherid;
    }
    public void setTeacherId(String teacherid) {
       this.teacherid =teacherid;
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
     * Reads the uemail field, which is exposed under this name rather than the field's own name.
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
     * The accessor name is spelled differently from the field, but it reads and writes
     * governorateid.
     */
    public String getGovernateId(){
        return governorateid;
    }
    public void setGovernateId(String governorateid){
        this.governorateid=governorateid;
    }

    /**
     * Shares the areaid field with getAreaid/setAreaid below, so a value set through either pair
     * is seen by both.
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
    * Follows the parcel order, not the declaration order. ulastname comes before avadarimgurl, and
    * the iOS token comes before the Android token. Any new field needs a read here and a matching
    * write in writeToParcel at the same position, or each later field shifts by one.
    */
   protected NotificationEducationByTeacher(Parcel in) {
        teacherid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
       user_status = in.readString();
       uemail = in.readString();
       umobile = in.readString();
       governorateid = in.readString();
       areaid = in.readString();
       mynotify_created = in.readString();
       mynotify_id = in.readString();
       mynotify_msg_title = in.readString();
       // The iOS token is read before the Android one to match writeToParcel. Swapping only one
       // side would put each token into the other's field.
       reg_ios_device_token = in.readString();
       reg_android_device_token = in.readString();

    }

    /**
     * Entry point the Parcelable mechanism uses to rebuild instances. createFromParcel calls the
     * protected constructor, and newArray returns an array of the given size with every slot null.
     */
    public static final Creator<NotificationEducationByTeacher> CREATOR = new Creator<NotificationEducationByTeacher>() {
        @Override
        public NotificationEducationByTeacher createFromParcel(Parcel in) {
            return new NotificationEducationByTeacher(in);
        }

        @Override
        public NotificationEducationByTeacher[] newArray(int size) {
            return new NotificationEducationByTeacher[size];
        }
    };

    /**
     * 0 means no file descriptors are among the parceled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fourteen strings in the order the Parcel constructor reads them. flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherid);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(avadarimgurl);
        dest.writeString(user_status);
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
