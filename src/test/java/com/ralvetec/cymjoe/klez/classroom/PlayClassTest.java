/*
 * Exercises the class player under Robolectric against a stub server. The main test plays a free
 * video part, then tries to unlock a locked part through a QQ share, first with no points and then
 * with 30. It ends by reporting a class share that earns a task's points. Both audio tests set up
 * ShadowMediaPlayer before the part opens: one makes the source fail and one makes it load slowly.
 * openAudioPart seeds a one-part audio class, logs in and opens the part from the class room as a
 * tap does.
 */
package com.ralvetec.cymjoe.klez.classroom;

import static com.ralvetec.cymjoe.klez.classroom.Classrooms.nextStarted;
import static com.ralvetec.cymjoe.klez.classroom.Classrooms.tapRow;
import static com.ralvetec.cymjoe.klez.classroom.Classrooms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.widget.ClassVideo;
import com.ralvetec.cymjoe.klez.widget.MusicPlayer;
import com.tencent.connect.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J28: a free part plays in the class player; a locked part opens the lock dialog and stays
 * locked; unlocking goes through only when the server finds the user's points enough; a share of
 * the class that QQ reports does the share task.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayClassTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Classrooms.startServer();
        // on Wi-Fi the class player starts at once
        AppTestSupport.onWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freePartPlaysLockedPartUnlocksOnlyWithEnoughPoints() {
        // Two 4096-byte files on the stub server. The free part lasts 10 s, and the locked part
        // needs 20 points to unlock.
        String stretch = Classrooms.file(server, "stretch.mp4", new byte[4096]);
        String twist = Classrooms.file(server, "twist.mp4", new byte[4096]);
        long cls = Classrooms.clazz(server, "name", "晨练", "teacher", "王老师", "mediaType", "VIDEO");
        long free = Classrooms.part(server, "classId", cls, "name", "拉伸", "mediaType", "VIDEO", "videoUrl", stretch, "videoTime", "10");
        long locked = Classrooms.part(server, "classId", cls, "name", "扭转", "mediaType", "VIDEO", "videoUrl", twist,
                "lock", true, "unlockScore", 20);
        Store.User me = Classrooms.login(server, "13800000028");

        VideoClassRoomActivity room = Robolectric.buildActivity(VideoClassRoomActivity.class,
                new Intent().putExtra("INTENT_ID", cls)).setup().get();
        // rb_xgkc switches the class room to its parts list.
        room.findViewById(R.id.rb_xgkc).performClick();
        RecyclerView parts = room.findViewById(R.id.rv_class);
        waitFor("parts", () -> parts.getAdapter().getItemCount() == 2);
        // Row 1, the locked part, shows the string_jsuo text in its watch label.
        assertEquals(room.getString(R.string.string_jsuo),
                ((TextView) Classrooms.row(parts, 1).findViewById(R.id.tv_watch)).getText().toString());

        // the free part plays in the class player (driven, not rendered) and is logged as studied
        tapRow(parts, 0);
        // nextStarted returns the intent the tap started, and the part screen is built from that
        // intent, because Robolectric records started activities but does not launch them.
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, nextStarted(room)).setup().get();
        ClassVideo video = detail.findViewById(R.id.video);
        waitFor("playing", video::isPlay);
        // Playing the free part puts it in this user's learning log on the server.
        waitFor("learning log", () -> server.classroom.learnedParts(me.id).contains(free));
        // Running 11 s of looper time passes the part's 10 s length. Afterwards the score panel
        // shows and playback has stopped.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, video.ll_score.getVisibility());
        assertFalse(video.isPlay());

        // the locked part: the lock dialog; QQ reports the share, the server refuses without points
        RecyclerView single = detail.findViewById(R.id.rv_video);
        // rv_video lists the class's parts inside the player, and row 1 is the locked part.
        tapRow(single, 1);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        // Choosing QQ in the lock dialog closes the dialog.
        lock.findViewById(R.id.ll_qq).performClick();
        assertFalse(lock.isShowing());
        // onComplete is the share callback. The screen then asks the server to unlock, and the
        // server refuses because the user has 0 of the 20 points.
        detail.onComplete(null);
        AppTestSupport.pass(1500);
        // Both the server and the row's lock icon still show the part as locked.
        assertTrue(server.classroom.isLocked(locked, me.id));
        assertEquals(View.VISIBLE, Classrooms.row(single, 1).findViewById(R.id.ll_lock).getVisibility());

        // with 30 points the same unlock goes through and costs 20
        server.home.addPoints(me, 30);
        tapRow(single, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        detail.onComplete(null);
        waitFor("unlocked", () -> Classrooms.row(single, 1).findViewById(R.id.ll_lock).getVisibility() == View.GONE);
        assertFalse(server.classroom.isLocked(locked, me.id));
        assertEquals(10, server.home.points(me));

        // the class shared to QQ from the menu, and QQ reports it done: the share task's points
        AppTestSupport.post(server, null, "/admin/mine/task",
                Classrooms.json("id", 8, "type", 0, "title", "分享课程", "scoreNum", 2, "totalScore", 4));
        detail.findViewById(R.id.img_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's row 2 is the QQ share, and tapping it closes the menu.
        tapRow(menu.findViewById(R.id.rv), 2);
        assertFalse(menu.isShowing());
        // The QQ result arrives through onActivityResult with REQUEST_API and a ret of 0 in
        // KEY_RESPONSE.
        shadowOf(detail).callOnActivityResult(Constants.REQUEST_API, Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_RESPONSE, "{\"ret\":0}"));
        // The toast shows the 2 points the task gives.
        waitFor("the share's points", () -> "积分+2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, server.home.points(me));
    }

    @Test
    public void audioPartThatCannotLoadSaysSo() {
        // ShadowMediaPlayer throws the IOException when this exact source is prepared, so the
        // failure does not depend on whether anything answers on port 1.
        String gone = "http://127.0.0.1:1/classroom/file/gone.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("Prepare failed.: status=0x1"));
        openAudioPart(gone, "13800000029");
        // The part screen must turn the prepare failure into its failure toast.
        waitFor("the failure told", () -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A sound that takes 30 s to load: the part opens meanwhile, and plays once it has loaded. */
    @Test
    public void slowAudioPartOpensAtOnceAndPlaysWhenLoaded() {
        // Every source gets a 60 s duration and a 30 s preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 30000));
        long opened = SystemClock.uptimeMillis();
        MusicPlayer music = openAudioPart(Classrooms.file(server, "morning.mp3", new byte[4096]), "13800000030")
                .findViewById(R.id.music);
        waitFor("the audio part", () -> music.getVisibility() == View.VISIBLE);
        // Less than 30 s of clock time passes while the part opens, so the screen does not wait
        // for the sound to finish loading.
        assertTrue(SystemClock.uptimeMillis() - opened < 30000);
        assertFalse(music.isPlaying());
        // Idling 30 s lets the preparation delay run out, and playback then starts.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(music.isPlaying());
    }

    /** An audio class of one part with the given sound, opened from its class room. */
    private ClassDetailActivity openAudioPart(String sound, String phone) {
        // Each call seeds a new class and logs in with the phone number passed in, so the two
        // audio tests use different users.
        long cls = Classrooms.clazz(server, "name", "晨读", "teacher", "王老师", "mediaType", "AUDIO");
        Classrooms.part(server, "classId", cls, "name", "第一课", "mediaType", "AUDIO", "audioUrl", sound, "videoTime", "10");
        Classrooms.login(server, phone);

        VideoClassRoomActivity room = Robolectric.buildActivity(VideoClassRoomActivity.class,
                new Intent().putExtra("INTENT_ID", cls)).setup().get();
        // As in the main test, the parts tab is shown and its single row is tapped.
        room.findViewById(R.id.rb_xgkc).performClick();
        RecyclerView parts = room.findViewById(R.id.rv_class);
        waitFor("parts", () -> parts.getAdapter().getItemCount() == 1);
        tapRow(parts, 0);
        return Robolectric.buildActivity(ClassDetailActivity.class, nextStarted(room)).setup().get();
    }
}
