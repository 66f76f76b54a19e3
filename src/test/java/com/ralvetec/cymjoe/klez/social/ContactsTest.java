/*
 * Checks the contacts-matching screen end to end under Robolectric: users registered on the stub
 * server, a phone address book set up by SocialFixture.contacts, and permissions granted before
 * the test so the app reads contacts and sends SMS without a prompt. The test walks from the mine
 * tab through the follow list and add-follow screens to MailListActivity. It then checks that
 * contacts whose numbers belong to server users appear in one list under their contact names with
 * their follow state, and the rest in an invite list. Following updates both the server and the
 * button colour, tapping an invite row starts an SMS intent, and typing in the search box filters
 * the invite list.
 */
package com.ralvetec.cymjoe.klez.social;

import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.laidOut;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.open;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.rows;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.tap;
import static com.ralvetec.cymjoe.klez.social.SocialFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MailListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J44 (contacts): the phone's contacts matched with the server's users; those registered can be
 * followed, the others invited by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private StubServer server;

    /**
     * Each test gets a fresh server and the permissions the contacts screen asks for.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // the user lets the app read the contacts and send SMS when it asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void j44_contactsMatchedFollowedAndInvited() {
        Store.User ming = SocialFixture.user(server, "13900000001", "阿明");
        Store.User hong = SocialFixture.user(server, "13900000002", "阿红");
        // This user is registered but not among the contacts, so it must not be listed.
        SocialFixture.user(server, "13900000003", "阿强");
        // Name and number pairs; the second match is written with spaces and must still match the
        // registered number, while two numbers belong to no user and go to the invite list.
        SocialFixture.contacts("阿明", "13900000001", "老王", "13700000009", "红红", "139 0000 0002", "小李", "13700000008");
        Store.User me = SocialFixture.login(server, "13800000044");
        // Follows in both directions make the second registered contact show the mutual-follow
        // label.
        server.circle.follow(me.id, hong.id);
        server.circle.follow(hong.id, me.id);

        // mine tab, 关注, 加关注, 通讯录
        MainNewActivity main = SocialFixture.openMain();
        main.findViewById(R.id.check_mine).performClick();
        // The second of the four mine-tab buttons opens the follow list.
        rows(main.findViewById(R.id.rv_btn_mine), 4).get(1).performClick();
        MineConcernActivity concern = open(main, MineConcernActivity.class);
        AppTestSupport.click(concern, R.id.img_right);
        AddConcernActivity add = open(concern, AddConcernActivity.class);
        AppTestSupport.click(add, R.id.ll_mail);
        MailListActivity mail = open(add, MailListActivity.class);

        // the registered contacts with their contact names, the others to invite
        RecyclerView registered = mail.findViewById(R.id.rv);
        // Only the two contacts with registered numbers are listed here.
        List<View> users = rows(registered, 2);
        assertEquals("阿明", text(users.get(0), R.id.tv_name));
        // The second line shows the name saved in the contacts, which can differ from the user's
        // nickname, as the next row shows.
        assertEquals("通讯录: 阿明", text(users.get(0), R.id.tv_id));
        assertEquals("关注", text(users.get(0), R.id.tv_collection));
        assertEquals("阿红", text(users.get(1), R.id.tv_name));
        assertEquals("通讯录: 红红", text(users.get(1), R.id.tv_id));
        assertEquals("互关", text(users.get(1), R.id.tv_collection));
        RecyclerView others = mail.findViewById(R.id.rv_wei);
        List<View> invite = rows(others, 2);
        assertEquals("老王", text(invite.get(0), R.id.tv_title));
        assertEquals("小李", text(invite.get(1), R.id.tv_title));

        // follow 阿明 from the contacts
        int grey = mail.getResources().getColor(R.color.color_a0);
        // After the follow tap the button's text turns to this grey colour.
        tap(users.get(0), R.id.ll_collection);
        // Both the server follow and the grey colour are required; the list is laid out again to
        // read the current row.
        waitFor(() -> server.circle.follows(me.id, ming.id)
                && grey == ((TextView) laidOut(registered).get(0).findViewById(R.id.tv_collection)).getCurrentTextColor());

        // invite 小李: an SMS to his number with the invitation
        invite.get(1).performClick();
        // Tapping an invite row starts an intent rather than sending the SMS itself.
        Intent sms = nextStarted(mail);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to the invited contact's number exactly as listed.
        assertEquals("smsto:13700000008", sms.getDataString());
        // The invitation text begins with my nickname.
        assertTrue(sms.getStringExtra("sms_body").startsWith(me.nickName + "邀请您加入康乐e族"));

        // searching the contacts to invite
        ((EditText) mail.findViewById(R.id.et_search)).setText("王");
        // Typing a character filters the invite list down to the one contact whose name contains
        // it.
        assertEquals("老王", text(rows(others, 1).get(0), R.id.tv_title));
    }
}
