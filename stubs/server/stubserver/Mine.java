package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

/**
 * The mine area: profile edits, avatar boxes, areas, points (the ledger and its tasks),
 * membership products and orders, complaints/feedback.
 * <p>
 * Profile values live on the account's user (Store.User); the fields the account does not keep
 * (score, userArea, flgVip, vipEndTime) are laid over the user entity through Store.User.extra and
 * are recomputed whenever what they come from changes. Points are a ledger of what happened:
 * each task done adds an entry; other areas (the sign-in of Home) add or spend points with
 * {@link #addPoints}.
 * <p>
 * Content the app never creates itself is put in by admin paths (tests call them): POST
 * /admin/mine/area (one province with its cities and districts), /admin/mine/avatarbox,
 * /admin/mine/task, /admin/mine/vip-product and /admin/mine/complain-type, each with a JSON body.
 * <p>
 * The daily sign-in and the version check the points and about screens show are the home area's
 * (Home); the points of a sign-in go to this ledger.
 * Payment always stays unpaid: an order is made and never paid here.
 */
public class Mine {

    /** the growth task that profile edits complete (IntegralTaskAdapter opens PersonalData for it) */
    static final long TASK_PROFILE = 14;

    /** A points task; type 0 is daily (its cap counts per day), any other type is growth. */
    public static class Task {
        public long id;
        public int type;
        public String title;
        public int scoreNum;
        public int totalScore;
    }

    /** One entry of a user's points ledger. */
    public static class Points {
        public long userId;
        public LocalDate day;
        public int amount;
        /** "sign", "task:<id>" or what another area names */
        public String reason;
    }

    public static class Order {
        public long orderId;
        public long userId;
        public long prodId;
        public long time;
        /** never set by the server: payment stays unpaid (only a test may set it) */
        public boolean paid;
    }

    public static class Complaint {
        public long id;
        public long userId;
        public String complainAContent;
        public long complainTargetId;
        public int complainTargetType;
        public long complainTypeId;
        public String pic;
        public long time;
    }

    private final StubServer server;
    private final Store store;

    /** provinces, as the app's CityEntity reads them */
    public final List<JsonObject> areas = new ArrayList<>();
    public final List<JsonObject> avatarBoxes = new ArrayList<>();
    public final Map<Long, Task> tasks = new LinkedHashMap<>();
    public final List<Points> ledger = new ArrayList<>();
    /** the profile properties each user has already been given points for */
    private final Map<Long, List<String>> rewarded = new LinkedHashMap<>();
    /** membership products; "days" is what a paid order would add */
    public final List<JsonObject> vipProducts = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<JsonObject> complainTypes = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();

