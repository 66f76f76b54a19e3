/*
 * Checks what the mine tab shows from state that is put straight into the stub server or sent
 * through its API before the main screen is built. The tests then poll the tab's views until the
 * loaded values appear, and read the rest once one known value is in place. Each test starts its
 * own server and stops it afterwards.
 */
package com.ralvetec.cymjoe.klez.mine;

import static com.ralvetec.cymjoe.klez.AppTestSupport.addUser;
import static com.ralvetec.cymjoe.klez.AppTestSupport.call;
import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.openMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.row;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.BMIActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubserver.Store;
import stubserver.StubServer;

/** The mine tab's counters (follows, fans, posts) are counted from what the users did. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the number shown in one counter row; row lays the list out first if that row has no
     * view yet.
     */
    private static String count(RecyclerView counters, int position) {
        return ((TextView) row(counters, position).findViewById(R.id.tv_num)).getText().toString();
    }

    @Test
    public void countersComeFromFollowsAndPosts() {
        Store.User me = login(server, "13900000010");
        Store.User a = server.store.userOfToken(addUser(server, "13900000011", "甲"));
        Store.User b = server.store.userOfToken(addUser(server, "13900000012", "乙"));
        // These three follow edges and one post give distinct counts: the user follows one, is
        // followed by two and has one post.
        server.circle.follow(me.id, a.id);
        server.circle.follow(a.id, me.id);
        server.circle.follow(b.id, me.id);
        server.circle.addSquarePost(me.id, "晨跑", "五公里", Collections.emptyList());

        MainNewActivity main = openMineTab();
        RecyclerView counters = main.findViewById(R.id.rv_btn_mine);
        // Only the follower count can be 2, so waiting for it marks the counters as loaded before
        // the other three are read; nothing set up here counts toward position 0.
        waitFor(() -> count(counters, 2).equals("2"));
        assertEquals("0", count(counters, 0));
        assertEquals("1", count(counters, 1));
        assertEquals("1", count(counters, 3));
    }

    @Test
    public void bmiWithTheHeightChangedToZeroShowsThePlaceholder() throws Exception {
        Store.User me = login(server, "13900000013");
        // The weight is sent as 65000 and the tab shows 22.49, which matches 65 / (1.70 × 1.70) ≈
        // 22.49.
        call(server, server.store.login(me), "/user/user/health/bmi/update", "{\"bodyHeight\":170,\"bodyWeight\":65000}");

        MainNewActivity main = openMineTab();
        waitFor(() -> text(main, R.id.tv_bmi_num).equals("22.49"));
        // the BMI screen from the mine tab: the height typed as 0, then back
        click(main, R.id.rl_bmi);
        // The intent the tap started is taken from the main screen, so the BMI screen is built the
        // way the app asked for it.
        ActivityController<BMIActivity> bmi = Robolectric.buildActivity(BMIActivity.class, nextStarted(main)).setup();
        ((EditText) bmi.get().findViewById(R.id.et_cm)).setText("0");
        // A height of 0 would divide by zero in the formula, so the tab must show the placeholder
        // instead; it is checked with no wait, so the tab updates as the BMI screen is torn down.
        bmi.pause().stop().destroy();
        assertEquals("--", text(main, R.id.tv_bmi_num));
    }
}
