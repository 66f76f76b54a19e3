package com.ralvetec.cymjoe.klez.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import stubserver.Circle;
import stubserver.StubServer;

/**
 * The rules of the circle's stub paths that the jobs rest on: the file store, likes, follows,
 * comments, collections and forwards.
 */
public class CircleServerRulesTest {

    private StubServer server;
    private String red;
    private String ming;
    private long redId;
    private long mingId;

    @Before
    public void start() throws IOException {
        server = StubServer.start(0);
        red = server.store.register("13900000001", null, "小红");
        redId = server.store.userOfToken(red).id;
        ming = server.store.register("13900000002", null, "小明");
        mingId = server.store.userOfToken(ming).id;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fileStoreKeepsUploadsAndServesThem() throws IOException {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff, '\r', '\n', '-', '-'};
        assertEquals(401, upload(null, "avatar", "a.png", png).code);
        String url = json(upload(ming, "user/icon", "a.png", png).body, "data");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/files/user/icon/"));
        Answer got = request("GET", url.substring(("http://127.0.0.1:" + server.port()).length()), null, null, null);
        assertEquals(200, got.code);
        assertArrayEquals(png, got.bytes);
        assertTrue(upload(ming, "user/icon", "a.png", new byte[0]).body.contains("没有文件"));
    }

    @Test
    public void likesAndFollowsAreCounted() throws IOException {
        long post = post(red, "{\"content\":\"跑步\",\"category\":\"1\"}");
        String like = "{\"dataId\":" + post + ",\"thumbasUpType\":\"CIRCLE\"}";
        assertTrue(call("/user/thumbsUp/add", like, ming).contains("\"code\":1"));
        assertTrue(call("/user/thumbsUp/add", like, ming).contains("已经点过赞了"));
        assertTrue(call("/user/thumbsUp/add", like, red).contains("\"code\":1"));
        assertTrue(search(ming, "1").contains("\"countOfThumbsUp\":2"));
        assertTrue(call("/user/thumbsUp/cancel", like, ming).contains("\"code\":1"));
        assertTrue(call("/user/thumbsUp/cancel", like, ming).contains("还没有点赞"));
        assertTrue(search(ming, "1").contains("\"countOfThumbsUp\":1,\"thumbsUpId\":0"));

        assertTrue(get("/user/user/subscriber/add?userId=" + mingId, ming).contains("不能关注自己"));
        assertEquals("SUBSCRIBE", json(get("/user/user/subscriber/add?userId=" + redId, ming), "data"));
        assertTrue(search(ming, Circle.FOLLOWED).contains("跑步"));
        assertFalse(search(red, Circle.FOLLOWED).contains("跑步"));
        assertEquals("EACH_OTHER", json(get("/user/user/subscriber/add?userId=" + mingId, red), "data"));
        assertTrue(get("/user/user/subscriber/fans?userId=" + redId + "&keyword=" + java.net.URLEncoder.encode("明", "UTF-8"), red).contains("\"subscribeStatus\":\"EACH_OTHER\""));
        get("/user/user/subscriber/cancel?userId=" + redId, ming);
        assertFalse(search(ming, Circle.FOLLOWED).contains("跑步"));
        assertTrue(get("/user/user/subscriber?userId=" + mingId, ming).contains("\"data\":[]"));
    }

    @Test
    public void commentsAndPostsOnlyGoByTheirAuthor() throws IOException {
        long post = post(red, "{\"content\":\"跑步\",\"category\":\"1\"}");
        assertTrue(call("/interest/circle/add", "{\"content\":\"\",\"imageUrlArray\":[]}", red).contains("请填写信息"));
        String add = "{\"dataId\":" + post + ",\"type\":\"CIRCLE\",\"rootCommentId\":0,\"content\":";
        assertTrue(call("/user/common/comment/add", add + "\" \"}", ming).contains("请输入评论内容"));
        long root = Long.parseLong(json(call("/user/common/comment/add", add + "\"好\"}", ming), "id"));
        String reply = "{\"dataId\":" + post + ",\"type\":\"CIRCLE\",\"rootCommentId\":" + root + ",\"replyCommentId\":" + root + ",\"content\":\"谢谢\"}";
        call("/user/common/comment/add", reply, red);
        assertTrue(call("/user/common/comment/queryMsgChildComment", "{\"rootCommentId\":" + root + "}", red)
                .contains("\"replyUserSimpleInfo\":{\"id\":" + mingId + ",\"name\":\"小明\""));
        assertTrue(search(red, "1").contains("\"countOfComment\":2"));
        assertTrue(get("/user/common/comment/del?id=" + root, red).contains("只能删除自己的评论"));
        assertTrue(get("/user/common/comment/del?id=" + root, ming).contains("\"code\":1"));
        assertTrue(search(red, "1").contains("\"countOfComment\":0"));

        assertTrue(get("/interest/circle/del?id=" + post, ming).contains("只能删除自己的动态"));
        assertTrue(get("/interest/circle/del?id=" + post, red).contains("\"code\":1"));
        assertTrue(call("/user/common/comment/add", add + "\"还在吗\"}", ming).contains("动态已删除"));
        assertTrue(get("/interest/circle/" + post, ming).contains("动态已删除"));
    }

