/*
 * Drives the comment flow under Robolectric against a stub server. Each test seeds a class or a
 * video with one comment by another user, then logs in, opens the screen and posts a comment
 * through the talk dialog. It checks the comment in the list, in the count title and in the
 * server's store. likeAndDeleteOwn then likes and deletes that comment, and it needs the new
 * comment in row 0 with the seeded one as the only other row. The dialog helpers read the latest
 * dialog Robolectric recorded, so each one must run right after the click that opens its dialog.
 */
package com.ralvetec.cymjoe.klez.classroom;

import static com.ralvetec.cymjoe.klez.classroom.Classrooms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.CustomMedia.JZMediaExo;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.JZVideoCustom;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoDetailActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.videoclass.CommentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jzvd.Jzvd;

import java.util.Arrays;
import java.util.Collections;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J29: comment on a class and on a video (which plays in the JZVD player with JZMediaExo), like a
 * comment, delete your own (only your own offers delete).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * A new stub server is started in setUp and stopped in tearDown, so each test seeds its own
     * class, video and comments.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Classrooms.startServer();
        AppTestSupport.onWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of a TextView child of a row. A missing id makes getText fail with a
     * NullPointerException, and an id on a view of another type fails the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The sheet row with that text in the latest dialog, or null. */
    private static View sheetItem(String text) {
        // If no dialog has been shown yet, sheet is null and the next call throws.
        Dialog sheet = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // the first match in the decor view tree is returned.
        sheet.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Types into the talk dialog the screen opened and sends it with the keyboard's send key. */
    private static void send(String text) {
        Dialog talk = ShadowDialog.getLatestDialog();
        assertTrue(talk.isShowing());
        // The comment box is looked up inside the dialog, not the activity, because the talk input
        // lives in the dialog's own window.
        EditText et = talk.findViewById(R.id.et_talk);
        et.setText(text);
        // The IME send action goes to the EditText's editor-action listener, so the comment is
        // posted by that listener and not by a button click.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** Likes, then deletes, the comment in row 0 (the user's own). */
    private void likeAndDeleteOwn(RecyclerView list, String content, String type, long dataId) {
        // This assertion fixes the precondition that row 0 holds the user's new comment before
        // anything is clicked, even though the server lists it second.
        View row = Classrooms.row(list, 0);
        assertEquals(content, text(row, R.id.tv_msg));
        // The heart is tapped once. The row is then looked up again for the wait, and the server
        // must record exactly one like on that comment.
        row.findViewById(R.id.ll_heart).performClick();
        waitFor("liked", () -> "1".equals(text(Classrooms.row(list, 0), R.id.tv_zan_num)));
        assertEquals(1, server.classroom.likesOfComment(content));

        // Tapping the message text of the user's own comment opens the action sheet, and that
        // sheet must have no complaint entry.
        Classrooms.row(list, 0).findViewById(R.id.tv_msg).performClick();
        assertNull(sheetItem("投诉"));
        // Choosing delete opens a CustomDialog confirmation, and only its getTvDo button actually
        // deletes.
        sheetItem("删除").performClick();
        ((com.ralvetec.cymjoe.klez.widget.CustomDialog) ShadowDialog.getLatestDialog()).getTvDo().performClick();
        // After the delete, the adapter holds only the seeded comment, and the server's list for
        // this type and id holds only the seeded text.
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("第一条"), server.classroom.commentsOn(type, dataId));

        // another user's comment offers a complaint, not delete
        Classrooms.row(list, 0).findViewById(R.id.tv_msg).performClick();
        // Row 0 is now the other user's comment, so its sheet must show the complaint entry and no
        // delete entry.
        assertNotNull(sheetItem("投诉"));
        assertNull(sheetItem("删除"));
    }

    @Test
    public void commentOnClassLikeAndDeleteOwn() {
        // Seeds a class with one image part and one comment by another phone number, then logs in
        // as a different user, so that comment is not the user's own.
        long cls = Classrooms.clazz(server, "name", "太极", "teacher", "陈老师");
        Classrooms.part(server, "classId", cls, "name", "起势", "mediaType", "IMAGE");
        Classrooms.comment(server, "13900000001", "CLASS", cls, "第一条");
        Store.User me = Classrooms.login(server, "13800000029");

        // The class id goes in INTENT_ID. setup() takes the activity through create, start and
        // resume, so its first requests are already sent.
        VideoClassRoomActivity room = Robolectric.buildActivity(VideoClassRoomActivity.class,
                new Intent().putExtra("INTENT_ID", cls)).setup().get();
        // rb_pl switches to the comment tab. The loop keeps the view of the last CommentFragment
        // it finds; if there is none, comments stays null and the lookup after it throws.
        room.findViewById(R.id.rb_pl).performClick();
        View comments = null;
        for (androidx.fragment.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) {
                comments = f.getView();
            }
        }
        RecyclerView list = comments.findViewById(R.id.rv_class);
        TextView title = comments.findViewById(R.id.tv_title);
        // Once the seeded comment has loaded, the title shows a count of 1 in full-width
        // parentheses.
        waitFor("comments", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("课程交流（1）", title.getText().toString());

        // The bottom talk bar must be visible, because clicking it opens the dialog that send()
        // types into.
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_talk_bottom).getVisibility());
        room.findViewById(R.id.ll_talk_bottom).performClick();
        send("讲得真清楚");
        waitFor("my comment", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("课程交流（2）", title.getText().toString());
        // The server keeps comments oldest first, the seeded one then the new one, while the
        // screen shows the new one in row 0.
        assertEquals(Arrays.asList("第一条", "讲得真清楚"), server.classroom.commentsOn("CLASS", cls));

        // After the delete, the title count drops back from 2 to 1.
        likeAndDeleteOwn(list, "讲得真清楚", "CLASS", cls);
        assertEquals("课程交流（1）", title.getText().toString());
    }

    @Test
    public void commentOnVideoLikeAndDeleteOwn() {
        // The video's url points at a 2048-byte file on the stub server, whose fetch counter shows
        // whether the player asked for it.
        long video = Classrooms.video(server, "title", "晨跑记录", "videoUrl", Classrooms.file(server, "run.mp4", new byte[2048]));
        // Video comments use the type VIDEO_INFO where class comments use CLASS, and the same
        // helper checks both.
        Classrooms.comment(server, "13900000002", "VIDEO_INFO", video, "第一条");
        Store.User me = Classrooms.login(server, "13800000129");

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("INTENT_ID", video)).setup().get();
        // The comment list and the video title are awaited one after the other, since they arrive
        // in separate responses.
        RecyclerView list = detail.findViewById(R.id.rv_talk);
        waitFor("comments", () -> list.getAdapter().getItemCount() == 1);
        // the video's details come in their own request
        waitFor("the video", () -> "晨跑记录".equals(((TextView) detail.findViewById(R.id.tv_video_title)).getText().toString()));

        // the video starts in the JZVD player with the ExoPlayer kernel, which fetches the file
        // once the player's surface is there (driven here, not rendered)
        JZVideoCustom jz = detail.findViewById(R.id.jz);
        // The kernel is checked and given a surface only after the player has reached
        // STATE_PREPARING.
        waitFor("player preparing", () -> jz.state == Jzvd.STATE_PREPARING);
        assertTrue(jz.mediaInterface instanceof JZMediaExo);
        // The surface callback is called by hand with a 320×180 texture, and that call starts the
        // kernel's fetch.
        jz.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // getOrDefault counts a file that was never fetched as 0, so the wait passes on the first
        // request for run.mp4.
        waitFor("video fetched", () -> server.classroom.fileGets.getOrDefault("run.mp4", 0) > 0);
        // The view count must reach exactly 1 for this video, and the comment title then shows the
        // single seeded comment.
        waitFor("views counted", () -> server.classroom.viewsOf(video) == 1);
        TextView title = detail.findViewById(R.id.tv_title_comment);
        assertEquals("全部评论（1）", title.getText().toString());

        // ll_talk opens the talk dialog on this screen; on the class screen it is ll_talk_bottom.
        detail.findViewById(R.id.ll_talk).performClick();
        send("跑得真快");
        waitFor("my comment", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("全部评论（2）", title.getText().toString());
        // As on the class screen, the server order is seeded comment first, then the new one.
        assertEquals(Arrays.asList("第一条", "跑得真快"), server.classroom.commentsOn("VIDEO_INFO", video));

        // The same like-and-delete steps run here, with VIDEO_INFO as the type and the video id as
        // the data id.
        likeAndDeleteOwn(list, "跑得真快", "VIDEO_INFO", video);
        assertEquals("全部评论（1）", title.getText().toString());
    }
}
