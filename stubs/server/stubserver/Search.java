package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Search paths (area A3): the search over what the other areas hold (users of the store, square
 * posts of server.circle, the classes of server.classroom, topics of server.topics, events
 * of server.events, exercise classes of server.exercise), a user's search history and the hot
 * words.
 * <p>
 * A search is what a result list asks for (/user/search/searchByType, /user/search/all) with a
 * keyword on its first page: it goes into the user's history (newest first, each word once) and
 * into the hot words, which rank the words by how many users searched them, the latest first among
 * equals. The suggestions the app asks for while the user types (/user/search/searchCountByKey) are
 * no search of their own. DELETE /user/search/history forgets the user's history.
 * <p>
 * Result types, as the app numbers them: 1 exercise classes, 2 classes, 3 events, 4 users,
 * 5 class series, 6 topics, 7 posts (square posts).
 */
public class Search {

    /** how many words the history and the hot list show, and suggestions per type */
    static final int HISTORY = 10, HOT = 10, SUGGESTIONS = 3;
    /** the types /user/search/searchCountByKey counts, in the order the app lists them */
    static final int[] TYPES = {1, 2, 3, 4, 6, 7};

    final StubServer server;
    /** user id -> the words searched, newest first */
    final Map<Long, List<String>> history = new LinkedHashMap<>();
    /** word -> the users who searched it */
    final Map<String, Set<Long>> searchers = new LinkedHashMap<>();
    /** word -> sequence number of its latest search */
    final Map<String, Long> lastSearch = new LinkedHashMap<>();
    private long searches;
    /** how many times the app asked for suggestions (tests see that a blank keyword asks nothing) */
    public volatile int suggestions;

    public Search(StubServer server) {
        this.server = server;

        // ---------------- 历史与热搜 ----------------
        server.route("/user/search/history", req -> {
            Store.User me = req.user();
            synchronized (this) {
                if ("DELETE".equals(req.method)) {
                    history.remove(me.id);
                    return "success";
                }
                List<String> mine = history.getOrDefault(me.id, new ArrayList<>());
                return new ArrayList<>(mine.subList(0, Math.min(HISTORY, mine.size())));
            }
        });
        server.route("/user/search/history/hot", req -> {
            synchronized (this) {
                List<String> words = new ArrayList<>(searchers.keySet());
                words.sort(Comparator.comparingInt((String w) -> searchers.get(w).size())
                        .thenComparingLong(lastSearch::get).reversed());
                return new ArrayList<>(words.subList(0, Math.min(HOT, words.size())));
            }
        });

        // ---------------- 搜索 ----------------
        // 联想：有结果的类和它们的条数（app 见到空的分类表就不打开结果页），每类的前几条
        server.route("/user/search/searchCountByKey", req -> {
            suggestions++;
            Store.User me = req.userOrNull();
            String keyword = req.q("keyword", "").trim();
            List<Object> categories = new ArrayList<>();
            List<Object> details = new ArrayList<>();
            for (int type : TYPES) {
                List<Object[]> found = matches(type, keyword, me);
                if (!found.isEmpty()) {
                    categories.add(Circle.m("type", type, "count", found.size()));
                }
                for (Object[] f : found.subList(0, Math.min(SUGGESTIONS, found.size()))) {
                    details.add(Circle.m("type", type, "title", f[0], "count", 0, "dataId", f[1], "classId", f[2]));
                }
            }
            return Circle.m("categoryVoList", categories, "detailsList", details);
        });
        // 分类结果（SearchNewResponseFragment）
        server.route("/user/search/searchByType", req -> results(req, req.json()));
        // 分类结果（SearchResponseFragment），body 里还有 userId、lat、lon
        server.route("/user/search/all", req -> results(req, req.json()));

        // 找用户（SearchAllUserActivity）：整个返回外壳，data 里带总数和本页用户
        server.route("/user/userRegInfo/search/keyword", req -> {
            Store.User me = req.user();
            List<Object> users = new ArrayList<>();
            for (Object[] f : matches(4, req.q("keyword", "").trim(), me)) {
                users.add(f[3]);
            }
            StubServer.Page page = req.page(users);
            return Circle.m("totalCount", page.total, "data", page.items);
        });
        // 找话题（SearchTopicActivity, flgAnonymity=0）：名字含关键词的话题，空关键词是全部；匿名话题
        // (flgAnonymity=1) 由 Anonymous 回答，它在这之后注册
        server.route("/square/subject", req -> {
            req.user();
            return req.page(topics(req.q("keyword", "").trim()));
        });
    }

