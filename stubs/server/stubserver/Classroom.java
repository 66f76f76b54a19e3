package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Video classroom paths (area A8): class categories and lists (the home tab's recommended classes
 * among them), a class's detail and parts, unlocking a part with points, scores, the learning log
 * (my classes), user videos, and the class comments' own query path. Comments (types CLASS,
 * CLASS_PARENT, VIDEO_INFO), their likes, favourites (CLASS, CLASS_PART, VIDEO_INFO) and follows
 * go through the common paths the circle area serves and keeps (server.circle); the classroom
 * reads them from there and tells My collections what its favourites show. The classroom's data
 * is guarded by the circle's lock, as each calls the other under its lock.
 * <p>
 * Classes, parts, videos and video files are content the app never creates: tests put them in
 * through the admin paths (POST /admin/classroom/...). A part is locked for a user until the user
 * unlocks it; unlocking costs the part's points and is refused when the user's points (the score
 * the home area keeps) fall short. Membership is never bought here (payment answers unpaid): a
 * locked part opens only through an unlock with points.
 */
public class Classroom {

    /** A class category (tab of the classroom). */
    static class Category {
        int id;
        String name;
        boolean checked;
    }

    static class Clazz {
        long id;
        int categoryId;
        String name;
        String intro;
        String introImg;
        String cover;
        String mediaType;
        boolean classComplete;
        boolean theBest;
        long teacherId;
        String teacherIntro;
        long createTime;
    }

    static class Part {
        long id;
        long classId;
        String name;
        String cover;
        String mediaType;
        String videoUrl;
        String audioUrl;
        String intro;
        String videoTime;
        String downLoadList;
        boolean locked;
        int unlockScore;
    }

    static class Video {
        long id;
        long userId;
        String title;
        String videoUrl;
        String cover;
        int midiaTime;
        int totalViews;
        long createTime;
    }

    static class Learn {
        long userId;
        long classId;
        long classPartId;
        long learnSeconds;
        long createTime;
    }

    private final StubServer server;
    private final AtomicLong ids = new AtomicLong(5000);
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Long, Clazz> classes = new LinkedHashMap<>();
    final Map<Long, Part> parts = new LinkedHashMap<>();
    final Map<Long, Video> videos = new LinkedHashMap<>();
    final List<Learn> learnLog = new ArrayList<>();
    /** part id -> (user id -> score) */
    final Map<Long, Map<Long, Integer>> scores = new LinkedHashMap<>();
    /** user id -> unlocked part ids */
    final Map<Long, Set<Long>> unlocked = new LinkedHashMap<>();
    /** file name -> how many times GET sent it whole */
    public final Map<String, Integer> fileGets = new LinkedHashMap<>();

