/*
 * Tests logging out from the settings screen, on a stub server started and stopped around the
 * test. A user is logged in, the settings screen is built directly, and the exit entry is tapped.
 * The test then checks local state (not logged in, user entity id 0) and navigation (settings
 * finishing, the login choice screen started and left open). Finally it checks that a later
 * user-data request fails with a 401 and shows the please-log-in toast.
 */
package com.ralvetec.cymjoe.klez.account;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.loggedIn;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.account.Steps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SettingActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * J9: logging out from Setting, and a request after it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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
    public void logOutFromSetting() {
        // The login must be in place before the settings screen is built, since that screen is
        // created directly rather than navigated to.
        AppTestSupport.login(server, "13400000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tv_exit);
        // Runs queued main-looper work for 10 ms so the effects of the exit tap are visible before
        // the checks.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);

        assertFalse(loggedIn());
        // After logout the saved user entity reads back with id 0, the value the other tests treat
        // as "no user".
        assertEquals(0, PreferenceUtil.getUserEntity().getId());
        assertTrue(setting.isFinishing());
        ChooseLoginActivity choose = next(setting, ChooseLoginActivity.class);
        assertFalse(choose.isFinishing());
        // The choice screen must stay put and not move on by itself.
        assertNull(nextStarted(choose));

        // the user's data as the main screen asks for it: without a token the server answers 401
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The request is made straight through the API. onSuccess is left empty, so only a failure
        // is recorded for the wait below.
        MineApi.getInstance().getUserData(new HttpObserver<UserEntity>() {
            @Override
            public void onSuccess(UserEntity userEntity) {
            }

            @Override
            public void onFail(Throwable e) {
                failure.set(e);
            }
        });
        waitFor(() -> failure.get() != null);
        // The failure's text must contain the status 401.
        assertTrue(failure.get().toString().contains("401"));
        assertTrue(ShadowToast.showedToast("请登录"));
    }
}
