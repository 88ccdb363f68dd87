package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: JSON over HTTP on 127.0.0.1, state in memory, seeded from
 * /server/seed.json. Every call is {@code <base>/<name>[/<path param>...]}. The endpoints live in
 * one class a field of work (accounts, surveys, home, books, comments, notifications, awards, admin lists), each putting
 * its {@link Handler}s under their names with {@link #route}.
 */
public class StubServer {

    /** Answers one endpoint. Handlers run one at a time, so they may change {@link #db} freely. */
    public interface Handler {
        JsonObject handle(Request req) throws Exception;
    }

    /** What a handler sees of a call: method, path params, headers, form fields and raw body. */
    public static class Request {
        public final String method;
        public final List<String> params;
        public final Headers headers;
        public final String body;
        private final Map<String, String> form = new HashMap<>();
        private final Map<String, List<String>> formLists = new HashMap<>();
        private final Map<String, String> fileNames = new HashMap<>();
        private final Map<String, byte[]> files = new HashMap<>();

        Request(String method, List<String> params, Headers headers, String query, byte[] raw) {
            this.method = method;
            this.params = params;
            this.headers = headers;
            this.body = new String(raw, StandardCharsets.ISO_8859_1);
            parseForm(query);
            String type = String.valueOf(headers.getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).trim());
            } else if (!body.trim().startsWith("{")) {
                parseForm(body);
            }
        }

        /** Request header such as userid, sessionid, sectionid (case-insensitive). */
        public String header(String name) {
            return headers.getFirst(name);
        }

        /** Path segment i after the endpoint name, e.g. 0 → "3" for /getareasbygovid/3. */
        public String param(int i) {
            return i < params.size() ? params.get(i) : null;
        }

        /** Field of the query string, of an url-encoded form body or of a multipart text part. */
        public String form(String name) {
            return form.get(name);
        }

        /** Every value of a repeated field, in the order sent (empty when absent). */
        public List<String> formList(String name) {
            List<String> values = formLists.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        /** Names of the multipart file parts, in the order sent. */
        public List<String> fileParts() {
            return new ArrayList<>(files.keySet());
        }

        /** Bytes of a multipart file part, or null. */
        public byte[] file(String name) {
            return files.get(name);
        }

        /** The file name that a multipart file part was sent under, or null. */
        public String fileName(String name) {
            return fileNames.get(name);
        }

        /** The caller's id: the userid header ("0" when absent). */
        public String userid() {
            String id = header("userid");
            return id == null ? "0" : id;
        }

        /** The body read as a JSON object whatever its Content-Type ({} when empty). */
        public JsonObject json() {
            String text = new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        private void put(String name, String value) {
            form.put(name, value);
            formLists.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        /**
         * Reads the parts leniently: a part without name= (the app's upload posts its files as
         * {@code avadarimgurl="video1"; filename=...}) is named by its first quoted attribute, and
         * a missing closing boundary ends the last part at the end of the body.
         */
        private void parseMultipart(String boundary) {
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            String[] chunks = body.split("--" + java.util.regex.Pattern.quote(boundary));
            for (String chunk : chunks) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = chunk.substring(0, split);
                String data = chunk.substring(split + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("(?i)content-disposition:[^\r\n]*?(\\w+)=\"([^\"]*)\"").matcher(head);
                if (!m.find()) {
                    continue;
                }
                String name = m.group(2);
                java.util.regex.Matcher nm = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                if (nm.find()) {
                    name = nm.group(1);
                }
                java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fm.find()) {
                    String key = name;
                    for (int i = 2; files.containsKey(key); i++) {
                        key = name + i;
                    }
                    files.put(key, data.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(key, fm.group(1));
                } else {
                    put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Endpoint name → handler. */
    private final Map<String, Handler> routes = new HashMap<>();
    /** All state: the tables of seed.json, changed in place by the handlers. */
    private JsonObject db;
    /** Files the app uploaded (photos, comment images, uploads), served under /images/<name>. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
        db = loadSeed();
        route("getadvertisements", this::getAdvertisements);
        route("getsocialmedialinks", this::getSocialMediaLinks);
        new AccountApi(this);
        new SurveyApi(this);
        new HomeApi(this);
        new BookApi(this);
        new NotificationApi(this);
        new AwardApi(this);
        new CommentApi(this);
        new AdminApi(this);
    }

    /** Answers the endpoint of that name with the handler. */
    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    /** Back to the seed's state: every earlier call forgotten. */
    public synchronized void reset() {
        db = loadSeed();
        uploads.clear();
    }

    /** Starts a fresh server (fresh seed state) on 127.0.0.1:port; port 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the app's MAIN_URL and Retrofit endpoint. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", 8089);
        System.out.println(start(port).baseUrl());
    }

    // ---- envelopes and helpers ----

    /** E1/E2 list envelope: status 1 with the items, status 0 and [] when there are none. */
    public static JsonObject list(String key, JsonArray items) {
        JsonObject out = ack(items.size() > 0, items.size() > 0 ? "Success" : "No data found");
        out.add(key, items);
        return out;
    }

    /** A refusal: status 0, its reason and the list key as an empty array. */
    public static JsonObject refuse(String key, String msg) {
        JsonObject out = ack(false, msg);
        out.add(key, new JsonArray());
        return out;
    }

    /** E5 acknowledgement: {"status":1|0,"msg":msg}. */
    public static JsonObject ack(boolean ok, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", ok ? 1 : 0);
        out.addProperty("msg", msg);
        return out;
    }

    /** A seed image name ("images/ad1.png") as an absolute URL on this server; "" stays "". */
    public String imageUrl(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : baseUrl() + name;
    }

    /** Keeps an uploaded file and answers its seed-style name ("images/u3-photo.jpg"). */
    public String saveFile(String prefix, String fileName, byte[] bytes) {
        String name = prefix + "-" + (uploads.size() + 1) + "-" + fileName.replaceAll(".*[/\\\\]", "")
                .replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, bytes);
        return "images/" + name;
    }

    /** The uploaded file of that seed-style name, or null. */
    public byte[] uploaded(String name) {
        return uploads.get(name.replaceFirst("^images/", ""));
    }

    // ---- state ----

    /** A user's score: the sum of his task scores. */
    public int score(String userid) {
        return score(userid, null);
    }

    /** A user's score on one task (every task when taskId is null). */
    public int score(String userid, String taskId) {
        int sum = 0;
        for (JsonObject row : where("scores", "userid", userid)) {
            if (taskId == null || str(row, "task_id").equals(taskId)) {
                sum += row.get("score").getAsInt();
            }
        }
        return sum;
    }

    /** Whether the user exists and is approved (not pending or rejected). */
    public static boolean active(JsonObject user) {
        return user != null && str(user, "user_status").equals("active");
    }

    /** A book as the book beans read it: id, names, dates and the cover as a URL. */
    public JsonObject bookBean(JsonObject book) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"book_id", "book_name", "book_name_ar", "book_start_date", "book_end_date"}) {
            out.addProperty(key, str(book, key));
        }
        out.addProperty("book_image", imageUrl(str(book, "book_image")));
        return out;
    }

    /** A table of the state (a seed.json key); made empty when absent. */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** An object of the state such as "about" or "social_links". */
    public JsonObject object(String name) {
        return db.getAsJsonObject(name);
    }

    /** The rows of a table whose key equals the value. */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row of a table whose key equals the value, or null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Removes the rows of a table whose key equals the value; true when one was there. */
    public boolean remove(String table, String key, String value) {
        JsonArray rows = table(table);
        boolean removed = false;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** One more than the largest numeric id under that key in the table, as a string. */
    public String nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key)) {
                max = Math.max(max, Integer.parseInt(row.get(key).getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    /** The user of that id, or null. */
    public JsonObject user(String userid) {
        return find("users", "userid", userid);
    }

    /** A string field of a row, "" when absent or null. */
    public static String str(JsonObject row, String key) {
        return row == null || !row.has(key) || row.get(key).isJsonNull() ? "" : row.get(key).getAsString();
    }

    /** A localised name object {"en":…, "ar":…} from a row's key_en/key_ar fields ({"en":"","ar":""} for null). */
    public static JsonObject names(JsonObject row, String prefix) {
        JsonObject out = new JsonObject();
        out.addProperty("en", str(row, prefix + "_en"));
        out.addProperty("ar", str(row, prefix + "_ar"));
        return out;
    }

    /**
     * A user's row as the app's user beans read it (SignInBean, StudentsBySchoolIdBean, the profile
     * and list beans): names, photo URL, school, area and governorate with their localised names,
     * classgradearray (and classgrade, the first of it, whose class and section names stand at the top
     * level too) from the user's sections, job role and score.
     * The password is left out.
     */
    public JsonObject userBean(JsonObject u) {
        JsonObject out = u.deepCopy();
        out.remove("upassword");
        out.remove("sections");
        out.addProperty("avadarimgurl", imageUrl(str(u, "avadarimgurl")));
        JsonObject school = find("schools", "school_master_id", str(u, "schoolid"));
        JsonObject area = find("areas", "main_area_id", str(u, "areaid"));
        JsonObject gov = find("governorates", "main_governorate_id", str(u, "governorateid"));
        out.add("schoolname", names(school, "school_name"));
        out.add("areaname", names(area, "area_name"));
        out.add("governoratename", names(gov, "governorate_name"));
        JsonObject role = find("job_roles", "jobrole_id", str(u, "jobrole_id"));
        JsonObject roleName = new JsonObject();
        roleName.addProperty("en", str(role, "jobrole_name"));
        roleName.addProperty("ar", str(role, "jobrole_name_ar"));
        out.add("jobrolename", roleName);
        JsonObject teacher = user(str(u, "teacher_id"));
        JsonArray grades = new JsonArray();
        if (u.has("sections")) {
            for (JsonElement s : u.getAsJsonArray("sections")) {
                JsonObject section = find("class_sections", "class_section_master_id", s.getAsString());
                JsonObject klass = find("class_sections", "class_section_master_id", str(section, "parent_id"));
                JsonObject g = new JsonObject();
                g.addProperty("class_id", str(section, "parent_id"));
                g.addProperty("class_name", str(klass, "class_section_name"));
                g.addProperty("class_name_ar", str(klass, "class_section_name_ar"));
                g.addProperty("section_id", s.getAsString());
                g.addProperty("section_name", str(section, "class_section_name"));
                g.addProperty("section_name_ar", str(section, "class_section_name_ar"));
                g.addProperty("rel_status", "1");
                g.addProperty("student_class_rel_id", s.getAsString());
                g.addProperty("student_id", str(u, "userid"));
                g.addProperty("teacher_id", str(u, "teacher_id"));
                g.addProperty("teachername", teacher == null ? "" : str(teacher, "ufirstname") + " " + str(teacher, "ulastname"));
                grades.add(g);
            }
        }
        out.add("classgradearray", grades);
        JsonObject first = grades.size() > 0 ? grades.get(0).getAsJsonObject() : null;
        if (first != null) {
            out.add("classgrade", first);
        }
        // A user without a class (an educationalist) gets "" for the class and section names.
        for (String key : new String[]{"class_name", "class_name_ar", "section_name", "section_name_ar"}) {
            out.addProperty(key, first == null ? "" : first.get(key).getAsString());
        }
        out.addProperty("score", score(str(u, "userid")));
        return out;
    }

    // ---- endpoints ----

    private JsonObject getAdvertisements(Request req) {
        JsonArray info = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("advertisements")) {
            JsonObject ad = e.getAsJsonObject();
            JsonArray urls = new JsonArray();
            for (JsonElement img : ad.getAsJsonArray("advt_images")) {
                urls.add(imageUrl(img.getAsString()));
            }
            JsonObject row = new JsonObject();
            row.add("advt_id", ad.get("advt_id"));
            row.add("advt_title", ad.get("advt_title"));
            // The app re-parses this with new JSONArray(string).
            row.addProperty("advt_images", GSON.toJson(urls));
            info.add(row);
        }
        return list("info", info);
    }

    private JsonObject getSocialMediaLinks(Request req) {
        JsonObject links = db.getAsJsonObject("social_links").deepCopy();
        links.addProperty("app_footer_advt_image", imageUrl(links.get("app_footer_advt_image").getAsString()));
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.add("Info", links);
        return out;
    }

    // ---- plumbing ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            List<String> parts = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) {
                    parts.add(s);
                }
            }
            String name = parts.isEmpty() ? "" : parts.remove(0);
            if (name.equals("images") && parts.size() == 1) {
                byte[] file = uploads.get(parts.get(0));
                send(ex, 200, file != null ? "application/octet-stream" : "image/png", file != null ? file : png(parts.get(0)));
                return;
            }
            Handler h = routes.get(name);
            if (h == null) {
                sendJson(ex, 404, ack(false, "unknown"));
                return;
            }
            Request req = new Request(ex.getRequestMethod(), parts, ex.getRequestHeaders(),
                    ex.getRequestURI().getRawQuery(), readAll(ex.getRequestBody()));
            JsonObject out;
            synchronized (this) {
                out = h.handle(req);
            }
            sendJson(ex, 200, out);
        } catch (Exception e) {
            sendJson(ex, 500, ack(false, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 64x64 PNG in one colour picked from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0xFFFFFF) | 0x404040;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject loadSeed() {
        InputStream in = StubServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            throw new IllegalStateException("/server/seed.json not on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
