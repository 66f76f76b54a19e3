/*
 * Keeps events, applications, albums and assistant messages in memory and answers the app's event
 * paths; the constructor registers each path on the StubServer, and a synchronized method of this
 * instance handles it. An event's detail path is registered only when the add path creates the
 * event. Passed applications count as members. Applying to an audited event, approving, refusing,
 * removing, cancelling and notifying add messages at the front of the list, and the message paths
 * read them by user and type. On those paths, types 1 and 3 are answered here and other types go
 * to any handler registered earlier; a type 1 or 3 delete runs both.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Events (活动): categories, creating and editing, the lists, the detail, applying and approving,
 * members, my events, the photo album and the activity messages the applications send.
 * Categories are content the app never creates: tests put them in through
 * POST /admin/events/category.
 */
public class Events {

    static final long DAY = 24L * 3600 * 1000;

    /** An event as the server keeps it. */
    public static class Event {
        public long id;
        public long ownerId;
        public int type;
        public String name, cover, intro;
        public long startTime, endTime, signUpStartTime, signUpEndTime, createTime;
        public String startHour, startMinute, endHour, endMinute;
        public boolean online, audit, asCycle, cancelled;
        public List<Integer> weekNums = new ArrayList<>();
        public double price;
        public String adcode, address, latitude, longitude;
        public Album album;
    }

    /** An application; once passed the applicant is a member. */
    public static class Apply {
        public long id, eventId, userId, time;
        public String info;
        public boolean pass;
    }

    public static class Album {
        public String password, pics = "";
        public long endDate;
        public final Set<Long> opened = new HashSet<>();
    }

    /** A message of the activity assistant: type 1 to applicants and members, 3 to organizers. */
    public static class Message {
        public long id, userId, activityId, createDate;
        public int type, status = 1;
        public String content;
    }

    private final StubServer server;
    public final Map<Long, Event> events = new LinkedHashMap<>();
    public final Map<Long, Apply> applies = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Map<String, Object>> categories = new ArrayList<>();
    private final Random random = new Random();

    public Events(StubServer server) {
        this.server = server;
        server.route("/admin/events/category", this::addCategory);
        server.route("/interest/activity/category/publish", req -> categories);
        server.route("/interest/activity/add", req -> save(req, false));
        server.route("/interest/activity/update", req -> save(req, true));
        server.route("/interest/activity/query/line/all", req -> list(req, req.qInt("type", 1), req.qInt("asSignUp", 0) == 1, "offlineActivityQuery"));
        server.route("/interest/activity/query/line/on", req -> list(req, 2, false, "onlineActivityQuery"));
        server.route("/interest/activity/query/line/off", req -> list(req, 3, false, "offlineActivityQuery"));
        server.route("/user/my/activity", this::mine);
        server.route("/interest/activity/del/my", this::deleteMine);
        server.route("/interest/activity/apply/add", this::apply);
        server.route("/interest/activity/apply", req -> people(req, false));
        server.route("/interest/activity/member/query", req -> people(req, true));
        server.route("/interest/activity/apply/agree", this::agree);
        server.route("/interest/activity/apply/del", req -> removeApplies(req, "ids", false));
        server.route("/interest/activity/member/del", req -> removeApplies(req, "ids", true));
        server.route("/interest/activity/cancel/my", this::leave);
        server.route("/interest/activity/cancel", this::cancel);
        server.route("/interest/activity/stopSign", this::stopSign);
        server.route("/interest/activity/all/chat", this::notifyMembers);
        server.route("/interest/activity/photoalbum/query/all", req -> albumBean(album(req.qLong("activityId"))));
        server.route("/interest/activity/photoalbum/add", req -> saveAlbum(req, true));
        server.route("/interest/activity/photoalbum/update", req -> saveAlbum(req, false));
        server.route("/interest/activity/photoalbum/check/password", this::checkPassword);
        // 活动助手的消息（类型 1、3）由这里答，别的类型交给先登记这些路径的区域（有的话）
        shared("/sport/system/message/all", this::messages);
        shared("/sport/system/message/message/status", this::messageStatus);
        shared("/sport/system/message/message/update", this::readMessages);
        shared("/sport/system/message/delete", this::deleteMessages);
    }

    // ---- admin ----

