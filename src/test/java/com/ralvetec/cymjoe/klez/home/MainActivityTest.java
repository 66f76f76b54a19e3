/*
 * Drives the older MainActivity shell, started from an empty intent after a real login, through
 * its five tabs, its teardown and its daily sign-in dialog. Each test gets a fresh stub server
 * from setUp, and tearDown calls AppTestSupport.finishStarted before stopping it. The teardown
 * tests call finishStarted themselves to end the shell, then check what it released. shownTab and
 * tap find the one visible fragment in the container and switch tabs by clicking a button and
 * flushing fragment transactions.
 */
package com.ralvetec.cymjoe.klez.home;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.FindFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.GoodLifeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.InterestFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.MineFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.SportFragment;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J11: MainActivity, the older shell (nothing in the app starts it; it opens from its intent),
 * and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishStarted();
        server.stop();
    }

    /** The only fragment of the shell that is not hidden. */
    private static Fragment shownTab(MainActivity main) {
        // Only fragments placed in R.id.container count, so pager pages and other nested fragments
        // are ignored; the answer is null if no tab is visible.
        Fragment shown = null;
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        for (Fragment f : all) {
            if (!f.isHidden() && f.getId() == R.id.container) {
                // Fails as soon as a second visible tab is found.
                assertEquals("one tab shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static Fragment tap(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // executePendingTransactions answers true while it ran something, so waiting for false
        // means the hide and show the click queued have completed.
        waitFor(() -> !main.getSupportFragmentManager().executePendingTransactions());
        return shownTab(main);
    }

    @Test
    public void tabsSwitch() {
        HomeFixture.login(server, "13800000040");
        MainActivity main = AppTestSupport.start(MainActivity.class, new Intent());
        // The shell opens on the sport tab, but only once its fragments are added after start,
        // hence the wait.
        waitFor(() -> shownTab(main) instanceof SportFragment);
        // All five tabs sit in the container at once and are hidden or shown, which is why
        // shownTab filters on visibility rather than presence.
        assertEquals(5, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.container).count());

        Fragment interest = tap(main, R.id.rb_interest);
        assertTrue(interest instanceof InterestFragment);
        ViewPager interestPages = interest.getView().findViewById(R.id.vp_sport);
        assertEquals(3, interestPages.getAdapter().getCount());
        assertEquals("课堂", interestPages.getAdapter().getPageTitle(0));
        assertEquals("圈子", interestPages.getAdapter().getPageTitle(1));
        assertEquals("活动", interestPages.getAdapter().getPageTitle(2));
        Fragment find = tap(main, R.id.rb_find);
        assertTrue(find instanceof FindFragment);
        ViewPager pages = find.getView().findViewById(R.id.vp_find);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("推荐", pages.getAdapter().getPageTitle(0));
        assertEquals("关注", pages.getAdapter().getPageTitle(1));
        // on a server that holds no posts both pages list none
        FragmentPagerAdapter findPages = (FragmentPagerAdapter) pages.getAdapter();
        // Each poll idles the main looper with the clock moving 20 ms, so the pager can attach its
        // pages and their views exist before they are read.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return findPages.getItem(0).getView() != null && findPages.getItem(1).getView() != null;
        });
        // Gives the pages' list requests time to come back, so the zero counts below aren't read
        // before the lists could fill.
        AppTestSupport.pass(500);
        for (int i = 0; i < 2; i++) {
            assertEquals(0, ((RecyclerView) findPages.getItem(i).getView().findViewById(R.id.rv_hot_circle)).getChildCount());
        }
        Fragment goodLife = tap(main, R.id.rb_good_life);
        assertTrue(goodLife instanceof GoodLifeFragment);
        assertEquals("好生活", ((TextView) goodLife.getView().findViewById(R.id.tv_title)).getText().toString());
        assertTrue(tap(main, R.id.rb_mine) instanceof MineFragment);
        assertTrue(tap(main, R.id.rb_sport) instanceof SportFragment);
        // Switching back and forth must not finish the shell.
        assertFalse(main.isFinishing());
    }

    @Test
    public void destroyReleasesThePushReceiver() {
        HomeFixture.login(server, "13800000041");
        AppTestSupport.start(MainActivity.class, new Intent());
        AppTestSupport.finishStarted();
        // LocalBroadcastManager.sendBroadcast answers false when no receiver matches, so false
        // proves the shell unregistered its MESSAGE_RECEIVED_ACTION receiver when it ended.
        assertFalse(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));
    }

    @Test
    public void destroyUnbindsTheStepService() {
        HomeFixture.login(server, "13800000042");
        AppTestSupport.start(MainActivity.class, new Intent());
        AppTestSupport.finishStarted();
        // the location client and the music player keep their own bindings
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().stream()
                .noneMatch(c -> c.getClass().getEnclosingClass() == MainActivity.class));
    }

    /** The day's sign in the shell's dialog, then a card: it shows and adds the sign's lottery points. */
    @Test
    public void signThenACardAddsTheLotteryPoints() {
        Store.User me = HomeFixture.login(server, "13800000043");
        AppTestSupport.start(MainActivity.class, new Intent());
        // The dialog is shown by the shell itself on start, without any tap.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RoCardDialog && d.isShowing()));
        RoCardDialog dialog = (RoCardDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RoCardDialog).findFirst().get();
        dialog.img_sign.performClick();
        // Waiting for both the success view and the server's count means the sign reached the
        // server, so signed holds the points after the sign alone.
        waitFor(() -> dialog.rl_sign_success.getVisibility() == View.VISIBLE && server.home.points(me) > 0);
        int signed = server.home.points(me);
        // The fourth draw entry yields 2 points: the toast, tv_jf and the server total all move by
        // exactly 2.
        dialog.rv.getChildAt(3).performClick();
        waitFor(() -> {
            // The toast comes only after timed main-looper work, so each poll moves the clock 100
            // ms.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowToast.showedToast("积分+2");
        });
        assertEquals("+2", dialog.tv_jf.getText().toString());
        assertEquals(signed + 2, server.home.points(me));
    }
}
