// Stand-in for the app's backend: the account routes (registration, login, passwords, header info, chat ids).
package backend;

import static backend.Api.done;
import static backend.Api.fail;
import static backend.Api.map;
import static backend.Api.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registration: User_registCheckPhone sends a code (kept in the store, printed in the log) → User_checkCode
 * trades it for a registCode → User_regist creates the user and a token. Reset: User_forgetPwd →
 * User_checkYzm (reSetCode) → User_reSavePwd. Login issues a new token, so older ones answer 121.
 * Change: User_pwdCheck (reset_code) → User_pwdReset, which ends the session. Chat tokens are
 * "<userId>.<hex>", which the chat stand-in reads back.
 */
final class AccountRoutes {

    private AccountRoutes() {}

    static void register(Api api) {
        api.object("User_registCheckPhone", r -> {
            if (r.store.userByPhone(phone(r)) != null) throw fail("该手机号已注册");
            sendCode(r.store, phone(r), "regist");
            return done();
        });
        api.object("User_forgetPwd", r -> {
            if (r.store.userByPhone(phone(r)) == null) throw fail("该手机号未注册");
            sendCode(r.store, phone(r), "reset");
            return done();
        });
        api.object("User_checkCode", r -> ok(map("registCode", checkCode(r, "regist"))));
        api.object("User_checkYzm", r -> ok(map("reSetCode", checkCode(r, "reset"))));

        api.object("User_regist", r -> {
            Store.SmsCode c = ticket(r, "regist", r.get("registCode"));
            if (r.store.userByPhone(c.phone) != null) throw fail("该手机号已注册");
            Store.User u = new Store.User();
            u.id = r.store.newId();
            u.phone = c.phone;
            u.password = password(r.get("pwd"));
            u.nick = "用户" + c.phone.substring(Math.max(0, c.phone.length() - 4));
            u.head_img = r.store.img("head.png");
            u.background = r.store.img("bg.png");
            u.token = Store.hex(16);
            r.store.users.add(u);
            r.store.smsCodes.remove(c);
            return done(map("id", u.id, "token", u.token));
        });
        api.object("User_reSavePwd", r -> {
            Store.SmsCode c = ticket(r, "reset", r.get("code"));
            Store.User u = r.store.userByPhone(c.phone);
            if (u == null) throw fail("该手机号未注册");
            u.password = password(r.get("pwd"));
            u.token = "";
            r.store.smsCodes.remove(c);
            return done();
        });

        api.object("Userinfo_login", r -> {
            Store.User u = r.store.userByPhone(r.get("user_name"));
            if (u == null || !u.password.equals(r.get("pwd"))) throw fail("账号或密码错误");
            u.token = Store.hex(16);
            u.login_time = r.get("login_time").isEmpty() ? Store.now() : r.get("login_time");
            return ok(map("id", u.id, "token", u.token));
        });
        api.object("Userinfo_loginTime", r -> ok(map("time", Store.now())));

        api.object("User_pwdCheck", r -> {
            Store.User u = r.user();
            if (!u.password.equals(r.get("password"))) throw fail("原密码错误，请重新输入");
            String code = Store.hex(8);
            r.store.pwdTickets.put(u.id, code);
            return ok(map("reset_code", code));
        });
        api.object("User_pwdReset", r -> {
            Store.User u = r.user();
            String code = r.store.pwdTickets.get(u.id);
            if (code == null || !code.equals(r.get("reset_code"))) throw fail("请先验证原密码");
            u.password = password(r.get("new_pwd"));
            u.token = "";
            r.store.pwdTickets.remove(u.id);
            return done();
        });

        api.object("Purse_userInfo", r -> {
            // A guest (no id) has no header data: a silent failure, which the profile tab reads as logged out.
            if (r.get("id").isEmpty()) throw new Api.Fail(Api.ERROR, "请先登录");
            Store.User u = r.user();
            int follow = 0, fensi = 0, collect = 0, coupon = 0;
            for (Store.Follow f : r.store.follows) {
                if (f.from.equals(u.id)) follow++;
                if (f.to.equals(u.id)) fensi++;
            }
            for (Store.Collect c : r.store.collects) if (c.user.equals(u.id)) collect++;
            String now = Store.now();
            for (Store.UserCoupon c : r.store.userCoupons)
                if (c.user.equals(u.id) && c.status == 1 && c.expire_time.compareTo(now) > 0) coupon++;
            return ok(map("nick", u.nick, "head_img", u.head_img, "fensi", String.valueOf(fensi),
                    "follow", String.valueOf(follow), "collect", String.valueOf(collect), "coupon", String.valueOf(coupon)));
        });

        api.object("RongCloud_getToken", r -> {
            Store.User u = r.user();
            if (u.rong_token.isEmpty()) u.rong_token = u.id + "." + Store.hex(12);
            return ok(map("token", u.rong_token, "userId", u.id));
        });
        api.list("RongCloud_getAllname", r -> {
            r.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.User u : r.store.users) all.add(map("id", u.id, "name", u.nick, "head_img", u.head_img));
            return ok(all);
        });
        // The profile asks it for guests too; they have no chat, so they get a silent failure, not 121.
        api.object("RongCloud_getToname", r -> {
            if (r.get("id").isEmpty()) throw new Api.Fail(Api.ERROR, "请先登录");
            r.user();
            Store.User to = r.store.user(r.get("to_id"));
            if (to == null) throw fail("用户不存在");
            return ok(map("imgurl", to.head_img, "name", to.nick));
        });
        // Would push nick and avatar to the chat service; the chat stand-in asks the app's provider instead.
        api.object("RongCloud_userRefresh", r -> {
            r.user();
            return done();
        });
    }

    private static String phone(Api.Req r) {
        if (r.get("phone").isEmpty()) throw fail("请输入手机号");
        return r.get("phone");
    }

    private static String password(String pwd) {
        if (pwd.isEmpty()) throw fail("密码不能为空");
        return pwd;
    }

    /** Keeps a new 6-digit code for (phone, purpose), replacing an older one; the log is the SMS gateway. */
    private static void sendCode(Store store, String phone, String purpose) {
        store.smsCodes.remove(store.smsCode(phone, purpose));
        Store.SmsCode c = new Store.SmsCode();
        c.phone = phone;
        c.purpose = purpose;
        c.code = Store.digits(6);
        store.smsCodes.add(c);
        System.out.println("[backend] SMS to " + phone + " (" + purpose + "): " + c.code);
    }

    /** The code the user typed, traded for a ticket that the next step sends back. */
    private static String checkCode(Api.Req r, String purpose) {
        Store.SmsCode c = r.store.smsCode(phone(r), purpose);
        if (c == null || !c.code.equals(r.get("code"))) throw fail("验证码错误");
        c.ticket = Store.hex(8);
        return c.ticket;
    }

    private static Store.SmsCode ticket(Api.Req r, String purpose, String ticket) {
        Store.SmsCode c = r.store.smsCode(r.get("phone"), purpose);
        if (c == null || c.ticket == null || !c.ticket.equals(ticket)) throw fail("验证码已失效，请重新获取");
        return c;
    }
}
