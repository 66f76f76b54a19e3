/*
 * Checks that the main screen, after a real login against a stub server seeded with nothing, opens
 * and stays open. Its banner and content lists must be empty, and its plan section and unread
 * badge hidden. Each test gets a fresh server from setUp, which tearDown stops.
 */
package com.ralvetec.cymjoe.klez.home;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.widget.ActiveBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The home area's screens open on a server that holds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyListsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the child views the RecyclerView has laid out, not its adapter's items, so it reads
     * zero until rows are attached.
     */
    private static int rows(View root, int list) {
        return ((RecyclerView) root.findViewById(list)).getChildCount();
    }

    @Test
    public void screensOpenOnAnEmptyServer() throws Exception {
        HomeFixture.login(server, "13800000060");
        MainNewActivity main = HomeFixture.openMain().get();
        View root = main.findViewById(android.R.id.content);
        // The five home buttons are the sign that the screen is laid out.
        waitFor(() -> rows(root, R.id.rv_btn) == 5);
        // Twenty rounds of 50 ms give the other home requests about a second to answer and be
        // posted, so the empty asserts aren't read too early.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, ((ActiveBanner) root.findViewById(R.id.banner)).getImageViews().size());
        assertEquals(0, rows(root, R.id.rv_recommend_plan));
        assertEquals(0, rows(root, R.id.rv_recommend_sport));
        assertEquals(View.GONE, root.findViewById(R.id.rl_my_plan).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_msg_num).getVisibility());

        assertFalse(main.isFinishing());
    }
}
