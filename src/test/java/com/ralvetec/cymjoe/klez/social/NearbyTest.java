/*
 * Checks the nearby tab of the add-follow screen against positions that users' apps post to the
 * server. Four other users post positions on the same longitude, so each distance depends on
 * latitude alone, and the app's own position arrives through SocialFixture.locate instead of a
 * real fix. The test walks from the mine tab to the nearby tab, checks the order, names, distance
 * labels and button text, then follows one user from his row and waits for both the server and the
 * row to agree.
 */
package com.ralvetec.cymjoe.klez.social;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.call;
import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.laidOut;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.open;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.rows;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.tap;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.NearConcernFragment;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J42: people nearby are the server's users whose apps posted a position and whom I don't follow
 * yet, nearest first from the position the location stand-in gave the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so no earlier positions or follows appear in the list.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user's app posts its position (as the sport screen does on a fix). */
    private void postsPosition(Store.User user, double lat, double lon) throws Exception {
        // Uses the same HTTP path and token header as the user's app; the envelope's code must be
        // 1, so a refused upload fails here instead of later as a missing row.
        assertEquals(1, call(server, user, "/user/userRegInfo/uploadCurrentLocation",
                "{\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\",\"areaCode\":510107,\"citycode\":28}")
                .get("code").getAsInt());
    }

    @Test
    public void j42_nearbyUsersNearestFirst() throws Exception {
        Store.User ming = SocialFixture.user(server, "13900000001", "阿明");
        Store.User hong = SocialFixture.user(server, "13900000002", "阿红");
        Store.User qiang = SocialFixture.user(server, "13900000003", "阿强");
        Store.User liang = SocialFixture.user(server, "13900000004", "阿亮");
        postsPosition(ming, 30.5790, 104.0600);
        postsPosition(qiang, 30.6150, 104.0600);
        postsPosition(hong, 30.5718, 104.0600);
        Store.User me = SocialFixture.login(server, "13800000042");
        postsPosition(liang, 30.5701, 104.0600);
        // 阿红 follows me from her app; I follow 阿亮, who is no longer among people to find
        call(server, hong, "/user/user/subscriber/add?userId=" + me.id, null);
        call(server, me, "/user/user/subscriber/add?userId=" + liang.id, null);

        // the app starts and is told where it is
        MainNewActivity main = SocialFixture.openMain();
        // locate asserts that exactly one location listener is registered, so it must come after
        // openMain.
        SocialFixture.locate(30.5700, 104.0600, "510107");
        // The fix is kept as a float preference; with a delta of 0 the stored value must equal
        // 30.57f exactly.
        assertEquals(30.57f, PreferenceUtil.getFloat("LAT", 0), 0);

        // mine tab, 关注, then 加关注: the nearby tab
        main.findViewById(R.id.check_mine).performClick();
        RecyclerView top = main.findViewById(R.id.rv_btn_mine);
        rows(top, 4).get(1).performClick();
        MineConcernActivity concern = open(main, MineConcernActivity.class);
        AppTestSupport.click(concern, R.id.img_right);
        AddConcernActivity add = open(concern, AddConcernActivity.class);
        RecyclerView near = fragment(add, NearConcernFragment.class, 0).getView().findViewById(R.id.rv);
        List<View> rows = rows(near, 3);
        // Rows go nearest first by latitude difference at about 111 km per degree: 阿红 0.0018° is
        // about 200 m, shown in metres; 阿明 0.0090° is about 1.0 km and 阿强 0.0450° about 5.0 km,
        // shown in km with one decimal.
        assertEquals("阿红", text(rows.get(0), R.id.tv_username));
        assertEquals("距离您200m", text(rows.get(0), R.id.tv_msg));
        assertEquals("关注", text(rows.get(0), R.id.tv_collection));
        assertEquals("阿明", text(rows.get(1), R.id.tv_username));
        assertEquals("距离您1.0km", text(rows.get(1), R.id.tv_msg));
        assertEquals("阿强", text(rows.get(2), R.id.tv_username));
        assertEquals("距离您5.0km", text(rows.get(2), R.id.tv_msg));

        // following 阿明 from his row
        int grey = add.getResources().getColor(R.color.color_a0);
        // tap() runs the main looper, so the follow request starts before the wait.
        tap(rows.get(1), R.id.ll_collection);
        // Waits for both the server's follow and the button turning to color_a0; the row is
        // fetched again through laidOut because the tap rebinds the list.
        waitFor(() -> server.circle.follows(me.id, ming.id)
                && grey == ((android.widget.TextView) laidOut(near).get(1).findViewById(R.id.tv_collection)).getCurrentTextColor());
        assertTrue(server.circle.follows(me.id, ming.id));
    }
}
