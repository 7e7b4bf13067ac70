// Stand-in for the app's backend: starts it on 127.0.0.1 (java -cp ... backend.BackendServer 8765).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Serves AppApi/receive (Api), the Admin and article pages (Pages), and images under files/: the seed's
 * placeholders (files/img/NAME, from img/) and uploads (files/up/NAME). start(0) takes a free port.
 */
public final class BackendServer {

    public final Store store;
    private final HttpServer http;

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[backend] listening on " + s.url());
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Store store = Store.load("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        Api api = new Api(store);
        // The route areas: one line each.
        AccountRoutes.register(api);
        EarnRoutes.register(api);
        MessageRoutes.register(api);
        OrderRoutes.register(api);
        ShopRoutes.register(api);
        RentRoutes.register(api);
        HomeRoutes.register(api);
        ProfileRoutes.register(api);
        RentOrderRoutes.register(api);
        http.createContext("/nny_php/api/AppApi/receive", api);
        http.createContext("/nny_php/", ex -> Pages.handle(ex, store));
        http.createContext("/files/", ex -> file(ex, store));
        http.start();
        return new BackendServer(http, store);
    }

    public int port() { return http.getAddress().getPort(); }

    /** The address the app's nnnight.server setting takes: http://127.0.0.1:PORT/ */
    public String url() { return store.base; }

    public void stop() { http.stop(0); }

    /** The last code "sent by SMS" to this phone (registration or reset), or null: what a test reads. */
    public String smsCode(String phone) {
        synchronized (store) {
            for (int i = store.smsCodes.size() - 1; i >= 0; i--)
                if (store.smsCodes.get(i).phone.equals(phone)) return store.smsCodes.get(i).code;
            return null;
        }
    }

    private static void file(HttpExchange ex, Store store) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes = null;
        String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        if (path.startsWith("/files/img/") && !name.isEmpty()) {
            try (InputStream in = BackendServer.class.getResourceAsStream("img/" + name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        } else if (path.startsWith("/files/up/")) {
            Store.Upload u;
            synchronized (store) { u = store.uploads.get(name); }
            if (u != null) {
                bytes = u.bytes;
                if (!name.endsWith(".png") && !name.endsWith(".jpg")) type = u.type;
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }
}
