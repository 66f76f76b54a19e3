/*
 * Drives the "my exercise" screen under Robolectric against a stub server that is started fresh
 * before each test and stopped after it, so every test sees only the data it seeds. The test
 * builds two top-level categories holding five classes and records trainings through the server's
 * API. It then opens the screen from the main activity and checks one tab per top-level category,
 * the order of each list, and that deleting from the list also deletes on the server. listed,
 * onServer and classes turn the UI list and the server's records into strings and lists, so each
 * check is a single equality.
 */
package com.ralvetec.cymjoe.klez.exercise;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.row;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.tapRow;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.MineExerciseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Exercise;
import stubserver.Store;
import stubserver.StubServer;

/**
 * J38: my exercise lists the classes the user trained, one tab per level-1 category, last trained
 * first; in delete mode one class, then two, are deleted on the server and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExerciseTest {

    /**
     * Set in setUp and stopped in tearDown. Helpers read server.exercise and server.store directly
     * to check what the server kept.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Exercises.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The class titles of a tab's list. */
    private static String listed(Fragment tab) {
        // Reads every adapter position through row. A position with no row view gives "?", so an
        // unbound row fails the equality instead of throwing. Every title is followed by ';', so
        // an empty list gives "" and two rows give "A;B;".
        RecyclerView rv = tab.getView().findViewById(R.id.rv);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            out.append(r == null ? "?" : ((TextView) r.findViewById(R.id.tv_title)).getText()).append(';');
        }
        return out.toString();
    }

    /**
     * The user's training records as class ids, in the order trainingsOf returns them. They are
     * strings so they compare directly with classes(...).
     */
    private List<String> onServer(long userId) {
        List<String> out = new ArrayList<>();
        for (Exercise.Training t : server.exercise.trainingsOf(userId)) {
            out.add(String.valueOf(t.classId));
        }
        return out;
    }

    /**
     * Builds the expected list in the same string form as onServer. The order of the arguments is
     * the order the assertion expects.
     */
    private static List<String> classes(long... ids) {
        List<String> out = new ArrayList<>();
        for (long id : ids) {
            out.add(String.valueOf(id));
        }
        return out;
    }

    @Test
    public void recordsByTypeDeleteOneThenSeveral() {
        // A category with parent 0 is top level. Each class category sits two levels below its
        // top-level one, and only the top-level names appear as tab titles.
        long strength = Exercises.category(server, "力量", 0);
        long dumbbell = Exercises.category(server, "哑铃", Exercises.category(server, "上肢", strength));
        long stretch = Exercises.category(server, "柔韧", 0);
        long cat = Exercises.category(server, "猫式", Exercises.category(server, "背部", stretch));
        long[] ids = new long[5];
        String[] names = {"推举", "弯举", "飞鸟", "划船", "猫式伸展"};
        for (int i = 0; i < 5; i++) {
            // Classes 0 to 3 go under the first branch and class 4 under the second, so the tabs
            // should hold four classes and one.
            ids[i] = Exercises.clazz(server, i < 4 ? dumbbell : cat, names[i], names[i], "http://127.0.0.1/v" + i + ".mp4")
                    .get("id").getAsLong();
        }
        Store.User me = AppTestSupport.login(server, "13800000038");
        // trained as the player records them (ten seconds in), one after another
        String token = server.store.login(me);
        // Trained in the order 0, 4, 1, 2, 3, with a pause after each. Putting the last trained
        // first, the first tab reads 3, 2, 1, 0, which is 划船;飞鸟;弯举;推举.
        for (int i : new int[]{0, 4, 1, 2, 3}) {
            Exercises.call(server, "/sport/my/training/add?claszId=" + ids[i], null, token);
            Exercises.sleep(5);
        }

        // from the mine tab's second button: a tab per type, last trained first
        FragmentActivity main = Exercises.main();
        main.findViewById(R.id.check_mine).performClick();
        // The second button in the mine tab's middle list. The intent it starts is fetched with
        // Exercises.started and then built into the activity.
        tapRow(main.findViewById(R.id.rv_middle), 1);
        MineExerciseActivity mine = Robolectric.buildActivity(MineExerciseActivity.class,
                Exercises.started(main, MineExerciseActivity.class)).setup().get();
        ViewPager vp = mine.findViewById(R.id.vp);
        // The pager's adapter is set once the categories load, so the test waits instead of
        // asserting at once.
        waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        assertEquals("力量", vp.getAdapter().getPageTitle(0).toString());
        assertEquals("柔韧", vp.getAdapter().getPageTitle(1).toString());
        List<Fragment> tabs = mine.getSupportFragmentManager().getFragments();
        // Both the fragment list and the rows fill in later, so the count and the two lists are
        // polled together.
        waitFor(() -> tabs.size() == 2 && listed(tabs.get(0)).equals("划船;飞鸟;弯举;推举;")
                && listed(tabs.get(1)).equals("猫式伸展;"));

        // delete mode: one class
        waitFor(() -> mine.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
        click(mine, R.id.tv_delete);
        // In delete mode tv_delete reads 完成 and the tab shows its rl_delete bar.
        assertEquals("完成", ((TextView) mine.findViewById(R.id.tv_delete)).getText().toString());
        View tab = tabs.get(0).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_delete).getVisibility());
        RecyclerView rv = tab.findViewById(R.id.rv);
        // Row 0 is 划船 (ids[3]). After it is deleted, the remaining records, last trained first,
        // are ids 2, 1, 4, 0.
        tapRow(rv, 0);
        tap(tab.findViewById(R.id.tv_deletes));
        waitFor(() -> onServer(me.id).size() == 4);
        assertEquals(classes(ids[2], ids[1], ids[4], ids[0]), onServer(me.id));
        assertEquals("飞鸟;弯举;推举;", listed(tabs.get(0)));

        // and two at once
        click(mine, R.id.tv_delete);
        // tv_delete is clicked twice before the next selection, so the selection below happens
        // with the tab in delete mode.
        click(mine, R.id.tv_delete);
        tapRow(rv, 0);
        // Rows 0 and 2 of 飞鸟;弯举;推举 are 飞鸟 and 推举. Only 弯举 (ids[1]) stays in the first tab, and
        // ids[4] stays in the other.
        tapRow(rv, 2);
        tap(tab.findViewById(R.id.tv_deletes));
        waitFor(() -> onServer(me.id).size() == 2);
        assertEquals("弯举;", listed(tabs.get(0)));
        assertEquals(classes(ids[1], ids[4]), onServer(me.id));

        // opened again: what the server keeps
        FragmentActivity again = Robolectric.buildActivity(MineExerciseActivity.class).setup().get();
        ViewPager vp2 = again.findViewById(R.id.vp);
        waitFor(() -> vp2.getAdapter() != null && vp2.getAdapter().getCount() == 2);
        List<Fragment> tabs2 = again.getSupportFragmentManager().getFragments();
        waitFor(() -> tabs2.size() == 2 && listed(tabs2.get(0)).equals("弯举;") && listed(tabs2.get(1)).equals("猫式伸展;"));
    }

    private static void tap(View v) {
        // Idling the main looper runs any work the click posted before the caller's next wait or
        // assertion.
        v.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
