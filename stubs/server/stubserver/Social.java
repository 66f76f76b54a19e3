package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Social paths (area A12): follows and fans, people nearby (by the positions the users' apps
 * posted), special care (applications, invitations, who I care for and who cares for me, their red
 * points), a user's home page counts, and the phone contacts matched with the server's users.
 * Everything here was posted through the app; lists, statuses and counts are computed from it.
 * <p>
 * Other areas reach the follows through server.social: follows(a, b), subscribeStatus(viewer, user),
 * follow(..) and unfollow(..).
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
    /** follower id -> ids of the users followed */
    final Map<Long, Set<Long>> follows = new LinkedHashMap<>();
    /** the last position each user's app posted: {lat, lon} */
    final Map<Long, double[]> positions = new LinkedHashMap<>();
    final Map<Long, Care> cares = new LinkedHashMap<>();

    Social(StubServer server) {
        this.server = server;
        this.store = server.store;

        // ---------------- 关注与粉丝 ----------------
        route("/user/user/subscriber/add", req -> {
            User me = req.user();
            long id = req.qLong("userId");
            if (id == me.id) {
                throw new Refusal("不能关注自己");
            }
            if (!store.users.containsKey(id)) {
                throw new Refusal("用户不存在");
            }
            follow(me.id, id);
            return subscribeStatus(me.id, id);
        });
        route("/user/user/subscriber/cancel", req -> {
            unfollow(req.user().id, req.qLong("userId"));
            return "success";
        });
        // a user's follows / fans, with how the viewer stands to each, filtered by name
        route("/user/user/subscriber", req -> {
            User me = req.user();
            return req.page(users(followed(req.qLong("userId")), me.id, req.q("keyword", "")));
        });
        route("/user/user/subscriber/fans", req -> {
            User me = req.user();
            return req.page(users(fans(req.qLong("userId")), me.id, req.q("keyword", "")));
        });
        // my follows (to apply for special care) and my fans (to invite)
        route("/user/user/subscriber/cu", req -> {
            User me = req.user();
            return req.page(users(followed(me.id), me.id, ""));
        });
        route("/user/user/subscriber/in", req -> {
            User me = req.user();
            return req.page(users(fans(me.id), me.id, ""));
        });

        // ---------------- 附近的人 ----------------
        // The app posts its position (RankingBean) and gets the other users whose apps posted one,
        // nearest first.
        route("/user/user/subscriber/nearby", req -> {
            User me = req.user();
            JsonObject b = req.json();
            double[] here = {num(b, "latitude"), num(b, "longitude")};
            positions.put(me.id, here);
            List<Long> ids = new ArrayList<>(positions.keySet());
            ids.remove(me.id);
            ids.removeIf(id -> !store.users.containsKey(id));
            ids.sort(Comparator.comparingLong(id -> meters(here, positions.get(id))));
            List<Object> out = new ArrayList<>();
            for (long id : ids) {
                User u = store.users.get(id);
                JsonObject info = new JsonObject();
                info.addProperty("id", u.id);
                info.addProperty("name", u.nickName);
                info.addProperty("headImg", u.headImg);
                info.addProperty("avatarBox", u.avatarBox);
                info.addProperty("subscribeStatus", subscribeStatus(me.id, u.id));
                JsonObject o = new JsonObject();
                o.addProperty("meter", meters(here, positions.get(id)));
                o.add("userSimpleInfo", info);
                out.add(o);
            }
            int size = Math.max(1, (int) num(b, "pageSize") == 0 ? 10 : (int) num(b, "pageSize"));
            int from = Math.min(out.size(), (Math.max(1, (int) num(b, "pageNum")) - 1) * size);
            return new StubServer.Page(new ArrayList<>(out.subList(from, Math.min(out.size(), from + size))), out.size());
        });
        route("/user/userRegInfo/uploadCurrentLocation", req -> {
            JsonObject b = req.json();
            positions.put(req.user().id, new double[]{num(b, "lat"), num(b, "lon")});
            return "success";
        });

        // ---------------- 主页 ----------------
        route("/user/user/interactions/obtainUserInfo", req -> {
            User viewer = req.userOrNull();
            User u = user(req.qLong("uid"));
            JsonObject o = u.toEntity();
            o.addProperty("subscribeStatus", viewer == null ? "" : subscribeStatus(viewer.id, u.id));
            return o;
        });
        route("/user/user/interactions/obtainUserInteractions", req -> {
            User u = user(req.qLong("uid"));
            JsonObject o = counts(u.id);
            o.addProperty("thumbsUpCount", 0);
            return o;
        });
        route("/user/user/home/4number", req -> {
            JsonObject o = counts(req.user().id);
            o.addProperty("actionCount", 0);
            return o;
        });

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
                    out.add(cared(store.users.get(c.cared)));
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

    /** True when a follows b. */
    public synchronized boolean follows(long a, long b) {
        return follows.getOrDefault(a, new HashSet<>()).contains(b);
    }

    public synchronized void follow(long follower, long followed) {
        follows.computeIfAbsent(follower, k -> new LinkedHashSet<>()).add(followed);
    }

    public synchronized void unfollow(long follower, long followed) {
        follows.getOrDefault(follower, new HashSet<>()).remove(followed);
    }

    /** How the viewer stands to the user: "SUBSCRIBE", "EACH_OTHER" or "" (not followed). */
    public synchronized String subscribeStatus(long viewer, long user) {
        if (!follows(viewer, user)) {
            return "";
        }
        return follows(user, viewer) ? "EACH_OTHER" : "SUBSCRIBE";
    }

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

    private List<Long> followed(long uid) {
        return new ArrayList<>(follows.getOrDefault(uid, new HashSet<>()));
    }

    private List<Long> fans(long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                out.add(e.getKey());
            }
        }
        return out;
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
        JsonObject o = new JsonObject();
        o.addProperty("subscriberCount", followed(uid).size());
        o.addProperty("fansCount", fans(uid).size());
        o.addProperty("specialCareCount", caring);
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
    private JsonObject cared(User u) {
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
        if (pulse == null) {
            o.addProperty("redContent", "今日还没有测量晨脉");
            o.addProperty("buttonContent", "提醒" + ta);
        } else if ("ANOMALOUS".equals(pulse.status)) {
            o.addProperty("redContent", "今日晨脉异常");
            o.addProperty("buttonContent", "关心" + ta);
        } else {
            o.addProperty("redContent", "");
            o.addProperty("buttonContent", "赞一赞");
        }
        o.addProperty("buttonType", 0);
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

    /** Distance in metres between two positions {lat, lon}. */
    static long meters(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
        double dLa = la2 - la1, dLo = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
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
