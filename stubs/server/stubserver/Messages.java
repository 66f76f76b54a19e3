package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Messages (area A13): private letters between users, system messages, the interaction
 * (comment) messages, and the red points of the three levels: the message entry of the home and
 * mine tabs (/first/), the three tabs of the message screen (/second/: 1 system, 2 private
 * letters, 3 interactions) and the single rows (the system row, each conversation).
 * <p>
 * Messages are made from what happened, through the handlers registered before on the paths of
 * the other areas, which this class wraps (so it is made after them): a comment on your dynamic
 * or a reply to your comment, and a like of either, is an interaction for you
 * (/user/common/comment/add, /user/thumbsUp/add; the comment or like itself stays in
 * server.circle, and one deleted or taken back leaves the list); a follow is a system message for
 * the user followed; a special-care message sent from EditMsgActivity
 * (/sport/system/message/save/voice) is a system message for its receiver. The message paths of
 * the activity assistant (types 1 and 3 of /sport/system/message/...) are the events area's: a
 * type that is not this class's goes on to the handler registered before.
 * <p>
 * System messages the app never makes (course recommendations...) are put in by tests with
 * POST /admin/messages/system {"userId","systemType","messageContent","name","cover","dataId"}.
 */
public class Messages {

    /** the system messages' type on /sport/system/message/... (1 and 3 are the activity assistant's) */
    static final int SYSTEM = 2;
    /** the tabs of MessageActivity (second level) */
    static final int TAB_SYSTEM = 1, TAB_CHAT = 2, TAB_COMMENT = 3;

    final StubServer server;

    /** A private letter. */
    static class Chat {
        long id, senderId, targetId, time;
        String content;
        boolean read;
    }

    /** A system message, as MessageDetailEntity reads it. */
    static class SystemMessage {
        long id, userId, time, dataId;
        int systemType;
        String content, name, cover, voice;
        double voiceSize;
        boolean read;
    }

    /** A comment (commentId) or like (likeType/likedId) by from that concerns to. */
    static class Interaction {
        long id, to, from, commentId, likedId, time;
        String likeType;
    }

    final List<Chat> chats = new ArrayList<>();
    final List<SystemMessage> messages = new ArrayList<>();
    final List<Interaction> interactions = new ArrayList<>();
    /** "user" -> the last id read at the first level; "user:tab" at the second */
    final Map<String, Long> read = new LinkedHashMap<>();
    /** "user:peer" -> the last id of the conversation the user deleted */
    final Map<String, Long> deleted = new LinkedHashMap<>();

