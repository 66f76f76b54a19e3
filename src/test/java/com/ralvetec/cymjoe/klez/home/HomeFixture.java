package com.ralvetec.cymjoe.klez.home;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.Store;
import stubserver.StubServer;

/**
 * What the home area's tests share: the admin paths of the stub server (content the app doesn't
 * create), the step service the shells bind, and the start of MainNewActivity after a real login.
 */
final class HomeFixture {

    private HomeFixture() {
    }

    /** POSTs JSON to a path of the server; answers the envelope's data. */
    static JsonObject admin(StubServer server, String path, String json) throws Exception {
        return call(server, new Request.Builder().url(url(server, path))
                .post(RequestBody.create(MediaType.parse("application/json"), json)), 1).getAsJsonObject("data");
    }

    /** GETs a path with the user's token; answers the envelope, whose code must be the given one. */
    static JsonObject get(StubServer server, Store.User user, String path, int code) throws Exception {
        return call(server, new Request.Builder().url(url(server, path)).header("token", server.store.login(user)), code);
    }

    static String url(StubServer server, String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    private static JsonObject call(StubServer server, Request.Builder request, int code) throws Exception {
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(body, code, envelope.get("code").getAsInt());
        return envelope;
    }

    /** Logs in through the app's login (which then asks for MainNewActivity). */
    static Store.User login(StubServer server, String phone) {
        AppTestSupport.bindStepService();
        return AppTestSupport.login(server, phone);
    }

    /** Starts the screen the login asked for (AppTestSupport.login checks it asked), MainNewActivity. */
    static ActivityController<MainNewActivity> openMain() {
        return Robolectric.buildActivity(MainNewActivity.class).setup();
    }
}
