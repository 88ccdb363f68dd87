package datamodel;

/**
 * One notification sent by the admin, with the admin's id and name.
 */
public class NotificationAdminByTeacher {
    String mynotify_id;
    String mynotify_msg_title;
    String mynotify_created;
    String adminid;
    String adminname;

    public String getMynotify_id() {
        return mynotify_id;
    }

    public String getMynotify_msg_title() {
        return mynotify_msg_title;
    }

    public String getMynotify_created() {
        return mynotify_created;
    }

    public String getAdminid() {
        return adminid;
    }

    public String getAdminName() {
        return adminname;
    }
}
