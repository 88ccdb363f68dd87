package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The stub server's calls for the admin's lists: books by category, schools, teachers, school team leaders, students and educationalists by school. */
class AdminApi {

    private final StubServer s;

    AdminApi(StubServer s) {
        this.s = s;
        s.route("getbooksbyadmin", this::booksByCategory);
        s.route("getschoolsbybookid", this::schoolsByBook);
        s.route("getadminschools", this::schoolsByGovernorate);
        s.route("getbooksbyschoolid", this::booksBySchool);
        s.route("getteachersbyadmin", this::teachersByGovernorate);
        s.route("getstudentsbyschoolid", req -> usersOfSchool(req, "Student", false));
        s.route("geteducationusersbyschoolid", req -> usersOfSchool(req, "Education", false));
        s.route("getschoolleadersbyschoolid", req -> usersOfSchool(req, "Teacher", true));
    }

    /** Books of the bookschoolcategory header's category (School or University). */
    private JsonObject booksByCategory(StubServer.Request req) {
        String category = String.valueOf(req.header("bookschoolcategory"));
        String refused = s.user(req.userid()) == null ? "Unknown user"
                : category.equals("School") || category.equals("University") ? null : "Unknown book category";
        if (refused != null) {
            return StubServer.refuse("bookinfo", refused);
        }
        JsonArray books = new JsonArray();
        for (JsonObject book : s.where("books", "book_category", category)) {
            books.add(book(book));
        }
        return StubServer.list("bookinfo", books);
    }

    /** The schools the book of the path is assigned to. */
    private JsonObject schoolsByBook(StubServer.Request req) {
        JsonObject book = s.find("books", "book_id", String.valueOf(req.param(0)));
        String refused = s.user(req.userid()) == null ? "Unknown user" : book == null ? "Unknown book" : null;
        if (refused != null) {
            return StubServer.refuse("info", refused);
        }
        JsonArray schools = new JsonArray();
        for (JsonElement e : s.table("schools")) {
            if (book.getAsJsonArray("school_ids").contains(e.getAsJsonObject().get("school_master_id"))) {
                schools.add(e.getAsJsonObject().deepCopy());
            }
        }
        return StubServer.list("info", schools);
    }

    /** Schools and universities of the governorateid header's governorate ("0": all). */
    private JsonObject schoolsByGovernorate(StubServer.Request req) {
        String gov = String.valueOf(req.header("governorateid"));
        String refused = checkGovernorate(req, gov);
        if (refused != null) {
            return StubServer.refuse("info", refused);
        }
        JsonArray schools = new JsonArray();
        for (JsonElement e : s.table("schools")) {
            JsonObject school = e.getAsJsonObject();
            JsonObject area = s.find("areas", "main_area_id", StubServer.str(school, "main_area_id"));
            if (gov.equals("0") || gov.equals(StubServer.str(area, "main_governorate_id"))) {
                schools.add(school.deepCopy());
            }
        }
        return StubServer.list("info", schools);
    }

    /** The books assigned to the school of the path. */
    private JsonObject booksBySchool(StubServer.Request req) {
        String schoolId = String.valueOf(req.param(0));
        String refused = s.user(req.userid()) == null ? "Unknown user"
                : s.find("schools", "school_master_id", schoolId) == null ? "Unknown school" : null;
        if (refused != null) {
            return StubServer.refuse("bookinfo", refused);
        }
        JsonArray books = new JsonArray();
        for (JsonElement e : s.table("books")) {
            JsonObject book = e.getAsJsonObject();
            if (book.getAsJsonArray("school_ids").contains(new JsonPrimitive(schoolId))) {
                books.add(book(book));
            }
        }
        return StubServer.list("bookinfo", books);
    }

    /** Active teachers of the governorateid header's governorate ("0": all); schoolleader "1": leaders only. */
    private JsonObject teachersByGovernorate(StubServer.Request req) {
        String gov = String.valueOf(req.header("governorateid"));
        String refused = checkGovernorate(req, gov);
        if (refused != null) {
            return StubServer.refuse("info", refused);
        }
        boolean leadersOnly = "1".equals(req.header("schoolleader"));
        JsonArray teachers = new JsonArray();
        for (JsonObject u : s.where("users", "usertype", "Teacher")) {
            if (StubServer.active(u)
                    && (gov.equals("0") || gov.equals(StubServer.str(u, "governorateid")))
                    && (!leadersOnly || StubServer.str(u, "is_school_leader").equals("1"))) {
                teachers.add(item(u));
            }
        }
        return StubServer.list("info", teachers);
    }

    /** Active users of that role at the school of the path (teachers: school team leaders only). */
    private JsonObject usersOfSchool(StubServer.Request req, String usertype, boolean leaders) {
        String schoolId = String.valueOf(req.param(0));
        String refused = s.user(req.userid()) == null ? "Unknown user"
                : s.find("schools", "school_master_id", schoolId) == null ? "Unknown school" : null;
        if (refused != null) {
            return StubServer.refuse("info", refused);
        }
        JsonArray users = new JsonArray();
        for (JsonObject u : s.where("users", "schoolid", schoolId)) {
            if (StubServer.str(u, "usertype").equals(usertype) && StubServer.active(u)
                    && (!leaders || StubServer.str(u, "is_school_leader").equals("1"))) {
                users.add(item(u));
            }
        }
        return StubServer.list("info", users);
    }

    private String checkGovernorate(StubServer.Request req, String gov) {
        if (s.user(req.userid()) == null) {
            return "Unknown user";
        }
        return gov.equals("0") || s.find("governorates", "main_governorate_id", gov) != null ? null : "Unknown governorate";
    }

    /** A book row as the book list beans read it: cover as a URL. */
    private JsonObject book(JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("book_image", s.imageUrl(StubServer.str(row, "book_image")));
        return out;
    }

    /** A user as the list beans read him, with no one's session. */
    private JsonObject item(JsonObject u) {
        JsonObject out = s.userBean(u);
        out.remove("sessionid");
        return out;
    }
}
