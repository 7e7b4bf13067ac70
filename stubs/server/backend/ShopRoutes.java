// Stand-in for the app's backend: the shop routes (merchant list, categories, a shop's goods and details, collecting, coupons).
package backend;

import static backend.Api.done;
import static backend.Api.fail;
import static backend.Api.map;
import static backend.Api.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Shops, goods classes, goods and coupon templates come from the seed; a user's collects and coupons
 * are kept in the store. Lists are paged 10 a page. A coupon is current while it is unused and not
 * past its expiry; history holds the used (2) and the expired (3) ones.
 */
final class ShopRoutes {

    static final int PAGE = 10;

    private ShopRoutes() {}

    static void register(Api api) {
        api.object("Shops_getIndex", r -> ok(map("shop_list", Api.page(r.store.shops, r.get("page"), PAGE),
                "column_list", r.store.columns)));
        api.object("Shop_getShopList", r -> {
            List<Store.Shop> in = new ArrayList<>();
            for (Store.Shop s : r.store.shops)
                if (s.column_id.equals(r.get("column_id")) && (r.get("city").isEmpty() || r.get("city").equals(s.city))) in.add(s);
            return ok(map("shop_list", Api.page(in, r.get("page"), PAGE)));
        });
        api.object("Shop_getShopDetail", r -> {
            Store.Shop s = shop(r);
            Store.User u = r.viewer();
            return ok(map("score", s.score, "shop_list", map("id", s.id, "name", s.name, "address", s.address,
                    "shop_time", s.shop_time, "coordinate", s.coordinate, "active", s.active),
                    "real_shot", s.real_shot, "collect", u != null && collect(r.store, u, s.id) != null ? 1 : 0));
        });
        // Each goods class with its goods; the coupons of the shop that this viewer has not taken yet.
        api.object("Shop_getShopItem", r -> {
            Store.Shop s = shop(r);
            Store.User u = r.viewer();
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Store.GoodsClass c : r.store.goodsClasses) {
                if (!c.shop_id.equals(s.id)) continue;
                List<Store.Goods> goods = new ArrayList<>();
                for (Store.Goods g : r.store.goods) if (g.class_id.equals(c.id)) goods.add(g);
                classes.add(map("id", c.id, "name", c.name, "type", c.type, "item_info_list", goods));
            }
            List<Store.Coupon> coupons = new ArrayList<>();
            for (Store.Coupon c : r.store.coupons)
                if (c.shop_id.equals(s.id) && (u == null || taken(r.store, u, c.id) == null)) coupons.add(c);
            return ok(map("item_list", classes, "coupon_list", coupons));
        });
        api.object("Shop_getItemDetail", r -> {
            for (Store.Goods g : r.store.goods) if (g.id.equals(r.get("item_id"))) return ok(map("item_list", g));
            throw fail("商品不存在");
        });
        api.list("Purse_searchItem", r -> {
            List<Store.Goods> found = new ArrayList<>();
            for (Store.Goods g : r.store.goods)
                if (g.shop_id.equals(r.get("shop_id")) && (g.title.contains(r.get("search")) || g.adv.contains(r.get("search"))))
                    found.add(g);
            return ok(Api.page(found, r.get("page"), PAGE));
        });

        api.object("Shop_collectShop", r -> {
            Store.User u = r.user();
            Store.Shop s = shop(r);
            if (collect(r.store, u, s.id) != null) throw fail("已经关注过该店铺");
            Store.Collect c = new Store.Collect();
            c.user = u.id;
            c.shop_id = s.id;
            r.store.collects.add(c);
            return done();
        });
        api.object("Shop_cancelCollectShop", r -> {
            Store.Collect c = collect(r.store, r.user(), r.get("shop_id"));
            if (c == null) throw fail("尚未关注该店铺");
            r.store.collects.remove(c);
            return done();
        });
        // The page number comes as "version": the app sends no page key.
        api.list("Shop_getCollectShop", r -> {
            Store.User u = r.user();
            List<Store.Shop> shops = new ArrayList<>();
            for (int i = r.store.collects.size() - 1; i >= 0; i--) {
                Store.Collect c = r.store.collects.get(i);
                if (c.user.equals(u.id) && r.store.shop(c.shop_id) != null) shops.add(r.store.shop(c.shop_id));
            }
            return ok(Api.page(shops, r.get("version"), PAGE));
        });

        // The app sends no login check first, so a guest gets a message rather than a logout.
        api.object("Shop_receiveCoupon", r -> {
            if (r.get("token").isEmpty()) throw fail("请先登录");
            Store.User u = r.user();
            Store.Coupon t = null;
            for (Store.Coupon c : r.store.coupons) if (c.id.equals(r.get("coupon_id"))) t = c;
            if (t == null) throw fail("优惠券不存在");
            if (taken(r.store, u, t.id) != null) throw fail("你已经领取过该优惠券");
            Store.UserCoupon c = new Store.UserCoupon();
            c.id = r.store.newId();
            c.user = u.id;
            c.coupon_id = t.id;
            c.create_time = Store.now();
            c.expire_time = inDays(t.days);
            c.status = 1;
            r.store.userCoupons.add(c);
            return done();
        });
        // status "1": current coupons, paged; "2": history (used or expired). Newest first.
        api.object("Coupon_couponList", r -> {
            Store.User u = r.user();
            boolean history = r.get("status").equals("2");
            String now = Store.now();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = r.store.userCoupons.size() - 1; i >= 0; i--) {
                Store.UserCoupon c = r.store.userCoupons.get(i);
                int status = c.status == 1 && c.expire_time.compareTo(now) <= 0 ? 3 : c.status;
                if (!c.user.equals(u.id) || (status != 1) != history) continue;
                for (Store.Coupon t : r.store.coupons)
                    if (t.id.equals(c.coupon_id))
                        rows.add(map("name", t.name, "coupon_price", String.valueOf(t.coupon_price),
                                "coupon_limit", String.valueOf(t.limit_price), "create_time", c.create_time,
                                "expire_time", c.expire_time, "status", status));
            }
            return ok(map("list", Api.page(rows, r.get("page"), PAGE)));
        });
    }

    private static Store.Shop shop(Api.Req r) {
        Store.Shop s = r.store.shop(r.get("shop_id"));
        if (s == null) throw fail("店铺不存在");
        return s;
    }

    private static Store.Collect collect(Store store, Store.User u, String shopId) {
        for (Store.Collect c : store.collects) if (c.user.equals(u.id) && c.shop_id.equals(shopId)) return c;
        return null;
    }

    private static Store.UserCoupon taken(Store store, Store.User u, String couponId) {
        for (Store.UserCoupon c : store.userCoupons) if (c.user.equals(u.id) && c.coupon_id.equals(couponId)) return c;
        return null;
    }

    /** Now plus some days, as Store.now() writes times. */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }
}
