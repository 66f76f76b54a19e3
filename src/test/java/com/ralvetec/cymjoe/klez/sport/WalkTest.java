package com.ralvetec.cymjoe.klez.sport;

import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.deliver;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.device;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.fix;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.row;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.seconds;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.slideToEnd;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.stepService;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.walkSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.amap.api.location.AMapLocationClient;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.LocationBean;
import com.ralvetec.cymjoe.klez.bean.WalkLogBean;
import com.ralvetec.cymjoe.klez.step.step.bean.WalkData;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowMapLocationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;
import com.ralvetec.cymjoe.klez.ui.activity.StartWalkActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkActivity;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stubserver.Sport;
import stubserver.StubServer;

/**
 * J33: a walk started from the walk screen, its route from location fixes, its steps from the step
 * detector; finishing saves it in the local walk table and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkTest {

    /** 0.0005° of latitude between fixes: 55.6 m on the earth's sphere */
    static final double STEP_LAT = 0.0005;

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        device();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the walk screen, taps start, and opens the start-walk screen it asks for. */
    static ActivityController<StartWalkActivity> startWalk() {
        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
        walk.findViewById(R.id.rl_walk_start).performClick();
        Intent start = nextStarted(walk);
        assertEquals(StartWalkActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(StartWalkActivity.class, start).setup();
    }

    /** fixes fixes northwards, 10 s and steps steps apart */
    static void walkRoute(int fixes, int steps) {
        for (int i = 0; i < fixes; i++) {
            walkSteps(steps);
            deliver(fix(30.546 + i * STEP_LAT, 104.045, "510107", "成都市"));
            seconds(10);
        }
    }

    static String middle(StartWalkActivity sw, int i) {
        return ((TextView) row(sw.findViewById(R.id.rv_middle), i).findViewById(R.id.tv_middle)).getText().toString();
    }

    static List<WalkData> todayWalks() {
        return DbUtils.getQueryByWhere(WalkData.class, "today", new String[]{ToolsUtil.getTodayDate()});
    }

    /** Walks 13 fixes (12 legs northwards) with 20 steps each, 10 s apart, and finishes. */
    static Intent walkAndFinish() {
        StartWalkActivity sw = startWalk().get();
        seconds(4);
        assertEquals(View.VISIBLE, sw.findViewById(R.id.rl_show).getVisibility());
        walkRoute(13, 20);
        assertEquals("260", middle(sw, 0));
        assertEquals("02:10", middle(sw, 1));
        sw.findViewById(R.id.ll_stop).performClick();
        slideToEnd(sw.findViewById(R.id.slide));
        assertTrue(sw.isFinishing());
        Intent map = nextStarted(sw);
        assertEquals(ShowMapLocationActivity.class.getName(), map.getComponent().getClassName());
        return map;
    }

    @Test
    public void finishedWalkIsSavedLocallyAndOnServerWithItsRoute() {
        long me = login(server, "13800000001").id;
        stepService();

        Intent map = walkAndFinish();

        List<WalkData> walks = todayWalks();
        assertEquals(1, walks.size());
        WalkData walk = walks.get(0);
        assertTrue(walk.isSuccess());
        assertEquals("260", walk.getStep());
        assertEquals(130, walk.getUse_time());
        List<LocationBean> route = GsonUtils.jsonToArrayList(walk.getLocation_list(), LocationBean.class);
        assertEquals(13, route.size());
        assertEquals(30.546 + 12 * STEP_LAT, route.get(12).getLat(), 1e-9);

        ShowMapLocationActivity done = Robolectric.buildActivity(ShowMapLocationActivity.class, map).setup().get();
        // the map draws the route, takes its picture and sends the walk
        seconds(1);
        waitFor(() -> server.sport.walkLogs.size() == 1);
        Sport.WalkLog log = server.sport.walkLogs.get(0);
        // 12 legs of 0.0005° along a meridian
        int metres = (int) (12 * Math.toRadians(STEP_LAT) * 6371000);
        assertEquals(me, log.userId);
        assertEquals(260, log.step);
        assertEquals(130, log.timeOfSecond);
        assertEquals(metres, log.metres, 1);
        assertEquals("0.67", ((TextView) done.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("02:10", ((TextView) done.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(PreferenceUtil.getWalkLogList().isEmpty());
    }

    /** The walker stands still for one fix on the way: the walk's distance is still its route's. */
    @Test
    public void aStopOnTheRouteKeepsTheRoutesDistance() {
        login(server, "13800000001");
        stepService();
        StartWalkActivity sw = startWalk().get();
        seconds(4);
        // the same fix twice at 30.5462°, where the cosine of the zero leg rounds to just above 1
        for (double lat : new double[]{30.5452, 30.5457, 30.5462, 30.5462, 30.5467}) {
            walkSteps(20);
            deliver(fix(lat, 104.045, "510107", "成都市"));
            seconds(30);
        }
        sw.findViewById(R.id.ll_stop).performClick();
        slideToEnd(sw.findViewById(R.id.slide));
        Robolectric.buildActivity(ShowMapLocationActivity.class, nextStarted(sw)).setup();
        seconds(1);
        waitFor(() -> server.sport.walkLogs.size() == 1);
        // 3 legs of 0.0005° along a meridian and one of none
        assertEquals((int) (3 * Math.toRadians(STEP_LAT) * 6371000), server.sport.walkLogs.get(0).metres, 1);
    }

    @Test
    public void walkLeftUnfinishedIsOfferedAgainWhenTheAppStartsAndGoesOn() {
        login(server, "13800000001");
        stepService();
        SportTestSupport.todayStepService();
        ActivityController<StartWalkActivity> first = startWalk();
        seconds(4);
        walkRoute(4, 25);
        // the user leaves the walk without finishing it
        first.pause().stop().destroy();
        WalkData left = todayWalks().get(0);
        assertFalse(left.isSuccess());
        assertEquals("100", left.getStep());
        assertEquals(40, left.getUse_time());

        // the app starts again and offers the walk
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        CustomDialog offer = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialog && d.isShowing()
                    && "您还有运动行走未完成，是否继续运动？".equals(((CustomDialog) d).tvDialogTitle.getText().toString())) {
                offer = (CustomDialog) d;
            }
        }
        assertNotNull(offer);
        assertEquals("继续运动", offer.getTvDo().getText().toString());
        offer.getTvDo().performClick();
        Intent resume = nextStarted(main);
        assertEquals(StartWalkActivity.class.getName(), resume.getComponent().getClassName());

        StartWalkActivity again = Robolectric.buildActivity(StartWalkActivity.class, resume).setup().get();
        // no countdown: the walk goes on from its steps and time
        assertEquals(View.GONE, again.findViewById(R.id.rl_countDown).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_show).getVisibility());
        seconds(1);
        walkSteps(10);
        seconds(20);
        assertEquals("110", middle(again, 0));
        assertEquals(1, todayWalks().size());
        assertEquals("110", todayWalks().get(0).getStep());
        assertTrue(todayWalks().get(0).getUse_time() > 40);
    }

    @Test
    public void walkLogTheServerDidNotTakeIsSentAgainFromTheSportScreen() {
        login(server, "13800000001");
        stepService();
        Intent map = walkAndFinish();
        // the server cannot be reached when the finished walk is sent
        String api = System.getProperty("klez.api");
        System.setProperty("klez.api", "http://127.0.0.1:1/");
        Robolectric.buildActivity(ShowMapLocationActivity.class, map).setup();
        seconds(1);
        waitFor(() -> PreferenceUtil.getWalkLogList().size() == 1);
        WalkLogBean cached = PreferenceUtil.getWalkLogList().get(0);
        assertEquals(260, cached.getStep());
        assertEquals(130, cached.getTimeOfSecond());

        System.setProperty("klez.api", api);
        assertTrue(server.sport.walkLogs.isEmpty());
        Robolectric.buildActivity(SportActivity.class).setup();
        waitFor(() -> server.sport.walkLogs.size() == 1);
        assertEquals(260, server.sport.walkLogs.get(0).step);
        assertEquals(130, server.sport.walkLogs.get(0).timeOfSecond);
        waitFor(() -> PreferenceUtil.getWalkLogList().isEmpty());
    }

    @Test
    public void targetAndBeatChosenOnTheWalkScreenGoWithTheWalk() {
        login(server, "13800000001");
        stepService();
        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
        assertEquals("30", ((TextView) walk.findViewById(R.id.tv_time)).getText().toString());

        // a distance of 3 km
        walk.findViewById(R.id.ll_mb).performClick();
        Dialog target = ShadowDialog.getLatestDialog();
        ((RadioGroup) target.findViewById(R.id.rg)).check(R.id.rb_location);
        choose(target.findViewById(R.id.number_time), "3");
        target.findViewById(R.id.tv_do).performClick();
        assertEquals("3", ((TextView) walk.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("公里", ((TextView) walk.findViewById(R.id.tv_time_right)).getText().toString());

        // a beat of 120 a minute
        ShadowLooper.idleMainLooper();
        walk.findViewById(R.id.ll_jp).performClick();
        Dialog beat = ShadowDialog.getLatestDialog();
        choose(beat.findViewById(R.id.number_time), "120");
        beat.findViewById(R.id.tv_do).performClick();
        assertEquals("120", ((TextView) walk.findViewById(R.id.tv_jp_num)).getText().toString());

        ShadowLooper.idleMainLooper();
        walk.findViewById(R.id.rl_walk_start).performClick();
        StartWalkActivity sw = Robolectric.buildActivity(StartWalkActivity.class, nextStarted(walk)).setup().get();
        RecyclerView settings = sw.findViewById(R.id.rv_jpmb);
        assertEquals("120", ((TextView) row(settings, 0).findViewById(R.id.tv_bottom_left)).getText().toString());
        assertEquals("3", ((TextView) row(settings, 1).findViewById(R.id.tv_bottom_left)).getText().toString());
        assertEquals("公里", ((TextView) row(settings, 1).findViewById(R.id.tv_bottom_right)).getText().toString());
        // the distance walked so far, against the target in km
        seconds(4);
        walkRoute(2, 500);
        assertEquals("0.55", ((TextView) sw.findViewById(R.id.tv_location)).getText().toString());
    }

    /** The screen makes a location client as it opens and on each countdown tick: closing it stops them all. */
    @Test
    public void walkScreenClosedStopsTheLocationClientsOfItsCountdown() {
        login(server, "13800000001");
        stepService();
        ActivityController<StartWalkActivity> screen = startWalk();
        AMapLocationClient first = GDMapUtils.getInstance().mlocationClient;
        // the client starts and stops on its own thread
        waitFor(first::isStarted);
        seconds(4);
        screen.pause().stop().destroy();
        waitFor(() -> !first.isStarted());
    }

    /** The user pauses the walk, leaves the app and comes back: the time goes on from where it was paused. */
    @Test
    public void aPausedWalkLeftAndOpenedAgainGoesOnFromItsTime() {
        login(server, "13800000001");
        stepService();
        ActivityController<StartWalkActivity> screen = startWalk();
        StartWalkActivity sw = screen.get();
        seconds(4);
        // 10 s walked, then paused and a minute in another app and a minute back before playing
        seconds(10);
        sw.findViewById(R.id.ll_pause).performClick();
        screen.pause().stop();
        seconds(60);
        screen.restart().resume();
        seconds(60);
        sw.findViewById(R.id.ll_play).performClick();
        seconds(1);
        assertEquals("00:11", middle(sw, 1));
    }

    /** Closing the screen lets go of the step service it bound. */
    @Test
    public void walkScreenClosedUnbindsTheStepService() {
        login(server, "13800000001");
        stepService();
        ActivityController<StartWalkActivity> screen = startWalk();
        seconds(4);
        screen.pause().stop().destroy();
        assertTrue(shadowOf(SportTestSupport.app()).getUnboundServiceConnections().contains(screen.get()));
    }

    /** A walk to 1 km: the halfway prompt, the five minutes' one after it, and the target's once reached. */
    @Test
    public void aDistanceTargetPromptsHalfwayThenEveryFiveMinutesAndWhenReached() {
        login(server, "13800000001");
        stepService();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PreferenceUtil.put("SP_MBCODE", "1");
        PreferenceUtil.put("SP_MBDW", "公里");
        StartWalkActivity sw = startWalk().get();
        seconds(4);
        walkSteps(1000);
        seconds(2);
        assertEquals("0.55", ((TextView) sw.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(1, plays(players, R.raw.wchalf));
        seconds(300);
        assertEquals(1, plays(players, R.raw.yyd5f));
        walkSteps(900);
        seconds(5);
        assertEquals("1.05", ((TextView) sw.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(1, plays(players, R.raw.wcmb));
    }

    /** how many voice prompts of the raw resource were made to play */
    private static long plays(List<ShadowMediaPlayer> players, int raw) {
        return players.stream().filter(p -> p.getSourceResId() == raw).count();
    }

    /** Picks a value as a user does: a swipe down to the first value, then taps below the middle. */
    private static void choose(NumberPickerView picker, String value) {
        touch(picker, MotionEvent.ACTION_DOWN, 0);
        touch(picker, MotionEvent.ACTION_MOVE, 100000);
        touch(picker, MotionEvent.ACTION_UP, 100000);
        for (int i = 0; i < 100 && !value.equals(picker.getContentByCurrValue()); i++) {
            touch(picker, MotionEvent.ACTION_DOWN, 100000);
            touch(picker, MotionEvent.ACTION_UP, 100000);
        }
        assertEquals(value, picker.getContentByCurrValue());
    }

    private static void touch(View v, int action, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 0, y, 0));
    }
}
