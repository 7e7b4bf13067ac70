// Stand-in for the app's backend: the home and discovery routes (home page, articles, searches, nearby shops and people).
package backend;

import static backend.Api.map;
import static backend.Api.ok;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Lists come in pages of PAGE items ("page" from 1). Coordinates are "lng,lat" or "0"; nearby lists are
 * ordered by the distance from the sent coordinate (Store.distance: 0 when either side has no fix).
 * People are those who offer a skill for hire; their title and price are their first offer's.
 */
final class HomeRoutes {

    private static final int PAGE = 10;
    private static final Gson GSON = new Gson();

    private HomeRoutes() {}

    static void register(Api api) {
        api.object("Newindex_getIndex", r -> {
            Store.User viewer = r.viewer();
            List<Object> banners = new ArrayList<>(), loves = new ArrayList<>(), humans = new ArrayList<>(), shops = new ArrayList<>();
            for (String b : r.store.banners) banners.add(map("pic_url", b));
            for (Store.Article a : r.store.articles) loves.add(article(a));
            for (Store.User u : people(r.store, viewer)) if (humans.size() < 3) humans.add(map("pic_url", u.head_img));
            List<Store.Shop> best = new ArrayList<>(r.store.shops);
            best.sort(Comparator.comparingInt((Store.Shop s) -> Integer.parseInt(s.sold)).reversed());
            for (Store.Shop s : best) shops.add(shop(s));
            int flag = 0;
            if (viewer != null)
                for (Store.Notice n : r.store.notices)
                    if ((n.user.isEmpty() || n.user.equals(viewer.id)) && !n.read_by.contains(viewer.id)) flag = 1;
            return ok(map("notice_flag", flag, "banner_list", banners, "love_list", loves, "human_list", humans,
                    "shop_list", shops, "order_doing", map()));
        });
        api.list("Newindex_loveList", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Article a : Api.page(r.store.articles, r.get("page"), PAGE)) out.add(article(a));
            return ok(out);
        });

        api.object("Shop_hotKeyword", r -> {
            List<Object> words = new ArrayList<>();
            for (String w : r.store.hotKeywords) words.add(map("name", w));
            return ok(map("keyword_list", words));
        });
        api.object("Shop_shopSearch", r -> {
            String key = r.get("search").trim(), type = r.get("type");
            List<Object> out = new ArrayList<>();
            for (Store.Shop s : inCity(r.store, r.get("city"))) {
                boolean hit = type.equals("item") ? sells(r.store, s, key)
                        : type.equals("apply_name") ? s.apply_name.contains(key) : s.name.contains(key);
                if (hit) {
                    JsonObject o = shop(s);
                    o.addProperty("shop_id", s.id);
                    out.add(o);
                }
            }
            return ok(map("shop_list", out));
        });
        api.list("Shop_nearbyShop", r -> {
            List<Store.Shop> near = inCity(r.store, r.get("city"));
            near.sort(Comparator.comparingInt(s -> Store.distance(r.get("user_coordinate"), s.coordinate)));
            List<Object> out = new ArrayList<>();
            for (Store.Shop s : Api.page(near, r.get("page"), PAGE)) out.add(shop(s));
            return ok(out);
        });
        // Shops of one category ("type" = a column id, "" for all) in the city; no live screen sends it yet.
        api.object("Shop_getMoreShop", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Shop s : Api.page(filter(inCity(r.store, r.get("city")),
                    s -> r.get("type").isEmpty() || r.get("type").equals(s.column_id)), r.get("page"), PAGE)) out.add(shop(s));
            return ok(map("shop_list", out));
        });

        api.list("Shops_nearby", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.User u : Api.page(nearest(people(r.store, r.viewer()), r.get("coordinate")), r.get("page"), PAGE)) {
                Store.Offer o = offer(r.store, u);
                out.add(map("user_id", u.id, "head_img", u.head_img, "nick", u.nick, "title", o.title, "price", o.price));
            }
            return ok(out);
        });
        // type "nick": the nick holds the keyword; "skill": one of the person's skills does.
        api.list("Purse_searchPublish", r -> {
            String key = r.get("search").trim(), at = r.get("coordinate");
            List<Store.User> hits = filter(people(r.store, r.viewer()),
                    u -> r.get("type").equals("skill") ? hasSkill(r.store, u, key) : u.nick.contains(key));
            List<Object> out = new ArrayList<>();
            for (Store.User u : Api.page(nearest(hits, at), r.get("page"), PAGE)) {
                Store.Offer o = offer(r.store, u);
                out.add(map("u", u.id, "head_img", u.head_img, "nick", u.nick, "title", o.title, "price", o.price,
                        "distance", String.format("%.1f", Store.distance(at, u.coordinate) / 1000.0)));
            }
            return ok(out);
        });
    }

    private static Map<String, Object> article(Store.Article a) {
        return map("image", a.image, "title", a.title, "article_url", a.article_url);
    }

    /** A shop as the app's Shop bean reads it. */
    static JsonObject shop(Store.Shop s) {
        return GSON.toJsonTree(s).getAsJsonObject();
    }

    /** The shops of a city; all of them when no city is sent. */
    private static List<Store.Shop> inCity(Store store, String city) {
        return filter(store.shops, s -> city.isEmpty() || city.equals(s.city));
    }

    private static boolean sells(Store store, Store.Shop s, String key) {
        for (Store.Goods g : store.goods) if (g.shop_id.equals(s.id) && g.title.contains(key)) return true;
        return false;
    }

    /** Everyone who offers a skill, the asking user aside. */
    private static List<Store.User> people(Store store, Store.User viewer) {
        return filter(store.users, u -> u != viewer && offer(store, u) != null);
    }

    /** The person's first offer, or null. */
    private static Store.Offer offer(Store store, Store.User u) {
        for (Store.Offer o : store.offers) if (o.user.equals(u.id)) return o;
        return null;
    }

    private static boolean hasSkill(Store store, Store.User u, String key) {
        for (Store.Skill s : store.skills) if (u.skills.contains(s.id) && s.skill.contains(key)) return true;
        return false;
    }

    private static List<Store.User> nearest(List<Store.User> users, String at) {
        users.sort(Comparator.comparingInt(u -> Store.distance(at, u.coordinate)));
        return users;
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (keep.test(t)) out.add(t);
        return out;
    }
}
