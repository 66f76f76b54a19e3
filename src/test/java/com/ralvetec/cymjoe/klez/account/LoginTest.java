/*
 * Robolectric tests that drive the login screens against a stub server that is started before each
 * test and stopped after it. Each test seeds a user in the server's store and opens a login screen
 * from the login choice screen with Steps.fromChooseLogin. It then types credentials and taps
 * login, checking the refusal path before the success path. Success means the main screen was
 * started, the login screen is finishing, and the saved access token resolves on the server to the
 * seeded user.
 */
package com.ralvetec.cymjoe.klez.account;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.loggedIn;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.account.Steps.assertOnMain;
import static com.ralvetec.cymjoe.klez.account.Steps.fromChooseLogin;
import static com.ralvetec.cymjoe.klez.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.LoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.LoginForIdActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J4 (phone and password, phone and SMS code) and J5 (account id and password), from the login
 * choice screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The running test's stub server. Its store is where the tests seed users and read back tokens
     * and SMS codes.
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

    /**
     * Checks the login on both sides. The ACCESS_TOKEN saved in preferences (read with an empty
     * default) must resolve on the server to the user's id, and the locally saved user entity must
     * carry the same string id.
     */
    private void assertLoggedInAs(Store.User user) {
        assertEquals(user.id, server.store.userOfToken(PreferenceUtil.getString("ACCESS_TOKEN", "")).id);
        assertEquals(user.stringId, PreferenceUtil.getUserEntity().getStringId());
    }

    @Test
    public void phoneAndPassword() {
        // register returns a token, which is resolved back to the store's user so the test holds
        // its id and string id.
        Store.User user = server.store.userOfToken(server.store.register("13800000001", "pass1234", null));
        LoginForIdActivity login = fromChooseLogin(R.id.ll_kl_login, LoginForIdActivity.class);

        // On this screen et_phone takes the phone number and et_code takes the password.
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_code, "wrong");
        click(login, R.id.btn_login);
        // The refusal comes from the server, so the toast is awaited rather than asserted at once.
        waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
        assertFalse(loggedIn());
        // A refused login keeps this activity open, so the retry below reuses it.
        assertFalse(login.isFinishing());

        type(login, R.id.et_code, "pass1234");
        click(login, R.id.btn_login);
        assertOnMain(login);
        assertLoggedInAs(user);
    }

    @Test
    public void phoneAndSmsCode() {
        // A null password is registered, so this user can only log in with an SMS code.
        Store.User user = server.store.userOfToken(server.store.register("13800000002", null, null));
        LoginActivity login = fromChooseLogin(R.id.btn_phone_login, LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.rb)).setChecked(true);
        // each tap is refused with its own toast (counted per tap: a request of an earlier test
        // may still toast in this one)
        ShadowToast.reset();
        click(login, R.id.tv_send_sms);
        // This is asserted without waiting, so the empty phone is refused before any request is
        // made.
        assertTrue(ShadowToast.showedToast("请输入手机号"));
        ShadowToast.reset();
        click(login, R.id.btn_login);
        assertTrue(ShadowToast.showedToast("请输入手机号"));

        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.tv_send_sms);
        // The server creates the code when the send request arrives, and the test reads it from
        // the store once it is there.
        waitFor(() -> server.store.smsOf("13800000002") != null);
        String code = server.store.smsOf("13800000002");
        // Picks a code that surely differs from the sent one: 2222 if the sent code is 1111,
        // otherwise 1111.
        type(login, R.id.et_code, code.equals("1111") ? "2222" : "1111");
        click(login, R.id.btn_login);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(loggedIn());
        // A refused code must not start any next screen.
        assertNull(nextStarted(login));

        type(login, R.id.et_code, code);
        click(login, R.id.btn_login);
        assertOnMain(login);
        assertLoggedInAs(user);
    }

    @Test
    public void accountIdAndPassword() {
        // A user with no phone and a password; its string id goes into the same field that takes a
        // phone number.
        Store.User user = server.store.newUser(null, "kl123456");
        LoginForIdActivity login = fromChooseLogin(R.id.ll_kl_login, LoginForIdActivity.class);
        type(login, R.id.et_phone, user.stringId);
        type(login, R.id.et_code, "kl123456");
        click(login, R.id.btn_login);
        assertOnMain(login);
        assertLoggedInAs(user);
        // A password login also marks the saved user entity as having a password.
        assertTrue(PreferenceUtil.getUserEntity().isHasPassword());
    }
}
