package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Circle.SquarePost;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Topics (area A5): topic categories, topics, the posts made into them, views of a topic,
 * subscriptions to topics, the preview a user makes of a post before releasing it, and the H5 pages
 * of the preview (h5/topic_view.html) and of a post (h5/topic_detail.html).
 * <p>
 * A post is a square post kept in server.circle's store (Circle.addSquarePost), so the square feed
 * /square/home/post lists it; its title is its topic's name. A topic is made by the first post
 * released under a new name (the app has no other way to create one); a name is one topic whatever
 * its category. A post may also go without a topic, or under a plan (modelType "PLAN": the name is
 * the plan's, no topic is made; the plan's detail lists it, post-list?planId=).
 * <p>
 * Content the app itself never creates is put in by an admin path, which tests call to set up data:
 * POST /admin/topics/category {"cateName":"跑步"} adds a topic category (answered with its id). The
 * picker /square/sbj-categorys/all puts 最新 (NEWEST) and 热门 (HOTTEST) before the categories.
 * <p>
 * Topics of anonymous posts are Anonymous's; /square/subject with flgAnonymity 1 goes there.
 */
public class Topics {

    /** the picker's 最新 and 热门 entries: all topics, newest first or hottest first */
    public static final int NEWEST = -1, HOTTEST = -2;
    /** a topic is 新 for three days */
    static final long NEW_MS = 3L * 24 * 3600 * 1000;
    /** a topic is 热 from this heat on (ten a post, one a view) */
    static final int HOT_HEAT = 100;
    /** the styles a post is shown in (templateId = index), chosen on the preview page */
    static final String[] TEMPLATES = {"默认", "简约", "杂志"};

    final StubServer server;

    /** category id -> name */
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    /** user id -> ids of the topics the user follows */
    final Map<Long, Set<Long>> subscriptions = new LinkedHashMap<>();
    /** user id -> the post the user previewed last (ReleaseTopicRequestBean), until released */
    final Map<Long, JsonObject> previews = new LinkedHashMap<>();

    public static class Topic {
        public long id, cateId, userId, time;
        public int totalRead;
        public String sbjName;
    }

