/*
 * Creates a topic through the topic screens and checks where it shows up. Before logging in as 小明,
 * the test makes 小红's posts: 晨跑 twice in category 1 and 拉伸 once in category 2. The create screen
 * takes a category from a sheet, then a name. An existing name only raises a join question, while
 * a new name goes on through the release screen, the preview and the success screen. The server's
 * post and category listing are then checked, and so are both tabs of a fresh topic list.
 */
package com.ralvetec.cymjoe.klez.topics;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AllTopicOfConversationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.CreateTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowAllTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J21: create a topic from the topic list (全部话题, opened from the home tab's 更多); its 热门 tab
 * ranks the topics by their posts.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTopicTest extends TopicsTestBase {

    @Test
    public void existingNameIsOfferedToJoinNewNameIsCreatedAndListed() throws Exception {
        topicCategories();
        long red = user("小红");
        postInto(red, 1, "晨跑", "五公里");
        postInto(red, 2, "拉伸", "十分钟");
        postInto(red, 1, "晨跑", "又五公里");
        login("小明");

        AllTopicOfConversationActivity all = start(AllTopicOfConversationActivity.class, new Intent());
        RecyclerView left = all.findViewById(R.id.rv_left);
        RecyclerView right = all.findViewById(R.id.rv_right);
        // Two rows, because the three posts name only two topics. 拉伸 leads even though the last
        // post went into 晨跑, so the 最新 tab does not order topics by their latest post.
        waitFor("the newest topics", () -> right.getAdapter().getItemCount() == 2);
        assertEquals(4, left.getAdapter().getItemCount());
        assertEquals("最新", text(row(left, 0), R.id.tv_title));
        assertEquals("拉伸", text(row(right, 0), R.id.tv_title));

        pass(600);
        all.findViewById(R.id.card_creating_topics).performClick();
        CreateTopicActivity create = next(all, CreateTopicActivity.class);
        // the category: chosen in the sheet of the server's categories
        waitFor("the category sheet", () -> {
            if (create.getSupportFragmentManager().findFragmentByTag("dialog") != null) {
                return true;
            }
            create.findViewById(R.id.ll_type).performClick();
            return false;
        });
        DialogFragment sheet = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView types = sheet.getDialog().findViewById(R.id.rv);
        // The sheet lists the two categories that topicCategories set up, and row 1 is the one
        // shown as 健身.
        assertEquals(2, types.getAdapter().getItemCount());
        row(types, 1).performClick();
        assertEquals("健身", ((TextView) create.findViewById(R.id.tv_type)).getText().toString());

        // a name that exists: the user is asked to join it
        ((EditText) create.findViewById(R.id.et_name)).setText("晨跑");
        pass(600);
        create.findViewById(R.id.tv_create).performClick();
        waitFor("the join question", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "话题已存在是否参与？") != null);
        // The join question is dismissed rather than answered, so the same create screen stays
        // open for the second name.
        ShadowDialog.getLatestDialog().dismiss();

        // a new name goes on to the release screen
        ((EditText) create.findViewById(R.id.et_name)).setText("夜跑");
        pass(600);
        create.findViewById(R.id.tv_create).performClick();
        // The release screen starts only after the tap's work has run, so the test polls the
        // started-activity queue before next takes it.
        waitFor("the release screen", () -> org.robolectric.Shadows.shadowOf(create).peekNextStartedActivity() != null);
        ReleaseTopicActivity release = next(create, ReleaseTopicActivity.class);
        ShowAllTopicActivity preview = release(release, "今晚十公里");
        waitFor("the success screen", () -> org.robolectric.Shadows.shadowOf(preview).peekNextStartedActivity() != null);
        TopicSuccessActivity success = next(preview, TopicSuccessActivity.class);
        // The success screen gets the new post's id in INTENT_ID, which defaults to 0 if absent.
        // With that id the server's post is looked up, and its title carries the topic name.
        long postId = success.getIntent().getLongExtra("INTENT_ID", 0);
        assertEquals("夜跑", server.circle.squarePost(postId).title);
        assertEquals("今晚十公里", success.getIntent().getStringExtra("INTENT_TXT"));

        // the new topic is in its category and in the newest list
        assertTrue(http("GET", "/square/subject/2", null).contains("\"sbjName\":\"夜跑\""));
        AllTopicOfConversationActivity again = start(AllTopicOfConversationActivity.class, new Intent());
        RecyclerView list = again.findViewById(R.id.rv_right);
        // A list opened afresh counts three topics, with the one just made first.
        waitFor("the new topic listed", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("夜跑", text(row(list, 0), R.id.tv_title));
        // 热门: the topic with the most posts first
        row(again.findViewById(R.id.rv_left), 1).performClick();
        // 晨跑 has two posts, while 拉伸 and 夜跑 have one each, so the 热门 tab puts it first.
        waitFor("the hot topics", () -> "晨跑".equals(text(row(list, 0), R.id.tv_title)));
    }
}
