package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Social paths (area A12): special care (applications, invitations, who I care for and who cares
 * for me, their red points), a user's home page (profile, counts, posts), my follows and fans to
 * choose from, and the phone contacts matched with the server's users. Everything here was posted
 * through the app (the row buttons' messages too: /user/user/subscriber/click); lists, statuses
 * and counts are computed from it.
 * <p>
 * The follow relation is the circle area's (server.circle: the paths /user/user/subscriber/add,
 * cancel, the follows and fans lists, and follows(a, b), subscribeStatus(viewer, user)); people
 * nearby and the positions the apps post are the sport area's (server.sport). The posts of a home
 * page are the circle's square posts and forwards. Other areas reach special care through
 * server.social: cares(carer, cared).
 */
public class Social {

    /** A special care: carer cares for cared, once the other side passed the application or invitation. */
    static class Care {
        long id, carer, cared;
        /** APPLY: the carer asked; INVITE: the cared user asked. */
        String kind;
        String content;
        /** 0 waiting, 1 passed, 2 refused */
        int state;
        /** seen on the mine tab (its red point), seen on its tab of the special care screen */
        boolean seenTop, seenTab;
    }

    static final String APPLY = "APPLY";
    static final String INVITE = "INVITE";

    final StubServer server;
    final Store store;
    final Map<Long, Care> cares = new LinkedHashMap<>();
    /**
     * "carer cared" -> what the carer's row button last sent the cared user: {type (1 remind,
     * 2 praise, 3 care), buttonStatus, the day (Health's midnight)}
     */
    final Map<String, long[]> clicks = new LinkedHashMap<>();

