/*
 * Opens each media screen with an empty intent on a device with no media, then checks its starting
 * state. The photo-movie release screen must show only its add cell and answer a start without a
 * name with a toast. The movie maker's seek bar must run to 100. The camera video list must be
 * empty and titled, must finish from its post button, and must keep its preview view gone.
 * ChoosePicActivity and ReleaseMovieActivity are only checked to build a content view.
 */
package com.ralvetec.cymjoe.klez.media;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.circle.CircleTestBase;
import com.ralvetec.cymjoe.klez.ui.activity.ChoosePicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MakePicMovieActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseMovieActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleasePhotoMovieActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowCameraVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Every screen of the media area opens from its intent on a device with no media and no data.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest extends CircleTestBase {

    @Test
    public void screensOpenEmpty() {
        // start builds and runs the activity, so a non-null content view shows that creation
        // finished without throwing.
        assertTrue(start(ChoosePicActivity.class, new Intent()).findViewById(android.R.id.content) != null);
        assertTrue(start(ReleaseMovieActivity.class, new Intent()).findViewById(android.R.id.content) != null);

        ReleasePhotoMovieActivity release = start(ReleasePhotoMovieActivity.class, new Intent());
        assertEquals("制作影集", text(release.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView grid = release.findViewById(R.id.rv);
        // With no pictures chosen, the grid's single item is the add cell. PhotoMovieTest's choose
        // likewise counts pictures as the item count minus one.
        assertEquals(1, grid.getAdapter().getItemCount());
        release.findViewById(R.id.tv_start).performClick();
        // Starting without an album name is answered with this toast.
        assertEquals("请输入影集名称", ShadowToast.getTextOfLatestToast());

        MakePicMovieActivity movie = start(MakePicMovieActivity.class, new Intent());
        assertEquals(100, ((android.widget.SeekBar) movie.findViewById(R.id.seekBar)).getMax());

        ShowCameraVideoActivity videos = start(ShowCameraVideoActivity.class, new Intent());
        RecyclerView rv = videos.findViewById(R.id.rv_pic);
        // The item count is read only after pass(100), giving the screen's media query time to
        // answer with nothing.
        pass(100);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("相册", ((TextView) videos.findViewById(R.id.tv_title)).getText().toString());
        videos.findViewById(R.id.tv_post).performClick();
        // The post button finishes the screen even with nothing chosen, and the preview view stays
        // gone.
        assertTrue(videos.isFinishing());
        assertEquals(View.GONE, videos.findViewById(R.id.tv_yl).getVisibility());
    }
}
