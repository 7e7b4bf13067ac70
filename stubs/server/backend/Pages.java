// Stand-in for the app's backend: the plain web pages WebActivity opens (Admin pages and articles).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * nny_php/Admin/User/address.html (商家合作), nny_php/Admin/User/extension?id= (申请推广资格: its form
 * marks the user's promotion application as pending), nny_php/Admin/Index/index (店铺管理: the shops),
 * nny_php/Admin/Article/index?id= (a seed article).
 */
final class Pages {

    private Pages() {}

    static void handle(HttpExchange ex, Store store) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String html;
        synchronized (store) {
            html = page(path, q, store);
        }
        byte[] body = (html == null ? page("页面不存在", "<p>页面不存在</p>") : html).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static String page(String path, Map<String, String> q, Store store) {
        switch (path) {
            case "/nny_php/Admin/User/address.html":
                return page("商家合作", "<p>欢迎商家入驻。请留下店铺名称与联系方式，我们会尽快与您联系。</p>"
                        + "<p>客服电话：4000000000</p>");
            case "/nny_php/Admin/User/extension": {
                Store.User u = store.user(q.getOrDefault("id", ""));
                if (u == null) return page("申请推广资格", "<p>请先登录</p>");
                if (u.promo_status.isEmpty() && "1".equals(q.get("apply"))) u.promo_status = "1";
                String body = u.promo_status.equals("2") ? "<p>您已获得推广资格</p>"
                        : u.promo_status.equals("1") ? "<p>申请已提交，请等待审核</p>"
                        : "<form method=\"get\"><input type=\"hidden\" name=\"id\" value=\"" + esc(u.id) + "\">"
                          + "<input type=\"hidden\" name=\"apply\" value=\"1\"><button type=\"submit\">申请推广资格</button></form>";
                return page("申请推广资格", body);
            }
            case "/nny_php/Admin/Index/index": {
                StringBuilder b = new StringBuilder("<ul>");
                for (Store.Shop s : store.shops) b.append("<li>").append(esc(s.name)).append(" · ").append(esc(s.address)).append("</li>");
                return page("店铺管理", b.append("</ul>").toString());
            }
            case "/nny_php/Admin/Article/index":
                for (Store.Article a : store.articles)
                    if (a.id.equals(q.get("id")))
                        return page(a.title, "<img src=\"" + esc(a.image) + "\" width=\"96\"><p>" + esc(a.body) + "</p>");
                return null;
            default:
                return null;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
