package com.ralvetec.cymjoe.klez.home;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.FindFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.GoodLifeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.InformationFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.InterestFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.SportNewFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeCollectionFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeNewFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeRecommendFragment;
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

    private static int rows(View root, int list) {
        return ((RecyclerView) root.findViewById(list)).getChildCount();
    }

    @Test
    public void screensOpenOnAnEmptyServer() throws Exception {
        HomeFixture.login(server, "13800000060");
        MainNewActivity main = HomeFixture.openMain().get();
        View root = main.findViewById(android.R.id.content);
        waitFor(() -> rows(root, R.id.rv_btn) == 5);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, ((ActiveBanner) root.findViewById(R.id.banner)).getImageViews().size());
        assertEquals(0, rows(root, R.id.rv_recommend_plan));
        assertEquals(0, rows(root, R.id.rv_recommend_sport));
        assertEquals(View.GONE, root.findViewById(R.id.rl_my_plan).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_msg_num).getVisibility());

        // the area's other pages, each in the shell's container: lists stay empty
        Fragment[] pages = {new HomeNewFragment(), new HomeRecommendFragment(), new HomeCollectionFragment(),
                new InformationFragment(), new FindFragment(), new InterestFragment(), new GoodLifeFragment(),
                new SportNewFragment()};
        int[] lists = {R.id.rv_hot_circle, R.id.rv_hot_circle, R.id.rv_hot_circle, R.id.rv, 0, 0, 0, 0};
        for (int i = 0; i < pages.length; i++) {
            main.getSupportFragmentManager().beginTransaction().add(R.id.container, pages[i]).commitNow();
            for (int j = 0; j < 10; j++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            if (lists[i] != 0) {
                assertEquals(pages[i].getClass().getSimpleName(), 0, rows(pages[i].getView(), lists[i]));
            }
        }
        assertFalse(main.isFinishing());
    }
}
