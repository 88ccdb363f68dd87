/*
 * Carries a teacher's name, avatar URL, status and one notification entry, and is Parcelable so
 * Android components can pass it between them. All eight fields are strings, declared, read and
 * written in the same order, so the whole object survives a Parcel round trip. The accessors store
 * and return values unchanged.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationTeacherByStudent implements Parcelable {

    String teacherid;
    String ufirstname;
    String ulastname;
    String avadarimgurl;
    String user_status;
    String mynotify_created;
    String mynotify_id;
    String mynotify_msg_title;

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

    /**
     * Reads the eight strings in the same order writeToParcel writes them. Any new field needs a
     * read and a write at the same position, or later fields shift by one.
     */
    protected NotificationTeacherByStudent(Parcel in) {
        teacherid = in.readString();
        ufirstname = in.readString();
        ulastname = in.readString();
        avadarimgurl = in.readString();
        user_status = in.readString();
        mynotify_created = in.readString();
        mynotify_id = in.readString();
        mynotify_msg_title = in.readString();

    }

    /**
     * The Parcelable mechanism uses this field to rebuild instances. createFromParcel calls the
     * protected constructor, and newArray returns an all-null array of the requested size.
     */
    public static final Creator<NotificationTeacherByStudent> CREATOR = new Creator<NotificationTeacherByStudent>() {
        @Override
        public NotificationTeacherByStudent createFromParcel(Parcel in) {
            return new NotificationTeacherByStudent(in);
        }

        @Override
        public NotificationTeacherByStudent[] newArray(int size) {
            return new NotificationTeacherByStudent[size];
        }
    };

    /**
     * Returns 0 because none of the parceled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order, mirroring the Parcel constructor. flags is not
     * used.
     */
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

    }

    /**
     * Returns the shared static CREATOR.
     */
    public static Creator<NotificationTeacherByStudent> getCREATOR() {
        return CREATOR;
    }

}
