/*
 * Signs in a new user with no messages and opens each screen of the messages area in turn. A
 * second user is created only so the chat screens have someone to open. Screens that load from the
 * server are read after the answers counter for their endpoint reaches one and pass(300) has run,
 * so an empty list reflects the server's answer rather than a request still pending. The one-key
 * send screen is checked for refusing an empty notice.
 */
package com.ralvetec.cymjoe.klez.messages;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.SendPrivateOneKeyActivity;
import com.ralvetec.cymjoe.klez.ui.activity.EditMsgActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MsgTalkActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SystemDetailMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Every screen of the area opens on empty lists (a new user with no messages) without a crash. */
@RunWith(RobolectricTestRunner.class)
public class EmptyMessagesTest extends MessagesTestBase {

    @Test
    public void everyScreenOpensEmpty() throws Exception {
        long other = id(user("小红"));
        login(phone(), "小明");

        MessageActivity messages = start(MessageActivity.class, new Intent());
        // Both tab pages must show their empty view before the counts are read.
        waitFor(() -> shown(page(messages, 1), R.id.ll_empty) && shown(page(messages, 2), R.id.ll_empty));
        assertEquals(0, count(tab(messages, 1)));
        assertEquals(0, count(tab(messages, 2)));
        RecyclerView system = messages.findViewById(R.id.rv);
        // The system list keeps its 系统通知 row even with no messages, and for this user it shows no
        // unread count.
        assertEquals("系统通知", text(row(system, 0), R.id.tv_title));
        assertFalse(shown(row(system, 0), R.id.tv_num));

        // The counter is taken before the screen starts, so the screen's first request is counted.
        AtomicInteger answered = answers("/sport/system/message/all");
        SystemDetailMessageActivity detail = start(SystemDetailMessageActivity.class, new Intent());
        waitFor(() -> answered.get() == 1);
        pass(300);
        assertEquals(0, count(detail.findViewById(R.id.rv)));

        // The chat screen is opened on the second user's id, and its history request is awaited
        // the same way.
        AtomicInteger talked = answers("/user/common/chat/history/detail");
        MsgTalkActivity talk = start(MsgTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgTalkActivity.class)
                .putExtra("INTENT_ID", other));
        waitFor(() -> talked.get() == 1);
        pass(300);
        assertEquals(0, count(talk.findViewById(R.id.rv_msg)));

        // The message editor loads phrases from /interest/articles, and it is awaited before the
        // phrase list is counted.
        AtomicInteger phrases = answers("/interest/articles");
        EditMsgActivity edit = start(EditMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditMsgActivity.class)
                .putExtra("INTENT_ID", other));
        waitFor(() -> phrases.get() == 1);
        pass(300);
        assertEquals(0, count((RecyclerView) edit.findViewById(R.id.rv)));

        SendPrivateOneKeyActivity oneKey = start(SendPrivateOneKeyActivity.class, new Intent());
        pass(600);
        AppTestSupport.click(oneKey, R.id.tv_post);
        // Posting with no content is answered with this toast.
        assertEquals("通知内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
