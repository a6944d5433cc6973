/*
 * Stand-in for the HZT backend, which can't be had here: a small HTTP server on a loopback port,
 * started in-process by the tests and by the start. It serves the app's paths under /api/ with
 * JSON in the shapes that the screens parse, keeps what requests send and answers later requests
 * from it. The areas' endpoints live in the *Api classes beside it; data.json holds what the
 * backend itself owns (regions, house types, styles, system flows, categories, help, edition).
 * It also answers the picture upload host and, as an HTTP proxy, the fixed picture addresses and
 * the web pages that the app's WebViews open (see page()).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class Backend {

    /** One endpoint: answers a request with the JSON object to send. */
    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** One web page: its HTML for the rest of the address (r.path, the query in r.params), null for none. */
    public interface Page {
        String html(Req r) throws Exception;
    }

    /** Thrown by a handler to answer State "false" with this Msg. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    private static Backend running;

    final Gson gson = new Gson();
    final JsonObject data;
    final Map<String, Handler> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** web pages by the start of their path */
    final Map<String, Page> pages = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** Every record table of the backend, by name ("users", "friends", "projects", ...). */
    private final Map<String, Table> tables = new HashMap<>();
    /** uuid of a logged-in device -> the user's UserId (惠装号). */
    final Map<String, String> sessions = new HashMap<>();
    /** uploaded pictures, by the path they are served under */
    final Map<String, byte[]> files = new HashMap<>();
    /** every request handled, "path?params", for tests to read while the server adds to it */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private int port;

    Backend() {
        data = json("data.json");
        Apis.register(this);
    }

    /** A data file beside this class: what the backend itself owns. */
    static JsonObject json(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stand-in of this process, started on first use: on 127.0.0.1, the port from
     * -Dhzt.backend.port (0, the default, takes a free one); and on the address that the upload
     * host's name resolves to (the hosts file maps it to this machine), port -Dhzt.upload.port (80).
     */
    public static synchronized Backend get() {
        if (running == null) {
            Backend b = new Backend();
            b.port = b.listen("127.0.0.1", Integer.getInteger("hzt.backend.port", 0));
            try {
                b.listen("file.app.example", Integer.getInteger("hzt.upload.port", 80));
            } catch (IllegalStateException e) {
                System.err.println("[backend] upload host not served: " + e.getMessage());
            }
            // pictures at fixed addresses go through this server as an HTTP proxy
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port));
            running = b;
        }
        return running;
    }

    /** http://127.0.0.1:port/ : what BaseParam.URL is set to. */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Forgets every record and session: a fresh backend for the next test. */
    public synchronized void reset() {
        tables.clear();
        sessions.clear();
        files.clear();
        log.clear();
    }

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves a web page (text/html) at every path that starts with prefix. */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    private int listen(String host, int p) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(host, p), 0);
            server.createContext("/", this::exchange);
            server.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            servers.add(server);
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(host + ":" + p + ": " + e.getMessage(), e);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        String page = null;
        for (String prefix : pages.keySet()) {
            if (path.regionMatches(true, 0, prefix, 0, prefix.length())) {
                page = prefix;
            }
        }
        try {
            if (path.startsWith("/api/")) {
                Req r = new Req(this, ex, "/api/");
                synchronized (this) {
                    log.add(r.path + "?" + r.params);
                    body = answer(r).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (page != null) {
                String html;
                synchronized (this) {
                    html = pages.get(page).html(new Req(this, ex, page));
                }
                status = html == null ? 404 : 200;
                body = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                byte[] file;
                synchronized (this) {
                    file = files.get(path);
                }
                if (file == null) {
                    file = picture(path);
                }
                if (file == null) {
                    status = 404;
                    file = new byte[0];
                }
                body = file;
                type = "image/png";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject answer(Req r) {
        Handler h = routes.get(r.path);
        if (h == null) {
            return fail("接口不存在: " + r.path);
        }
        try {
            return h.handle(r);
        } catch (Fail f) {
            return fail(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return fail("服务器错误");
        }
    }

    /** The placeholder pictures that the backend owns (banner and the like), by their file name. */
    private byte[] picture(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!data.getAsJsonObject("pictures").has(name)) {
            return null;
        }
        try (InputStream in = Backend.class.getResourceAsStream(data.getAsJsonObject("pictures").get(name).getAsString())) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /* ---------- answers ---------- */

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("State", "true");
        o.addProperty("Msg", msg);
        return o;
    }

    /** State "true" with Res. */
    public static JsonObject ok(JsonElement res) {
        JsonObject o = ok("成功");
        o.add("Res", res);
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("State", "false");
        o.addProperty("Msg", msg);
        return o;
    }

    /** One page (1-based pageIndex) of rows; pageSize missing or 0 puts all on the first page. */
    public static JsonArray page(List<JsonObject> rows, Req r) {
        int size = r.intParam("pageSize", 0);
        int index = Math.max(1, r.intParam("pageIndex", 1));
        JsonArray out = new JsonArray();
        int from = size == 0 ? (index == 1 ? 0 : rows.size()) : (index - 1) * size;
        int to = size == 0 ? rows.size() : Math.min(rows.size(), from + size);
        for (int i = from; i < to; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** A plain web page: the heading, then each paragraph, as text. */
    public static String html(String heading, String... paragraphs) {
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(heading)).append("</title></head><body><h1>").append(escape(heading)).append("</h1>");
        for (String p : paragraphs) {
            s.append("<p>").append(escape(p)).append("</p>");
        }
        return s.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /* ---------- users and sessions, which every area reads ---------- */

    /** The user of a uuid that logged in, or null. */
    public synchronized JsonObject userOf(String uuid) {
        String id = uuid == null ? null : sessions.get(uuid);
        return id == null ? null : table("users").first("UserId", id);
    }

    /** The user with this 惠装号, or null. */
    public synchronized JsonObject user(String userId) {
        return table("users").first("UserId", userId);
    }

    /** The user with this account (phone), or null. */
    public synchronized JsonObject account(String phone) {
        return table("users").first("Account", phone);
    }

    /** A user as the screens read one: every field but the password. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("Pwd");
        return o;
    }

    /* ---------- requests ---------- */

    /** One request: its path under /api/ (or a page's prefix), and its parameters from the query, the form or the parts. */
    public static class Req {
        public final Backend backend;
        public final String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** uploaded files by part name */
        public final Map<String, byte[]> files = new HashMap<>();

        Req(Backend backend, HttpExchange ex, String prefix) throws IOException {
            this.backend = backend;
            this.path = ex.getRequestURI().getPath().substring(prefix.length());
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        public Req(Backend backend, String path, Map<String, String> params) {
            this.backend = backend;
            this.path = path;
            this.params.putAll(params);
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = between(headers, "name=\"", "\"");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String s, String from, String to) {
            int a = s.indexOf(from);
            if (a < 0) {
                return null;
            }
            a += from.length();
            return s.substring(a, s.indexOf(to, a));
        }

        /** The parameter, "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The logged-in user of this request's uuid; answers "请先登录" without one. */
        public JsonObject user() {
            JsonObject u = backend.userOf(param("uuid"));
            if (u == null) {
                throw new Fail("请先登录");
            }
            return u;
        }
    }
}