    Classroom(StubServer server) {
        this.server = server;

        // ---- admin: content the app does not create (tests call these) ----
        server.route("/admin/classroom/category", req -> {
            JsonObject b = req.json();
            synchronized (server.circle) {
                Category c = new Category();
                c.id = (int) ids.incrementAndGet();
                c.name = str(b, "name", "分类" + c.id);
                categories.put(c.id, c);
                return c.id;
            }
        });
        server.route("/admin/classroom/class", req -> {
            synchronized (server.circle) {
                return addClass(req.json());
            }
        });
        server.route("/admin/classroom/part", req -> {
            synchronized (server.circle) {
                return addPart(req.json());
            }
        });
        server.route("/admin/classroom/video", req -> {
            JsonObject b = req.json();
            synchronized (server.circle) {
                Video v = new Video();
                v.id = ids.incrementAndGet();
                v.userId = b.has("userId") ? b.get("userId").getAsLong() : teacher("视频作者").id;
                v.title = str(b, "title", "视频" + v.id);
                v.videoUrl = str(b, "videoUrl", "");
                v.cover = str(b, "cover", "");
                v.midiaTime = b.has("midiaTime") ? b.get("midiaTime").getAsInt() : 0;
                v.createTime = System.currentTimeMillis();
                videos.put(v.id, v);
                return v.id;
            }
        });
        // a file served at /classroom/file/<name>; the body is the file, answers its URL
        server.route("/admin/classroom/file", req -> {
            String name = req.q("name");
            byte[] bytes = req.body().clone();
            server.route("/classroom/file/" + name, r -> {
                if ("GET".equals(r.method)) {
                    synchronized (server.circle) {
                        fileGets.merge(name, 1, Integer::sum);
                    }
                }
                r.contentType = name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                return bytes;
            });
            return "http://127.0.0.1:" + server.port() + "/classroom/file/" + name;
        });

        // ---- classes ----
        server.route("/interest/class/category", req -> {
            synchronized (server.circle) {
                return new ArrayList<>(categories.values());
            }
        });
        server.route("/interest/class", req -> {
            JsonObject b = req.json();
            int categoryId = b.has("categoryId") ? b.get("categoryId").getAsInt() : 0;
            String mediaType = str(b, "mediaType", "ALL");
            List<Object> out = new ArrayList<>();
            synchronized (server.circle) {
                List<Clazz> list = new ArrayList<>(classes.values());
                Collections.reverse(list);
                for (Clazz c : list) {
                    if (categoryId != 0 && c.categoryId != categoryId) {
                        continue;
                    }
                    if (!"ALL".equals(mediaType) && !mediaType.equals(c.mediaType)) {
                        continue;
                    }
                    out.add(classData(c));
                }
            }
            int num = Math.max(1, b.has("pageNum") ? b.get("pageNum").getAsInt() : 1);
            int size = Math.max(1, b.has("pageSize") ? b.get("pageSize").getAsInt() : 10);
            int from = Math.min(out.size(), (num - 1) * size);
            return new StubServer.Page(out.subList(from, Math.min(out.size(), from + size)), out.size());
        });
        // the home tab's recommended classes: the five most learnt
        server.route("/user/user/home/hot/class", req -> {
            List<Object> out = new ArrayList<>();
            synchronized (server.circle) {
                List<Clazz> list = new ArrayList<>(classes.values());
                list.sort(Comparator.comparingInt((Clazz c) -> -learners(0, c.id)));
                for (Clazz c : list.subList(0, Math.min(5, list.size()))) {
                    out.add(classData(c));
                }
            }
            return out;
        });
        server.route("/interest/class/part/unlock", req -> {
            Store.User me = req.user();
            long partId = req.qLong("classPartId");
            synchronized (server.circle) {
                Part p = part(partId);
                if (!isLocked(p, me.id)) {
                    return "success";
                }
                // the user's points are the score the home area keeps
                if (server.home.points(me) < p.unlockScore) {
                    throw new StubServer.Refusal("积分不足，解锁需要" + p.unlockScore + "积分");
                }
                server.home.addPoints(me, -p.unlockScore);
                unlocked.computeIfAbsent(me.id, k -> new HashSet<>()).add(partId);
                return "success";
            }
        });
        server.route("/interest/class/part/score", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            long partId = b.get("interestClassPartId").getAsLong();
            int score = b.get("score").getAsInt();
            if (score < 1 || score > 5) {
                throw new StubServer.Refusal("请选择评分");
            }
            synchronized (server.circle) {
                part(partId);
                scores.computeIfAbsent(partId, k -> new LinkedHashMap<>()).put(me.id, score);
                return average(partId);
            }
        });
        server.route("/interest/class/learn/log/add", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            long partId = b.get("interestClassPartId").getAsLong();
            synchronized (server.circle) {
                Part p = part(partId);
                Learn l = null;
                for (Learn x : learnLog) {
                    if (x.userId == me.id && x.classPartId == partId) {
                        l = x;
                    }
                }
                if (l == null) {
                    l = new Learn();
                    l.userId = me.id;
                    l.classPartId = partId;
                    learnLog.add(l);
                }
                l.classId = p.classId;
                l.learnSeconds = Math.max(l.learnSeconds, b.has("learnSeconds") ? b.get("learnSeconds").getAsLong() : 0);
                l.createTime = System.currentTimeMillis();
                return "success";
            }
        });
        server.route("/user/my/class/part", req -> {
            Store.User me = req.user();
            List<Object> out = new ArrayList<>();
            synchronized (server.circle) {
                List<Learn> mine = new ArrayList<>();
                for (Learn l : learnLog) {
                    if (l.userId == me.id) {
                        mine.add(l);
                    }
                }
                mine.sort((x, y) -> Long.compare(y.createTime, x.createTime));
                for (Learn l : mine) {
                    Part p = parts.get(l.classPartId);
                    Clazz c = classes.get(l.classId);
                    if (p == null || c == null) {
                        continue;
                    }
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("classId", c.id);
                    e.put("classPartId", p.id);
                    e.put("name", p.name);
                    e.put("cover", p.cover);
                    e.put("categoryName", categoryName(c));
                    e.put("mediaType", p.mediaType);
                    e.put("countOfLearnPerson", learners(p.id, 0));
                    e.put("createTime", l.createTime);
                    out.add(e);
                }
            }
            return req.page(out);
        });
        server.route("/interest/class/learn/log/del", req -> {
            Store.User me = req.user();
            List<String> del = values(req, "ids");
            synchronized (server.circle) {
                learnLog.removeIf(l -> l.userId == me.id && del.contains(String.valueOf(l.classPartId)));
            }
            return "success";
        });

        // ---- user videos ----
        server.route("/interest/videoinfo/detail", req -> {
            Store.User me = req.userOrNull();
            synchronized (server.circle) {
                return videoEntity(video(req.qLong("videoInfoId")), me);
            }
        });
        server.route("/interest/videoinfo/add/totalviews", req -> {
            synchronized (server.circle) {
                video(req.qLong("videoInfoId")).totalViews++;
            }
            return "success";
        });
        server.route("/interest/videoinfo/list/user", req -> {
            Store.User me = req.userOrNull();
            long userId = req.qLong("userId");
            List<Object> out = new ArrayList<>();
            synchronized (server.circle) {
                List<Video> list = new ArrayList<>(videos.values());
                Collections.reverse(list);
                for (Video v : list) {
                    if (v.userId == userId) {
                        out.add(videoEntity(v, me));
                    }
                }
            }
            return req.page(out);
        });
        server.route("/interest/videoinfo/del-list", req -> {
            Store.User me = req.user();
            synchronized (server.circle) {
                for (String s : values(req, "ids")) {
                    Video v = video(Long.parseLong(s));
                    if (v.userId != me.id) {
                        throw new StubServer.Refusal("只能删除自己的视频");
                    }
                    videos.remove(v.id);
                }
            }
            return "success";
        });

        // ---- comments, likes, favourites and follows are the circle area's records ----
        // (server.circle); a class's comments are asked on a path of their own
        StubServer.Handler[] query = new StubServer.Handler[1];
        query[0] = server.route("/user/common/comment/query", req -> query[0].handle(req));
        server.route("/user/common/comment/queryClassCommont", req -> query[0].handle(req));
        // what a favourite of the classroom shows in My collections
        server.circle.favoriteItems.put("CLASS", (id, viewer) -> {
            synchronized (server.circle) {
                Clazz c = classes.get(id);
                return c == null ? null : classData(c);
            }
        });
        server.circle.favoriteItems.put("CLASS_PART", (id, viewer) -> {
            synchronized (server.circle) {
                Part p = parts.get(id);
                return p == null ? null : partEntity(classes.get(p.classId), p, viewer);
            }
        });
        server.circle.favoriteItems.put("VIDEO_INFO", (id, viewer) -> {
            synchronized (server.circle) {
                Video v = videos.get(id);
                return v == null ? null : videoEntity(v, null);
            }
        });
    }

    /** Every value of a query parameter, repeated (ids=1&ids=2) or a comma list (ids=1,2). */
    private static List<String> values(StubServer.Req req, String name) {
        List<String> out = new ArrayList<>();
        for (String v : req.qAll(name)) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    // ---------------- what a user holds (read by tests) ----------------

    /** The parts in a user's learning log. */
    public List<Long> learnedParts(long userId) {
        List<Long> out = new ArrayList<>();
        synchronized (server.circle) {
            for (Learn l : learnLog) {
                if (l.userId == userId) {
                    out.add(l.classPartId);
                }
            }
        }
        return out;
    }

    /** The contents of the comments on something (the circle area keeps them), oldest first. */
    public List<String> commentsOn(String type, long dataId) {
        List<String> out = new ArrayList<>();
        synchronized (server.circle) {
            for (Circle.Comment c : server.circle.comments.values()) {
                if (c.type.equals(type) && c.dataId == dataId) {
                    out.add(c.content);
                }
            }
        }
        return out;
    }

    /** The likes of the comment with that content, whatever type they were given under. */
    public int likesOfComment(String content) {
        synchronized (server.circle) {
            for (Circle.Comment c : server.circle.comments.values()) {
                if (c.content.equals(content)) {
                    return server.circle.likes("COMMENT", c.id) + server.circle.likes("VIDEO_INFO", c.id);
                }
            }
        }
        return 0;
    }

    public int viewsOf(long videoId) {
        synchronized (server.circle) {
            return video(videoId).totalViews;
        }
    }

    /** Whether a part is locked for a user. */
    public boolean isLocked(long partId, long userId) {
        synchronized (server.circle) {
            return isLocked(part(partId), userId);
        }
    }

    /** The score a user gave a part, 0 for none. */
    public int scoreOf(long partId, long userId) {
        synchronized (server.circle) {
            return scores.getOrDefault(partId, Collections.emptyMap()).getOrDefault(userId, 0);
        }
    }

    // ---------------- admin ----------------

    private long addClass(JsonObject b) {
        Clazz c = new Clazz();
        c.id = ids.incrementAndGet();
        c.categoryId = b.has("categoryId") ? b.get("categoryId").getAsInt() : 0;
        c.name = str(b, "name", "课程" + c.id);
        c.intro = str(b, "intro", "");
        c.introImg = str(b, "introImg", "");
        c.cover = str(b, "cover", "");
        c.mediaType = str(b, "mediaType", "VIDEO");
        c.classComplete = b.has("classComplete") && b.get("classComplete").getAsBoolean();
        c.theBest = b.has("theBest") && b.get("theBest").getAsBoolean();
        c.teacherId = teacher(str(b, "teacher", "老师")).id;
        c.teacherIntro = str(b, "teacherIntro", "");
        c.createTime = System.currentTimeMillis();
        classes.put(c.id, c);
        long id = c.id;
        server.route("/interest/class/base/" + id, req -> {
            Store.User me = req.userOrNull();
            synchronized (server.circle) {
                return classBase(clazz(id), me == null ? 0 : me.id);
            }
        });
        server.route("/interest/class/part/dir/" + id, req -> {
            Store.User me = req.userOrNull();
            List<Object> out = new ArrayList<>();
            synchronized (server.circle) {
                Clazz cl = clazz(id);
                for (Part p : parts.values()) {
                    if (p.classId == id) {
                        out.add(partEntity(cl, p, me == null ? 0 : me.id));
                    }
                }
            }
            return out;
        });
        return id;
    }

    private long addPart(JsonObject b) {
        Part p = new Part();
        p.id = ids.incrementAndGet();
        p.classId = b.get("classId").getAsLong();
        clazz(p.classId);
        p.name = str(b, "name", "第" + p.id + "课");
        p.cover = str(b, "cover", "");
        p.mediaType = str(b, "mediaType", "VIDEO");
        p.videoUrl = str(b, "videoUrl", "");
        p.audioUrl = str(b, "audioUrl", "");
        p.intro = str(b, "intro", "");
        p.videoTime = str(b, "videoTime", "");
        p.downLoadList = str(b, "downLoadList", "");
        p.locked = b.has("lock") && b.get("lock").getAsBoolean();
        p.unlockScore = b.has("unlockScore") ? b.get("unlockScore").getAsInt() : 0;
        parts.put(p.id, p);
        return p.id;
    }

    /** A teacher or author is a user of the store (no phone), so follows reach a real user. */
    private Store.User teacher(String name) {
        synchronized (server.store) {
            for (Store.User u : server.store.users.values()) {
                if (name.equals(u.nickName) && u.phoneNumber == null) {
                    return u;
                }
            }
            Store.User u = server.store.newUser(null, null);
            u.nickName = name;
            return u;
        }
    }

    // ---------------- rules ----------------

    boolean isLocked(Part p, long userId) {
        return p.locked && !unlocked.getOrDefault(userId, Collections.emptySet()).contains(p.id);
    }

    /** Users who studied the part (or, with part 0, any part of the class). */
    private int learners(long partId, long classId) {
        Set<Long> users = new HashSet<>();
        for (Learn l : learnLog) {
            if (partId != 0 ? l.classPartId == partId : l.classId == classId) {
                users.add(l.userId);
            }
        }
        return users.size();
    }

    private double average(long partId) {
        Map<Long, Integer> m = scores.get(partId);
        if (m == null || m.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (int s : m.values()) {
            sum += s;
        }
        return Math.round(sum / m.size() * 10) / 10.0;
    }

    private long favoriteId(long userId, String type, long dataId) {
        return server.circle.favoriteOf(type, dataId, userId);
    }

    private int fans(long userId) {
        int n = 0;
        synchronized (server.circle) {
            for (Set<Long> s : server.circle.follows.values()) {
                n += s.contains(userId) ? 1 : 0;
            }
        }
        return n;
    }

    /** "" when me does not follow the user, SUBSCRIBE, or EACH_OTHER when both follow. */
    private String subscribeStatus(long me, long userId) {
        return server.circle.subscribeStatus(me, userId);
    }

    private String categoryName(Clazz c) {
        Category cat = categories.get(c.categoryId);
        return cat == null ? "" : cat.name;
    }

    private int countOfPart(long classId) {
        int n = 0;
        for (Part p : parts.values()) {
            if (p.classId == classId) {
                n++;
            }
        }
        return n;
    }

    private Clazz clazz(long id) {
        Clazz c = classes.get(id);
        if (c == null) {
            throw new StubServer.Refusal("课程不存在");
        }
        return c;
    }

    private Part part(long id) {
        Part p = parts.get(id);
        if (p == null) {
            throw new StubServer.Refusal("课程不存在");
        }
        return p;
    }

    private Video video(long id) {
        Video v = videos.get(id);
        if (v == null) {
            throw new StubServer.Refusal("视频不存在");
        }
        return v;
    }

    private Store.User user(long id) {
        synchronized (server.store) {
            return server.store.users.get(id);
        }
    }

    private static String name(Store.User u) {
        return u == null || u.nickName == null ? "" : u.nickName;
    }

    private static String str(JsonObject b, String key, String def) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    // ---------------- what the app reads ----------------

    /** ClassDataEntity */
    Map<String, Object> classData(Clazz c) {
        Store.User t = user(c.teacherId);
        Map<String, Object> teacher = new LinkedHashMap<>();
        teacher.put("id", c.teacherId);
        teacher.put("headImg", "");
        teacher.put("name", name(t));
        teacher.put("gender", "");
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", c.id);
        e.put("name", c.name);
        e.put("cover", c.cover);
        e.put("classComplete", c.classComplete);
        e.put("newUpdate", false);
        e.put("theBest", c.theBest);
        e.put("countOfPart", countOfPart(c.id));
        e.put("countOfLearnPerson", learners(0, c.id));
        e.put("teacher", teacher);
        e.put("mediaType", c.mediaType);
        e.put("categoryName", categoryName(c));
        return e;
    }

    /** ClassBaseDetailEntity */
    private Map<String, Object> classBase(Clazz c, long me) {
        Store.User t = user(c.teacherId);
        String status = me == 0 ? "" : subscribeStatus(me, c.teacherId);
        Map<String, Object> baseInfo = new LinkedHashMap<>();
        baseInfo.put("id", c.teacherId);
        baseInfo.put("headImg", "");
        baseInfo.put("name", name(t));
        baseInfo.put("gender", "");
        baseInfo.put("avatarBox", "");
        baseInfo.put("subscribeStatus", status);
        Map<String, Object> teacher = new LinkedHashMap<>();
        teacher.put("avatarBox", "");
        teacher.put("baseInfo", baseInfo);
        teacher.put("intro", c.teacherIntro);
        teacher.put("fansCount", fans(c.teacherId));
        teacher.put("subscribeStatus", status);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("classComplete", c.classComplete);
        e.put("favoriteId", favoriteId(me, "CLASS", c.id));
        e.put("teacher", teacher);
        e.put("name", c.name);
        e.put("intro", c.intro);
        e.put("countOfPart", countOfPart(c.id));
        e.put("countOfLearnPerson", learners(0, c.id));
        e.put("introImg", c.introImg);
        return e;
    }

    /** ClassListEntity */
    private Map<String, Object> partEntity(Clazz c, Part p, long me) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", p.id);
        e.put("classId", c.id);
        e.put("name", p.name);
        e.put("cover", p.cover);
        e.put("mediaType", p.mediaType);
        e.put("videoUrl", p.videoUrl);
        e.put("audioUrl", p.audioUrl);
        e.put("intro", p.intro);
        e.put("videoTime", p.videoTime);
        e.put("downLoadList", p.downLoadList);
        e.put("score", String.valueOf(average(p.id)));
        e.put("enable", 1);
        e.put("enableDate", 0);
        e.put("enableType", p.locked ? 1 : 0);
        e.put("lock", isLocked(p, me));
        e.put("flgLock", p.locked);
        e.put("classComplete", c.classComplete);
        e.put("countOfLearnPerson", learners(p.id, 0));
        e.put("favoriteId", favoriteId(me, "CLASS_PART", p.id));
        e.put("categoryName", categoryName(c));
        e.put("adInfos", new ArrayList<>());
        e.put("jindu", "");
        return e;
    }

    /** VideoEntity */
    private Map<String, Object> videoEntity(Video v, Store.User me) {
        long meId = me == null ? 0 : me.id;
        Store.User u = user(v.userId);
        int comments = server.circle.comments("VIDEO_INFO", v.id);
        int favs = 0;
        synchronized (server.circle) {
            for (Circle.Favorite f : server.circle.favorites.values()) {
                favs += f.type.equals("VIDEO_INFO") && f.dataId == v.id ? 1 : 0;
            }
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", v.id);
        e.put("title", v.title);
        e.put("userId", v.userId);
        e.put("userName", name(u));
        e.put("headImg", "");
        e.put("avatarBox", "");
        e.put("totalComments", comments);
        e.put("totalThumbsups", 0);
        e.put("totalViews", v.totalViews);
        e.put("videoUrl", v.videoUrl);
        e.put("cover", v.cover);
        e.put("createTime", v.createTime);
        e.put("midiaTime", v.midiaTime);
        e.put("fansCount", fans(v.userId));
        e.put("subscribeStatus", meId == 0 ? "" : subscribeStatus(meId, v.userId));
        e.put("thumbsUpId", 0);
        e.put("flgPublish", 1);
        e.put("favoriteId", favoriteId(meId, "VIDEO_INFO", v.id));
        e.put("totalFavorite", favs);
        return e;
    }
}
