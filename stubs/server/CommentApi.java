package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The stub server's calls for the student's and the educationalist's books and task comments (with their photos), and the uploads. */
class CommentApi {

    private final StubServer s;

    CommentApi(StubServer s) {
        this.s = s;
        s.route("getcurrentbookbystudent", this::currentBook);
        s.route("getcurrentbookbyeducational", this::currentBook);
        s.route("getcompletedbookbystudent", this::completedBooks);
        s.route("getcompletedbookbyeducational", this::completedBooks);
        s.route("getbookdet", this::bookDetails);
        s.route("geteducommentsbyeduuserbookidtaskid", this::ownComments);
        s.route("posttaskcomments", this::postComment);
        s.route("postuseruploads", this::postUploads);
    }

    /** E3: the caller's current book and its tasks for his sections (all its tasks when he has none), with his scores. */
    private JsonObject currentBook(StubServer.Request req) {
        JsonObject user = s.user(req.userid());
        JsonObject book = s.find("books", "book_id", StubServer.str(user, "current_book_id"));
        if (book == null) {
            return StubServer.refuse("taskinfo", "No Books available");
        }
        JsonObject out = StubServer.ack(true, "Success");
        out.add("bookinfo", s.bookBean(book));
        JsonArray tasks = new JsonArray();
        for (JsonObject task : tasks(book, user)) {
            task.addProperty("score", s.score(req.userid(), StubServer.str(task, "task_id")));
            tasks.add(task);
        }
        out.add("taskinfo", tasks);
        return out;
    }

    /** E2: the caller's completed books. */
    private JsonObject completedBooks(StubServer.Request req) {
        JsonObject user = s.user(req.userid());
        JsonArray books = new JsonArray();
        if (user != null) {
            for (JsonElement id : user.getAsJsonArray("completed_book_ids")) {
                JsonObject book = s.find("books", "book_id", id.getAsString());
                if (book != null) {
                    books.add(s.bookBean(book));
                }
            }
        }
        return StubServer.list("bookinfo", books);
    }

    /** A book of the path with its tasks for the caller's sections (all its tasks when he has none). */
    private JsonObject bookDetails(StubServer.Request req) {
        JsonObject book = s.find("books", "book_id", String.valueOf(req.param(0)));
        if (book == null) {
            return StubServer.refuse("taskinfo", "No such book");
        }
        JsonObject out = StubServer.ack(true, "Success");
        out.add("bookinfo", s.bookBean(book));
        JsonArray tasks = new JsonArray();
        for (JsonObject task : tasks(book, s.user(req.userid()))) {
            tasks.add(task);
        }
        out.add("taskinfo", tasks);
        return out;
    }

    /** E1: the caller's own comments on the book and task of the bookid and taskid headers. */
    private JsonObject ownComments(StubServer.Request req) {
        JsonArray info = new JsonArray();
        for (JsonObject row : s.where("comments", "userid", req.userid())) {
            if (StubServer.str(row, "book_id").equals(req.header("bookid"))
                    && StubServer.str(row, "task_id").equals(req.header("taskid"))) {
                info.add(commentItem(row));
            }
        }
        return StubServer.list("info", info);
    }

    /**
     * A task comment by the caller, with an optional photo: the multipart of UserFunction
     * (taskid, bookid, comment, tasksectionid, file imageAddress) or the form of doPostComments.
     */
    private JsonObject postComment(StubServer.Request req) {
        String taskId = either(req, "taskid", "task_id");
        String bookId = either(req, "bookid", "book_id");
        String text = either(req, "comment", "task_comment").trim();
        byte[] photo = req.file("imageAddress");
        JsonObject task = s.find("tasks", "task_id", taskId);
        if (s.user(req.userid()) == null || task == null || !StubServer.str(task, "book_id").equals(bookId)) {
            return StubServer.ack(false, "No such task");
        }
        if (text.isEmpty() && photo == null) {
            return StubServer.ack(false, "Fields are required");
        }
        JsonObject row = new JsonObject();
        row.addProperty("task_comment_master_id", String.valueOf(
                Math.max(21, Integer.parseInt(s.nextId("comments", "task_comment_master_id")))));
        row.addProperty("task_id", taskId);
        row.addProperty("book_id", bookId);
        row.addProperty("task_section_id", StubServer.str(task, "task_section_id"));
        row.addProperty("userid", req.userid());
        row.addProperty("task_comment", text);
        row.addProperty("task_comment_image", photo == null ? ""
                : s.saveFile("comment" + req.userid(), req.fileName("imageAddress"), photo));
        row.addProperty("task_comment_added_on", LocalDate.now().toString());
        s.table("comments").add(row);
        return StubServer.ack(true, "Your comment has been posted");
    }


    /**
     * The caller's uploads: every file part of the multipart (FragmentUploadsNew's slots video1..,
     * image<n>.., or UserFunction.doUploads' uploadFiles) is kept under him with the comment.
     */
    private JsonObject postUploads(StubServer.Request req) {
        if (s.user(req.userid()) == null) {
            return StubServer.ack(false, "No such user");
        }
        if (req.fileParts().isEmpty()) {
            return StubServer.ack(false, "Please select atleast one image or video");
        }
        String comment = req.form("upload_comment_box");
        for (String part : req.fileParts()) {
            JsonObject row = new JsonObject();
            row.addProperty("upload_id", s.nextId("uploads", "upload_id"));
            row.addProperty("userid", req.userid());
            row.addProperty("upload_file", s.saveFile("upload" + req.userid(), req.fileName(part), req.file(part)));
            row.addProperty("upload_comment", comment == null ? "" : comment);
            row.addProperty("upload_added_on", LocalDate.now().toString());
            s.table("uploads").add(row);
        }
        return StubServer.ack(true, "Uploaded successfully");
    }

    /** The tasks of a book for the user's sections, or all of them when he has none; image as a URL. */
    private List<JsonObject> tasks(JsonObject book, JsonObject user) {
        JsonArray sections = user == null ? new JsonArray() : user.getAsJsonArray("sections");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : s.where("tasks", "book_id", StubServer.str(book, "book_id"))) {
            if (sections.size() == 0 || sections.contains(task.get("task_section_id"))) {
                JsonObject item = task.deepCopy();
                item.addProperty("task_image", s.imageUrl(StubServer.str(task, "task_image")));
                out.add(item);
            }
        }
        return out;
    }

    /** A comment as CommentsListOfStudentsBean reads it: author's id and names, photo URL, dates. */
    private JsonObject commentItem(JsonObject row) {
        JsonObject author = s.user(StubServer.str(row, "userid"));
        JsonObject out = row.deepCopy();
        out.addProperty("studentid", StubServer.str(row, "userid"));
        out.addProperty("ufirstname", StubServer.str(author, "ufirstname"));
        out.addProperty("ulastname", StubServer.str(author, "ulastname"));
        out.addProperty("task_comment_image", s.imageUrl(StubServer.str(row, "task_comment_image")));
        out.addProperty("task_comment_added_ondisp", StubServer.str(row, "task_comment_added_on"));
        out.addProperty("task_comment_status", "1");
        return out;
    }

    private static String either(StubServer.Request req, String name, String other) {
        String value = req.form(name) != null ? req.form(name) : req.form(other);
        return value == null ? "" : value;
    }
}
