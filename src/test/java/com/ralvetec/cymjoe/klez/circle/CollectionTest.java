/*
 * Robolectric tests that collect a circle dynamic and a topic post, then check both the screens
 * and the server's favourite records through server.circle. The first test collects from the
 * dynamic's detail and reads My collections tab by tab. It then removes one favourite from the
 * detail and the other through the collections screen's delete mode. The second test collects in
 * the detail and uncollects from the feed's share menu. The helpers collections, tab and list find
 * each collections tab by the TYPE argument of its fragment.
 */
package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyCollectionActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * J19: collecting a dynamic and uncollecting it; My collections lists what is collected, by type.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends CircleTestBase {

    /**
     * Ends with both favourites gone, so the last collections screen shows its empty view on the
     * all-types tab.
     */
    @Test
    public void collectUncollectAndListByType() throws Exception {
        categories();
        long red = user("小红");
        long post = postAs(red, "周末一起跑步", "1");
        // This post is made directly on the server rather than through postAs, so it is filed
        // under SUBJECT_POST instead of CIRCLE, and that gives My collections a second type to
        // tell apart.
        long topicPost = server.circle.addSquarePost(red, "跑步打卡", "第一天", Collections.emptyList()).id;
        long me = login("小明");
        // 帖子 collected from the topic screen (an H5 page of the topics area)
        http("POST", "/user/my/favorite/add", "{\"dataId\":" + topicPost + ",\"type\":\"SUBJECT_POST\"}");

        // Waiting for three tab items comes before reading the child fragments; the feed fragment
        // is looked up only after the tabs exist.
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        // Child fragment 0 is the feed of the first tab, the one that holds the post just made.
        Fragment run = circle.getChildFragmentManager().getFragments().get(0);
        waitFor("the feed", () -> ((RecyclerView) run.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        DynamicDetailActivity detail = openRow(run, 0, DynamicDetailActivity.class);
        waitFor("the dynamic", () -> "周末一起跑步".equals(text(detail.getWindow().getDecorView(), R.id.tv_msg)));

        // The same ll_collection view toggles: this click collects, and the later click on the
        // same detail uncollects.
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // favoriteOf gives 0 when there is no favourite, so any other value shows the record
        // exists.
        assertNotEquals(0, server.circle.favoriteOf("CIRCLE", post, me));

        MyCollectionActivity mine = collections();
        // The tab whose TYPE is the empty string lists every type: the collected dynamic plus the
        // topic post collected over HTTP, 2 rows in all.
        assertEquals(2, list(mine, "").getAdapter().getItemCount());
        assertEquals("周末一起跑步", text(row(list(mine, ""), 0), R.id.tv_title));
        assertEquals("小红", text(row(list(mine, ""), 0), R.id.tv_name));
        assertEquals("跑步打卡", text(row(list(mine, ""), 1), R.id.tv_title));
        // Each typed tab lists only its own type, so SUBJECT_POST holds 1 row and CLASS holds
        // none.
        assertEquals(1, list(mine, "SUBJECT_POST").getAdapter().getItemCount());
        assertEquals(0, list(mine, "CLASS").getAdapter().getItemCount());
        // An empty list shows the ll_empty view instead.
        assertEquals(View.VISIBLE, tab(mine, "CLASS").getView().findViewById(R.id.ll_empty).getVisibility());

        // uncollect in the detail, and the 帖子 one from My collections' delete mode
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor("the uncollect", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.circle.favoriteOf("CIRCLE", post, me));
        // The fragment is fetched before delete mode starts, because its tv_deletes button is used
        // after the row is selected.
        Fragment posts = tab(mine, "SUBJECT_POST");
        mine.findViewById(R.id.tv_delete).performClick();
        // Running the main looper lets the switch into delete mode reach the rows before a row is
        // clicked to select it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        row(list(mine, "SUBJECT_POST"), 0).performClick();
        posts.getView().findViewById(R.id.tv_deletes).performClick();
        // The delete goes to the server, so the test waits until the favourite record reads 0.
        waitFor("the delete", () -> server.circle.favoriteOf("SUBJECT_POST", topicPost, me) == 0);

        // A new collections screen loads its lists after both removals, so its all-types tab
        // starts with 0 rows.
        MyCollectionActivity again = collections();
        assertEquals(0, list(again, "").getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab(again, "").getView().findViewById(R.id.ll_empty).getVisibility());
    }

    /** Collected in the detail, then uncollected from the feed's share menu: that favourite goes. */
    @Test
    public void collectedInTheDetailIsUncollectedFromTheFeed() throws Exception {
        categories();
        long post = postAs(user("小红"), "周末一起跑步", "1");
        long me = login("小明");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        Fragment run = circle.getChildFragmentManager().getFragments().get(0);
        RecyclerView feed = run.getView().findViewById(R.id.rv);
        waitFor("the feed", () -> feed.getAdapter().getItemCount() == 1);
        pass(600);
        row(feed, 0).performClick();
        ActivityController<DynamicDetailActivity> detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                shadowOf(run.getActivity()).getNextStartedActivity()).setup();
        waitFor("the dynamic", () -> "周末一起跑步".equals(text(detail.get().getWindow().getDecorView(), R.id.tv_msg)));
        detail.get().findViewById(R.id.ll_collection).performClick();
        waitFor("the collect", () -> ShadowToast.showedToast("收藏成功"));
        detail.pause().stop().destroy();

        pass(600);
        // The share button of the same feed row opens a bottom dialog; the first row of its
        // rv_bottom list is clicked here to uncollect.
        row(feed, 0).findViewById(R.id.ll_share).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom), 0).performClick();
        waitFor("the uncollect", () -> ShadowToast.showedToast("取消收藏"));
        // The favourite collected in the detail is gone on the server after the feed's uncollect.
        assertEquals(0, server.circle.favoriteOf("CIRCLE", post, me));
    }

    /**
     * Waits until the screen holds three fragments, one per collections tab, then lets 1000 ms
     * pass before returning.
     */
    private MyCollectionActivity collections() {
        MyCollectionActivity a = start(MyCollectionActivity.class, new Intent(app, MyCollectionActivity.class));
        waitFor("my collections", () -> a.getSupportFragmentManager().getFragments().size() == 3);
        pass(1000);
        return a;
    }

    /**
     * Returns the first fragment whose TYPE argument equals type; the empty string picks the
     * all-types tab. Throws AssertionError when no tab matches, so a missing tab fails the test
     * with its name.
     */
    private static Fragment tab(MyCollectionActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("TYPE"))) {
                return f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static RecyclerView list(MyCollectionActivity a, String type) {
        return tab(a, type).getView().findViewById(R.id.rv);
    }
}
