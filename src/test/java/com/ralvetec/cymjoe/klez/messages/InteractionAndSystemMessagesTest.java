package com.ralvetec.cymjoe.klez.messages;

import static com.ralvetec.cymjoe.klez.AppTestSupport.bindStepService;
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

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.EditMsgActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SystemDetailMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J45: comments and likes of other users on your dynamic show in the interaction tab and can be
 * liked back; follows and special-care notes (sent from EditMsgActivity) are system messages,
 * listed and opened in their detail; the red points of the home tab, the message tabs and the system row show what is new
 * and go once it is read.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionAndSystemMessagesTest extends MessagesTestBase {

    @Test
    public void interactionsAndSystemMessagesWithTheirRedPoints() throws Exception {
        bindStepService();
        String ming = login(phone(), "小明");
        long post = post(ming, "周末一起跑步");
        String red = user("小红");
        String gang = user("小刚");
        long good = comment(red, post, "写得真好", 0);
        comment(gang, post, "算我一个", 0);
        like(red, "CIRCLE", post);
        comment(ming, post, "自己的不算", 0);
        call(null, "/admin/messages/system", "{\"userId\":" + id(ming) + ",\"systemType\":2,\"name\":\"晨跑入门\",\"cover\":\"\"}");
        call(red, "/user/user/subscriber/add?userId=" + id(ming), null);
        call(red, "/sport/system/message/save/voice?id=" + id(ming) + "&type=2&voiceSize=0&voice="
                + java.net.URLEncoder.encode("今天降温了", "UTF-8"), "{}");

        // the home tab counts what is new: three interactions and three system messages
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        waitFor(() -> shown(main.getWindow().getDecorView(), R.id.tv_msg_num));
        assertEquals("6", text(main.getWindow().getDecorView(), R.id.tv_msg_num));
        main.findViewById(R.id.rl_msg).performClick();
        waitFor(() -> !shown(main.getWindow().getDecorView(), R.id.tv_msg_num));
        assertEquals(0, call(ming, "/sport/system/message/first/notread", null).get("data").getAsInt());

        // the message screen: a red point on the interaction tab, none on the private letters
        MessageActivity messages = next(main, MessageActivity.class);
        RecyclerView interactions = tab(messages, 2);
        View screen = messages.getWindow().getDecorView();
        waitFor(() -> shown(screen, R.id.img_red_point3) && count(interactions) == 3);
        assertFalse(shown(screen, R.id.img_red_point2));
        assertEquals("赞了你的动态", text(row(interactions, 0), R.id.tv_msg));
        assertEquals("小红", text(row(interactions, 0), R.id.tv_name));
        assertEquals("周末一起跑步", text(row(interactions, 0), R.id.tv_dynamic_msg));
        assertEquals("算我一个", text(row(interactions, 1), R.id.tv_msg));
        assertEquals("小刚", text(row(interactions, 1), R.id.tv_name));
        assertEquals("写得真好", text(row(interactions, 2), R.id.tv_msg));

        // opening the tab reads it; 小红's comment is liked back
        ((ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitFor(() -> !shown(screen, R.id.img_red_point3));
        assertEquals(0, call(ming, "/sport/system/message/second/notread", null).getAsJsonObject("data").get("comment").getAsInt());
        pass(600);
        row(interactions, 2).findViewById(R.id.tv_zan_num).performClick();
        waitFor(() -> "1".equals(text(row(interactions, 2), R.id.tv_zan_num)));
        assertEquals(1, server.circle.likes("COMMENT", good));
        assertTrue(call(red, "/user/common/comment/queryMsgCommont", "{\"pageNum\":1,\"pageSize\":10}")
                .toString().contains("赞了你的评论"));

        // the system tab: its row shows the newest message and that there are unread ones
        ((ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(0);
        RecyclerView system = messages.findViewById(R.id.rv);
        assertEquals("系统通知", text(row(system, 0), R.id.tv_title));
        assertEquals("今天降温了", text(row(system, 0), R.id.tv_msg));
        assertTrue(shown(row(system, 0), R.id.tv_num));
        row(system, 0).performClick();
        assertFalse(shown(row(system, 0), R.id.tv_num));
        SystemDetailMessageActivity detail = next(messages, SystemDetailMessageActivity.class);
        RecyclerView list = detail.findViewById(R.id.rv);
        waitFor(() -> count(list) == 3);
        assertEquals("晨跑入门", text(row(list, 0), R.id.tv_name));
        assertEquals("小红 关注了你", text(row(list, 1), R.id.tv_title));
        assertEquals("小红", text(row(list, 2), R.id.tv_username));
        assertEquals("今天降温了", text(row(list, 2), R.id.tv_msg));
        waitFor(() -> {
            try {
                return call(ming, "/sport/system/message/message/status?type=2", null).getAsJsonObject("data").get("status").getAsInt() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void specialCareNoteIsASystemMessageOfTheOtherUser() throws Exception {
        call(null, "/admin/sport/article", "{\"type\":\"SPECIAL_CARE\",\"content\":\"记得按时吃饭\"}");
        call(null, "/admin/sport/article", "{\"type\":\"SPECIAL_CARE\",\"content\":\"天冷加衣\"}");
        String mother = user("妈妈");
        String ming = login(phone(), "小明");

        // the note screen offers the phrases; one tapped is the text sent
        EditMsgActivity edit = start(EditMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditMsgActivity.class)
                .putExtra("INTENT_ID", id(mother)));
        RecyclerView phrases = edit.findViewById(R.id.rv);
        waitFor(() -> count(phrases) == 2);
        row(phrases, 1).performClick();
        assertEquals("天冷加衣", ((EditText) edit.findViewById(R.id.et_edit)).getText().toString());
        AppTestSupport.click(edit, R.id.tv_release);
        waitFor(edit::isFinishing);

        // 妈妈 reads it among her system messages: who sent it and what
        String list = call(mother, "/sport/system/message/all?type=2&pageNum=1&pageSize=10", null).toString();
        assertTrue(list, list.contains("\"systemType\":7") && list.contains("\"messageContent\":\"天冷加衣\"")
                && list.contains("\"name\":\"小明\""));
        assertEquals(0, call(ming, "/sport/system/message/message/status?type=2", null).getAsJsonObject("data").get("status").getAsInt());
    }
}
