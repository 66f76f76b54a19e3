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

import stubserver.StubServer.Handler;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Anonymous posts (area A6): the anonymous avatar a user binds once, posts under anonymous topics,
 * their comments, agree/disagree on posts and comments, topic subscriptions, the anonymous home's
 * lists (all, hot, mine, subscribed) and deletes.
 * <p>
 * Content the app itself never creates is put in by admin paths, which tests call to set up data:
 * POST /admin/anonymous/heads {"urls":["http://...", ...]} adds avatars to the list users choose
 * from, and POST /admin/anonymous/topic {"sbjName":..,"summary":..,"bgColor":"#RRGGBB",
 * "recommendType":"HOT"|"NEW"} adds an anonymous topic (answered with its id); the app's own topic
 * screen creates only topics that are not anonymous.
 * <p>
 * Comments of anonymous posts (type SUBJECT_POST) go through the common comment paths
 * /user/common/comment/add and /user/common/comment/del; comments of other types are handed to the
 * handler registered there before this one, and /square/subject with flgAnonymity other than 1
 * likewise.
 */
public class Anonymous {

    static final String COMMENT_TYPE = "SUBJECT_POST";

    final StubServer server;

    /** the avatars users choose from */
    final List<String> heads = new ArrayList<>();
    /** user id -> the avatar the user bound */
    final Map<Long, String> boundHeads = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    /** "userId:postId" -> 1 agree, 2 disagree; the same for comments */
    final Map<String, Integer> postThumbs = new LinkedHashMap<>();
    final Map<String, Integer> commentThumbs = new LinkedHashMap<>();
    /** user id -> ids of the topics the user subscribes to */
    final Map<Long, Set<Long>> subscriptions = new LinkedHashMap<>();

    static class Topic {
        long id, time;
        int totalRead;
        String sbjName, summary, bgColor, recommendType;
    }

    static class Post {
        long id, userId, subjectId, time;
        String headImg, content, bgColor, areaCode, areaName;
        double latitude, longitude;
    }

    static class Comment {
        long id, userId, postId, time;
        String headImg, content, areaName;
    }

