package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Sport paths: the day's step count the pedometer uploads, walk logs, the walk index, the day
 * rankings (followed users, same city), likes on ranking entries, follows and recommended users,
 * the user's location, sport data (week, totals, logs). Everything is computed from what the app
 * posted. Content the app never creates (the sport phrases of /interest/articles) is put in by
 * tests through POST /admin/sport/...; the walk screen's classes are Exercise's.
 */
public class Sport {

    /** a like on a ranking entry: one a day per liker and entry */
    static final String WALK_RANK = "WALK_RANK";

    private final StubServer server;
    /** the server's clock (days of steps, rankings, walk logs); tests may set it to another day */
    public volatile Clock clock = Clock.systemDefaultZone();
    /** the day's total the pedometer uploaded: user -> day -> steps */
    public final Map<Long, Map<LocalDate, Integer>> uploadedSteps = new HashMap<>();
    public final List<WalkLog> walkLogs = new ArrayList<>();
    /** the last location each user uploaded */
    public final Map<Long, JsonObject> locations = new HashMap<>();
    /** ranking likes: "day liker entry" */
    public final Set<String> rankLikes = new HashSet<>();
    /** follows: user -> the users they follow */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** admin content: articles (ArticlesEntity + type) */
    final List<JsonObject> articles = new ArrayList<>();

    /** a walk as the app posted it (SportWorkLogBean) */
    public static class WalkLog {
        public long id;
        public long userId;
        public long createTime;
        public double kcal;
        public int metres;
        public int step;
        public int timeOfSecond;
        public long planId;
        public long planItemId;
        public String trailImgUrl;

        LocalDate day() {
            return Instant.ofEpochMilli(createTime).atZone(ZoneId.systemDefault()).toLocalDate();
        }
    }

