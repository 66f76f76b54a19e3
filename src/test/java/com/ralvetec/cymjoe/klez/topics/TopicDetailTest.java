/*
 * Drives a topic's detail screen end to end against the stub server. 小红's two posts into 晨跑, plus
 * one read of the older post under her own token, set up the hot and new tabs and the read count.
 * 小明 then opens the detail from the topic list and checks its counts and both tabs. He follows and
 * unfollows the topic, then posts into it through the release and preview screens. Finally he
 * deletes that post from its own screen's menu, and the test checks it is gone from the list and
 * from the server.
 */
package com.ralvetec.cymjoe.klez.topics;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AllTopicOfConversationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowAllTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J22: a topic's detail, its hot and new posts, following it, posting into it, deleting one's post. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest extends TopicsTestBase {

    @Test
    public void detailListsPostsFollowsPostsAndDeletes() throws Exception {
        topicCategories();
        long red = user("小红");
        long older = postInto(red, 1, "晨跑", "五公里");
        postInto(red, 1, "晨跑", "十公里");
        String redToken = server.store.login(server.store.users.get(red));
        // This one details request, made as 小红, is what the bottom bar later shows as 1阅读.
        http("GET", "/square/sbjpost/details/" + older, null, redToken);
        long me = login("小明");
        long topic = server.topics.topicNamed("晨跑").id;

        // opened from the topic list, as a tap on the topic does
        AllTopicOfConversationActivity all = start(AllTopicOfConversationActivity.class, new Intent());
        RecyclerView topics = all.findViewById(R.id.rv_right);
        waitFor("the topics", () -> topics.getAdapter().getItemCount() == 1);
        pass(600);
        row(topics, 0).performClick();
        TopicDetailActivity detail = next(all, TopicDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.rv);
        waitFor("the topic", () -> "晨跑".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
        waitFor("the hot posts", () -> rv.getAdapter().getItemCount() == 2);
        // The counts are read from the window's decor view, not from the list rows.
        assertEquals("1阅读", text(detail.getWindow().getDecorView(), R.id.tv_bottom_read));
        assertEquals("2评论", text(detail.getWindow().getDecorView(), R.id.tv_bottom_talk));
        // On the hot tab the older post, the one that was read, comes first. The new tab then puts
        // the later 十公里 first.
        assertEquals("五公里", text(row(rv, 0), R.id.tv_content));
        pass(600);
        detail.findViewById(R.id.tv_new_tag).performClick();
        waitFor("the new posts", () -> "十公里".equals(text(row(rv, 0), R.id.tv_content)));

        // follow and unfollow the topic
        String follow = detail.getString(R.string.string_gzht);
        // The follow labels come from string resources, so the checks hold whatever text they
        // carry.
        String following = detail.getString(R.string.string_ygz);
        assertEquals(follow, text(detail.getWindow().getDecorView(), R.id.tv_btn_top));
        pass(600);
        detail.findViewById(R.id.tv_btn_top).performClick();
        waitFor("followed", () -> following.equals(text(detail.getWindow().getDecorView(), R.id.tv_btn_top)));
        // The server itself records the subscription, not just the button's label.
        assertTrue(http("GET", "/square/subject/get/" + topic, null).contains("\"hasSubscriberSubject\":true"));
        pass(600);
        detail.findViewById(R.id.tv_btn_top).performClick();
        waitFor("unfollowed", () -> follow.equals(text(detail.getWindow().getDecorView(), R.id.tv_btn_top)));

        // post into the topic
        pass(600);
        detail.findViewById(R.id.tv_add_topic).performClick();
        ReleaseTopicActivity release = next(detail, ReleaseTopicActivity.class);
        ShowAllTopicActivity preview = release(release, "我也跑了");
        waitFor("released", () -> shadowOf(preview).peekNextStartedActivity() != null);
        pass(600);
        detail.findViewById(R.id.tv_new_tag).performClick();
        waitFor("my post in the list", () -> rv.getAdapter().getItemCount() == 3
                && "我也跑了".equals(text(row(rv, 0), R.id.tv_content)));
        // Index 2 is the third post on the server, after 小红's two, which is the one 小明 just
        // released.
        long mine = server.circle.squarePosts().get(2).id;
        assertEquals(me, server.circle.squarePost(mine).userId);

        // delete it from its detail's menu
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the screens started before
        }
        pass(600);
        row(rv, 0).performClick();
        TopicListDetailActivity post = next(detail, TopicListDetailActivity.class);
        // The test waits until the post's content has been added, then opens the menu.
        waitFor("the post", () -> ((android.view.ViewGroup) post.findViewById(R.id.ll)).getChildCount() > 0);
        post.findViewById(R.id.img_right).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Row 1 of the menu's bottom list leads to the 删除 confirmation, which clickInDialog then
        // presses.
        row(menu.findViewById(R.id.rv_bottom), 1).performClick();
        clickInDialog("删除");
        // The detail list drops back to 小红's two posts.
        waitFor("the post removed from the list", () -> rv.getAdapter().getItemCount() == 2);
        assertNull(server.circle.squarePost(mine));
        // The topic's post list from the server no longer carries the deleted text.
        assertFalse(http("GET", "/square/sbjpost/post-list?subjectId=" + topic, null).contains("我也跑了"));
    }
}
