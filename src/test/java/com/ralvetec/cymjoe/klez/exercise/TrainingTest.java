package com.ralvetec.cymjoe.klez.exercise;

import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.row;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.ClassPlayActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineExerciseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShareCardActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Exercise;
import stubserver.Store;
import stubserver.StubServer;

/**
 * J36: the sport screen (home's first button) shows the training categories of three levels from
 * the server and the classes of the chosen one; a class opens in the training screen, whose start
 * downloads its videos and plays them. Playing a class to its end records it with the seconds
 * played and the reasons ticked on its 反馈 sheet; leaving one early records the reason the user
 * gives. Both show in my exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Exercises.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        Exercises.forgetDownloads();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The class titles listed under the first level-3 category on the right. */
    private static String classes(RecyclerView right) {
        View third = row(right, 0);
        RecyclerView list = third.findViewById(R.id.rv);
        StringBuilder out = new StringBuilder(text(third, R.id.tv_title) + ":");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(text(row(list, i), R.id.tv_title)).append(';');
        }
        return out.toString();
    }

    @Test
    public void browseCategoriesTrainFinishAndAbortBothInMyExercise() {
        long strength = Exercises.category(server, "力量", 0);
        long arms = Exercises.category(server, "上肢", strength);
        long legs = Exercises.category(server, "下肢", strength);
        long stretch = Exercises.category(server, "柔韧", 0);
        long back = Exercises.category(server, "背部", stretch);
        Exercises.admin(server, "/admin/exercise/tip", Exercises.json("content", "运动前先热身", "author", "教练"));
        JsonObject press = Exercises.clazz(server, Exercises.category(server, "哑铃", arms), "哑铃推举",
                "推举", Exercises.file(server, "press.mp4", 2048));
        Exercises.clazz(server, Exercises.category(server, "深蹲", legs), "徒手深蹲",
                "深蹲", Exercises.file(server, "squat.mp4", 1024));
        JsonObject cat = Exercises.clazz(server, Exercises.category(server, "猫式", back), "猫式伸展",
                "猫式", Exercises.file(server, "cat.mp4", 3072));
        Store.User me = AppTestSupport.login(server, "13800000036");

        // home's first button: level 1 and 2 on the left; the first level-2 category's level 3
        // and classes on the right
        Activity main = Exercises.main();
        tapRow(main.findViewById(R.id.rv_btn), 0);
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, Exercises.started(main, SportActivity.class)).setup().get();
        RecyclerView left = sport.findViewById(R.id.rv);
        RecyclerView right = sport.findViewById(R.id.rv_msg);
        waitFor(() -> right.getAdapter().getItemCount() == 1 && row(right, 0) != null);
        assertEquals(2, left.getAdapter().getItemCount());
        assertEquals("力量", text(row(left, 0), R.id.tv_title));
        assertEquals("柔韧", text(row(left, 1), R.id.tv_title));
        RecyclerView seconds = row(left, 0).findViewById(R.id.rv);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        assertEquals("下肢", text(row(seconds, 1), R.id.tv_second));
        assertEquals("哑铃:哑铃推举;", classes(right));

        // another level-2 category, then another level-1 one
        row(seconds, 1).performClick();
        waitFor(() -> classes(right).equals("深蹲:徒手深蹲;"));
        tapRow(left, 1);
        waitFor(() -> classes(right).equals("猫式:猫式伸展;"));

        // a class played to its end: recorded once played ten seconds, then with the seconds of
        // its action beyond the first fifteen (the player ends a 60 s video at 99.8%: 59 s)
        tapRow(row(right, 0).findViewById(R.id.rv), 0);
        Intent open = nextStarted(sport);
        assertEquals(cat.get("id").getAsLong(), open.getLongExtra("INTENT_RECOMMEND_ID", 0));
        MintTrainingActivity catTraining = Robolectric.buildActivity(MintTrainingActivity.class, open).setup().get();
        ActivityController<ClassPlayActivity> player = Exercises.play(catTraining, "猫式伸展");
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        waitFor(() -> server.exercise.trainingsOf(me.id).size() == 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        waitFor(() -> player.get().findViewById(R.id.rl_stop).getVisibility() == View.VISIBLE);
        // the 反馈 sheet at the end: the ticked reason is kept, and the button reads 已反馈
        assertEquals("反馈", ((TextView) player.get().findViewById(R.id.tv_share)).getText().toString());
        AppTestSupport.click(player.get(), R.id.ll_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((CheckBox) row(sheet.findViewById(R.id.rv), 0).findViewById(R.id.check)).setChecked(true);
        sheet.findViewById(R.id.tv_post).performClick();
        waitFor(() -> "已反馈".equals(((TextView) player.get().findViewById(R.id.tv_share)).getText().toString()));
        assertEquals("[\"非常专业\"]", server.exercise.trainingsOf(me.id).get(0).feedback.get(0));
        AppTestSupport.click(player.get(), R.id.tv_exit);
        assertTrue(player.get().isFinishing());
        assertEquals(ShareCardActivity.class.getName(), nextStarted(player.get()).getComponent().getClassName());
        player.pause().stop().destroy();
        Exercise.Training catDone = server.exercise.trainingsOf(me.id).get(0);
        waitFor(() -> catDone.seconds == 59 - 15);
        assertEquals(cat.get("id").getAsLong(), catDone.classId);

        // a class left after fifteen seconds: the app asks why and sends the reason
        Exercises.sleep(600);
        tapRow(left, 0);
        waitFor(() -> classes(right).equals("哑铃:哑铃推举;"));
        tapRow(row(right, 0).findViewById(R.id.rv), 0);
        MintTrainingActivity pressTraining = Robolectric.buildActivity(MintTrainingActivity.class, nextStarted(sport)).setup().get();
        ActivityController<ClassPlayActivity> player2 = Exercises.play(pressTraining, "哑铃推举");
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        waitFor(() -> server.exercise.trainingsOf(me.id).size() == 2);
        player2.get().onBackPressed();
        player2.pause().stop().destroy();
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        why.findViewById(R.id.tv_tired).performClick();
        Exercise.Training pressLeft = server.exercise.trainingsOf(me.id).get(0);
        assertEquals(press.get("id").getAsLong(), pressLeft.classId);
        waitFor(() -> pressLeft.aborts.size() == 1);
        assertEquals("太累了", pressLeft.aborts.get(0));
        assertEquals(0, pressLeft.seconds);

        // my exercise (the mine tab's second button): both classes, each under its level-1 category
        main.findViewById(R.id.check_mine).performClick();
        tapRow(main.findViewById(R.id.rv_middle), 1);
        MineExerciseActivity mine = Robolectric.buildActivity(MineExerciseActivity.class,
                Exercises.started(main, MineExerciseActivity.class)).setup().get();
        androidx.viewpager.widget.ViewPager vp = mine.findViewById(R.id.vp);
        waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        assertEquals("力量", vp.getAdapter().getPageTitle(0).toString());
        assertEquals("柔韧", vp.getAdapter().getPageTitle(1).toString());
        List<androidx.fragment.app.Fragment> tabs = mine.getSupportFragmentManager().getFragments();
        waitFor(() -> tabs.size() == 2 && listed(tabs.get(0)).equals("哑铃推举;") && listed(tabs.get(1)).equals("猫式伸展;"));
    }

    /**
     * A class ending with a linking clip (isJoin): "next" on its last video says there is no more,
     * and "previous" then goes back to the video before that one.
     */
    @Test
    public void previousAfterNextIntoATrailingLinkingClip() {
        long dumbbell = Exercises.category(server, "哑铃", Exercises.category(server, "上肢",
                Exercises.category(server, "力量", 0)));
        JsonArray media = new JsonArray();
        media.add(Exercises.json("title", "推举", "url", Exercises.file(server, "press2.mp4", 2048), "seconds", 60));
        media.add(Exercises.json("title", "飞鸟", "url", Exercises.file(server, "fly.mp4", 2048), "seconds", 60));
        media.add(Exercises.json("title", "衔接", "url", Exercises.file(server, "join.mp4", 1024), "seconds", 60,
                "isJoin", true));
        Exercises.admin(server, "/admin/exercise/class", Exercises.json("categoryId", dumbbell, "claszName", "哑铃组合",
                "claszDescription", "哑铃组合，跟着做", "media", media));
        AppTestSupport.login(server, "13800000037");

        Activity main = Exercises.main();
        tapRow(main.findViewById(R.id.rv_btn), 0);
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, Exercises.started(main, SportActivity.class)).setup().get();
        RecyclerView right = sport.findViewById(R.id.rv_msg);
        waitFor(() -> right.getAdapter().getItemCount() == 1 && row(right, 0) != null);
        tapRow(row(right, 0).findViewById(R.id.rv), 0);
        MintTrainingActivity training = Robolectric.buildActivity(MintTrainingActivity.class, nextStarted(sport)).setup().get();
        ActivityController<ClassPlayActivity> player = Exercises.play(training, "哑铃组合");
        TextView title = player.get().findViewById(R.id.tv_msg);
        assertEquals("推举", title.getText().toString());
        AppTestSupport.click(player.get(), R.id.img_right);
        assertEquals("飞鸟", title.getText().toString());
        AppTestSupport.click(player.get(), R.id.img_right);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(player.get(), R.id.img_left);
        assertEquals("推举", title.getText().toString());
        player.pause().stop().destroy();
    }

    /** The class titles a my-exercise tab lists. */
    static String listed(androidx.fragment.app.Fragment tab) {
        RecyclerView rv = tab.getView().findViewById(R.id.rv);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            out.append(r == null ? "?" : text(r, R.id.tv_title)).append(';');
        }
        return out.toString();
    }
}
