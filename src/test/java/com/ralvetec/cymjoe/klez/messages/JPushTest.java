package com.ralvetec.cymjoe.klez.messages;

import static com.ralvetec.cymjoe.klez.AppTestSupport.bindStepService;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

/**
 * A push (the JPush broadcast, delivered to the manifest's receiver.JPushReceiver) while
 * MainActivity is in front makes its "mine" tab ask again for the unread messages and show the
 * red point on its message entry.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushTest extends MessagesTestBase {

    @Test
    public void aPushRefreshesTheMessageEntryOfTheMineTab() throws Exception {
        bindStepService();
        String ming = login(phone(), "小明");
        MainActivity main = start(MainActivity.class, new Intent());
        pass(1500);
        RecyclerView entries = main.findViewById(R.id.rv_middle);
        waitFor(() -> count(entries) == 3);
        org.junit.Assert.assertFalse(shown(row(entries, 2), R.id.rl_point));

        AtomicInteger asked = answers("/sport/system/message/first/notread");
        say(user("小红"), id(ming), "在吗");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.ralvetec.cymjoe.klez").putExtra(JPushInterface.EXTRA_MESSAGE, "小红给你发来私信"));
        waitFor(() -> asked.get() > 0 && shown(row(entries, 2), R.id.rl_point));
    }
}