    /** {"name":..,"image":..} -> the new category's id */
    private synchronized Object addCategory(StubServer.Req req) {
        JsonObject body = req.json();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", categories.size() + 1);
        c.put("name", str(body, "name"));
        c.put("image", str(body, "image"));
        categories.add(c);
        return c.get("id");
    }

    // ---- create, edit ----

    private synchronized Object save(StubServer.Req req, boolean update) {
        Store.User user = req.user();
        JsonObject b = req.json();
        Event e;
        if (update) {
            e = event(b.has("id") ? b.get("id").getAsLong() : 0);
            if (e.ownerId != user.id) {
                throw new StubServer.Refusal("只有发起人可以修改活动");
            }
        } else {
            e = new Event();
        }
        String name = str(b, "name");
        String cover = str(b, "cover");
        String start = str(b, "startTime");
        boolean cycle = b.has("asCycle") && b.get("asCycle").getAsBoolean();
        boolean online = b.has("isOnline") && b.get("isOnline").getAsBoolean();
        JsonObject addr = b.has("activityAddress") && b.get("activityAddress").isJsonObject()
                ? b.getAsJsonObject("activityAddress") : new JsonObject();
        if (empty(name)) throw new StubServer.Refusal("请填写活动名称");
        if (empty(cover)) throw new StubServer.Refusal("请选择活动封面");
        if (empty(start)) throw new StubServer.Refusal("请选择活动开始时间");
        if (cycle && empty(str(b, "weekNums"))) throw new StubServer.Refusal("请选择活动周期");
        if (!online && empty(str(addr, "address"))) throw new StubServer.Refusal("请选择活动地址");
        long startTime = time(start);
        long endTime = empty(str(b, "endTime")) ? 0 : time(str(b, "endTime"));
        if (endTime != 0 && endTime < startTime) throw new StubServer.Refusal("结束时间要晚于开始时间");
        e.name = name;
        e.cover = cover;
        e.intro = str(b, "intro");
        e.type = b.has("activityType") ? b.get("activityType").getAsInt() : e.type;
        e.online = online;
        e.audit = b.has("audit") && b.get("audit").getAsBoolean();
        e.asCycle = cycle;
        e.startTime = startTime;
        e.endTime = endTime;
        e.signUpStartTime = empty(str(b, "signUpStartTime")) || str(b, "signUpStartTime").startsWith(":")
                ? System.currentTimeMillis() : time(str(b, "signUpStartTime"));
        // 没填报名截止时间时，报名到活动开始为止
        e.signUpEndTime = empty(str(b, "signUpEndTime")) ? (cycle ? endTime : startTime) : time(str(b, "signUpEndTime"));
        e.startHour = str(b, "startHour");
        e.startMinute = str(b, "startMinute");
        e.endHour = str(b, "endHour");
        e.endMinute = str(b, "endMinute");
        e.weekNums = new ArrayList<>();
        if (!empty(str(b, "weekNums"))) {
            for (String w : str(b, "weekNums").split(",")) {
                e.weekNums.add(Integer.parseInt(w.trim()));
            }
        }
        e.price = b.has("price") ? b.get("price").getAsDouble() : 0;
        e.adcode = str(addr, "adcode");
        e.address = str(addr, "address");
        e.latitude = str(addr, "latitude");
        e.longitude = str(addr, "longitude");
        if (!update) {
            e.id = server.store.nextId();
            e.ownerId = user.id;
            e.createTime = System.currentTimeMillis();
            events.put(e.id, e);
            long id = e.id;
            // 详情的路径带着活动 id
            server.route("/interest/activity/" + id, r -> detail(r, id));
        }
        return String.valueOf(e.id);
    }

    // ---- lists ----

