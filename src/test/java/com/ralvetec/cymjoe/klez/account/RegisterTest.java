/*
 * Registration tests, on a stub server started per test. The phone route goes from id login to
 * register, phone register and the SMS login screen. It then checks that the store gained a user
 * for that phone, matching the saved user entity. The password route first checks the client-side
 * minimum length, then that the store's only user has the password and no phone. It also checks
 * that the success screen shows the new string id before moving on to main.
 */
package com.ralvetec.cymjoe.klez.account;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.account.Steps.assertOnMain;
import static com.ralvetec.cymjoe.klez.account.Steps.fromChooseLogin;
import static com.ralvetec.cymjoe.klez.account.Steps.next;
import static com.ralvetec.cymjoe.klez.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.LoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.LoginForIdActivity;
import com.ralvetec.cymjoe.klez.ui.activity.RegisterActivity;
import com.ralvetec.cymjoe.klez.ui.activity.RegisterNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.RegisterSuccessActivity;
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
 * J3: registering, by phone and SMS code, and as a 康乐ID account with a password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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
    public void byPhoneAndSmsCode() {
        // Registration is reached from the id login screen. The phone route ends on the same SMS
        // login screen that is used for logging in.
        LoginForIdActivity loginForId = fromChooseLogin(R.id.ll_kl_login, LoginForIdActivity.class);
        click(loginForId, R.id.tv_new_register);
        RegisterActivity register = next(loginForId, RegisterActivity.class);
        click(register, R.id.tv_phone_register);
        LoginActivity login = next(register, LoginActivity.class);

        type(login, R.id.et_phone, "13700000003");
        ((CheckBox) login.findViewById(R.id.rb)).setChecked(true);
        click(login, R.id.tv_send_sms);
        waitFor(() -> server.store.smsOf("13700000003") != null);
        // A valid code for an unknown phone creates the account as part of logging in.
        type(login, R.id.et_code, server.store.smsOf("13700000003"));
        click(login, R.id.btn_login);
        assertOnMain(login);

        // The store now holds a user for this phone, and its id must match the saved user entity.
        Store.User user = server.store.userOfPhone("13700000003");
        assertNotNull(user);
        assertEquals(user.id, PreferenceUtil.getUserEntity().getId());
        assertEquals("13700000003", PreferenceUtil.getUserEntity().getPhoneNumber());
    }

    @Test
    public void accountWithPassword() {
        LoginForIdActivity loginForId = fromChooseLogin(R.id.ll_kl_login, LoginForIdActivity.class);
        click(loginForId, R.id.tv_register);
        RegisterNewActivity register = next(loginForId, RegisterNewActivity.class);

        // Three characters is below the four-character minimum. The toast is read at once and the
        // store stays empty, so the request never reached the server.
        type(register, R.id.et_code, "abc");
        click(register, R.id.btn_login);
        assertEquals("至少输入4位密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.users.isEmpty());

        type(register, R.id.et_code, "abcd1234");
        click(register, R.id.btn_login);
        // The store is read only after the client has saved a user, so by then the account exists.
        waitFor(() -> PreferenceUtil.getUserEntity().getId() != 0);
        // The store was empty before this step, so its first user is the one just created.
        Store.User user = server.store.users.values().iterator().next();
        assertEquals("abcd1234", user.password);
        assertNull(user.phoneNumber);

        // After the account is created, a success screen opens rather than main. Its tv_num must
        // show the new string id.
        RegisterSuccessActivity success = next(register, RegisterSuccessActivity.class);
        assertEquals(user.stringId, ((TextView) success.findViewById(R.id.tv_num)).getText().toString());
        click(success, R.id.tv_do);
        assertOnMain(success);
    }
}
