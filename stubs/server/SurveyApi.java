package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's calls for the reading surveys: which one is due for the caller, and the posted answers.
 * A user's due survey: the "before" survey of his current book (users.current_book_id) until he has answered
 * it, and the "after" survey of each book he has finished (users.completed_book_ids) until he has answered
 * that. Students answer the Student tool; teachers and educationalists the Teacher tool. The answers are kept
 * in survey_answers, one row a question, with the user, book and before/after.
 */
class SurveyApi {

    private final StubServer s;

    SurveyApi(StubServer s) {
        this.s = s;
        s.route("getsurveycheckbeforebystudent", req -> check(req, "Student", "before"));
        s.route("getsurveycheckafterbystudent", req -> check(req, "Student", "after"));
        s.route("getsurveycheckbeforebyteacher", req -> check(req, "Teacher", "before"));
        s.route("getsurveycheckafterbyteacher", req -> check(req, "Teacher", "after"));
        s.route("postsurveyquestionanswers", this::postAnswers);
    }

    /** The tool that a user of that usertype answers (Education answers the Teacher tool). */
    private JsonObject tool(String usertype) {
        return s.find("survey_tools", "tool_user_type", usertype.equals("Student") ? "Student" : "Teacher");
    }

    /** True when the user has answered the survey of that book and phase. */
    private boolean answered(String userid, String bookid, String phase) {
        for (JsonObject row : s.where("survey_answers", "userid", userid)) {
            if (StubServer.str(row, "book_id").equals(bookid) && StubServer.str(row, "bookbeforeorafter").equals(phase)) {
                return true;
            }
        }
        return false;
    }

    /** The book whose survey of that phase is due for the user, or null. */
    private String dueBook(JsonObject user, String phase) {
        String userid = StubServer.str(user, "userid");
        if (phase.equals("before")) {
            String book = StubServer.str(user, "current_book_id");
            return book.isEmpty() || answered(userid, book, phase) ? null : book;
        }
        if (user.has("completed_book_ids")) {
            for (JsonElement book : user.getAsJsonArray("completed_book_ids")) {
                if (!answered(userid, book.getAsString(), phase)) {
                    return book.getAsString();
                }
            }
        }
        return null;
    }

    private JsonObject check(StubServer.Request req, String usertype, String phase) {
        JsonObject user = s.user(req.userid());
        String book = user == null ? null : dueBook(user, phase);
        if (book == null) {
            return StubServer.ack(false, "No survey due");
        }
        JsonObject tool = tool(usertype);
        String toolId = StubServer.str(tool, "tool_master_id");
        JsonObject info = new JsonObject();
        info.addProperty("book_id", book);
        info.addProperty("tool_master_id", toolId);
        info.addProperty("tool_name", StubServer.str(tool, "tool_name"));
        info.addProperty("tool_name_ar", StubServer.str(tool, "tool_name_ar"));
        info.addProperty("tool_user_type", StubServer.str(tool, "tool_user_type"));
        info.addProperty("bookbeforeorafter", phase);
        JsonArray categories = new JsonArray();
        for (JsonObject category : s.where("survey_categories", "evaluation_tool_id", toolId)) {
            JsonObject c = category.deepCopy();
            JsonArray questions = new JsonArray();
            for (JsonObject q : s.where("survey_questions", "evaluation_categ_id", StubServer.str(category, "evaluation_categ_id"))) {
                questions.add(q.deepCopy());
            }
            c.add("evlquestArr", questions);
            categories.add(c);
        }
        info.add("evlquestcategArr", categories);
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.add("info", info);
        return out;
    }

    /**
     * Keeps the answers of the survey that is due for the caller (the book and before/after he posts), so
     * that it is due no more. Refused: an unknown caller, a survey not due for him, another tool than his,
     * no answers, a question not of his tool, a value other than 1 to 5.
     */
    private JsonObject postAnswers(StubServer.Request req) {
        JsonObject user = s.user(req.userid());
        if (user == null) {
            return StubServer.ack(false, "Invalid user");
        }
        JsonObject body = req.json();
        String book = StubServer.str(body, "bookid");
        String phase = StubServer.str(body, "bookbeforeorafter");
        if (!(phase.equals("before") || phase.equals("after")) || !book.equals(dueBook(user, phase))) {
            return StubServer.ack(false, "No such survey is due");
        }
        String usertype = StubServer.str(user, "usertype");
        String toolId = StubServer.str(tool(usertype), "tool_master_id");
        JsonArray answers = body.has("surveyanswersarray") ? body.getAsJsonArray("surveyanswersarray") : new JsonArray();
        if (!StubServer.str(body, "toolid").equals(toolId) || answers.size() == 0) {
            return StubServer.ack(false, "No answers");
        }
        JsonArray rows = new JsonArray();
        int id = Integer.parseInt(s.nextId("survey_answers", "survey_answer_id"));
        for (JsonElement e : answers) {
            JsonObject answer = e.getAsJsonObject();
            JsonObject question = s.find("survey_questions", "evaluation_id", StubServer.str(answer, "evaluation_id"));
            JsonObject category = question == null ? null
                    : s.find("survey_categories", "evaluation_categ_id", StubServer.str(question, "evaluation_categ_id"));
            String value = StubServer.str(answer, "evaluationanswer_value");
            if (category == null || !StubServer.str(category, "evaluation_tool_id").equals(toolId) || !value.matches("[1-5]")) {
                return StubServer.ack(false, "Invalid answer");
            }
            JsonObject row = new JsonObject();
            row.addProperty("survey_answer_id", String.valueOf(id++));
            row.addProperty("userid", StubServer.str(user, "userid"));
            row.addProperty("usertype", usertype);
            row.addProperty("tool_id", toolId);
            row.addProperty("book_id", book);
            row.addProperty("bookbeforeorafter", phase);
            row.addProperty("evaluation_categ_id", StubServer.str(question, "evaluation_categ_id"));
            row.addProperty("evaluation_id", StubServer.str(question, "evaluation_id"));
            row.addProperty("evaluationanswer_value", value);
            for (String key : new String[]{"areaid", "schoolid", "classid", "sectionid"}) {
                row.addProperty(key, StubServer.str(body, key));
            }
            rows.add(row);
        }
        s.table("survey_answers").addAll(rows);
        return StubServer.ack(true, "Survey submitted successfully");
    }
}
