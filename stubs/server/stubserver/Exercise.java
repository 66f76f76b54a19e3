package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Exercise and plan paths (area A10): the training categories (three levels) and their classes,
 * a user's training records (my exercise), the abort reasons, and the exercise plans a user joins,
 * starts, signs day by day, ends and restarts.
 * <p>
 * Categories, classes, their video files and the plans are content the app never creates: tests
 * put them in with the admin paths below (POST /admin/exercise/...). Everything else is what the
 * app posted: records, times, aborts, members, finished plan items and signs; statuses, days,
 * counts, ranks and rates are computed from them.
 * <p>
 * These are the one store of plans and of sport categories: the home tab lists the plans and the
 * level-1 categories, and its banners name the plans. A level-1 or level-2 category put in without
 * an image gets a solid picture from the home area.
 */
public class Exercise {

    private final StubServer server;
    /** days added to the server's clock (a test signs plans on earlier days with a negative one) */
    int dayOffset;

    /** categories: level 1 has no parent, level 2 a level-1 parent, level 3 a level-2 parent */
    final List<JsonObject> categories = new ArrayList<>();
    final Map<Long, JsonObject> classes = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<JsonObject> plans = new ArrayList<>();
    /** tips shown while a class downloads (articles of type CLASS_LOADING): content, author */
    final List<JsonObject> tips = new ArrayList<>();
    /**
     * walk classes a walk plan's indoor item offers: videoList and tutorialList (class ids); and
     * categories, the walk screen's categories (level-2 ids: its "more" opens the sport screen on one)
     */
    final JsonObject walkClasses = new JsonObject();

    /** a user's training of a class: my exercise lists these */
    public static class Training {
        public long userId;
        public long classId;
        public long updated;
        /** seconds of the class's actions the app reported */
        public int seconds;
        /** abort reasons the user gave */
        public final List<String> aborts = new ArrayList<>();
        /** what the user ticked on the 反馈 sheet at the class's end */
        public final List<String> feedback = new ArrayList<>();
    }

    /** a user in a plan; a restart begins a new round from that day */
    public static class Member {
        public long userId;
        public long planId;
        /** 0 joined, 1 started, 2 ended with every day signed, 3 ended by the user, 4 ended with days missed */
        public int status;
        public LocalDate start;
        public int completeNum;
        public final Set<LocalDate> signs = new LinkedHashSet<>();
        /** day -> item id -> seconds done that day */
        public final Map<LocalDate, Map<Long, Integer>> done = new LinkedHashMap<>();
        public int seconds;
    }

    final List<Training> trainings = new ArrayList<>();
    final List<Member> members = new ArrayList<>();

