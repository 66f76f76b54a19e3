/*
 * Serves circle posts, likes, comments, favorites, follows, square posts with their forwards, and
 * uploaded files from in-memory LinkedHashMaps, with ids from server.store.nextId() and lists
 * sorted newest first by id, then paged. Handlers registered through route run while holding this
 * object's lock, as do the synchronized methods that other areas call. Adding a post registers a
 * detail route for it, and an upload registers a route that returns the stored bytes. Likes are
 * keys of the form "type:dataId:userId", so counts scan by prefix, and My collections builds each
 * favorite's item through favoriteItems by type.
 */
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
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Circle paths (area A4): circle posts (/interest/circle), their comments, likes, collections,
 * follows of authors, forwards of square posts, and the file store that utils/TencentUtils uploads
 * to (POST /file/upload, GET /files/...).
 * <p>
 * Content the app itself never creates is put in by admin paths, which tests call to set up data:
 * POST /admin/circle/category {"id":1,"name":"跑步","publish":true} adds a circle category (the
 * "关注" tab is the category with id -3, see FOLLOWED). Square posts are the posts of the topics area
 * (Topics.java), which keeps them here through addSquarePost, so the square feed lists them; POST
 * /admin/circle/square-post {"userId":..,"title":..,"text":..,"images":[..]} adds one in no topic
 * (tests of other areas set up data with it).
 * <p>
 * Other areas reach the data through server.circle: follows(a, b) and subscribeStatus(viewer,
 * author) for follows, follow(..)/unfollow(..), favoriteItems for what a favorite of their type
 * shows in My collections, likes(type, id) and comments(type, id) for counts.
 */
public class Circle {

    /** The category id of the "关注" tab (ConcernFragment's id): posts of the users the viewer follows. */
    public static final String FOLLOWED = "-3";

    final StubServer server;

    final List<Map<String, Object>> categories = new ArrayList<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    /** "type:dataId:userId" of each like, with the like's id */
    final Map<String, Long> thumbs = new LinkedHashMap<>();
    final Map<Long, Favorite> favorites = new LinkedHashMap<>();
    /** follower id -> ids of the users followed */
    final Map<Long, Set<Long>> follows = new LinkedHashMap<>();
    final Map<Long, SquarePost> squarePosts = new LinkedHashMap<>();
    final Map<Long, Transmit> transmits = new LinkedHashMap<>();
    /** stored files by their path under /files/ */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    /**
     * What a favorite of a type shows in My collections (CollectionsEntity.favorite): type ->
     * (dataId, viewer id) -> the item, null when it is gone. Other areas add their types.
     */
    public final Map<String, BiFunction<Long, Long, Object>> favoriteItems = new LinkedHashMap<>();

    static class Post {
        long id, userId, activityId, time;
        String content, address, latitude, longitude, category, type, videoUrl;
        List<String> images = new ArrayList<>();
    }

    static class Comment {
        long id, userId, dataId, rootCommentId, replyCommentId, time;
        String type, content;
        List<String> images = new ArrayList<>();
    }

    static class Favorite {
        long id, userId, dataId, time;
        String type;
    }

    public static class SquarePost {
        /** subjectId: the topic the post was made into (Topics), 0 for none; planId: likewise the plan */
        public long id, userId, subjectId, planId, time;
        public int totalRead, templateId;
        public String title, cover, areaName;
        /** {contentType TEXT|IMAGE|VIDEO, content} */
        public List<Map<String, Object>> details = new ArrayList<>();
    }

    static class Transmit {
        long id, userId, postId, commentId, parentId, time;
        String content, coverImg, type;
    }

