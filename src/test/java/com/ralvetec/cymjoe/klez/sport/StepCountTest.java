package com.ralvetec.cymjoe.klez.sport;

import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.sport.RankingTest.text;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.counterReads;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.device;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.seconds;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.todayStepService;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.ISportStepInterface;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepService;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Collections;

import stubserver.StubServer;

/**
 * J32: the step counter's readings raise the day's count, which the count service keeps, the main
 * screen uploads and the walk screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StepCountTest {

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

    @Test
    public void sensorStepsRaiseTodaysCountWhichIsKeptUploadedAndShown() throws Exception {
        long me = login(server, "13800000001").id;
        todayStepService();
        // the counter's first reading today is where the day starts
        counterReads(5000);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        counterReads(5400);
        counterReads(6200);
        // the main screen reads the count every 5 s and uploads it
        seconds(5);
        waitFor(() -> Integer.valueOf(1200).equals(server.sport.uploadedSteps
                .getOrDefault(me, Collections.emptyMap()).get(LocalDate.now())));

        // the count is kept: the service made again (the app restarted) goes on from it
        TodayStepService again = todayStepService();
        counterReads(6300);
        assertEquals(1300, ISportStepInterface.Stub.asInterface(again.onBind(null)).getCurrentTimeSportStep());

        // the home tab's walk button opens the walk screen
        RecyclerView buttons = main.findViewById(R.id.rv_btn);
        waitFor(() -> buttons.getChildCount() == 5);
        buttons.getChildAt(1).performClick();
        Intent opened = nextStarted(main);
        assertEquals(WalkActivity.class.getName(), opened.getComponent().getClassName());
        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class, opened).setup().get();
        waitFor(() -> "1200".equals(text(walk, R.id.tv_walk_num)));
    }

    @Test
    public void afterARebootTheCounterStartsLowAndTheDaysStepsGoOn() throws Exception {
        ISportStepInterface count = ISportStepInterface.Stub.asInterface(todayStepService().onBind(null));
        counterReads(5000);
        counterReads(5300);
        assertEquals(300, count.getCurrentTimeSportStep());
        // the phone restarted: the counter reads from 0 again
        counterReads(20);
        assertEquals(300, count.getCurrentTimeSportStep());
        counterReads(120);
        assertEquals(400, count.getCurrentTimeSportStep());
    }
}
