/*
 * Drives a newly logged-in user, with no other users on the server, through each social screen and
 * checks that every one ends in its empty state. A fresh server is started before the test and
 * stopped after it, so no follows, cares or posts carry over from other tests. Screens are reached
 * as a user reaches them: taps on the mine tab's four-entry grid start activities, and open()
 * builds each one from the intent the app asked for. Lists without an ll_empty view are checked by
 * item count instead, after pause() lets the pending work finish.
 */
package com.ralvetec.cymjoe.klez.social;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.open;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AddCareActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.HomePageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.InterestActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MailListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SpecialConcernActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.NearConcernFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.specialConcern.CareMeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.specialConcern.ICareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The social screens open on empty lists: a new user with no follows, fans, cares or contacts. */
@RunWith(RobolectricTestRunner.class)
public class EmptyScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps this user's lists empty, whatever other tests stored.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void emptyShown(View root) {
        // Polls until the view with id ll_empty inside root becomes visible, so root must be a
        // view that contains such a view.
        waitFor(() -> root.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void socialScreensOpenOnEmptyLists() {
        // No other user is created, so follows, fans, cares, nearby people and contacts all stay
        // empty.
        Store.User me = SocialFixture.login(server, "13800000045");
        // Granted on the application's shadow, so the app's permission checks pass without a
        // dialog when the contacts screen reads the phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_CONTACTS);
        // With no arguments the contacts provider is installed with zero rows, so the mail list
        // has nobody to match.
        SocialFixture.contacts();
        MainNewActivity main = SocialFixture.openMain();
        main.findViewById(R.id.check_mine).performClick();
        RecyclerView top = main.findViewById(R.id.rv_btn_mine);

        // 关注: my follows and fans; 加关注: nobody nearby; the contacts: nobody
        rows(top, 4).get(1).performClick();
        // Entry 1 of the grid is 关注; both of its lists, follows and fans, must show their empty
        // view.
        MineConcernActivity concern = open(main, MineConcernActivity.class);
        emptyShown(FollowTest.list(concern, false).getView());
        emptyShown(FollowTest.list(concern, true).getView());
        AppTestSupport.click(concern, R.id.img_right);
        AddConcernActivity add = open(concern, AddConcernActivity.class);
        // Nobody has posted a position, so the nearby tab of the add-follow screen has no rows.
        emptyShown(fragment(add, NearConcernFragment.class, 0).getView());
        AppTestSupport.click(add, R.id.ll_mail);
        MailListActivity mail = open(add, MailListActivity.class);
        // The mail list has no ll_empty view, so its count is only read after the main looper has
        // run 600 ms of pending work.
        SpecialCareTest.pause();
        assertEquals(0, ((RecyclerView) mail.findViewById(R.id.rv)).getAdapter().getItemCount());

        // 特别关心: I care for nobody, nobody cares for me, no follows to choose from
        rows(top, 4).get(0).performClick();
        SpecialConcernActivity care = open(main, SpecialConcernActivity.class);
        ICareFragment iCare = fragment(care, ICareFragment.class, 0);
        // The I-care tab marks its empty state with tv_care rather than ll_empty.
        waitFor(() -> iCare.getView().findViewById(R.id.tv_care).getVisibility() == View.VISIBLE);
        ((ViewPager) care.findViewById(R.id.viewPager)).setCurrentItem(1);
        emptyShown(fragment(care, CareMeFragment.class, 0).getView());
        // Resets ToolsUtil's fast-click time so the add_care tap is not dropped as too soon after
        // the earlier taps.
        SocialFixture.freshTap();
        iCare.getView().findViewById(R.id.add_care).performClick();
        emptyShown(open(care, AddCareActivity.class).getWindow().getDecorView());

        // my home page without posts, and the class list without classes
        Intent page = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("INTENT_ID", me.id);
        // The home page is built straight from an intent carrying my id under INTENT_ID rather
        // than from a tap.
        emptyShown(Robolectric.buildActivity(HomePageActivity.class, page).setup().get().getWindow().getDecorView());
        // Built without an intent; its class list can only be empty because the server holds no
        // classes.
        InterestActivity interest = Robolectric.buildActivity(InterestActivity.class).setup().get();
        SpecialCareTest.pause();
        assertEquals(0, ((RecyclerView) interest.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
