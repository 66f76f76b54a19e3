/*
 * Opens every sport screen for a freshly logged-in user with nothing on the server and checks
 * their placeholders and empty lists, then checks that all three pages of the SportFragment inside
 * MainActivity get views. A second test builds an exercise category tree with classes, picks two
 * categories as walk classes, and checks that the walk screen lists only those categories and that
 * tapping a class or "more" starts the training or sport screen. setUp logs in and binds
 * StepService before each test; tearDown calls finishStarted and stops the server.
 */
package com.ralvetec.cymjoe.klez.sport;

import static com.ralvetec.cymjoe.klez.AppTestSupport.bindStepService;
import static com.ralvetec.cymjoe.klez.AppTestSupport.finishStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.sport.RankingTest.text;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.device;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.seconds;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.stepService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.exercise.Exercises;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShareCardActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowMapLocationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportDataActivity;
import com.ralvetec.cymjoe.klez.ui.activity.StartWalkActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkRankingActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.SportFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.WalkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Every screen of the sport area opens for a new user, with nothing walked, followed or put in.
 */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    StubServer server;
    /**
     * The logged-in user's id, passed as INTENT_ID to the ranking screen.
     */
    long me;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        device();
        me = login(server, "13800000001").id;
        stepService();
    }

    @After
    public void tearDown() {
        finishStarted();
        server.stop();
    }

    @Test
    public void screensOpenOnEmptyLists() {
        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
        // A lone user ranks first, so "1" shows that the ranking answer has arrived; the step and
        // time fields keep "--" with nothing walked.
        waitFor(() -> "1".equals(text(walk, R.id.tv_walk_ranking)));
        assertEquals("--", text(walk, R.id.tv_walk_num));
        assertEquals("--", text(walk, R.id.tv_walk_time));
        assertEquals(0, ((RecyclerView) walk.findViewById(R.id.rv_class)).getAdapter().getItemCount());

        // Built by hand with the same INTENT_ID extra that the walk screen's ranking tap puts in.
        Intent rankIntent = new Intent(SportTestSupport.app(), WalkRankingActivity.class).putExtra("INTENT_ID", me);
        WalkRankingActivity rank = Robolectric.buildActivity(WalkRankingActivity.class, rankIntent).setup().get();
        waitFor(() -> "第1名".equals(text(rank, R.id.tv_msg)));
        // No other users exist, so there is no one to recommend.
        assertEquals(0, ((RecyclerView) rank.findViewById(R.id.rv_bottom)).getAdapter().getItemCount());

        SportDataActivity data = Robolectric.buildActivity(SportDataActivity.class).setup().get();
        // The chart still gets seven days with no logs, while the step total keeps its "-"
        // placeholder.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(data.findViewById(R.id.chat), "list")).size() == 7);
        assertEquals("-", text(data, R.id.tv_step_num));
        assertEquals(0, ((RecyclerView) data.findViewById(R.id.rv)).getAdapter().getItemCount());

        StartWalkActivity start = Robolectric.buildActivity(StartWalkActivity.class).setup().get();
        // Four seconds of delayed posts run before rl_show is visible.
        seconds(4);
        assertEquals(View.VISIBLE, start.findViewById(R.id.rl_show).getVisibility());

        ShowMapLocationActivity map = Robolectric.buildActivity(ShowMapLocationActivity.class).setup().get();
        seconds(1);
        // Opened without a walk's intent, the map screen shows 0 steps and sends no log.
        assertEquals("0", text(map, R.id.tv_step));
        assertTrue(server.sport.walkLogs.isEmpty());

        ShareCardActivity share = Robolectric.buildActivity(ShareCardActivity.class).setup().get();
        waitFor(() -> text(share, R.id.tv_msg).length() > 0);
        // No article is seeded, so the phrase comes from the local array.
        assertTrue(Arrays.asList(share.getResources().getStringArray(R.array.txt_list)).contains(text(share, R.id.tv_msg)));

        Robolectric.buildActivity(SportActivity.class).setup();
        seconds(1);

        // the older shell's first tab: its pages plan, walk and exercise library all open
        bindStepService();
        // SportFragment is the fragment at index 0 of the MainActivity started here.
        SportFragment sport = fragment(start(MainActivity.class, new Intent()), SportFragment.class, 0);
        ViewPager pages = sport.getView().findViewById(R.id.vp_sport);
        assertEquals(3, pages.getAdapter().getCount());
        // The child pages get views only as the main looper runs, so each check first lets a
        // second pass.
        waitFor(() -> {
            seconds(1);
            return sport.getChildFragmentManager().getFragments().stream().filter(f -> f.getView() != null).count() == 3;
        });
        WalkFragment walkTab = (WalkFragment) sport.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WalkFragment).findFirst().get();
        waitFor(() -> "1".equals(text(walkTab.getView(), R.id.tv_walk_ranking)));
    }

    @Test
    public void walkScreenListsTheWalkClassesPutIn() throws Exception {
        // 健走 is a root (parent 0); 健走入门, 拉伸 and 跑步 sit under it, and 室内 sits one level lower,
        // under 健走入门.
        long walking = Exercises.category(server, "健走", 0);
        long start = Exercises.category(server, "健走入门", walking);
        long stretch = Exercises.category(server, "拉伸", walking);
        long run = Exercises.category(server, "跑步", walking);
        long indoor = Exercises.category(server, "室内", start);
        Exercises.clazz(server, indoor, "热身");
        Exercises.clazz(server, indoor, "快走");
        long relax = Exercises.clazz(server, Exercises.category(server, "放松", stretch), "放松").get("id").getAsLong();
        Exercises.clazz(server, Exercises.category(server, "慢跑", run), "慢跑");
        // Only 健走入门 and 拉伸 are chosen, so 跑步 and its 慢跑 class stay off the walk screen.
        Exercises.admin(server, "/admin/exercise/walkclass", Exercises.json("categories", new long[]{start, stretch}));
        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
        RecyclerView classes = walk.findViewById(R.id.rv_class);
        waitFor(() -> classes.getAdapter().getItemCount() == 2);
        View first = SportTestSupport.row(classes, 0);
        assertEquals("健走入门", text(first, R.id.tv_title));
        // Both classes of 室内, a subcategory, are listed under 健走入门.
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv)).getAdapter().getItemCount());
        View second = SportTestSupport.row(classes, 1);
        assertEquals("拉伸", text(second, R.id.tv_title));
        assertEquals("放松", text(second, R.id.tv));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_cover).getVisibility());

        // a class opens its training screen; "more" opens the sport screen on the category's classes
        pass(600);
        // pass(600) comes first because a tap within the fast-click window does nothing.
        second.findViewById(R.id.img_cover).performClick();
        Intent open = nextStarted(walk);
        // The tapped class's id reaches the training screen as INTENT_RECOMMEND_ID.
        assertEquals(relax, open.getLongExtra("INTENT_RECOMMEND_ID", 0));
        MintTrainingActivity training = Robolectric.buildActivity(MintTrainingActivity.class, open).setup().get();
        waitFor(() -> "放松".equals(text(training, R.id.tv_title)));
        // A second pause is needed, or the "more" tap would fall inside the fast-click window.
        pass(600);
        second.findViewById(R.id.ll_more).performClick();
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, nextStarted(walk)).setup().get();
        RecyclerView right = sport.findViewById(R.id.rv_msg);
        // The sport screen opens on 拉伸, whose single class is 放松.
        waitFor(() -> right.getAdapter().getItemCount() == 1);
        assertEquals("放松", text(SportTestSupport.row(right, 0), R.id.tv_title));
    }
}
