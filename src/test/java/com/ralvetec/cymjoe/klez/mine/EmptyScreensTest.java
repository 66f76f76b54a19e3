/*
 * Opens the screens of the mine area one after another against a freshly started stub server, with
 * one user logged in and no data added. Each screen is checked for its empty state: zero points,
 * lists with no rows or a single row, an empty city picker, no order placed, no feedback reasons
 * and a toast saying there is no version. Screens reached by a click from the mine tab are picked
 * up with MineScreens.follow, and the rest are built directly by open().
 */
package com.ralvetec.cymjoe.klez.mine;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.follow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.openMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AboutUsActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BecomeMemberActivity;
import com.ralvetec.cymjoe.klez.ui.activity.CashWithdrawalActivity;
import com.ralvetec.cymjoe.klez.ui.activity.FeedbackActivity;
import com.ralvetec.cymjoe.klez.ui.activity.IntegralActivity;
import com.ralvetec.cymjoe.klez.ui.activity.IntegralHistoryActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineBonusActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineHeadImgActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PersonalDataActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WithdrawalsRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Every screen of the mine area opens on a server with nothing set up (no areas, boxes, tasks,
 * plans, reasons or versions) and shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The login is done once before the test, so every screen opens as this user.
        login(server, "13900000049");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so the checks see its first
     * loads already requested.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void screensOpenEmpty() {
        MainNewActivity main = openMineTab();
        // With no point records, the mine tab's point count shows 0.
        assertEquals("0", text(main, R.id.tv_jf));

        // bonus: the mine tab's "my rewards" (its screens show no data in the first commit)
        click(main, R.id.ll_mine_money);
        // follow picks up the activity the click started. Not finishing means it opened with no
        // data and did not close itself.
        assertFalse(follow(main, MineBonusActivity.class).isFinishing());
        assertFalse(open(CashWithdrawalActivity.class).isFinishing());
        assertFalse(open(WithdrawalsRecordActivity.class).isFinishing());
        assertFalse(open(IntegralHistoryActivity.class).isFinishing());

        PersonalDataActivity data = open(PersonalDataActivity.class);
        // The personal-data list always has five rows, with or without data, and row 4 is the city
        // row.
        assertEquals(5, ((RecyclerView) data.findViewById(R.id.rv_mine)).getAdapter().getItemCount());
        // no areas: the city row opens an empty picker
        MineScreens.tapRow(data.findViewById(R.id.rv_mine), 4);
        MineScreens.waitForDialog("城市选择");

        MineHeadImgActivity head = open(MineHeadImgActivity.class);
        RecyclerView boxes = head.findViewById(R.id.rv);
        // With no boxes set up, the list settles on exactly one entry.
        waitFor(() -> boxes.getAdapter().getItemCount() == 1);

        IntegralActivity points = open(IntegralActivity.class);
        RecyclerView tasks = points.findViewById(R.id.rv);
        // The points screen shows one task row, with a price text of 0. The nested list inside
        // that row is then expected to be empty.
        waitFor(() -> tasks.getAdapter().getItemCount() == 1 && text(points, R.id.tv_price).equals("0"));
        assertEquals(0, ((RecyclerView) MineScreens.row(tasks, 0).findViewById(R.id.rv)).getAdapter().getItemCount());

        // no plans: paying has nothing to pay for
        BecomeMemberActivity member = open(BecomeMemberActivity.class);
        // About 300 ms of wall-clock time must pass, with waitFor running the looper, before pay
        // is tapped.
        long opened = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - opened > 300);
        click(member, R.id.tv_pay);
        // No plans exist, so tapping pay must leave the stub's orders empty.
        assertTrue(server.mine.orders.isEmpty());

        Intent feed = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("INTENT_TYPE", "FEED_TYPE_APP");
        // Feedback needs the INTENT_TYPE extra, so it is built here with its own intent and not
        // through open().
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, feed).setup().get();
        assertEquals(0, ((RecyclerView) feedback.findViewById(R.id.rv)).getAdapter().getItemCount());

        // no version published: the check says so
        open(AboutUsActivity.class);
        // With no version published, the about screen's check ends in this toast.
        waitFor(() -> "暂无版本信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
