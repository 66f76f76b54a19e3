/*
 * Opens each training and plan screen as a logged-in user against a stub server that holds no
 * content, and checks that each stays open and shows its empty state. open builds an activity
 * through setup, sleeps while the server answers, then idles the main looper before asserting the
 * activity is not finishing. The step-beat and list music services are also created, bound and
 * destroyed.
 */
package com.ralvetec.cymjoe.klez.exercise;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.service.ListMusicService;
import com.ralvetec.cymjoe.klez.service.StepMusicService;
import com.ralvetec.cymjoe.klez.ui.activity.AllPlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseMusicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.LongSharePlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineExerciseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MinePlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShortSharePlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TrainingManualActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/** Every screen of the area opens on an empty server (no plans, classes or records) without a crash. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {

    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Exercises.startServer also puts the device on Wi-Fi and makes media players report a
        // 60-second length.
        server = Exercises.startServer();
        AppTestSupport.login(server, "13800000039");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The 300 ms real sleep gives the server's responses time to arrive, and idling the looper
     * then runs their callbacks on the main thread, so the checks that follow see the loaded
     * screen.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Exercises.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        return a;
    }

    @Test
    public void screensOpenOnEmptyLists() {
        Activity all = open(AllPlanActivity.class, new Intent());
        waitFor(() -> ((RecyclerView) all.findViewById(R.id.rv_recommend_plan)).getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, all.findViewById(R.id.rl_my_plan).getVisibility());

        // Plan id 1 does not exist on the empty server, yet each plan screen is expected to open.
        Intent noPlan = new Intent().putExtra("INTENT_ID", 1L);
        open(PlanDetailActivity.class, noPlan);
        Activity mine = open(MinePlanDetailActivity.class, noPlan);
        waitFor(() -> mine.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        open(LongSharePlanActivity.class, noPlan);
        open(ShortSharePlanActivity.class, noPlan);

        Activity exercise = open(MineExerciseActivity.class, new Intent());
        waitFor(() -> exercise.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关内容~", ((TextView) exercise.findViewById(R.id.tv_empty)).getText().toString());

        // a class the server does not have: start does nothing
        Activity training = open(MintTrainingActivity.class, new Intent().putExtra("INTENT_RECOMMEND_ID", 1L));
        // The extra 600 ms outlasts the 500 ms ToolsUtil.isFastClick window noted in Exercises, so
        // the tap is not dropped as too fast.
        Exercises.sleep(600);
        click(training, R.id.tv_start);
        // A null next activity shows that start opened nothing.
        assertEquals(null, AppTestSupport.nextStarted(training));
        open(TrainingManualActivity.class, new Intent().putExtra("INTENT_DATA", ""));
        Activity music = open(ChooseMusicActivity.class, new Intent());
        // The music list is expected to hold six entries even with an empty server.
        assertEquals(6, ((RecyclerView) music.findViewById(R.id.rv_music)).getAdapter().getItemCount());

        // StepMusicService is created, bound through its MusicController, asked to play at 120 and
        // destroyed; the test passes if none of this throws.
        ServiceController<StepMusicService> beat = Robolectric.buildService(StepMusicService.class).create();
        ((StepMusicService.MusicController) beat.get().onBind(new Intent())).play(120);
        beat.destroy();
        // ListMusicService is only bound, never played, before being destroyed.
        ServiceController<ListMusicService> list = Robolectric.buildService(ListMusicService.class).create();
        list.get().onBind(new Intent());
        list.destroy();
    }
}
