package com.ralvetec.cymjoe.klez.exercise;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * The rules the plan and my-exercise jobs rest on, on the stub server alone: items open in order,
 * signing needs the day's items, a walk item needs its minutes, a plan ends done or with days
 * missed, restarts only once ended; and the refusals.
 */
public class PlanRulesTest {

    StubServer server;
    String me;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start(0);
        me = server.store.register("13800000040", null, "规则");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject call(String path, Object body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream os = c.getOutputStream()) {
                os.write(StubServer.GSON.toJson(body == null ? new JsonObject() : body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject mine(String path) {
        return call(path, null, me);
    }

    private String refusal(String path) {
        JsonObject env = mine(path);
        assertEquals(0, env.get("code").getAsInt());
        return env.get("msg").getAsString();
    }

    private JsonObject dates(long plan) {
        return mine("/sport/sport/plan/dates?planId=" + plan).getAsJsonObject("data");
    }

    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonObject plan(int days, JsonObject... items) {
        JsonArray list = new JsonArray();
        for (JsonObject i : items) {
            list.add(i);
        }
        return call("/admin/exercise/plan", json("planName", "计划", "planType", 1, "days", days, "items", list), null)
                .getAsJsonObject("data");
    }

    private static long item(JsonObject plan, int i) {
        return plan.getAsJsonArray("items").get(i).getAsJsonObject().get("itemId").getAsLong();
    }

    private static int itemStatus(JsonObject dates, int i) {
        return dates.getAsJsonArray("planItems").get(i).getAsJsonObject().get("finishStatus").getAsInt();
    }

    private void clock(int days) {
        call("/admin/exercise/clock", json("days", days), null);
    }

    @Test
    public void itemsOpenInOrderAndTheDaySignsOnceTheyAreDone() {
        JsonObject p = plan(2, json("itemName", "一", "relType", 0), json("itemName", "附加", "relType", 0, "flgAddit", 1),
                json("itemName", "二", "relType", 0));
        long id = p.get("id").getAsLong();
        assertEquals("未加入该计划", refusal("/sport/sport/plan/dates?planId=" + id));
        mine("/sport/sport/plan/join?planId=" + id);
        assertEquals("已加入该计划", refusal("/sport/sport/plan/join?planId=" + id));
        assertEquals("计划未开始", refusal("/sport/sport/planitem/finish?planItemId=" + item(p, 0)));
        mine("/sport/sport/plan/start?planId=" + id);
        JsonObject d = dates(id);
        assertEquals(1, d.get("finishStatus").getAsInt());
        assertEquals(0, itemStatus(d, 0));
        assertEquals(0, itemStatus(d, 1));
        assertEquals(2, itemStatus(d, 2));
        assertEquals("完成今日训练后才能打卡", refusal("/sport/sport/plan/today/signed?planId=" + id));
        mine("/sport/sport/planitem/finish?planItemId=" + item(p, 0) + "&timeOfSecond=30");
        assertEquals(0, itemStatus(dates(id), 2));
        mine("/sport/sport/planitem/finish?planItemId=" + item(p, 2) + "&timeOfSecond=30");
        // the additional item is not needed
        assertEquals(1, dates(id).get("asSignSuccess").getAsInt());
        assertEquals(1, mine("/sport/sport/plan/today/signed?planId=" + id).getAsJsonObject("data").get("finishStatus").getAsInt());
        assertEquals("今日已打卡", refusal("/sport/sport/plan/today/signed?planId=" + id));
        assertEquals("计划进行中", refusal("/sport/sport/plan/restart?planId=" + id));

        // the next (last) day signed too: done
        clock(1);
        assertEquals(0, itemStatus(dates(id), 0));
        mine("/sport/sport/planitem/finish?planItemId=" + item(p, 0));
        mine("/sport/sport/planitem/finish?planItemId=" + item(p, 2));
        assertEquals(2, mine("/sport/sport/plan/today/signed?planId=" + id).getAsJsonObject("data").get("finishStatus").getAsInt());
        d = dates(id);
        assertEquals(1, d.get("completePlanNum").getAsInt());
        assertEquals(2, d.get("asSignSuccess").getAsInt());
        assertEquals(2, d.getAsJsonArray("dateSigned").size());
        assertEquals("计划已结束", refusal("/sport/sport/plan/end?planId=" + id));
        mine("/sport/sport/plan/restart?planId=" + id);
        d = dates(id);
        assertEquals(1, d.get("finishStatus").getAsInt());
        assertEquals(1, d.get("completePlanNum").getAsInt());
        assertEquals(1, d.getAsJsonArray("dateSigned").size());
    }

    @Test
    public void aPlanWhoseLastDayPassesUnsignedEndsWithDaysMissed() {
        long id = plan(2, json("itemName", "一", "relType", 0)).get("id").getAsLong();
        mine("/sport/sport/plan/join?planId=" + id);
        mine("/sport/sport/plan/start?planId=" + id);
        clock(2);
        JsonObject d = dates(id);
        assertEquals(4, d.get("finishStatus").getAsInt());
        JsonArray days = d.getAsJsonArray("dateSigned");
        assertEquals(2, days.size());
        for (JsonElement e : days) {
            assertEquals(0, e.getAsJsonObject().get("signedStatus").getAsInt());
        }
        JsonObject list = mine("/sport/sport/plan/list").getAsJsonObject("data");
        assertEquals(4, list.getAsJsonArray("myPlan").get(0).getAsJsonObject().get("finishStatus").getAsInt());
    }

    @Test
    public void aWalkItemIsDoneOnceItsMinutesAddUp() {
        JsonObject p = plan(7, json("itemName", "走", "relType", 1, "walkMins", 1));
        long id = p.get("id").getAsLong();
        mine("/sport/sport/plan/join?planId=" + id);
        mine("/sport/sport/plan/start?planId=" + id);
        mine("/sport/sport/planitem/finish?planId=" + id + "&timeOfSecond=30");
        assertEquals(0, itemStatus(dates(id), 0));
        assertEquals(30, dates(id).getAsJsonArray("planItems").get(0).getAsJsonObject().get("totalSecond").getAsInt());
        mine("/sport/sport/planitem/finish?planItemId=" + item(p, 0) + "&timeOfSecond=40");
        assertEquals(1, itemStatus(dates(id), 0));
        assertEquals(1, dates(id).get("asSignSuccess").getAsInt());
    }

    @Test
    public void plansOfTheHomeAreaGoToIt() {
        long home = call("/admin/home/plan", json("planName", "首页计划"), null).getAsJsonObject("data").get("id").getAsLong();
        long here = plan(3, json("itemName", "一", "relType", 0)).get("id").getAsLong();
        assertEquals(1, mine("/sport/sport/plan/join?planId=" + home).get("code").getAsInt());
        assertEquals(1, mine("/sport/sport/plan/join?planId=" + here).get("code").getAsInt());
        JsonObject list = mine("/sport/sport/plan/list").getAsJsonObject("data");
        assertEquals(2, list.getAsJsonArray("plan").size());
        assertEquals(2, list.getAsJsonArray("myPlan").size());
        assertEquals("计划不存在", refusal("/sport/sport/plan/join?planId=999999"));
        assertEquals("请选择要删除的训练", refusal("/sport/my/training/del"));
    }
}
