// Stand-in for the app's backend: the in-memory store of every area, filled from seed.json at start.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All data the routes keep. seed.json holds the same field names (Gson fills this class from it), with
 * "{base}" standing for the server's own address. Money of goods, shops, coupons, orders and earnings is
 * in cents; rent and need prices are yuan per hour, durations hours. Routes run one at a time (Api locks
 * the store), so nothing here is synchronized.
 */
public final class Store {

    // ---- account and profile
    public static final class User {
        public String id, phone, password, token = "", rong_token = "", login_time = "";
        public String nick = "", head_img = "", background = "";
        public String sex = "", age = "", height = "", constellatory = "", occupation = "", company = "",
                obode = "", free = "", jianjie = "", coordinate = "0";
        public List<String> images = new ArrayList<>();
        public List<String> skills = new ArrayList<>();      // Skill ids
        public int total;                                    // withdrawable earnings, cents
        public Bank bank;                                    // null: no card bound
        public RealName real_name;                           // null: not submitted
        public String promo_status = "", promo_code = "", qr_overtime = "";  // "" none, "1" applying, "2" approved
        public int unsettlement;                             // promotion commission not yet withdrawn, yuan
        public String inviter = "";                          // who invited this user: the team of EarnRoutes
    }

    /** As User_bindBank receives them (the client passes holder, number, bank into these three keys). */
    public static final class Bank { public String bank_name, bank_number, bank_user_name; }

    public static final class RealName { public String image, name, num, sex, birth, address, nationality; }

    /** A code "sent by SMS"; purpose "regist" or "reset"; ticket is what the code check hands back. */
    public static final class SmsCode { public String phone, purpose, code, ticket; }

    public static final class Follow { public String from, to; }

    public static final class Skill { public String id, fid, skill, logo; }      // fid: category 1..4

    public static final class Label { public String fid, lable; }

    /** A post on the board of owner; replies have replies of their own (level 2, to_user = answered). */
    public static final class Post {
        public String id, owner, user_id, content, image = "", created_date;
        public List<Reply> replies = new ArrayList<>();
    }

    public static final class Reply {
        public String id, user_id, to_user = "", content;
        public List<Reply> replies = new ArrayList<>();
    }

    // ---- shops and goods
    public static final class Column { public String id, name, logo; }

    public static final class Shop {
        public String id, column_id, city, name, title, logo, myself_image, content, apply_phone, apply_name,
                coordinate, address, shop_time, active, sold, score, score_num, total_score;
        public int recommend_price;                          // cents
        public List<String> real_shot = new ArrayList<>();
    }

    /** type "1" rooms (包房), "2" everything else. */
    public static final class GoodsClass { public String id, shop_id, name, type; }

    public static final class Goods {
        public String id, shop_id, class_id, title, image, adv, sale_num, score, buy_notice;
        public int price;                                    // cents
    }

    /** A shop's coupon template. */
    public static final class Coupon {
        public String id, shop_id, name;
        public int limit_price, coupon_price, days;          // cents, cents, days valid after taking
    }

    /** status 1 unused, 2 used, 3 expired; times "yyyy-MM-dd HH:mm:ss". */
    public static final class UserCoupon { public String id, user, coupon_id, create_time, expire_time; public int status; }

    public static final class Collect { public String user, shop_id; }

    /** status 0 待付款, 1 待使用, 4 等待退款, 5 退款完成, 9 商家已确认, 10 配货完成, 11 已完成. */
    public static final class GoodsOrder {
        public String oid, user, shop_id, coupon_id = "", pay_type = "0", status = "0", score = "", create_date;
        public int total, coupon_price, real_price;          // cents
        public int paid;                                     // cents paid so far
        public List<OrderItem> items = new ArrayList<>();
    }

    public static final class OrderItem { public String item_id, title, score = ""; public int item_num, price; }

