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
 * /server/seed.json. Every call is {@code <base>/<name>[/<path param>...]}; add an endpoint by
 * putting a {@link Handler} under its name in {@link #routes}.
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

        Request(String method, List<String> params, Headers headers, String query, String body) {
            this.method = method;
            this.params = params;
            this.headers = headers;
            this.body = body;
            parseForm(query);
            if (!body.trim().startsWith("{")) {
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

        /** Field of the query string or of an url-encoded form body. */
        public String form(String name) {
            return form.get(name);
        }

        /** The body read as a JSON object whatever its Content-Type ({} when empty). */
        public JsonObject json() {
            return body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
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
    private final JsonObject db;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
        db = loadSeed();
        routes.put("getadvertisements", this::getAdvertisements);
        routes.put("getsocialmedialinks", this::getSocialMediaLinks);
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

    /** E5 acknowledgement: {"status":1|0,"msg":msg}. */
    public static JsonObject ack(boolean ok, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", ok ? 1 : 0);
        out.addProperty("msg", msg);
        return out;
    }

    /** A seed image name ("images/ad1.png") as an absolute URL on this server; "" stays "". */
    private String imageUrl(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : baseUrl() + name;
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
                send(ex, 200, "image/png", png(parts.get(0)));
                return;
            }
            Handler h = routes.get(name);
            if (h == null) {
                sendJson(ex, 404, ack(false, "unknown"));
                return;
            }
            Request req = new Request(ex.getRequestMethod(), parts, ex.getRequestHeaders(),
                    ex.getRequestURI().getRawQuery(), new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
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