    /** One page of the results of a type; the first page of a keyword is a search the user made. */
    private Object results(StubServer.Req req, JsonObject b) {
        Store.User me = req.userOrNull();
        String keyword = b.has("keyword") && !b.get("keyword").isJsonNull() ? b.get("keyword").getAsString().trim() : "";
        int num = Math.max(1, num(b, "pageNum", 1));
        int size = Math.max(1, num(b, "pageSize", 10));
        if (num == 1 && me != null && !keyword.isEmpty()) {
            searched(me.id, keyword);
        }
        List<Object> out = new ArrayList<>();
        int type = num(b, "type", 0);
        for (Object[] f : matches(type == 5 ? 2 : type, keyword, me)) {
            out.add(f[3]);
        }
        int from = Math.min(out.size(), (num - 1) * size);
        return new StubServer.Page(out.subList(from, Math.min(out.size(), from + size)), out.size());
    }

    /** The user's history, newest first. */
    public synchronized List<String> historyOf(long userId) {
        return new ArrayList<>(history.getOrDefault(userId, new ArrayList<>()));
    }

    /** Keeps a search in the user's history and in the hot words. */
    synchronized void searched(long userId, String keyword) {
        List<String> mine = history.computeIfAbsent(userId, k -> new ArrayList<>());
        mine.remove(keyword);
        mine.add(0, keyword);
        searchers.computeIfAbsent(keyword, k -> new LinkedHashSet<>()).add(userId);
        lastSearch.put(keyword, ++searches);
    }

    /**
     * What matches the keyword in one type, each as {title, dataId, classId, entity of the app}.
     * A blank keyword matches nothing.
     */
    List<Object[]> matches(int type, String keyword, Store.User me) {
        List<Object[]> out = new ArrayList<>();
        if (keyword.isEmpty()) {
            return out;
        }
        long viewer = me == null ? 0 : me.id;
        switch (type) {
            case 4:
                // 用户：昵称含关键词，或康乐ID 就是关键词
                List<Store.User> users;
                synchronized (server.store) {
                    users = new ArrayList<>(server.store.users.values());
                }
                for (Store.User u : users) {
                    if (has(u.nickName, keyword) || keyword.equals(u.stringId)) {
                        JsonObject o = u.toEntity();
                        o.addProperty("subscribeStatus", server.circle.subscribeStatus(viewer, u.id));
                        out.add(new Object[]{u.nickName, u.id, 0L, o});
                    }
                }
                break;
            case 7:
                // 帖子：广场帖子的标题或文字含关键词，新的在前
                synchronized (server.circle) {
                    List<Circle.SquarePost> posts = new ArrayList<>(server.circle.squarePosts.values());
                    posts.sort(Comparator.comparingLong((Circle.SquarePost p) -> p.id).reversed());
                    for (Circle.SquarePost p : posts) {
                        if (has(p.title, keyword) || textHas(p, keyword)) {
                            out.add(new Object[]{p.title, p.id, 0L, server.circle.squareEntity(p, null, me)});
                        }
                    }
                }
                break;
            case 6:
                for (Object t : topics(keyword)) {
                    out.add(new Object[]{((Map<?, ?>) t).get("sbjName"), ((Map<?, ?>) t).get("id"), 0L, t});
                }
                break;
            case 2:
                // 课堂：server.classroom 的课名字含关键词，ClassDataEntity（classId 0：点开是课的页面）
                synchronized (server.circle) {
                    for (Classroom.Clazz c : server.classroom.classes.values()) {
                        if (has(c.name, keyword)) {
                            out.add(new Object[]{c.name, c.id, 0L, server.classroom.classData(c)});
                        }
                    }
                }
                break;
            case 1:
                // 锻炼课程：server.exercise 的课（由它的 admin 路径放入）名字含关键词，SportClaszListBean
                synchronized (server.exercise) {
                    for (JsonObject c : server.exercise.classes.values()) {
                        String name = c.has("claszName") ? c.get("claszName").getAsString() : "";
                        if (has(name, keyword)) {
                            out.add(new Object[]{name, c.get("id").getAsLong(), 0L, Exercise.classBrief(c)});
                        }
                    }
                }
                break;
            case 3:
                // 活动：server.events 的活动名称含关键词，新的在前，ActiveEntity
                synchronized (server.events) {
                    List<Events.Event> events = new ArrayList<>(server.events.events.values());
                    events.sort(Comparator.comparingLong((Events.Event e) -> e.createTime).reversed());
                    for (Events.Event e : events) {
                        if (has(e.name, keyword)) {
                            out.add(new Object[]{e.name, e.id, 0L, server.events.item(e, 0, 0)});
                        }
                    }
                }
                break;
            default:
                // 5 课程系列 is asked as 2 (results()); other types have nothing to find
                break;
        }
        return out;
    }

    /** The topics (TopicEntity) whose name holds the keyword, all for a blank one (server.topics). */
    List<Object> topics(String keyword) {
        return server.topics.topicsNamed(keyword);
    }

    private static boolean textHas(Circle.SquarePost p, String keyword) {
        for (Map<String, Object> d : p.details) {
            if ("TEXT".equals(d.get("contentType")) && has((String) d.get("content"), keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the text holds the keyword, letters of either case alike. */
    static boolean has(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private static int num(JsonObject b, String name, int def) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }
}
