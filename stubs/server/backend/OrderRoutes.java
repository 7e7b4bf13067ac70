// Stand-in for the app's backend: the goods-order routes (coupons for an order, submit, pay, the order list and details, cancel, refund, rating).
package backend;

import static backend.Api.answer;
import static backend.Api.done;
import static backend.Api.fail;
import static backend.Api.map;
import static backend.Api.ok;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A goods order starts unpaid (0). Payment here only hands out the payment parameters: the payment
 * services answer unpaid, and no app route marks an order paid (0 → 1) or moves it on the merchant's
 * side (1 → 9 → 10, 4 → 5). From the app: refund 1 → 4, rating 9/10 → 11, cancel (0) or delete (11)
 * removes it. Adding to an order makes it unpaid again for the added amount (real_price − paid).
 */
final class OrderRoutes {

    /** The statuses each list tab shows: 0 all, 1 待付款, 2 待使用, 3 待评价, 4 售后. */
    private static final List<List<String>> TABS = Arrays.asList(null, Arrays.asList("0"), Arrays.asList("1"),
            Arrays.asList("9", "10"), Arrays.asList("4", "5"));

    private OrderRoutes() {}

    static void register(Api api) {
        // The user's unused, unexpired coupons of the shop; whether the amount reaches a limit the app decides.
        api.object("Order_showCoupon", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.UserCoupon c : r.store.userCoupons) {
                Store.Coupon t = usable(r.store, u, c, r.get("shop_id"));
                if (t != null) rows.add(map("coupon_id", c.id, "coupon_limit", String.valueOf(t.limit_price),
                        "coupon_price", String.valueOf(t.coupon_price), "create_time", c.create_time, "expire_time", c.expire_time));
            }
            return ok(map("coupon_list", rows));
        });
        // item_json arrives URL-encoded once more inside the form; with oid the goods are added to that order.
        api.object("Order_submitOrder", r -> {
            Store.User u = r.user();
            Store.Shop s = r.store.shop(r.get("shop_id"));
            if (s == null) throw fail("店铺不存在");
            Store.GoodsOrder o;
            if (r.get("oid").isEmpty()) {
                o = new Store.GoodsOrder();
                o.oid = r.store.newId();
                o.user = u.id;
                o.shop_id = s.id;
                o.create_date = Store.now();
            } else {
                o = order(r, u);
                if (!o.shop_id.equals(s.id) || !(o.status.equals("9") || o.status.equals("10"))) throw fail("该订单不能追加");
            }
            List<Store.OrderItem> items = new ArrayList<>();
            int total = 0;
            for (JsonElement e : json(r.get("item_json"))) {
                JsonObject it = e.getAsJsonObject();
                Store.Goods g = goods(r.store, s.id, it.get("item_id").getAsString());
                Store.OrderItem i = new Store.OrderItem();
                i.item_id = g.id;
                i.title = g.title;
                i.price = g.price;
                i.item_num = it.get("item_num").getAsInt();
                if (i.item_num < 1) throw fail("商品数量有误");
                items.add(i);
                total += g.price * i.item_num;
            }
            if (items.isEmpty()) throw fail("你还没有选择任何商品噢~");
            Store.UserCoupon c = null;
            if (!r.get("coupon_id").isEmpty()) {
                for (Store.UserCoupon x : r.store.userCoupons) if (x.id.equals(r.get("coupon_id"))) c = x;
                Store.Coupon t = c == null ? null : usable(r.store, u, c, s.id);
                if (t == null) throw fail("优惠券不可用");
                if (total < t.limit_price) throw fail("您的订单未达到满减金额");
                c.status = 2;
                o.coupon_id = c.id;
                o.coupon_price += t.coupon_price;
            }
            o.items.addAll(items);
            o.total += total;
            o.real_price = o.total - o.coupon_price;
            o.status = "0";
            if (!r.store.orders.contains(o)) r.store.orders.add(o);
            return ok(map("list", map("oid", o.oid, "real_price", o.real_price - o.paid, "shop_name", s.name, "shop_logo", s.logo)));
        });
        // "202" hands out Alipay's order, "203" WeChat's prepay order; what the services answer does not come back here.
        api.object("Order_payOrder", r -> {
            Store.GoodsOrder o = order(r, r.user());
            if (!o.status.equals("0")) throw fail("该订单无需支付");
            String trade = "GO" + o.oid + "-" + r.store.newId();
            if (r.get("pay_type").equals("1")) {
                StringBuilder body = new StringBuilder();
                for (Store.OrderItem i : o.items) body.append(body.length() > 0 ? "," : "").append(i.title).append("×").append(i.item_num);
                return answer(Api.ALIPAY, map("out_trade_no", trade, "subject", r.store.shop(o.shop_id).name + "的订单",
                        "body", body.toString(), "total_fee", String.format(Locale.ROOT, "%.2f", (o.real_price - o.paid) / 100.0)));
            }
            if (r.get("pay_type").equals("4"))
                return answer(Api.WECHAT, map("appid", "wx_nnnight", "partnerid", "nnnight", "prepayid", trade));
            throw fail("暂不支持该支付方式");
        });
        // Newest first, 10 a page; "100" when the page is empty.
        api.object("Order_getOrderList", r -> {
            Store.User u = r.user();
            List<String> tab = TABS.get(Math.max(0, Math.min(4, number(r.get("type")))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = r.store.orders.size() - 1; i >= 0; i--) {
                Store.GoodsOrder o = r.store.orders.get(i);
                if (!o.user.equals(u.id) || (tab != null && !tab.contains(o.status))) continue;
                Store.Shop s = r.store.shop(o.shop_id);
                rows.add(map("oid", o.oid, "logo", s.logo, "name", s.name, "create_date", o.create_date,
                        "real_price", String.valueOf(o.real_price), "status", o.status));
            }
            rows = Api.page(rows, r.get("page"), 10);
            return answer(rows.isEmpty() ? Api.NONE : Api.OK, map("order_list", rows));
        });
        api.object("Order_getOrderInfo", r -> {
            Store.GoodsOrder o = order(r, r.user());
            List<Map<String, Object>> items = new ArrayList<>();
            for (Store.OrderItem i : o.items)
                items.add(map("item_id", i.item_id, "title", i.title, "item_num", String.valueOf(i.item_num), "price", String.valueOf(i.price)));
            return ok(map("oid", o.oid, "shop_id", o.shop_id, "create_date", o.create_date, "real_price", String.valueOf(o.real_price),
                    "coupon_price", String.valueOf(o.coupon_price), "pay_type", o.pay_type, "ext_list", items));
        });
        api.object("Order_cancelOrder", r -> {
            Store.GoodsOrder o = order(r, r.user());
            if (!o.status.equals("0") && !o.status.equals("11")) throw fail("该订单不能取消");
            r.store.orders.remove(o);
            return done();
        });
        api.object("Order_applyForRefund", r -> {
            Store.GoodsOrder o = order(r, r.user());
            if (!o.status.equals("1")) throw fail("该订单不能退款");
            o.status = "4";
            return done();
        });
        // score: the overall stars; item_json: [{"item_id","score":"1" good / "0" bad}].
        api.object("Order_setOrderScore", r -> {
            Store.GoodsOrder o = order(r, r.user());
            if (!o.status.equals("9") && !o.status.equals("10")) throw fail("该订单不能评价");
            for (JsonElement e : json(r.get("item_json"))) {
                JsonObject it = e.getAsJsonObject();
                for (Store.OrderItem i : o.items)
                    if (i.item_id.equals(it.get("item_id").getAsString())) i.score = it.get("score").getAsString();
            }
            o.score = r.get("score");
            o.status = "11";
            return done();
        });
    }

    private static Store.GoodsOrder order(Api.Req r, Store.User u) {
        for (Store.GoodsOrder o : r.store.orders) if (o.oid.equals(r.get("oid")) && o.user.equals(u.id)) return o;
        throw fail("订单不存在");
    }

    private static Store.Goods goods(Store store, String shopId, String id) {
        for (Store.Goods g : store.goods) if (g.id.equals(id) && g.shop_id.equals(shopId)) return g;
        throw fail("商品不存在");
    }

    /** The coupon's template when the coupon is the user's, unused, unexpired and of the shop; else null. */
    private static Store.Coupon usable(Store store, Store.User u, Store.UserCoupon c, String shopId) {
        if (!c.user.equals(u.id) || c.status != 1 || c.expire_time.compareTo(Store.now()) <= 0) return null;
        for (Store.Coupon t : store.coupons) if (t.id.equals(c.coupon_id) && t.shop_id.equals(shopId)) return t;
        return null;
    }

    private static JsonArray json(String encoded) {
        try {
            JsonArray a = new Gson().fromJson(URLDecoder.decode(encoded, StandardCharsets.UTF_8), JsonArray.class);
            return a == null ? new JsonArray() : a;
        } catch (RuntimeException e) {
            throw fail("数据格式有误");
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
