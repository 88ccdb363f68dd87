package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The stub server's calls for the home screens' shared jobs: profiles, edit profile, about, contact, password, gallery, calendar. */
class HomeApi {

    private final StubServer s;

    HomeApi(StubServer s) {
        this.s = s;
        s.route("getstudentprofilebystudentid", req -> profile(req.param(0)));
        s.route("getteacherprofilebyteacherid", this::teacherProfile);
        s.route("geteduprofilebyeduuserid", req -> profile(req.param(0)));
        s.route("updateprofile", this::updateProfile);
        s.route("getabout", this::about);
        s.route("postcontactform", this::postContactForm);
        s.route("changepass", this::changePassword);
        s.route("getevents", this::events);
        s.route("getcalendarevents", this::calendarEvents);
        s.route("posteventcalendarevent", this::addCalendarEvent);
        s.route("removeeventcalendarevent", this::removeCalendarEvent);
    }

    // ---- profiles ----

    /**
     * The user as the profile beans read him, with his current and completed book counts.
     */
    private JsonObject profile(JsonObject u) {
        JsonObject bean = s.userBean(u);
        bean.addProperty("booksintask", StubServer.str(u, "current_book_id").isEmpty() ? "0" : "1");
        bean.addProperty("completedbooks", String.valueOf(u.has("completed_book_ids") ? u.getAsJsonArray("completed_book_ids").size() : 0));
        return bean;
    }

    /**
     * E1 with the one profile, or status 0 and [] when no user has that id. The callers read
     * info[0] without a status check, so any user's id answers his profile whatever his role.
     */
    private JsonObject profile(String id) {
        JsonObject u = s.user(id);
        JsonArray info = new JsonArray();
        if (u != null) {
            info.add(profile(u));
        }
        return StubServer.list("info", info);
    }

    /**
     * E6: the teacher (or school team leader) and his current book(s) as StudentCurrentBookBean.
     * Another role's id answers status 0 (the books screens check it) with his profile still in
     * info, which the home screens read without a check.
     */
    private JsonObject teacherProfile(StubServer.Request req) {
        JsonObject out = profile(req.param(0));
        JsonArray books = new JsonArray();
        JsonObject u = s.user(req.param(0));
        if (u != null && !StubServer.str(u, "usertype").equals("Teacher")) {
            out.addProperty("status", 0);
            out.addProperty("msg", "Not a teacher");
        }
        JsonObject book = u == null ? null : s.find("books", "book_id", StubServer.str(u, "current_book_id"));
        if (book != null && out.get("status").getAsInt() == 1) {
            books.add(s.bookBean(book));
        }
        out.add("bookinfo", books);
        return out;
    }

    /** Keeps the caller's first name, last name and mobile; ProfileUpdateBean shows `info`. */
    private JsonObject updateProfile(StubServer.Request req) {
        JsonObject u = s.user(req.userid());
        String first = trim(req.form("ufirstname"));
        String last = trim(req.form("ulastname"));
        String mobile = trim(req.form("umobile"));
        String error = u == null ? "No such user"
                : first.isEmpty() || last.isEmpty() ? "First and last name are required"
                : null;
        JsonObject out;
        if (error != null) {
            out = StubServer.ack(false, error);
        } else {
            u.addProperty("ufirstname", first);
            u.addProperty("ulastname", last);
            u.addProperty("umobile", mobile);
            out = StubServer.ack(true, "Profile updated successfully");
        }
        out.add("info", out.get("msg"));
        return out;
    }

    // ---- about, contact, password ----

    private JsonObject about(StubServer.Request req) {
        JsonObject about = s.object("about");
        JsonObject info = new JsonObject();
        info.addProperty("about_app_en", StubServer.str(about, "about_app_en"));
        info.addProperty("about_app_ar", StubServer.str(about, "about_app_ar"));
        JsonObject out = StubServer.ack(true, "Success");
        out.add("info", info);
        return out;
    }

    /** Stores the enquiry with the role the form sent and the sender's id. */
    private JsonObject postContactForm(StubServer.Request req) {
        String[] keys = {"enq_name", "enq_mail", "enq_phone", "enq_subject", "enq_message"};
        JsonObject row = new JsonObject();
        row.addProperty("enq_id", s.nextId("contacts", "enq_id"));
        row.addProperty("userid", req.userid());
        for (String key : keys) {
            String value = trim(req.form(key));
            if (value.isEmpty()) {
                return StubServer.ack(false, "All fields are required");
            }
            row.addProperty(key, value);
        }
        if (!row.get("enq_mail").getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StubServer.ack(false, "Please enter a valid e-mail address");
        }
        row.addProperty("usertype", trim(req.form("usertype")));
        row.addProperty("enq_created", LocalDate.now().toString());
        s.table("contacts").add(row);
        return StubServer.ack(true, "Thank you, your enquiry has been sent");
    }

    private JsonObject changePassword(StubServer.Request req) {
        JsonObject u = s.user(req.userid());
        String current = req.form("currentpass");
        String next = trim(req.form("newpass"));
        if (u == null) {
            return StubServer.ack(false, "No such user");
        }
        if (!StubServer.str(u, "upassword").equals(current)) {
            return StubServer.ack(false, "The current password is wrong");
        }
        if (next.isEmpty()) {
            return StubServer.ack(false, "Please enter a new password");
        }
        u.addProperty("upassword", next);
        return StubServer.ack(true, "Your password has been changed");
    }

    // ---- gallery and calendar ----

    private JsonObject events(StubServer.Request req) {
        JsonArray info = new JsonArray();
        for (JsonElement e : s.table("events")) {
            JsonObject event = e.getAsJsonObject().deepCopy();
            JsonArray urls = new JsonArray();
            for (JsonElement img : event.getAsJsonArray("event_images")) {
                urls.add(s.imageUrl(img.getAsString()));
            }
            event.add("event_images", urls);
            info.add(event);
        }
        return StubServer.list("info", info);
    }

    /** The calendar events in date order. */
    private JsonObject calendarEvents(StubServer.Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("calendar_events")) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparing(r -> StubServer.str(r, "event_date")));
        JsonArray info = new JsonArray();
        rows.forEach(info::add);
        return StubServer.list("info", info);
    }

    private boolean isAdmin(StubServer.Request req) {
        return StubServer.str(s.user(req.userid()), "usertype").equals("Admin");
    }

    private JsonObject addCalendarEvent(StubServer.Request req) {
        String title = trim(req.form("event_title"));
        String date = trim(req.form("eventdate"));
        if (!isAdmin(req)) {
            return StubServer.ack(false, "Only the admin can add calendar events");
        }
        if (title.isEmpty() || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return StubServer.ack(false, "The title and a date (yyyy-MM-dd) are required");
        }
        JsonObject row = new JsonObject();
        row.addProperty("event_id", s.nextId("calendar_events", "event_id"));
        row.addProperty("event_title", title);
        row.addProperty("event_desc", trim(req.form("event_desc")));
        row.addProperty("event_date", date);
        s.table("calendar_events").add(row);
        return StubServer.ack(true, "The event has been added");
    }

    private JsonObject removeCalendarEvent(StubServer.Request req) {
        if (!isAdmin(req)) {
            return StubServer.ack(false, "Only the admin can remove calendar events");
        }
        boolean removed = s.remove("calendar_events", "event_id", trim(req.form("event_id")));
        return StubServer.ack(removed, removed ? "The event has been removed" : "No such event");
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
