/*
 * Tests of the password flows, each on its own stub server. The first recovers a forgotten
 * password with an SMS code, starting from the id login screen. The second changes a known
 * password from the binding screen, and the third sets a first password for a user who logged in
 * by phone. Screens are chained with Steps.next, which builds each activity the previous one
 * started. Every result is checked on the password field of the store's user record.
 */
package com.ralvetec.cymjoe.klez.account;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.loggedIn;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.account.Steps.assertOnMain;
import static com.ralvetec.cymjoe.klez.account.Steps.fromChooseLogin;
import static com.ralvetec.cymjoe.klez.account.Steps.next;
import static com.ralvetec.cymjoe.klez.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.BindActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ForgetPasswordActivity;
import com.ralvetec.cymjoe.klez.ui.activity.LoginForIdActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PasswordNewCodeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SettingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TakeNewPasswordActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TakeNewPasswordForForgetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J6 (forgotten password) and J7's password part (change it while logged in, or set the first one).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forgottenPassword() {
        // The starting password, which the test later proves no longer works.
        Store.User user = server.store.userOfToken(server.store.register("13600000006", "old1234", null));
        LoginForIdActivity login = fromChooseLogin(R.id.ll_kl_login, LoginForIdActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);

        // An unregistered number is refused with a toast before any code is sent.
        type(forget, R.id.et_phone, "13600000009");
        click(forget, R.id.tv_send_sms);
        waitFor(() -> ShadowToast.showedToast("该手机号未注册"));
        type(forget, R.id.et_phone, "13600000006");
        click(forget, R.id.tv_send_sms);
        // The code is read from the store once the send request has reached the server.
        waitFor(() -> server.store.smsOf("13600000006") != null);
        type(forget, R.id.et_code, server.store.smsOf("13600000006"));
        click(forget, R.id.btn_login);
        TakeNewPasswordForForgetActivity take = next(forget, TakeNewPasswordForForgetActivity.class);
        type(take, R.id.et_code, "new5678");
        click(take, R.id.btn_login);
        waitFor(() -> ShadowToast.showedToast("更新密码成功"));
        // The user record fetched at the start is read again here, so this assertion relies on the
        // server updating that record in place.
        assertEquals("new5678", user.password);
        // Recovering a password does not log the user in.
        assertFalse(loggedIn());

        // This returns to the first login screen, which stayed open under the recovery screens.
        // The old password is refused and the new one logs in.
        type(login, R.id.et_phone, "13600000006");
        type(login, R.id.et_code, "old1234");
        click(login, R.id.btn_login);
        waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
        type(login, R.id.et_code, "new5678");
        click(login, R.id.btn_login);
        assertOnMain(login);
    }

    /** Setting, 账号与绑定, 登录密码. */
    private BindActivity openBind() {
        // The settings screen is built directly, so the caller must have logged in first.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tv_bind);
        return next(setting, BindActivity.class);
    }

    /**
     * Types the same password into both et_code and et_code1, submits, and waits for the
     * password-updated toast. The change test and the first-password test both use it.
     */
    private static void newPassword(PasswordNewCodeActivity screen, String password) {
        type(screen, R.id.et_code, password);
        type(screen, R.id.et_code1, password);
        click(screen, R.id.btn_login);
        waitFor(() -> ShadowToast.showedToast("更新密码成功"));
    }

    @Test
    public void changePassword() {
        // A password is registered first, so the change flow starts with the old-password check.
        server.store.register("13600000007", "old1234", null);
        Store.User user = AppTestSupport.login(server, "13600000007");
        BindActivity bind = openBind();
        click(bind, R.id.ll_pwd);
        TakeNewPasswordActivity check = next(bind, TakeNewPasswordActivity.class);

        type(check, R.id.et_code, "bad1234");
        click(check, R.id.btn_login);
        // A wrong old password is refused by toast, and the same screen then takes the right one.
        waitFor(() -> ShadowToast.showedToast("原密码错误"));
        type(check, R.id.et_code, "old1234");
        click(check, R.id.btn_login);
        PasswordNewCodeActivity change = next(check, PasswordNewCodeActivity.class);
        newPassword(change, "new5678");
        assertEquals("new5678", user.password);
    }

    @Test
    public void firstPasswordOfPhoneUser() {
        // No register call comes before this login, so the user has no password. Tapping the
        // password entry below then opens the new-password screen directly, without the
        // old-password check.
        Store.User user = AppTestSupport.login(server, "13600000008");
        BindActivity bind = openBind();
        click(bind, R.id.ll_pwd);
        newPassword(next(bind, PasswordNewCodeActivity.class), "first123");
        assertEquals("first123", user.password);
    }
}
