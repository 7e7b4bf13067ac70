// Stand-in for the app's backend: AppApi/receive, its route table, the envelope and the state codes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every answer is HTTP 200 with {state, message, tip, data}. A route is registered as answering an
 * object or a list, and its failures carry {} or [] to match, so Gson on the client never trips.
 * Handlers return ok(..) / done(..) or throw fail(..); user() answers 121 for a wrong or stale token.
 */
public final class Api implements HttpHandler {

    public static final String OK = "200";          // a read
    public static final String DONE = "210";        // a write
    public static final String ALIPAY = "202", WECHAT = "203";   // payment parameters follow
    public static final String NONE = "100";        // "no data" / "not applied", where the client knows it
    public static final String ERROR = "101";       // silent failure / 内部错误
    public static final String FAIL = "111";        // failure whose message the client toasts
    public static final String BAD_TOKEN = "121";   // logs the client out

    public interface Handler { Answer handle(Req r); }

    public static final class Answer {
        final String state; final Object data;
        Answer(String state, Object data) { this.state = state; this.data = data; }
    }

    public static final class Fail extends RuntimeException {
        final String state;
        public Fail(String state, String message) { super(message); this.state = state; }
    }

    public static Answer ok(Object data) { return new Answer(OK, data); }
    public static Answer done() { return new Answer(DONE, null); }
    public static Answer done(Object data) { return new Answer(DONE, data); }
    public static Answer answer(String state, Object data) { return new Answer(state, data); }
    public static Fail fail(String message) { return new Fail(FAIL, message); }

    /** The given page (from 1; 1 when absent or unreadable) of a list, size rows each. */
    public static <T> List<T> page(List<T> all, String page, int size) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            p = 1;
        }
        return new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size)));
    }

    /** A JSON object from key, value, key, value... in that order. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One request: its parameters (query, form or multipart text parts) and uploaded files. */
    public static final class Req {
        public final Store store;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, Store.Upload> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(Store store) { this.store = store; }

        /** The parameter, or "" when absent. */
        public String get(String key) { return p.getOrDefault(key, ""); }

        /** The caller by id and token; a wrong, stale or missing token answers 121. */
        public Store.User user() {
            Store.User u = store.user(get("id"));
            if (u == null || get("token").isEmpty() || !get("token").equals(u.token))
                throw new Fail(BAD_TOKEN, "登录已失效，请重新登录");
            return u;
        }

        /** For routes where login is optional: the caller, or null for a guest (a stale token reads as a guest). */
        public Store.User viewer() {
            Store.User u = store.user(get("id"));
            return u != null && !get("token").isEmpty() && get("token").equals(u.token) ? u : null;
        }

        /** Keeps the uploaded file part and returns its URL, or null when the part was not sent. */
        public String saveFile(String part) {
            Store.Upload f = files.get(part);
            if (f == null) return null;
            String name = fileNames.getOrDefault(part, "");
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot) : f.type.startsWith("image/png") ? ".png" : ".jpg";
            return store.saveUpload(ext, f.type, f.bytes);
        }
    }

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> listData = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Api(Store store) { this.store = store; }

    /** A route whose data is an object ({} on failure). */
    public void object(String route, Handler h) { routes.put(route, h); listData.put(route, false); }

    /** A route whose data is a list ([] on failure). */
    public void list(String route, Handler h) { routes.put(route, h); listData.put(route, true); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, Object> out;
        try {
            Req r = new Req(store);
            read(ex, r);
            out = call(r);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            out = envelope(ERROR, "内部错误", new HashMap<>());
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private Map<String, Object> call(Req r) {
        String route = r.get("route");
        Handler h = routes.get(route);
        if (h == null) return envelope(ERROR, "未知接口: " + route, new HashMap<>());
        Object empty = listData.get(route) ? new ArrayList<>() : new HashMap<>();
        synchronized (store) {
            try {
                Answer a = h.handle(r);
                return envelope(a.state, "", a.data == null ? empty : a.data);
            } catch (Fail f) {
                return envelope(f.state, f.getMessage(), empty);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return envelope(ERROR, "内部错误", empty);
            }
        }
    }

    private static Map<String, Object> envelope(String state, String message, Object data) {
        return map("state", state, "message", message, "tip", "", "data", data);
    }

    // ---- transport: query string, urlencoded form, multipart/form-data
    private static void read(HttpExchange ex, Req r) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
    }

    private static void form(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)");

    /** A part is a file when it has a filename or a content type other than text/*; else a text field. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers), t = TYPE.matcher(headers);
            if (n.find()) {
                String type = t.find() ? t.group(1).trim() : "", filename = f.find() ? f.group(1) : null;
                if (filename != null || !(type.isEmpty() || type.startsWith("text/"))) {
                    r.files.put(n.group(1), new Store.Upload(type.isEmpty() ? "application/octet-stream" : type, content));
                    if (filename != null) r.fileNames.put(n.group(1), filename);
                } else {
                    r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