    // ---- rent
    public static final class Need {
        public String oid, user, content, description, meeting, address, coordinate, create_time, free = "",
                meet_status = "";
        public int price, duration;                          // yuan per hour, hours
        public List<String> images = new ArrayList<>(), lable = new ArrayList<>(), interested = new ArrayList<>();
    }

    /** A skill a user offers for hire. */
    public static final class Offer { public String oid, user, title, price, address, coordinate = "0", service_time = ""; }

    /** status 0 unpaid, 1 awaiting confirmation, 2 awaiting meeting, 3 met, 9 finished, 7 cancelled, 4/5/6 refund. */
    public static final class RentOrder {
        public String oid, hirer, hired, need_oid, title, price, duration, meeting, address, coordinate,
                status = "0", reason = "", pay_type = "", create_date, modified_date;
    }

    public static final class Report { public String oid, user, report_id, reason; }

    // ---- earnings and messages
    /** kind "1" skill/generalize, "2" shop distribution, "3" publish orders; from_user is whom it came from. */
    public static final class Earning { public String user, kind, from_user, create_time; public int price; }

    public static final class Cash { public String user, create_time; public int price; }

    /** user "" reaches everyone; category 2 order, 3 earnings, 4..10 rent and social, 11 fans. */
    public static final class Notice {
        public String id, user = "", category, content, create_date;
        public List<String> read_by = new ArrayList<>();
    }

    public static final class Article { public String id, title, image, article_url, body; }

    public static final class Upload {
        public final String type; public final byte[] bytes;
        public Upload(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    public List<User> users = new ArrayList<>();
    public List<SmsCode> smsCodes = new ArrayList<>();
    public Map<String, String> pwdTickets = new HashMap<>();   // user id -> reset_code of User_pwdCheck
    public List<Follow> follows = new ArrayList<>();
    public List<Skill> skills = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Column> columns = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<GoodsClass> goodsClasses = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<UserCoupon> userCoupons = new ArrayList<>();
    public List<Collect> collects = new ArrayList<>();
    public List<GoodsOrder> orders = new ArrayList<>();
    public List<String> hotKeywords = new ArrayList<>();
    public List<Need> needs = new ArrayList<>();
    public List<Offer> offers = new ArrayList<>();
    public List<RentOrder> rentOrders = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<Earning> earnings = new ArrayList<>();
    public List<Cash> cashes = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<String> banners = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public int seq = 10000;                                  // source of new ids; seed ids stay below it

    public transient String base;                            // http://127.0.0.1:PORT/
    public transient Map<String, Upload> uploads = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The seed with {base} replaced by the server's address. */
    static Store load(String base) throws java.io.IOException {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = in.read(buf)) > 0; ) text.append(buf, 0, n);
            Store s = new Gson().fromJson(text.toString().replace("{base}", base), Store.class);
            s.base = base;
            return s;
        }
    }

    public String newId() { return String.valueOf(++seq); }

    public static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    public static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss"; such strings compare in time order. */
    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** A seed image by file name (img/NAME), as the URL the server serves it at. */
    public String img(String name) { return base + "files/img/" + name; }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String saveUpload(String ext, String type, byte[] bytes) {
        String name = newId() + ext;
        uploads.put(name, new Upload(type, bytes));
        return base + "files/up/" + name;
    }

    public User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (phone.equals(u.phone)) return u;
        return null;
    }

    public Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    public SmsCode smsCode(String phone, String purpose) {
        for (SmsCode c : smsCodes) if (c.phone.equals(phone) && c.purpose.equals(purpose)) return c;
        return null;
    }

    /** Metres between two "lng,lat" points; 0 when either has no fix ("0", "" or unparseable). */
    public static int distance(String a, String b) {
        try {
            String[] p = a.split(","), q = b.split(",");
            double lng1 = Math.toRadians(Double.parseDouble(p[0])), lat1 = Math.toRadians(Double.parseDouble(p[1]));
            double lng2 = Math.toRadians(Double.parseDouble(q[0])), lat2 = Math.toRadians(Double.parseDouble(q[1]));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