    Sport(StubServer server) {
        this.server = server;

        // ---------------- 步数与行走记录 ----------------
        server.route("/sport/statistics/user/day/upload/total/step", req -> {
            User me = req.user();
            int step = req.json().get("countOfStep").getAsInt();
            synchronized (this) {
                uploadedSteps.computeIfAbsent(me.id, k -> new HashMap<>()).put(today(), step);
            }
            return "success";
        });
        server.route("/sport/sport/walk/log", req -> {
            User me = req.user();
            JsonObject b = req.json();
            WalkLog log = new WalkLog();
            log.id = server.store.nextId();
            log.userId = me.id;
            log.createTime = clock.millis();
            log.kcal = num(b, "kcal");
            log.metres = (int) num(b, "metres");
            log.step = (int) num(b, "step");
            log.timeOfSecond = (int) num(b, "timeOfSecond");
            log.planId = (long) num(b, "planId");
            log.planItemId = (long) num(b, "planItemId");
            log.trailImgUrl = str(b, "trailImgUrl");
            synchronized (this) {
                walkLogs.add(log);
            }
            // 积分：每满 1000 步 1 分，记进用户的积分
            int points = log.step / 1000;
            server.home.addPoints(me, points);
            return points;
        });
        server.route("/sport/sport/walk/index", req -> {
            User me = req.user();
            synchronized (this) {
                JsonObject o = new JsonObject();
                o.addProperty("sportStep", steps(me.id, today()));
                int seconds = 0;
                for (WalkLog l : walkLogs) {
                    if (l.userId == me.id && l.day().equals(today())) {
                        seconds += l.timeOfSecond;
                    }
                }
                o.addProperty("totalSecond", seconds);
                List<Long> ranked = ranked(friends(me.id));
                o.addProperty("rankNumber", ranked.indexOf(me.id) + 1);
                return o;
            }
        });

        // ---------------- 排行榜 ----------------
        // GET ?userId= 的是这个用户和他关注的人；POST RankingBean 的是同城（地区码前四位相同）的人
        server.route("/sport/sport/walk/rank/day", req -> {
            User me = req.user();
            synchronized (this) {
                if ("GET".equals(req.method)) {
                    long userId = Long.parseLong(req.q("userId", String.valueOf(me.id)));
                    List<Long> ranked = ranked(friends(userId));
                    return rankDay(me.id, userId, ranked, ranked);
                }
                JsonObject b = req.json();
                long userId = (long) num(b, "userId");
                if (userId == 0) {
                    userId = me.id;
                }
                int city = (int) num(b, "areaCode") / 100;
                Set<Long> members = new HashSet<>();
                for (Map.Entry<Long, JsonObject> e : locations.entrySet()) {
                    if ((int) num(e.getValue(), "areaCode") / 100 == city) {
                        members.add(e.getKey());
                    }
                }
                members.add(userId);
                List<Long> ranked = ranked(members);
                int pageNum = Math.max(1, (int) num(b, "pageNum"));
                int pageSize = Math.max(1, b.has("pageSize") ? (int) num(b, "pageSize") : 10);
                int from = Math.min(ranked.size(), (pageNum - 1) * pageSize);
                int to = Math.min(ranked.size(), from + pageSize);
                return rankDay(me.id, userId, ranked, ranked.subList(from, to));
            }
        });
        chain("/user/thumbsUp/add", req -> {
            User me = req.user();
            JsonObject b = req.json();
            if (!WALK_RANK.equals(str(b, "thumbasUpType"))) {
                return null;
            }
            long target = (long) num(b, "dataId");
            synchronized (this) {
                if (!rankLikes.add(today() + " " + me.id + " " + target)) {
                    throw new Refusal("今天已经点过赞了");
                }
            }
            return "success";
        });
        chain("/user/thumbsUp/cancel", req -> {
            User me = req.user();
            JsonObject b = req.json();
            if (!WALK_RANK.equals(str(b, "thumbasUpType"))) {
                return null;
            }
            synchronized (this) {
                if (!rankLikes.remove(today() + " " + me.id + " " + (long) num(b, "dataId"))) {
                    throw new Refusal("还没有点赞");
                }
            }
            return "success";
        });

        // ---------------- 关注与推荐 ----------------
        alongside("/user/user/subscriber/add", req -> {
            User me = req.user();
            long id = req.qLong("userId");
            if (id == me.id) {
                throw new Refusal("不能关注自己");
            }
            if (!server.store.users.containsKey(id)) {
                throw new Refusal("用户不存在");
            }
            synchronized (this) {
                follows.computeIfAbsent(me.id, k -> new HashSet<>()).add(id);
                return status(me.id, id);
            }
        });
        alongside("/user/user/subscriber/cancel", req -> {
            User me = req.user();
            synchronized (this) {
                follows.getOrDefault(me.id, new HashSet<>()).remove(req.qLong("userId"));
            }
            return "success";
        });
        // 推荐：没关注的人按今天步数排；附近：有位置的没关注的人按离请求位置的距离排
        server.route("/user/user/subscriber/recommend", req -> {
            User me = req.user();
            synchronized (this) {
                List<Long> ids = ranked(notFollowed(me.id, server.store.users.keySet()));
                List<Object> out = new ArrayList<>();
                for (long id : ids) {
                    out.add(recommend(me.id, id, 0));
                }
                return req.page(out);
            }
        });
        server.route("/user/user/subscriber/nearby", req -> {
            User me = req.user();
            JsonObject b = req.json();
            double lat = num(b, "latitude");
            double lon = num(b, "longitude");
            synchronized (this) {
                List<Long> ids = new ArrayList<>(notFollowed(me.id, locations.keySet()));
                Map<Long, Long> meters = new HashMap<>();
                for (long id : ids) {
                    meters.put(id, distance(lat, lon, num(locations.get(id), "lat"), num(locations.get(id), "lon")));
                }
                ids.sort(Comparator.comparing(meters::get));
                List<Object> out = new ArrayList<>();
                for (long id : ids) {
                    out.add(recommend(me.id, id, meters.get(id)));
                }
                int pageNum = Math.max(1, (int) num(b, "pageNum"));
                int pageSize = Math.max(1, b.has("pageSize") ? (int) num(b, "pageSize") : 10);
                int from = Math.min(out.size(), (pageNum - 1) * pageSize);
                return new StubServer.Page(out.subList(from, Math.min(out.size(), from + pageSize)), out.size());
            }
        });
        alongside("/user/userRegInfo/uploadCurrentLocation", req -> {
            User me = req.user();
            JsonObject b = req.json();
            synchronized (this) {
                locations.put(me.id, b);
            }
            return "success";
        });

        // ---------------- 运动数据 ----------------
        server.route("/user/user/home/sport/week", req -> {
            User me = req.user();
            LocalDate monday = today().with(DayOfWeek.MONDAY);
            List<Object> out = new ArrayList<>();
            synchronized (this) {
                for (int i = 0; i < 7; i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("count", steps(me.id, monday.plusDays(i)));
                    out.add(o);
                }
            }
            return out;
        });
        server.route("/user/user/home/sport/week/total", req -> {
            long userId = req.qLong("userId");
            req.user();
            LocalDate monday = today().with(DayOfWeek.MONDAY);
            int steps = 0;
            int metres = 0;
            int seconds = 0;
            synchronized (this) {
                for (int i = 0; i < 7; i++) {
                    steps += steps(userId, monday.plusDays(i));
                }
                for (WalkLog l : logsOf(userId)) {
                    if (!l.day().isBefore(monday)) {
                        metres += l.metres;
                        seconds += l.timeOfSecond;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("steps", String.valueOf(steps));
            o.addProperty("kilometer", String.format(Locale.US, "%.2f", metres / 1000.0));
            o.addProperty("minutes", String.valueOf(seconds / 60));
            return o;
        });
        server.route("/user/user/home/sport", req -> {
            User me = req.user();
            JsonObject o = new JsonObject();
            synchronized (this) {
                List<WalkLog> logs = logsOf(me.id);
                Set<LocalDate> days = new HashSet<>();
                int step = 0;
                int metres = 0;
                double kcal = 0;
                for (WalkLog l : logs) {
                    days.add(l.day());
                    step += l.step;
                    metres += l.metres;
                    kcal += l.kcal;
                }
                o.addProperty("startTime", logs.isEmpty() ? 0 : logs.get(0).createTime);
                o.addProperty("lastTime", logs.isEmpty() ? 0 : logs.get(logs.size() - 1).createTime);
                o.addProperty("totalDays", days.size());
                o.addProperty("totalStep", step);
                o.addProperty("totalKm", Math.round(metres / 10.0) / 100.0);
                o.addProperty("totalSportCount", logs.size());
                o.addProperty("totalCalorie", kcal);
            }
            return o;
        });
        server.route("/user/user/home/walk/log", req -> {
            req.user();
            long userId = req.qLong("userId");
            List<Object> out = new ArrayList<>();
            synchronized (this) {
                List<WalkLog> logs = logsOf(userId);
                for (int i = logs.size() - 1; i >= 0; i--) {
                    WalkLog l = logs.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("createTime", l.createTime);
                    o.addProperty("calorie", (int) Math.round(l.kcal));
                    o.addProperty("metres", l.metres);
                    o.addProperty("step", l.step);
                    o.addProperty("timeOfSecond", l.timeOfSecond);
                    o.addProperty("trailImgUrl", l.trailImgUrl);
                    out.add(o);
                }
            }
            return req.page(out);
        });

        // ---------------- 管理：内容（app 不会创建的） ----------------
        // 运动短文：{"type":"SPORT_RUN","content":..,"author":..}
        server.route("/admin/sport/article", req -> {
            synchronized (this) {
                articles.add(req.json());
            }
            return null;
        });
        // 文章列表里这些类型的由这里答，别的类型交给先登记这个路径的区域（有的话）
        Handler[] articlesBefore = new Handler[1];
        articlesBefore[0] = server.route("/interest/articles", req -> {
            String type = req.q("type", "");
            String keyword = req.q("keyword", "");
            List<Object> out = new ArrayList<>();
            boolean mine = false;
            synchronized (this) {
                for (JsonObject a : articles) {
                    mine |= type.equals(str(a, "type"));
                    if ((type.isEmpty() || type.equals(str(a, "type"))) && str(a, "content").contains(keyword)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("content", str(a, "content"));
                        o.addProperty("author", str(a, "author"));
                        o.addProperty("align", str(a, "align"));
                        out.add(o);
                    }
                }
            }
            if (!mine && articlesBefore[0] != null) {
                return articlesBefore[0].handle(req);
            }
            return req.page(out);
        });
    }

    /**
     * A path other areas may serve as well (likes of their own types): this handler answers what
     * is its own; when it answers null the request goes to the handler registered before, if any.
     */
    private void chain(String path, Handler mine) {
        Handler[] before = new Handler[1];
        before[0] = server.route(path, req -> {
            Object out = mine.handle(req);
            if (out == null && before[0] != null) {
                return before[0].handle(req);
            }
            return out != null ? out : "success";
        });
    }

    /**
     * A path other areas may serve as well (follows): the handler registered before answers first
     * (and may refuse), then this one keeps its own record.
     */
    private void alongside(String path, Handler mine) {
        Handler[] before = new Handler[1];
        before[0] = server.route(path, req -> {
            Object other = before[0] != null ? before[0].handle(req) : null;
            Object out = mine.handle(req);
            return other != null ? other : out;
        });
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    /** a day's steps: what the pedometer uploaded, or the walks' steps when they were more */
    int steps(long userId, LocalDate day) {
        int walked = 0;
        for (WalkLog l : walkLogs) {
            if (l.userId == userId && l.day().equals(day)) {
                walked += l.step;
            }
        }
        Integer uploaded = uploadedSteps.getOrDefault(userId, new HashMap<>()).get(day);
        return Math.max(walked, uploaded == null ? 0 : uploaded);
    }

    List<WalkLog> logsOf(long userId) {
        List<WalkLog> out = new ArrayList<>();
        for (WalkLog l : walkLogs) {
            if (l.userId == userId) {
                out.add(l);
            }
        }
        return out;
    }

    /** the user and everyone they follow */
    Set<Long> friends(long userId) {
        Set<Long> out = new HashSet<>(follows.getOrDefault(userId, new HashSet<>()));
        out.add(userId);
        return out;
    }

    Set<Long> notFollowed(long me, Set<Long> ids) {
        Set<Long> out = new HashSet<>(ids);
        out.remove(me);
        out.removeAll(follows.getOrDefault(me, new HashSet<>()));
        out.retainAll(server.store.users.keySet());
        return out;
    }

    /** by today's steps, most first; ties by id */
    List<Long> ranked(Set<Long> ids) {
        List<Long> out = new ArrayList<>(ids);
        LocalDate day = today();
        out.sort(Comparator.comparing((Long id) -> -steps(id, day)).thenComparing(id -> id));
        return out;
    }

    int likes(long target) {
        String suffix = " " + target;
        String prefix = today() + " ";
        int n = 0;
        for (String k : rankLikes) {
            if (k.startsWith(prefix) && k.endsWith(suffix)) {
                n++;
            }
        }
        return n;
    }

    /** RankDayEntity: the user's own entry (mySelf) and the page of entries, ranks from the whole list */
    JsonObject rankDay(long viewer, long userId, List<Long> all, List<Long> page) {
        JsonObject o = new JsonObject();
        JsonObject mySelf = rankEntry(viewer, userId, all.indexOf(userId) + 1);
        JsonObject loc = locations.get(userId);
        mySelf.addProperty("cityName", loc == null ? "" : str(loc, "cityName"));
        o.add("mySelf", mySelf);
        JsonArray list = new JsonArray();
        for (long id : page) {
            list.add(rankEntry(viewer, id, all.indexOf(id) + 1));
        }
        o.add("dayRankUserItemList", list);
        return o;
    }

    JsonObject rankEntry(long viewer, long id, int rank) {
        JsonObject o = new JsonObject();
        o.addProperty("countOfThumbsUp", likes(id));
        o.addProperty("countOfWalkStep", steps(id, today()));
        o.addProperty("isThumbsUp", rankLikes.contains(today() + " " + viewer + " " + id));
        o.addProperty("rank", rank);
        o.add("userSimpleInfo", simpleUser(id));
        return o;
    }

    JsonObject recommend(long me, long id, long meter) {
        JsonObject o = new JsonObject();
        o.addProperty("meter", meter);
        o.addProperty("isCollection", false);
        o.addProperty("sportStep", steps(id, today()));
        JsonObject u = simpleUser(id);
        u.addProperty("subscribeStatus", status(me, id));
        o.add("userSimpleInfo", u);
        return o;
    }

    /** SUBSCRIBE: me follows id; EACH_OTHER: both ways; "" none */
    String status(long me, long id) {
        boolean mine = follows.getOrDefault(me, new HashSet<>()).contains(id);
        boolean theirs = follows.getOrDefault(id, new HashSet<>()).contains(me);
        return mine ? (theirs ? "EACH_OTHER" : "SUBSCRIBE") : "";
    }

    JsonObject simpleUser(long id) {
        User u = server.store.users.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", u == null ? "" : u.nickName);
        o.addProperty("headImg", u == null ? "" : u.headImg);
        o.addProperty("avatarBox", u == null ? "" : u.avatarBox);
        o.addProperty("gender", false);
        return o;
    }

    /** metres on a sphere of the earth's radius */
    static long distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.sin((p2 - p1) / 2) * Math.sin((p2 - p1) / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(Math.toRadians(lon2 - lon1) / 2) * Math.sin(Math.toRadians(lon2 - lon1) / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static double num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
