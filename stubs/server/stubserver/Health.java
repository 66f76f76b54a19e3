/*
 * Registers the health routes on the server in the constructor and keeps each user's morning
 * pulses, blood pressure readings and latest height and weight in maps, with each access
 * synchronized on this object. A pulse upload drops any entry for the same day and sets the new
 * entry's status from the average of the earlier entries, which counts only once five exist. It
 * then copies the latest pulse or blood pressure values into the user's extra JSON. Read routes
 * use the body's userId, or the caller when it is absent or 0, and return pages newest first or
 * chart windows oldest first. Days are midnights in the system zone on a clock that the admin
 * route can move forward by whole days. BMI divides kilograms by metres squared and rounds to two
 * decimals.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Health paths (area A11): morning pulse, blood pressure, height and weight (BMI), body data.
 * Everything listed here was posted through the app; statuses, reference values and BMI are
 * computed from it.
 */
public class Health {

    /** Morning pulse records before a reference value exists. */
    static final int BENCHMARK_DAYS = 5;
    /** Beats per minute above the reference value that mark a morning as ANOMALOUS. */
    static final int ANOMALOUS_ABOVE = 6;
    static final long DAY = 24L * 3600 * 1000;

    /** One morning: the day (its midnight) and the count per minute measured that morning. */
    public static class Pulse {
        public long date;
        public int countOfMinute;
        public String status;
    }

    public static class Blood {
        public long createDate;
        public int systolicPressure;
        public int diastolicPressure;
    }

    /** Height in cm, weight in grams, as the app sends them. */
    public static class Body {
        public int bodyHeight;
        public int bodyWeight;
        public long updated;
    }

    /** Per user, oldest first. */
    final Map<Long, List<Pulse>> pulses = new LinkedHashMap<>();
    final Map<Long, List<Blood>> bloods = new LinkedHashMap<>();
    final Map<Long, Body> bodies = new LinkedHashMap<>();
    /** Days added to the clock; only the admin path moves it (tests record successive mornings). */
    int dayOffset;

    Health(StubServer server) {
        // 晨脉：一天一条，同一天再测就替换当天的数值；返回本次所得积分（本服务不发积分，为 0）
        server.route("/sport/statistics/user/day/upload/pulse", req -> {
            Store.User u = req.user();
            int count = req.json().get("countOfPulse").getAsInt();
            synchronized (this) {
                List<Pulse> list = pulses.computeIfAbsent(u.id, k -> new ArrayList<>());
                long today = today();
                list.removeIf(p -> p.date == today);
                Pulse p = new Pulse();
                p.date = today;
                p.countOfMinute = count;
                int benchmark = benchmark(list);
                p.status = benchmark == 0 ? "NOT_ENOUGH" : count - benchmark > ANOMALOUS_ABOVE ? "ANOMALOUS" : "NORMAL";
                list.add(p);
                // 登录用户信息里的今日晨脉
                u.extra.addProperty("todayPulse", count);
                u.extra.addProperty("pulseStatus", p.status);
            }
            return 0;
        });
        // 重置：清空本人的晨脉记录，参考值从新的记录重新算起
        server.route("/sport/statistics/user/day/pulse/reset", req -> {
            Store.User u = req.user();
            synchronized (this) {
                pulses.remove(u.id);
                u.extra.addProperty("todayPulse", 0);
                u.extra.addProperty("pulseStatus", "");
            }
            return "重置成功";
        });
        // 晨脉记录，新的在前，按 pageNum/pageSize 分页
        server.route("/sport/healthy/morningPulse/my/", req -> {
            JsonObject body = req.json();
            long uid = userId(req, body);
            synchronized (this) {
                List<Pulse> list = pulses.getOrDefault(uid, new ArrayList<>());
                List<Map<String, Object>> out = new ArrayList<>();
                for (int i = list.size() - 1; i >= 0; i--) {
                    out.add(pulseJson(list.get(i), benchmark(list)));
                }
                return page(out, body);
            }
        });
        // 最近 days 天的晨脉，旧的在前（图表从左到右）
        server.route("/sport/healthy/morningPulse/my/every", req -> {
            JsonObject body = req.json();
            long uid = userId(req, body);
            int days = body.has("days") ? body.get("days").getAsInt() : 7;
            long from = today() - (days - 1) * DAY;
            synchronized (this) {
                List<Pulse> list = pulses.getOrDefault(uid, new ArrayList<>());
                List<Map<String, Object>> out = new ArrayList<>();
                for (Pulse p : list) {
                    if (p.date >= from) {
                        out.add(pulseJson(p, benchmark(list)));
                    }
                }
                return out;
            }
        });

        // 血压：收缩压、舒张压在查询参数里
        server.route("/user/bloodpressure/save", req -> {
            Store.User u = req.user();
            Blood b = new Blood();
            b.createDate = now();
            b.systolicPressure = Integer.parseInt(req.q("systolicPressure"));
            b.diastolicPressure = Integer.parseInt(req.q("diastolicPressure"));
            synchronized (this) {
                bloods.computeIfAbsent(u.id, k -> new ArrayList<>()).add(b);
                // 登录用户信息里的最近一次血压
                u.extra.addProperty("systolicPressure", b.systolicPressure);
                u.extra.addProperty("diastolicPressure", b.diastolicPressure);
            }
            return "保存成功";
        });
        // 图表：type 1 今日，2 最近 7 次，3 最近 30 次；旧的在前
        server.route("/user/bloodpressure/type", req -> {
            JsonObject body = req.json();
            long uid = userId(req, body);
            int type = body.has("type") ? body.get("type").getAsInt() : 1;
            synchronized (this) {
                List<Blood> list = bloods.getOrDefault(uid, new ArrayList<>());
                List<Blood> out = new ArrayList<>();
                if (type == 1) {
                    long today = today();
                    for (Blood b : list) {
                        if (b.createDate >= today) {
                            out.add(b);
                        }
                    }
                } else {
                    int n = type == 2 ? 7 : 30;
                    out.addAll(list.subList(Math.max(0, list.size() - n), list.size()));
                }
                return out;
            }
        });
        // 全部血压记录，新的在前，按 pageNum/pageSize 分页
        server.route("/user/bloodpressure/all", req -> {
            JsonObject body = req.json();
            long uid = userId(req, body);
            synchronized (this) {
                List<Blood> out = new ArrayList<>(bloods.getOrDefault(uid, new ArrayList<>()));
                java.util.Collections.reverse(out);
                return page(out, body);
            }
        });

        // 身高(cm)、体重(g)
        server.route("/user/user/health/bmi/update", req -> {
            Store.User u = req.user();
            JsonObject body = req.json();
            Body b = new Body();
            b.bodyHeight = body.get("bodyHeight").getAsInt();
            b.bodyWeight = body.get("bodyWeight").getAsInt();
            b.updated = now();
            synchronized (this) {
                bodies.put(u.id, b);
            }
            return "修改成功";
        });
        // 身体数据：不带 userId 是本人的
        server.route("/user/user/health", req -> {
            Store.User u = req.user();
            long uid = Long.parseLong(req.q("userId", String.valueOf(u.id)));
            synchronized (this) {
                return healthJson(uid);
            }
        });
        // 他人的身体数据：今天的晨脉、最近一次血压、身高体重；remindFor* 表示该项今天有新记录
        server.route("/user/userRegInfo/bodydata", req -> {
            req.user();
            long uid = req.qLong("userId");
            synchronized (this) {
                Map<String, Object> out = new LinkedHashMap<>();
                Pulse p = todayPulseOf(uid);
                Blood b = lastBlood(uid);
                Body body = bodies.get(uid);
                out.put("todayPulse", p == null ? 0 : p.countOfMinute);
                out.put("systolicPressure", b == null ? 0 : b.systolicPressure);
                out.put("diastolicPressure", b == null ? 0 : b.diastolicPressure);
                out.put("remindForPulse", p != null);
                out.put("remindForBlood", b != null && b.createDate >= today());
                out.put("remindForBMI", body != null && body.updated >= today());
                out.put("userHealth", healthJson(uid));
                return out;
            }
        });

        // 测试用：把服务的时钟往后拨 days 天，好在连续几天的早上记录晨脉（app 没有这样的路径）
        server.route("/admin/health/clock", req -> {
            synchronized (this) {
                dayOffset += req.json().get("days").getAsInt();
            }
            return null;
        });
    }