    Exercise(StubServer server) {
        this.server = server;

        // ---------------- admin: content the app doesn't create ----------------
        // {"name","parentId"(none for level 1),"image","description"}
        server.route("/admin/exercise/category", req -> {
            JsonObject c = req.json();
            c.addProperty("id", server.store.nextId());
            synchronized (this) {
                long parent = lng(c, "parentId");
                c.addProperty("level", parent == 0 ? 1 : category(parent).get("level").getAsInt() + 1);
                if (c.get("level").getAsInt() < 3) {
                    server.home.withPicture(c, "image", "category");
                }
                categories.add(c);
            }
            return c;
        });
        // the body is the file; ?name=x.mp4; answers its URL
        server.route("/admin/exercise/file", req -> {
            String name = req.q("name");
            synchronized (this) {
                files.put(name, req.body());
            }
            server.route("/exercise/file/" + name, r -> {
                r.contentType = name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                synchronized (this) {
                    return files.get(name);
                }
            });
            return url("/exercise/file/" + name);
        });
        // {"categoryId"(level 3),"claszName","claszCover","claszDescription","title","viceTitle",
        //  "introImage","media":[{"title","url","seconds","actionId","manual","isJoin"}]}
        server.route("/admin/exercise/class", req -> addClass(req.json()));
        // {"planName","title","descr","details","icon","planIconTop","planIconSmall","planType"(1 a
        //  course plan, 2 a walk plan),"walkType","days","cateId","items":[{"itemName","relType"
        //  (0 classes),"sportClassIds","flgAddit","finishMins","walkMins","walkTarget","beat"}]}
        server.route("/admin/exercise/plan", req -> {
            JsonObject p = req.json();
            p.addProperty("id", server.store.nextId());
            if (!p.has("days")) {
                p.addProperty("days", 7);
            }
            JsonArray items = p.has("items") ? p.getAsJsonArray("items") : new JsonArray();
            for (JsonElement e : items) {
                e.getAsJsonObject().addProperty("itemId", server.store.nextId());
            }
            p.add("items", items);
            synchronized (this) {
                plans.add(p);
            }
            return p;
        });
        // {"videoList":[class ids],"tutorialList":[class ids],"categories":[level-2 category ids]}
        server.route("/admin/exercise/walkclass", req -> {
            JsonObject w = req.json();
            synchronized (this) {
                for (String k : new String[]{"videoList", "tutorialList", "categories"}) {
                    if (w.has(k)) {
                        walkClasses.add(k, w.get(k));
                    }
                }
            }
            return walkClasses;
        });
        // {"content","author"}
        server.route("/admin/exercise/tip", req -> {
            JsonObject t = req.json();
            synchronized (this) {
                tips.add(t);
            }
            return t;
        });
        // {"days":n}: the server's day is today + n
        server.route("/admin/exercise/clock", req -> {
            synchronized (this) {
                dayOffset = req.json().get("days").getAsInt();
            }
            return today().toString();
        });

        // ---------------- categories and classes ----------------
        server.route("/sport/training/category/first", req -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (JsonObject c : children(0)) {
                    out.add(brief(c));
                }
            }
            return out;
        });
        server.route("/sport/training/category/firstAndSub", req -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (JsonObject c : children(0)) {
                    JsonObject o = brief(c);
                    JsonArray subs = new JsonArray();
                    for (JsonObject s : children(id(c))) {
                        subs.add(brief(s));
                    }
                    o.add("subCategory", subs);
                    out.add(o);
                }
            }
            return out;
        });
        server.route("/sport/training/category/second", req -> {
            long first = req.qLong("firstLevelCategoryId");
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (JsonObject s : children(first)) {
                    out.add(brief(s));
                }
            }
            return out;
        });
        // the level-3 categories under a level-2 one, each with its classes
        server.route("/sport/training/category/third", req -> {
            long second = req.qLong("secondLevelCategoryId");
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (JsonObject t : children(second)) {
                    JsonObject third = new JsonObject();
                    third.addProperty("name", str(t, "name"));
                    third.addProperty("description", str(t, "description"));
                    JsonArray list = new JsonArray();
                    for (JsonObject c : classes.values()) {
                        if (lng(c, "categoryId") == id(t)) {
                            list.add(classBrief(c));
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.add("thirdCategory", third);
                    o.add("sportClaszList", list);
                    out.add(o);
                }
            }
            return out;
        });
        // the classes of a plan item, in the order of its ids
        server.route("/sport/sport/plan/class/list", req -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (String s : req.q("ids").split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(classEntity(clasz(Long.parseLong(s.trim()))));
                    }
                }
            }
            return out;
        });
        server.route("/sport/sport/planitem/walk/class", req -> {
            JsonObject out = new JsonObject();
            synchronized (this) {
                for (String k : new String[]{"videoList", "tutorialList"}) {
                    JsonArray list = new JsonArray();
                    if (walkClasses.has(k)) {
                        for (JsonElement e : walkClasses.getAsJsonArray(k)) {
                            list.add(classBrief(clasz(e.getAsLong())));
                        }
                    }
                    out.add(k, list);
                }
            }
            return out;
        });

        // the walk screen's categories (WalkEntity), each with the classes under it
        server.route("/sport/training/allwalk", req -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (JsonElement e : walkClasses.has("categories") ? walkClasses.getAsJsonArray("categories") : new JsonArray()) {
                    JsonArray list = new JsonArray();
                    for (JsonObject c : classes.values()) {
                        if (under(c, e.getAsLong())) {
                            list.add(classBrief(c));
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.add("category", brief(category(e.getAsLong())));
                    o.add("sportClaszList", list);
                    out.add(o);
                }
            }
            return out;
        });

        // the tips of type CLASS_LOADING; other types go to the area that registered the path before
        Handler[] articlesBefore = new Handler[1];
        articlesBefore[0] = server.route("/interest/articles", req -> {
            if (!"CLASS_LOADING".equals(req.q("type", ""))) {
                if (articlesBefore[0] != null) {
                    return articlesBefore[0].handle(req);
                }
                throw new Refusal("没有这类文章");
            }
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (JsonObject t : tips) {
                    JsonObject o = new JsonObject();
                    o.addProperty("content", str(t, "content"));
                    o.addProperty("author", str(t, "author"));
                    o.addProperty("align", "");
                    out.add(o);
                }
            }
            return req.page(out);
        });

        // ---------------- training records (my exercise) ----------------
        // the app adds the class once it has been played ten seconds
        server.route("/sport/my/training/add", req -> {
            User u = req.user();
            long classId = req.qLong("claszId");
            synchronized (this) {
                clasz(classId);
                training(u.id, classId).updated = now();
            }
            return "添加成功";
        });
        // seconds of an action video beyond the first 15; they go to the user's training of the
        // class holding the action. Answers the points earned: this part gives none.
        server.route("/sport/sport/walk/change/video", req -> {
            User u = req.user();
            int seconds = Integer.parseInt(req.q("videoSecond"));
            long action = req.qLong("actionId");
            synchronized (this) {
                JsonObject c = classOfAction(action);
                Training t = training(u.id, id(c));
                t.seconds += seconds;
                t.updated = now();
            }
            return 0;
        });
        // why the user stopped a class early: {"classId","title"}
        server.route("/sport/opinion/class/abort/add", req -> {
            User u = req.user();
            JsonObject body = req.json();
            long classId = lng(body, "classId");
            String title = str(body, "title");
            if (title.isEmpty()) {
                throw new Refusal("请选择原因");
            }
            synchronized (this) {
                clasz(classId);
                training(u.id, classId).aborts.add(title);
            }
            return "感谢反馈";
        });
        // the 反馈 sheet after a class: {"classId","title"(the ticked reasons)}
        server.route("/sport/opinion/class/complete/add", req -> {
            User u = req.user();
            JsonObject body = req.json();
            long classId = lng(body, "classId");
            synchronized (this) {
                clasz(classId);
                training(u.id, classId).feedback.add(str(body, "title"));
            }
            return "感谢反馈";
        });
        // the level-1 categories of the classes the user trained
        server.route("/sport/my/training/category", req -> {
            User u = req.user();
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                Set<Long> mine = new LinkedHashSet<>();
                for (Training t : trainings) {
                    if (t.userId == u.id) {
                        mine.add(firstLevelOf(clasz(t.classId)));
                    }
                }
                for (JsonObject c : children(0)) {
                    if (mine.contains(id(c))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", id(c));
                        o.addProperty("name", str(c, "name"));
                        out.add(o);
                    }
                }
            }
            return out;
        });
        // {"categoryId","pageNum","pageSize"}: the user's classes of a level-1 category, last trained first
        server.route("/sport/my/training/class/query", req -> {
            User u = req.user();
            JsonObject body = req.json();
            long category = lng(body, "categoryId");
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                List<Training> mine = new ArrayList<>();
                for (Training t : trainings) {
                    if (t.userId == u.id && firstLevelOf(clasz(t.classId)) == category) {
                        mine.add(t);
                    }
                }
                mine.sort(Comparator.comparingLong((Training t) -> -t.updated));
                for (Training t : mine) {
                    out.add(classBrief(clasz(t.classId)));
                }
            }
            int num = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
            int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 10);
            int from = Math.min(out.size(), (num - 1) * size);
            return new StubServer.Page(out.subList(from, Math.min(out.size(), from + size)), out.size());
        });
        // ids=1&ids=2: the classes to drop from my exercise
        server.route("/sport/my/training/del", req -> {
            User u = req.user();
            List<String> ids = req.qAll("ids");
            if (ids.isEmpty()) {
                throw new Refusal("请选择要删除的训练");
            }
            synchronized (this) {
                for (String id : ids) {
                    long classId = Long.parseLong(id);
                    trainings.removeIf(t -> t.userId == u.id && t.classId == classId);
                }
            }
            return "删除成功";
        });

        // ---------------- plans ----------------
        server.route("/sport/sport/plan/list", req -> {
            User u = req.user();
            JsonObject out = new JsonObject();
            JsonArray all = new JsonArray();
            JsonArray mine = new JsonArray();
            synchronized (this) {
                for (JsonObject p : plans) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id(p));
                    o.addProperty("planName", str(p, "planName"));
                    o.addProperty("title", str(p, "title"));
                    o.addProperty("icon", str(p, "icon"));
                    o.addProperty("joinNumber", membersOf(id(p)).size());
                    all.add(o);
                }
                for (Member m : members) {
                    if (m.userId == u.id) {
                        JsonObject p = plan(m.planId);
                        JsonObject o = new JsonObject();
                        o.addProperty("id", id(p));
                        o.addProperty("planName", str(p, "planName"));
                        o.addProperty("planIconSmall", str(p, "planIconSmall"));
                        o.addProperty("days", dayNum(m, p));
                        o.addProperty("peopleNum", todaySigned(m.planId));
                        o.addProperty("finishStatus", status(m, p));
                        mine.add(o);
                    }
                }
            }
            out.add("plan", all);
            out.add("myPlan", mine);
            return out;
        });
        planRoute("/sport/sport/plan/detail-h5", (req, p) -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"planName", "planIconSmall", "planIconTop", "descr", "icon", "details"}) {
                o.addProperty(k, str(p, k));
            }
            o.addProperty("id", id(p));
            o.addProperty("onceMinMins", (int) lng(p, "onceMinMins"));
            o.addProperty("onceMaxMins", (int) lng(p, "onceMaxMins"));
            int complete = 0;
            for (Member m : membersOf(id(p))) {
                complete += m.completeNum > 0 ? 1 : 0;
            }
            o.addProperty("planCompleteNum", complete);
            return o;
        });
        planRoute("/sport/sport/plan/join", (req, p) -> {
            User u = req.user();
            if (member(u.id, id(p)) != null) {
                throw new Refusal("已加入该计划");
            }
            Member m = new Member();
            m.userId = u.id;
            m.planId = id(p);
            members.add(m);
            return "加入成功";
        });
        planRoute("/sport/sport/plan/remove", (req, p) -> {
            Member m = mine(req, p);
            members.remove(m);
            return "删除成功";
        });
        // the first day of the plan is today
        planRoute("/sport/sport/plan/start", (req, p) -> {
            Member m = mine(req, p);
            if (status(m, p) != 0) {
                throw new Refusal("计划已开始");
            }
            m.status = 1;
            m.start = today();
            return "开始训练";
        });
        // a new round from today, after the plan ended (done, stopped or missed)
        planRoute("/sport/sport/plan/restart", (req, p) -> {
            Member m = mine(req, p);
            if (status(m, p) < 2) {
                throw new Refusal("计划进行中");
            }
            newRound(m);
            return "重新开始";
        });
        planRoute("/sport/sport/plan/end", (req, p) -> {
            Member m = mine(req, p);
            if (status(m, p) > 1) {
                throw new Refusal("计划已结束");
            }
            m.status = 3;
            return "计划已终止";
        });
        planRoute("/sport/sport/plan/dates", (req, p) -> dates(mine(req, p), p));
        // a plan item done today with the seconds it took: planItemId, or planId for a plan's first item
        server.route("/sport/sport/planitem/finish", req -> {
            User u = req.user();
            long seconds = Long.parseLong(req.q("timeOfSecond", "0"));
            synchronized (this) {
                JsonObject p;
                JsonObject item;
                String itemId = req.q("planItemId", null);
                if (itemId != null) {
                    item = null;
                    p = null;
                    for (JsonObject plan : plans) {
                        for (JsonElement e : plan.getAsJsonArray("items")) {
                            if (lng(e.getAsJsonObject(), "itemId") == Long.parseLong(itemId)) {
                                p = plan;
                                item = e.getAsJsonObject();
                            }
                        }
                    }
                    if (item == null) {
                        throw new Refusal("计划项目不存在");
                    }
                } else {
                    p = plan(req.qLong("planId"));
                    if (p.getAsJsonArray("items").size() == 0) {
                        throw new Refusal("计划项目不存在");
                    }
                    item = p.getAsJsonArray("items").get(0).getAsJsonObject();
                }
                Member m = member(u.id, id(p));
                if (m == null || status(m, p) != 1) {
                    throw new Refusal("计划未开始");
                }
                m.done.computeIfAbsent(today(), k -> new LinkedHashMap<>())
                        .merge(lng(item, "itemId"), (int) seconds, Integer::sum);
                m.seconds += seconds;
            }
            return "完成";
        });
        // signs today once every item of the day is done; answers the plan's status after it
        planRoute("/sport/sport/plan/today/signed", (req, p) -> {
            Member m = mine(req, p);
            int sign = asSign(m, p);
            if (sign == 2) {
                throw new Refusal("今日已打卡");
            }
            if (sign != 1) {
                throw new Refusal("完成今日训练后才能打卡");
            }
            m.signs.add(today());
            if (!today().isBefore(end(m, p))) {
                m.status = m.signs.size() >= days(p) ? 2 : 4;
                if (m.status == 2) {
                    m.completeNum++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("finishStatus", status(m, p));
            return o;
        });
        planRoute("/sport/sport/plan/share", (req, p) -> {
            User u = req.user();
            Member m = mine(req, p);
            List<Member> all = membersOf(id(p));
            int fewer = 0;
            for (Member other : all) {
                fewer += other != m && other.signs.size() < m.signs.size() ? 1 : 0;
            }
            long elapsed = m.start == null ? 0 : ChronoUnit.DAYS.between(m.start, min(today(), end(m, p))) + 1;
            JsonObject o = new JsonObject();
            o.addProperty("planName", str(p, "planName"));
            o.addProperty("cateId", lng(p, "cateId"));
            o.addProperty("bgImage", str(p, "planIconTop"));
            o.addProperty("days", m.signs.size());
            // steps: the walk part's, over the days of this round
            int total = 0;
            if (m.start != null) {
                for (LocalDate d = m.start; !d.isAfter(min(today(), end(m, p))); d = d.plusDays(1)) {
                    total += steps(m.userId, d);
                }
            }
            o.addProperty("planTotal", total);
            o.addProperty("todayTotal", steps(m.userId, today()));
            o.addProperty("totalMins", m.seconds / 60);
            o.addProperty("signRate", (elapsed == 0 ? 0 : m.signs.size() * 100 / elapsed) + "%");
            o.addProperty("winRate", (all.size() < 2 ? 0 : fewer * 100 / (all.size() - 1)) + "%");
            JsonObject user = new JsonObject();
            user.addProperty("nickName", u.nickName);
            user.addProperty("headImg", u.headImg);
            o.add("userRegInfo", user);
            return o;
        });
        // the plan's members by the days they signed this round, then by who joined first
        planRoute("/sport/plan/sign/rank", (req, p) -> {
            User u = req.user();
            List<Member> all = membersOf(id(p));
            all.sort(Comparator.comparingInt((Member m) -> -m.signs.size()));
            JsonObject mySelf = null;
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                JsonObject o = rankEntry(i + 1, all.get(i));
                if (all.get(i).userId == u.id) {
                    mySelf = rankEntry(i + 1, all.get(i));
                }
                out.add(o);
            }
            for (JsonObject o : out) {
                o.add("mySlef", mySelf);
            }
            return req.page(out);
        });

        // ---------------- H5 pages (constant/Constant) ----------------
        server.route("/h5/plan_detail.html", req -> {
            JsonObject p;
            synchronized (this) {
                p = plan(req.qLong("id"));
            }
            return html(req, str(p, "planName"), "<p>" + str(p, "descr") + "</p><p>" + str(p, "details") + "</p>");
        });
        // the class page: its parts and the start button, which calls the app's TIO.playVideo
        server.route("/h5/class_detail.html", req -> {
            JsonObject c;
            synchronized (this) {
                c = clasz(req.qLong("id"));
            }
            StringBuilder parts = new StringBuilder("<ol>");
            for (JsonElement e : c.getAsJsonArray("media")) {
                parts.append("<li>").append(str(e.getAsJsonObject(), "title")).append("</li>");
            }
            parts.append("</ol><button onclick=\"TIO.playVideo('").append(id(c)).append("')\">开始训练</button>");
            return html(req, str(c, "claszName"), "<p>" + str(c, "claszDescription") + "</p>" + parts);
        });
    }

    /** a handler of a plan path: the plan of planId (or id), under this object's lock */
    private interface PlanHandler {
        Object handle(Req req, JsonObject plan) throws Exception;
    }

    /** A plan path: a plan id this class does not know is refused. */
    private void planRoute(String path, PlanHandler handler) {
        server.route(path, req -> {
            long id = Long.parseLong(req.q("planId"));
            synchronized (this) {
                return handler.handle(req, plan(id));
            }
        });
    }

    // ---------------- the training parts ----------------

    private synchronized JsonObject addClass(JsonObject c) {
        JsonObject category = category(lng(c, "categoryId"));
        if (category.get("level").getAsInt() != 3) {
            throw new Refusal("课程要放在第三级分类下");
        }
        c.addProperty("id", server.store.nextId());
        JsonArray media = c.has("media") ? c.getAsJsonArray("media") : new JsonArray();
        int seconds = 0;
        long size = 0;
        for (JsonElement e : media) {
            JsonObject m = e.getAsJsonObject();
            boolean join = m.has("isJoin") && m.get("isJoin").getAsBoolean();
            if (!m.has("actionId") && !join) {
                m.addProperty("actionId", server.store.nextId());
            }
            seconds += (int) lng(m, "seconds");
            String url = str(m, "url");
            String name = url.substring(url.lastIndexOf('/') + 1);
            size += url.contains("/exercise/file/") && files.containsKey(name) ? files.get(name).length : lng(m, "size");
        }
        c.add("media", media);
        c.addProperty("claszTimeSecond", seconds);
        c.addProperty("videoTotalSize", size);
        classes.put(id(c), c);
        long id = id(c);
        server.route("/sport/sport/clasz/" + id, req -> {
            synchronized (this) {
                return classEntity(clasz(id));
            }
        });
        return classEntity(c);
    }

    /** SportClaszEntity: the class, its media and how many users trained it */
    private JsonObject classEntity(JsonObject c) {
        JsonObject o = classBrief(c);
        o.addProperty("title", str(c, "title").isEmpty() ? str(c, "claszName") : str(c, "title"));
        o.addProperty("viceTitle", str(c, "viceTitle"));
        o.addProperty("introImage", str(c, "introImage").isEmpty() ? str(c, "claszCover") : str(c, "introImage"));
        o.addProperty("videoTotalSecond", lng(c, "claszTimeSecond"));
        o.addProperty("videoTotalSize", lng(c, "videoTotalSize"));
        Set<Long> users = new LinkedHashSet<>();
        for (Training t : trainings) {
            if (t.classId == id(c)) {
                users.add(t.userId);
            }
        }
        o.addProperty("studyUserNumber", users.size());
        JsonArray media = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("actionId", lng(m, "actionId"));
            x.addProperty("title", str(m, "title"));
            x.addProperty("cover", str(m, "cover"));
            x.addProperty("url", str(m, "url"));
            x.addProperty("manual", str(m, "manual"));
            x.addProperty("isJoin", m.has("isJoin") && m.get("isJoin").getAsBoolean());
            media.add(x);
        }
        o.add("mediaList", media);
        return o;
    }

    /** the fields a class list shows (SportClaszListBean, MineExerciseEntity) */
    static JsonObject classBrief(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("claszName", str(c, "claszName"));
        o.addProperty("claszCover", str(c, "claszCover"));
        o.addProperty("claszDescription", str(c, "claszDescription"));
        o.addProperty("claszTimeSecond", lng(c, "claszTimeSecond"));
        return o;
    }

    private static JsonObject brief(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("name", str(c, "name"));
        o.addProperty("image", str(c, "image"));
        return o;
    }

    private List<JsonObject> children(long parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories) {
            if (lng(c, "parentId") == parent) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject category(long id) {
        for (JsonObject c : categories) {
            if (id(c) == id) {
                return c;
            }
        }
        throw new Refusal("分类不存在");
    }

    private long firstLevelOf(JsonObject clasz) {
        JsonObject c = category(lng(clasz, "categoryId"));
        while (lng(c, "parentId") != 0) {
            c = category(lng(c, "parentId"));
        }
        return id(c);
    }

    /** whether the class's category is the given one or lies under it */
    private boolean under(JsonObject clasz, long category) {
        for (long c = lng(clasz, "categoryId"); c != 0; c = lng(category(c), "parentId")) {
            if (c == category) {
                return true;
            }
        }
        return false;
    }

    private JsonObject clasz(long id) {
        JsonObject c = classes.get(id);
        if (c == null) {
            throw new Refusal("课程不存在");
        }
        return c;
    }

    private JsonObject classOfAction(long action) {
        for (JsonObject c : classes.values()) {
            for (JsonElement e : c.getAsJsonArray("media")) {
                if (lng(e.getAsJsonObject(), "actionId") == action) {
                    return c;
                }
            }
        }
        throw new Refusal("动作不存在");
    }

    private Training training(long userId, long classId) {
        for (Training t : trainings) {
            if (t.userId == userId && t.classId == classId) {
                return t;
            }
        }
        Training t = new Training();
        t.userId = userId;
        t.classId = classId;
        t.updated = now();
        trainings.add(t);
        return t;
    }

    /** The user's trainings, last first (what my exercise holds). */
    public synchronized List<Training> trainingsOf(long userId) {
        List<Training> out = new ArrayList<>();
        for (Training t : trainings) {
            if (t.userId == userId) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong((Training t) -> -t.updated));
        return out;
    }

    /** The user's place in a plan, or null. */
    public synchronized Member memberOf(long userId, long planId) {
        return member(userId, planId);
    }

    /** The plan of that name the user is in (a plan's post names it so), 0 for none. */
    public synchronized long planNamed(long userId, String name) {
        for (Member m : members) {
            JsonObject p = find(m.planId);
            if (m.userId == userId && p != null && name.equals(str(p, "planName"))) {
                return m.planId;
            }
        }
        return 0;
    }

    // ---------------- the plan parts ----------------

    private JsonObject find(long id) {
        for (JsonObject p : plans) {
            if (id(p) == id) {
                return p;
            }
        }
        return null;
    }

    private JsonObject plan(long id) {
        JsonObject p = find(id);
        if (p == null) {
            throw new Refusal("计划不存在");
        }
        return p;
    }

    private Member member(long userId, long planId) {
        for (Member m : members) {
            if (m.userId == userId && m.planId == planId) {
                return m;
            }
        }
        return null;
    }

    private Member mine(Req req, JsonObject p) {
        Member m = member(req.user().id, id(p));
        if (m == null) {
            throw new Refusal("未加入该计划");
        }
        return m;
    }

    private List<Member> membersOf(long planId) {
        List<Member> out = new ArrayList<>();
        for (Member m : members) {
            if (m.planId == planId) {
                out.add(m);
            }
        }
        return out;
    }

    private void newRound(Member m) {
        m.status = 1;
        m.start = today();
        m.signs.clear();
        m.done.clear();
        m.seconds = 0;
    }

    private static int days(JsonObject p) {
        return (int) Math.max(1, lng(p, "days"));
    }

    private LocalDate end(Member m, JsonObject p) {
        return m.start.plusDays(days(p) - 1);
    }

    /** the member's status; a started plan whose last day passed unsigned has ended with days missed */
    private int status(Member m, JsonObject p) {
        if (m.status == 1 && today().isAfter(end(m, p))) {
            m.status = 4;
        }
        return m.status;
    }

    /** course plans count the day of the plan, walk plans the days signed */
    private int dayNum(Member m, JsonObject p) {
        if (status(m, p) == 0) {
            return 0;
        }
        if (lng(p, "planType") == 1) {
            return (int) ChronoUnit.DAYS.between(m.start, min(today(), end(m, p))) + 1;
        }
        return m.signs.size();
    }

    private int todaySigned(long planId) {
        int n = 0;
        for (Member m : membersOf(planId)) {
            n += m.signs.contains(today()) ? 1 : 0;
        }
        return n;
    }

    /** 2 signed today, 1 every item of today done (may sign), 0 not yet */
    private int asSign(Member m, JsonObject p) {
        if (m.signs.contains(today())) {
            return 2;
        }
        if (status(m, p) != 1) {
            return 0;
        }
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (lng(item, "flgAddit") != 1 && !itemDone(m, p, item)) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * a class item is done once played; a walk item once its minutes are reached (indoors in the
     * player, outdoors in walks of the plan), or, in a plan of steps, once today's steps reach it
     */
    private boolean itemDone(Member m, JsonObject p, JsonObject item) {
        Integer played = m.done.getOrDefault(today(), new LinkedHashMap<>()).get(lng(item, "itemId"));
        if (lng(item, "relType") == 0) {
            return played != null;
        }
        if (lng(p, "walkType") == 1) {
            return steps(m.userId, today()) >= lng(item, "walkTarget");
        }
        long mins = Math.max(lng(item, "walkMins"), lng(item, "finishMins"));
        return (played == null ? 0 : played) + walked(m, p, item) >= mins * 60;
    }

    /** seconds of today's walks (the walk part's logs) made for the item, or for the plan's first item */
    private int walked(Member m, JsonObject p, JsonObject item) {
        Sport sport = server.sport;
        long itemId = lng(item, "itemId");
        boolean first = lng(p.getAsJsonArray("items").get(0).getAsJsonObject(), "itemId") == itemId;
        int seconds = 0;
        synchronized (sport) {
            for (Sport.WalkLog l : sport.walkLogs) {
                if (l.userId == m.userId && l.day().equals(today())
                        && (l.planItemId == itemId || l.planItemId == 0 && first && l.planId == m.planId)) {
                    seconds += l.timeOfSecond;
                }
            }
        }
        return seconds;
    }

    /** the user's steps of a day, as the walk part counts them */
    private int steps(long userId, LocalDate day) {
        Sport sport = server.sport;
        synchronized (sport) {
            return sport.steps(userId, day);
        }
    }

    /** PlanDateEntity: the plan of the member today, its items and the days of this round */
    private JsonObject dates(Member m, JsonObject p) {
        int status = status(m, p);
        JsonObject o = new JsonObject();
        o.addProperty("cateId", lng(p, "cateId"));
        o.addProperty("planName", str(p, "planName"));
        o.addProperty("planType", lng(p, "planType"));
        o.addProperty("walkType", lng(p, "walkType"));
        o.addProperty("finishStatus", status);
        o.addProperty("asSignSuccess", asSign(m, p));
        o.addProperty("todaySigned", todaySigned(id(p)));
        o.addProperty("completePlanNum", m.completeNum);
        o.addProperty("dateNum", dayNum(m, p));
        o.addProperty("endDate", status == 0 ? "" : end(m, p).toString());
        JsonArray items = new JsonArray();
        boolean before = true;
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            for (String k : new String[]{"itemName", "sportClassIds"}) {
                x.addProperty(k, str(item, k));
            }
            for (String k : new String[]{"itemId", "relType", "flgAddit", "finishMins", "walkMins", "walkTarget", "beat", "sort"}) {
                x.addProperty(k, lng(item, k));
            }
            boolean done = status == 1 && itemDone(m, p, item);
            boolean addit = lng(item, "flgAddit") == 1;
            // an item opens when the items before it are done
            x.addProperty("finishStatus", done ? 1 : before || addit ? 0 : 2);
            if (!addit) {
                before &= done;
            }
            x.addProperty("totalSecond", status == 1 ? m.done.getOrDefault(today(), new LinkedHashMap<>())
                    .getOrDefault(lng(item, "itemId"), 0) + walked(m, p, item) : 0);
            x.addProperty("sportStep", steps(m.userId, today()));
            items.add(x);
        }
        o.add("planItems", items);
        o.addProperty("relTyppe", items.size() > 0 ? items.get(0).getAsJsonObject().get("relType").getAsLong() : 0);
        JsonArray signed = new JsonArray();
        if (status != 0) {
            for (LocalDate d = m.start; !d.isAfter(min(today(), end(m, p))); d = d.plusDays(1)) {
                JsonObject s = new JsonObject();
                s.addProperty("signedDate", d.toString());
                s.addProperty("signedStatus", m.signs.contains(d) ? 1 : 0);
                signed.add(s);
            }
        }
        o.add("dateSigned", signed);
        return o;
    }

    private JsonObject rankEntry(int rank, Member m) {
        User u = server.store.users.get(m.userId);
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("name", u.nickName);
        user.addProperty("headImg", u.headImg);
        user.addProperty("avatarBox", u.avatarBox);
        JsonObject o = new JsonObject();
        o.addProperty("rank", rank);
        o.addProperty("signCount", m.signs.size());
        o.add("userRegInfo", user);
        return o;
    }

    // ---------------- helpers ----------------

    LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    private long now() {
        return System.currentTimeMillis() + dayOffset * 24L * 3600 * 1000;
    }

    private static LocalDate min(LocalDate a, LocalDate b) {
        return a.isBefore(b) ? a : b;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static long lng(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static byte[] html(Req req, String title, String body) {
        req.contentType = "text/html; charset=utf-8";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
