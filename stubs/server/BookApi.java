package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.ack;
import static server.StubServer.list;
import static server.StubServer.str;

/** The stub server's calls for the teacher's and the school team leader's books, tasks, students and their task comments (lists and removal). */
class BookApi {

    private final StubServer s;

    BookApi(StubServer s) {
        this.s = s;
        s.route("getcurrentbookbyteacher", this::currentBook);
        s.route("getcompletedbookbyteacher", this::completedBooks);
        s.route("getstudlistbyteacherid", this::students);
        s.route("getstudentsbyteacheridtaskidsectionid", this::studentsOfTask);
        s.route("getstudentcommentsbystudentidtaskidsectionid", this::commentsOfStudent);
        s.route("getmystudentcommentsbyteacheridbookid", this::commentsOfBook);
        s.route("postremovetaskcommentsbyid", this::removeComment);
    }

    /** E3: the caller's current book and its tasks for one of his sections (header sectionid). */
    private JsonObject currentBook(StubServer.Request req) {
        JsonObject teacher = teacher(req);
        String section = String.valueOf(req.header("sectionid"));
        if (teacher == null || !teaches(teacher, section)) {
            return StubServer.refuse("taskinfo", "Not a section of this teacher");
        }
        JsonObject book = s.find("books", "book_id", str(teacher, "current_book_id"));
        if (book == null) {
            return StubServer.refuse("taskinfo", "No current book");
        }
        JsonArray tasks = new JsonArray();
        for (JsonObject t : s.where("tasks", "book_id", str(book, "book_id"))) {
            if (str(t, "task_section_id").equals(section) && t.get("activetask").getAsInt() != 2) {
                JsonObject task = task(t);
                task.addProperty("score", s.score(str(teacher, "userid"), str(t, "task_id")));
                JsonArray sections = new JsonArray();
                sections.add(section(section));
                task.add("tasksectionsarr", sections);
                tasks.add(task);
            }
        }
        JsonObject out = list("taskinfo", tasks);
        out.add("bookinfo", s.bookBean(book));
        return out;
    }

    /** E2: the caller's completed books. */
    private JsonObject completedBooks(StubServer.Request req) {
        JsonObject teacher = teacher(req);
        JsonArray books = new JsonArray();
        if (teacher != null && teacher.has("completed_book_ids")) {
            for (JsonElement id : teacher.getAsJsonArray("completed_book_ids")) {
                JsonObject book = s.find("books", "book_id", id.getAsString());
                if (book != null) {
                    books.add(s.bookBean(book));
                }
            }
        }
        return list("bookinfo", books);
    }

    /** E1: the caller's active students in one of his sections (header sectionid), with their device tokens. */
    private JsonObject students(StubServer.Request req) {
        JsonObject teacher = teacher(req);
        String section = String.valueOf(req.header("sectionid"));
        if (teacher == null || !teaches(teacher, section)) {
            return StubServer.refuse("info", "Not a section of this teacher");
        }
        JsonArray info = new JsonArray();
        for (JsonObject u : studentsOf(teacher, section)) {
            JsonObject row = student(u);
            row.addProperty("reg_android_device_token", str(u, "reg_android_device_token"));
            row.addProperty("reg_ios_device_token", str(u, "reg_ios_device_token"));
            info.add(row);
        }
        return list("info", info);
    }

    /** E1: the caller's students of a section (header sectionid) with their score for a task of it (header taskid). */
    private JsonObject studentsOfTask(StubServer.Request req) {
        JsonObject teacher = teacher(req);
        String section = String.valueOf(req.header("sectionid"));
        JsonObject task = s.find("tasks", "task_id", String.valueOf(req.header("taskid")));
        if (teacher == null || !teaches(teacher, section) || task == null || !str(task, "task_section_id").equals(section)) {
            return StubServer.refuse("info", "No such task in a section of this teacher");
        }
        JsonArray info = new JsonArray();
        for (JsonObject u : studentsOf(teacher, section)) {
            JsonObject row = student(u);
            row.addProperty("score", s.score(str(u, "userid"), str(task, "task_id")));
            info.add(row);
        }
        return list("info", info);
    }

    /** E1: one of the caller's students' comments (header studentid) on a task (taskid) of a section (sectionid). */
    private JsonObject commentsOfStudent(StubServer.Request req) {
        JsonObject teacher = teacher(req);
        JsonObject student = s.user(String.valueOf(req.header("studentid")));
        if (teacher == null || student == null || !str(student, "teacher_id").equals(str(teacher, "userid"))) {
            return StubServer.refuse("info", "Not a student of this teacher");
        }
        JsonArray info = new JsonArray();
        for (JsonObject c : s.where("comments", "userid", str(student, "userid"))) {
            if (str(c, "task_id").equals(req.header("taskid")) && str(c, "task_section_id").equals(req.header("sectionid"))) {
                info.add(comment(c));
            }
        }
        return list("info", info);
    }

