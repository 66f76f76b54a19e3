/*
 * Checks the membership purchase path against the stub server. Set-up registers two plans through
 * the admin endpoint. The test opens the mine tab, follows the membership row to the plans screen,
 * picks the second plan and pays. It then reads the server's order list and membership state
 * directly, and reloads the mine tab to see that the user did not become a member. Each test gets
 * its own server, started before and stopped after, and one logged-in user whose id the order must
 * carry.
 */
package com.ralvetec.cymjoe.klez.mine;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.admin;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.follow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.openMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.reshowMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.row;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.tapRow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.BecomeMemberActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Mine;
import stubserver.Store;
import stubserver.StubServer;

/**
 * J50: the membership plans and prices come from the server; paying goes to the payment
 * stand-in, which pays nothing, so the order stays unpaid and the user no member.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        user = login(server, "13900000050");
        // Plans are listed in the order they are added, so this 365-day plan at 198 becomes row 1
        // of the plans screen.
        admin(server, "/admin/mine/vip-product", "{\"prodName\":\"月度会员\",\"prodPrice\":30,\"days\":30}");
        admin(server, "/admin/mine/vip-product", "{\"prodName\":\"年度会员\",\"prodPrice\":198,\"days\":365}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payingStaysUnpaidAndMembershipOff() {
        // For a user who is not a member, the tab shows the plain title with the message view
        // visible.
        MainNewActivity main = openMineTab();
        assertEquals("康乐会员", text(main, R.id.tv_vip_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_vip_msg).getVisibility());

        click(main, R.id.rl_vip);
        BecomeMemberActivity member = follow(main, BecomeMemberActivity.class);
        RecyclerView plans = member.findViewById(R.id.rv);
        // The plans arrive asynchronously; waiting for exactly two rows also shows that nothing
        // beyond the set-up plans is listed.
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
        assertEquals("年度会员", ((TextView) row(plans, 1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("198", ((TextView) row(plans, 1).findViewById(R.id.tv_price)).getText().toString());

        tapRow(plans, 1);
        click(member, R.id.tv_pay);
        // The pay click creates the order asynchronously, so the test polls the server until it
        // holds one.
        waitFor(() -> server.mine.orders.size() == 1);
        Mine.Order order = server.mine.orders.get(0);
        assertEquals(user.id, order.userId);
        // The server assigns plan ids, so the expected id is read back from its second plan
        // instead of being written as a number.
        assertEquals(server.mine.vipProducts.get(1).get("id").getAsLong(), order.prodId);
        // Waiting for the failure toast makes sure the app has finished its payment attempt before
        // the paid flag and membership are checked.
        waitFor(() -> "未能拉起微信支付，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.paid);
        assertFalse(server.mine.isVip(user.id));

        // Reshowing reloads the user from the server; the expiry view stays hidden because no
        // membership was granted.
        reshowMineTab(main, user.nickName);
        assertEquals("康乐会员", text(main, R.id.tv_vip_title));
        assertEquals(View.GONE, main.findViewById(R.id.tv_vip_time).getVisibility());
    }
}
