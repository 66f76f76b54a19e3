package com.ralvetec.cymjoe.klez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvetec.cymjoe.klez.ui.activity.LoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Shared helpers for the Robolectric tests of every area.
 * <ul>
 * <li>{@link #startServer()}: the stub server on a free port, with klez.api pointing at it. The
 * app's retrofit singletons (LoginApi, HomeApi, MineApi, SearchApi) are made once per JVM, but
 * BaseRetrofit's interceptor reads klez.api at each request, so a new server per test works.
 * Start it in {@code @Before} and stop it in {@code @After}.</li>
 * <li>{@link #waitFor(BooleanSupplier)}: requests run on RxJava's io thread and answer on the main
 * looper; this runs the main looper until the condition holds (10 s at most).</li>
 * <li>{@link #click(Activity, int)}: taps a view. ButterKnife's @OnClick drops every click until
 * the main looper has run after the last one, so tap through this (or idle the looper) when a test
 * taps twice.</li>
 * <li>{@link #login(StubServer, String)}: the test's main user, registered and logged in through
 * the app's own phone login screen; ACCESS_TOKEN and the user are stored as the app stores
 * them.</li>
 * <li>{@link #addUser(StubServer, String, String)}: more users, made straight in the server's store
 * (fast; the app is not involved).</li>
 * </ul>
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stub server on a free port and points the app at it. */
    public static StubServer startServer() throws IOException {
        // ButterKnife takes clicks again once the main looper runs after one (a static flag): a
        // test class before this one may have ended before that
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StubServer server = StubServer.start(0);
        System.setProperty("klez.api", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s (last toast: "
                        + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view and runs the main looper (ButterKnife takes clicks again after that). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logs in with the phone through LoginActivity as a user does: asks for the SMS code, types
     * the code the server sent, accepts the agreement and taps login. A phone the server does not
     * know is registered by that login. Returns the server's user; the app holds ACCESS_TOKEN and
     * the user. The app asked for MainNewActivity; that request is taken off Robolectric's queue of
     * started activities (one queue for the whole app), so nextStarted then sees only later ones.
     */
    public static Store.User login(StubServer server, String phone) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.rb)).setChecked(true);
        click(login, R.id.tv_send_sms);
        waitFor(() -> server.store.smsOf(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.store.smsOf(phone));
        click(login, R.id.btn_login);
        waitFor(() -> phone.equals(PreferenceUtil.getUserEntity().getPhoneNumber()));
        Store.User user = server.store.userOfPhone(phone);
        assertNotNull(user);
        assertEquals(MainNewActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        while (nextStarted(login) != null) {
            // take the rest off the queue
        }
        controller.pause().stop().destroy();
        return user;
    }

    /** A further user made straight in the store; returns its token (the user: store.userOfToken). */
    public static String addUser(StubServer server, String phone, String nickName) {
        return server.store.register(phone, null, nickName);
    }

    /**
     * The activity asked for last (and not yet taken), or null. Robolectric keeps one queue for the
     * whole app, whichever activity asked.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the app holds a login (ACCESS_TOKEN). */
    public static boolean loggedIn() {
        return !ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""));
    }
}
