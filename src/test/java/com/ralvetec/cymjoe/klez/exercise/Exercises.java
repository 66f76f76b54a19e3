package com.ralvetec.cymjoe.klez.exercise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.ClassPlayActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DownLoadVideoActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * What the exercise and plan tests share: the stub server's admin paths for training content and
 * plans, a device on Wi-Fi whose media players play every source for a minute, and tapping list
 * rows.
 */
public final class Exercises {

    /** how long every video plays */
    static final int VIDEO_MS = 60_000;

    private Exercises() {
    }

    /** The stub server, a Wi-Fi connection and media players that play every source for a minute. */
    static StubServer startServer() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
        AppTestSupport.onWifi();
        return AppTestSupport.startServer();
    }

    /** POSTs JSON (or bytes) to the server, with a token when given; answers the envelope. */
    static JsonObject call(StubServer server, String path, Object body, String token) {
        return AppTestSupport.post(server, token, path, body);
    }

    public static JsonElement admin(StubServer server, String path, Object body) {
        return call(server, path, body, null).get("data");
    }

    public static JsonObject json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], StubServer.GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    public static long category(StubServer s, String name, long parentId) {
        return admin(s, "/admin/exercise/category", json("name", name, "parentId", parentId, "description", name + "练习"))
                .getAsJsonObject().get("id").getAsLong();
    }

    /** A video file of the given size on the server; its URL. */
    static String file(StubServer s, String name, int size) {
        byte[] bytes = new byte[size];
        bytes[0] = (byte) size;
        return admin(s, "/admin/exercise/file?name=" + name, bytes).getAsString();
    }

    /** A class of a level-3 category with one video per (title, url) pair, 60 s each. */
    public static JsonObject clazz(StubServer s, long categoryId, String name, String... titleUrl) {
        JsonArray media = new JsonArray();
        for (int i = 0; i < titleUrl.length; i += 2) {
            media.add(json("title", titleUrl[i], "url", titleUrl[i + 1], "seconds", VIDEO_MS / 1000));
        }
        return admin(s, "/admin/exercise/class", json("categoryId", categoryId, "claszName", name,
                "claszDescription", name + "，跟着做", "media", media)).getAsJsonObject();
    }

    /**
     * Taps start on a training screen once its class has loaded: the videos download (unless they
     * are on the device already) and the player opens; answers the player.
     */
    static ActivityController<ClassPlayActivity> play(MintTrainingActivity training, String title) {
        AppTestSupport.waitFor(() -> title.equals(((TextView) training.findViewById(R.id.tv_title)).getText().toString()));
        sleep(600);
        AppTestSupport.click(training, R.id.tv_start);
        Intent next = AppTestSupport.nextStarted(training);
        if (DownLoadVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity dl = Robolectric.buildActivity(DownLoadVideoActivity.class, next).setup().get();
            next = started(dl, ClassPlayActivity.class);
        }
        assertEquals(ClassPlayActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ClassPlayActivity.class, next).setup();
    }

    /**
     * The app's main screen as the login opens it (home tab first), with the step service it
     * binds. The mine tab's first-run guide counts as seen (a returning user).
     */
    static MainNewActivity main() {
        com.ralvetec.cymjoe.klez.utils.PreferenceUtil.setShowByYD(com.ralvetec.cymjoe.klez.ui.fragment.MineFragment.class.getName());
        AppTestSupport.bindStepService();
        return Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    /**
     * Forgets the classes downloaded (the download table lives as long as the process, the files in
     * the app's folder), so later tests start with none.
     */
    static void forgetDownloads() {
        if (com.ralvetec.cymjoe.klez.step.step.utils.DbUtils.getLiteOrm() != null) {
            com.ralvetec.cymjoe.klez.step.step.utils.DbUtils.deleteAll(com.ralvetec.cymjoe.klez.bean.ClassDownLoadData.class);
        }
        deleteTree(new java.io.File(com.ralvetec.cymjoe.klez.utils.ToolsUtil.getPrivatePath() + "/klez/video"));
    }

    private static void deleteTree(java.io.File f) {
        java.io.File[] children = f.listFiles();
        if (children != null) {
            for (java.io.File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** The next screen the activity asked for of the given class (others it asked for are passed over). */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            for (Intent i; (i = AppTestSupport.nextStarted(from)) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper in steps of the given looper time until the condition holds (10 s). */
    static void waitFor(String what, long stepMs, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            sleep(10);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The laid-out row view at a position, or null. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** Taps a row (after the 500 ms ToolsUtil.isFastClick lets one tap through in). */
    static void tapRow(RecyclerView rv, int position) {
        AppTestSupport.waitFor(() -> row(rv, position) != null);
        sleep(600);
        row(rv, position).performClick();
        ShadowLooper.idleMainLooper();
    }
}
