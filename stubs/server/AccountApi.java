package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/** The stub server's calls for sign-in, forgotten password, the sign-up pickers and registrations, pending approvals (the approve/reject of the pending screens). */
class AccountApi {

    private final StubServer s;
    private final Random random = new Random();

    AccountApi(StubServer s) {
        this.s = s;
        s.route("login", this::login);
        s.route("forgot", this::forgot);
        s.route("getgovernorates", req -> StubServer.list("info", copy(s.table("governorates"))));
        s.route("getareasbygovid", req -> StubServer.list("info", rows(s.where("areas", "main_governorate_id", req.param(0)))));
        s.route("getschoolsbyareaid", req -> StubServer.list("info", rows(s.where("schools", "main_area_id", req.param(0)))));
        s.route("getteacherbyschoolid", this::teachersOfSchool);
        s.route("getclasssections", req -> StubServer.list("info", copy(s.table("class_sections"))));
        s.route("getjobroles", req -> StubServer.list("info", copy(s.table("job_roles"))));
        s.route("gettermsconditions", this::terms);
        s.route("studentregistration", this::studentRegistration);
        s.route("educationregistration", this::educationRegistration);
        s.route("getpendingstudentsbyteacherid", req -> pendingList(req.param(0), "Student"));
        s.route("getpendingteachersbyschoolleaderid", req -> pendingList(req.param(0), "Teacher"));
        s.route("getpendingeducationleaderbyteacherid", req -> pendingList(req.param(0), "Education"));
        s.route("getpendingteachersbyadmin", req -> pendingList(req.userid(), "Teacher"));
        s.route("activateuser", this::activateUser);
    }

    // ---- sign-in and password ----

    /** E-mail, password and role must match an approved user; he gets a new session id and his device token is kept. */
    private JsonObject login(StubServer.Request req) {
        JsonObject u = byEmail(req.form("uemail"));
        if (u == null || !StubServer.str(u, "upassword").equals(req.form("upassword"))) {
            return StubServer.ack(false, "Invalid e-mail or password");
        }
        if (!StubServer.str(u, "usertype").equals(req.form("usertype"))) {
            return StubServer.ack(false, "This account is not a " + req.form("usertype") + " account");
        }
        String status = StubServer.str(u, "user_status");
        if (!status.equals("active")) {
            return StubServer.ack(false, status.equals("pending") ? "Your registration is waiting for approval"
                    : "Your registration was rejected");
        }
        u.addProperty("sessionid", UUID.randomUUID().toString());
        String token = req.form("android_device_token");
        if (token != null && !token.isEmpty()) {
            u.addProperty("reg_android_device_token", token);
        }
        JsonArray info = new JsonArray();
        info.add(pick(s.userBean(u), "userid", "ufirstname", "ulastname", "uemail", "umobile", "usertype", "areaid",
                "areaname", "governorateid", "governoratename", "schoolid", "schoolname", "is_school_leader",
                "classgradearray", "sessionid", "avadarimgurl"));
        return StubServer.list("info", info);
    }

    /** Finds the user by e-mail alone (the screens send other user types) and gives him a new password. */
    private JsonObject forgot(StubServer.Request req) {
        JsonObject u = byEmail(req.form("uemail"));
        if (u == null) {
            return StubServer.ack(false, "No account was found with this e-mail");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        }
        u.addProperty("upassword", password.toString());
        // The mail it would send, on the console.
        System.out.println("Mail to " + StubServer.str(u, "uemail") + ": your new password is " + password);
        return StubServer.ack(true, "A new password has been sent to " + StubServer.str(u, "uemail"));
    }

    // ---- sign-up pickers ----

    private JsonObject teachersOfSchool(StubServer.Request req) {
        JsonArray info = new JsonArray();
        for (JsonObject u : s.where("users", "schoolid", req.param(0))) {
            if (StubServer.str(u, "usertype").equals("Teacher") && StubServer.active(u)) {
                JsonObject t = new JsonObject();
                t.add("userid", u.get("userid"));
                t.add("ufirstname", u.get("ufirstname"));
                t.add("ulastname", u.get("ulastname"));
                info.add(t);
            }
        }
        return StubServer.list("info", info);
    }

    private JsonObject terms(StubServer.Request req) {
        JsonObject out = StubServer.ack(true, "Success");
        out.add("info", s.object("terms").deepCopy());
        return out;
    }

    // ---- registrations (utils.UserFunction's multipart posts) ----

    /** A teacher (sections chosen, no teacher) or a student (one section, his teacher). */
    private JsonObject studentRegistration(StubServer.Request req) {
        String type = String.valueOf(req.form("usertype"));
        if (!type.equals("Teacher") && !type.equals("Student")) {
            return StubServer.ack(false, "Unknown user type");
        }
        List<String> sections = req.formList("classsectionarray");
        if (sections.isEmpty()) {
            return StubServer.ack(false, "Please choose a section");
        }
        for (String id : sections) {
            JsonObject section = s.find("class_sections", "class_section_master_id", id);
            if (section == null || StubServer.str(section, "parent_id").equals("0")) {
                return StubServer.ack(false, "Unknown section");
            }
        }
        String teacherId = "";
        if (type.equals("Student")) {
            JsonObject teacher = s.user(req.form("teacherId"));
            if (teacher == null || !StubServer.str(teacher, "usertype").equals("Teacher")
                    || !StubServer.active(teacher)
                    || !StubServer.str(teacher, "schoolid").equals(req.form("schoolId"))) {
                return StubServer.ack(false, "Please choose a teacher of your school");
            }
            teacherId = StubServer.str(teacher, "userid");
        }
        return register(req, type, sections, teacherId, "");
    }

