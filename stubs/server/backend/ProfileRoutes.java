// Stand-in for the app's backend: the profile and social routes (profile form, photos, avatar, nick, skills, background, fans and follows, message boards).
package backend;

import static backend.Api.done;
import static backend.Api.fail;
import static backend.Api.map;
import static backend.Api.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The profile form is Message_personalInfo / Message_Personal (new photos as image[i]) with
 * Message_delPersonalimage per removed photo. Fans and follows page by 10, newest first. A board
 * is the posts whose owner is the shown user; a post's replies are the first level, and their
 * replies the second (to_user = the one answered). A profile (Purse_showHomepage) carries its
 * board; a follow (Userinfo_followUser) leaves the followed user a "new fan" notice.
 */
final class ProfileRoutes {

    private static final int PAGE = 10;

    private ProfileRoutes() {}

    static void register(Api api) {
        api.object("Message_personalInfo", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> skills = new ArrayList<>();
            // the client keeps the skill's id in fid (GetSelectSkill.DataBean(fid, skill, logo))
            for (Store.Skill s : skills(r.store, u)) skills.add(map("fid", s.id, "skill", s.skill, "logo", s.logo));
            return ok(map("occupation", u.occupation, "age", u.age, "height", u.height, "constellatory", u.constellatory,
                    "sex", u.sex, "company", u.company, "obode", u.obode, "free", u.free, "jianjie", u.jianjie,
                    "images", u.images, "skill", skills));
        });
        api.object("Message_Personal", r -> {
            Store.User u = r.user();
            u.sex = r.get("sex");
            u.occupation = r.get("occupation");
            u.age = r.get("age");
            u.constellatory = r.get("constellatory");
            u.height = r.get("height");
            u.company = r.get("company");
            u.obode = r.get("obode");
            u.free = r.get("free");
            u.jianjie = r.get("jianjie");
            for (String part : new java.util.TreeSet<>(r.files.keySet()))
                if (part.startsWith("image[")) u.images.add(r.saveFile(part));
            return done();
        });
        api.object("Message_delPersonalimage", r -> {
            if (!r.user().images.remove(r.get("imageurl"))) throw fail("图片不存在");
            return done();
        });
        api.object("Message_confirmSkill", r -> {
            Store.User u = r.user();
            List<String> ids = new ArrayList<>();
            for (String id : r.get("skill_id").split(",")) {
                if (id.isEmpty() || ids.contains(id)) continue;
                if (skill(r.store, id) == null) throw fail("技能不存在");
                ids.add(id);
            }
            u.skills = ids;
            return done();
        });
        api.object("User_editUser", r -> {
            Store.User u = r.user();
            if (r.get("nick").trim().isEmpty()) throw fail("昵称不能为空");
            u.nick = r.get("nick");
            return done();
        });
        api.object("User_editUserImage", r -> {
            Store.User u = r.user();
            u.head_img = image(r);
            return done();
        });
        api.object("Purse_changeImage", r -> {
            Store.User u = r.user();
            u.background = image(r);
            return done();
        });

        api.list("Userinfo_getFensi", r -> {
            Store.User me = r.user();
            List<Store.User> fans = new ArrayList<>();
            for (Store.Follow f : r.store.follows) if (f.to.equals(me.id)) fans.add(r.store.user(f.from));
            return ok(people(r, fans, u -> follows(r.store, me.id, u.id)));
        });
        api.list("Userinfo_getFollow", r -> {
            Store.User me = r.user();
            List<Store.User> followed = new ArrayList<>();
            for (Store.Follow f : r.store.follows) if (f.from.equals(me.id)) followed.add(r.store.user(f.to));
            return ok(people(r, followed, u -> follows(r.store, u.id, me.id)));
        });

        api.list("Message_getMachineList", r -> ok(board(r.store, r.get("machine_user_id"))));
        api.object("Message_PublishMachine", r -> {
            Store.User u = r.user();
            if (r.store.user(r.get("machine_user_id")) == null) throw fail("用户不存在");
            if (r.get("content").trim().isEmpty()) throw fail("留言内容不能为空");
            Store.Post p = new Store.Post();
            p.id = r.store.newId();
            p.owner = r.get("machine_user_id");
            p.user_id = u.id;
            p.content = r.get("content");
            String image = r.saveFile("image");
            if (image != null) p.image = image;
            p.created_date = Store.now();
            r.store.posts.add(p);
            return done();
        });
        api.object("Message_PublishReply", r -> {
            Store.User u = r.user();
            if (r.get("reply_content").trim().isEmpty()) throw fail("评论内容不能为空");
            Store.Post p = post(r.store, r.get("mid"));
            if (p == null) throw fail("留言不存在");
            Store.Reply reply = new Store.Reply();
            reply.id = r.store.newId();
            reply.user_id = u.id;
            reply.content = r.get("reply_content");
            if (r.get("status").equals("2")) {
                Store.Reply comment = null;
                for (Store.Reply c : p.replies) if (c.id.equals(r.get("rid"))) comment = c;
                if (comment == null || r.store.user(r.get("machine_id")) == null) throw fail("评论不存在");
                reply.to_user = r.get("machine_id");
                comment.replies.add(reply);
            } else {
                p.replies.add(reply);
            }
            return done();
        });
        api.object("Message_delMachine", r -> {
            Store.User u = r.user();
            String id = r.get("del_id");
            if (r.get("status").equals("1")) {
                Store.Post p = post(r.store, id);
                if (p == null || !p.user_id.equals(u.id)) throw fail("留言不存在");
                r.store.posts.remove(p);
                return done();
            }
            for (Store.Post p : r.store.posts) {
                for (Store.Reply c : p.replies) {
                    if (c.id.equals(id) && c.user_id.equals(u.id)) {
                        p.replies.remove(c);
                        return done();
                    }
                    for (Store.Reply c2 : c.replies) {
                        if (c2.id.equals(id) && c2.user_id.equals(u.id)) {
                            c.replies.remove(c2);
                            return done();
                        }
                    }
                }
            }
            throw fail("评论不存在");
        });