    Social(StubServer server) {
        this.server = server;
        this.store = server.store;

        // ---------------- 关注与粉丝 ----------------
        // my follows (to apply for special care) and my fans (to invite)
        route("/user/user/subscriber/cu", req -> {
            User me = req.user();
            return req.page(users(followed(me.id), me.id, ""));
        });
        route("/user/user/subscriber/in", req -> {
            User me = req.user();
            return req.page(users(fans(me.id), me.id, ""));
        });

        // ---------------- 主页 ----------------
        route("/user/user/interactions/obtainUserInfo", req -> {
            User viewer = req.userOrNull();
            User u = user(req.qLong("uid"));
            JsonObject o = u.toEntity();
            o.addProperty("subscribeStatus", viewer == null ? "" : subscribeStatus(viewer.id, u.id));
            return o;
        });
        route("/user/user/interactions/obtainUserInteractions", req -> counts(user(req.qLong("uid")).id));
        // my four numbers are the mine area's (server.mine, constructed before this class), with
        // the special care counted here
        StubServer.Handler mine = server.route("/user/user/home/4number", null);
        route("/user/user/home/4number", req -> {
            JsonObject o = (JsonObject) mine.handle(req);
            o.add("specialCareCount", counts(req.user().id).get("specialCareCount"));
            return o;
        });
        // a user's posts (the circle's square posts and forwards), newest first
        route("/square/sbjpost/post-list/my", req -> req.page(posts(req.qLong("userId"), req.userOrNull())));

        // ---------------- 特别关心 ----------------
        route("/user/user/special/care/apply", req -> {
            User me = req.user();
            JsonObject b = req.json();
            return ask(me.id, (long) num(b, "specialCareId"), APPLY, str(b, "content"));
        });
        route("/user/user/special/care/invite", req -> {
            User me = req.user();
            JsonObject b = req.json();
            return ask((long) num(b, "inviteUserId"), me.id, INVITE, str(b, "content"));
        });
        // applications to care for me / invitations to care for someone, not yet answered
        route("/user/user/special/care/apply/pass/not", req -> req.page(waiting(req.user().id, APPLY)));
        route("/user/user/special/care/invite/pass/not", req -> req.page(waiting(req.user().id, INVITE)));
        route("/user/user/special/care/apply/verify", req -> answer(req, APPLY));
        route("/user/user/special/care/invite/verify", req -> answer(req, INVITE));
        route("/user/user/subscriber/im/care", req -> {
            User me = req.user();
            List<Object> out = new ArrayList<>();
            for (Care c : cares.values()) {
                if (c.state == 1 && c.carer == me.id && store.users.containsKey(c.cared)) {
                    out.add(cared(me.id, store.users.get(c.cared)));
                }
            }
            return req.page(out);
        });
        route("/user/user/subscriber/care/me", req -> {
            User me = req.user();
            List<Object> out = new ArrayList<>();
            for (Care c : cares.values()) {
                if (c.state == 1 && c.cared == me.id && store.users.containsKey(c.carer)) {
                    out.add(store.users.get(c.carer).toEntity());
                }
            }
            return req.page(out);
        });
        // a message was sent from the row's button (EditMsgActivity): the button shows buttonStatus
        // (1 done) for the rest of the day while it offers the same type
        route("/user/user/subscriber/click", req -> {
            User me = req.user();
            long cared = user(req.qLong("subId")).id;
            clicks.put(me.id + " " + cared, new long[]{req.qInt("type", 0), req.qInt("buttonStatus", 0), server.health.today()});
            return "success";
        });
        // the user no longer cares for me / I no longer care for the user
        route("/user/user/subscriber/cancel/care", req -> endCare(req.qLong("userId"), req.user().id));
        route("/user/user/subscriber/cancel/care/other", req -> endCare(req.user().id, req.qLong("userId")));
        // red points: the mine tab's (applications and invitations not yet seen there) and the two
        // tabs' of the special care screen (1 invitations, 2 applications)
        route("/sport/system/message/sub/notread", req -> redPoints(req.user().id)[0]);
        route("/sport/system/message/sub/update", req -> {
            long me = req.user().id;
            for (Care c : cares.values()) {
                if (toMe(c, me)) {
                    c.seenTop = true;
                }
            }
            return "success";
        });
        route("/sport/system/message/sub/second/notread", req -> {
            int[] points = redPoints(req.user().id);
            JsonObject o = new JsonObject();
            o.addProperty("invite", points[1]);
            o.addProperty("apply", points[2]);
            return o;
        });
        route("/sport/system/message/sub/second/update", req -> {
            long me = req.user().id;
            String kind = req.qInt("type", 0) == 1 ? INVITE : APPLY;
            for (Care c : cares.values()) {
                if (toMe(c, me) && kind.equals(c.kind)) {
                    c.seenTab = true;
                }
            }
            return "success";
        });

        // ---------------- 通讯录 ----------------
        // The phones of the contacts on the user's phone; answers the users registered with them:
        // to follow (with how I stand to them), to apply for care (care: I care for them), to
        // invite (care: they care for me).
        route("/user/userRegInfo/find/subscriber/phone/list", req -> contacts(req, "FOLLOW"));
        route("/user/userRegInfo/invite/regUser/phone/list", req -> contacts(req, "CARE"));
        route("/user/userRegInfo/find/regUser/phone/list", req -> contacts(req, "CARED"));
    }

