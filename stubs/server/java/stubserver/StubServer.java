// Stand-in for the app's four hosts (api, account, stat, mall), which can't be had here: a small working server on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Stand-in for the four hosts the app talks to (api, account, stat, mall): one small HTTP server on
 * 127.0.0.1 that answers from the seed data (stubserver/seed.json on the class path) and from what
 * earlier requests stored in memory. Each area adds its paths in its own {@link Routes} class,
 * listed once in {@link #ROUTES}.
 */
public class StubServer {

    /** A set of paths; register them with {@link StubServer#route} / {@link StubServer#prefix}. */
    public interface Routes {
        void register(StubServer s);
    }

    /** Answers one request: a JsonElement or any object (sent as JSON), a String (text), a {@link Raw}, or null (404). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Every routes class; each area adds one line. */
    static final List<Routes> ROUTES = Arrays.<Routes>asList(
            new StartupRoutes(),
            new CornfieldRoutes(),
            new CornfieldHotRoutes(),
            new CollectRoutes(),
            new AppDetailRoutes(),
            new AdWebRoutes(),
            new AccountRoutes(),
            new DownloadRoutes(),
            new RecommendRoutes(),
            new StoreRoutes(),
            new MineRoutes(),
            new SearchRoutes(),
            new MessageRoutes()
    );

    /** The system properties the app reads its base URLs from (UrlBuilder, AccountUrls, StatReporter, StoreFragment). */
    public static final String[] HOST_PROPERTIES = {
            "cornassit.api.url", "cornassit.account.url", "cornassit.stat.url", "cornassit.mall.url"};

    public final Gson gson = new Gson();
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<String, Object> state = new HashMap<>();
    private JsonObject seed;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    /** Starts the server on 127.0.0.1 (port 0 = a free port) and points the app's hosts at it. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.seed = s.loadSeed();
        for (Routes r : ROUTES) {
            r.register(s);
        }
        s.http.createContext("/", s::serve);
        s.executor = Executors.newCachedThreadPool();
        s.http.setExecutor(s.executor);
        s.http.start();
        for (String p : HOST_PROPERTIES) {
            System.setProperty(p, s.baseUrl);
        }
        // StoreFragment's default home ends with a slash; the same form is kept here, under /mall: the
        // app appends "/AccountTrade" and the like, and the JDK server finds no context for "//AccountTrade".
        System.setProperty("cornassit.mall.url", s.baseUrl + "/mall/");
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("stub server on " + s.baseUrl());
        for (String p : HOST_PROPERTIES) {
            System.out.println("  -D" + p + "=" + System.getProperty(p));
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** baseUrl + path. */
    public String url(String path) {
        return baseUrl + path;
    }

    // ---------------------------------------------------------------- routes

    /** Answers one path (case-insensitive; repeated and trailing slashes are ignored). */
    public void route(String path, Handler h) {
        exact.put(normalize(path), h);
    }

    /** Answers every path that starts with this one (the longest prefix wins), e.g. "/detail/". */
    public void prefix(String pathPrefix, Handler h) {
        prefixes.put(normalize(pathPrefix), h);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private Handler find(String path) {
        String p = normalize(path);
        Handler h = exact.get(p);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String pre : prefixes.keySet()) {
            if ((p.equals(pre) || p.startsWith(pre.endsWith("/") ? pre : pre + "/"))
                    && (best == null || pre.length() > best.length())) {
                best = pre;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    // ---------------------------------------------------------------- data and state

    /** The seed (with "{host}" replaced by the base URL). */
    public JsonObject seed() {
        return seed;
    }

    /** A live list of the seed: what a handler adds to it stays for later requests. */
    public JsonArray seedArray(String name) {
        JsonElement e = seed.get(name);
        if (e == null) {
            e = new JsonArray();
            seed.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** In-memory state under a key, made by init on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String key, Supplier<T> init) {
        Object v = state.get(key);
        if (v == null) {
            v = init.get();
            state.put(key, v);
        }
        return (T) v;
    }

    private JsonObject loadSeed() throws IOException {
        JsonObject all = new JsonObject();
        ClassLoader cl = StubServer.class.getClassLoader();
        java.util.Enumeration<java.net.URL> urls = cl.getResources("stubserver/seed.json");
        List<java.net.URL> list = java.util.Collections.list(urls);
        // Other areas' seed files: stubserver/seed-<area>.json, merged key by key.
        for (Routes r : ROUTES) {
            String name = "stubserver/seed-" + r.getClass().getSimpleName() + ".json";
            java.net.URL u = cl.getResource(name);
            if (u != null) {
                list.add(u);
            }
        }
        for (java.net.URL u : list) {
            try (InputStream in = u.openStream()) {
                String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{host}", baseUrl);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    all.add(e.getKey(), e.getValue());
                }
            }
        }
        return all;
    }

    // ---------------------------------------------------------------- helpers for handlers

    /** {"ResultCode":1,"Data":data}, the envelope most of the app's parsers read. */
    public JsonObject ok(Object data) {
        return result(1, data);
    }

    public JsonObject result(int code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        if (data != null) {
            o.add("Data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return o;
    }

    /** One page of a list: params "page" (from 1) and "pageSize" (default 10). */
    public static JsonArray page(JsonArray all, Req r) {
        return page(all, r.intParam("page", 1), r.intParam("pageSize", 10));
    }

    public static JsonArray page(JsonArray all, int page, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.isJsonObject() && keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The first object whose field equals value (as text), or null. */
    public static JsonObject findBy(JsonArray all, String field, String value) {
        for (JsonElement e : all) {
            if (e.isJsonObject()) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A raw answer: status, content type and bytes. */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A request as handlers see it. */
    public static final class Req {
        public final String method;
        public final String path;
        /** Query parameters, then form fields, text parts of a multipart body and top-level JSON body values. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** File parts of a multipart body, by field name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final byte[] body;
        public final Map<String, List<String>> headers;

        Req(String method, String path, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (empty when it is none). */
        public JsonObject json() {
            try {
                return JsonParser.parseString(bodyText()).getAsJsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        /** The path after a prefix route, e.g. the package of "/detail/com.x". */
        public String rest(String prefix) {
            String p = path.replaceAll("/{2,}", "/");
            return p.length() > prefix.length() ? p.substring(prefix.length()) : "";
        }
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            // Taken from the text: java.net.URI reads "//a/b" as a host "a" and a path "/b".
            String uri = ex.getRequestURI().toString();
            int q = uri.indexOf('?');
            String path = (q < 0 ? uri : uri.substring(0, q)).replaceFirst("^/mall(/|$)", "/");
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req(ex.getRequestMethod(), URLDecoder.decode(path, "UTF-8"), ex.getRequestHeaders(), body);
            parseQuery(q < 0 ? null : uri.substring(q + 1), r.params);
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, r);
            Object answer;
            if (normalize(path).startsWith("/files/")) {
                answer = file(r.path);
            } else {
                Handler h = find(path);
                if (h == null) {
                    System.err.println("stubserver: no route for " + r.method + " " + ex.getRequestURI());
                    answer = null;
                } else {
                    synchronized (this) {
                        answer = h.handle(r);
                    }
                }
            }
            send(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, Object answer) throws IOException {
        Raw raw;
        if (answer == null) {
            raw = new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (answer instanceof Raw) {
            raw = (Raw) answer;
        } else if (answer instanceof String) {
            raw = new Raw(200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        } else {
            String json = answer instanceof JsonElement ? answer.toString() : gson.toJson(answer);
            raw = new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        }
    }

    /**
     * Placeholder files under stubserver/files: the named file, else by extension
     * (images: placeholder.png, packages: placeholder.apk).
     */
    private Raw file(String path) throws IOException {
        String name = path.replaceAll("/{2,}", "/").substring("/files/".length());
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/files/" + name);
        if (in == null) {
            boolean image = ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif");
            in = StubServer.class.getResourceAsStream(image ? "/stubserver/files/placeholder.png" : "/stubserver/files/placeholder.apk");
        }
        try (InputStream i = in) {
            String type = ext.equals("apk") ? "application/vnd.android.package-archive"
                    : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                    : ext.equals("png") ? "image/png" : "application/octet-stream";
            return new Raw(200, type, readAll(i));
        }
    }

    static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseBody(String type, byte[] body, Req r) throws IOException {
        if (body.length == 0 || type == null) {
            return;
        }
        String t = type.toLowerCase(Locale.ROOT);
        if (t.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (t.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body, r);
        } else if (t.contains("json")) {
            JsonObject o = r.json();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    r.params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    private static void parseMultipart(String boundary, byte[] body, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(m.group(1), bytes);
            } else {
                r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A list under a state key, e.g. stored comments. */
    public List<JsonObject> list(String key) {
        return state(key, ArrayList::new);
    }
}