    /** kind: 1 all, 2 online, 3 offline, 4 mine (organized or joined) */
    private synchronized Object list(StubServer.Req req, int kind, boolean signUpOpen, String sortName) {
        long userId = Long.parseLong(req.q("userId", "0"));
        long adcode = Long.parseLong(req.q("adcode", "0"));
        double lat = Double.parseDouble(req.q("lat", "0"));
        double lon = Double.parseDouble(req.q("lon", "0"));
        String sort = req.q(sortName, "");
        long now = System.currentTimeMillis();
        List<Event> found = new ArrayList<>();
        for (Event e : events.values()) {
            if (kind == 2 && !e.online || kind == 3 && e.online) continue;
            if (kind == 4 && e.ownerId != userId && !isMember(e, userId)) continue;
            if (signUpOpen && !signUpOpen(e, now)) continue;
            // 线下活动按所在城市（行政区码前四位）
            if (kind == 3 && adcode != 0 && !empty(e.adcode) && !e.adcode.startsWith(String.valueOf(adcode).substring(0, 4))) continue;
            found.add(e);
        }
        Comparator<Event> order = Comparator.comparingLong((Event e) -> e.createTime).reversed();
        if ("HOT".equals(sort) || "2".equals(sort)) {
            order = Comparator.comparingInt((Event e) -> members(e).size()).reversed().thenComparing(order);
        } else if ("NEARBY".equals(sort) || "3".equals(sort)) {
            order = Comparator.comparingLong((Event e) -> meter(e, lat, lon));
        }
        found.sort(order);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Event e : found) {
            out.add(item(e, lat, lon));
        }
        return req.page(out);
    }

    /** activityType 0 未开始, 1 进行中, 2 已结束 (取消的算结束) */
    private synchronized Object mine(StubServer.Req req) {
        Store.User user = req.user();
        int want = req.qInt("activityType", 0);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Event> all = new ArrayList<>(events.values());
        all.sort(Comparator.comparingLong((Event e) -> e.startTime).reversed());
        for (Event e : all) {
            if (e.ownerId != user.id && !isMember(e, user.id)) continue;
            int phase = e.cancelled || e.endTime != 0 && now > e.endTime ? 2 : now < e.startTime ? 0 : 1;
            if (phase == want) {
                out.add(item(e, 0, 0));
            }
        }
        return req.page(out);
    }

    /** 发起人删除的活动整个删掉；参加者删除的只是自己的报名 */
    private synchronized Object deleteMine(StubServer.Req req) {
        Store.User user = req.user();
        for (long id : ids(req, "ids")) {
            Event e = events.get(id);
            if (e == null) continue;
            if (e.ownerId == user.id) {
                events.remove(id);
                applies.values().removeIf(a -> a.eventId == id);
            } else {
                applies.values().removeIf(a -> a.eventId == id && a.userId == user.id);
            }
        }
        return "删除成功";
    }

    Map<String, Object> item(Event e, double lat, double lon) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("name", e.name);
        m.put("cover", e.cover);
        m.put("countOfActivityPerson", members(e).size());
        m.put("meter", meter(e, lat, lon));
        m.put("startTime", e.startTime);
        m.put("endTime", e.endTime);
        m.put("signUpStartTime", e.signUpStartTime);
        m.put("signUpEndTime", e.signUpEndTime);
        m.put("status", status(e));
        m.put("asCycle", e.asCycle);
        m.put("official", false);
        m.put("online", e.online);
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("name", userName(e.ownerId));
        m.put("userSimpleInfo", owner);
        if (!e.online) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("price", (int) e.price);
            info.put("activityAddress", address(e));
            m.put("notOnlineActivityInfoVO", info);
        }
        return m;
    }

    // ---- detail ----

    private synchronized Object detail(StubServer.Req req, long id) {
        Event e = event(id);
        Store.User user = req.userOrNull();
        long uid = user == null ? 0 : user.id;
        Apply mine = applyOf(e, uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("type", e.type);
        m.put("name", e.name);
        m.put("cover", e.cover);
        m.put("intro", e.intro);
        m.put("startTime", e.startTime);
        m.put("endTime", e.endTime);
        m.put("signUpStartTime", e.signUpStartTime);
        m.put("signUpEndTime", e.signUpEndTime);
        m.put("startHour", e.startHour);
        m.put("startMinute", e.startMinute);
        m.put("endHour", e.endHour);
        m.put("endMinute", e.endMinute);
        m.put("status", status(e));
        // 0 未报名，2 待审核，3 已参加
        m.put("statusNum", mine == null ? 0 : mine.pass ? 3 : 2);
        m.put("favoriteId", 0);
        m.put("owner", e.ownerId == uid);
        m.put("asCycle", e.asCycle);
        m.put("audit", e.audit);
        m.put("online", e.online);
        m.put("usedPassword", e.album != null && (e.ownerId == uid || e.album.opened.contains(uid)));
        m.put("weekNums", e.weekNums);
        List<Map<String, Object>> memberList = new ArrayList<>();
        for (Apply a : members(e)) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("headImg", headImg(a.userId));
            memberList.add(h);
        }
        m.put("memberList", memberList);
        Map<String, Object> owner = new LinkedHashMap<>();
        Store.User o = server.store.users.get(e.ownerId);
        owner.put("id", e.ownerId);
        owner.put("name", userName(e.ownerId));
        owner.put("headImg", headImg(e.ownerId));
        owner.put("phone", o == null ? null : o.phoneNumber);
        m.put("userSimpleInfo", owner);
        m.put("activityPhotoAalbum", albumBean(e.album));
        if (!e.online) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("price", (int) e.price);
            info.put("activityAddress", address(e));
            m.put("notOnlineActivityInfo", info);
        }
        return m;
    }

    // ---- applying, approving, members ----

    private synchronized Object apply(StubServer.Req req) {
        Store.User user = req.user();
        JsonObject b = req.json();
        Event e = event(b.has("activityId") ? b.get("activityId").getAsLong() : 0);
        long now = System.currentTimeMillis();
        if (e.ownerId == user.id) throw new StubServer.Refusal("不能报名自己发起的活动");
        if (applyOf(e, user.id) != null) throw new StubServer.Refusal("已经报过名了");
        if (e.cancelled) throw new StubServer.Refusal("活动已取消");
        if (!signUpOpen(e, now)) throw new StubServer.Refusal("不在报名时间内");
        Apply a = new Apply();
        a.id = server.store.nextId();
        a.eventId = e.id;
        a.userId = user.id;
        a.info = str(b, "applyInfo");
        a.time = now;
        // 不需要审核的活动报名即参加
        a.pass = !e.audit;
        applies.put(a.id, a);
        if (e.audit) {
            message(e.ownerId, 3, e, user.nickName + " 申请参加活动：" + (empty(a.info) ? "" : a.info));
        }
        return "报名成功";
    }

    /** members: passed applications only; else every application (the organizer's review list) */
    private synchronized Object people(StubServer.Req req, boolean members) {
        Event e = event(req.qLong("activityId"));
        String name = req.q("name", "");
        if (!members && e.ownerId != req.user().id) throw new StubServer.Refusal("只有发起人可以审核");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Apply a : applies.values()) {
            if (a.eventId != e.id || members && !a.pass) continue;
            if (!name.isEmpty() && !userName(a.userId).contains(name)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("pass", a.pass);
            m.put("applyInfo", a.info);
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", a.userId);
            u.put("name", userName(a.userId));
            u.put("headImg", headImg(a.userId));
            m.put("userSimpleInfo", u);
            out.add(m);
        }
        return req.page(out);
    }

    private synchronized Object agree(StubServer.Req req) {
        Store.User user = req.user();
        for (long id : ids(req, "applyId")) {
            Apply a = applies.get(id);
            if (a == null) throw new StubServer.Refusal("申请不存在");
            Event e = event(a.eventId);
            if (e.ownerId != user.id) throw new StubServer.Refusal("只有发起人可以审核");
            if (!a.pass) {
                a.pass = true;
                message(a.userId, 1, e, "您报名的活动已通过审核");
            }
        }
        return "审核通过";
    }

    /** 发起人拒绝申请或移除成员 */
    private synchronized Object removeApplies(StubServer.Req req, String name, boolean members) {
        Store.User user = req.user();
        for (long id : ids(req, name)) {
            Apply a = applies.get(id);
            if (a == null) continue;
            Event e = event(a.eventId);
            if (e.ownerId != user.id) throw new StubServer.Refusal("只有发起人可以操作");
            applies.remove(id);
            message(a.userId, 1, e, members ? "您已被移出活动" : "您报名的活动未通过审核");
        }
        return "操作成功";
    }

    /** 报名的人不参加了 */
    private synchronized Object leave(StubServer.Req req) {
        Store.User user = req.user();
        Event e = event(req.qLong("activityId"));
        Apply a = applyOf(e, user.id);
        if (a == null) throw new StubServer.Refusal("没有报名该活动");
        applies.remove(a.id);
        return "已取消参加";
    }

    private synchronized Object cancel(StubServer.Req req) {
        Event e = owned(req);
        long now = System.currentTimeMillis();
        e.cancelled = true;
        // 单次活动以结束时间记下取消的时刻（开始晚于结束即已取消）
        if (!e.asCycle) {
            e.endTime = now;
        }
        if (e.signUpEndTime > now) {
            e.signUpEndTime = now;
        }
        for (Apply a : members(e)) {
            message(a.userId, 1, e, "活动已取消");
        }
        return "活动已取消";
    }

    private synchronized Object stopSign(StubServer.Req req) {
        Event e = owned(req);
        e.signUpEndTime = System.currentTimeMillis() - 1;
        return "已停止报名";
    }

    private synchronized Object notifyMembers(StubServer.Req req) {
        Event e = owned(req);
        String chat = req.q("chat");
        for (Apply a : members(e)) {
            message(a.userId, 1, e, chat);
        }
        return "发送成功";
    }

    // ---- photo album ----

    private synchronized Object saveAlbum(StubServer.Req req, boolean create) {
        Store.User user = req.user();
        JsonObject b = req.json();
        Event e = event(b.has("activityId") ? b.get("activityId").getAsLong() : 0);
        if (e.ownerId != user.id && !isMember(e, user.id)) throw new StubServer.Refusal("只有活动成员可以上传相册");
        if (create && e.album != null) throw new StubServer.Refusal("相册已存在");
        String pics = str(b, "pics");
        if (e.album == null) {
            if (empty(pics)) throw new StubServer.Refusal("请上传图片");
            e.album = new Album();
            e.album.password = String.valueOf(1000 + random.nextInt(9000));
            // 相册只保存15天
            e.album.endDate = System.currentTimeMillis() + 15 * DAY;
        }
        e.album.pics = pics;
        return e.album.password;
    }

    private synchronized Object checkPassword(StubServer.Req req) {
        Store.User user = req.user();
        Album album = album(req.qLong("activityId"));
        if (!album.password.equals(req.q("password"))) throw new StubServer.Refusal("密码错误");
        album.opened.add(user.id);
        return "密码正确";
    }

    private Album album(long activityId) {
        Event e = event(activityId);
        if (e.album == null || System.currentTimeMillis() > e.album.endDate) throw new StubServer.Refusal("相册不存在");
        return e.album;
    }

    /** thumbnails: the file server keeps no smaller copies, so they are the pictures' own addresses */
    private static Map<String, Object> albumBean(Album a) {
        if (a == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("endDate", a.endDate);
        m.put("password", a.password);
        m.put("pics", a.pics);
        m.put("thumbnails", a.pics);
        return m;
    }

    // ---- messages of the activity assistant ----

    /**
     * Registers a message path: types 1 and 3 (and deleting, which goes by id) are answered here
     * and the others by the handler registered before, when there is one.
     */
    private void shared(String path, StubServer.Handler mine) {
        StubServer.Handler[] before = new StubServer.Handler[1];
        before[0] = server.route(path, req -> {
            int type = req.qInt("type", 1);
            if (type == 1 || type == 3 || before[0] == null) {
                Object answer = mine.handle(req);
                if (before[0] != null && path.endsWith("/delete")) {
                    return before[0].handle(req);
                }
                return answer;
            }
            return before[0].handle(req);
        });
    }

    private void message(long userId, int type, Event e, String content) {
        Message m = new Message();
        m.id = server.store.nextId();
        m.userId = userId;
        m.type = type;
        m.activityId = e.id;
        m.content = content;
        m.createDate = System.currentTimeMillis();
        messages.add(0, m);
    }

    private Object messages(StubServer.Req req) {
        return req.page(messagesOf(req.user().id, req.qInt("type", 1)));
    }

    /**
     * The user's messages of the type, newest first, as MessageDetailEntity reads them (the
     * messages area, which answers the other types of these paths, can take these from here).
     */
    public synchronized List<Map<String, Object>> messagesOf(long userId, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId != userId || m.type != type) continue;
            Event e = events.get(m.activityId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", m.id);
            d.put("systemType", type);
            d.put("messageContent", m.content);
            d.put("createDate", m.createDate);
            d.put("status", m.status);
            d.put("activityId", m.activityId);
            if (e != null) {
                d.put("name", e.name);
                d.put("cover", e.cover);
                d.put("activityName", e.name);
                d.put("startTime", e.startTime);
                d.put("endTime", e.endTime);
                d.put("signUpEndTime", e.signUpEndTime);
                d.put("asCycle", e.asCycle);
                d.put("countOfPart", members(e).size());
            }
            out.add(d);
        }
        return out;
    }

    /** the newest message of the type and whether any is unread */
    private synchronized Object messageStatus(StubServer.Req req) {
        Store.User user = req.user();
        int type = req.qInt("type", 1);
        Map<String, Object> d = new LinkedHashMap<>();
        int unread = 0;
        for (Message m : messages) {
            if (m.userId != user.id || m.type != type) continue;
            if (!d.containsKey("messageContent")) {
                d.put("messageContent", m.content);
                d.put("createDate", m.createDate);
            }
            unread += m.status;
        }
        d.put("status", unread);
        return d;
    }

    private synchronized Object readMessages(StubServer.Req req) {
        Store.User user = req.user();
        int type = req.qInt("type", 1);
        for (Message m : messages) {
            if (m.userId == user.id && m.type == type) m.status = 0;
        }
        return null;
    }

    /** idList is one string, a JSON array such as [1,2] */
    private synchronized Object deleteMessages(StubServer.Req req) {
        Store.User user = req.user();
        Set<Long> ids = new HashSet<>();
        for (String s : req.q("idList").replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!s.isEmpty()) ids.add(Long.parseLong(s));
        }
        messages.removeIf(m -> m.userId == user.id && ids.contains(m.id));
        return null;
    }

    // ---- helpers ----

    private Event event(long id) {
        Event e = events.get(id);
        if (e == null) throw new StubServer.Refusal("活动不存在");
        return e;
    }

    private Event owned(StubServer.Req req) {
        Event e = event(req.qLong("activityId"));
        if (e.ownerId != req.user().id) throw new StubServer.Refusal("只有发起人可以操作");
        return e;
    }

    private Apply applyOf(Event e, long userId) {
        for (Apply a : applies.values()) {
            if (a.eventId == e.id && a.userId == userId) return a;
        }
        return null;
    }

    private List<Apply> members(Event e) {
        List<Apply> out = new ArrayList<>();
        for (Apply a : applies.values()) {
            if (a.eventId == e.id && a.pass) out.add(a);
        }
        return out;
    }

    private boolean isMember(Event e, long userId) {
        Apply a = applyOf(e, userId);
        return a != null && a.pass;
    }

    private static boolean signUpOpen(Event e, long now) {
        if (e.cancelled) return false;
        if (e.asCycle) return e.endTime == 0 || now < e.endTime;
        return now >= e.signUpStartTime && now < e.signUpEndTime;
    }

    /** cycle events: 0 未开始, 1 进行中, 2 已结束, 3 已取消 */
    private static int status(Event e) {
        long now = System.currentTimeMillis();
        if (e.cancelled) return 3;
        if (now < e.startTime) return 0;
        if (e.endTime != 0 && now > e.endTime) return 2;
        return 1;
    }

    private static Map<String, Object> address(Event e) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("adcode", e.adcode);
        a.put("address", e.address);
        a.put("latitude", e.latitude);
        a.put("longitude", e.longitude);
        return a;
    }

    /** distance in metres from (lat, lon); 0 without a position on either side */
    private static long meter(Event e, double lat, double lon) {
        if (e.online || empty(e.latitude) || empty(e.longitude) || lat == 0 && lon == 0) return 0;
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(e.latitude));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(e.longitude) - lon);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private String userName(long id) {
        Store.User u = server.store.users.get(id);
        return u == null || u.nickName == null ? "" : u.nickName;
    }

    private String headImg(long id) {
        Store.User u = server.store.users.get(id);
        return u == null ? null : u.headImg;
    }

    /** ids given as name=1&name=2 (the app's varargs) or name=1,2 */
    private static List<Long> ids(StubServer.Req req, String name) {
        List<Long> out = new ArrayList<>();
        for (String p : req.q(name, "").split(",")) {
            if (!p.trim().isEmpty()) out.add(Long.parseLong(p.trim()));
        }
        return out;
    }

    /** "yyyy-MM-dd HH:mm:ss" as the app sends it */
    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.trim()).getTime();
        } catch (ParseException e) {
            throw new StubServer.Refusal("时间格式不对：" + s);
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