    public Mine(StubServer server) {
        this.server = server;
        this.store = server.store;

        // 个人资料
        route("/user/userRegInfo/update/property", this::updateProperty);
        route("/user/userRegInfo/avatarbox", this::updateHeadImg);
        route("/user/userRegInfo/avatarbox-list", req -> avatarBoxes);
        route("/user/common/area/all", req -> areas);
        route("/admin/mine/area", req -> add(areas, req.json()));
        route("/admin/mine/avatarbox", req -> add(avatarBoxes, req.json()));

        // 我的页的四个数：关注、粉丝、帖子来自圈子区域（不占 store 的锁，免得与圈子的锁交叉）
        server.route("/user/user/home/4number", req -> fourNumbers(req.user()));

        // 积分：任务
        route("/admin/mine/task", req -> {
            Task t = StubServer.GSON.fromJson(req.json(), Task.class);
            tasks.put(t.id, t);
            return t.id;
        });
        route("/user/user/score/total", req -> taskList(req.user()));
        // a points task done elsewhere (sharing, watching): type is the task's id; answers the points given
        route("/user/user/score/bind", req -> completeTask(req.user(), req.qLong("type")));
        // the home area's sign-in days are read before the store's lock (Home locks itself, then the store)
        server.route("/user/user/score/today/total", req -> {
            Store.User u = req.user();
            Set<LocalDate> signed = server.home.signs(u.id);
            synchronized (store) {
                return head(u, signed);
            }
        });

        // 会员
        route("/admin/mine/vip-product", req -> add(vipProducts, req.json()));
        route("/pay/product/vipinfo", req -> {
            req.user();
            JsonObject o = new JsonObject();
            o.add("productList", StubServer.GSON.toJsonTree(vipProducts));
            return o;
        });
        route("/pay/vip/app-pay", this::order);

        // 投诉与反馈
        route("/admin/mine/complain-type", req -> add(complainTypes, req.json()));
        route("/user/user/complain/type/list", req -> {
            int type = Integer.parseInt(req.q("complainTargetType"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : complainTypes) {
                if (t.get("complainTargetType").getAsInt() == type) {
                    list.add(t);
                }
            }
            return list;
        });
        route("/user/user/complain/save/complain", this::complain);
    }

    /** Handlers run one at a time on the store, as the account's do. */
    private void route(String path, StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (store) {
                return handler.handle(req);
            }
        });
    }

    /** Adds an admin item with the next id; answers the id. */
    private long add(List<JsonObject> list, JsonObject item) {
        long id = store.nextId();
        item.addProperty("id", id);
        list.add(item);
        return id;
    }

    // ---------------------------------------------------------------- profile

    private Object updateProperty(Req req) {
        Store.User u = req.user();
        JsonObject body = req.json();
        String property = body.get("userProperty").getAsString();
        String value = body.has("value") && !body.get("value").isJsonNull() ? body.get("value").getAsString() : "";
        switch (property) {
            case "NICK_NAME":
                if (value.trim().isEmpty()) {
                    throw new Refusal("昵称不能为空");
                }
                u.nickName = value;
                break;
            case "GENDER":
                u.gender = gender(value);
                break;
            case "BIRTHDAY":
                try {
                    u.birthDay = String.valueOf(LocalDate.parse(value)
                            .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                } catch (DateTimeParseException e) {
                    throw new Refusal("生日格式不对");
                }
                break;
            case "AREA_CODE":
                u.extra.add("userArea", userArea(value));
                break;
            case "MOTTO":
                u.motto = value;
                break;
            case "HEAD_IMG":
                u.headImg = value;
                break;
            default:
                throw new Refusal("不能修改的属性 " + property);
        }
        // 完善资料任务：每项资料第一次填写时给分，到任务上限为止
        List<String> done = rewarded.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (value.isEmpty() || done.contains(property)) {
            return 0;
        }
        done.add(property);
        return completeTask(u, TASK_PROFILE);
    }

    private static String gender(String value) {
        switch (value) {
            case "MAN":
                return "男";
            case "WOMAN":
                return "女";
            case "SECRECY":
                return "保密";
            default:
                throw new Refusal("性别不对");
        }
    }

    /** The user's area of a district code, as UserEntity.userArea reads it. */
    private JsonObject userArea(String code) {
        for (JsonObject province : areas) {
            for (JsonElement c : province.getAsJsonArray("child")) {
                JsonObject city = c.getAsJsonObject();
                for (JsonElement a : city.getAsJsonArray("child")) {
                    JsonObject area = a.getAsJsonObject();
                    if (code.equals(area.get("areacode").getAsString())) {
                        JsonObject o = new JsonObject();
                        o.add("province", name(province));
                        o.add("city", name(city));
                        o.add("area", name(area));
                        return o;
                    }
                }
            }
        }
        throw new Refusal("没有这个地区");
    }

    private static JsonObject name(JsonObject area) {
        JsonObject o = new JsonObject();
        o.add("areaName", area.get("areaname"));
        return o;
    }

    /** Head image and avatar box together; box id 0 (the app's "无") takes the box off. */
    private Object updateHeadImg(Req req) {
        Store.User u = req.user();
        JsonObject body = req.json();
        long boxId = body.has("avatarboxId") ? body.get("avatarboxId").getAsLong() : 0;
        String box = "";
        if (boxId != 0) {
            JsonObject found = null;
            for (JsonObject b : avatarBoxes) {
                if (b.get("id").getAsLong() == boxId) {
                    found = b;
                }
            }
            if (found == null) {
                throw new Refusal("没有这个头像框");
            }
            box = found.get("imgUrl").getAsString();
        }
        String head = body.has("headImg") && !body.get("headImg").isJsonNull() ? body.get("headImg").getAsString() : "";
        if (!head.isEmpty() && !head.equals(u.headImg)) {
            u.headImg = head;
        }
        u.avatarBox = box;
        return "保存成功";
    }

    /**
     * FourNumberEntity: the users the user follows and the fans (the circle's follows), the posts
     * the user made (circle and square posts); no special care is kept on this server.
     */
    private JsonObject fourNumbers(Store.User u) {
        Circle circle = server.circle;
        int fans = 0;
        int posts = 0;
        int follows;
        synchronized (circle) {
            follows = circle.follows.containsKey(u.id) ? circle.follows.get(u.id).size() : 0;
            for (Set<Long> followed : circle.follows.values()) {
                fans += followed.contains(u.id) ? 1 : 0;
            }
            for (Circle.Post p : circle.posts.values()) {
                posts += p.userId == u.id ? 1 : 0;
            }
            for (Circle.SquarePost p : circle.squarePosts.values()) {
                posts += p.userId == u.id ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("specialCareCount", 0);
        o.addProperty("subscriberCount", follows);
        o.addProperty("fansCount", fans);
        o.addProperty("actionCount", posts);
        return o;
    }

    // ---------------------------------------------------------------- points

    /** Adds (or, negative, spends) points; refuses spending more than the user has. */
    public int addPoints(long userId, int amount, String reason) {
        synchronized (store) {
            if (amount < 0 && balance(userId) + amount < 0) {
                throw new Refusal("积分不足");
            }
            Points p = new Points();
            p.userId = userId;
            p.day = LocalDate.now();
            p.amount = amount;
            p.reason = reason;
            ledger.add(p);
            Store.User u = store.users.get(userId);
            if (u != null) {
                u.extra.addProperty("score", balance(userId));
            }
            return amount;
        }
    }

    /** Points the user holds: all earned less all spent. */
    public int balance(long userId) {
        int sum = 0;
        for (Points p : ledger) {
            if (p.userId == userId) {
                sum += p.amount;
            }
        }
        return sum;
    }

    /** Points of the task the user has got (today only for a daily task). */
    private int taskScore(long userId, Task t) {
        int sum = 0;
        for (Points p : ledger) {
            if (p.userId == userId && p.reason.equals("task:" + t.id)
                    && (t.type != 0 || p.day.equals(LocalDate.now()))) {
                sum += p.amount;
            }
        }
        return sum;
    }

    /** The user did the task once: its points up to the task's cap; answers the points given. */
    public int completeTask(Store.User u, long taskId) {
        synchronized (store) {
            Task t = tasks.get(taskId);
            if (t == null) {
                return 0;
            }
            int left = t.totalScore - taskScore(u.id, t);
            int give = Math.min(t.scoreNum, left);
            return give > 0 ? addPoints(u.id, give, "task:" + t.id) : 0;
        }
    }

    private List<JsonObject> taskList(Store.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            JsonObject o = StubServer.GSON.toJsonTree(t).getAsJsonObject();
            int current = taskScore(u.id, t);
            o.addProperty("currentScore", current);
            o.addProperty("complete", current >= t.totalScore);
            list.add(o);
        }
        return list;
    }

    private JsonObject head(Store.User u, Set<LocalDate> signed) {
        int today = 0;
        TreeSet<LocalDate> days = new TreeSet<>(signed);
        for (Points p : ledger) {
            if (p.userId == u.id) {
                days.add(p.day);
                if (p.day.equals(LocalDate.now()) && p.amount > 0) {
                    today += p.amount;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("scoreTotal", balance(u.id));
        o.addProperty("todayScoreTotal", today);
        // 在康乐e族健康生活的天数：签到或得分的日子
        o.addProperty("dateTotal", days.size());
        return o;
    }


    // ---------------------------------------------------------------- membership

    /** A WeChat app-pay order for the product; it stays unpaid (no payment is made here). */
    private JsonObject order(Req req) {
        Store.User u = req.user();
        long prodId = req.json().get("prodId").getAsLong();
        boolean known = false;
        for (JsonObject p : vipProducts) {
            known |= p.get("id").getAsLong() == prodId;
        }
        if (!known) {
            throw new Refusal("没有这个会员套餐");
        }
        Order order = new Order();
        order.orderId = store.nextId();
        order.userId = u.id;
        order.prodId = prodId;
        order.time = System.currentTimeMillis();
        orders.add(order);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", order.orderId);
        return o;
    }

    /** End of the user's membership from paid orders (0: none); payment here never pays. */
    public long vipEndTime(long userId) {
        long end = 0;
        for (Order order : orders) {
            if (order.userId == userId && order.paid) {
                for (JsonObject p : vipProducts) {
                    if (p.get("id").getAsLong() == order.prodId) {
                        long from = Math.max(end, order.time);
                        end = from + p.get("days").getAsLong() * 24 * 3600 * 1000L;
                    }
                }
            }
        }
        return end;
    }

    public boolean isVip(long userId) {
        return vipEndTime(userId) > System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- feedback

    private String complain(Req req) {
        Store.User u = req.user();
        Complaint c = StubServer.GSON.fromJson(req.json(), Complaint.class);
        if (c.complainTypeId != 0) {
            boolean known = false;
            for (JsonObject t : complainTypes) {
                known |= t.get("id").getAsLong() == c.complainTypeId;
            }
            if (!known) {
                throw new Refusal("没有这个投诉类型");
            }
        }
        c.id = store.nextId();
        c.userId = u.id;
        c.time = System.currentTimeMillis();
        complaints.add(c);
        return "提交成功";
    }
}