    Messages(StubServer server) {
        this.server = server;

        // ---------------- 私信 ----------------
        route("/user/common/chat/history/save", req -> {
            User me = req.user();
            long to = req.qLong("targetId");
            String content = req.q("chatContent", "").trim();
            if (content.isEmpty()) {
                throw new StubServer.Refusal("请输入内容");
            }
            if (to == me.id || !server.store.users.containsKey(to)) {
                throw new StubServer.Refusal("用户不存在");
            }
            Chat c = new Chat();
            c.id = server.store.nextId();
            c.senderId = me.id;
            c.targetId = to;
            c.content = content;
            c.time = System.currentTimeMillis();
            chats.add(c);
            return "发送成功";
        });
        // 会话列表：每个会话最新的一条，新的在前；status 是对方发来未读的条数
        route("/user/common/chat/history/list", req -> {
            User me = req.user();
            Map<Long, Chat> last = new LinkedHashMap<>();
            Map<Long, Integer> unread = new LinkedHashMap<>();
            for (Chat c : conversations(me.id)) {
                long peer = peer(c, me.id);
                last.put(peer, c);
                unread.merge(peer, c.targetId == me.id && !c.read ? 1 : 0, Integer::sum);
            }
            List<Chat> newest = new ArrayList<>(last.values());
            newest.sort((a, b) -> Long.compare(b.id, a.id));
            List<Object> out = new ArrayList<>();
            for (Chat c : newest) {
                out.add(m("senderId", c.senderId, "targetId", c.targetId, "name1", name(c.senderId),
                        "img1", headImg(c.senderId), "name2", name(c.targetId), "img2", headImg(c.targetId),
                        "chatContent", c.content, "createDate", c.time, "status", unread.get(peer(c, me.id))));
            }
            return req.page(out);
        });
        // 会话内容：第一页是最新的 pageSize 条，每页内按时间先后；读过的对方来信标为已读
        route("/user/common/chat/history/detail", req -> {
            User me = req.user();
            long peer = req.qLong("senderId") == me.id ? req.qLong("targetId") : req.qLong("senderId");
            List<Chat> all = new ArrayList<>();
            for (Chat c : conversations(me.id)) {
                if (peer(c, me.id) == peer) {
                    all.add(c);
                }
            }
            int num = Math.max(1, req.qInt("pageNum", 1));
            int size = Math.max(1, req.qInt("pageSize", 10));
            int to = (int) Math.max(0, all.size() - (long) (num - 1) * size);
            int from = Math.max(0, to - size);
            List<Object> out = new ArrayList<>();
            for (Chat c : all.subList(from, to)) {
                out.add(m("id", c.id, "senderId", c.senderId, "senderNickName", name(c.senderId),
                        "senderHeadImg", headImg(c.senderId), "targetId", c.targetId,
                        "tergatNickName", name(c.targetId), "tergatHeadImg", headImg(c.targetId),
                        "chatContent", c.content, "createDate", c.time, "status", c.read ? 0 : 1));
                if (c.targetId == me.id) {
                    c.read = true;
                }
            }
            return new StubServer.Page(out, all.size());
        });
        // 点开会话：这个会话里发给我的都已读
        route("/user/common/chat/history/update", req -> {
            User me = req.user();
            long a = req.qLong("senderId"), b = req.qLong("targetId");
            long peer = a == me.id ? b : a;
            for (Chat c : chats) {
                if (c.targetId == me.id && c.senderId == peer) {
                    c.read = true;
                }
            }
            return "success";
        });
        // 删除会话：idList 是一个 JSON 数组 [{"senderId":..,"targetId":..}]，只对自己删除
        route("/user/common/chat/history/delete", req -> {
            User me = req.user();
            for (JsonElement e : JsonParser.parseString(req.q("idList")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                long a = o.get("senderId").getAsLong(), b = o.get("targetId").getAsLong();
                if (a != me.id && b != me.id) {
                    continue;
                }
                long peer = a == me.id ? b : a;
                for (Chat c : chats) {
                    if (peer(c, me.id) == peer && (c.senderId == me.id || c.targetId == me.id)) {
                        deleted.merge(me.id + ":" + peer, c.id, Math::max);
                    }
                }
            }
            return "success";
        });

        // ---------------- 系统消息 ----------------
        route("/admin/messages/system", req -> {
            JsonObject b = req.json();
            SystemMessage s = system(b.get("userId").getAsLong(), num(b, "systemType"), str(b, "messageContent"));
            s.name = str(b, "name");
            s.cover = str(b, "cover");
            s.dataId = b.has("dataId") ? b.get("dataId").getAsLong() : 0;
            return s.id;
        });
        // 特别关心的留言（EditMsgActivity）：type 1 是语音地址，2 是文字；给对方一条系统消息
        route("/sport/system/message/save/voice", req -> {
            User me = req.user();
            long to = req.qLong("id");
            if (!server.store.users.containsKey(to)) {
                throw new StubServer.Refusal("用户不存在");
            }
            boolean voice = req.qInt("type", 2) == 1;
            SystemMessage s = system(to, 7, voice ? "" : req.q("voice"));
            s.voice = voice ? req.q("voice") : null;
            s.voiceSize = voice ? req.qInt("voiceSize", 0) : 0;
            s.name = me.nickName;
            s.cover = me.headImg;
            return "发送成功";
        });
        // 系统消息一页：第一页是最新的 pageSize 条，每页内按时间先后
        shared("/sport/system/message/all", req -> {
            User me = req.user();
            List<SystemMessage> all = systemOf(me.id);
            int num = Math.max(1, req.qInt("pageNum", 1));
            int size = Math.max(1, req.qInt("pageSize", 10));
            int to = (int) Math.max(0, all.size() - (long) (num - 1) * size);
            List<Object> out = new ArrayList<>();
            for (SystemMessage s : all.subList(Math.max(0, to - size), to)) {
                out.add(m("id", s.id, "systemType", s.systemType, "messageContent", s.content, "name", s.name,
                        "cover", s.cover, "dataId", s.dataId, "createDate", s.time, "status", s.read ? 0 : 1,
                        "careVoice", s.voice, "voiceSize", s.voiceSize));
            }
            return new StubServer.Page(out, all.size());
        });
        // 系统通知那一行：最新一条和未读条数
        shared("/sport/system/message/message/status", req -> {
            List<SystemMessage> all = systemOf(req.user().id);
            int unread = 0;
            for (SystemMessage s : all) {
                unread += s.read ? 0 : 1;
            }
            SystemMessage last = all.isEmpty() ? null : all.get(all.size() - 1);
            return m("messageContent", last == null ? null : last.content, "createDate", last == null ? 0 : last.time,
                    "status", unread);
        });
        shared("/sport/system/message/message/update", req -> {
            for (SystemMessage s : systemOf(req.user().id)) {
                s.read = true;
            }
            return null;
        });
        // 按 id 删除（idList 是一个 JSON 数组），活动助手的消息交给先登记的处理
        Handler[] delBefore = new Handler[1];
        delBefore[0] = route("/sport/system/message/delete", req -> {
            long me = req.user().id;
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req.q("idList")).getAsJsonArray()) {
                ids.add(e.getAsLong());
            }
            messages.removeIf(s -> s.userId == me && ids.contains(s.id));
            return delBefore[0] == null ? null : delBefore[0].handle(req);
        });

