/*
 * Tests posting a dynamic from the interest page's circle tab. The publish button opens a dialog
 * in which the picture or video entry, followed by the album option, starts
 * ReleaseDynamicActivity. There the test picks files, types text and, in one case, chooses a place
 * through ChooseLocationActivity, fed with a hand-made AMap fix. Successful posts are checked in
 * the top row of the first category and in the server's circle search. Refusals are checked
 * through the toast and the absence of any started activity. clickInDialogView clicks inside the
 * latest dialog and idles the main looper so that whatever the click posts runs before the next
 * step.
 */
package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLocationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseReleaseTypeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseDynamicActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J16: posting a dynamic from the circle tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDynamicTest extends CircleTestBase {

    @Test
    public void postWithTwoPicturesAndPlaceShowsAtTopOfFeed() throws Exception {
        categories();
        login("小明");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        // Three tabs show that the seeded categories have loaded before the publish button is
        // used.
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);

        // 发布按钮 -> 照片 -> 从相册中选择
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        // ll_pic chooses the picture route; the video test taps ll_video instead.
        clickInDialogView(R.id.ll_pic);
        clickInDialog("从相册中选择");
        ReleaseDynamicActivity release = next(circle.getActivity(), ReleaseDynamicActivity.class);
        File a = picture("a.png", Color.RED);
        File b = picture("b.png", Color.BLUE);
        // Both files are handed back as the picker's result, in order: red then blue.
        pick(release, a, b);
        ((EditText) release.findViewById(R.id.et_content)).setText("今天跑了十公里");

        release.findViewById(R.id.ll_location).performClick();
        ChooseLocationActivity location = next(release, ChooseLocationActivity.class);
        // The fix is built by hand with coordinates, city and city code, then handed straight to
        // the screen's location callback.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setCity("上海市");
        here.setCityCode("021");
        location.onLocationChanged(here);
        RecyclerView places = location.findViewById(R.id.rv_poi);
        // the city's row (a fix the AMap client of the host gives on its own, cityless, may come first)
        int city = 1;
        while (!"上海市".equals(text(row(places, city), R.id.tv_title))) {
            city++;
        }
        row(places, city).performClick();
        waitFor("the place", () -> "上海市".equals(text(release.getWindow().getDecorView(), R.id.tv_address)));

        // 圈子第一个分类刷新，新动态在最上面
        View top = releaseIntoFirstCategory(release, circle);
        assertEquals("今天跑了十公里", text(top, R.id.tv_msg));
        assertEquals("上海市", text(top, R.id.tv_address));
        assertEquals("小明", text(top, R.id.tv_username));
        RecyclerView grid = top.findViewById(R.id.rv_middle);
        // Two thumbnails in the grid match the two picked pictures.
        assertEquals(2, grid.getAdapter().getItemCount());
        String search = http("POST", "/interest/circle/search", "{\"category\":\"1\"}");
        assertTrue(search, search.contains("/files/interest/circle/images/"));
        // the file store serves what the app uploaded
        String picture = search.replaceAll("(?s)^.*?\"(http[^\"]*/files/interest/circle/images/[^\"]*)\".*", "$1");
        // A 200 from a real HTTP GET proves the uploaded file is served.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(picture).openConnection()).getResponseCode());
        assertTrue(release.isFinishing());
    }

    @Test
    public void pictureUntickedInTheReopenedPickerIsNotPosted() throws Exception {
        categories();
        login("小明");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        clickInDialogView(R.id.ll_pic);
        clickInDialog("从相册中选择");
        ReleaseDynamicActivity release = next(circle.getActivity(), ReleaseDynamicActivity.class);
        File b = picture("b.png", Color.BLUE);
        pick(release, picture("a.png", Color.RED), b);
        // the add tile reopens the picker, where a is unticked
        pass(600);
        // With two pictures in the grid, row 2 is the tile after them, which reopens the picker.
        RecyclerView grid = release.findViewById(R.id.ll_img).findViewById(R.id.rv);
        row(grid, 2).findViewById(R.id.fiv).performClick();
        // The reopened picker returns only b, so a has been unticked.
        pick(release, b);
        ((EditText) release.findViewById(R.id.et_content)).setText("只留蓝的");
        View top = releaseIntoFirstCategory(release, circle);
        // Only the blue picture reaches the post.
        assertEquals(1, ((RecyclerView) top.findViewById(R.id.rv_middle)).getAdapter().getItemCount());
    }

    @Test
    public void videoPostGoesTheSameWay() throws Exception {
        categories();
        login("小明");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        clickInDialogView(R.id.ll_video);
        clickInDialog("从相册中选择");
        ReleaseDynamicActivity release = next(circle.getActivity(), ReleaseDynamicActivity.class);
        pick(release, video("run.mp4"));
        ((EditText) release.findViewById(R.id.et_content)).setText("晨跑视频");
        View top = releaseIntoFirstCategory(release, circle);
        assertEquals("晨跑视频", text(top, R.id.tv_msg));
        // A video post shows the video block and hides the picture grid.
        assertEquals(View.VISIBLE, top.findViewById(R.id.rl_video).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.rv_middle).getVisibility());
        String search = http("POST", "/interest/circle/search", "{\"category\":\"1\"}");
        assertTrue(search, search.contains("/files/interest/circle/videos/"));
    }

    @Test
    public void videoPostWithTextButNoVideoGoesOnToTheCategories() throws Exception {
        categories();
        login("小明");
        CircleFragment circle = interestPage(1);
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        clickInDialogView(R.id.ll_video);
        clickInDialog("从相册中选择");
        ReleaseDynamicActivity release = next(circle.getActivity(), ReleaseDynamicActivity.class);
        // the picker is left without a video
        shadowOf(release).getNextStartedActivity();
        ((EditText) release.findViewById(R.id.et_content)).setText("晨跑");
        pass(600);
        release.findViewById(R.id.tv_release).performClick();
        // The next started activity is the category chooser, because the picker's intent was
        // consumed above.
        Intent type = shadowOf(release).getNextStartedActivity();
        assertEquals(ChooseReleaseTypeActivity.class.getName(), type.getComponent().getClassName());
        // The typed text travels on in the INTENT_DATA string extra.
        assertTrue(type.getStringExtra("INTENT_DATA"), type.getStringExtra("INTENT_DATA").contains("晨跑"));
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        categories();
        login("小明");
        CircleFragment circle = interestPage(1);
        circle.getView().findViewById(R.id.img_post).performClick();
        pass(200);
        clickInDialogView(R.id.ll_pic);
        clickInDialog("从相册中选择");
        ReleaseDynamicActivity release = next(circle.getActivity(), ReleaseDynamicActivity.class);
        // Consuming the picker's intent means the null check below covers only what the release
        // tap starts.
        shadowOf(release).getNextStartedActivity();
        pass(600);
        release.findViewById(R.id.tv_release).performClick();
        // With neither text nor media the screen refuses with a toast and starts nothing.
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(release).getNextStartedActivity());
        // The server also refuses content that is only a space.
        assertTrue(http("POST", "/interest/circle/add", "{\"content\":\" \"}").contains("请填写信息"));
    }

    /**
     * Idling the main looper right after the click runs any work the click posted before the test
     * continues.
     */
    private static void clickInDialogView(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
