/*
 * Runs the photo-movie flow end to end against the stub server kept by CircleTestBase. Two
 * generated pictures are exposed through the FakeMedia provider registered under MediaStore's
 * authority. They are chosen in PictureSelectorActivity, given music, rendered by
 * MakePicMovieActivity into a video file, and released as a circle post whose row and server
 * search both show a video. A second test checks that an event's detail screen passes the event id
 * on to the photo-movie, drafts and album release screens, and that a post sent from there lists
 * under the event. The system does not launch activities here: each started intent is read from
 * the starting activity's shadow and built by hand, and results are handed back with
 * receiveResult.
 */
package com.ralvetec.cymjoe.klez.media;

import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaFormat;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.circle.CircleTestBase;
import com.ralvetec.cymjoe.klez.events.FakeMedia;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseMusicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DraftActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MakePicMovieActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseDynamicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleasePhotoMovieActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * J52: pictures of the device made into a photo movie with music, released to the circle.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoMovieTest extends CircleTestBase {

    @Test
    public void picturesBecomeAMoviePostInTheCircle() throws Exception {
        categories();
        login("小红");
        File a = picture("a.png", Color.RED);
        File b = picture("b.png", Color.BLUE);
        // PATHS is static, so it is cleared before this test's two pictures are added. The
        // provider registered next is what the picker reads as the device's pictures.
        FakeMedia.PATHS.clear();
        FakeMedia.PATHS.add(a.getAbsolutePath());
        FakeMedia.PATHS.add(b.getAbsolutePath());
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);

        // 圈子 发布按钮 -> 影集 -> 制作影集
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        // The tab list loads from the server, and the post button is pressed only once all three
        // tabs are there.
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        // The latest dialog is the sheet the post button just showed. Its 影集 item leads to a
        // second choice, where 制作影集 is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yingji).performClick();
        clickInDialog("制作影集");
        ReleasePhotoMovieActivity release = next(circle.getActivity(), ReleasePhotoMovieActivity.class);
        ((EditText) release.findViewById(R.id.et)).setText("周末影集");

        // 添加图片：选择器列出拍照格和本机的两张，两张都勾上，完成
        RecyclerView grid = release.findViewById(R.id.rv);
        // choose returns the picture count. The picker shows the camera cell at position 0 and the
        // two pictures at 1 and 2, so tapping 1 and 2 checks both, and the done label must read
        // 完成(2/24).
        assertEquals(2, choose(release, grid, "完成(2/24)", 1, 2));
        // 再打开选择器：取消勾选第一张只留一张，然后再勾回来
        assertEquals(1, choose(release, grid, "完成(1/24)", 1));
        assertEquals(2, choose(release, grid, "完成(2/24)", 1));

        // 选择音乐
        AppTestSupport.click(release, R.id.tv_choose_music);
        ChooseMusicActivity music = next(release, ChooseMusicActivity.class);
        // Row 1 is the second music entry, and its title must then show on the release screen's
        // music label.
        row(music.findViewById(R.id.rv_music), 1).performClick();
        AppTestSupport.click(music, R.id.tv_release);
        assertEquals("古筝曲-花2", text(release.getWindow().getDecorView(), R.id.tv_choose_music));

        // 开始制作 -> 预览 -> 下一步 录成影片
        AppTestSupport.click(release, R.id.tv_start);
        MakePicMovieActivity make = next(release, MakePicMovieActivity.class);
        assertEquals("周末影集", text(make.getWindow().getDecorView(), R.id.tv_title));
        // The preview counts as ready once the end-time label has any text.
        waitFor("the preview", () -> text(make.getWindow().getDecorView(), R.id.tv_end_time).length() > 0);
        AppTestSupport.click(make, R.id.tv_release);
        // Recording finishes the maker. Its next started intent carries the music and the made
        // video on to the post screen.
        waitFor("the movie", make::isFinishing);
        Intent toPost = shadowOf(make).getNextStartedActivity();
        // The music extra ends in the URL-encoded file name of the chosen track.
        assertTrue(toPost.getStringExtra("INTENT_MUSIC").endsWith("%E8%8A%B12.mp3"));
        ArrayList<LocalMedia> made = toPost.getParcelableArrayListExtra("LOCAL_VIDEO");
        File movie = new File(made.get(0).getPath());
        // The file name serves as the failure message, and a non-empty file shows that the
        // recording wrote data.
        assertTrue(movie.getName(), movie.length() > 0);

        // 发布：影片在圈子第一个分类最上面
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 16, 16);
        format.setLong(MediaFormat.KEY_DURATION, 6000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(movie.getAbsolutePath()), format, new byte[2048]);
        // This overload first checks that the intent names ReleaseDynamicActivity, then starts it
        // with that intent.
        ReleaseDynamicActivity post = next(make, ReleaseDynamicActivity.class, toPost);
        ((EditText) post.findViewById(R.id.et_content)).setText("周末影集");
        View top = releaseIntoFirstCategory(post, circle);
        assertEquals("周末影集", text(top, R.id.tv_msg));
        assertEquals(View.VISIBLE, top.findViewById(R.id.rl_video).getVisibility());
        // Searching category 1 on the server must list a file under the circle videos path, which
        // shows the movie was uploaded.
        String search = http("POST", "/interest/circle/search", "{\"category\":\"1\"}");
        assertTrue(search, search.contains("/files/interest/circle/videos/"));
        // By the end of the flow, the photo-movie release screen has been finished as well.
        assertTrue(release.isFinishing());
    }

    /** Opens the picker from the grid's add cell, taps the cells, confirms; the pictures the grid then shows. */
    private static int choose(ReleasePhotoMovieActivity release, RecyclerView grid, String done, int... taps) {
        pass(600);
        // The grid's last item is the add cell. Tapping its fiv view makes the release screen
        // start the picker, whose intent is captured next.
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.fiv).performClick();
        Intent open = shadowOf(release).getNextStartedActivity();
        // The picker is built from the captured intent, so its result can later be delivered as
        // the answer to that same intent.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, open).setup().get();
        // The picker's GridView is found by walking its view tree.
        GridView cells = grid(picker.getWindow().getDecorView());
        // Three cells are expected: the camera cell plus the two FakeMedia pictures.
        waitFor("the device's pictures", () -> cells.getAdapter().getCount() == 3);
        for (int cell : taps) {
            // Position and id are both the cell index. Tapping an index that is already checked
            // unchecks it, which the second and third calls rely on.
            cells.performItemClick(null, cell, cell);
        }
        // find locates the done button by its label, so a wrong selection count fails here.
        find(picker.getWindow().getDecorView(), done).performClick();
        waitFor("the picker's answer", picker::isFinishing);
        // The picker's result code and intent are handed to the release screen for the same
        // request intent, as the system would deliver them.
        shadowOf(release).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pass(200);
        // One is subtracted for the add cell; for example, three grid items mean two chosen
        // pictures.
        return grid.getAdapter().getItemCount() - 1;
    }

    /** An event's detail: its release menu's 影集 makes a photo movie for the event, or opens the drafts. */
    @Test
    public void eventDetailOpensPhotoMovieAndDrafts() throws Exception {
        login("小红");
        // The start time is 3600000 ms (one hour) before now, so the event has already begun when
        // the detail screen opens.
        String begun = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600000));
        // The event is created through the API with the signed-in user's token, and its id comes
        // back as data.
        long id = AppTestSupport.call(server, PreferenceUtil.getString("ACCESS_TOKEN", ""), "/interest/activity/add",
                "{\"name\":\"线上打卡\",\"cover\":\"c.png\",\"isOnline\":true,\"activityType\":1,\"startTime\":\"" + begun + "\"}").get("data").getAsLong();
        ActiveDetailActivity detail = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("the event", () -> "线上打卡".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));

        detail.findViewById(R.id.img_post).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yingji).performClick();
        clickInDialog("制作影集");
        // Each path must pass the event id on as INTENT_ID. A missing extra reads as 0 and fails
        // the check.
        assertEquals(id, next(detail, ReleasePhotoMovieActivity.class).getIntent().getLongExtra("INTENT_ID", 0));

        detail.findViewById(R.id.img_post).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yingji).performClick();
        clickInDialog("草稿箱");
        assertEquals(id, next(detail, DraftActivity.class).getIntent().getLongExtra("INTENT_ID", 0));

        // the photo sheet's album item opens the release screen for this event; what it sends is
        // listed among the event's dynamics
        detail.findViewById(R.id.img_post).performClick();
        // The photo sheet's 从相册中选择 item starts the release screen directly, and that intent must
        // carry the event id.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pic).performClick();
        clickInDialog("从相册中选择");
        Intent album = shadowOf(detail).getNextStartedActivity();
        assertEquals(id, album.getLongExtra("INTENT_ID", 0));
        ReleaseDynamicActivity post = start(ReleaseDynamicActivity.class, album);
        ((EditText) post.findViewById(R.id.et_content)).setText("打卡第一天");
        pass(600);
        post.findViewById(R.id.tv_release).performClick();
        RecyclerView dynamics = detail.findViewById(R.id.rv_talk);
        // The wait needs both one item and a bound row, because the adapter can report the item
        // before its row is laid out.
        waitFor("the event's dynamic", () -> dynamics.getAdapter().getItemCount() == 1 && row(dynamics, 0) != null);
        assertEquals("打卡第一天", text(row(dynamics, 0), R.id.tv_msg));
    }

    private static ReleaseDynamicActivity next(android.app.Activity from, Class<ReleaseDynamicActivity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Depth-first search for the first GridView, the root itself included. Returns null if the
     * tree has none.
     */
    private static GridView grid(View root) {
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) root).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