    Circle(StubServer server) {
        this.server = server;
        favoriteItems.put("CIRCLE", (id, viewer) -> {
            Post p = posts.get(id);
            return p == null ? null : circleFavorite(p);
        });
        favoriteItems.put("SUBJECT_POST", (id, viewer) -> {
            SquarePost p = squarePosts.get(id);
            return p == null ? null : squareFavorite(p);
        });

        // ---------------- 分类（管理员放入） ----------------
        route("/admin/circle/category", req -> {
            JsonObject b = req.json();
            categories.add(m("id", b.get("id").getAsInt(), "name", str(b, "name"),
                    "publish", !b.has("publish") || b.get("publish").getAsBoolean()));
            return null;
        });
        route("/interest/circle/category/query", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : categories) {
                out.add(m("id", c.get("id"), "name", c.get("name"), "checked", false));
            }
            return out;
        });
        route("/interest/circle/category/publish", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : categories) {
                if ((Boolean) c.get("publish")) {
                    out.add(m("id", c.get("id"), "name", c.get("name")));
                }
            }
            return out;
        });

        // ---------------- 圈子动态 ----------------
        route("/interest/circle/add", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            Post p = new Post();
            p.content = str(b, "content");
            p.images = strings(b, "imageUrlArray");
            p.videoUrl = str(b, "videoUrl");
            if (blank(p.content) && p.images.isEmpty() && blank(p.videoUrl)) {
                throw new StubServer.Refusal("请填写信息");
            }
            p.id = server.store.nextId();
            p.userId = me.id;
            p.address = str(b, "address");
            p.latitude = str(b, "latitude");
            p.longitude = str(b, "longitude");
            p.category = str(b, "category");
            p.type = str(b, "type");
            p.activityId = b.has("activityId") ? b.get("activityId").getAsLong() : 0;
            p.time = System.currentTimeMillis();
            posts.put(p.id, p);
            route("/interest/circle/" + p.id, r -> {
                Post post = posts.get(p.id);
                if (post == null) {
                    throw new StubServer.Refusal("动态已删除");
                }
                return circleEntity(post, r.userOrNull());
            });
            return "发布成功";
        });
        route("/interest/circle/search", req -> {
            Store.User me = req.userOrNull();
            JsonObject b = req.json();
            String category = str(b, "category");
            List<Object> out = new ArrayList<>();
            for (Post p : newestFirst(posts.values(), x -> x.id)) {
                boolean in;
                if (FOLLOWED.equals(category)) {
                    in = me != null && follows(me.id, p.userId);
                } else {
                    in = blank(category) || category.equals(p.category);
                }
                if (in) {
                    out.add(circleEntity(p, me));
                }
            }
            return page(out, num(b, "pageNum", 1), num(b, "pageSize", 10));
        });
        // an event's dynamics: those released from its detail's menu with its activityId
        route("/interest/circle/searchByActivityId", req -> {
            Store.User me = req.userOrNull();
            JsonObject b = req.json();
            long activityId = b.get("activityId").getAsLong();
            List<Object> out = new ArrayList<>();
            for (Post p : newestFirst(posts.values(), x -> x.id)) {
                if (p.activityId == activityId) {
                    out.add(circleEntity(p, me));
                }
            }
            return page(out, num(b, "pageNum", 1), num(b, "pageSize", 10));
        });
        route("/interest/circle/del", req -> {
            Store.User me = req.user();
            Post p = posts.get(req.qLong("id"));
            if (p == null) {
                throw new StubServer.Refusal("动态不存在");
            }
            if (p.userId != me.id) {
                throw new StubServer.Refusal("只能删除自己的动态");
            }
            posts.remove(p.id);
            comments.values().removeIf(c -> "CIRCLE".equals(c.type) && c.dataId == p.id);
            return null;
        });

        // ---------------- 点赞 ----------------
        route("/user/thumbsUp/add", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            String key = str(b, "thumbasUpType") + ":" + b.get("dataId").getAsLong() + ":" + me.id;
            if (thumbs.containsKey(key)) {
                throw new StubServer.Refusal("已经点过赞了");
            }
            thumbs.put(key, server.store.nextId());
            return "success";
        });
        route("/user/thumbsUp/cancel", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            String key = str(b, "thumbasUpType") + ":" + b.get("dataId").getAsLong() + ":" + me.id;
            if (thumbs.remove(key) == null) {
                throw new StubServer.Refusal("还没有点赞");
            }
            return "success";
        });

        // ---------------- 关注作者 ----------------
        route("/user/user/subscriber/add", req -> {
            Store.User me = req.user();
            long id = req.qLong("userId");
            if (id == me.id) {
                throw new StubServer.Refusal("不能关注自己");
            }
            if (!server.store.users.containsKey(id)) {
                throw new StubServer.Refusal("用户不存在");
            }
            follow(me.id, id);
            return subscribeStatus(me.id, id);
        });
        route("/user/user/subscriber/cancel", req -> {
            unfollow(req.user().id, req.qLong("userId"));
            return "success";
        });
        route("/user/user/subscriber", req -> {
            Store.User me = req.user();
            long uid = req.qLong("userId");
            List<Object> out = new ArrayList<>();
            for (long id : follows.getOrDefault(uid, new HashSet<>())) {
                userIf(out, id, me.id, req.q("keyword", ""));
            }
            return req.page(out);
        });
        route("/user/user/subscriber/fans", req -> {
            Store.User me = req.user();
            long uid = req.qLong("userId");
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
                if (e.getValue().contains(uid)) {
                    userIf(out, e.getKey(), me.id, req.q("keyword", ""));
                }
            }
            return req.page(out);
        });

        // ---------------- 评论 ----------------
        route("/user/common/comment/add", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            Comment c = new Comment();
            c.type = str(b, "type");
            c.dataId = b.get("dataId").getAsLong();
            c.content = str(b, "content");
            c.images = strings(b, "imageUrlArray");
            c.rootCommentId = b.has("rootCommentId") ? b.get("rootCommentId").getAsLong() : 0;
            c.replyCommentId = b.has("replyCommentId") ? b.get("replyCommentId").getAsLong() : 0;
            if (blank(c.content) && c.images.isEmpty()) {
                throw new StubServer.Refusal("请输入评论内容");
            }
            if ("CIRCLE".equals(c.type) && !posts.containsKey(c.dataId)) {
                throw new StubServer.Refusal("动态已删除");
            }
            if (c.rootCommentId != 0 && !comments.containsKey(c.rootCommentId)
                    || c.replyCommentId != 0 && !comments.containsKey(c.replyCommentId)) {
                throw new StubServer.Refusal("评论已删除");
            }
            c.id = server.store.nextId();
            c.userId = me.id;
            c.time = System.currentTimeMillis();
            comments.put(c.id, c);
            return commentEntity(c, me);
        });
        route("/user/common/comment/query", req -> {
            Store.User me = req.userOrNull();
            JsonObject b = req.json();
            String type = str(b, "commentType");
            long dataId = b.get("dataId").getAsLong();
            List<Object> out = new ArrayList<>();
            for (Comment c : newestFirst(comments.values(), x -> x.id)) {
                if (c.rootCommentId == 0 && c.dataId == dataId && c.type.equals(type)) {
                    out.add(commentEntity(c, me));
                }
            }
            return page(out, num(b, "pageNum", 1), num(b, "pageSize", 10));
        });
        route("/user/common/comment/queryMsgChildComment", req -> {
            Store.User me = req.userOrNull();
            JsonObject b = req.json();
            List<Object> out = new ArrayList<>();
            for (Comment c : replies(b.get("rootCommentId").getAsLong())) {
                out.add(childBean(c, me));
            }
            return page(out, num(b, "pageNum", 1), num(b, "pageSize", 10));
        });
        route("/user/common/comment/del", req -> {
            Store.User me = req.user();
            Comment c = comments.get(req.qLong("id"));
            if (c == null) {
                throw new StubServer.Refusal("评论不存在");
            }
            if (c.userId != me.id) {
                throw new StubServer.Refusal("只能删除自己的评论");
            }
            comments.remove(c.id);
            comments.values().removeIf(x -> x.rootCommentId == c.id);
            return "success";
        });

        // ---------------- 收藏 ----------------
        route("/user/my/favorite/add", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            String type = str(b, "type");
            long dataId = b.get("dataId").getAsLong();
            for (Favorite f : favorites.values()) {
                if (f.userId == me.id && f.dataId == dataId && f.type.equals(type)) {
                    throw new StubServer.Refusal("已收藏");
                }
            }
            BiFunction<Long, Long, Object> item = favoriteItems.get(type);
            if (item != null && item.apply(dataId, me.id) == null) {
                throw new StubServer.Refusal("内容已删除");
            }
            Favorite f = new Favorite();
            f.id = server.store.nextId();
            f.userId = me.id;
            f.type = type;
            f.dataId = dataId;
            f.time = System.currentTimeMillis();
            favorites.put(f.id, f);
            return f.id;
        });
        route("/user/my/favorite/del", req -> {
            Store.User me = req.user();
            for (String id : req.qAll("idList")) {
                Favorite f = favorites.get(Long.parseLong(id));
                if (f != null && f.userId == me.id) {
                    favorites.remove(f.id);
                }
            }
            return "success";
        });
        route("/user/my/favorite/query", req -> {
            Store.User me = req.user();
            String type = req.q("type", "");
            List<Object> out = new ArrayList<>();
            for (Favorite f : newestFirst(favorites.values(), x -> x.id)) {
                if (f.userId == me.id && (type.isEmpty() || type.equals(f.type))) {
                    BiFunction<Long, Long, Object> item = favoriteItems.get(f.type);
                    int total = 0;
                    for (Favorite o : favorites.values()) {
                        total += o.dataId == f.dataId && o.type.equals(f.type) ? 1 : 0;
                    }
                    out.add(m("id", f.id, "type", f.type, "favoriteId", f.id, "totalFavorite", total,
                            "favorite", item == null ? null : item.apply(f.dataId, me.id)));
                }
            }
            return req.page(out);
        });

        // ---------------- 广场帖子与转发 ----------------
        route("/admin/circle/square-post", req -> {
            JsonObject b = req.json();
            return addSquarePost(b.get("userId").getAsLong(), str(b, "title"), str(b, "text"), strings(b, "images")).id;
        });
        route("/square/home/post", req -> {
            Store.User me = req.userOrNull();
            String queryType = req.q("queryType", "NEW");
            List<Object[]> rows = new ArrayList<>();
            for (SquarePost p : squarePosts.values()) {
                rows.add(new Object[]{p.userId, p.id, heat(p), p, null});
            }
            for (Transmit t : transmits.values()) {
                SquarePost p = squarePosts.get(t.postId);
                if (p != null) {
                    rows.add(new Object[]{t.userId, t.id, 0, p, t});
                }
            }
            rows.removeIf(r -> "SUBSCRIBER".equals(queryType) && (me == null || !follows(me.id, (Long) r[0])));
            rows.sort(Comparator.comparingLong((Object[] r) -> "HOT".equals(queryType) ? ((Number) r[2]).longValue() : (Long) r[1]).reversed());
            List<Object> out = new ArrayList<>();
            for (Object[] r : rows) {
                out.add(squareEntity((SquarePost) r[3], (Transmit) r[4], me));
            }
            return req.page(out);
        });
        route("/square/sbjpost/transmit", req -> {
            Store.User me = req.user();
            JsonObject b = req.json();
            Transmit t = new Transmit();
            t.postId = b.get("postId").getAsLong();
            if (!squarePosts.containsKey(t.postId)) {
                throw new StubServer.Refusal("帖子已删除");
            }
            t.commentId = b.has("commentId") ? b.get("commentId").getAsLong() : 0;
            t.parentId = b.has("transmitId") && !b.get("transmitId").isJsonNull() ? b.get("transmitId").getAsLong() : 0;
            t.content = str(b, "content");
            t.coverImg = str(b, "coverImg");
            t.type = str(b, "type");
            t.id = server.store.nextId();
            t.userId = me.id;
            t.time = System.currentTimeMillis();
            transmits.put(t.id, t);
            return "转发成功";
        });
        route("/square/sbjpost/transmit/info", req -> {
            SquarePost p = squarePosts.get(req.qLong("postId"));
            if (p == null) {
                throw new StubServer.Refusal("帖子已删除");
            }
            List<Object> chain = new ArrayList<>();
            for (Transmit t = transmits.get(Long.parseLong(req.q("transmitId", "0"))); t != null; t = transmits.get(t.parentId)) {
                chain.add(m("content", t.content, "userRegInfo", m("name", name(t.userId))));
            }
            return m("name", name(p.userId), "cover", p.cover, "content", text(p), "transmitUserList", chain);
        });

        // ---------------- 文件存储（腾讯云的替身） ----------------
        route("/file/upload", req -> {
            req.user();
            Map<String, Object[]> parts = multipart(req.body());
            Object[] file = parts.get("file");
            if (file == null || ((byte[]) file[1]).length == 0) {
                throw new StubServer.Refusal("没有文件");
            }
            Object[] dir = parts.get("dir");
            String d = dir == null ? "" : new String((byte[]) dir[1], StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9/_-]", "");
            String name = String.valueOf(file[0]).replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/files/" + (d.isEmpty() ? "" : d + "/") + UUID.randomUUID().toString().substring(0, 8) + "_" + name;
            files.put(path, (byte[]) file[1]);
            server.route(path, r -> {
                r.contentType = contentType(path);
                return files.get(path);
            });
            return "http://127.0.0.1:" + server.port() + path;
        });
    }

    /** Registers a handler that runs under this object's lock. */
    private void route(String path, StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (Circle.this) {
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
        follows.computeIfAbsent(follower, k -> new HashSet<>()).add(followed);
    }

    public synchronized void unfollow(long follower, long followed) {
        follows.getOrDefault(follower, new HashSet<>()).remove(followed);
    }

    /** How the viewer stands to the author: "SUBSCRIBE", "EACH_OTHER" or "" (not followed). */
    public synchronized String subscribeStatus(long viewer, long author) {
        if (!follows(viewer, author)) {
            return "";
        }
        return follows(author, viewer) ? "EACH_OTHER" : "SUBSCRIBE";
    }

    /** Number of likes of an item ("CIRCLE", "COMMENT", ...). */
    public synchronized int likes(String type, long dataId) {
        String prefix = type + ":" + dataId + ":";
        int n = 0;
        for (String k : thumbs.keySet()) {
            n += k.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** The like id of the user on an item, 0 when not liked. */
    public synchronized long likeOf(String type, long dataId, long userId) {
        return thumbs.getOrDefault(type + ":" + dataId + ":" + userId, 0L);
    }

    /** Number of comments (with replies) on an item. */
    public synchronized int comments(String type, long dataId) {
        int n = 0;
        for (Comment c : comments.values()) {
            n += c.type.equals(type) && c.dataId == dataId ? 1 : 0;
        }
        return n;
    }

    /** The viewer's favorite id of an item, 0 when not collected. */
    public synchronized long favoriteOf(String type, long dataId, long userId) {
        for (Favorite f : favorites.values()) {
            if (f.userId == userId && f.dataId == dataId && f.type.equals(type)) {
                return f.id;
            }
        }
        return 0;
    }

    /** A square post of a text and images, in no topic. */
    public synchronized SquarePost addSquarePost(long userId, String title, String text, List<String> images) {
        List<Map<String, Object>> details = new ArrayList<>();
        if (!blank(text)) {
            details.add(m("contentType", "TEXT", "content", text));
        }
        for (String i : images) {
            details.add(m("contentType", "IMAGE", "content", i));
        }
        return addSquarePost(userId, 0, title, details);
    }

    /** A square post of paragraphs {contentType TEXT|IMAGE|VIDEO, content} (Topics makes them). */
    public synchronized SquarePost addSquarePost(long userId, long subjectId, String title, List<Map<String, Object>> details) {
        SquarePost p = new SquarePost();
        p.id = server.store.nextId();
        p.userId = userId;
        p.subjectId = subjectId;
        p.title = title;
        p.time = System.currentTimeMillis();
        p.details.addAll(details);
        for (Map<String, Object> d : details) {
            if (p.cover == null && "IMAGE".equals(d.get("contentType"))) {
                p.cover = (String) d.get("content");
            }
        }
        squarePosts.put(p.id, p);
        return p;
    }

    public synchronized SquarePost squarePost(long id) {
        return squarePosts.get(id);
    }

    /** The square posts, oldest first. */
    public synchronized List<SquarePost> squarePosts() {
        return new ArrayList<>(squarePosts.values());
    }

    public synchronized void removeSquarePost(long id) {
        squarePosts.remove(id);
    }

    /** The order of the HOT lists: likes first, then reads. */
    public synchronized long heat(SquarePost p) {
        return likes("SUBJECT_POST", p.id) * 1000L + p.totalRead;
    }

    // ---------------- 实体 ----------------

    /** A dynamic as the app's CircleEntity reads it, seen by the viewer (me may be null). */
    Map<String, Object> circleEntity(Post p, Store.User me) {
        long viewer = me == null ? 0 : me.id;
        List<String> images = p.images.isEmpty() ? null : p.images;
        return m("id", p.id, "content", p.content, "publishTime", String.valueOf(p.time), "address", p.address,
                "videoUrl", p.videoUrl, "imageUrlArray", images, "thumbnailImageUrlArray", images,
                "activityId", p.activityId, "activityName", null,
                "countOfComment", comments("CIRCLE", p.id), "countOfThumbsUp", likes("CIRCLE", p.id),
                "thumbsUpId", likeOf("CIRCLE", p.id, viewer), "favoriteId", favoriteOf("CIRCLE", p.id, viewer),
                "addConcern", follows(viewer, p.userId),
                "userSimpleInfo", m("id", p.userId, "name", name(p.userId), "headImg", headImg(p.userId),
                        "subscribeStatus", subscribeStatus(viewer, p.userId)));
    }

    private Map<String, Object> circleFavorite(Post p) {
        String cover = !p.images.isEmpty() ? p.images.get(0) : p.videoUrl;
        return m("id", p.id, "title", p.content, "cover", cover, "mediaType", blank(p.videoUrl) ? "IMAGE" : "VIDEO",
                "authorNickName", name(p.userId), "authorHeadImg", headImg(p.userId),
                "totalThumbsups", likes("CIRCLE", p.id));
    }

    private Map<String, Object> squareFavorite(SquarePost p) {
        return m("id", p.id, "title", p.title, "cover", p.cover, "totalRead", p.totalRead,
                "authorNickName", name(p.userId), "authorHeadImg", headImg(p.userId));
    }

    /** A square post as CircleNewEntity; a forward shows the forwarder, their words and the post. */
    synchronized Map<String, Object> squareEntity(SquarePost p, Transmit t, Store.User me) {
        long viewer = me == null ? 0 : me.id;
        long author = t == null ? p.userId : t.userId;
        List<Object> details = new ArrayList<>();
        if (t != null) {
            details.add(m("contentType", "TEXT", "content", t.content));
        }
        details.addAll(p.details);
        List<Object> chain = new ArrayList<>();
        if (t != null) {
            chain.add(m("transmitId", t.id));
        }
        return m("id", p.id, "userId", author, "title", p.title, "cover", p.cover,
                "authorNickName", name(author), "authorHeadImg", headImg(author), "totalRead", p.totalRead,
                "favoriteId", favoriteOf("SUBJECT_POST", p.id, viewer), "thumbsUpId", likeOf("SUBJECT_POST", p.id, viewer),
                "userRegInfo", m("headImg", headImg(author)), "postDetailsList", details, "transmitUserList", chain);
    }

    private Map<String, Object> commentEntity(Comment c, Store.User me) {
        long viewer = me == null ? 0 : me.id;
        List<Object> child = new ArrayList<>();
        for (Comment r : replies(c.id)) {
            child.add(childBean(r, me));
        }
        return m("id", c.id, "content", c.content, "createTime", c.time,
                "countOfThumbsUp", likes("COMMENT", c.id), "alreadyThumbsUp", likeOf("COMMENT", c.id, viewer) != 0,
                "imageUrlArray", String.join(",", c.images), "imageList", c.images,
                "userSimpleInfo", m("id", c.userId, "name", name(c.userId), "headImg", headImg(c.userId)),
                "child", child);
    }

    private Map<String, Object> childBean(Comment c, Store.User me) {
        long viewer = me == null ? 0 : me.id;
        Comment to = comments.get(c.replyCommentId);
        return m("id", c.id, "content", c.content, "createTime", c.time,
                "countOfThumbsUp", likes("COMMENT", c.id), "alreadyThumbsUp", likeOf("COMMENT", c.id, viewer) != 0,
                "replyCommentId", c.replyCommentId,
                "userSimpleInfo", m("id", c.userId, "name", name(c.userId), "headImg", headImg(c.userId)),
                "replyUserSimpleInfo", to == null ? null : m("id", to.userId, "name", name(to.userId), "headImg", headImg(to.userId)));
    }

    /** Replies under a root comment, oldest first. */
    private List<Comment> replies(long root) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.rootCommentId == root && root != 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** The user as UserEntity, with how the viewer stands to them, when the name has the keyword. */
    private void userIf(List<Object> out, long id, long viewer, String keyword) {
        Store.User u = server.store.users.get(id);
        if (u != null && (keyword.isEmpty() || u.nickName != null && u.nickName.contains(keyword))) {
            JsonObject o = u.toEntity();
            o.addProperty("subscribeStatus", subscribeStatus(viewer, id));
            out.add(o);
        }
    }

    private String name(long userId) {
        Store.User u = server.store.users.get(userId);
        return u == null ? null : u.nickName;
    }

    private String headImg(long userId) {
        Store.User u = server.store.users.get(userId);
        return u == null ? null : u.headImg;
    }

    private static String text(SquarePost p) {
        for (Map<String, Object> d : p.details) {
            if ("TEXT".equals(d.get("contentType"))) {
                return (String) d.get("content");
            }
        }
        return "";
    }

    // ---------------- 小工具 ----------------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Newest first by id (ids grow with time). */
    private static <T> List<T> newestFirst(Iterable<T> items, java.util.function.ToLongFunction<T> id) {
        List<T> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingLong(id).reversed());
        return list;
    }

    /** A page of a list whose pageNum/pageSize came in the JSON body. */
    private static StubServer.Page page(List<?> all, int num, int size) {
        num = Math.max(1, num);
        size = Math.max(1, size);
        int from = Math.min(all.size(), (num - 1) * size);
        return new StubServer.Page(all.subList(from, Math.min(all.size(), from + size)), all.size());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject b, String name, int def) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static List<String> strings(JsonObject b, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = b.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement i : (JsonArray) e) {
                out.add(i.getAsString());
            }
        }
        return out;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** The parts of a multipart/form-data body: name -> {file name or null, bytes}. */
    static Map<String, Object[]> multipart(byte[] body) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int eol = all.indexOf("\r\n");
        if (eol < 0) {
            return parts;
        }
        String boundary = all.substring(0, eol);
        for (String part : all.split(java.util.regex.Pattern.quote("\r\n" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (n.find()) {
                byte[] content = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(n.group(1), new Object[]{f.find() ? f.group(1) : null, content});
            }
        }
        return parts;
    }
}