    long now() {
        return System.currentTimeMillis() + dayOffset * DAY;
    }

    /** Midnight of the current day. */
    long today() {
        ZoneId zone = ZoneId.systemDefault();
        return java.time.Instant.ofEpochMilli(now()).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** Average of the mornings once there are BENCHMARK_DAYS of them, else 0. */
    static int benchmark(List<Pulse> list) {
        if (list.size() < BENCHMARK_DAYS) {
            return 0;
        }
        int sum = 0;
        for (Pulse p : list) {
            sum += p.countOfMinute;
        }
        return Math.round((float) sum / list.size());
    }

    static Map<String, Object> pulseJson(Pulse p, int benchmark) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", p.status);
        m.put("date", p.date);
        m.put("countOfMinute", p.countOfMinute);
        m.put("benchmark", benchmark);
        return m;
    }

    Map<String, Object> healthJson(long uid) {
        Body b = bodies.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bodyHeight", b == null ? 0 : b.bodyHeight);
        m.put("bodyWeight", b == null ? 0 : b.bodyWeight);
        double bmi = 0;
        if (b != null && b.bodyHeight > 0) {
            double meters = b.bodyHeight / 100.0;
            bmi = Math.round(b.bodyWeight / 1000.0 / (meters * meters) * 100) / 100.0;
        }
        m.put("bmi", bmi);
        return m;
    }

    /** The user named in the body (the app sends 0 or leaves it out for its own user). */
    static long userId(StubServer.Req req, JsonObject body) {
        Store.User u = req.user();
        long uid = body.has("userId") ? body.get("userId").getAsLong() : 0;
        return uid == 0 ? u.id : uid;
    }

    /** pageNum (from 1) and pageSize taken from a JSON body. */
    static StubServer.Page page(List<?> all, JsonObject body) {
        int num = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
        int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 10);
        int from = Math.min(all.size(), (num - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new StubServer.Page(new ArrayList<>(all.subList(from, to)), all.size());
    }

    /** Today's morning pulse of the user, or null. */
    public synchronized Pulse todayPulseOf(long uid) {
        long today = today();
        for (Pulse p : pulses.getOrDefault(uid, new ArrayList<>())) {
            if (p.date == today) {
                return p;
            }
        }
        return null;
    }

    /** The user's height and weight, or null. */
    public synchronized Body healthOf(long uid) {
        return bodies.get(uid);
    }

    /** The user's latest blood pressure reading, or null. */
    public synchronized Blood lastBlood(long uid) {
        List<Blood> list = bloods.get(uid);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