        // ---- routes of the rent area that the profile jobs pass through
        api.object("Purse_showHomepage", r -> {
            Store.User me = r.viewer(), u = r.store.user(r.get("user_id"));
            if (u == null) throw fail("用户不存在");
            List<String> titles = new ArrayList<>();
            String price = "";
            for (Store.Offer o : r.store.offers) {
                if (!o.user.equals(u.id)) continue;
                titles.add(o.title);
                if (price.isEmpty()) price = o.price;
            }
            List<Map<String, Object>> skills = new ArrayList<>();
            for (Store.Skill s : skills(r.store, u)) skills.add(map("skill", s.skill, "logo", s.logo));
            return ok(map("u", u.id, "nick", u.nick, "head_img", u.head_img, "background", u.background, "sex", u.sex,
                    "age", u.age, "height", u.height, "price", price, "title", titles, "abstract", u.jianjie,
                    "obode", u.obode, "constellatory", u.constellatory,
                    "follow", me != null && follows(r.store, me.id, u.id) ? "1" : "2",
                    "images", u.images, "skill", skills, "machine", board(r.store, u.id)));
        });
        api.object("Userinfo_followUser", r -> {
            Store.User me = r.user(), to = r.store.user(r.get("follow_id"));
            if (to == null) throw fail("用户不存在");
            if (to == me) throw fail("不能关注自己");
            boolean following = follows(r.store, me.id, to.id);
            if (r.get("type").equals("1") && !following) {
                Store.Follow f = new Store.Follow();
                f.from = me.id;
                f.to = to.id;
                r.store.follows.add(f);
                Store.Notice n = new Store.Notice();
                n.id = r.store.newId();
                n.user = to.id;
                n.category = "11";
                n.content = me.nick + " 关注了你";
                n.create_date = Store.now();
                r.store.notices.add(n);
            } else if (r.get("type").equals("2") && following) {
                r.store.follows.removeIf(f -> f.from.equals(me.id) && f.to.equals(to.id));
            }
            return ok(null);
        });
    }

    private static String image(Api.Req r) {
        String url = r.saveFile("image");
        if (url == null) throw fail("请选择图片");
        return url;
    }

    private static boolean follows(Store store, String from, String to) {
        for (Store.Follow f : store.follows) if (f.from.equals(from) && f.to.equals(to)) return true;
        return false;
    }

    private static Store.Skill skill(Store store, String id) {
        for (Store.Skill s : store.skills) if (s.id.equals(id)) return s;
        return null;
    }

    private static List<Store.Skill> skills(Store store, Store.User u) {
        List<Store.Skill> out = new ArrayList<>();
        for (String id : u.skills) if (skill(store, id) != null) out.add(skill(store, id));
        return out;
    }

    private static Store.Post post(Store store, String id) {
        for (Store.Post p : store.posts) if (p.id.equals(id)) return p;
        return null;
    }

    /** One page (10 rows, newest edge first) of fans or follows; eachOther says whether the edge runs both ways. */
    private static List<Map<String, Object>> people(Api.Req r, List<Store.User> users, java.util.function.Predicate<Store.User> eachOther) {
        List<Store.User> newest = new ArrayList<>(users);
        Collections.reverse(newest);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : Api.page(newest, r.get("page"), PAGE)) {
            out.add(map("id", u.id, "nick", u.nick, "head_img", u.head_img, "abstract", u.jianjie,
                    "each_other", eachOther.test(u) ? "1" : "0"));
        }
        return out;
    }

    /** The posts on owner's board, newest first, in Message_getMachineList's shape. */
    private static List<Map<String, Object>> board(Store store, String owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Post p : store.posts) {
            if (!p.owner.equals(owner)) continue;
            Store.User author = store.user(p.user_id);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Store.Reply c : p.replies) {
                List<Map<String, Object>> level2 = new ArrayList<>();
                for (Store.Reply c2 : c.replies)
                    level2.add(map("id", c2.id, "rid", c.id, "reply_id", c2.user_id, "reply_nick", nick(store, c2.user_id),
                            "machine_id", c2.to_user, "machine_nick", nick(store, c2.to_user), "reply_content", c2.content));
                replies.add(map("id", c.id, "rid", "0", "reply_id", c.user_id, "reply_nick", nick(store, c.user_id),
                        "reply_content", c.content, "reply_level2", level2));
            }
            out.add(map("id", p.id, "user_id", p.user_id, "user_nick", nick(store, p.user_id),
                    "head_img", author == null ? "" : author.head_img, "content", p.content, "created_date", p.created_date,
                    "machine_images", p.image, "reply", replies));
        }
        out.sort((a, b) -> ((String) b.get("created_date")).compareTo((String) a.get("created_date")));
        return out;
    }

    private static String nick(Store store, String id) {
        Store.User u = store.user(id);
        return u == null ? "" : u.nick;
    }
}
