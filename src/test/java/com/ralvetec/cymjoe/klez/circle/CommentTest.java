/*
 * Robolectric tests for comments on a circle dynamic, driven through DynamicDetailActivity and
 * CommentDetailActivity against the test server. Each test seeds a post with one top-level
 * comment, optionally with replies made by commentAs with that comment as parent, then opens the
 * feed and the detail. The first test comments, likes, deletes its own comment and replies in the
 * reply screen. The second deletes a main comment as its author. The third checks that a reply
 * lands under the comment whose text was tapped. Counts shown in the screens are checked against
 * server.circle.
 */
package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.CommentDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J18: comments in the dynamic's detail: comment, like a comment, delete your own, reply in
 * CommentDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends CircleTestBase {

    /**
     * The post ends with 5 comments: the top-level one, its 3 seeded replies and one new reply,
     * because the comment made by the test is deleted again.
     */
    @Test
    public void commentLikeDeleteAndReply() throws Exception {
        categories();
        long red = user("小红");
        long gang = user("小刚");
        long post = postAs(red, "周末一起跑步", "1");
        // A parent of 0 makes a top-level comment; the replies below pass its id as parent.
        long sofa = commentAs(red, post, "沙发", 0);
        for (int i = 1; i <= 3; i++) {
            commentAs(gang, post, "回复" + i, sofa);
        }
        long me = login("小明");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        Fragment run = circle.getChildFragmentManager().getFragments().get(0);
        waitFor("the feed", () -> ((RecyclerView) run.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        // The feed row's count includes replies: 1 top-level comment plus 3 replies gives 4.
        assertEquals("4", text(row(run.getView().findViewById(R.id.rv), 0), R.id.tv_comment_num));

        DynamicDetailActivity detail = openRow(run, 0, DynamicDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        RecyclerView talk = detail.findViewById(R.id.rv_talk);
        // Replies sit under their top-level comment, so the detail's list starts with one row.
        waitFor("the comments", () -> talk.getAdapter().getItemCount() == 1);
        assertEquals("周末一起跑步", text(d, R.id.tv_msg));
        assertEquals("全部评论（4）", text(d, R.id.tv_title_comment));
        // The one top-level comment shows its 3 replies as a summary line.
        assertEquals("共有3条回复 >", text(row(talk, 0), R.id.tv_more_num));

        // comment
        detail.findViewById(R.id.ll_talk).performClick();
        send(ShadowDialog.getLatestDialog().findViewById(R.id.et_talk), "写得好");
        // The new comment takes row 0 and pushes the older comment down to row 1, which the like
        // below relies on.
        waitFor("the comment", () -> talk.getAdapter().getItemCount() == 2);
        assertEquals("写得好", text(row(talk, 0), R.id.tv_msg));
        // The header count goes from 4 to 5.
        assertEquals("全部评论（5）", text(d, R.id.tv_title_comment));

        // like 小红's comment
        row(talk, 1).findViewById(R.id.ll_heart).performClick();
        waitFor("the like", () -> "1".equals(text(row(talk, 1), R.id.tv_zan_num)));
        // The like is stored as a COMMENT like on the top-level comment's id.
        assertEquals(1, server.circle.likes("COMMENT", sofa));

        // delete my own comment from its menu
        row(talk, 0).findViewById(R.id.img_menu).performClick();
        // The menu is a PopupWindow, so it is read through the application's shadow and not
        // through the dialog shadow.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        // On the user's own comment the ll_ts entry is hidden and ll_del is offered.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.ll_ts).getVisibility());
        menu.getContentView().findViewById(R.id.ll_del).performClick();
        waitFor("the delete", () -> talk.getAdapter().getItemCount() == 1);
        // After the delete the header is back at 4, and so is the server's count.
        assertEquals("全部评论（4）", text(d, R.id.tv_title_comment));
        assertEquals(4, server.circle.comments("CIRCLE", post));

        // reply in the comment's own screen
        row(talk, 0).findViewById(R.id.tv_more_num).performClick();
        // The summary line opens CommentDetailActivity for that top-level comment, with its text
        // in the header.
        CommentDetailActivity replies = next(detail, CommentDetailActivity.class);
        RecyclerView list = replies.findViewById(R.id.rv_comment);
        waitFor("the replies", () -> list.getAdapter().getItemCount() == 3);
        View r = replies.getWindow().getDecorView();
        assertEquals("沙发", text(r, R.id.tv_msg));
        assertEquals("3条回复", text(r, R.id.tv_title));
        replies.findViewById(R.id.ll_talk).performClick();
        send(ShadowDialog.getLatestDialog().findViewById(R.id.et_talk), "同意");
        // In the reply screen the new reply is appended at the end (row 3), unlike the detail,
        // where a new comment goes to the top.
        waitFor("the reply", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("同意", text(row(list, 3), R.id.tv_msg));
        assertEquals("4条回复", text(r, R.id.tv_title));
        // The server's count is 4 + 1 = 5 for the whole post.
        assertEquals(5, server.circle.comments("CIRCLE", post));
        // The child-comment query for the top-level comment returns the new reply with the current
        // user's name.
        assertTrue(http("POST", "/user/common/comment/queryMsgChildComment",
                "{\"rootCommentId\":" + sofa + ",\"pageSize\":10}").contains("\"name\":\"小明\""));
    }

    /** The author deletes the main comment from its own sheet in the reply screen. */
    @Test
    public void authorDeletesTheMainCommentFromItsSheet() throws Exception {
        // The logged-in user writes the top-level comment, so its sheet in the reply screen offers
        // a delete.
        categories();
        long gang = user("小刚");
        long me = login("小红");
        long post = postAs(gang, "周末一起跑步", "1");
        long sofa = commentAs(me, post, "沙发", 0);
        for (int i = 1; i <= 3; i++) {
            commentAs(gang, post, "回复" + i, sofa);
        }
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        Fragment run = circle.getChildFragmentManager().getFragments().get(0);
        waitFor("the feed", () -> ((RecyclerView) run.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        DynamicDetailActivity detail = openRow(run, 0, DynamicDetailActivity.class);
        RecyclerView talk = detail.findViewById(R.id.rv_talk);
        waitFor("the comments", () -> talk.getAdapter().getItemCount() == 1);
        row(talk, 0).findViewById(R.id.tv_more_num).performClick();
        CommentDetailActivity replies = next(detail, CommentDetailActivity.class);
        RecyclerView list = replies.findViewById(R.id.rv_comment);
        waitFor("the replies", () -> list.getAdapter().getItemCount() == 3);

        // ll_tops opens the main comment's sheet; the delete entry then asks for confirmation in a
        // CustomDialog.
        replies.findViewById(R.id.ll_tops).performClick();
        clickInDialog("删除");
        ((com.ralvetec.cymjoe.klez.widget.CustomDialog) ShadowDialog.getLatestDialog()).getTvDo().performClick();
        waitFor("the reply screen to close", replies::isFinishing);
        // Deleting the main comment also removes its 3 replies: the post goes from 4 comments to
        // 0.
        assertEquals(0, server.circle.comments("CIRCLE", post));
    }

    /** A reply through the text of a comment that a new comment pushed down goes under that comment. */
    @Test
    public void replyToACommentBelowANewComment() throws Exception {
        // The tapped comment is identified by its row after the new comment shifts it, not by its
        // old position.
        categories();
        long red = user("小红");
        long post = postAs(red, "周末一起跑步", "1");
        commentAs(red, post, "沙发", 0);
        login("小明");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        Fragment run = circle.getChildFragmentManager().getFragments().get(0);
        waitFor("the feed", () -> ((RecyclerView) run.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        DynamicDetailActivity detail = openRow(run, 0, DynamicDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        RecyclerView talk = detail.findViewById(R.id.rv_talk);
        waitFor("the comments", () -> talk.getAdapter().getItemCount() == 1);

        detail.findViewById(R.id.ll_talk).performClick();
        send(ShadowDialog.getLatestDialog().findViewById(R.id.et_talk), "写得好");
        waitFor("the comment", () -> talk.getAdapter().getItemCount() == 2);
        // The seeded comment has moved from row 0 to row 1.
        assertEquals("沙发", text(row(talk, 1), R.id.tv_msg));

        // Tapping a comment's text opens the input dialog as a reply to that comment.
        row(talk, 1).findViewById(R.id.tv_msg).performClick();
        send(ShadowDialog.getLatestDialog().findViewById(R.id.et_talk), "顶");
        // 3 comments in all: the seeded one, the new one and this reply.
        waitFor("the reply", () -> "全部评论（3）".equals(text(d, R.id.tv_title_comment)));
        // The reply shows in the reply area of row 1 as "name：text", and row 0 has no reply area.
        assertEquals(View.VISIBLE, row(talk, 1).findViewById(R.id.ll_hf).getVisibility());
        assertTrue("no reply under 沙发", find(row(talk, 1).findViewById(R.id.rv_second_comment), "小明：顶") != null);
        assertEquals(View.GONE, row(talk, 0).findViewById(R.id.ll_hf).getVisibility());
    }
}
