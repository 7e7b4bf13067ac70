// Stand-in for the app's backend: the system-notice routes (my messages, the system message list, the older message centre).
package backend;

import static backend.Api.map;
import static backend.Api.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A user's notices are those addressed to them and those for everyone (user ""), newest first. Reading a
 * page of the list marks its notices read for that user; the summaries only tell whether unread ones exist.
 * Category "2" is an order notice, any other a system notice.
 */
final class MessageRoutes {

    static final int PAGE = 10;

    private MessageRoutes() {}

    static void register(Api api) {
        api.object("Newindex_getnewNotice", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> unread = new ArrayList<>();
            for (Store.Notice n : notices(r.store, u))
                if (!n.read_by.contains(u.id)) unread.add(map("create_date", n.create_date));
            return ok(map("is_read", unread.isEmpty() ? "0" : "1", "notice", unread));
        });
        api.list("Newindex_getMoreNotice", r -> page(r, "1"));
        // category carries the number of rows the client shows; the page alone says which rows come next
        api.list("Newindex_showNotice", r -> page(r, r.get("page")));

        api.object("Newindex_newNotice", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> system = new ArrayList<>(), order = new ArrayList<>();
            boolean systemUnread = false, orderUnread = false;
            for (Store.Notice n : notices(r.store, u)) {
                boolean isOrder = n.category.equals("2"), unread = !n.read_by.contains(u.id);
                (isOrder ? order : system).add(map("create_date", n.create_date, "content", n.content));
                if (isOrder) orderUnread |= unread;
                else systemUnread |= unread;
            }
            return ok(map("system_read", systemUnread ? "1" : "0", "order_read", orderUnread ? "1" : "0",
                    "system_notice", system, "order_notice", order));
        });
    }

    private static List<Store.Notice> notices(Store store, Store.User u) {
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : store.notices) if (n.user.isEmpty() || n.user.equals(u.id)) mine.add(n);
        mine.sort(Comparator.comparing((Store.Notice n) -> n.create_date).reversed());
        return mine;
    }

    /** One page of the list, marked read; a page past the end or not a number is empty. */
    private static Api.Answer page(Api.Req r, String page) {
        Store.User u = r.user();
        List<Store.Notice> all = notices(r.store, u);
        int from;
        try {
            from = (Integer.parseInt(page) - 1) * PAGE;
        } catch (NumberFormatException e) {
            from = all.size();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = from; from >= 0 && i < Math.min(from + PAGE, all.size()); i++) {
            Store.Notice n = all.get(i);
            if (!n.read_by.contains(u.id)) n.read_by.add(u.id);
            rows.add(map("content", n.content, "category", n.category));
        }
        return ok(rows);
    }
}
