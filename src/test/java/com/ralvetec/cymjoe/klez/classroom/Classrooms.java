package com.ralvetec.cymjoe.klez.classroom;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvetec.cymjoe.klez.AppTestSupport;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the classroom tests share: the stub server's admin paths for classroom content, waiting for
 * requests that come back on the main looper, and tapping list rows.
 */
final class Classrooms {

    private Classrooms() {
    }

    /**
     * Media players behave as on a device: a call in a state that does not allow it reports an
     * error instead of going on, every data source plays for 10 s, and a seek does not report back.
     */
    static void devicePlayers() {
        // frames come with the clock (16 ms), not at once: the class player's app bar asks for a
        // new layout on every layout, which a device spreads over frames
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            shadow.setSeekDelay(-1);
        });
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source ->
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 100));
    }

    /**
     * The stub server (AppTestSupport) with the media players and frames of a device, as a fresh
     * install: the process-wide play history (DbUtils) not yet opened, so no part resumes from
     * another test's part of the same id.
     */
    static StubServer startServer() throws java.io.IOException {
        devicePlayers();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ralvetec.cymjoe.klez.step.step.utils.DbUtils.class, "liteOrm", null);
        return com.ralvetec.cymjoe.klez.AppTestSupport.startServer();
    }

    /**
     * Logs in through the app's login (AppTestSupport.login), with frames as Robolectric gives
     * them by default while the login screen is up.
     */
    static stubserver.Store.User login(StubServer server, String phone) {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        try {
            return com.ralvetec.cymjoe.klez.AppTestSupport.login(server, phone);
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        }
    }

    /** Runs the main looper in 50 ms steps until the condition holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    static JsonObject json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], StubServer.GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    static long category(StubServer s, String name) {
        return AppTestSupport.post(s, null, "/admin/classroom/category", json("name", name)).get("data").getAsLong();
    }

    static long clazz(StubServer s, Object... keyValues) {
        return AppTestSupport.post(s, null, "/admin/classroom/class", json(keyValues)).get("data").getAsLong();
    }

    static long part(StubServer s, Object... keyValues) {
        return AppTestSupport.post(s, null, "/admin/classroom/part", json(keyValues)).get("data").getAsLong();
    }

    static long video(StubServer s, Object... keyValues) {
        return AppTestSupport.post(s, null, "/admin/classroom/video", json(keyValues)).get("data").getAsLong();
    }

    static String file(StubServer s, String name, byte[] bytes) {
        return AppTestSupport.post(s, null, "/admin/classroom/file?name=" + name, bytes).get("data").getAsString();
    }

    /** A comment by another user (made in the store), posted to the server as that user. */
    static void comment(StubServer s, String phone, String type, long dataId, String content) {
        String token = com.ralvetec.cymjoe.klez.AppTestSupport.addUser(s, phone, "用户" + phone.substring(7));
        AppTestSupport.post(s, token, "/user/common/comment/add",
                json("type", type, "dataId", dataId, "content", content, "rootCommentId", 0));
    }

    /** Lays the list out and taps its row. */
    static void tapRow(RecyclerView rv, int position) {
        waitFor("row " + position, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        try {
            Thread.sleep(600); // ToolsUtil.isFastClick lets one tap through per 500 ms
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The row view at a position (laid out). */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The last activity started from this one of the given class (others started on the way are skipped). */
    static Intent started(Activity activity, Class<?> type) {
        Intent found = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        return found;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
