/*
 * Runs the phone, WeChat and QQ account flows against a stub server made fresh for each test. Most
 * tests log in through AppTestSupport.login, open the binding screen from settings, and then check
 * two things: the app's screens and toasts, and the server store's user records. Because the store
 * lives in the same JVM, its objects change as soon as the app's requests land. WeChat's answer is
 * delivered while the calling activity is stopped, and then restart and resume let the app act on
 * it as it would when coming back from WeChat.
 */
package com.ralvetec.cymjoe.klez.account;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.loggedIn;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.account.Steps.assertOnMain;
import static com.ralvetec.cymjoe.klez.account.Steps.next;
import static com.ralvetec.cymjoe.klez.account.Steps.type;
import static com.ralvetec.cymjoe.klez.account.Steps.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.BindActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BindPhoneActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BindPhoneErrorActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BindWxErrorActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.LoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SettingActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.tencent.connect.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J7's phone part (bind or change the phone) and J8 (WeChat and QQ login, WeChat bind and unbind).
 * WeChat is not installed under Robolectric: tapping a WeChat entry shows the app's toast, and the
 * test then delivers WeChat's answer to the app's wxapi activity (Steps.weChatAnswers).
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /**
     * A new server per test, started in setUp and stopped in tearDown, so store users never carry
     * over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Besides starting the server, this resets the static click guards a previous test may
        // have left set.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the label text; the id must name a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Setting, 账号与绑定. */
    private static ActivityController<BindActivity> openBind() {
        // The binding screen is reached as a user reaches it: the tap on the settings row queues
        // the intent, and BindActivity is built from that intent. The controller is returned so
        // tests can stop and restart it around WeChat's answer.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tv_bind);
        Intent intent = nextStarted(setting);
        return Robolectric.buildActivity(BindActivity.class, intent).setup();
    }

    /** 手机号: a new phone and the SMS code sent to it, then the dialog's 确定. */
    private void changePhone(BindActivity bind, String phone) {
        // The code request runs off the main thread, so the loop waits until the store holds the
        // SMS for the new phone before typing it.
        click(bind, R.id.ll_phone);
        BindPhoneActivity screen = next(bind, BindPhoneActivity.class);
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_send_sms);
        waitFor(() -> server.store.smsOf(phone) != null);
        type(screen, R.id.et_code, server.store.smsOf(phone));
        click(screen, R.id.btn_login);
        // Login on this screen opens a confirm dialog; its tv_do button sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_do).performClick();
        // Kept so tests can check that the screen finished, or read the error screen it queued.
        bindPhone = screen;
    }

    /**
     * Null until changePhone has run in the current test.
     */
    private BindPhoneActivity bindPhone;

    @Test
    public void changePhone() {
        Store.User user = AppTestSupport.login(server, "13500000001");
        BindActivity bind = openBind().get();
        // The bound phone shows with its middle four digits masked.
        assertEquals("135****0001", text(bind, R.id.tv_phone));

        changePhone(bind, "13500000002");
        // The change is answered asynchronously, so the test waits for the toast before reading
        // the results.
        waitFor(() -> ShadowToast.showedToast("换绑成功"));
        assertTrue(bindPhone.isFinishing());
        // The store's user object itself is updated, so its field shows the new phone.
        assertEquals("13500000002", user.phoneNumber);
        assertEquals("13500000002", PreferenceUtil.getUserEntity().getPhoneNumber());
    }

    @Test
    public void phoneOfAnotherAccountIsTakenOver() {
        // The other account is registered straight in the store with a password; register returns
        // its token, and userOfToken looks up the record.
        Store.User other = server.store.userOfToken(server.store.register("13500000004", "pw123456", "老账号"));
        Store.User user = AppTestSupport.login(server, "13500000003");
        changePhone(openBind().get(), "13500000004");

        // Because the phone is already owned, the app opens the error screen showing the current
        // owner's nickname, and tv_bind there takes the phone over.
        BindPhoneErrorActivity error = next(bindPhone, BindPhoneErrorActivity.class);
        assertEquals("老账号", text(error, R.id.tv_username));
        click(error, R.id.tv_bind);
        waitFor(() -> ShadowToast.showedToast("换绑成功"));
        assertEquals("13500000004", user.phoneNumber);
        // Taking the phone over clears it from the old account.
        assertNull(other.phoneNumber);
        assertTrue(bindPhone.isFinishing());
    }

    @Test
    public void weChatLoginOfNewWeChatBindsPhone() throws Exception {
        // The agreement box is ticked first, as a user would tick it before any login tap.
        ActivityController<ChooseLoginActivity> controller = Robolectric.buildActivity(ChooseLoginActivity.class).setup();
        ChooseLoginActivity choose = controller.get();
        ((CheckBox) choose.findViewById(R.id.check)).setChecked(true);
        click(choose, R.id.btn_wx_login);
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        // The order is stop, answer, then restart and resume, which stands for leaving for WeChat
        // and coming back.
        controller.pause().stop();
        weChatAnswers(server, "wx-open-1", "微信用户");
        controller.restart().resume();

        // No user holds this openid yet, so the app asks for a phone number and reuses
        // LoginActivity as a bind screen.
        waitFor(() -> ShadowToast.showedToast("请绑定手机号"));
        LoginActivity login = next(choose, LoginActivity.class);
        assertEquals("绑定手机号", text(login, R.id.tv_bind_title));
        type(login, R.id.et_phone, "13500000005");
        ((CheckBox) login.findViewById(R.id.rb)).setChecked(true);
        click(login, R.id.tv_send_sms);
        waitFor(() -> server.store.smsOf("13500000005") != null);
        type(login, R.id.et_code, server.store.smsOf("13500000005"));
        click(login, R.id.btn_login);
        assertOnMain(login);

        Store.User user = server.store.userOfPhone("13500000005");
        // The account made by the phone login carries WeChat's openid and nickname.
        assertEquals("wx-open-1", user.wxOpenId);
        assertEquals("微信用户", user.nickName);
        assertEquals(user.id, PreferenceUtil.getUserEntity().getId());
    }

    @Test
    public void weChatLoginOfBoundWeChat() throws Exception {
        // Made with the openid already set, so WeChat's answer logs straight in without asking for
        // a phone.
        Store.User user = server.store.newUser("13500000006", null);
        user.wxOpenId = "wx-open-2";
        ActivityController<ChooseLoginActivity> controller = Robolectric.buildActivity(ChooseLoginActivity.class).setup();
        ((CheckBox) controller.get().findViewById(R.id.check)).setChecked(true);
        click(controller.get(), R.id.btn_wx_login);

        controller.pause().stop();
        weChatAnswers(server, "wx-open-2", "微信用户");
        controller.restart().resume();
        assertOnMain(controller.get());
        assertEquals(user.id, PreferenceUtil.getUserEntity().getId());
    }

    @Test
    public void weChatBindAndUnbind() throws Exception {
        Store.User user = AppTestSupport.login(server, "13500000007");
        ActivityController<BindActivity> controller = openBind();
        BindActivity bind = controller.get();
        assertEquals("去绑定", text(bind, R.id.tv_wx_status));
        click(bind, R.id.ll_wx);
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        controller.pause().stop();
        weChatAnswers(server, "wx-open-3", "我的微信");
        controller.restart().resume();
        // Binding is answered asynchronously, so the test waits for the status label to change.
        waitFor(() -> "已绑定".equals(text(bind, R.id.tv_wx_status)));
        assertEquals("wx-open-3", user.wxOpenId);

        click(bind, R.id.ll_wx);
        // A tap on an already bound WeChat opens a confirm dialog; tv_do unbinds it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_do).performClick();
        waitFor(() -> "去绑定".equals(text(bind, R.id.tv_wx_status)));
        assertNull(user.wxOpenId);
    }

    @Test
    public void weChatOfAnotherAccountIsTakenOver() throws Exception {
        // Another account already owns wx-open-4, so binding it makes the app open
        // BindWxErrorActivity.
        Store.User other = server.store.newUser("13500000008", null);
        other.wxOpenId = "wx-open-4";
        other.nickName = "老账号";
        Store.User user = AppTestSupport.login(server, "13500000009");
        ActivityController<BindActivity> controller = openBind();
        click(controller.get(), R.id.ll_wx);
        controller.pause().stop();
        weChatAnswers(server, "wx-open-4", "我的微信");
        controller.restart().resume();

        BindWxErrorActivity error = next(controller.get(), BindWxErrorActivity.class);
        assertEquals("老账号", text(error, R.id.tv_username));
        click(error, R.id.tv_bind);
        waitFor(() -> ShadowToast.showedToast("绑定成功"));
        assertEquals("wx-open-4", user.wxOpenId);
        assertNull(other.wxOpenId);
        // After the takeover, both the server record and the app's stored user hold the openid.
        assertEquals("wx-open-4", PreferenceUtil.getUserEntity().getWxOpenId());
    }

    @Test
    public void qqLoginAnswerLogsNoOneIn() throws Exception {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        ((CheckBox) choose.findViewById(R.id.check)).setChecked(true);
        click(choose, R.id.ll_qq_login);

        // QQ's answer to the sign-in, as the SDK hands it back through onActivityResult
        Intent answer = new Intent().putExtra("key_response",
                "{\"openid\":\"qq-open-1\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}");
        // Delivered with QQ's API request code and RESULT_OK, the path the QQ SDK result takes
        // back into the activity.
        shadowOf(choose).callOnActivityResult(Constants.REQUEST_API, Activity.RESULT_OK, answer);

        // the app's QQ path ends there (it logs the QQ user's info): no login, no request
        assertFalse(loggedIn());
        assertNull(nextStarted(choose));
        // No account is made on the server either.
        assertTrue(server.store.users.isEmpty());
    }
}
