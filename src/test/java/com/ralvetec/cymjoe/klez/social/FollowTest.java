package com.ralvetec.cymjoe.klez.social;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.laidOut;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.open;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.rows;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.tap;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.HomePageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.concern.FollowFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J41: following and unfollowing users from the lists and from a user's home page; my follows and
 * my fans follow the server, and each follow button shows the same state. J44 (home page): a
 * user's home page shows their name, counts and posts.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The follows (fans false) or fans list of the screen. */
    static FollowFragment list(MineConcernActivity concern, boolean fans) {
        for (int i = 0; i < 2; i++) {
            FollowFragment f = fragment(concern, FollowFragment.class, i);
            if (f.getType() == fans) {
                return f;
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void j41_followFromFansListsAndHomePage() {
        Store.User ming = SocialFixture.user(server, "13900000001", "阿明");
        Store.User hong = SocialFixture.user(server, "13900000002", "阿红");
        Store.User me = SocialFixture.login(server, "13800000041");
        server.circle.follow(ming.id, me.id);
        server.circle.follow(hong.id, me.id);
        server.circle.addSquarePost(hong.id, "早跑", "五公里", java.util.Collections.emptyList());
        server.circle.addSquarePost(hong.id, "晚走", "一万步", java.util.Collections.emptyList());

        // the mine tab counts them as my fans; its 粉丝 entry opens my fans
        MainNewActivity main = SocialFixture.openMain();
        main.findViewById(R.id.check_mine).performClick();
        RecyclerView top = main.findViewById(R.id.rv_btn_mine);
        waitFor(() -> "2".equals(text(rows(top, 4).get(2), R.id.tv_num)));
        assertEquals("0", text(rows(top, 4).get(1), R.id.tv_num));
        rows(top, 4).get(2).performClick();
        MineConcernActivity concern = open(main, MineConcernActivity.class);
        assertEquals("我的粉丝", text(concern.getWindow().getDecorView(), R.id.tv_title));

        // both fans, not followed back: following 阿明 back makes it mutual
        RecyclerView fans = list(concern, true).getView().findViewById(R.id.rv);
        assertEquals("阿明", text(rows(fans, 2).get(0), R.id.tv_username));
        assertEquals("关注", text(rows(fans, 2).get(0), R.id.tv_follow));
        tap(rows(fans, 2).get(0), R.id.ll_follow);
        waitFor(() -> "互关".equals(text(laidOut(fans).get(0), R.id.tv_follow)));
        assertTrue(server.circle.follows(me.id, ming.id));
        assertEquals("关注", text(laidOut(fans).get(1), R.id.tv_follow));

        // my follows, refreshed, list 阿明 as mutual; the list filters by name
        FollowFragment follows = list(concern, false);
        RecyclerView followed = follows.getView().findViewById(R.id.rv);
        follows.onRefresh(null);
        assertEquals("阿明", text(rows(followed, 1).get(0), R.id.tv_username));
        assertEquals("互关", text(rows(followed, 1).get(0), R.id.tv_follow));
        ((EditText) follows.getView().findViewById(R.id.et)).setText("红");
        waitFor(() -> follows.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        ((EditText) follows.getView().findViewById(R.id.et)).setText("");
        rows(followed, 1);

        // 阿红's home page from her row: not followed; she follows one user (me) and has no fans
        tap(laidOut(fans).get(1), R.id.img_user_icon);
        HomePageActivity page = open(concern, HomePageActivity.class);
        View root = page.getWindow().getDecorView();
        waitFor(() -> "阿红".equals(text(root, R.id.tv_username)));
        assertEquals("ta的主页", text(root, R.id.titles));
        assertEquals("关注", text(root, R.id.tv_follow));
        RecyclerView counts = page.findViewById(R.id.rv_btn_mine);
        waitFor(() -> "1".equals(text(rows(counts, 2).get(0), R.id.tv_num)));
        assertEquals("0", text(rows(counts, 2).get(1), R.id.tv_num));
        // her posts, newest first, counted in the tab's title
        ViewPager vp = page.findViewById(R.id.vp);
        waitFor(() -> "帖子（2）".equals(String.valueOf(vp.getAdapter().getPageTitle(0))));
        RecyclerView posts = page.findViewById(R.id.rv_active);
        assertEquals("晚走", text(rows(posts, 2).get(0), R.id.tv_title));
        assertEquals("早跑", text(rows(posts, 2).get(1), R.id.tv_title));

        // following her there makes it mutual, and the home page's button says so; again undoes it
        AppTestSupport.click(page, R.id.ll_follow);
        waitFor(() -> "互关".equals(text(root, R.id.tv_follow)));
        assertTrue(server.circle.follows(me.id, hong.id));
        AppTestSupport.click(page, R.id.ll_follow);
        waitFor(() -> "关注".equals(text(root, R.id.tv_follow)));
        assertFalse(server.circle.follows(me.id, hong.id));

        // unfollowing 阿明 from my follows: the row turns back to 关注 and he is no longer followed
        tap(laidOut(followed).get(0), R.id.ll_follow);
        waitFor(() -> "关注".equals(text(laidOut(followed).get(0), R.id.tv_follow)));
        assertFalse(server.circle.follows(me.id, ming.id));
        follows.onRefresh(null);
        waitFor(() -> follows.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPostOnMyHomePageOpensIt() {
        Store.User me = SocialFixture.login(server, "13800000042");
        long post = server.circle.addSquarePost(me.id, "早跑", "五公里", java.util.Collections.emptyList()).id;

        MainNewActivity main = SocialFixture.openMain();
        main.findViewById(R.id.check_mine).performClick();
        rows(main.findViewById(R.id.rv_btn_mine), 4).get(3).performClick();
        HomePageActivity page = open(main, HomePageActivity.class);
        RecyclerView posts = page.findViewById(R.id.rv_active);
        rows(posts, 1).get(0).performClick();
        Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
        assertTrue("nothing opened", detail != null);
        assertEquals(TopicListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getLongExtra("INTENT_ID", 0));
    }
}
