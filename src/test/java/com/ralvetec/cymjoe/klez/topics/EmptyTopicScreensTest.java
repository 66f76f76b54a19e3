/*
 * Opens every screen of the topics area with no data, or with the least each one is given, and
 * passes if none of them throws. The topic list and one topic's detail are also checked for their
 * empty views. The remaining screens get bare intents, except for three. The post screen gets an
 * id, the preview gets the release screen's rows, and the picture preview gets one picture, so
 * those screens are fed their intent extras.
 */
package com.ralvetec.cymjoe.klez.topics;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.ui.activity.AllTopicOfConversationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.CreateTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.CreatingTopicsActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowAllTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowCreateTopicPICActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Every screen of the topics area opens on an empty server without a crash. */
@RunWith(RobolectricTestRunner.class)
public class EmptyTopicScreensTest extends TopicsTestBase {

    @Test
    public void screensOpenOnEmptyLists() throws Exception {
        topicCategories();
        long me = login("小明");
        AllTopicOfConversationActivity all = start(AllTopicOfConversationActivity.class, new Intent());
        // With no topics, the right list is empty and the empty view shows. The left list still
        // has its four fixed tabs.
        waitFor("the empty view", () -> all.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.rv_left)).getAdapter().getItemCount());

        // a topic whose only post was deleted
        long post = postInto(me, 1, "晨跑", "五公里");
        // Posting and then deleting leaves the topic 晨跑 on the server with no posts, so its detail
        // screen must fall back to the empty view.
        http("POST", "/square/sbjpost/del/" + post, "");
        long topic = server.topics.topicNamed("晨跑").id;
        TopicDetailActivity detail = start(TopicDetailActivity.class, new Intent().putExtra("INTENT_ID", topic));
        waitFor("the empty posts", () -> detail.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        start(CreateTopicActivity.class, new Intent());
        start(CreatingTopicsActivity.class, new Intent());
        start(ReleaseTopicActivity.class, new Intent());
        start(TopicSuccessActivity.class, new Intent());
        // The post screen is given the id of the post deleted above.
        start(TopicListDetailActivity.class, new Intent().putExtra("INTENT_ID", post));
        // the preview opens with what the release screen hands it: the topic row, the text, the add row
        ArrayList<ReleaseTopicBean> text = new ArrayList<>();
        // The text is set on index 1, the entry of type 2.
        for (int type : new int[]{0, 2, -1}) {
            ReleaseTopicBean b = new ReleaseTopicBean();
            b.setType(type);
            text.add(b);
        }
        text.get(1).setTxt("五公里");
        start(ShowAllTopicActivity.class, new Intent().putParcelableArrayListExtra("INTENT_DATA", text));
        // the picture preview opens as GPreviewBuilder starts it, on the release screen's one picture
        ReleaseTopicBean picture = new ReleaseTopicBean();
        // Type 3 marks a picture entry. Its path points at a file made by the test's picture
        // helper.
        picture.setType(3);
        picture.setImgPath(picture("a.png", 0xff3366cc).getPath());
        ArrayList<ReleaseTopicBean> pictures = new ArrayList<>();
        pictures.add(picture);
        start(ShowCreateTopicPICActivity.class, new Intent().putParcelableArrayListExtra("imagePaths", pictures).putExtra("position", 0));
        // The last pause lets the screens just started run their queued work before the test ends.
        pass(300);
    }
}