    /** Handlers of this class run one at a time. */
    private void route(String path, StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (Social.this) {
                return handler.handle(req);
            }
        });
    }

    // ---------------- 给其他区域用 ----------------

    /** Whether carer specially cares for cared. */
    public synchronized boolean cares(long carer, long cared) {
        for (Care c : cares.values()) {
            if (c.state == 1 && c.carer == carer && c.cared == cared) {
                return true;
            }
        }
        return false;
    }

    /** The user's red points of special care: the mine tab's, the invitations' tab, the applications' tab. */
    public synchronized int[] redPoints(long uid) {
        int top = 0;
        for (Care c : cares.values()) {
            if (toMe(c, uid) && !c.seenTop) {
                top++;
            }
        }
        return new int[]{top, unseen(uid, INVITE), unseen(uid, APPLY)};
    }

    // ---------------- 内部 ----------------

    private String subscribeStatus(long viewer, long user) {
        return server.circle.subscribeStatus(viewer, user);
    }

    private boolean follows(long a, long b) {
        return server.circle.follows(a, b);
    }

    private List<Long> followed(long uid) {
        synchronized (server.circle) {
            return new ArrayList<>(server.circle.follows.getOrDefault(uid, new HashSet<>()));
        }
    }

    private List<Long> fans(long uid) {
        List<Long> out = new ArrayList<>();
        synchronized (server.circle) {
            for (Map.Entry<Long, Set<Long>> e : server.circle.follows.entrySet()) {
                if (e.getValue().contains(uid)) {
                    out.add(e.getKey());
                }
            }
        }
        return out;
    }

    /** The user's square posts and forwards as the circle shows them to the viewer, newest first. */
    private List<Object> posts(long uid, User viewer) {
        Circle circle = server.circle;
        synchronized (circle) {
            List<Object[]> rows = new ArrayList<>();
            for (Circle.SquarePost p : circle.squarePosts.values()) {
                if (p.userId == uid) {
                    rows.add(new Object[]{p.id, p, null});
                }
            }
            for (Circle.Transmit t : circle.transmits.values()) {
                if (t.userId == uid && circle.squarePosts.containsKey(t.postId)) {
                    rows.add(new Object[]{t.id, circle.squarePosts.get(t.postId), t});
                }
            }
            rows.sort(Comparator.comparingLong((Object[] r) -> (Long) r[0]).reversed());
            List<Object> out = new ArrayList<>();
            for (Object[] r : rows) {
                out.add(circle.squareEntity((Circle.SquarePost) r[1], (Circle.Transmit) r[2], viewer));
            }
            return out;
        }
    }

    /** The users as UserEntity with how the viewer stands to each, those whose name has the keyword. */
    private List<Object> users(List<Long> ids, long viewer, String keyword) {
        List<Object> out = new ArrayList<>();
        for (long id : ids) {
            User u = store.users.get(id);
            if (u != null && (keyword.isEmpty() || u.nickName != null && u.nickName.contains(keyword))) {
                JsonObject o = u.toEntity();
                o.addProperty("subscribeStatus", subscribeStatus(viewer, id));
                out.add(o);
            }
        }
        return out;
    }

    private User user(long id) {
        User u = store.users.get(id);
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        return u;
    }

    private JsonObject counts(long uid) {
        int caring = 0;
        for (Care c : cares.values()) {
            if (c.state == 1 && c.carer == uid) {
                caring++;
            }
        }
        int likes = 0;
        synchronized (server.circle) {
            for (Circle.SquarePost p : server.circle.squarePosts.values()) {
                likes += p.userId == uid ? server.circle.likes("SUBJECT_POST", p.id) : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("subscriberCount", followed(uid).size());
        o.addProperty("fansCount", fans(uid).size());
        o.addProperty("specialCareCount", caring);
        o.addProperty("thumbsUpCount", likes);
        return o;
    }

    /** A new application (the carer asks) or invitation (the cared user asks). */
    private Object ask(long carer, long cared, String kind, String content) {
        if (carer == cared) {
            throw new Refusal("不能特别关心自己");
        }
        user(carer);
        user(cared);
        if (cares(carer, cared)) {
            throw new Refusal(APPLY.equals(kind) ? "您已经特别关心ta了" : "ta已经特别关心您了");
        }
        for (Care c : cares.values()) {
            if (c.state == 0 && c.carer == carer && c.cared == cared && kind.equals(c.kind)) {
                throw new Refusal("已发送过申请，请等待对方通过");
            }
        }
        Care c = new Care();
        c.id = store.nextId();
        c.carer = carer;
        c.cared = cared;
        c.kind = kind;
        c.content = content;
        cares.put(c.id, c);
        return "success";
    }

    /** Whether the care waits for an answer from me (an application to care for me, an invitation to me). */
    private static boolean toMe(Care c, long me) {
        return c.state == 0 && (APPLY.equals(c.kind) ? c.cared == me : c.carer == me);
    }

    private List<Object> waiting(long me, String kind) {
        List<Object> out = new ArrayList<>();
        for (Care c : cares.values()) {
            if (toMe(c, me) && kind.equals(c.kind)) {
                User from = store.users.get(APPLY.equals(kind) ? c.carer : c.cared);
                JsonObject info = new JsonObject();
                info.addProperty("id", from.id);
                info.addProperty("name", from.nickName);
                info.addProperty("headImg", from.headImg);
                info.addProperty("avatarBox", from.avatarBox);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("content", c.content);
                o.add("userSimpleInfo", info);
                out.add(o);
            }
        }
        return out;
    }

    private int unseen(long me, String kind) {
        int n = 0;
        for (Care c : cares.values()) {
            if (toMe(c, me) && kind.equals(c.kind) && !c.seenTab) {
                n++;
            }
        }
        return n;
    }

    /** Passes or refuses an application or invitation waiting for the user. */
    private Object answer(Req req, String kind) {
        long me = req.user().id;
        JsonObject b = req.json();
        Care c = cares.get((long) num(b, "id"));
        if (c == null || !kind.equals(c.kind) || !toMe(c, me)) {
            throw new Refusal("申请不存在或已处理");
        }
        boolean pass = b.has("pass") && b.get("pass").getAsBoolean();
        // passed once: a second pass for the same two users adds no second care
        c.state = pass && !cares(c.carer, c.cared) ? 1 : 2;
        return "success";
    }

    private Object endCare(long carer, long cared) {
        if (!cares.values().removeIf(c -> c.state == 1 && c.carer == carer && c.cared == cared)) {
            throw new Refusal("没有特别关心");
        }
        return "success";
    }

    /** A user I care for as ICareEntity: today's morning pulse and what the row's button offers. */
    private JsonObject cared(long carer, User u) {
        Health.Pulse pulse = server.health.todayPulseOf(u.id);
        String ta = "女".equals(u.gender) ? "她" : "他";
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("name", u.nickName);
        info.addProperty("headImg", u.headImg);
        info.addProperty("avatarBox", u.avatarBox);
        JsonObject o = new JsonObject();
        o.add("userSimpleInfo", info);
        o.addProperty("hasNewBodyData", pulse != null || server.health.lastBlood(u.id) != null
                && server.health.lastBlood(u.id).createDate >= System.currentTimeMillis() - Health.DAY);
        o.addProperty("morningPulse", pulse == null ? 0 : pulse.countOfMinute);
        o.addProperty("pulseStatus", pulse == null ? "NO_TODAY_DATA" : pulse.status);
        int type;
        if (pulse == null) {
            type = 1;
            o.addProperty("redContent", "今日还没有测量晨脉");
            o.addProperty("buttonContent", "提醒" + ta);
        } else if ("ANOMALOUS".equals(pulse.status)) {
            type = 3;
            o.addProperty("redContent", "今日晨脉异常");
            o.addProperty("buttonContent", "关心" + ta);
        } else {
            type = 2;
            o.addProperty("redContent", "");
            o.addProperty("buttonContent", "赞一赞");
        }
        long[] click = clicks.get(carer + " " + u.id);
        o.addProperty("buttonType", click != null && click[0] == type && click[2] == server.health.today() ? click[1] : 0);
        return o;
    }

    private Object contacts(Req req, String purpose) {
        User me = req.user();
        JsonElement list = req.json().get("phoneList");
        Set<String> phones = new HashSet<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : (JsonArray) list) {
                phones.add(e.getAsString());
            }
        }
        List<Object> out = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.phoneNumber == null || !phones.contains(u.phoneNumber)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("name", u.nickName);
            o.addProperty("headImg", u.headImg);
            o.addProperty("gender", u.gender);
            o.addProperty("phoneNumber", u.phoneNumber);
            o.addProperty("stringId", u.stringId);
            o.addProperty("subscribeStatus", subscribeStatus(me.id, u.id));
            o.addProperty("care", "FOLLOW".equals(purpose) ? follows(me.id, u.id)
                    : "CARE".equals(purpose) ? cares(me.id, u.id) : cares(u.id, me.id));
            out.add(o);
        }
        return out;
    }

    private static double num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
