/*
 * Checks the points screen and the server's points ledger. Set-up adds a daily task worth 5 with a
 * cap of 5, and a task worth 10 per item with a total cap of 20; profile edits earn that second
 * task's points. The tests drive real screens: they edit the profile through the editor, sign in
 * through the card dialog and draw a card. They compare the screen texts with the balance and
 * ledger the stub server keeps. Another test holds the server back so the screen can be closed
 * while share pictures are still loading, then checks that no more loads follow.
 */
package com.ralvetec.cymjoe.klez.mine;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.admin;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.follow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.openMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.reshowMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.row;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.tapRow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.ui.activity.EditActivity;
import com.ralvetec.cymjoe.klez.ui.activity.IntegralActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PersonalDataActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;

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

import java.time.DayOfWeek;
import java.util.concurrent.TimeUnit;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Mine;
import stubserver.Store;
import stubserver.StubServer;

/**
 * J48: the points screen shows the tasks and their state, today's sign-in and the points earned,
 * all from what the user did; the server's ledger lists each earning.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        user = login(server, "13900000048");
        // Type 0 tasks land in the first group of the points screen and type 1 tasks in the
        // second, as the group assertions below rely on.
        admin(server, "/admin/mine/task", "{\"id\":3,\"type\":0,\"title\":\"测量晨脉\",\"scoreNum\":5,\"totalScore\":5}");
        admin(server, "/admin/mine/task", "{\"id\":14,\"type\":1,\"title\":\"完善个人资料\",\"scoreNum\":10,\"totalScore\":20}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The outer list holds one row per group, and each group row carries its own inner list of
     * tasks, so a task text takes two row lookups.
     */
    private static String taskText(RecyclerView groups, int group, int task, int id) {
        RecyclerView tasks = row(groups, group).findViewById(R.id.rv);
        return ((TextView) row(tasks, task).findViewById(id)).getText().toString();
    }

    /** Edits the name on the profile screen. */
    private static void rename(PersonalDataActivity data, String name) {
        // Row 1 of the profile list is the name; tapping it starts the editor for a result.
        tapRow(data.findViewById(R.id.rv_mine), 1);
        // The request is peeked before follow builds the editor, so the same intent can be handed
        // back with the result.
        Intent request = shadowOf(data).peekNextStartedActivityForResult().intent;
        EditActivity edit = follow(data, EditActivity.class);
        ((EditText) edit.findViewById(R.id.et)).setText(name);
        // Clicking tv_delete makes the editor set its result; receiveResult then delivers that
        // code and intent to the profile screen as its activity result.
        click(edit, R.id.tv_delete);
        shadowOf(data).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void tasksSignInAndEarnedPointsAreShown() {
        MainNewActivity main = openMineTab();
        click(main, R.id.img_user_icon);
        PersonalDataActivity data = follow(main, PersonalDataActivity.class);
        rename(data, "积分达人");
        // The first name edit earns one item's 10 points from the profile task.
        waitFor(() -> server.mine.balance(user.id) == 10);

        reshowMineTab(main, "积分达人");
        assertEquals("10", text(main, R.id.tv_jf));
        click(main, R.id.ll_integral);
        IntegralActivity points = follow(main, IntegralActivity.class);
        // The balance and its text with the unit both come from the server, so both read 10 before
        // any sign-in.
        waitFor(() -> text(points, R.id.tv_price).equals("10"));
        assertEquals("10分", text(points, R.id.tv_jifen));

        RecyclerView groups = points.findViewById(R.id.rv);
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("日常任务", ((TextView) row(groups, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("测量晨脉", taskText(groups, 0, 0, R.id.tv_title));
        // The daily task is untouched: 0 earned of a daily cap of 5, and its button still offers
        // to do it.
        assertEquals("已获0分，每日上限5分", taskText(groups, 0, 0, R.id.tv_msg));
        assertEquals("去完成", taskText(groups, 0, 0, R.id.tv_wc));
        // The profile task shows the 10 from the rename against its total cap of 20.
        assertEquals("已获10分，总上限20分", taskText(groups, 1, 0, R.id.tv_msg));

        // today's sign-in, then the card it draws
        waitFor(() -> text(points, R.id.tv_sign_day).startsWith("已连续签到"));
        assertEquals("签到", text(points, R.id.tv_sign));
        click(points, R.id.tv_sign);
        // The sign click opens the card dialog; clicking the dialog's image performs the sign-in.
        RoCardDialog dialog = (RoCardDialog) ShadowDialog.getLatestDialog();
        dialog.img_sign.performClick();
        waitFor(() -> text(points, R.id.tv_sign).equals("今日已签到"));
        // The sign-in reward depends on the weekday: 20 on a Sunday and 5 otherwise, so on a
        // Monday the screen shows +5 and the balance becomes 15.
        int day = LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY ? 20 : 5;
        assertEquals("+" + day, text(points, R.id.tv_integral));
        assertEquals(10 + day, server.mine.balance(user.id));

        // Advancing the main looper by 600 ms lets the dialog's delayed steps run before the
        // success panel with its cards is expected.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> dialog.rl_sign_success.getVisibility() == View.VISIBLE);
        // Drawing the first card adds 2, so a weekday run ends at 10 + 5 + 2 = 17.
        tapRow(dialog.rv, 0);
        waitFor(() -> text(points, R.id.tv_price).equals(String.valueOf(10 + day + 2)));
        assertEquals((10 + day + 2) + "分", text(points, R.id.tv_jifen));

        // the ledger: what earned the points
        List<String> reasons = new ArrayList<>();
        for (Mine.Points p : server.mine.ledger) {
            reasons.add(p.reason + " " + p.amount);
        }
        // The ledger keeps earnings in the order they happened: the profile item, the sign-in,
        // then the card draw.
        assertEquals(Arrays.asList("task:14 10", "sign " + day, "lottery 2"), reasons);
    }

    /** Each profile item earns its points once, and the task stops at its cap. */
    @Test
    public void profilePointsComeOncePerItemUpToTheCap() {
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        rename(data, "一");
        // The first item brings a toast; the toast log is then reset, so any second toast would
        // show up as non-null below.
        waitFor(() -> "积分+10".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        rename(data, "二");
        // Waiting for the stored name shows that the second rename has gone through before the
        // missing toast and unchanged balance are taken as proof.
        waitFor(() -> "二".equals(PreferenceUtil.getUserEntity().getName()));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Renaming again counts as the same item, so the balance stays at 10.
        assertEquals(10, server.mine.balance(user.id));

        click(data, R.id.ll_sign);
        Intent request = shadowOf(data).peekNextStartedActivityForResult().intent;
        EditActivity edit = follow(data, EditActivity.class);
        ((EditText) edit.findViewById(R.id.et)).setText("签名");
        click(edit, R.id.tv_delete);
        shadowOf(data).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The signature is a second item and earns another 10, which reaches the task's cap of 20.
        waitFor(() -> server.mine.balance(user.id) == 20);

        // the task is complete: a third item gives nothing
        tapRow(data.findViewById(R.id.rv_mine), 2);
        // Row 2 opens the sex sheet; the pick is saved, but the capped task adds nothing.
        MineScreens.tapInDialog("男");
        waitFor(() -> "男".equals(user.gender));
        assertEquals(20, server.mine.balance(user.id));
    }

    /** Left while its share pictures load one by one: the closed screen starts no further load. */
    @Test
    public void leftWhileSharePicturesLoadTheClosedScreenStartsNoFurtherLoad() {
        admin(server, "/admin/home/shareimg", "{\"bgColor\":\"#5b8c5a\"}");
        admin(server, "/admin/home/shareimg", "{\"bgColor\":\"#8c5a5b\"}");
        // The bitmap list is static and shared, so it is emptied to count only this test's loads.
        BitmapList.list.clear();
        ActivityController<IntegralActivity> points;
        synchronized (server.home) {
            // the server's pictures wait until the screen is up, so the first one arrives below
            points = Robolectric.buildActivity(IntegralActivity.class).setup();
        }
        // Main-looper tasks run one at a time under a ten-second limit, so the loop stops right
        // after the first picture arrives and before a second load can begin.
        long end = System.currentTimeMillis() + 10_000;
        while (BitmapList.list.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, BitmapList.list.size());
        // The screen is closed while the second picture is still pending; two seconds of idling
        // then give any queued load time to add to the list.
        points.pause().stop().destroy();
        for (long stop = System.currentTimeMillis() + 2000; System.currentTimeMillis() < stop; ) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, BitmapList.list.size());
    }

    /** After today's sign-in the screen opens signed and the sign button does nothing more. */
    @Test
    public void signedTodayCannotSignAgain() {
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // The test waits for both the button text and the streak text, so the sign state has come
        // from the server before the click.
        waitFor(() -> text(points, R.id.tv_sign).equals("签到") && text(points, R.id.tv_sign_day).length() > 0);
        click(points, R.id.tv_sign);
        ((RoCardDialog) ShadowDialog.getLatestDialog()).img_sign.performClick();
        // The server's sign records must show exactly one sign-in for the user.
        waitFor(() -> server.home.signs(user.id).size() == 1);

        IntegralActivity again = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv_sign).equals("今日已签到"));
        // A fresh screen reads the signed state from the server and makes the button not
        // clickable.
        assertFalse(again.findViewById(R.id.tv_sign).isClickable());
    }
}
