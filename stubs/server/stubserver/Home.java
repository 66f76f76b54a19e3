package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Home area paths: banners, the daily sign-in with its lottery and blessing card,
 * share pictures, help entries, common params, the message red point, the version check with its
 * download, and the H5 pages under h5/. The home tab's classes are the classroom area's, its plans
 * and sport categories the exercise area's: those areas answer the paths.
 * <p>
 * Content the app never creates is put in by the admin paths under /admin/home/ (JSON body, the
 * fields of the app's entity); tests call them to set up data. A picture or file an admin entry
 * names no URL for is made here (a plain solid PNG, a package of the given size) and served under
 * /home/file/; the exercise area's categories get their pictures here too.
 */
public class Home {

    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** points a day's sign-in gives; Sunday is the gift day (type 2) */
    static final int DAY_SCORE = 5, SUNDAY_SCORE = 20;

    private final StubServer server;
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> versions = new ArrayList<>();
    private final List<JsonObject> shareImgs = new ArrayList<>();
    private final List<JsonObject> helps = new ArrayList<>();
    private final List<JsonObject> params = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<LocalDate, JsonObject> blessings = new HashMap<>();
    /** user id -> days signed */
    private final Map<Long, Set<LocalDate>> signs = new HashMap<>();
    /** user id -> the lottery points drawn at today's sign-in and not yet taken */
    private final Map<Long, Integer> lottery = new HashMap<>();
    /** user id -> number of notices read */
    private final Map<Long, Integer> noticesRead = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private long ids;

    public Home(StubServer server) {
        this.server = server;

        // ---- admin: content the app doesn't create ----
        server.route("/admin/home/banner", req -> {
            JsonObject b = add(banners, req.json());
            if (!b.has("coverUrl")) {
                b.addProperty("coverUrl", picture("banner" + b.get("id") + ".png", 0x3377cc));
            }
            return b;
        });
        server.route("/admin/home/version", req -> {
            JsonObject v = add(versions, req.json());
            if (!v.has("appUrl")) {
                byte[] apk = new byte[v.has("size") ? v.get("size").getAsInt() : 64 * 1024];
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = (byte) i;
                }
                v.addProperty("appUrl", file("klez-" + v.get("version").getAsString() + ".apk", apk,
                        "application/vnd.android.package-archive"));
            }
            return v;
        });
        server.route("/admin/home/shareimg", req -> withPicture(add(shareImgs, req.json()), "url", "share"));
        server.route("/admin/home/help", req -> add(helps, req.json()));
        server.route("/admin/home/param", req -> add(params, req.json()));
        server.route("/admin/home/notice", req -> add(notices, req.json()));
        // the blessing card of a day (date yyyy-MM-dd, today when left out)
        server.route("/admin/home/blessing", req -> {
            JsonObject card = req.json();
            LocalDate day = card.has("date") ? LocalDate.parse(card.remove("date").getAsString()) : LocalDate.now();
            synchronized (this) {
                blessings.put(day, card);
            }
            return card;
        });

        // ---- the app's paths ----
        server.route("/user/user/adinfo/type", req -> {
            String position = req.q("position", null);
            List<JsonObject> out = new ArrayList<>();
            synchronized (this) {
                for (JsonObject b : banners) {
                    if (position == null || position.equals(str(b, "position"))) {
                        out.add(b);
                    }
                }
            }
            out.sort(Comparator.comparingInt(b -> b.has("sort") ? b.get("sort").getAsInt() : 0));
            return out;
        });
        // the newest version of the device type (2: Android)
        server.route("/user/userRegInfo/get/version", req -> {
            int devType = req.qInt("devType", 2);
            synchronized (this) {
                for (int i = versions.size() - 1; i >= 0; i--) {
                    JsonObject v = versions.get(i);
                    if (!v.has("devType") || v.get("devType").getAsInt() == devType) {
                        return v;
                    }
                }
            }
            throw new StubServer.Refusal("暂无版本信息");
        });
        server.route("/user/common/params", req -> copy(params));
        server.route("/sport/common/shareimg", req -> copy(shareImgs));
        server.route("/user/helps/all", req -> {
            String keyword = req.q("keyword", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : copy(helps)) {
                if (str(h, "title").contains(keyword)) {
                    out.add(h);
                }
            }
            return req.page(out);
        });

        // ---- sign-in, lottery, blessing card ----
        server.route("/user/usersign/list", req -> week(req.user().id));
        // Signs today and answers the draw: 0 when the day has a blessing card (the card is the
        // prize), else lottery points, two a day of the current run of days signed.
        server.route("/user/usersign/signed", req -> {
            Store.User u = req.user();
            long user = u.id;
            LocalDate today = LocalDate.now();
            synchronized (this) {
                Set<LocalDate> days = signs.computeIfAbsent(user, k -> new LinkedHashSet<>());
                if (!days.add(today)) {
                    throw new StubServer.Refusal("今天已经签到过了");
                }
                server.mine.addPoints(u.id, dayScore(today), "sign");
                if (blessings.containsKey(today)) {
                    lottery.remove(user);
                    return 0;
                }
                int run = 0;
                for (LocalDate d = today; days.contains(d); d = d.minusDays(1)) {
                    run++;
                }
                lottery.put(user, 2 * run);
                return 2 * run;
            }
        });
        // takes the lottery points drawn at today's sign-in, once
        server.route("/user/usersign/add/lottery", req -> {
            Store.User u = req.user();
            long user = u.id;
            int score = Integer.parseInt(req.q("score"));
            synchronized (this) {
                Integer drawn = lottery.get(user);
                if (drawn == null || drawn != score) {
                    throw new StubServer.Refusal("没有可领取的积分");
                }
                lottery.remove(user);
                server.mine.addPoints(u.id, score, "lottery");
            }
            return null;
        });
        server.route("/user/usersign/blessing", req -> {
            req.user();
            synchronized (this) {
                return blessings.get(LocalDate.now());
            }
        });

        // ---- the message red point: notices not yet read ----
        server.route("/sport/system/message/first/notread", req -> {
            long user = req.user().id;
            synchronized (this) {
                return notices.size() - noticesRead.getOrDefault(user, 0);
            }
        });
        server.route("/sport/system/message/first/update", req -> {
            long user = req.user().id;
            synchronized (this) {
                noticesRead.put(user, notices.size());
            }
            return null;
        });

        // ---- H5 pages (constant/Constant.H5) ----
        page("agreement.html", "用户协议", "欢迎使用本应用。注册或使用即表示您同意本协议的全部条款。");
        page("privacy.html", "隐私政策", "我们只收集提供服务所必需的信息，并依法保护您的个人信息。");
        page("active_tip.html", "活动免责声明", "参加线下活动请注意自身安全，量力而行。");
        page("user_guide.html", "新手指南", "在首页签到、运动、浏览课程，开始您的健康生活。");
        page("teacher_apply.html", "成为老师", "提交您的资料，审核通过后即可开设兴趣课程。");
        page("integral_rule.html", "积分规则", "每日签到得" + DAY_SCORE + "积分，周日得" + SUNDAY_SCORE
                + "积分；签到后抽奖，连续签到天数越多积分越多。");
        page("morning_pulse.html", "晨脉说明", "晨脉是清晨醒来静卧时一分钟的脉搏次数。");
        server.route("/h5/guide_info.html", req -> {
            long id = req.qLong("id");
            for (JsonObject h : copy(helps)) {
                if (h.get("id").getAsLong() == id) {
                    return html(req, str(h, "title"), str(h, "content"));
                }
            }
            throw new StubServer.Refusal("没有这条帮助");
        });
    }

    /** The user's points: UserEntity.score, the balance of the mine area's points ledger. */
    public synchronized int points(Store.User user) {
        return server.mine.balance(user.id);
    }

    public synchronized void addPoints(Store.User user, int add) {
        server.mine.addPoints(user.id, add, "points");
    }

    /** Days the user signed. */
    public synchronized Set<LocalDate> signs(long userId) {
        return new LinkedHashSet<>(signs.getOrDefault(userId, new LinkedHashSet<>()));
    }

    /** A file served under /home/file/ (e.g. an image of a banner); returns its URL. */
    public String file(String name, byte[] bytes, String type) {
        synchronized (this) {
            files.put(name, bytes);
        }
        server.route("/home/file/" + name, req -> {
            req.contentType = type;
            synchronized (this) {
                return files.get(name);
            }
        });
        return "http://127.0.0.1:" + server.port() + "/home/file/" + name;
    }

    private String picture(String name, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, new Color(rgb).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return file(name, out.toByteArray(), "image/png");
    }

    JsonObject withPicture(JsonObject o, String field, String prefix) throws IOException {
        if (!o.has(field)) {
            o.addProperty(field, picture(prefix + o.get("id") + ".png", 0x44aa66));
        }
        return o;
    }

    private synchronized JsonObject add(List<JsonObject> list, JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", ++ids);
        }
        list.add(o);
        return o;
    }

    private synchronized List<JsonObject> copy(List<JsonObject> list) {
        return new ArrayList<>(list);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int dayScore(LocalDate day) {
        return day.getDayOfWeek() == DayOfWeek.SUNDAY ? SUNDAY_SCORE : DAY_SCORE;
    }

    /** SignWeekEntity of each day of this week, Monday first. */
    private synchronized List<JsonObject> week(long user) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        Set<LocalDate> days = signs.getOrDefault(user, new LinkedHashSet<>());
        int total = 0;
        for (int i = 0; i < 7; i++) {
            total += days.contains(monday.plusDays(i)) ? 1 : 0;
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            JsonObject o = new JsonObject();
            o.addProperty("week", WEEK[i]);
            o.addProperty("asSign", days.contains(d) ? 1 : 0);
            o.addProperty("asToday", d.equals(today) ? 1 : 0);
            o.addProperty("type", d.getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 1);
            o.addProperty("score", dayScore(d));
            o.addProperty("signTotal", total);
            out.add(o);
        }
        return out;
    }

    private void page(String name, String title, String text) {
        server.route("/h5/" + name, req -> html(req, title, text));
    }

    private static byte[] html(StubServer.Req req, String title, String text) {
        req.contentType = "text/html; charset=utf-8";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
