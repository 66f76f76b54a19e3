/*
 * Checks that downloading a class saves each of its videos to device storage with progress shown.
 * When the download ends, the class player opens with the local copies, and the download list
 * shows the class. download() builds the intent the download screen is opened with, and videos()
 * builds the media beans from title and url pairs. The one test runs the screen twice with the
 * same intent. After each run it reads the server's per-file fetch counters, so a second run that
 * fetched again would raise a count above 1.
 */
package com.ralvetec.cymjoe.klez.classroom;

import static com.ralvetec.cymjoe.klez.classroom.Classrooms.nextStarted;
import static com.ralvetec.cymjoe.klez.classroom.Classrooms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.ui.ClassPlayActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DownLoadListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DownLoadVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * J30: a class's videos download from the server to the device's storage with progress; the
 * download list shows the class; a video already on the device is not fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * A new stub server per test serves the two video files and counts every fetch of each.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Classrooms.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent MintTrainingActivity.toDownLoadVideo builds for a class. */
    private Intent download(long classId, String title, ArrayList<SportClaszEntity.MediaListBean> videos, long bytes) {
        // INTENT_BYTE carries the summed size of the videos. In the test that is 307200 + 122880 =
        // 430080 bytes. INTENT_BYTE and INTENT_TIME are put as long values.
        return new Intent().putExtra("INTENT_ID", classId).putExtra("INTENT_TITLE", title)
                .putExtra("INTENT_VICE_TITLE", "跟着做").putExtra("INTENT_IMG", "")
                .putExtra("INTENT_BYTE", bytes).putExtra("INTENT_TIME", 600L)
                .putParcelableArrayListExtra("INTENT_DATA_LIST", videos);
    }

    /**
     * Arguments alternate title, url, title, url. An odd count throws
     * ArrayIndexOutOfBoundsException when it reads the url after the last title.
     */
    private static ArrayList<SportClaszEntity.MediaListBean> videos(String... titleUrl) {
        ArrayList<SportClaszEntity.MediaListBean> list = new ArrayList<>();
        for (int i = 0; i < titleUrl.length; i += 2) {
            // Gson builds each bean from a JSON object with title and url. The values are pasted
            // into the JSON text unescaped, so they must not contain double quotes or backslashes.
            list.add(new Gson().fromJson("{\"title\":\"" + titleUrl[i] + "\",\"url\":\"" + titleUrl[i + 1] + "\"}",
                    SportClaszEntity.MediaListBean.class));
        }
        return list;
    }

    @Test
    public void downloadWithProgressListItAndDoNotFetchTwice() {
        // The two sizes differ, 300 KiB and 120 KiB, so each saved file's length shows which
        // download it came from. The first bytes are set to different values so the contents
        // differ as well.
        byte[] warm = new byte[300 * 1024];
        byte[] run = new byte[120 * 1024];
        warm[0] = 1;
        run[0] = 2;
        String warmUrl = Classrooms.file(server, "warm.mp4", warm);
        String runUrl = Classrooms.file(server, "run.mp4", run);
        Classrooms.login(server, "13800000030");

        // Class 77 with two videos, in the order warm-up then run.
        DownLoadVideoActivity dl = Robolectric.buildActivity(DownLoadVideoActivity.class,
                download(77, "燃脂跑", videos("热身", warmUrl, "慢跑", runUrl), warm.length + run.length)).setup().get();
        ProgressBar bar = dl.findViewById(R.id.progress_bar);
        TextView percent = dl.findViewById(R.id.tv_pp);
        // With two videos the bar's max is 200, one hundred per video, so a progress of 100 means
        // the first video is finished.
        waitFor("first video done", () -> bar.getProgress() >= 100);
        assertEquals(200, bar.getMax());
        // The top label turning to its completion text marks the end of the whole download, and
        // the percent label then reads 100%.
        waitFor("download done", () -> "下载完成".equals(((TextView) dl.findViewById(R.id.tv_top)).getText().toString()));
        assertEquals("100%", percent.getText().toString());

        // On completion the screen starts ClassPlayActivity. Its LOCAL_VIDEO list holds beans
        // whose urls are now file paths, in the same order as the download.
        Intent play = nextStarted(dl);
        assertEquals(ClassPlayActivity.class.getName(), play.getComponent().getClassName());
        ArrayList<Parcelable> local = play.getParcelableArrayListExtra("LOCAL_VIDEO");
        File warmFile = new File(((SportClaszEntity.MediaListBean) local.get(0)).getUrl());
        File runFile = new File(((SportClaszEntity.MediaListBean) local.get(1)).getUrl());
        // Each saved file has exactly its source's length, and the server served each file exactly
        // once.
        assertEquals(warm.length, warmFile.length());
        assertEquals(run.length, runFile.length());
        assertEquals(1, (int) server.classroom.fileGets.get("warm.mp4"));
        assertEquals(1, (int) server.classroom.fileGets.get("run.mp4"));

        // A fresh list screen reads the stored downloads and shows one entry, titled with the
        // class title.
        DownLoadListActivity list = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("燃脂跑", ((TextView) Classrooms.row(rv, 0).findViewById(R.id.tv_title)).getText().toString());

        // the same class again: both videos are on the device and are not fetched again
        DownLoadVideoActivity again = Robolectric.buildActivity(DownLoadVideoActivity.class,
                download(77, "燃脂跑", videos("热身", warmUrl, "慢跑", runUrl), warm.length + run.length)).setup().get();
        waitFor("second run done", () -> "下载完成".equals(((TextView) again.findViewById(R.id.tv_top)).getText().toString()));
        // The counters are still 1, so neither video was requested again, and the first saved file
        // keeps its length.
        assertEquals(1, (int) server.classroom.fileGets.get("warm.mp4"));
        assertEquals(1, (int) server.classroom.fileGets.get("run.mp4"));
        assertEquals(warm.length, warmFile.length());
        DownLoadListActivity list2 = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        // Downloading class 77 a second time leaves the list at one entry instead of adding
        // another.
        assertEquals(1, ((RecyclerView) list2.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(warmFile.exists());
    }
}
