/*
 * Checks the daily sign-in dialog that MainNewActivity shows after login. Signing marks today's
 * day widget with the success image, and the server credits the points the widget shows. A second
 * sign the same day is refused. Each test starts a fresh stub server whose version equals the
 * app's, then signToday does the shared login and sign. One test then draws an entry worth 2
 * points, which can be taken only once. The other draws the blessing card, which opens
 * FuCardActivity with the server's blessing and adds no points.
 */
package com.ralvetec.cymjoe.klez.home;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.home.HomeFixture.admin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.ui.activity.FuCardActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J12: the daily sign-in dialog of MainNewActivity, its lottery and its blessing card.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** the week row's day widgets, Monday first (the layout has no sign5) */
    private static final int[] DAYS = {R.id.sign1, R.id.sign2, R.id.sign3, R.id.sign4, R.id.sign6, R.id.sign7, R.id.sign8};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // the server's version is the app's own: no update to offer, the sign-in dialog shows
        admin(server, "/admin/home/version", "{\"version\":\"" + ToolsUtil.GetVersion(RuntimeEnvironment.getApplication())
                + "\",\"status\":1}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RoCardDialog signDialog() {
        // Answers the first RoCardDialog still showing, or null, so waitFor can poll it before the
        // dialog appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RoCardDialog && d.isShowing()) {
                return (RoCardDialog) d;
            }
        }
        return null;
    }

    /** Runs the main looper with the clock moving, until the condition holds. */
    private static void waitTimed(java.util.function.BooleanSupplier condition) {
        // Each poll idles the main looper for 100 ms of clock time, so work posted with a delay
        // comes due between checks.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Logs in, opens the main screen, signs today and answers the dialog with today's day widget. */
    private void signToday(Store.User[] user) {
        // The one-element array carries the logged-in user back to the calling test, as the method
        // itself returns nothing.
        user[0] = HomeFixture.login(server, "13800000020");
        HomeFixture.openMain();
        waitFor(() -> signDialog() != null);
        RoCardDialog dialog = signDialog();
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so subtracting 1
        // indexes DAYS. On a Thursday 4 - 1 = 3 picks sign4; on a Friday 5 - 1 = 4 picks sign6, as
        // the layout skips sign5.
        View today = dialog.mRootView.findViewById(DAYS[LocalDate.now().getDayOfWeek().getValue() - 1]);
        ImageView mark = today.findViewById(R.id.img_jf_sign);
        // The mark must not already show success, so the later assert proves the click changed it.
        assertNotEquals(R.mipmap.img_qiandao_success, shadowOf(mark.getDrawable()).getCreatedFromResId());

        dialog.img_sign.performClick();
        waitTimed(() -> dialog.rl_sign_success.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.img_qiandao_success, shadowOf(mark.getDrawable()).getCreatedFromResId());
        String dayScore = ((TextView) today.findViewById(R.id.tv_jf_sign)).getText().toString();
        // The widget's "+N" must equal the user's whole total on the server, which holds because
        // this fresh user's only points come from the sign.
        assertEquals(dayScore, "+" + server.home.points(user[0]));
        // a second sign the same day is refused
        ResponseEntity<String> again = HomeApi.getInstance().getService().sign().blockingFirst();
        assertEquals(0, again.getCode());
        assertEquals("今天已经签到过了", again.getMsg());
        assertEquals(dayScore, "+" + server.home.points(user[0]));
    }

    @Test
    public void signingMarksTodayAndTheLotteryAddsItsPoints() {
        Store.User[] user = new Store.User[1];
        signToday(user);
        int signed = server.home.points(user[0]);
        RoCardDialog dialog = signDialog();
        // The fourth draw entry is worth 2: tv_jf, the bottom text and the toast all name 2.
        dialog.rv.getChildAt(3).performClick();
        waitTimed(() -> "+2".equals(dialog.tv_jf.getText().toString()) && "积分+2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("恭喜您获得2积分", dialog.tv_bottom_jf.getText().toString());
        assertEquals(signed + 2, server.home.points(user[0]));
        // the draw is taken once
        assertEquals(0, HomeApi.getInstance().getService().addLottery(2).blockingFirst().getCode());
        assertEquals(signed + 2, server.home.points(user[0]));
    }

    @Test
    public void blessingCardOfTheDayOpensFuCard() throws Exception {
        // Share pictures and the day's blessing are seeded before signToday opens the main screen.
        admin(server, "/admin/home/shareimg", "{\"bgColor\":\"#5b8c5a\"}");
        admin(server, "/admin/home/shareimg", "{\"bgColor\":\"#8c5a5b\"}");
        admin(server, "/admin/home/blessing", "{\"weekday\":\"星期四\",\"lunarDate\":\"冬月十八\",\"today\":\"2026.12.17\","
                + "\"tiangandizhi\":\"丙午年\",\"yi\":\"出行.会友\",\"ji\":\"熬夜\",\"blessing\":{\"content\":\"日日是好日\","
                + "\"author\":\"云门\",\"align\":\"CENTER\"}}");
        Store.User[] user = new Store.User[1];
        signToday(user);
        int signed = server.home.points(user[0]);
        RoCardDialog dialog = signDialog();
        // The first draw entry is the blessing card rather than points.
        dialog.rv.getChildAt(0).performClick();
        // Idling a full second lets the click's work run before the next started activity is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FuCardActivity.class.getName(), card.getComponent().getClassName());
        // the card is the prize: no lottery points
        assertEquals(signed, server.home.points(user[0]));
        // Code 0 here shows the card used up the day's draw, so no points can be added after it.
        assertEquals(0, HomeApi.getInstance().getService().addLottery(2).blockingFirst().getCode());

        // FuCardActivity is built from the very intent the dialog started, so what it shows comes
        // from that intent and the server.
        FuCardActivity fu = Robolectric.buildActivity(FuCardActivity.class, card).setup().get();
        assertEquals("日日是好日", ((TextView) fu.findViewById(R.id.tv_msg)).getText().toString());
        // The author is shown after an em dash and a space.
        assertEquals("— 云门", ((TextView) fu.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("星期四", ((TextView) fu.findViewById(R.id.tv_day)).getText().toString());
        // The seeded yi text holds two entries joined by a dot and ji holds one, giving two good
        // tags and one bad.
        assertEquals(2, ((TagFlowLayout) fu.findViewById(R.id.tv_good_msg)).getChildCount());
        assertEquals(1, ((TagFlowLayout) fu.findViewById(R.id.tv_no_good_msg)).getChildCount());
    }
}
