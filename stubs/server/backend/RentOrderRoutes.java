// Stand-in for the app's backend: the rent-order routes (hire or book a person, pay, both sides' lists and details, the order's steps).
package backend;

import static backend.Api.answer;
import static backend.Api.done;
import static backend.Api.fail;
import static backend.Api.map;
import static backend.Api.ok;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rent order's status: 0 unpaid, 1 paid and awaiting the hired person's confirmation, 2 awaiting the
 * meeting, 3 met, 9 finished (the hired person is credited), 7 cancelled unpaid, 4 cancelled after paying
 * (refund under way; the refund itself is outside the app). The hirer places, pays, cancels (0, 1),
 * reminds, confirms the meeting, finishes and reports; the hired person accepts or declines (1) and
 * reminds (2). Payment stays unpaid here: Userinfo_lastStep, the client's notice after a successful
 * payment, is what marks an order paid. Meeting times are kept as "yyyy-MM-dd HH:mm", durations in
 * hours, prices in yuan per hour; lists are the last changed first, 10 a page.
 */
final class RentOrderRoutes {

    static final int PAGE = 10;
    private static final Pattern DURATION = Pattern.compile("(?:(\\d+)天)?(\\d+)(?:小时)?");

    private RentOrderRoutes() {}

    static void register(Api api) {
        api.object("Message_Appointment", r -> {
            Store.User me = r.user(), hired = r.store.user(r.get("user_id"));
            if (hired == null) throw fail("用户不存在");
            if (hired == me) throw fail("不能邀约自己");
            if (r.get("type").equals("1")) {
                Store.Need n = null;
                for (Store.Need x : r.store.needs) if (x.oid.equals(r.get("oid"))) n = x;
                if (n == null || !n.user.equals(me.id) || !n.interested.contains(hired.id)) throw fail("对方未应邀该需求");
            }
            Store.RentOrder o = new Store.RentOrder();
            o.title = r.get("title").trim();
            o.meeting = meeting(r.get("meeting"));
            o.address = r.get("address").trim();
            Matcher d = DURATION.matcher(r.get("duration").replaceAll("\\s", ""));
            double price;
            try {
                price = Double.parseDouble(r.get("price"));
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (o.title.isEmpty() || price <= 0) throw fail("请选择服务");
            if (!d.matches() || hours(d) < 1) throw fail("请选择时长");
            if (o.meeting == null || o.address.isEmpty()) throw fail("请选择见面时间和地点");
            o.oid = r.store.newId();
            o.hirer = me.id;
            o.hired = hired.id;
            o.need_oid = r.get("oid");
            o.price = r.get("price");
            o.duration = String.valueOf(hours(d));
            o.coordinate = r.get("coordinate");
            o.create_date = o.modified_date = Store.now();
            r.store.rentOrders.add(o);
            return ok(map("oid", o.oid, "price", total(o)));
        });
        api.object("Message_payNewOrder", r -> {
            Store.RentOrder o = order(r, r.user(), true);
            step(o, "0");
            if (r.get("pay_type").equals("1"))
                return answer(Api.ALIPAY, map("out_trade_no", "RENT" + o.oid, "subject", o.title,
                        "body", o.title + " " + o.duration + "小时", "total_fee", String.format("%.2f", total(o))));
            if (r.get("pay_type").equals("4"))
                return answer(Api.WECHAT, map("appid", "wx_nnnight", "partnerid", "nnnight", "prepayid", "RENT" + o.oid));
            throw fail("暂不支持该支付方式");
        });
        api.object("Userinfo_lastStep", r -> {
            Store.RentOrder o = order(r, r.user(), true);
            move(o, "0", "1");
            o.pay_type = r.get("pay_type");
            return done();
        });

        // type: hirer 10 all, 0 unpaid, 1, 2, 3 (met or finished); hired 9 all but unpaid, 1, 2, 3, 7 cancelled
        api.list("Purse_rent", r -> list(r, true));
        api.list("Purse_getRent", r -> list(r, false));
        api.object("Userinfo_getOrderinfo", r -> {
            Store.User me = r.user();
            Store.RentOrder o = order(r, me, r.get("status").equals("2"));
            Store.User other = r.store.user(me.id.equals(o.hirer) ? o.hired : o.hirer);
            return ok(map("winner", o.hirer, "user_id", o.hired, "head_img", other.head_img, "nick", other.nick,
                    "title", o.title, "meeting", o.meeting, "duration", o.duration, "address", o.address, "price", o.price));
        });

        api.object("Userinfo_ensureOrder", r -> {
            move(order(r, r.user(), false), "1", "2");
            return done();
        });
        api.object("Purse_cancelOrder", r -> {
            Store.User me = r.user();
            Store.RentOrder o = party(r, me);
            if (r.get("reason").trim().isEmpty()) throw fail("请填写取消原因");
            if (me.id.equals(o.hirer)) step(o, "0", "1");
            else step(o, "1");
            o.status = o.status.equals("0") ? "7" : "4";
            o.modified_date = Store.now();
            o.reason = r.get("reason").trim();
            return done();
        });
        api.object("Userinfo_remand", r -> {
            Store.User me = r.user();
            Store.RentOrder o = order(r, me, true);
            String category = r.get("category");
            if (!category.equals("5") && !category.equals("6")) throw fail("提醒类型有误");
            step(o, category.equals("5") ? "1" : "2");
            notice(r.store, o.hired, category, category.equals("5")
                    ? me.nick + "提醒您确认邀约：" + o.title : me.nick + "已到达见面地点，提醒您见面：" + o.title);
            return done();
        });
        api.object("Purse_remind", r -> {
            Store.User me = r.user();
            Store.RentOrder o = order(r, me, false);
            step(o, "2");
            notice(r.store, o.hirer, "6", me.nick + "提醒您按时见面：" + o.title);
            return done();
        });
        api.object("Purse_meeting", r -> {
            move(order(r, r.user(), true), "2", "3");
            return done();
        });
        api.object("Userinfo_finishOrder", r -> {
            Store.User me = r.user();
            Store.RentOrder o = order(r, me, true);
            move(o, "3", "9");
            Store.Earning e = new Store.Earning();
            e.user = o.hired;
            e.kind = "1";
            e.from_user = me.id;
            e.price = (int) Math.round(total(o) * 100);
            e.create_time = o.modified_date;
            r.store.earnings.add(e);
            r.store.user(o.hired).total += e.price;
            return done();
        });
        api.object("Userinfo_report", r -> {
            Store.User me = r.user();
            Store.RentOrder o = party(r, me);
            if (!r.get("report_id").equals(me.id.equals(o.hirer) ? o.hired : o.hirer)) throw fail("只能举报订单的另一方");
            if (r.get("reason").trim().isEmpty()) throw fail("请填写举报原因");
            Store.Report p = new Store.Report();
            p.oid = o.oid;
            p.user = me.id;
            p.report_id = r.get("report_id");
            p.reason = r.get("reason").trim();
            r.store.reports.add(p);
            return done();
        });
    }

    private static Api.Answer list(Api.Req r, boolean asHirer) {
        Store.User me = r.user();
        String type = r.get("type");
        List<String> states = type.equals("10") ? null : type.equals("9") ? Arrays.asList("1", "2", "3", "9", "7", "4", "5", "6")
                : type.equals("3") ? Arrays.asList("3", "9") : type.equals("7") ? Arrays.asList("7", "4", "5", "6") : Arrays.asList(type);
        List<Store.RentOrder> mine = new ArrayList<>();
        for (Store.RentOrder o : r.store.rentOrders)
            if ((asHirer ? o.hirer : o.hired).equals(me.id) && (states == null || states.contains(o.status))) mine.add(o);
        mine.sort(Comparator.comparing((Store.RentOrder o) -> o.modified_date).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.RentOrder o : Api.page(mine, r.get("page"), PAGE))
            rows.add(map("oid", o.oid, "status", o.status, "nick", r.store.user(asHirer ? o.hired : o.hirer).nick,
                    "title", o.title, "modified_date", o.modified_date, "reason", o.reason));
        return ok(rows);
    }

    /** The order of oid, which me placed or was hired for; else 111. */
    private static Store.RentOrder party(Api.Req r, Store.User me) {
        for (Store.RentOrder o : r.store.rentOrders)
            if (o.oid.equals(r.get("oid")) && (o.hirer.equals(me.id) || o.hired.equals(me.id))) return o;
        throw fail("订单不存在");
    }

    /** The order of oid, which me placed (asHirer) or was hired for; else 111. */
    private static Store.RentOrder order(Api.Req r, Store.User me, boolean asHirer) {
        Store.RentOrder o = party(r, me);
        if (!(asHirer ? o.hirer : o.hired).equals(me.id)) throw fail("订单不存在");
        return o;
    }

    /** 111 unless the order is in one of these states. */
    private static void step(Store.RentOrder o, String... states) {
        if (!Arrays.asList(states).contains(o.status)) throw fail("订单状态已变化，请刷新");
    }

    private static void move(Store.RentOrder o, String from, String to) {
        step(o, from);
        o.status = to;
        o.modified_date = Store.now();
    }

    private static int hours(Matcher d) {
        return (d.group(1) == null ? 0 : Integer.parseInt(d.group(1)) * 24) + Integer.parseInt(d.group(2));
    }

    /** Yuan: the price per hour times the hours. */
    private static double total(Store.RentOrder o) {
        return Double.parseDouble(o.price) * Integer.parseInt(o.duration);
    }

    /** Unix seconds (a need's meeting) or "yyyy/MM/dd/HH/mm/ss" (the booking screen) as "yyyy-MM-dd HH:mm"; null if neither. */
    private static String meeting(String s) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (s.matches("\\d{9,11}")) return out.format(new Date(Long.parseLong(s) * 1000));
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
            in.setLenient(false);
            return out.format(in.parse(s));
        } catch (ParseException e) {
            return null;
        }
    }

    private static void notice(Store store, String user, String category, String content) {
        Store.Notice n = new Store.Notice();
        n.id = store.newId();
        n.user = user;
        n.category = category;
        n.content = content;
        n.create_date = Store.now();
        store.notices.add(n);
    }
}
