package com.ralvetec.cymjoe.klez.messages;

import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/**
 * J45: system messages of the activity assistant are listed and deleted: two notes of an
 * organizer to the members show in ActiveMessageActivity; one is checked in the select mode and
 * deleted, and the list and the server keep only the other.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantMessagesTest extends MessagesTestBase {

    @Test
    public void assistantMessagesAreListedAndOneIsDeleted() throws Exception {
        String ming = login(phone(), "小明");
        String red = user("小红");
        long event = Long.parseLong(call(red, "/interest/activity/add", "{\"name\":\"周末夜跑\",\"cover\":\"http://127.0.0.1/c.png\","
                + "\"startTime\":\"2030-06-01 08:00:00\",\"audit\":false,\"activityAddress\":{\"address\":\"锦城公园\"}}")
                .get("data").getAsString());
        call(ming, "/interest/activity/apply/add", "{\"activityId\":" + event + ",\"applyInfo\":\"\"}");
        for (String note : new String[]{"明早六点集合", "改到七点"}) {
            call(red, "/interest/activity/all/chat?activityId=" + event + "&chat=" + URLEncoder.encode(note, "UTF-8"), null);
        }

        // the assistant screen (nothing in the app starts it; started as the events tests do)
        ActiveMessageActivity assistant = start(ActiveMessageActivity.class, new Intent());
        RecyclerView rv = assistant.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 2);
        assertEquals("改到七点", text(row(rv, 0), R.id.tv_msg));
        assertEquals("明早六点集合", text(row(rv, 1), R.id.tv_msg));

        // select mode: check the older note and delete it
        AppTestSupport.click(assistant, R.id.tv_delete);
        assertTrue(shown(assistant.getWindow().getDecorView(), R.id.rl_delete));
        row(rv, 1).performClick();
        AppTestSupport.click(assistant, R.id.tv_deletes);
        waitFor(() -> server.events.messagesOf(id(ming), 1).size() == 1);
        assertEquals(1, count(rv));
        assertEquals("改到七点", text(row(rv, 0), R.id.tv_msg));
        String left = call(ming, "/sport/system/message/all?type=1&pageNum=1&pageSize=10", null).toString();
        assertTrue(left, left.contains("改到七点") && !left.contains("明早六点集合"));
    }
}
