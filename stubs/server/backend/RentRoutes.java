// Stand-in for the app's backend: the rent routes (people lists and search, profiles, follows, skills, tags, needs).
package backend;

import static backend.Api.done;
import static backend.Api.fail;
import static backend.Api.map;
import static backend.Api.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Lists answer pages of 10 (Purse_showOrder type 1: 20). Distances are metres between the caller's
 * "lng,lat" and the need's or person's coordinate (0 without a fix). A person's title and price are those of their first rent offer. Needs: published by
 * Purse_ordinaryLease, accepted by Newindex_interested, deleted by Userinfo_delete.
 */
final class RentRoutes {

    private RentRoutes() {}

    static void register(Api api) {
        api.list("Purse_showLease", r -> {
            List<Store.Need> needs = new ArrayList<>(r.store.needs);
            Collections.reverse(needs);
            return ok(page(r, needs, 10, n -> {
                Store.User u = r.store.user(n.user);
                return map("oid", n.oid, "u", n.user, "head_img", u.head_img, "nick", u.nick, "sex", u.sex,
                        "content", n.content, "price", String.valueOf(n.price),
                        "distance", Store.distance(r.get("coordinate"), n.coordinate));
            }));
        });
        api.object("Newindex_showHuman", r -> {
            List<Store.User> popular = new ArrayList<>(r.store.users);
            popular.sort(Comparator.comparingInt((Store.User u) -> -fans(r.store, u.id)));
            List<Map<String, Object>> human = new ArrayList<>();
            for (Store.User u : popular.subList(0, Math.min(3, popular.size())))
                human.add(map("u", u.id, "head_img", u.head_img, "nick", u.nick));
            popular.removeIf(u -> offer(r.store, u.id) == null);
            return ok(map("access", page(r, popular, 10, u -> person(r.store, u, "u")), "human", human));
        });
        api.list("Purse_searchSkill", r -> {
            List<Store.User> found = new ArrayList<>();
            for (Store.User u : r.store.users) if (u.skills.contains(r.get("skill_id"))) found.add(u);
            return ok(page(r, found, 10, u -> {
                Map<String, Object> m = person(r.store, u, "id");
                m.put("distance", Store.distance(r.get("coordinate"), u.coordinate));
                return m;
            }));
        });
        api.list("Message_selectSkill", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String fid : Arrays.asList("1", "2", "3", "4"))
                for (Store.Skill s : r.store.skills)
                    if (s.fid.equals(fid) && (r.get("skill").equals("0") || r.get("skill").equals(fid)))
                        out.add(map("id", s.id, "fid", s.fid, "skill", s.skill, "logo", s.logo));
            return ok(out);
        });
        api.list("Newindex_changeLable", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Label l : r.store.labels) if (l.fid.equals(r.get("fid"))) out.add(map("lable", l.lable));
            return ok(out);
        });
        api.list("Newindex_lableList", r -> {
            List<String> tags = Arrays.asList(r.get("lable").split(","));
            List<Store.User> found = new ArrayList<>();
            for (Store.User u : r.store.users) {
                List<String> has = skillNames(r.store, u);
                for (Store.Offer o : r.store.offers) if (o.user.equals(u.id)) has.add(o.title);
                if (has.stream().anyMatch(tags::contains)) found.add(u);
            }
            return ok(page(r, found, 10, u -> person(r.store, u, "u")));
        });

        api.object("Message_getLease", r -> {
            r.user();
            List<Map<String, Object>> skill = new ArrayList<>();
            for (Store.Offer o : r.store.offers)
                if (o.user.equals(r.get("user_id"))) skill.add(map("title", o.title, "price", o.price));
            return ok(map("skill", skill));
        });

        api.object("Purse_ordinaryLease", r -> {
            Store.User me = r.user();
            Store.Need n = new Store.Need();
            n.content = r.get("content").trim();
            n.description = r.get("description").trim();
            if (n.content.isEmpty() || n.description.isEmpty()) throw fail("请填写需求内容");
            try {
                n.price = Integer.parseInt(r.get("price"));
                n.duration = Integer.parseInt(r.get("duration"));
            } catch (NumberFormatException e) {
                throw fail("金额或时长有误");
            }
            if (n.price < 20) throw fail("出租金额不能低于20元");
            if (n.duration < 1) throw fail("请选择时长");
            n.oid = r.store.newId();
            n.user = me.id;
            n.meeting = r.get("meeting");
            n.address = r.get("address");
            n.coordinate = r.get("coordinate");
            n.meet_status = r.get("meet_status");
            if (!r.get("lable").isEmpty()) n.lable.addAll(Arrays.asList(r.get("lable").split(",")));
            n.create_time = Store.now();
            for (int i = 0; i < 6; i++) {
                String url = r.saveFile("image[" + i + "]");
                if (url != null) n.images.add(url);
            }
            r.store.needs.add(n);
            return done();
        });
        api.object("Purse_showInfo", r -> {
            Store.Need n = need(r);
            Store.User u = r.store.user(n.user);
            Map<String, Object> m = needInfo(r.store, n);
            m.put("head_img", u.head_img);
            m.put("nick", u.nick);
            m.put("age", u.age);
            m.put("sex", u.sex);
            return ok(m);
        });
        api.object("Newindex_onclickShow", r -> ok(needInfo(r.store, need(r))));
        api.object("Newindex_interested", r -> {
            Store.User me = r.user();
            Store.Need n = need(r);
            if (n.user.equals(me.id)) throw fail("无法感兴趣自己发布的需求");
            if (!n.interested.contains(me.id)) n.interested.add(me.id);
            return done();
        });
        api.list("Purse_showOrder", r -> {
            Store.User me = r.user();
            if (r.get("type").equals("1")) {
                List<Store.Offer> mine = new ArrayList<>();
                for (Store.Offer o : r.store.offers) if (o.user.equals(me.id)) mine.add(o);
                return ok(page(r, mine, 20, o -> map("oid", o.oid, "title", o.title, "price", o.price, "address", o.address)));
            }
            List<Store.Need> mine = new ArrayList<>();
            for (int i = r.store.needs.size() - 1; i >= 0; i--)
                if (r.store.needs.get(i).user.equals(me.id)) mine.add(r.store.needs.get(i));
            return ok(page(r, mine, 10, n -> map("oid", n.oid, "content", n.content, "description", n.description,
                    "count", n.interested.isEmpty() ? "" : String.valueOf(n.interested.size()))));
        });
        api.object("Userinfo_delete", r -> {
            Store.User me = r.user();
            boolean gone = r.get("type").equals("1")
                    ? r.store.offers.removeIf(o -> o.oid.equals(r.get("oid")) && o.user.equals(me.id))
                    : r.store.needs.removeIf(n -> n.oid.equals(r.get("oid")) && n.user.equals(me.id));
            if (!gone) throw fail("记录不存在");
            return done();
        });
    }

    /** Rows of page r.get("page") (from 1), size rows each. */
    private static <T> List<Map<String, Object>> page(Api.Req r, List<T> all, int size, Function<T, Map<String, Object>> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (T t : Api.page(all, r.get("page"), size)) out.add(row.apply(t));
        return out;
    }

    /** A person row: id under idKey, head_img, nick, and the title and price of their first offer. */
    private static Map<String, Object> person(Store store, Store.User u, String idKey) {
        Store.Offer o = offer(store, u.id);
        return map(idKey, u.id, "head_img", u.head_img, "nick", u.nick,
                "title", o == null ? "" : o.title, "price", o == null ? "" : o.price);
    }

    private static Store.Offer offer(Store store, String user) {
        for (Store.Offer o : store.offers) if (o.user.equals(user)) return o;
        return null;
    }

    private static List<String> skillNames(Store store, Store.User u) {
        List<String> names = new ArrayList<>();
        for (Store.Skill s : store.skills) if (u.skills.contains(s.id)) names.add(s.skill);
        return names;
    }


    private static int fans(Store store, String user) {
        int n = 0;
        for (Store.Follow f : store.follows) if (f.to.equals(user)) n++;
        return n;
    }

    private static Store.Need need(Api.Req r) {
        for (Store.Need n : r.store.needs) if (n.oid.equals(r.get("oid"))) return n;
        throw fail("需求不存在");
    }

    /** A need as Newindex_onclickShow answers it; Purse_showInfo adds the publisher. */
    private static Map<String, Object> needInfo(Store store, Store.Need n) {
        List<Map<String, Object>> interested = new ArrayList<>();
        for (String id : n.interested) {
            Store.User u = store.user(id);
            if (u != null) interested.add(map("id", u.id, "head_img", u.head_img));
        }
        return map("oid", n.oid, "user_id", n.user, "content", n.content, "description", n.description,
                "price", String.valueOf(n.price), "duration", String.valueOf(n.duration), "meeting", n.meeting,
                "address", n.address, "coordinate", n.coordinate, "create_time", n.create_time, "free", n.free,
                "meet_status", n.meet_status, "lable", n.lable, "image", n.images, "interested", interested);
    }
}
