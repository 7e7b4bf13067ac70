// Stand-in for the app's backend: the earnings, bank card, real-name and promotion routes.
package backend;

import static backend.Api.answer;
import static backend.Api.done;
import static backend.Api.fail;
import static backend.Api.map;
import static backend.Api.ok;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Earnings are Store.Earning records (kind "1" skill, "2" shop distribution, "3" publish orders) that
 * other routes credit, with User.total the withdrawable balance in cents; a withdrawal needs a bound
 * card and a saved real name and leaves a Store.Cash record. The ID-card photo can't be read here, so
 * User_realNameAuth answers the person's saved real-name data, or else the profile's sex and home as
 * the address with the other fields blank for the person to fill in. Promotion: the apply page
 * (Pages) sets promo_status "1"; approval ("2", with a code and the QR's end time) is done outside the
 * app; the commission (unsettlement) is in yuan. A team is the people one invited (level 2) and
 * the people they invited (level 3).
 */
final class EarnRoutes {

    private static final int PAGE = 10;
    private static final String[] KINDS = {"", "技能收益", "店铺分销收益", "发单收益"};

    private EarnRoutes() {}

    static void register(Api api) {
        api.object("Purse_showPurse", r -> {
            Store.User u = r.user();
            return ok(map("total", String.valueOf(u.total), "is_real_name", u.real_name == null ? "0" : "1",
                    "is_bank", u.bank == null ? "0" : "1", "publishOrder", sum(r.store, u, "3"),
                    "fenxiao", sum(r.store, u, "1"), "shop_fenxiao", sum(r.store, u, "2"),
                    "promote", String.valueOf(u.unsettlement * 100)));
        });
        api.object("Purse_fenXiao", r -> {
            Store.User u = r.user();
            String kind = r.get("type");
            List<Store.Earning> mine = new ArrayList<>();
            Set<String> people = new LinkedHashSet<>();
            for (Store.Earning e : r.store.earnings)
                if (e.user.equals(u.id) && e.kind.equals(kind)) {
                    mine.add(0, e);
                    people.add(e.from_user);
                }
            List<Map<String, Object>> info = new ArrayList<>();
            for (Store.Earning e : Api.page(mine, r.get("page"), PAGE)) {
                Store.User from = r.store.user(e.from_user);
                info.add(map("head_img", from == null ? "" : from.head_img, "nick", from == null ? "" : from.nick,
                        "price", String.valueOf(e.price), "create_time", e.create_time));
            }
            String cash = sum(r.store, u, kind);
            return ok(map("total_num", String.valueOf(kind.equals("3") ? mine.size() : people.size()),
                    "total_fenxiao_cash", cash, "real_fenxiao_cash", cash, "info", info));
        });
        api.object("Purse_showUserInfo", r -> {
            Store.User u = r.user();
            if (u.bank == null || u.real_name == null) throw fail("您可能还未绑定银行卡或者身份证");
            return ok(bank(u));
        });
        api.object("Purse_applySettle", r -> withdraw(r, cents(r.get("apply_settle"), 1)));
        api.object("Homepage_publishOrder", r -> withdraw(r, cents(r.get("withdraw_sum"), 100)));

        api.object("User_bindBank", r -> {
            Store.User u = r.user();
            if (r.get("bank_name").isEmpty() || r.get("bank_number").isEmpty() || r.get("bank_user_name").isEmpty())
                throw fail("输入不能为空");
            u.bank = new Store.Bank();
            u.bank.bank_name = r.get("bank_name");
            u.bank.bank_number = r.get("bank_number");
            u.bank.bank_user_name = r.get("bank_user_name");
            return done();
        });
        api.object("User_showBindBank", r -> {
            Store.User u = r.user();
            if (u.bank == null) throw fail("您还未绑定银行卡");
            return ok(bank(u));
        });

        api.object("User_realNameAuth", r -> {
            Store.User u = r.user();
            if (!r.files.containsKey("front_image")) throw fail("请上传身份证照片");
            Store.RealName n = u.real_name;
            return ok(map("face", n != null
                    ? map("name", n.name, "address", n.address, "num", n.num, "sex", n.sex, "birth", n.birth, "nationality", n.nationality)
                    : map("name", "", "address", u.obode, "num", "", "sex", u.sex, "birth", "", "nationality", "")));
        });
        api.object("User_saveRealName", r -> {
            Store.User u = r.user();
            if (r.get("name").trim().isEmpty() || r.get("num").trim().isEmpty()) throw fail("请填写姓名和身份证号");
            String image = r.saveFile("front_image");
            if (image == null) throw fail("请上传身份证照片");
            Store.RealName n = new Store.RealName();
            n.image = image;
            n.name = r.get("name");
            n.num = r.get("num");
            n.sex = r.get("sex");
            n.birth = r.get("birth");
            n.address = r.get("address");
            n.nationality = r.get("nationality");
            u.real_name = n;
            return done();
        });
        api.object("User_showRealName", r -> {
            Store.RealName n = r.user().real_name;
            if (n == null) throw fail("您还未实名认证");
            return ok(map("image", n.image, "name", n.name, "num", n.num, "sex", n.sex, "birth", n.birth,
                    "address", n.address, "nationality", n.nationality));
        });

        api.object("User_showCodeUrl", r -> {
            Store.User u = r.user();
            if (u.promo_code.isEmpty()) u.promo_code = Store.digits(6);
            return ok(map("code", u.promo_code, "url", r.store.base + "nny_php/Admin/User/invite?code=" + u.promo_code));
        });
        api.object("User_showCityApply", r -> {
            Store.User u = r.user();
            return u.promo_status.isEmpty() ? answer(Api.NONE, null) : ok(map("status", u.promo_status));
        });
        api.object("User_getCityApply", r -> ok(map("unsettlement", String.valueOf(r.user().unsettlement))));
        api.object("User_getCityInfo", r -> {
            Store.User u = r.user();
            int yuan;
            try {
                yuan = Integer.parseInt(r.get("withdraw_sum").trim());
            } catch (NumberFormatException e) {
                throw fail("请输入提款金额");
            }
            if (u.bank == null) throw fail("请先绑定银行卡");
            if (yuan <= 0 || yuan > u.unsettlement) throw fail("金额超过可提现范围");
            u.unsettlement -= yuan;
            cash(r.store, u, yuan * 100);
            return done();
        });
        api.object("Order_customerQrCodeExpire", r -> {
            Store.User u = r.user();
            return ok(map("type", u.promo_status.isEmpty() ? "0" : u.promo_status, "overtime", u.qr_overtime));
        });
        // Prepares the renewal's payment; payments stay unpaid here, so the QR's time is not extended.
        api.object("Order_customerQrCodePay", r -> {
            Store.User u = r.user();
            if (!u.promo_status.equals("2")) throw fail("您还没有专属二维码");
            String trade = "QR" + r.store.newId();
            if (r.get("pay_type").equals("1"))
                return answer(Api.ALIPAY, map("out_trade_no", trade, "subject", "二维码续费", "body", "二维码续费-" + u.nick, "total_fee", "50.00"));
            if (r.get("pay_type").equals("4"))
                return answer(Api.WECHAT, map("appid", "wx_nnnight", "partnerid", "nnnight", "prepayid", trade));
            throw fail("暂不支持该支付方式");
        });

        api.object("User_getCashList", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Earning e : r.store.earnings)
                if (e.user.equals(u.id)) rows.add(map("fenxiao_level", KINDS[Integer.parseInt(e.kind)], "create_time", e.create_time, "price", yuan(e.price)));
            for (Store.Cash c : r.store.cashes)
                if (c.user.equals(u.id)) rows.add(map("fenxiao_level", "提现", "create_time", c.create_time, "price", yuan(-c.price)));
            rows.sort((a, b) -> ((String) b.get("create_time")).compareTo((String) a.get("create_time")));
            return ok(map("costList", Api.page(rows, r.get("page"), PAGE)));
        });
        api.list("User_getTeamCash", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User m : r.store.users) {
                Store.User inviter = r.store.user(m.inviter);
                boolean level2 = u.id.equals(m.inviter), level3 = inviter != null && u.id.equals(inviter.inviter);
                if (r.get("type").equals("1") ? !level2 : !level3) continue;
                int price = 0;
                for (Store.Earning e : r.store.earnings) if (e.user.equals(u.id) && m.id.equals(e.from_user)) price += e.price;
                rows.add(map("name", m.nick, "phone", m.phone, "price", String.valueOf(price)));
            }
            return ok(Api.page(rows, r.get("page"), PAGE));
        });
    }

    /** The person's earnings of one kind, in cents. */
    private static String sum(Store store, Store.User u, String kind) {
        int sum = 0;
        for (Store.Earning e : store.earnings) if (e.user.equals(u.id) && e.kind.equals(kind)) sum += e.price;
        return String.valueOf(sum);
    }

    private static Map<String, Object> bank(Store.User u) {
        return map("bank_name", u.bank.bank_name, "bank_number", u.bank.bank_number, "bank_user_name", u.bank.bank_user_name);
    }

    /** An amount as the client sends it ("1250.0" cents, or yuan times 100) in whole cents; 0 when it isn't a number. */
    private static int cents(String amount, int factor) {
        try {
            return (int) Math.round(Double.parseDouble(amount.trim()) * factor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Api.Answer withdraw(Api.Req r, int cents) {
        Store.User u = r.user();
        if (u.bank == null || u.real_name == null) throw fail("请先绑定银行卡和请实名认证");
        if (cents <= 0) throw fail("请输入提款金额");
        if (cents > u.total) throw fail("您输入的金额超出提现范围");
        u.total -= cents;
        cash(r.store, u, cents);
        return done();
    }

    private static void cash(Store store, Store.User u, int cents) {
        Store.Cash c = new Store.Cash();
        c.user = u.id;
        c.price = cents;
        c.create_time = Store.now();
        store.cashes.add(c);
    }

    private static String yuan(int cents) {
        return String.format("%.2f", cents / 100.0);
    }
}
