/*
 * Drives the launcher screen, SplashActivity, under Robolectric through its start paths without
 * any server. The stored "firstIn" flag decides whether the intro with its start button shows, and
 * a stored splash banner decides whether a countdown runs. Each test reads the activities the
 * splash asked for through next() and moves the main looper's clock by hand to step the countdown.
 * Every path shown ends at ChooseLoginActivity.
 */
package com.ralvetec.cymjoe.klez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SplashActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

/**
 * J1 and J2: the app's start from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes one intent off Robolectric's single queue of started activities, so a second call sees
     * only later requests; null means nothing more was asked for.
     */
    private static Intent next(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * No "firstIn" is stored here, so the splash reads its default of true and shows the intro.
     */
    @Test
    public void firstLaunchShowsIntroAndStartOpensLoginChoice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start button shows and the countdown stays hidden; nothing starts until the tap.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_start).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_time).getVisibility());
        assertNull(next(splash));

        // The tap both stores firstIn=false and finishes the splash, so a later launch takes the
        // other paths.
        splash.findViewById(R.id.tv_start).performClick();
        Intent intent = next(splash);
        assertEquals(ChooseLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(PreferenceUtil.getBoolean("firstIn", true));
        assertTrue(splash.isFinishing());

        // The login choice is built from the very intent the splash queued, as the system would
        // start it.
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.btn_phone_login).getVisibility());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.btn_wx_login).getVisibility());
    }

    @Test
    public void laterLaunchWithoutBannerOpensLoginChoiceAtOnce() {
        // Stored before the activity is built, because the splash reads it during setup.
        PreferenceUtil.put("firstIn", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no banner stored, the login choice is queued during setup itself, with no looper
        // time needed.
        assertEquals(ChooseLoginActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithImageBannerCountsDownFromFour() {
        PreferenceUtil.put("firstIn", false);
        // Cover type 0 with an INNER link makes the banner one the splash shows as an image with a
        // countdown; it must be stored before launch.
        BannerEntity banner = new BannerEntity();
        banner.setCoverType(0);
        banner.setLinkType("INNER");
        PreferenceUtil.putSplashBanner(Collections.singletonList(banner));

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        TextView tvTime = splash.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, tvTime.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_start).getVisibility());
        // Only the leading digit is checked, since the label carries more text after the number.
        assertTrue(tvTime.getText().toString().startsWith("4"));

        // Worked timing: 4 at start, 3 after 1 s, 1 after 3 s, and the login choice is queued only
        // once 5 s have passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(tvTime.getText().toString().startsWith("3"));
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(tvTime.getText().toString().startsWith("1"));
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ChooseLoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void tappingImageBannerOfAnotherInnerTypeOpensLoginChoice() {
        PreferenceUtil.put("firstIn", false);
        BannerEntity banner = new BannerEntity();
        banner.setCoverType(0);
        banner.setLinkType("INNER");
        banner.setLinkInnerType("SPORT_PLAN");
        banner.setLinkInnerId(1);
        PreferenceUtil.putSplashBanner(Collections.singletonList(banner));

        // the banner takes a tap only 500 ms after the last one (ToolsUtil.isFastClick, a static)
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The banner's inner type is SPORT_PLAN, yet the tap queues just the login choice and
        // nothing else.
        splash.findViewById(R.id.img).performClick();
        assertEquals(ChooseLoginActivity.class.getName(), next(splash).getComponent().getClassName());
        assertNull(next(splash));
        assertTrue(splash.isFinishing());
        // Running past the countdown's end checks that the finished splash queues no second login
        // choice.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(next(splash));
    }

    @Test
    public void tappingCountdownOpensLoginChoiceAtOnce() {
        PreferenceUtil.put("firstIn", false);
        BannerEntity banner = new BannerEntity();
        banner.setCoverType(0);
        banner.setLinkType("INNER");
        PreferenceUtil.putSplashBanner(Collections.singletonList(banner));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping the countdown skips what is left of it; the 5 s idle afterwards proves the timer
        // starts nothing more.
        splash.findViewById(R.id.tv_time).performClick();
        assertEquals(ChooseLoginActivity.class.getName(), next(splash).getComponent().getClassName());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(next(splash));
    }
}
