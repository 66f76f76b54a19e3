package com.ralvetec.cymjoe.klez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** TEMPORARY stand-in with the API of the account area's AppTestSupport, until it lands on main. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("klez.api", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Store.User login(StubServer server, String phone) {
        String token = addUser(server, phone, "用户" + phone.substring(7));
        Store.User u = server.store.userOfToken(token);
        PreferenceUtil.put("ACCESS_TOKEN", token);
        PreferenceUtil.putUserEntity(new Gson().fromJson("{\"id\":" + u.id + ",\"name\":\"" + u.nickName + "\"}", UserEntity.class));
        return u;
    }

    public static String addUser(StubServer server, String phone, String nickName) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.phoneNumber = phone;
        u.nickName = nickName;
        server.store.users.put(u.id, u);
        return server.store.login(u);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