    /** E1: the comments of the caller's students on a task (header taskid) of a book (header bookid). */
    private JsonObject commentsOfBook(StubServer.Request req) {
        JsonObject teacher = teacher(req);
        if (teacher == null) {
            return StubServer.refuse("info", "Not a teacher");
        }
        JsonArray info = new JsonArray();
        for (JsonObject c : s.where("comments", "task_id", String.valueOf(req.header("taskid")))) {
            JsonObject author = s.user(str(c, "userid"));
            if (str(c, "book_id").equals(req.header("bookid"))
                    && str(author, "teacher_id").equals(str(teacher, "userid"))) {
                info.add(comment(c));
            }
        }
        return list("info", info);
    }

    /** E5: removes a comment; its author or the author's teacher may. */
    private JsonObject removeComment(StubServer.Request req) {
        String id = req.form("task_comment_master_id");
        JsonObject c = id == null ? null : s.find("comments", "task_comment_master_id", id);
        if (c == null) {
            return ack(false, "No such comment");
        }
        JsonObject author = s.user(str(c, "userid"));
        if (!req.userid().equals(str(author, "userid")) && !req.userid().equals(str(author, "teacher_id"))) {
            return ack(false, "Not allowed to remove this comment");
        }
        s.remove("comments", "task_comment_master_id", id);
        return ack(true, "Comment removed");
    }

    // ---- helpers ----

    /** The caller when he is an active teacher (or school team leader), else null. */
    private JsonObject teacher(StubServer.Request req) {
        JsonObject u = s.user(req.userid());
        return str(u, "usertype").equals("Teacher") && StubServer.active(u) ? u : null;
    }

    private static boolean teaches(JsonObject user, String section) {
        for (JsonElement e : user.getAsJsonArray("sections")) {
            if (e.getAsString().equals(section)) {
                return true;
            }
        }
        return false;
    }

    /** The teacher's active students who sit in that section. */
    private List<JsonObject> studentsOf(JsonObject teacher, String section) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.where("users", "teacher_id", str(teacher, "userid"))) {
            if (str(u, "usertype").equals("Student") && StubServer.active(u) && teaches(u, section)) {
                out.add(u);
            }
        }
        return out;
    }

    /** A student row as the student list beans read it. */
    private JsonObject student(JsonObject u) {
        JsonObject bean = s.userBean(u);
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userid", "ufirstname", "ulastname", "avadarimgurl", "user_status",
                "class_name", "class_name_ar", "section_name", "section_name_ar", "schoolname"}) {
            if (bean.has(key)) {
                row.add(key, bean.get(key));
            }
        }
        return row;
    }

    private JsonObject task(JsonObject t) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"task_id", "task_name", "task_name_ar", "task_start_date", "task_end_date", "task_section_id"}) {
            out.addProperty(key, str(t, key));
        }
        out.addProperty("task_image", s.imageUrl(str(t, "task_image")));
        out.addProperty("activetask", t.get("activetask").getAsInt());
        return out;
    }

    /** A section as TeacherClassSectionBean reads it. */
    private JsonObject section(String id) {
        JsonObject section = s.find("class_sections", "class_section_master_id", id);
        JsonObject klass = s.find("class_sections", "class_section_master_id", str(section, "parent_id"));
        JsonObject out = new JsonObject();
        out.addProperty("class_id", str(section, "parent_id"));
        out.addProperty("class_name", str(klass, "class_section_name"));
        out.addProperty("class_name_ar", str(klass, "class_section_name_ar"));
        out.addProperty("section_id", id);
        out.addProperty("section_name", str(section, "class_section_name"));
        out.addProperty("section_name_ar", str(section, "class_section_name_ar"));
        return out;
    }

    /** A comment row as CommentsListOfStudentsBean reads it, with its author's names. */
    private JsonObject comment(JsonObject c) {
        JsonObject author = s.user(str(c, "userid"));
        JsonObject out = new JsonObject();
        out.addProperty("task_comment_master_id", str(c, "task_comment_master_id"));
        out.addProperty("task_id", str(c, "task_id"));
        out.addProperty("studentid", str(c, "userid"));
        out.addProperty("ufirstname", str(author, "ufirstname"));
        out.addProperty("ulastname", str(author, "ulastname"));
        out.addProperty("task_section_id", str(c, "task_section_id"));
        out.addProperty("task_comment", str(c, "task_comment"));
        out.addProperty("task_comment_image", s.imageUrl(str(c, "task_comment_image")));
        out.addProperty("task_comment_added_on", str(c, "task_comment_added_on"));
        out.addProperty("task_comment_added_ondisp", str(c, "task_comment_added_on"));
        out.addProperty("task_comment_status", "1");
        return out;
    }
}
