package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseReleaseTypeActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The circle area's tests: the stub server on a free port, a logged-in user, pictures handed to
 * the app as PictureSelector's result, and waits for the requests that run on RxJava's io thread.
 */
public abstract class CircleTestBase {

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        AppTestSupport.finishStarted();
        server.stop();
    }

    private int phones;

    /** Another user of the stub server (on their own phone); returns its id. */
    protected long user(String name) {
        String token = AppTestSupport.addUser(server, nextPhone(), name);
        return server.store.userOfToken(token).id;
    }

    /** Logs the app in through its own login screen as a user of that name; returns its id. */
    protected long login(String name) {
        String phone = nextPhone();
        server.store.register(phone, null, name);
        return AppTestSupport.login(server, phone).id;
    }

    private String nextPhone() {
        return "1390000" + String.format("%04d", ++phones);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Releases the dynamic being written on the release screen into the first category the app
     * offers; answers the top row of the circle's first feed once it holds the new dynamic.
     */
    protected static View releaseIntoFirstCategory(Activity release, CircleFragment circle) {
        pass(600);
        release.findViewById(R.id.tv_release).performClick();
        ChooseReleaseTypeActivity type = next(release, ChooseReleaseTypeActivity.class);
        RecyclerView types = type.findViewById(R.id.rv);
        waitFor("the categories", () -> types.getAdapter().getItemCount() == 2);
        row(types, 0).performClick();
        pass(600);
        type.findViewById(R.id.tv_release).performClick();
        waitFor("the release", type::isFinishing);
        RecyclerView feed = circle.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        waitFor("the feed", () -> feed.getAdapter().getItemCount() == 1);
        return row(feed, 0);
    }

    /** Builds the activity the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        assertTrue("started " + intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** A small PNG file in the app's cache dir. */
    protected File picture(String name, int color) throws IOException {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A short video file in the app's cache dir, known to the media framework of the host. */
    protected File video(String name) throws IOException {
        File f = new File(app.getCacheDir(), name);
        byte[] sample = new byte[2048];
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(sample);
        }
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat("video/avc", 16, 16);
        format.setLong(android.media.MediaFormat.KEY_DURATION, 1000000L);
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(
                org.robolectric.shadows.util.DataSource.toDataSource(f.getAbsolutePath()), format, sample);
        return f;
    }

    /** Hands the activity PictureSelector's result for the picker it opened (CHOOSE_REQUEST). */
    protected static void pick(Activity activity, File... files) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertTrue("the picker was not opened", picker != null);
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia(f.getAbsolutePath(), 0, f.getName().endsWith(".mp4") ? "video/mp4" : "image/png");
            list.add(m);
        }
        Intent data = new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, list);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the row of the latest dialog (a sheet of DialogUIUtils) that shows the text. */
    protected static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in the dialog", v != null);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view under root showing the text. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The row view at position of a list, laid out. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, h != null);
        return h.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A request to the stub server outside the app (admin paths, reading what it holds). */
    protected String http(String method, String path, String json) throws IOException {
        return http(method, path, json, PreferenceUtil.getString("ACCESS_TOKEN", ""));
    }

    /** A dynamic posted by another user (from another phone); returns its id. */
    protected long postAs(long userId, String content, String category) throws IOException {
        String token = server.store.login(server.store.users.get(userId));
        http("POST", "/interest/circle/add", "{\"content\":\"" + content + "\",\"category\":\"" + category + "\",\"type\":\"IMAGE\"}", token);
        String found = http("POST", "/interest/circle/search", "{\"category\":\"" + category + "\",\"pageSize\":1}", token);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":(\\d+)").matcher(found);
        assertTrue(found, m.find());
        return Long.parseLong(m.group(1));
    }

    /** A comment by another user (a reply when root is not 0); returns its id. */
    protected long commentAs(long userId, long postId, String content, long root) throws IOException {
        String token = server.store.login(server.store.users.get(userId));
        String r = http("POST", "/user/common/comment/add", "{\"dataId\":" + postId + ",\"type\":\"CIRCLE\",\"content\":\""
                + content + "\",\"rootCommentId\":" + root + (root == 0 ? "" : ",\"replyCommentId\":" + root) + "}", token);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":(\\d+)").matcher(r);
        assertTrue(r, m.find());
        return Long.parseLong(m.group(1));
    }

    /** Opens the feed's row as the app does (a tap on it) and returns the detail screen. */
    protected static <A extends Activity> A openRow(Fragment feedTab, int position, Class<A> type) {
        RecyclerView feed = feedTab.getView().findViewById(com.ralvetec.cymjoe.klez.R.id.rv);
        pass(600);
        row(feed, position).performClick();
        return next(feedTab.getActivity(), type);
    }

    /** Types into a TalkDialog's input and sends it with the keyboard's send key. */
    protected static void send(android.widget.EditText et, String text) {
        et.setText(text);
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        ShadowLooper.idleMainLooper();
    }

    protected String http(String method, String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (!token.isEmpty()) {
            c.setRequestProperty("token", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Circle categories, put in by the admin path: 跑步 (1), 瑜伽 (2) and the 关注 tab (-3). */
    protected void categories() throws IOException {
        http("POST", "/admin/circle/category", "{\"id\":1,\"name\":\"跑步\"}");
        http("POST", "/admin/circle/category", "{\"id\":2,\"name\":\"瑜伽\"}");
        http("POST", "/admin/circle/category", "{\"id\":-3,\"name\":\"关注\",\"publish\":false}");
    }
}
