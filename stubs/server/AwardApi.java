package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** The stub server's calls for top lists, top schools and colleges, and scholarships. */
class AwardApi {

    private final StubServer s;

    AwardApi(StubServer s) {
        this.s = s;
        s.route("getmyschooltop10byteacherid", req -> mySchoolTop10(req, "Teacher"));
        s.route("getmyschooltop10byeduuserid", req -> mySchoolTop10(req, "Education"));
        s.route("getmyschooltop10bystudentid", req -> mySchoolTop10(req, "Student"));
        s.route("getbareectop10", this::bareecTop10);
        s.route("gettopschools", this::topSchools);
        s.route("getteacherscholarship", req -> scholarships(req, "School"));
        s.route("getuniprofscholarship", req -> scholarships(req, "University"));
    }

    /** The top 10 active students of the caller's school, the caller being an active user of that role. */
    private JsonObject mySchoolTop10(StubServer.Request req, String role) {
        JsonObject caller = caller(req);
        if (caller == null || !StubServer.str(caller, "usertype").equals(role)) {
            return StubServer.refuse("info", "Not an active " + role.toLowerCase() + " account");
        }
        String school = StubServer.str(caller, "schoolid");
        return top10(u -> StubServer.str(u, "schoolid").equals(school));
    }

    /** The top 10 active students of all schools of the category in the schoolcategory header. */
    private JsonObject bareecTop10(StubServer.Request req) {
        if (caller(req) == null) {
            return StubServer.refuse("info", "Not an active account");
        }
        String category = String.valueOf(req.header("schoolcategory"));
        return top10(u -> StubServer.str(school(StubServer.str(u, "schoolid")), "school_category").equals(category));
    }

    /** The schools of the category in the schoolcategory header, highest total score of their active students first. */
    private JsonObject topSchools(StubServer.Request req) {
        if (caller(req) == null) {
            return StubServer.refuse("info", "Not an active account");
        }
        String category = String.valueOf(req.header("schoolcategory"));
        List<JsonObject> schools = s.where("schools", "school_category", category);
        schools.sort(Comparator.comparingInt((JsonObject school) -> -total(StubServer.str(school, "school_master_id")))
                .thenComparingInt(school -> Integer.parseInt(StubServer.str(school, "school_master_id"))));
        JsonArray info = new JsonArray();
        for (JsonObject school : schools) {
            JsonObject area = s.find("areas", "main_area_id", StubServer.str(school, "main_area_id"));
            JsonObject gov = s.find("governorates", "main_governorate_id", StubServer.str(area, "main_governorate_id"));
            JsonObject item = new JsonObject();
            item.addProperty("school_master_id", StubServer.str(school, "school_master_id"));
            item.addProperty("school_name_en", StubServer.str(school, "school_name_en"));
            item.addProperty("school_name_ar", StubServer.str(school, "school_name_ar"));
            item.add("governoratename", StubServer.names(gov, "governorate_name"));
            info.add(item);
        }
        return StubServer.list("info", info);
    }

    /** The scholarships of the table whose active teacher teaches at a school of that category. */
    private JsonObject scholarships(StubServer.Request req, String category) {
        if (caller(req) == null) {
            return StubServer.refuse("info", "Not an active account");
        }
        JsonArray info = new JsonArray();
        for (JsonElement e : s.table("scholarships")) {
            JsonObject teacher = s.user(StubServer.str(e.getAsJsonObject(), "userid"));
            JsonObject school = teacher == null ? null : school(StubServer.str(teacher, "schoolid"));
            if (school == null || !active(teacher, "Teacher") || !StubServer.str(school, "school_category").equals(category)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("teacherid", StubServer.str(teacher, "userid"));
            item.addProperty("ufirstname", StubServer.str(teacher, "ufirstname"));
            item.addProperty("ulastname", StubServer.str(teacher, "ulastname"));
            item.addProperty("avadarimgurl", s.imageUrl(StubServer.str(teacher, "avadarimgurl")));
            item.addProperty("user_status", StubServer.str(teacher, "user_status"));
            item.addProperty("schoolname_en", StubServer.str(school, "school_name_en"));
            item.addProperty("schoolname_ar", StubServer.str(school, "school_name_ar"));
            info.add(item);
        }
        return StubServer.list("info", info);
    }

    /** At most 10 active students that pass the filter, as user beans, highest score first. */
    private JsonObject top10(Predicate<JsonObject> filter) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (active(u, "Student") && filter.test(u)) {
                students.add(u);
            }
        }
        students.sort(Comparator.comparingInt((JsonObject u) -> -s.score(StubServer.str(u, "userid")))
                .thenComparingInt(u -> Integer.parseInt(StubServer.str(u, "userid"))));
        JsonArray info = new JsonArray();
        for (JsonObject u : students.subList(0, Math.min(10, students.size()))) {
            info.add(s.userBean(u));
        }
        return StubServer.list("info", info);
    }

    /** The sum of the scores of the school's active students. */
    private int total(String schoolId) {
        int sum = 0;
        for (JsonObject u : s.where("users", "schoolid", schoolId)) {
            if (active(u, "Student")) {
                sum += s.score(StubServer.str(u, "userid"));
            }
        }
        return sum;
    }

    /** The caller (userid header) when he is an active user, else null. */
    private JsonObject caller(StubServer.Request req) {
        JsonObject u = s.user(req.userid());
        return StubServer.active(u) ? u : null;
    }

    private static boolean active(JsonObject u, String role) {
        return StubServer.str(u, "usertype").equals(role) && StubServer.active(u);
    }

    private JsonObject school(String id) {
        return s.find("schools", "school_master_id", id);
    }
}
