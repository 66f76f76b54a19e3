/*
 * Robolectric test of likes and follows in the circle feed, checked against the test server's
 * records. Three posts by two users fill the first category's feed, newest first. The test likes
 * and unlikes one, refreshing the feed after each to check the count that comes back. It then
 * follows the author and checks the 关注 tab and the user's follow list. refresh reloads a feed and
 * waits until it holds as many rows as before.
 */
package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.concern.FollowFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J17: likes and follows in the circle feed; the 关注 tab lists the posts of followed users.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends CircleTestBase {

    /**
     * Ends with the author followed, so the 关注 tab holds only her 2 posts while the feed held 3.
     */
    @Test
    public void likeUnlikeFollowAndFollowedTab() throws Exception {
        categories();
        long red = user("小红");
        long gang = user("小刚");
        postAs(red, "第一条", "1");
        long second = postAs(red, "第二条", "1");
        // Created last, so it is row 0 of the feed; the second post is row 1.
        postAs(gang, "小刚的动态", "1");
        long me = login("小明");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        Fragment run = circle.getChildFragmentManager().getFragments().get(0);
        RecyclerView feed = run.getView().findViewById(R.id.rv);
        waitFor("the feed", () -> feed.getAdapter().getItemCount() == 3);
        assertEquals("小刚的动态", text(row(feed, 0), R.id.tv_msg));
        View post = row(feed, 1);
        assertEquals("第二条", text(post, R.id.tv_msg));
        assertEquals("0", text(post, R.id.tv_zan_num));

        post.findViewById(R.id.ll_zan).performClick();
        waitFor("the like", () -> "1".equals(text(row(feed, 1), R.id.tv_zan_num)));
        assertEquals(1, server.circle.likes("CIRCLE", second));
        // Refreshing reloads the row from the server, so the count of 1 must have been stored and
        // not only drawn.
        refresh(run);
        assertEquals("1", text(row(feed, 1), R.id.tv_zan_num));

        // A second click on the same like button unlikes; the count goes back to 0 on screen and
        // on the server.
        row(feed, 1).findViewById(R.id.ll_zan).performClick();
        waitFor("the unlike", () -> "0".equals(text(row(feed, 1), R.id.tv_zan_num)));
        refresh(run);
        assertEquals("0", text(row(feed, 1), R.id.tv_zan_num));
        assertEquals(0, server.circle.likes("CIRCLE", second));

        // A followed author's follow text takes the color_a0 gray, which tells the test the follow
        // has gone through.
        int gray = ContextCompat.getColor(app, R.color.color_a0);
        row(feed, 1).findViewById(R.id.ll_follow).performClick();
        waitFor("the follow", () -> ((TextView) row(feed, 1).findViewById(R.id.tv_follow)).getCurrentTextColor() == gray);
        assertTrue(server.circle.follows(me, red));
        // The follow is stored with the status SUBSCRIBE.
        assertEquals("SUBSCRIBE", server.circle.subscribeStatus(me, red));

        // 关注 tab: only the followed author's posts
        row(tabs, 2).performClick();
        // Child fragment 2 is the 关注 tab, created when its tab is clicked.
        Fragment followed = circle.getChildFragmentManager().getFragments().get(2);
        RecyclerView list = followed.getView().findViewById(R.id.rv);
        // Only the followed author's 2 posts appear, newest first; 小刚's post is left out.
        waitFor("the 关注 tab", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("第二条", text(row(list, 0), R.id.tv_msg));
        assertEquals("第一条", text(row(list, 1), R.id.tv_msg));
        assertEquals(View.VISIBLE, followed.getView().getVisibility());
        // Showing the 关注 tab hides the first tab's feed fragment.
        assertTrue(run.isHidden());

        // and the list of the users I follow has her
        FollowFragment follows = fragment(start(MineConcernActivity.class,
                new Intent().putExtra("INTENT_TYPE", false).putExtra("INTENT_ID", me)), FollowFragment.class, 0);
        RecyclerView users = follows.getView().findViewById(R.id.rv);
        waitFor("my follows", () -> users.getAdapter().getItemCount() == 1);
        assertEquals("小红", text(row(users, 0), R.id.tv_username));
    }

    /**
     * Records the row count, pulls the list to refresh, lets 300 ms pass, then waits until the
     * reloaded list holds the same number of rows.
     */
    private static void refresh(Fragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        int before = rv.getAdapter().getItemCount();
        ((SmartRefreshLayout) f.getView().findViewById(R.id.refresh)).autoRefresh();
        pass(300);
        waitFor("the refresh", () -> rv.getAdapter().getItemCount() == before);
    }
}
