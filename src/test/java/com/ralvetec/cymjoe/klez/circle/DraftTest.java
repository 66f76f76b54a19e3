/*
 * Robolectric tests of the draft flow for a dynamic that is left before release. Each test leaves
 * ReleaseDynamicActivity through its back button and confirms the dialog, which keeps the draft. A
 * later entry from the circle's post button finds it again. The album test reaches it through
 * DraftActivity, releases it into a category and checks the server search and the emptied draft
 * box. The picture test reopens the kept dynamic directly, releases it and checks that
 * PreferenceUtil no longer holds it.
 */
package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseReleaseTypeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DraftActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseDynamicActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/**
 * J20: a dynamic left unsent is kept as a draft and sent later.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftTest extends CircleTestBase {

    /**
     * The release intent carries the video, name, album flag and music URL that the release screen
     * is given for an album.
     */
    @Test
    public void albumDraftIsSentFromDraftBox() throws Exception {
        categories();
        login("小明");
        // the album maker (MakePicMovieActivity) hands its video to the release screen
        File movie = video("album.mp4");
        // Path, cut path and compress path all point at the same file, marked as a video.
        ArrayList<LocalMedia> list = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(movie.getAbsolutePath());
        media.setCutPath(movie.getAbsolutePath());
        media.setCompressPath(movie.getAbsolutePath());
        media.setPictureType("video");
        list.add(media);
        Intent intent = new Intent(app, ReleaseDynamicActivity.class).putParcelableArrayListExtra("LOCAL_VIDEO", list)
                .putExtra("INTENT_NAME", "晨跑影集").putExtra("INTENT_ALBUM", true)
                .putExtra("INTENT_MUSIC", "http://127.0.0.1/music/morning.mp3");
        ReleaseDynamicActivity unsent = start(ReleaseDynamicActivity.class, intent);
        unsent.findViewById(R.id.img_back).performClick();
        // Running the main looper brings up the leave dialog before its tv_do button is read.
        ShadowLooper.idleMainLooper();
        // Confirming with tv_do keeps the dynamic as a draft and finishes the release screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_do).performClick();
        assertTrue(unsent.isFinishing());

        CircleFragment circle = interestPage(1);
        waitFor("the circle tabs", () -> ((RecyclerView) circle.getView().findViewById(R.id.rv_top)).getAdapter().getItemCount() == 3);
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        // From the post dialog's ll_yingji entry, the 草稿箱 choice opens DraftActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yingji).performClick();
        clickInDialog("草稿箱");
        DraftActivity drafts = next(circle.getActivity(), DraftActivity.class);
        RecyclerView rv = drafts.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("晨跑影集", text(row(rv, 0), R.id.tv_title));
        // The music line uses the file name of the music URL without its extension:
        // ".../music/morning.mp3" gives "morning".
        assertEquals("音乐：morning", text(row(rv, 0), R.id.tv_music));

        row(rv, 0).performClick();
        ReleaseDynamicActivity release = next(drafts, ReleaseDynamicActivity.class);
        ((EditText) release.findViewById(R.id.et_content)).setText("晨跑影集来了");
        pass(600);
        release.findViewById(R.id.tv_release).performClick();
        ChooseReleaseTypeActivity type = next(release, ChooseReleaseTypeActivity.class);
        RecyclerView types = type.findViewById(R.id.rv);
        // The choose-type screen lists 2 categories; row 1 is the one searched below as category
        // "2".
        waitFor("the categories", () -> types.getAdapter().getItemCount() == 2);
        row(types, 1).performClick();
        pass(600);
        type.findViewById(R.id.tv_release).performClick();
        waitFor("the release", type::isFinishing);
        String yoga = http("POST", "/interest/circle/search", "{\"category\":\"2\"}");
        // The search result must hold both the new text and an uploaded video path under the
        // circle videos folder.
        assertTrue(yoga, yoga.contains("晨跑影集来了") && yoga.contains("/files/interest/circle/videos/"));

        // After the release the draft box is empty.
        DraftActivity empty = start(DraftActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    /**
     * A picture dynamic kept on leaving is reopened by the 照片 entry without the album choice and
     * released from there.
     */
    @Test
    public void unsentPictureDynamicIsKeptAndSentLater() throws Exception {
        categories();
        login("小明");
        CircleFragment circle = interestPage(1);
        waitFor("the circle tabs", () -> ((RecyclerView) circle.getView().findViewById(R.id.rv_top)).getAdapter().getItemCount() == 3);
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pic).performClick();
        clickInDialog("从相册中选择");
        ReleaseDynamicActivity unsent = next(circle.getActivity(), ReleaseDynamicActivity.class);
        // One picture is added so the released dynamic carries a single image.
        pick(unsent, picture("c.png", Color.GREEN));
        ((EditText) unsent.findViewById(R.id.et_content)).setText("还没想好");
        pass(600);
        unsent.findViewById(R.id.img_back).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_do).performClick();
        assertTrue(unsent.isFinishing());

        // the 照片 entry now goes straight to the kept dynamic
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pic).performClick();
        ReleaseDynamicActivity kept = next(circle.getActivity(), ReleaseDynamicActivity.class);
        assertEquals("还没想好", ((EditText) kept.findViewById(R.id.et_content)).getText().toString());
        // releaseIntoFirstCategory returns the top feed row, which must show the kept text and one
        // image.
        View top = releaseIntoFirstCategory(kept, circle);
        assertEquals("还没想好", text(top, R.id.tv_msg));
        assertEquals(1, ((RecyclerView) top.findViewById(R.id.rv_middle)).getAdapter().getItemCount());
        // After the release no kept picture dynamic remains in PreferenceUtil.
        assertNull(PreferenceUtil.getDynamicBean(false));
    }
}