        // ---------------- 互动（评论消息） ----------------
        route("/user/common/comment/queryMsgCommont", req -> {
            User me = req.user();
            JsonObject b = req.json();
            List<Object> out = new ArrayList<>();
            for (Interaction i : interactionsOf(me.id)) {
                out.add(row(i, me.id));
            }
            java.util.Collections.reverse(out);
            int num = Math.max(1, b.has("pageNum") ? num(b, "pageNum") : 1);
            int size = Math.max(1, b.has("pageSize") ? num(b, "pageSize") : 10);
            int from = Math.min(out.size(), (num - 1) * size);
            return new StubServer.Page(out.subList(from, Math.min(out.size(), from + size)), out.size());
        });
        after("/user/common/comment/add", (req, answer) -> {
            if (!(answer instanceof Map)) {
                return;
            }
            long id = ((Number) ((Map<?, ?>) answer).get("id")).longValue();
            Circle.Comment c;
            synchronized (server.circle) {
                c = server.circle.comments.get(id);
            }
            if (c != null) {
                long to = c.replyCommentId != 0 ? authorOf("COMMENT", c.replyCommentId)
                        : c.rootCommentId != 0 ? authorOf("COMMENT", c.rootCommentId) : authorOf(c.type, c.dataId);
                interaction(to, c.userId).commentId = c.id;
            }
        });
        after("/user/thumbsUp/add", (req, answer) -> {
            JsonObject b = req.json();
            String type = str(b, "thumbasUpType");
            if (type == null || !b.has("dataId")) {
                return;
            }
            long dataId = b.get("dataId").getAsLong();
            long from = req.user().id;
            // 取消后再赞：只留最新的一条
            interactions.removeIf(x -> x.from == from && type.equals(x.likeType) && x.likedId == dataId);
            Interaction i = interaction(authorOf(type, dataId), from);
            i.likeType = type;
            i.likedId = dataId;
        });
        // 关注：先登记的处理答复（可能拒绝），新关注给对方一条系统消息
        Handler[] followBefore = new Handler[1];
        followBefore[0] = server.route("/user/user/subscriber/add", req -> {
            User me = req.user();
            long to = req.qLong("userId");
            boolean was = server.circle.follows(me.id, to);
            Object answer = followBefore[0].handle(req);
            if (!was) {
                system(to, 0, me.nickName + " 关注了你");
            }
            return answer;
        });