    Anonymous(StubServer server) {
        this.server = server;

        // ---------------- admin: avatars and topics ----------------
        server.route("/admin/anonymous/heads", req -> {
            synchronized (this) {
                for (JsonElement e : req.json().getAsJsonArray("urls")) {
                    heads.add(e.getAsString());
                }
                return new ArrayList<>(heads);
            }
        });
        server.route("/admin/anonymous/topic", req -> {
            JsonObject b = req.json();
            Topic t = new Topic();
            t.id = server.store.nextId();
            t.time = System.currentTimeMillis();
            t.sbjName = str(b, "sbjName");
            t.summary = b.has("summary") ? str(b, "summary") : t.sbjName;
            t.bgColor = b.has("bgColor") ? str(b, "bgColor") : "#323232";
            t.recommendType = b.has("recommendType") ? str(b, "recommendType") : "";
            synchronized (this) {
                topics.put(t.id, t);
            }
            server.route("/square/subject/anonymity/" + t.id, r -> topicDetail(r, t.id));
            server.route("/square/subscriber/" + t.id, r -> subscribe(r, t.id));
            return t.id;
        });

        // ---------------- avatar ----------------
        server.route("/square/sbjpost/headimg-list", req -> {
            req.user();
            synchronized (this) {
                return new ArrayList<>(heads);
            }
        });
        server.route("/square/sbjpost/bindingUserImg", req -> {
            User me = req.user();
            String url = str(req.json(), "headerImg");
            synchronized (this) {
                if (boundHeads.containsKey(me.id)) {
                    throw new Refusal("头像选择后无法更改");
                }
                if (!heads.contains(url)) {
                    throw new Refusal("请选择您的头像");
                }
                boundHeads.put(me.id, url);
            }
            return "success";
        });
        server.route("/square/sbjpost/judgeHeader", req -> {
            User me = req.user();
            synchronized (this) {
                return boundHeads.containsKey(me.id);
            }
        });

        // ---------------- topics ----------------
        Handler[] subjectBefore = new Handler[1];
        subjectBefore[0] = server.route("/square/subject", req -> {
            if (req.qInt("flgAnonymity", 0) != 1) {
                return before(subjectBefore[0], req);
            }
            User me = req.user();
            String keyword = req.q("keyword", "");
            List<Object> out = new ArrayList<>();
            synchronized (this) {
                for (Topic t : topics.values()) {
                    if (t.sbjName.contains(keyword)) {
                        out.add(topicEntity(t, me.id));
                    }
                }
            }
            return req.page(out);
        });
        // 匿名首页的话题标签：帖子多的话题在前
        server.route("/square/home/subject/anonymity", req -> {
            User me = req.user();
            List<Object> out = new ArrayList<>();
            synchronized (this) {
                List<Topic> list = new ArrayList<>(topics.values());
                list.sort(Comparator.comparingInt((Topic t) -> postsOf(t.id)).reversed());
                for (Topic t : list) {
                    out.add(topicEntity(t, me.id));
                }
            }
            return req.page(out);
        });

        // ---------------- posts ----------------
        server.route("/square/sbjpost/anonymity", this::release);
        server.route("/square/home/post/anonymity", req -> {
            User me = req.user();
            String type = req.q("queryType", "ANONYMITY_ALL");
            List<Post> list = new ArrayList<>();
            synchronized (this) {
                Set<Long> subscribed = subscriptions.getOrDefault(me.id, new HashSet<>());
                for (Post p : newestFirst()) {
                    if ("ANONYMITY_MY".equals(type) && p.userId != me.id
                            || "ANONYMITY_SUBSCRIBER".equals(type) && !subscribed.contains(p.subjectId)) {
                        continue;
                    }
                    list.add(p);
                }
                if ("ANONYMITY_HOT".equals(type)) {
                    list.sort(Comparator.comparingInt(this::heat).reversed());
                }
                return req.page(postEntities(list, me.id));
            }
        });
        server.route("/square/sbjpost/anonymity/post-list", req -> {
            User me = req.user();
            long subjectId = req.qLong("subjectId");
            List<Post> list = new ArrayList<>();
            synchronized (this) {
                for (Post p : newestFirst()) {
                    if (p.subjectId == subjectId) {
                        list.add(p);
                    }
                }
                if ("HOT".equals(req.q("queryType", ""))) {
                    list.sort(Comparator.comparingInt(this::heat).reversed());
                }
                return req.page(postEntities(list, me.id));
            }
        });
        server.route("/square/sbjpost/thumpUp", req -> thumb(req, postThumbs, false));
        server.route("/square/sbjpost/comment/thumpUp", req -> thumb(req, commentThumbs, true));

        // ---------------- comments ----------------
        server.route("/square/sbjpost/comments", req -> {
            User me = req.user();
            long postId = req.qLong("postId");
            List<Object> out = new ArrayList<>();
            synchronized (this) {
                List<Comment> list = new ArrayList<>(comments.values());
                list.sort(Comparator.comparingLong((Comment c) -> c.time).thenComparingLong(c -> c.id).reversed());
                for (Comment c : list) {
                    if (c.postId == postId) {
                        out.add(talkEntity(c, me.id));
                    }
                }
            }
            return req.page(out);
        });
        Handler[] addBefore = new Handler[1];
        addBefore[0] = server.route("/user/common/comment/add", req -> {
            JsonObject b = req.json();
            if (!COMMENT_TYPE.equals(str(b, "type"))) {
                return before(addBefore[0], req);
            }
            User me = req.user();
            Comment c = new Comment();
            c.postId = b.get("dataId").getAsLong();
            c.content = str(b, "content").trim();
            if (c.content.isEmpty()) {
                throw new Refusal("请输入评论内容");
            }
            synchronized (this) {
                if (!posts.containsKey(c.postId)) {
                    throw new Refusal("帖子已删除");
                }
                c.headImg = headOf(me);
                c.areaName = areaOf(me.id);
                c.id = server.store.nextId();
                c.userId = me.id;
                c.time = System.currentTimeMillis();
                comments.put(c.id, c);
            }
            // 评论者只以匿名头像出现，不带昵称
            JsonObject user = new JsonObject();
            user.addProperty("id", me.id);
            user.addProperty("headImg", c.headImg);
            user.addProperty("areaName", c.areaName);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("content", c.content);
            o.addProperty("createTime", c.time);
            o.addProperty("countOfThumbsUp", 0);
            o.addProperty("alreadyThumbsUp", false);
            o.add("userSimpleInfo", user);
            o.add("child", new JsonArray());
            return o;
        });
        Handler[] delBefore = new Handler[1];
        delBefore[0] = server.route("/user/common/comment/del", req -> {
            long id = req.qLong("id");
            Comment c;
            synchronized (this) {
                c = comments.get(id);
            }
            if (c == null) {
                return before(delBefore[0], req);
            }
            synchronized (this) {
                if (c.userId != req.user().id) {
                    throw new Refusal("只能删除自己的评论");
                }
                comments.remove(id);
                commentThumbs.keySet().removeIf(k -> k.endsWith(":" + id));
            }
            return "success";
        });
    }

