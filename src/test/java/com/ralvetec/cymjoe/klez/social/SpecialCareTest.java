package com.ralvetec.cymjoe.klez.social;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.laidOut;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.open;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.rows;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.tap;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AddCareActivity;
import com.ralvetec.cymjoe.klez.ui.activity.EditMsgActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SpecialConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VerificationApplyActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.specialConcern.CareMeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.specialConcern.ICareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J43: special care. One user applies to care for another; that user sees the application with
 * its red points, approves it, and both lists (who I care for, who cares for me) follow; a note sent
 * from the row's button marks the button done.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCareTest {

    /**
     * A new server per test, so applications, cares and red-point counters start at zero.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets more than the app's double-tap interval pass. */
    static void pause() {
        // Runs the main looper while moving its clock 600 ms forward, past the interval the app
        // treats as a double tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void j43_applyApproveAndBothListsFollow() {
        Store.User ming = SocialFixture.user(server, "13900000001", "阿明");
        Store.User me = SocialFixture.login(server, "13800000043");
        server.circle.follow(me.id, ming.id);

        // I care for nobody yet: 添加特别关心 lists the users I follow
        MainNewActivity main = SocialFixture.openMain();
        main.findViewById(R.id.check_mine).performClick();
        // Entry 0 of the mine tab's grid opens the special-care screen.
        rows(main.findViewById(R.id.rv_btn_mine), 4).get(0).performClick();
        SpecialConcernActivity care = open(main, SpecialConcernActivity.class);
        ICareFragment iCare = fragment(care, ICareFragment.class, 0);
        waitFor(() -> iCare.getView().findViewById(R.id.tv_care).getVisibility() == View.VISIBLE);
        // The add_care tap comes right after the grid tap, so the clock is moved on first.
        pause();
        iCare.getView().findViewById(R.id.add_care).performClick();
        AddCareActivity add = open(care, AddCareActivity.class);
        assertEquals("我的关注", text(add.getWindow().getDecorView(), R.id.tv_gz));
        List<View> followed = rows(add.findViewById(R.id.rv), 1);
        assertEquals("阿明", text(followed.get(0), R.id.tv_name));
        assertEquals("特别关心", text(followed.get(0), R.id.tv_collection));

        // the application with its words
        tap(followed.get(0), R.id.ll_collection);
        VerificationApplyActivity apply = open(add, VerificationApplyActivity.class);
        assertEquals("验证申请", text(apply.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) apply.findViewById(R.id.et)).setText("我想特别关心你");
        // The tap on tv_delete submits the application; the activity finishes and shows the 申请成功
        // toast.
        apply.findViewById(R.id.tv_delete).performClick();
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // 阿明 logs in: the mine tab's red point, then the application under 关心我的 with its dot
        AppTestSupport.login(server, ming.phoneNumber);
        MainNewActivity his = SocialFixture.openMain();
        his.findViewById(R.id.check_mine).performClick();
        RecyclerView top = his.findViewById(R.id.rv_btn_mine);
        waitFor(() -> rows(top, 4).get(0).findViewById(R.id.rl_point).getVisibility() == View.VISIBLE);
        // The red point on the special-care entry counts one pending application.
        assertEquals("1", text(rows(top, 4).get(0), R.id.tv_point));
        rows(top, 4).get(0).performClick();
        SpecialConcernActivity hisCare = open(his, SpecialConcernActivity.class);
        waitFor(() -> hisCare.findViewById(R.id.img_red_point2).getVisibility() == View.VISIBLE);
        // Opening the screen resets index 0 of the server's red-point counters for 阿明.
        waitFor(() -> server.social.redPoints(ming.id)[0] == 0);
        ((ViewPager) hisCare.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> hisCare.findViewById(R.id.img_red_point2).getVisibility() == View.GONE);
        CareMeFragment careMe = fragment(hisCare, CareMeFragment.class, 0);
        List<View> applications = rows(careMe.getView().findViewById(R.id.rv_apply), 1);
        assertEquals(me.nickName, text(applications.get(0), R.id.tv_username));
        assertEquals("我想特别关心你", text(applications.get(0), R.id.tv_msg));

        // seen: the mine tab shows its red point no more
        assertEquals(0, server.social.redPoints(ming.id)[2]);
        // Leaving the mine tab and coming back reloads it; pause keeps the second tap from being
        // taken as a double tap.
        his.findViewById(R.id.check_home).performClick();
        pause();
        his.findViewById(R.id.check_mine).performClick();
        // laidOut rather than rows, because the entry count stays at four and only the point
        // changes.
        waitFor(() -> laidOut(top).get(0).findViewById(R.id.rl_point).getVisibility() == View.GONE);

        // he approves: the application goes and I am among those who care for him
        tap(applications.get(0), R.id.tv_agree);
        // Approval moves me from the application list into the carers list, with the ID line built
        // from my stringId.
        List<View> carers = rows(careMe.getView().findViewById(R.id.rv), 1);
        assertEquals(me.nickName, text(carers.get(0), R.id.tv_title));
        assertEquals("康乐ID：" + me.stringId, text(carers.get(0), R.id.tv_msg));
        waitFor(() -> careMe.getView().findViewById(R.id.ll_care_me_apply).getVisibility() == View.GONE);
        // cares(a, b) reads as a cares for b; approval makes the relation one-way, from me to 阿明
        // only.
        assertTrue(server.social.cares(me.id, ming.id));
        assertFalse(server.social.cares(ming.id, me.id));

        // back as me: 阿明 is the one I care for, with no morning pulse today to see
        AppTestSupport.login(server, me.phoneNumber);
        MainNewActivity mine = SocialFixture.openMain();
        mine.findViewById(R.id.check_mine).performClick();
        RecyclerView myTop = mine.findViewById(R.id.rv_btn_mine);
        waitFor(() -> "1".equals(text(rows(myTop, 4).get(0), R.id.tv_num)));
        rows(myTop, 4).get(0).performClick();
        SpecialConcernActivity myCare = open(mine, SpecialConcernActivity.class);
        List<View> cared = rows(fragment(myCare, ICareFragment.class, 0).getView().findViewById(R.id.rv), 1);
        assertEquals("阿明", text(cared.get(0), R.id.tv_username));
        // No morning pulse is stored for 阿明 today, so the row offers 提醒他.
        assertEquals("今日还没有测量晨脉", text(cared.get(0), R.id.tv_msg));
        assertEquals("提醒他", text(cared.get(0), R.id.tv_btn));

        // I remind him with a note: it is sent with no error, and the row's button says it is done
        int toasts = ShadowToast.shownToastCount();
        // Resets the fast-click guard so the tv_btn tap counts even though it comes soon after the
        // last guarded tap.
        SocialFixture.freshTap();
        tap(cared.get(0), R.id.tv_btn);
        EditMsgActivity note = open(myCare, EditMsgActivity.class);
        ((EditText) note.findViewById(R.id.et_edit)).setText("记得测晨脉");
        // tv_release sends the note; the editor finishes once the server answers.
        AppTestSupport.click(note, R.id.tv_release);
        waitFor(note::isFinishing);
        RecyclerView myRows = fragment(myCare, ICareFragment.class, 0).getView().findViewById(R.id.rv);
        // The row is read again through laidOut until its button turns to 已提醒.
        waitFor(() -> "已提醒".equals(text(laidOut(myRows).get(0), R.id.tv_btn)));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void applicationStaysInSightWhileNobodyCaresForTheUser() throws Exception {
        // The phone differs from the first test's 阿明, though a new server is used either way.
        Store.User ming = SocialFixture.user(server, "13900000002", "阿明");
        Store.User me = SocialFixture.login(server, "13800000044");
        // 阿明 applies through the HTTP path before the app starts, so the application already
        // exists when my screen loads.
        SocialFixture.call(server, ming, "/user/user/special/care/apply",
                "{\"specialCareId\":" + me.id + ",\"content\":\"我想特别关心你\"}");
        // nobody cares for me yet; that empty list answers after the application has arrived
        CountDownLatch applicationShown = new CountDownLatch(1);
        // The handler that route hands back is kept and called by the wrapper below, so the answer
        // stays the same and only its timing changes.
        StubServer.Handler careMe = server.route("/user/user/subscriber/care/me", null);
        server.route("/user/user/subscriber/care/me", req -> {
            // Blocks the server thread until the application row is seen; the await's result is
            // ignored, so after 10 seconds it answers anyway.
            applicationShown.await(10, TimeUnit.SECONDS);
            return careMe.handle(req);
        });

        MainNewActivity main = SocialFixture.openMain();
        main.findViewById(R.id.check_mine).performClick();
        rows(main.findViewById(R.id.rv_btn_mine), 4).get(0).performClick();
        SpecialConcernActivity care = open(main, SpecialConcernActivity.class);
        ((ViewPager) care.findViewById(R.id.viewPager)).setCurrentItem(1);
        CareMeFragment careMeTab = fragment(care, CareMeFragment.class, 0);
        View view = careMeTab.getView();
        // The application row appears while the cares-for-me answer is still held back.
        assertEquals(ming.nickName, text(rows(view.findViewById(R.id.rv_apply), 1).get(0), R.id.tv_username));
        // Releasing the latch lets the empty cares-for-me answer arrive after the application.
        applicationShown.countDown();
        // The late empty answer shows the empty view and tv_care, but must not hide the
        // application area.
        waitFor(() -> view.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_care).getVisibility());
        // the application can still be answered
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_care_me_apply).getVisibility());
    }
}