    @Test
    public void collectionsByTypeAndForwards() throws IOException {
        long post = post(red, "{\"content\":\"跑步\",\"category\":\"1\"}");
        long square = server.circle.addSquarePost(redId, "打卡", "第一天", java.util.Collections.emptyList()).id;
        String fav = "{\"dataId\":" + post + ",\"type\":\"CIRCLE\"}";
        long a = Long.parseLong(json(call("/user/my/favorite/add", fav, ming), "data"));
        assertTrue(call("/user/my/favorite/add", fav, ming).contains("已收藏"));
        long b = Long.parseLong(json(call("/user/my/favorite/add", "{\"dataId\":" + square + ",\"type\":\"SUBJECT_POST\"}", ming), "data"));
        assertTrue(call("/user/my/favorite/add", "{\"dataId\":12345,\"type\":\"CIRCLE\"}", ming).contains("内容已删除"));
        assertTrue(get("/user/my/favorite/query?type=SUBJECT_POST", ming).contains("\"totalCount\":1"));
        assertTrue(get("/user/my/favorite/query?type=", ming).contains("\"totalCount\":2"));
        call("/user/my/favorite/del?idList=" + a + "&idList=" + b, "", red);
        assertTrue(get("/user/my/favorite/query?type=", ming).contains("\"totalCount\":2"));
        call("/user/my/favorite/del?idList=" + a + "&idList=" + b, "", ming);
        assertTrue(get("/user/my/favorite/query?type=", ming).contains("\"totalCount\":0"));

        assertTrue(call("/square/sbjpost/transmit", "{\"postId\":54321,\"content\":\"转\"}", ming).contains("帖子已删除"));
        call("/square/sbjpost/transmit", "{\"postId\":" + square + ",\"content\":\"一起\"}", ming);
        String first = get("/square/home/post?queryType=NEW", ming);
        long transmit = Long.parseLong(first.replaceAll("(?s).*\"transmitId\":(\\d+).*", "$1"));
        call("/square/sbjpost/transmit", "{\"postId\":" + square + ",\"transmitId\":" + transmit + ",\"content\":\"加我\"}", red);
        String info = get("/square/sbjpost/transmit/info?postId=" + square + "&transmitId=" + (transmit + 1), ming);
        assertTrue(info, info.matches("(?s).*\"content\":\"加我\".*\"name\":\"小红\".*\"content\":\"一起\".*\"name\":\"小明\".*"));
        assertTrue(get("/square/home/post?queryType=SUBSCRIBER", ming).contains("\"data\":[]"));
    }

    // ---------------- helpers ----------------

    private long post(String token, String body) throws IOException {
        call("/interest/circle/add", body, token);
        return Long.parseLong(search(token, "").replaceAll("(?s)^.*?\"id\":(\\d+).*", "$1"));
    }

    private String search(String token, String category) throws IOException {
        return call("/interest/circle/search", "{\"category\":\"" + category + "\"}", token);
    }

    private String call(String path, String json, String token) throws IOException {
        return request("POST", path, token, "application/json", json.getBytes(StandardCharsets.UTF_8)).body;
    }

    private String get(String path, String token) throws IOException {
        return request("GET", path, token, null, null).body;
    }

    private static String json(String body, String field) {
        return body.replaceAll("(?s)^.*?\"" + field + "\":\"?([^\",}]*).*", "$1");
    }

    private Answer upload(String token, String dir, String name, byte[] content) throws IOException {
        String b = "----circle";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"dir\"\r\n\r\n" + dir + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return request("POST", "/file/upload", token, "multipart/form-data; boundary=" + b, body.toByteArray());
    }

    static class Answer {
        int code;
        byte[] bytes;
        String body;
    }

    private Answer request(String method, String path, String token, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
        }
        Answer a = new Answer();
        a.code = c.getResponseCode();
        try (InputStream in = a.code < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            a.bytes = out.toByteArray();
        }
        a.body = new String(a.bytes, StandardCharsets.UTF_8);
        return a;
    }
}
