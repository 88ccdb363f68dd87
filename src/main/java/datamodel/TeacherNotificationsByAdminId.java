/*
 * Carries one notification entry tied to a teacher as ten strings and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order. CREATOR rebuilds
 * an object through the Parcel constructor, which reads them back in that same order. The getters
 * and setters each read or replace a single field.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherNotificationsByAdminId implements Parcelable {
    /**
     * All ten fields are Strings, so each one is sent with writeString and read back with
     * readString.
     */
    String teacherid, ufirstname, ulastname, avadarimgurl, user_status, mynotify_created, mynotify_id, mynotify_msg_title, reg_android_device_token, reg_ios_device_token;

    /**
     * This is the class's only constructor. It reads the strings in exactly the order
     * writeToParcel writes them, so a new field needs a read here and a write there at the same
     * position.
     */
    protected TeacherNotificationsByAdminId(Parcel in) {
        teacherid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
        user_status = in.readString();
        mynotify_created = in.readString();
        mynotify_id = in.readString();
        mynotify_msg_title = in.readString();
        // The iOS token is read before the Android token, matching the write order. Swapping the
        // order on just one side would put each token into the other's field.
        reg_ios_device_token = in.readString();
        reg_android_device_token = in.readString();
    }

    /**
     * Android calls this static CREATOR to unmarshal instances. createFromParcel defers to the
     * constructor, and newArray returns an array of the given size with every slot null.
     */
    public static final Creator<TeacherNotificationsByAdminId> CREATOR = new Creator<TeacherNotificationsByAdminId>() {
        @Override
        public TeacherNotificationsByAdminId createFromParcel(Parcel in) {
            return new TeacherNotificationsByAdminId(in);
        }

        @Override
        public TeacherNotificationsByAdminId[] newArray(int size) {
            return new TeacherNotificationsByAdminId[size];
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
     * Returns 0 because the flattened data holds only strings and no special objects such as file
     * descriptors.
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
        dest.writeString(mynotify_created);
        dest.writeString(mynotify_id);
        dest.writeString(mynotify_msg_title);
        dest.writeString(reg_ios_device_token);
        dest.writeString(reg_android_device_token);
    }
}