    Topics(StubServer server) {
        this.server = server;

        // ---------------- 分类（管理员放入） ----------------
        route("/admin/topics/category", req -> {
            JsonObject b = req.json();
            int id = b.has("id") ? b.get("id").getAsInt() : (int) server.store.nextId();
            categories.put(id, str(b, "cateName"));
            route("/square/subject/" + id, r -> entities(list(id), r.userOrNull()));
            return id;
        });
        route("/square/sbj-categorys", req -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, String> c : categories.entrySet()) {
                out.add(Circle.m("id", c.getKey(), "cateName", c.getValue()));
            }
            return req.page(out);
        });
        route("/square/sbj-categorys/all", req -> {
            List<Object> out = new ArrayList<>();
            out.add(Circle.m("id", NEWEST, "cateName", "最新"));
            out.add(Circle.m("id", HOTTEST, "cateName", "热门"));
            for (Map.Entry<Integer, String> c : categories.entrySet()) {
                out.add(Circle.m("id", c.getKey(), "cateName", c.getValue()));
            }
            return req.page(out);
        });
        route("/square/subject/" + NEWEST, req -> entities(list(NEWEST), req.userOrNull()));
        route("/square/subject/" + HOTTEST, req -> entities(list(HOTTEST), req.userOrNull()));

        // ---------------- 话题 ----------------
        // /square/subject (找话题) is Search's, which asks topicsNamed
        // 首页的推荐话题（RECOMMEND、HOT：最热的在前；NEW：最新的在前）
        route("/square/home/subject", req -> {
            String keyword = req.q("keyword", "");
            List<Topic> found = new ArrayList<>();
            for (Topic t : list("NEW".equals(req.q("queryType", "")) ? NEWEST : HOTTEST)) {
                if (t.sbjName.contains(keyword)) {
                    found.add(t);
                }
            }
            return req.page(entities(found, req.userOrNull()));
        });
        route("/square/subject/checkExist", req -> {
            req.user();
            String name = str(req.json(), "sbjName");
            if (blank(name)) {
                throw new Refusal("请输入话题名称");
            }
            return topicNamed(name.trim()) != null;
        });
        route("/square/subject/view", req -> {
            topic(req.qLong("subjectId")).totalRead++;
            return "success";
        });

        // ---------------- 帖子 ----------------
        route("/square/sbjpost/post-list", req -> {
            Store.User me = req.userOrNull();
            // a plan's posts (the joined plan's detail) or a topic's
            long planId = Long.parseLong(req.q("planId", "0"));
            long topicId = planId != 0 ? 0 : topic(req.qLong("subjectId")).id;
            List<SquarePost> list = new ArrayList<>();
            for (SquarePost p : server.circle.squarePosts()) {
                if (planId != 0 ? p.planId == planId : p.subjectId == topicId) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparingLong((SquarePost p) -> p.id).reversed());
            if ("HOT".equals(req.q("queryType", ""))) {
                list.sort(Comparator.comparingLong(server.circle::heat).reversed());
            }
            List<Object> out = new ArrayList<>();
            for (SquarePost p : list) {
                out.add(server.circle.squareEntity(p, null, me));
            }
            return req.page(out);
        });
        route("/square/sbjpost/preview", req -> {
            User me = req.user();
            JsonObject b = req.json();
            JsonArray details = b.has("postDetailsList") && b.get("postDetailsList").isJsonArray()
                    ? b.getAsJsonArray("postDetailsList") : new JsonArray();
            if (details.size() == 0) {
                throw new Refusal("请输入您的看法");
            }
            for (JsonElement e : details) {
                JsonObject d = e.getAsJsonObject();
                if (!"TEXT".equals(str(d, "contentType")) && !"IMAGE".equals(str(d, "contentType"))
                        && !"VIDEO".equals(str(d, "contentType")) || blank(str(d, "content"))) {
                    throw new Refusal("内容不完整，请重新上传");
                }
            }
            String name = str(b, "sbjName");
            if (!blank(name) && blank(str(b, "modelType")) && topicNamed(name.trim()) == null
                    && !categories.containsKey(b.has("cateId") ? b.get("cateId").getAsInt() : 0)) {
                throw new Refusal("请选择话题分类");
            }
            previews.put(me.id, b);
            return Circle.m("cateId", b.has("cateId") ? b.get("cateId").getAsLong() : 0, "sbjName", name, "flgAnonymity", 0);
        });
        route("/square/sbjpost", req -> {
            User me = req.user();
            int template = req.qInt("templateId", 0);
            if (template < 0 || template >= TEMPLATES.length) {
                throw new Refusal("模板不存在");
            }
            JsonObject b = previews.get(me.id);
            if (b == null) {
                throw new Refusal("请先预览");
            }
            String name = blank(str(b, "sbjName")) ? null : str(b, "sbjName").trim();
            Topic t = null;
            if (name != null && blank(str(b, "modelType"))) {
                t = topicNamed(name);
                if (t == null) {
                    t = newTopic(me.id, b.has("cateId") ? b.get("cateId").getAsInt() : 0, name);
                }
            }
            List<Map<String, Object>> details = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("postDetailsList")) {
                details.add(Circle.m("contentType", str(e.getAsJsonObject(), "contentType"),
                        "content", str(e.getAsJsonObject(), "content")));
            }
            SquarePost p = server.circle.addSquarePost(me.id, t == null ? 0 : t.id, name, details);
            p.templateId = template;
            p.areaName = str(b, "areaName");
            if (name != null && "PLAN".equals(str(b, "modelType"))) {
                p.planId = server.exercise.planNamed(me.id, name);
            }
            previews.remove(me.id);
            route("/square/sbjpost/details/" + p.id, r -> {
                SquarePost post = post(p.id);
                synchronized (server.circle) {
                    post.totalRead++;
                }
                return server.circle.squareEntity(post, null, r.userOrNull());
            });
            route("/square/sbjpost/del/" + p.id, r -> {
                User u = r.user();
                if (post(p.id).userId != u.id) {
                    throw new Refusal("只能删除自己的帖子");
                }
                server.circle.removeSquarePost(p.id);
                return "success";
            });
            return (int) p.id;
        });

        // ---------------- H5：预览（选模板）与帖子 ----------------
        route("/h5/topic_view.html", req -> {
            User me = server.store.userOfToken(req.q("token", ""));
            JsonObject b = me == null ? null : previews.get(me.id);
            if (b == null) {
                return html(req, "预览", "<p>没有要预览的内容</p>");
            }
            StringBuilder body = new StringBuilder(paragraphs(str(b, "sbjName"), details(b)));
            body.append("<p>");
            for (int i = 0; i < TEMPLATES.length; i++) {
                body.append("<button onclick='TIO.selectTemplate(JSON.stringify({templateId:").append(i).append("}))'>")
                        .append(TEMPLATES[i]).append("</button> ");
            }
            return html(req, "预览", body.append("</p>").toString());
        });
        route("/h5/topic_detail.html", req -> {
            SquarePost p = server.circle.squarePost(req.qLong("id"));
            if (p == null) {
                return html(req, "内容详情", "<p>帖子已删除</p>");
            }
            Store.User author = server.store.users.get(p.userId);
            return html(req, "内容详情", "<div class='t" + p.templateId + "'><p>" + esc(author == null ? "" : author.nickName)
                    + (blank(p.areaName) ? "" : " · " + esc(p.areaName)) + "</p>" + paragraphs(p.title, p.details) + "</div>");
        });
    }

    /** Registers a handler that runs under this object's lock. */
    private void route(String path, StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (Topics.this) {
                return handler.handle(req);
            }
        });
    }

    // ---------------- 给其他区域用 ----------------

    /** The topic of that name (not an anonymous one), or null. */
    public synchronized Topic topicNamed(String name) {
        for (Topic t : topics.values()) {
            if (t.sbjName.equals(name)) {
                return t;
            }
        }
        return null;
    }

    /** The topics (TopicEntity) whose name holds the keyword, hottest first (Search finds topics here). */
    public synchronized List<Object> topicsNamed(String keyword) {
        List<Topic> found = new ArrayList<>();
        for (Topic t : list(HOTTEST)) {
            if (t.sbjName.contains(keyword)) {
                found.add(t);
            }
        }
        return entities(found, null);
    }

    /** Number of posts in a topic (a topic's totalComments). */
    public synchronized int posts(long topicId) {
        int n = 0;
        for (SquarePost p : server.circle.squarePosts()) {
            n += p.subjectId == topicId ? 1 : 0;
        }
        return n;
    }

    // ---------------- 内部 ----------------

    private Topic newTopic(long userId, int cateId, String name) {
        if (!categories.containsKey(cateId)) {
            throw new Refusal("请选择话题分类");
        }
        Topic t = new Topic();
        t.id = server.store.nextId();
        t.cateId = cateId;
        t.userId = userId;
        t.sbjName = name;
        t.time = System.currentTimeMillis();
        topics.put(t.id, t);
        route("/square/subject/get/" + t.id, r -> topicEntity(t, r.userOrNull()));
        route("/square/subscriber/" + t.id, r -> {
            Set<Long> mine = subscriptions.computeIfAbsent(r.user().id, k -> new HashSet<>());
            if (mine.remove(t.id)) {
                return false;
            }
            return mine.add(t.id);
        });
        return t;
    }

    private Topic topic(long id) {
        Topic t = topics.get(id);
        if (t == null) {
            throw new Refusal("话题不存在");
        }
        return t;
    }

    private SquarePost post(long id) {
        SquarePost p = server.circle.squarePost(id);
        if (p == null) {
            throw new Refusal("帖子已删除");
        }
        return p;
    }

    /** The topics of a category, or of the 最新 / 热门 entries; hottest first, else newest first. */
    private List<Topic> list(int cateId) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (cateId < 0 || t.cateId == cateId) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingLong((Topic t) -> t.id).reversed());
        if (cateId != NEWEST) {
            list.sort(Comparator.comparingInt(this::heat).reversed());
        }
        return list;
    }

    private int heat(Topic t) {
        return posts(t.id) * 10 + t.totalRead;
    }

    private List<Object> entities(List<Topic> list, Store.User viewer) {
        List<Object> out = new ArrayList<>();
        for (Topic t : list) {
            out.add(topicEntity(t, viewer));
        }
        return out;
    }

    /** TopicEntity (and FindTalkEntity): totalComments counts the topic's posts. */
    private Map<String, Object> topicEntity(Topic t, Store.User viewer) {
        String recommend = heat(t) >= HOT_HEAT ? "HOT" : System.currentTimeMillis() - t.time < NEW_MS ? "NEW" : "";
        boolean subscribed = viewer != null && subscriptions.getOrDefault(viewer.id, new HashSet<>()).contains(t.id);
        return Circle.m("id", t.id, "cateId", t.cateId, "cateName", categories.get((int) t.cateId),
                "sbjName", t.sbjName, "title", t.sbjName, "flgAnonymity", 0, "flgDelete", 0,
                "totalComments", posts(t.id), "totalRead", t.totalRead, "createTime", t.time,
                "recommendType", recommend, "hasSubscriberSubject", subscribed);
    }

    private static List<Map<String, Object>> details(JsonObject b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("postDetailsList")) {
            out.add(Circle.m("contentType", str(e.getAsJsonObject(), "contentType"), "content", str(e.getAsJsonObject(), "content")));
        }
        return out;
    }

    private static String paragraphs(String title, List<Map<String, Object>> details) {
        StringBuilder s = new StringBuilder(blank(title) ? "" : "<h2>#" + esc(title) + "#</h2>");
        for (Map<String, Object> d : details) {
            String c = esc((String) d.get("content"));
            s.append("IMAGE".equals(d.get("contentType")) ? "<p><img src=\"" + c + "\" width=\"100%\"></p>"
                    : "VIDEO".equals(d.get("contentType")) ? "<p><video src=\"" + c + "\" controls width=\"100%\"></video></p>"
                    : "<p>" + c + "</p>");
        }
        return s.toString();
    }

    private static byte[] html(Req req, String title, String body) {
        req.contentType = "text/html; charset=utf-8";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
