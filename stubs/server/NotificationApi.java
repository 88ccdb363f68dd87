package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stub server's calls for notifications: the sends of every role and each role's lists. */
class NotificationApi {

    private final StubServer s;

    NotificationApi(StubServer s) {
        this.s = s;
        // Sends (form posts).
        s.route("postsendnotificationbystudtoteacher", req -> send(req, teacherOf(req.userid())));
        s.route("postsendnotificationbystudtoadmin", req -> send(req, admins()));
        s.route("postsendnotificationbyteachertoadmin", req -> send(req, admins()));
        s.route("postsendnotificationbyeducationtoadmin", req -> send(req, admins()));
        s.route("postsendnotificationbyteachertostudent", req -> send(req, ids(req.form("studentid"))));
        // Sends that take a raw JSON body of recipients (a form post from a leader means all his school's educationalists).
        s.route("postsendnotificationbyschoolleadertoeduusers", req -> req.form("mynotify_msg_title") != null
                ? send(req, schoolUsers(s.user(req.userid()), "Education")) : sendRaw(req));
        s.route("postsendnotificationbyteachertoallstudents", this::sendRaw);
        s.route("postsendnotificationbyeduuserstoschoolleader", this::sendRaw);
        s.route("postsendnotificationbyadmintoteacher", this::sendRaw);
        s.route("postsendnotificationbyadmintostudent", this::sendRaw);
        s.route("postsendnotificationbyadmintoeduusers", this::sendRaw);
        s.route("postremovenotificationbyid", this::remove);
        // Lists: the caller's notifications from senders of these roles (the role comes from the users table).
        s.route("getstudnotificationbyteacherid", req -> inbox(req, "Student"));
        s.route("getadminnotificationbyteacherid", req -> inbox(req, "Admin"));
        s.route("getadminnotificationbystudentid", req -> inbox(req, "Admin"));
        s.route("getteachernotificationbystudentid", req -> inbox(req, "Teacher", "Education"));
        s.route("getstudnotificationbyadmin", req -> inbox(req, "Student"));
        s.route("getteachernotificationbyadmin", req -> inbox(req, "Teacher"));
        s.route("geteduusernotificationbyadmin", req -> inbox(req, "Education"));
        s.route("getschoolleadernotificationbyeduuser", req -> inbox(req, "Teacher"));
        s.route("geteduusernotificationbyschollleader", req -> inbox(req, "Education"));
    }

    // ---- sends ----

    /** Stores one notification from the caller to each recipient; status 0 without a message, sender or recipient. */
    private JsonObject send(StubServer.Request req, List<String> recipients) {
        if (!notifications(req)) {
            return StubServer.ack(false, "Fields are required");
        }
        return store(req.userid(), recipients, req.form("mynotify_msg_title"));
    }

    /** A raw JSON send: every {studentid|teacherid|eduuserid} of the body's arrays is a recipient. */
    private JsonObject sendRaw(StubServer.Request req) {
        if (!notifications(req)) {
            return StubServer.ack(false, "Fields are required");
        }
        JsonObject body = req.json();
        List<String> recipients = new ArrayList<>();
        for (String key : body.keySet()) {
            if (!body.get(key).isJsonArray()) {
                continue;
            }
            for (JsonElement e : body.getAsJsonArray(key)) {
                JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                for (String id : new String[]{"studentid", "teacherid", "eduuserid"}) {
                    if (!StubServer.str(item, id).isEmpty()) {
                        recipients.add(StubServer.str(item, id));
                    }
                }
            }
        }
        return store(req.userid(), recipients, StubServer.str(body, "mynotify_msg_title"));
    }

    private JsonObject store(String sender, List<String> recipients, String title) {
        if (title == null || title.trim().isEmpty() || !StubServer.active(s.user(sender))) {
            return StubServer.ack(false, "Fields are required");
        }
        List<String> known = new ArrayList<>();
        for (String id : recipients) {
            if (StubServer.active(s.user(id)) && !known.contains(id)) {
                known.add(id);
            }
        }
        if (known.isEmpty()) {
            return StubServer.ack(false, "No recipient");
        }
        for (String id : known) {
            JsonObject row = new JsonObject();
            row.addProperty("mynotify_id", s.nextId("notifications", "mynotify_id"));
            row.addProperty("sender_id", sender);
            row.addProperty("recipient_id", id);
            row.addProperty("mynotify_msg_title", title);
            row.addProperty("mynotify_created", LocalDate.now().toString());
            s.table("notifications").add(row);
        }
        return StubServer.ack(true, "Notification sent");
    }

    private JsonObject remove(StubServer.Request req) {
        JsonObject row = s.find("notifications", "mynotify_id", String.valueOf(req.form("mynotify_id")));
        if (row == null || !req.userid().equals(StubServer.str(row, "recipient_id"))) {
            return StubServer.ack(false, "No such notification");
        }
        s.remove("notifications", "mynotify_id", StubServer.str(row, "mynotify_id"));
        return StubServer.ack(true, "Deleted");
    }

    // ---- lists ----

    /** The caller's notifications from senders of those roles, newest first, each with the sender's user fields. */
    private JsonObject inbox(StubServer.Request req, String... senderRoles) {
        JsonArray info = new JsonArray();
        if (!notifications(req)) {
            return StubServer.list("info", info);
        }
        List<JsonObject> rows = s.where("notifications", "recipient_id", req.userid());
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            JsonObject sender = s.user(StubServer.str(row, "sender_id"));
            if (sender == null || !Arrays.asList(senderRoles).contains(StubServer.str(sender, "usertype"))) {
                continue;
            }
            JsonObject item = s.userBean(sender);
            String id = StubServer.str(sender, "userid");
            String name = StubServer.str(sender, "ufirstname") + " " + StubServer.str(sender, "ulastname");
            item.addProperty("studentid", id);
            item.addProperty("teacherid", id);
            item.addProperty("adminid", id);
            item.addProperty("adminname", name.trim());
            for (String key : new String[]{"mynotify_id", "mynotify_msg_title", "mynotify_created"}) {
                item.addProperty(key, StubServer.str(row, key));
            }
            info.add(item);
        }
        return StubServer.list("info", info);
    }

    /** Every notification call carries the header notificationtype "Notifications". */
    private static boolean notifications(StubServer.Request req) {
        return "Notifications".equals(req.header("notificationtype"));
    }

    // ---- recipients ----

    private static List<String> ids(String id) {
        List<String> out = new ArrayList<>();
        if (id != null && !id.isEmpty()) {
            out.add(id);
        }
        return out;
    }

    private List<String> teacherOf(String studentId) {
        return ids(StubServer.str(s.user(studentId), "teacher_id"));
    }

    private List<String> admins() {
        List<String> out = new ArrayList<>();
        for (JsonObject u : s.where("users", "usertype", "Admin")) {
            out.add(StubServer.str(u, "userid"));
        }
        return out;
    }

    /** The ids of the active users of that role in the leader's school. */
    private List<String> schoolUsers(JsonObject leader, String role) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : s.where("users", "schoolid", StubServer.str(leader, "schoolid"))) {
            if (StubServer.active(u) && role.equals(StubServer.str(u, "usertype"))) {
                out.add(StubServer.str(u, "userid"));
            }
        }
        return out;
    }
}