        // ---------------- 小红点 ----------------
        // 首页、我的：消息入口的数字，加上先登记的（首页区的公告）
        Handler[] firstBefore = new Handler[1];
        firstBefore[0] = route("/sport/system/message/first/notread", req -> {
            long me = req.user().id;
            long since = read.getOrDefault(String.valueOf(me), 0L);
            int n = count(me, TAB_SYSTEM, since) + count(me, TAB_CHAT, since) + count(me, TAB_COMMENT, since);
            Object before = firstBefore[0] == null ? 0 : firstBefore[0].handle(req);
            return n + (before instanceof Number ? ((Number) before).intValue() : 0);
        });
        Handler[] firstUpdateBefore = new Handler[1];
        firstUpdateBefore[0] = route("/sport/system/message/first/update", req -> {
            read.put(String.valueOf(req.user().id), server.store.nextId());
            return firstUpdateBefore[0] == null ? null : firstUpdateBefore[0].handle(req);
        });
        // 消息页的三个标签
        route("/sport/system/message/second/notread", req -> {
            long me = req.user().id;
            return m("system", count(me, TAB_SYSTEM, read.getOrDefault(me + ":" + TAB_SYSTEM, 0L)),
                    "chat", count(me, TAB_CHAT, read.getOrDefault(me + ":" + TAB_CHAT, 0L)),
                    "comment", count(me, TAB_COMMENT, read.getOrDefault(me + ":" + TAB_COMMENT, 0L)),
                    "apply", 0, "invite", 0);
        });
        route("/sport/system/message/second/update", req -> {
            long me = req.user().id;
            int tab = req.qInt("type", 0);
            if (tab >= TAB_SYSTEM && tab <= TAB_COMMENT) {
                read.put(me + ":" + tab, server.store.nextId());
            }
            return "success";
        });
    }

    // ---------------- 给其他区域用 ----------------

    /** A system message for the user (systemType as SystemAdapter shows it: 0 text only, 6 special care...). */
    public synchronized SystemMessage system(long userId, int systemType, String content) {
        SystemMessage s = new SystemMessage();
        s.id = server.store.nextId();
        s.userId = userId;
        s.systemType = systemType;
        s.content = content;
        s.time = System.currentTimeMillis();
        messages.add(s);
        return s;
    }

    // ---------------- 内部 ----------------

    /** Registers a handler that runs under this object's lock; returns the one it replaces. */
    private Handler route(String path, Handler handler) {
        return server.route(path, req -> {
            synchronized (Messages.this) {
                return handler.handle(req);
            }
        });
    }

    /** The system messages' paths: other types go on to the handler registered before (the activity assistant's). */
    private void shared(String path, Handler mine) {
        Handler[] before = new Handler[1];
        before[0] = route(path, req -> {
            if (req.qInt("type", SYSTEM) != SYSTEM && before[0] != null) {
                return before[0].handle(req);
            }
            return mine.handle(req);
        });
    }

    interface After {
        void then(Req req, Object answer) throws Exception;
    }

    /** Another area's path: its handler answers, then what happened becomes a message here. */
    private void after(String path, After then) {
        Handler[] before = new Handler[1];
        before[0] = server.route(path, req -> {
            Object answer = before[0].handle(req);
            synchronized (Messages.this) {
                then.then(req, answer);
            }
            return answer;
        });
    }

    /** A comment or like by from for to; none (a throwaway) when it is the user's own or no one's. */
    private Interaction interaction(long to, long from) {
        Interaction i = new Interaction();
        i.id = server.store.nextId();
        i.to = to;
        i.from = from;
        i.time = System.currentTimeMillis();
        if (to != 0 && to != from) {
            interactions.add(i);
        }
        return i;
    }

    /** The author of a dynamic or comment (0 when unknown or gone). */
    private long authorOf(String type, long id) {
        synchronized (server.circle) {
            if ("COMMENT".equals(type)) {
                Circle.Comment c = server.circle.comments.get(id);
                return c == null ? 0 : c.userId;
            }
            if ("CIRCLE".equals(type)) {
                Circle.Post p = server.circle.posts.get(id);
                return p == null ? 0 : p.userId;
            }
            return 0;
        }
    }

    /** The user's interactions whose comment or like is still there, oldest first. */
    private List<Interaction> interactionsOf(long user) {
        List<Interaction> out = new ArrayList<>();
        synchronized (server.circle) {
            for (Interaction i : interactions) {
                boolean there = i.commentId != 0 ? server.circle.comments.containsKey(i.commentId)
                        : server.circle.likeOf(i.likeType, i.likedId, i.from) != 0 && authorOf(i.likeType, i.likedId) != 0;
                if (i.to == user && there) {
                    out.add(i);
                }
            }
        }
        return out;
    }

    /**
     * An interaction as CommentMessagesEntity: a comment with its likes and replies (id, the
     * comment), or a like (id, the comment liked, 0 for a dynamic); dataId and commentType are the
     * dynamic's, dataText what was commented on or liked.
     */
    private Map<String, Object> row(Interaction i, long me) {
        synchronized (server.circle) {
            Circle circle = server.circle;
            Circle.Comment c = circle.comments.get(i.commentId != 0 ? i.commentId : "COMMENT".equals(i.likeType) ? i.likedId : 0);
            Circle.Comment on = c == null ? null : circle.comments.get(c.replyCommentId != 0 ? c.replyCommentId : c.rootCommentId);
            String type = c != null ? c.type : i.likeType;
            long dataId = c != null ? c.dataId : i.likedId;
            Circle.Post post = "CIRCLE".equals(type) ? circle.posts.get(dataId) : null;
            String text = i.commentId != 0 ? (on != null ? on.content : post != null ? post.content : null)
                    : (c != null ? c.content : post != null ? post.content : null);
            List<Object> child = new ArrayList<>();
            if (i.commentId != 0) {
                for (Circle.Comment r : circle.comments.values()) {
                    if (r.rootCommentId == c.id) {
                        Circle.Comment to = circle.comments.get(r.replyCommentId);
                        child.add(m("id", r.id, "content", r.content, "createTime", r.time,
                                "countOfThumbsUp", circle.likes("COMMENT", r.id),
                                "alreadyThumbsUp", circle.likeOf("COMMENT", r.id, me) != 0, "replyCommentId", r.replyCommentId,
                                "userSimpleInfo", user(r.userId), "replyUserSimpleInfo", to == null ? null : user(to.userId)));
                    }
                }
            }
            long id = c == null ? 0 : c.id;
            return m("id", id, "dataId", dataId, "classId", 0, "commentType", type,
                    "content", i.commentId != 0 ? c.content : c != null ? "赞了你的评论" : "赞了你的动态",
                    "createTime", i.time, "dataText", text,
                    "dataCover", post != null && !post.images.isEmpty() ? post.images.get(0) : null,
                    "countOfThumbsUp", circle.likes("COMMENT", id), "alreadyThumbsUp", circle.likeOf("COMMENT", id, me) != 0,
                    "replyCount", child.size(), "userSimpleInfo", user(i.from), "child", child);
        }
    }

    /** The user's private letters not deleted by the user, oldest first. */
    private List<Chat> conversations(long user) {
        List<Chat> out = new ArrayList<>();
        for (Chat c : chats) {
            if ((c.senderId == user || c.targetId == user) && c.id > deleted.getOrDefault(user + ":" + peer(c, user), 0L)) {
                out.add(c);
            }
        }
        return out;
    }

    private static long peer(Chat c, long user) {
        return c.senderId == user ? c.targetId : c.senderId;
    }

    /** The user's system messages, oldest first. */
    private List<SystemMessage> systemOf(long user) {
        List<SystemMessage> out = new ArrayList<>();
        for (SystemMessage s : messages) {
            if (s.userId == user) {
                out.add(s);
            }
        }
        return out;
    }

    /** What came for the user after the id since, on one tab. */
    private int count(long user, int tab, long since) {
        int n = 0;
        if (tab == TAB_SYSTEM) {
            for (SystemMessage s : systemOf(user)) {
                n += s.id > since ? 1 : 0;
            }
        } else if (tab == TAB_CHAT) {
            for (Chat c : conversations(user)) {
                n += c.targetId == user && c.id > since ? 1 : 0;
            }
        } else {
            for (Interaction i : interactionsOf(user)) {
                n += i.id > since ? 1 : 0;
            }
        }
        return n;
    }

    private Map<String, Object> user(long id) {
        return m("id", id, "name", name(id), "headImg", headImg(id));
    }

    private String name(long userId) {
        User u = server.store.users.get(userId);
        return u == null ? null : u.nickName;
    }

    private String headImg(long userId) {
        User u = server.store.users.get(userId);
        return u == null ? null : u.headImg;
    }

    private static Map<String, Object> m(Object... kv) {
        return Circle.m(kv);
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