    private static Object before(Handler before, Req req) throws Exception {
        if (before == null) {
            throw new Refusal("参数错误");
        }
        return before.handle(req);
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user's anonymous avatar; posting and commenting need one. */
    private String headOf(User me) {
        String head = boundHeads.get(me.id);
        if (head == null) {
            throw new Refusal("请先选择匿名头像");
        }
        return head;
    }

    /** The area of the user's newest post that carries one ("" for none). */
    private String areaOf(long userId) {
        for (Post p : newestFirst()) {
            if (p.userId == userId && p.areaName != null && !p.areaName.isEmpty()) {
                return p.areaName;
            }
        }
        return "";
    }

    private Object release(Req req) {
        User me = req.user();
        JsonObject b = req.json();
        Post p = new Post();
        p.subjectId = b.has("subjectId") ? b.get("subjectId").getAsLong() : 0;
        p.content = str(b, "content").trim();
        p.bgColor = str(b, "bgColor");
        p.areaCode = str(b, "areaCode");
        p.areaName = str(b, "areaName");
        p.latitude = b.has("latitude") ? b.get("latitude").getAsDouble() : 0;
        p.longitude = b.has("longitude") ? b.get("longitude").getAsDouble() : 0;
        if (p.content.isEmpty()) {
            throw new Refusal("请输入内容");
        }
        if (!p.bgColor.matches("#[0-9a-fA-F]{6}")) {
            throw new Refusal("请选择背景颜色");
        }
        synchronized (this) {
            if (!topics.containsKey(p.subjectId)) {
                throw new Refusal("请选择话题");
            }
            p.headImg = headOf(me);
            p.id = server.store.nextId();
            p.userId = me.id;
            p.time = System.currentTimeMillis();
            posts.put(p.id, p);
        }
        server.route("/square/sbjpost/anonymity/details/" + p.id, r -> postDetail(r, p.id));
        server.route("/square/sbjpost/del/" + p.id, r -> delete(r, p.id));
        return "success";
    }

    private synchronized Object postDetail(Req req, long id) {
        User me = req.user();
        Post p = posts.get(id);
        if (p == null) {
            throw new Refusal("帖子已删除");
        }
        return postEntity(p, me.id);
    }

    private synchronized Object delete(Req req, long id) {
        User me = req.user();
        Post p = posts.get(id);
        if (p == null) {
            throw new Refusal("帖子已删除");
        }
        if (p.userId != me.id) {
            throw new Refusal("只能删除自己的帖子");
        }
        posts.remove(id);
        postThumbs.keySet().removeIf(k -> k.endsWith(":" + id));
        List<Long> gone = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.postId == id) {
                gone.add(c.id);
            }
        }
        for (long c : gone) {
            comments.remove(c);
            commentThumbs.keySet().removeIf(k -> k.endsWith(":" + c));
        }
        return "success";
    }

    private synchronized Object topicDetail(Req req, long id) {
        User me = req.user();
        Topic t = topics.get(id);
        t.totalRead++;
        return topicEntity(t, me.id);
    }

    /** Subscribes to the topic or, when subscribed, unsubscribes; answers whether subscribed now. */
    private synchronized Object subscribe(Req req, long id) {
        User me = req.user();
        Set<Long> mine = subscriptions.computeIfAbsent(me.id, k -> new HashSet<>());
        if (!mine.remove(id)) {
            mine.add(id);
            return true;
        }
        return false;
    }

    /**
     * Agree (THUMP_UP) or disagree (THUMP_DOWN) on a post or comment; the same again undoes it.
     * Answers the counts and the user's state (0 none, 1 agree, 2 disagree).
     */
    private synchronized Object thumb(Req req, Map<String, Integer> thumbs, boolean ofComment) {
        User me = req.user();
        JsonObject b = req.json();
        long id = b.get("dataId").getAsLong();
        if (ofComment ? !comments.containsKey(id) : !posts.containsKey(id)) {
            throw new Refusal(ofComment ? "评论已删除" : "帖子已删除");
        }
        int want = "THUMP_DOWN".equals(str(b, "thumpUpType")) ? 2 : 1;
        String key = me.id + ":" + id;
        if (thumbs.getOrDefault(key, 0) == want) {
            thumbs.remove(key);
        } else {
            thumbs.put(key, want);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalThumbsUp", count(thumbs, id, 1));
        o.addProperty("totalThumbsDown", count(thumbs, id, 2));
        o.addProperty("thumbsUpStatus", thumbs.getOrDefault(key, 0));
        return o;
    }

    private static int count(Map<String, Integer> thumbs, long id, int state) {
        int n = 0;
        for (Map.Entry<String, Integer> e : thumbs.entrySet()) {
            if (e.getKey().endsWith(":" + id) && e.getValue() == state) {
                n++;
            }
        }
        return n;
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(posts.values());
        list.sort(Comparator.comparingLong((Post p) -> p.time).thenComparingLong(p -> p.id).reversed());
        return list;
    }

    private int postsOf(long topicId) {
        int n = 0;
        for (Post p : posts.values()) {
            if (p.subjectId == topicId) {
                n++;
            }
        }
        return n;
    }

    private int commentsOf(long postId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.postId == postId) {
                n++;
            }
        }
        return n;
    }

    /** hot order: agrees plus comments */
    private int heat(Post p) {
        return count(postThumbs, p.id, 1) + commentsOf(p.id);
    }

    private List<Object> postEntities(List<Post> list, long viewer) {
        List<Object> out = new ArrayList<>();
        for (Post p : list) {
            out.add(postEntity(p, viewer));
        }
        return out;
    }

    /** AnonymousEntity: the post under its author's anonymous avatar, without the author's name. */
    private JsonObject postEntity(Post p, long viewer) {
        int state = postThumbs.getOrDefault(viewer + ":" + p.id, 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("userId", p.userId);
        o.addProperty("headImg", p.headImg);
        o.addProperty("sbjName", topics.get(p.subjectId).sbjName);
        o.addProperty("content", p.content);
        o.addProperty("areaName", p.areaName);
        o.addProperty("bgColor", p.bgColor);
        o.addProperty("thumbsUpStatus", state);
        o.addProperty("hasThumbsUp", state == 1);
        o.addProperty("totalComments", commentsOf(p.id));
        o.addProperty("totalThumbsUp", count(postThumbs, p.id, 1));
        o.addProperty("totalThumbsDown", count(postThumbs, p.id, 2));
        return o;
    }

    /** AnonymousTalkEntity */
    private JsonObject talkEntity(Comment c, long viewer) {
        JsonObject user = new JsonObject();
        user.addProperty("id", c.userId);
        user.addProperty("headImg", c.headImg);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.time);
        o.addProperty("headImg", c.headImg);
        o.addProperty("areaName", c.areaName);
        o.addProperty("thumbsUpStatus", commentThumbs.getOrDefault(viewer + ":" + c.id, 0));
        o.addProperty("countThumbsUp", count(commentThumbs, c.id, 1));
        o.addProperty("countThumbsDown", count(commentThumbs, c.id, 2));
        o.add("userSimpleInfo", user);
        return o;
    }

    /** TopicEntity of an anonymous topic; totalComments counts its posts. */
    private JsonObject topicEntity(Topic t, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("sbjName", t.sbjName);
        o.addProperty("summary", t.summary);
        o.addProperty("bgColor", t.bgColor);
        o.addProperty("recommendType", t.recommendType);
        o.addProperty("flgAnonymity", 1);
        o.addProperty("createTime", t.time);
        o.addProperty("totalComments", postsOf(t.id));
        o.addProperty("totalRead", t.totalRead);
        o.addProperty("hasSubscriberSubject", subscriptions.getOrDefault(viewer, new HashSet<>()).contains(t.id));
        return o;
    }
}
