package com.ralvetec.cymjoe.klez.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * The rules of the topics' stub paths that J21 and J22 rest on: what a preview and a release
 * refuse, the name check, topics ranked by heat, and who may delete a post.
 */
public class TopicsServerRulesTest {

    private StubServer server;
    private String red;
    private String ming;

    @Before
    public void start() throws IOException {
        server = StubServer.start(0);
        red = server.store.register("13900000001", null, "小红");
        ming = server.store.register("13900000002", null, "小明");
        post("/admin/topics/category", "{\"id\":1,\"cateName\":\"跑步\"}", null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void previewAndReleaseRefuseWhatIsIncomplete() throws IOException {
        assertTrue(post("/square/sbjpost?templateId=0", "", red).contains("请先预览"));
        assertTrue(post("/square/sbjpost/preview", "{\"sbjName\":\"晨跑\",\"cateId\":1,\"postDetailsList\":[]}", red).contains("请输入您的看法"));
        assertTrue(post("/square/sbjpost/preview", "{\"sbjName\":\"晨跑\",\"cateId\":9,\"postDetailsList\":" + text("五公里") + "}", red).contains("请选择话题分类"));
        assertTrue(post("/square/sbjpost/preview", "{\"sbjName\":\"晨跑\",\"cateId\":1,\"postDetailsList\":" + text("五公里") + "}", red).contains("\"code\":1"));
        assertTrue(post("/square/sbjpost?templateId=7", "", red).contains("模板不存在"));
        assertTrue(post("/square/sbjpost?templateId=1", "", red).contains("\"code\":1"));
        // the preview is used once
        assertTrue(post("/square/sbjpost?templateId=0", "", red).contains("请先预览"));
    }

    @Test
    public void nameCheckAndHeatOrder() throws IOException {
        assertTrue(post("/square/subject/checkExist", "{\"sbjName\":\" \"}", ming).contains("请输入话题名称"));
        release(red, "晨跑", "五公里");
        release(red, "夜跑", "十公里");
        release(ming, "夜跑", "我也跑了");
        assertTrue(post("/square/subject/checkExist", "{\"cateId\":1,\"sbjName\":\"晨跑\"}", ming).contains("\"data\":true"));
        assertTrue(post("/square/subject/checkExist", "{\"cateId\":1,\"sbjName\":\"午跑\"}", ming).contains("\"data\":false"));
        // 热门: the topic with more posts first; 最新: the newest first
        String hot = get("/square/subject/-2");
        assertTrue(hot, hot.indexOf("夜跑") < hot.indexOf("晨跑"));
        assertTrue(hot, hot.contains("\"totalComments\":2"));
        long morning = server.topics.topicNamed("晨跑").id;
        for (int i = 0; i < 21; i++) {
            post("/square/subject/view?subjectId=" + morning, "", null);
        }
        hot = get("/square/subject/-2");
        assertTrue(hot, hot.indexOf("晨跑") < hot.indexOf("夜跑"));
        String newest = get("/square/subject/-1");
        assertTrue(newest, newest.indexOf("夜跑") < newest.indexOf("晨跑"));
    }

    @Test
    public void onlyTheAuthorDeletesAPost() throws IOException {
        long id = release(red, "晨跑", "五公里");
        assertTrue(post("/square/sbjpost/del/" + id, "", ming).contains("只能删除自己的帖子"));
        assertTrue(post("/square/sbjpost/del/" + id, "", red).contains("\"code\":1"));
        assertEquals(null, server.circle.squarePost(id));
        assertTrue(get("/square/sbjpost/details/" + id).contains("帖子已删除"));
    }

    private long release(String token, String topic, String content) throws IOException {
        post("/square/sbjpost/preview", "{\"sbjName\":\"" + topic + "\",\"cateId\":1,\"postDetailsList\":" + text(content) + "}", token);
        String r = post("/square/sbjpost?templateId=0", "", token);
        return Long.parseLong(r.replaceAll(".*\"data\":(\\d+).*", "$1"));
    }

    private static String text(String content) {
        return "[{\"contentType\":\"TEXT\",\"content\":\"" + content + "\"}]";
    }

    private String get(String path) throws IOException {
        return request("GET", path, null, null);
    }

    private String post(String path, String json, String token) throws IOException {
        return request("POST", path, json, token);
    }

    private String request(String method, String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