    private JsonObject educationRegistration(StubServer.Request req) {
        if (s.find("job_roles", "jobrole_id", req.form("jobRoleId")) == null) {
            return StubServer.ack(false, "Please choose a job role");
        }
        return register(req, "Education", new ArrayList<>(), "", req.form("jobRoleId"));
    }

    /** Checks what every sign-up sends and stores the user as pending, with his photo. */
    private JsonObject register(StubServer.Request req, String type, List<String> sections, String teacherId, String jobRoleId) {
        for (String field : new String[]{"firstName", "lastName", "email", "password", "schoolId"}) {
            if (req.form(field) == null || req.form(field).trim().isEmpty()) {
                return StubServer.ack(false, "Missing " + field);
            }
        }
        if (byEmail(req.form("email")) != null) {
            return StubServer.ack(false, "User already exists");
        }
        JsonObject school = s.find("schools", "school_master_id", req.form("schoolId"));
        JsonObject area = s.find("areas", "main_area_id", req.form("areaId"));
        if (school == null || area == null || !StubServer.str(school, "main_area_id").equals(req.form("areaId"))
                || !StubServer.str(area, "main_governorate_id").equals(req.form("governorateId"))) {
            return StubServer.ack(false, "Unknown school");
        }
        String id = s.nextId("users", "userid");
        String photo = "";
        if (req.file("imagePath") != null) {
            photo = s.saveFile("u" + id, req.fileName("imagePath"), req.file("imagePath"));
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", id);
        u.addProperty("usertype", type);
        u.addProperty("user_status", "pending");
        u.addProperty("uemail", req.form("email").trim());
        u.addProperty("upassword", req.form("password"));
        u.addProperty("ufirstname", req.form("firstName").trim());
        u.addProperty("ulastname", req.form("lastName").trim());
        u.addProperty("umobile", String.valueOf(req.form("mobile")));
        u.addProperty("avadarimgurl", photo);
        u.addProperty("is_school_leader", "0");
        u.addProperty("governorateid", req.form("governorateId"));
        u.addProperty("areaid", req.form("areaId"));
        u.addProperty("schoolid", req.form("schoolId"));
        JsonArray sectionIds = new JsonArray();
        for (String section : sections) {
            sectionIds.add(section);
        }
        u.add("sections", sectionIds);
        u.addProperty("teacher_id", teacherId);
        u.addProperty("jobrole_id", jobRoleId);
        u.addProperty("current_book_id", "");
        u.add("completed_book_ids", new JsonArray());
        u.addProperty("reg_android_device_token", req.form("androidDeviceToken") == null ? "" : req.form("androidDeviceToken"));
        u.addProperty("reg_ios_device_token", req.form("iosDeviceToken") == null ? "" : req.form("iosDeviceToken"));
        u.addProperty("sessionid", "");
        s.table("users").add(u);
        return StubServer.ack(true, "Thank you for registering. Your registration is waiting for approval");
    }

    // ---- pending approvals ----

    /** The pending users of that type whom the approver may approve. */
    private JsonObject pendingList(String approverId, String type) {
        JsonObject approver = s.user(approverId);
        JsonArray info = new JsonArray();
        for (JsonObject u : s.where("users", "user_status", "pending")) {
            if (StubServer.str(u, "usertype").equals(type) && mayApprove(approver, u)) {
                info.add(pick(s.userBean(u), "userid", "ufirstname", "ulastname", "avadarimgurl", "schoolname",
                        "classgradearray", "jobrolename"));
            }
        }
        return StubServer.list("info", info);
    }

    /**
     * The admin approves anyone (his list shows the teachers); a teacher the students who chose him;
     * a school team leader also the teachers and educationalists of his school.
     */
    private boolean mayApprove(JsonObject approver, JsonObject u) {
        if (!StubServer.active(approver)) {
            return false;
        }
        String role = StubServer.str(approver, "usertype");
        String type = StubServer.str(u, "usertype");
        if (role.equals("Admin")) {
            return true;
        }
        if (!role.equals("Teacher")) {
            return false;
        }
        if (type.equals("Student")) {
            return StubServer.str(u, "teacher_id").equals(StubServer.str(approver, "userid"));
        }
        return StubServer.str(approver, "is_school_leader").equals("1")
                && StubServer.str(u, "schoolid").equals(StubServer.str(approver, "schoolid"));
    }

    /** approve "1" makes a pending user active (he can sign in), "2" rejected (his sign-in stays refused). */
    private JsonObject activateUser(StubServer.Request req) {
        JsonObject u = s.user(req.form("affecteduserid"));
        if (u == null || !StubServer.str(u, "user_status").equals("pending")) {
            return StubServer.ack(false, "No such user waits for approval");
        }
        if (!mayApprove(s.user(req.userid()), u)) {
            return StubServer.ack(false, "You may not approve this user");
        }
        String approve = String.valueOf(req.form("approve"));
        if (!approve.equals("1") && !approve.equals("2")) {
            return StubServer.ack(false, "approve must be 1 or 2");
        }
        u.addProperty("user_status", approve.equals("1") ? "active" : "rejected");
        return StubServer.ack(true, approve.equals("1") ? "The user was approved" : "The user was rejected");
    }

    // ---- helpers ----

    /** The user of that e-mail (case and surrounding spaces ignored), or null. */
    private JsonObject byEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonElement e : s.table("users")) {
            if (StubServer.str(e.getAsJsonObject(), "uemail").equalsIgnoreCase(email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row with those keys only: what the app's bean reads. */
    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, row.get(key));
        }
        return out;
    }

    private static JsonArray copy(JsonArray rows) {
        return rows.deepCopy();
    }

    private static JsonArray rows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row.deepCopy());
        }
        return out;
    }
}
