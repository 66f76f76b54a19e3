/*
 * Records a voice message in RecordAudioDialog, opened from the message screen, with main-looper
 * time advanced by hand in 50 ms steps. One test records for two seconds, stops, and checks the
 * saved file's size and the time label. It then plays the take back through a ShadowMediaPlayer
 * entry registered for that file, watching the icon and the label. The other test taps stop as
 * soon as the button accepts clicks, then checks that the dialog closes and the take's file is
 * removed.
 */
package com.ralvetec.cymjoe.klez.media;

import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.circle.CircleTestBase;
import com.ralvetec.cymjoe.klez.ui.activity.EditMsgActivity;
import com.ralvetec.cymjoe.klez.widget.RecordAudioDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * J52: a voice message recorded on the message screen and played back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest extends CircleTestBase {

    @Test
    public void recordedVoicePlaysBack() {
        login("小红");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditMsgActivity edit = start(EditMsgActivity.class, new Intent().putExtra("INTENT_ID", user("小明")));
        AppTestSupport.click(edit, R.id.img_record_audio);
        RecordAudioDialog dialog = (RecordAudioDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // 录两秒后点按钮停止
        run(2000);
        // During recording the label counts down, reading 28秒 after two seconds.
        assertEquals("28秒", dialog.tv_time.getText().toString());
        dialog.rl_btn.performClick();
        // Stopping finishes on the main looper, so the looper is idled before the file and the
        // labels are read.
        ShadowLooper.idleMainLooper();
        File voice = new File(dialog.getAudioUrl());
        // The two-second take must reach at least 44 + 2*8000*2 = 32044 bytes.
        assertTrue(voice.length() >= 44 + 2 * 8000 * 2);
        // Once recording stops, the bottom controls show and the label shows the recorded length
        // instead of the remaining time.
        assertEquals(View.VISIBLE, dialog.ll_bottoms.getVisibility());
        assertEquals("2秒", dialog.tv_time.getText().toString());

        // 再点播放，放完回到暂停
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        dialog.rl_btn.performClick();
        assertEquals(R.mipmap.ic_luyin_bofang, shadowOf(dialog.icon_audio.getDrawable()).getCreatedFromResId());
        run(1000);
        // During playback the label counts up, reading 1秒 after one second.
        assertEquals("1秒", dialog.tv_time.getText().toString());
        run(1000);
        // Playback completes at 2000 ms. The icon goes back to ic_luyin_zanting and the label
        // shows the full length again.
        assertEquals(R.mipmap.ic_luyin_zanting, shadowOf(dialog.icon_audio.getDrawable()).getCreatedFromResId());
        assertEquals("2秒", dialog.tv_time.getText().toString());
    }

    @Test
    public void tooShortTakeIsStoppedAndDropped() {
        login("小红");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditMsgActivity edit = start(EditMsgActivity.class, new Intent().putExtra("INTENT_ID", user("小明")));
        AppTestSupport.click(edit, R.id.img_record_audio);
        RecordAudioDialog dialog = (RecordAudioDialog) ShadowDialog.getLatestDialog();
        // The take's file already exists while the dialog is open. It is named by the dialog's
        // name field under record/ on external storage.
        File take = new File(Environment.getExternalStorageDirectory() + "/record/", dialog.name);
        assertTrue(take.exists());

        // 按钮一秒后才接受点击；那时就点，录音还不满一秒：对话框关掉，录音停下，文件删掉
        while (!dialog.rl_btn.hasOnClickListeners()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        dialog.rl_btn.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(take.exists());
    }

    /** Lets ms of the main looper's clock pass in the dialog's 50 ms ticks. */
    private static void run(long ms) {
        // Time passes in whole 50 ms steps, so run(2000) makes 40 idles and run(1000) makes 20.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
