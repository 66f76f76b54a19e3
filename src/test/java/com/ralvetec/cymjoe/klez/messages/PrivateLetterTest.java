/*
 * Drives private letters between two users, with the app's login switched between them through
 * login(), which each time stores a new token that the screens then use. Letters go out from
 * MsgTalkActivity and are checked in the other user's private-letter tab, for its unread marker,
 * their order and the answer, and at last a deletion that removes the conversation on one side
 * only. A second test seeds twelve letters straight to the server and checks that the talk screen
 * shows all of them in sending order. A third puts an event with applicants into the stub's events
 * store and checks that a notice sent from SendPrivateOneKeyActivity reaches only the passed
 * applicants.
 */
package com.ralvetec.cymjoe.klez.messages;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.SendPrivateOneKeyActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MsgTalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J46: private letters between two users, each logged in through the app in turn: sent from the
 * talk screen, listed with their unread count in the other user's private-letter tab, read in
 * order on the talk screen and answered; a conversation deleted goes for the one who deleted it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateLetterTest extends MessagesTestBase {

    @Test
    public void twoUsersWriteToEachOther() throws Exception {
        String redPhone = phone();
        // The user is only registered in the store, not logged into the app. id() resolves the
        // token that register returns, so this user's id is known before the app ever acts as
        // them.
        long red = id(server.store.register(redPhone, null, "小红"));
        String mingPhone = phone();
        // login() returns the ACCESS_TOKEN the app now holds, so this is the id of the user the
        // app currently acts as.
        long ming = id(login(mingPhone, "小明"));

        // 小明 writes to 小红 from the talk screen (as her home page opens it), once its history has come
        java.util.concurrent.atomic.AtomicInteger history = answers("/user/common/chat/history/detail");
        // The answers() counter is set up before the screen starts, so the history fetch the
        // screen makes on opening is counted from its first answer.
        MsgTalkActivity talk = start(MsgTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgTalkActivity.class)
                .putExtra("INTENT_ID", red).putExtra("INTENT_NAME", "小红").putExtra("INTENT_TYPE", true));
        assertEquals("小红", text(talk.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView bubbles = talk.findViewById(R.id.rv_msg);
        // Sending waits until exactly one history answer has come, plus 300 ms of the main looper,
        // so the letters are sent only after the screen has its history.
        waitFor(() -> history.get() == 1);
        pass(300);
        for (String words : new String[]{"你好", "周六一起跑步吗"}) {
            ((EditText) talk.findViewById(R.id.et_talk)).setText(words);
            AppTestSupport.click(talk, R.id.tv_send);
            // n is read after the click, so n - 1 is the bubble the send just added. The loop
            // waits for its progress indicator to hide before it sends the next words.
            int n = count(bubbles);
            waitFor(() -> !shown(row(bubbles, n - 1), R.id.progress_right));
        }
        // His own letters fill the list from position 0 in tv_right_title, so position 1 holds the
        // second one sent.
        assertEquals("周六一起跑步吗", text(row(bubbles, 1), R.id.tv_right_title));

        // 小红 logs in: a red point on the private letters, 小明's row with two unread
        login(redPhone, "小红");
        // The stored token is hers now, so this screen loads her lists and her red points.
        MessageActivity messages = start(MessageActivity.class, new Intent());
        View screen = messages.getWindow().getDecorView();
        RecyclerView letters = tab(messages, 1);
        // The red point is checked while another page is current. Selecting page 1 at the next
        // line is what reads it, and the point then hides.
        waitFor(() -> shown(screen, R.id.img_red_point2) && count(letters) == 1);
        ((ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> !shown(screen, R.id.img_red_point2));
        assertEquals("小明", text(row(letters, 0), R.id.tv_title));
        assertEquals("周六一起跑步吗", text(row(letters, 0), R.id.tv_msg));
        // tv_num is visible because both letters from the other user are still unread.
        assertTrue(shown(row(letters, 0), R.id.tv_num));

        // she opens it, reads both in order and answers
        pass(600);
        row(letters, 0).performClick();
        // The count hides as soon as the row is clicked, with no wait, before the talk screen is
        // even started.
        assertFalse(shown(row(letters, 0), R.id.tv_num));
        MsgTalkActivity herTalk = next(messages, MsgTalkActivity.class);
        RecyclerView hers = herTalk.findViewById(R.id.rv_msg);
        waitFor(() -> count(hers) == 2);
        assertEquals("小明", text(herTalk.getWindow().getDecorView(), R.id.tv_title));
        // Letters from the other user use tv_title inside ll_left, and the first one sent is at
        // position 0.
        assertEquals("你好", text(row(hers, 0), R.id.tv_title));
        assertEquals("周六一起跑步吗", text(row(hers, 1), R.id.tv_title));
        assertTrue(shown(row(hers, 0), R.id.ll_left));
        ((EditText) herTalk.findViewById(R.id.et_talk)).setText("好，七点见");
        AppTestSupport.click(herTalk, R.id.tv_send);
        // Her answer is appended after the two letters she received, so it is at position 2.
        waitFor(() -> !shown(row(hers, 2), R.id.progress_right));
        // server.store.login gives a fresh token for her user, so her list is read straight from
        // the server and not through the app. The first entry must have status 0.
        JsonArray hersNow = call(server.store.login(server.store.users.get(red)), "/user/common/chat/history/list?pageNum=1&pageSize=10", null)
                .getAsJsonArray("data");
        assertEquals(0, hersNow.get(0).getAsJsonObject().get("status").getAsInt());

        // 小明 again: her answer is the newest of the conversation, after his two
        login(mingPhone, "小明");
        MessageActivity mine = start(MessageActivity.class, new Intent());
        RecyclerView myLetters = tab(mine, 1);
        waitFor(() -> count(myLetters) == 1);
        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        // tv_delete only appears once the private-letter page is current and loaded, so this wait
        // orders the row checks after it.
        waitFor(() -> shown(mine.getWindow().getDecorView(), R.id.tv_delete));
        assertEquals("小红", text(row(myLetters, 0), R.id.tv_title));
        assertEquals("好，七点见", text(row(myLetters, 0), R.id.tv_msg));
        assertTrue(shown(row(myLetters, 0), R.id.tv_num));
        pass(600);
        row(myLetters, 0).performClick();
        MsgTalkActivity again = next(mine, MsgTalkActivity.class);
        RecyclerView all = again.findViewById(R.id.rv_msg);
        // The whole conversation is three letters: his two on the right, then her answer last, on
        // the left.
        waitFor(() -> count(all) == 3);
        assertEquals("你好", text(row(all, 0), R.id.tv_right_title));
        assertEquals("好，七点见", text(row(all, 2), R.id.tv_title));
        assertTrue(shown(row(all, 2), R.id.ll_left));

        // he deletes the conversation: gone from his list, still in hers
        AppTestSupport.click(mine, R.id.tv_delete);
        // Tapping tv_delete shows rl_delete. The row is then tapped and tv_deletes is clicked to
        // remove that conversation.
        assertTrue(shown(mine.getWindow().getDecorView(), R.id.rl_delete));
        row(myLetters, 0).performClick();
        AppTestSupport.click(mine, R.id.tv_deletes);
        // The local list is empty at once. The server's deletion is polled separately afterwards.
        assertEquals(0, count(myLetters));
        // The condition is a BooleanSupplier, which cannot throw, so the checked exception from
        // call() is rethrown as an AssertionError.
        waitFor(() -> {
            try {
                return call(server.store.login(server.store.users.get(ming)), "/user/common/chat/history/list?pageNum=1&pageSize=10", null)
                        .getAsJsonArray("data").size() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Deleting is per user: her list still holds the one conversation.
        assertEquals(1, call(server.store.login(server.store.users.get(red)), "/user/common/chat/history/list?pageNum=1&pageSize=10", null)
                .getAsJsonArray("data").size());
    }

    @Test
    public void aLongConversationLoadsWholeInOrder() throws Exception {
        String red = user("小红");
        long ming = id(login(phone(), "小明"));
        // All twelve letters are sent through the server before the screen opens, numbered 1 to 12
        // in sending order.
        for (int i = 1; i <= 12; i++) {
            say(red, ming, "第" + i + "条");
        }
        MsgTalkActivity talk = start(MsgTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgTalkActivity.class)
                .putExtra("INTENT_ID", id(red)).putExtra("INTENT_NAME", "小红"));
        RecyclerView bubbles = talk.findViewById(R.id.rv_msg);
        // One start of the screen must bring all twelve, not just a first page of them.
        waitFor(() -> count(bubbles) == 12);
        assertEquals("第1条", text(row(bubbles, 0), R.id.tv_title));
        assertEquals("第12条", text(row(bubbles, 11), R.id.tv_title));
    }

    @Test
    public void oneKeyNoticeReachesTheMembersOfTheActivity() throws Exception {
        String red = user("小红");
        String gang = user("小刚");
        String li = user("小李");
        long ming = id(login(phone(), "小明"));
        // the organizer's activity (made by the events area), with two members and one applicant not yet passed
        stubserver.Events.Event e = new stubserver.Events.Event();
        // nextId() takes the store's shared id sequence, so the event and apply ids don't clash
        // with other records.
        e.id = server.store.nextId();
        e.ownerId = ming;
        e.name = "周六晨跑";
        // The event is put into the events map directly, with the logged-in user as its owner, and
        // no request is made.
        server.events.events.put(e.id, e);
        for (String member : new String[]{red, gang, li}) {
            stubserver.Events.Apply a = new stubserver.Events.Apply();
            a.id = server.store.nextId();
            a.eventId = e.id;
            a.userId = id(member);
            // Only the third applicant is left unpassed, and the check at the end expects that
            // applicant to get nothing.
            a.pass = member != li;
            server.events.applies.put(a.id, a);
        }

        // as the activity's detail opens it
        SendPrivateOneKeyActivity oneKey = start(SendPrivateOneKeyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendPrivateOneKeyActivity.class).putExtra("INTENT_ID", e.id));
        ((EditText) oneKey.findViewById(R.id.et_content)).setText("明早六点东门集合");
        // The content is 8 characters long, so the counter reads 8 out of the 500 limit.
        assertEquals("8/500", text(oneKey.getWindow().getDecorView(), R.id.tv_num));
        pass(600);
        AppTestSupport.click(oneKey, R.id.tv_post);
        // The screen finishing is what shows that the post has been answered.
        waitFor(oneKey::isFinishing);

        // Type 1 system messages of each applicant are read from the server. The text must appear
        // exactly when the apply was passed.
        for (String member : new String[]{red, gang, li}) {
            String got = call(member, "/sport/system/message/all?type=1&pageNum=1&pageSize=10", null).toString();
            assertEquals(member != li, got.contains("明早六点东门集合"));
        }
    }
}
