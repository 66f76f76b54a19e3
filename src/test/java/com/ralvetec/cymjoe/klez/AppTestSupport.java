package com.ralvetec.cymjoe.klez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepService;
import com.ralvetec.cymjoe.klez.ui.activity.LoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.InterestFragment;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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
 * <li>{@link #start(Class, Intent)}: an activity started from its intent; {@link #finishStarted()}
 * in {@code @After} destroys them all, so their fragments leave EventBus.</li>
 * <li>{@link #call(StubServer, String, String, String)}: a request of another user's phone straight
 * to the server; {@link #post(StubServer, String, String, Object)} answers refusals too.</li>
 * <li>{@link #onWifi()}, {@link #locationListeners()}: what the device gives (a Wi-Fi connection,
 * the location client's listeners to hand fixes to).</li>
 * <li>{@link #bindStepService()}: the step service the shells bind, before they start.</li>
 * <li>{@link #interestPage(int)}: MainActivity started from its intent, and a page of its interest
 * tab tapped open.</li>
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
        // likewise ToolsUtil.isFastClick's time of the last tap, which may be a test before's
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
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

    /** Activities start() started, destroyed by finishStarted(). */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity from an intent, as the system does. */
    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        A a = c.setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Destroys the activities start() started, newest first. */
    public static void finishStarted() {
        ShadowLooper.idleMainLooper();
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        started.clear();
    }

    /** Lets real time pass with the main looper running (past ToolsUtil.isFastClick's 500 ms). */
    public static void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The shells (MainActivity, MainNewActivity) bind the step service and read the binder it
     * answers; Robolectric binds a service only to a binder it is given: TodayStepService's own, as
     * on a device.
     */
    public static void bindStepService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(new Intent()));
    }

    /**
     * Starts MainActivity (the older shell: nothing in the app starts it, it opens from its
     * intent), taps its interest tab and then the page's tab in the tab's strip (0 课堂, 1 圈子,
     * 2 活动); answers the page once its view is made.
     */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F interestPage(int page) {
        bindStepService();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.rb_interest);
        View interest = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InterestFragment).findFirst().get().getView();
        ((ViewGroup) ((ViewGroup) interest.findViewById(R.id.xTab)).getChildAt(0)).getChildAt(page).performClick();
        ViewPager pager = interest.findViewById(R.id.vp_sport);
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // the pager lays its pages out in a frame (frames may come with the clock)
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return pager.getCurrentItem() == page && shown.getView() != null;
        });
        return (F) shown;
    }

    /** The fragment of the type the activity holds (the index-th of them). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int index) {
        List<T> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
        }
        return out.get(index);
    }

    /** POSTs JSON (GETs when json is null) with the token; answers the envelope, whose code is 1. */
    public static JsonObject call(StubServer server, String token, String path, String json) throws IOException {
        JsonObject envelope = send(server, token, path,
                json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        assertEquals(envelope.toString(), 1, envelope.get("code").getAsInt());
        return envelope;
    }

    /**
     * POSTs a body (raw bytes, or an object sent as JSON, {} for null) with the token when given;
     * answers the envelope, whatever its code.
     */
    public static JsonObject post(StubServer server, String token, String path, Object body) {
        try {
            return send(server, token, path, body instanceof byte[] ? RequestBody.create(null, (byte[]) body)
                    : RequestBody.create(MediaType.parse("application/json"),
                    StubServer.GSON.toJson(body == null ? new JsonObject() : body)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject send(StubServer server, String token, String path, RequestBody body) throws IOException {
        Request.Builder r = new Request.Builder().url("http://127.0.0.1:" + server.port() + path);
        if (token != null) {
            r.header("token", token);
        }
        if (body != null) {
            r.post(body);
        }
        return JsonParser.parseString(new OkHttpClient().newCall(r.build()).execute().body().string()).getAsJsonObject();
    }

    /** A Wi-Fi connection (the players play at once, without asking about mobile data). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The listeners the app gave its latest AMap location client, once it has some: the served
     * client gets no fix under Robolectric, so a test hands its fixes to them.
     */
    public static List<AMapLocationListener> locationListeners() {
        List<AMapLocationListener> out = new ArrayList<>();
        waitFor(() -> {
            out.clear();
            AMapLocationClient client = GDMapUtils.getInstance().mlocationClient;
            if (client != null) {
                out.addAll(listenersOf(client));
            }
            return !out.isEmpty();
        });
        return out;
    }

    private static List<AMapLocationListener> listenersOf(AMapLocationClient client) {
        List<AMapLocationListener> out = new ArrayList<>();
        try {
            for (Field f : AMapLocationClient.class.getDeclaredFields()) {
                f.setAccessible(true);
                Object o = f.get(client);
                if (o == null || o instanceof Context) {
                    continue;
                }
                for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field g : c.getDeclaredFields()) {
                        g.setAccessible(true);
                        Object v = g.get(o);
                        if (v instanceof Collection) {
                            for (Object x : (Collection<?>) v) {
                                if (x instanceof AMapLocationListener) {
                                    out.add((AMapLocationListener) x);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
