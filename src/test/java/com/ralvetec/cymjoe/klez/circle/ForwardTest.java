/*
 * Drives the circle area's forward screen and dynamic deletion through the app's activities and
 * fragments under Robolectric, against the stub server. Each test first seeds posts over HTTP as
 * other users, logs in as 小明 and then works the screens. It checks both what the views show and
 * what the server answers. posts() reads the square feed over the same route the app uses, parses
 * it into CircleNewEntity objects and supplies the post that the forward screen is opened with.
 */
package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ForwardActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.ConcernFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * J20: forwarding a post with a comment, and deleting your own dynamic.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest extends CircleTestBase {

    @Test
    public void forwardWithCommentShowsAsForwardInFeed() throws Exception {
        long red = user("小红");
        // 小红's post into the topic 跑步打卡 (the topics area's preview and release)
        String token = server.store.login(server.store.users.get(red));
        // Category 1 is created first because the preview below refers to it by cateId 1.
        http("POST", "/admin/topics/category", "{\"id\":1,\"cateName\":\"跑步\"}");
        http("POST", "/square/sbjpost/preview", "{\"cateId\":1,\"sbjName\":\"跑步打卡\",\"postDetailsList\":"
                + "[{\"contentType\":\"TEXT\",\"content\":\"第一天五公里\"}]}", token);
        // The release carries an empty body, so it is sent after the preview and under the same
        // token.
        http("POST", "/square/sbjpost", "", token);
        // The login comes only after the seeding, so the app acts as 小明, the forwarder.
        login("小明");
        ConcernFragment feed = fragment(start(AddConcernActivity.class, new Intent()), ConcernFragment.class, 0);
        RecyclerView rv = feed.getView().findViewById(R.id.rv);
        // waitFor keeps polling until the feed holds exactly the one seeded post.
        waitFor("the feed", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("第一天五公里", text(row(rv, 0), R.id.tv_content));

        // the post's page (an H5 page of the topics area) opens the forward screen with the post
        CircleNewEntity post = posts().get(0);
        // The screen takes the whole entity under INTENT_DATA and its id under INTENT_ID, with
        // INTENT_ID2 set to 0L.
        Intent intent = new Intent(app, ForwardActivity.class)
                .putExtra("INTENT_DATA", post).putExtra("INTENT_ID", post.getId()).putExtra("INTENT_ID2", 0L);
        ForwardActivity forward = start(ForwardActivity.class, intent);
        View f = forward.getWindow().getDecorView();
        // The name shown is the original author's, not the forwarder's, so it confirms that
        // INTENT_DATA was read.
        waitFor("the forwarded post", () -> "小红".equals(text(f, R.id.tv_name)));
        assertEquals("第一天五公里", text(f, R.id.tv_msg));
        ((EditText) forward.findViewById(R.id.et)).setText("一起来跑");
        forward.findViewById(R.id.tv_release).performClick();
        // A successful release finishes the activity, which is what this waits for before the
        // toast is checked.
        waitFor("the forward", forward::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        ((SmartRefreshLayout) feed.getView().findViewById(R.id.refresh)).autoRefresh();
        waitFor("the forward in the feed", () -> rv.getAdapter().getItemCount() == 2);
        // The forward sits at the top, above the original, and it shows the forwarder, his words
        // and the original topic name.
        View top = row(rv, 0);
        assertEquals("小明", text(top, R.id.tv_username));
        assertEquals("一起来跑", text(top, R.id.tv_content));
        assertEquals("跑步打卡", text(top, R.id.tv_title));
        // In the server's feed, the first entry lists exactly one forwarding user and the second
        // lists none.
        assertEquals(1, posts().get(0).getTransmitUserList().size());
        assertEquals(0, posts().get(1).getTransmitUserList().size());
    }

    @Test
    public void forwardingAForwardWhoseWordsHoldABracketShowsTheChain() throws Exception {
        long red = user("小红");
        String token = server.store.login(server.store.users.get(red));
        http("POST", "/admin/topics/category", "{\"id\":1,\"cateName\":\"跑步\"}");
        http("POST", "/square/sbjpost/preview", "{\"cateId\":1,\"sbjName\":\"跑步打卡\",\"postDetailsList\":"
                + "[{\"contentType\":\"TEXT\",\"content\":\"第一天五公里\"}]}", token);
        http("POST", "/square/sbjpost", "", token);
        // 小蓝 forwards it with words that hold an opening bracket
        String blue = server.store.login(server.store.users.get(user("小蓝")));
        // At this point the feed holds only 小红's post, so get(0) is its id. The forward text "加油("
        // deliberately leaves the bracket open.
        http("POST", "/square/sbjpost/transmit", "{\"postId\":" + posts().get(0).getId() + ",\"content\":\"加油(\"}", blue);
        login("小明");

        // the forward's page opens the forward screen with 小蓝's words as the chain
        CircleNewEntity post = posts().get(0);
        Intent intent = new Intent(app, ForwardActivity.class)
                .putExtra("INTENT_DATA", post).putExtra("INTENT_ID", post.getId()).putExtra("INTENT_ID2", 0L);
        ForwardActivity forward = start(ForwardActivity.class, intent);
        EditText et = forward.findViewById(R.id.et);
        // The chain is prefilled in the form "//@" plus the name, a full-width colon and the
        // words, giving "//@小蓝：加油(".
        waitFor("the chain", () -> "//@小蓝：加油(".equals(et.getText().toString()));
        // 小明 writes his words in front of the chain and forwards
        et.getText().insert(0, "一起来跑");
        forward.findViewById(R.id.tv_release).performClick();
        waitFor("the forward", forward::isFinishing);
        // The success toast shows the open bracket did not stop the release.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOwnDynamic() throws Exception {
        categories();
        long me = login("小明");
        // Category "1" here is the same one the circle search below queries.
        postAs(me, "我的第一条", "1");
        long red = user("小红");
        // Her dynamic's id is kept so it can be deleted directly through the server at the end.
        long hers = postAs(red, "小红的动态", "1");
        CircleFragment circle = interestPage(1);
        RecyclerView tabs = circle.getView().findViewById(R.id.rv_top);
        waitFor("the circle tabs", () -> tabs.getAdapter().getItemCount() == 3);
        // The first child fragment is the page for the first category, the one both dynamics were
        // posted into.
        Fragment run = circle.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = run.getView().findViewById(R.id.rv);
        waitFor("the feed", () -> rv.getAdapter().getItemCount() == 2);
        // Row 1 is 小明's own dynamic (opened below as "mine"), and its follow control is hidden.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.ll_follow).getVisibility());

        // someone else's dynamic offers no delete
        DynamicDetailActivity other = openRow(run, 0, DynamicDetailActivity.class);
        waitFor("the dynamic", () -> "小红的动态".equals(text(other.getWindow().getDecorView(), R.id.tv_msg)));
        other.findViewById(R.id.img_right).performClick();
        // On someone else's dynamic the menu holds two items, with no delete.
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();
        other.finish();

        DynamicDetailActivity mine = openRow(run, 1, DynamicDetailActivity.class);
        waitFor("my dynamic", () -> "我的第一条".equals(text(mine.getWindow().getDecorView(), R.id.tv_msg)));
        // Waits past the 500 ms one-tap window noted for ToolsUtil.isFastClick before tapping the
        // menu icon.
        pass(600);
        mine.findViewById(R.id.img_right).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.rv_bottom);
        // The own dynamic's menu adds a third item, and that item is the delete.
        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals("删除", text(row(items, 2), R.id.tv));
        row(items, 2).performClick();
        waitFor("the delete", mine::isFinishing);
        // The circle list drops the row without a manual refresh, leaving only 小红's dynamic.
        waitFor("the row removed", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("小红的动态", text(row(rv, 0), R.id.tv_msg));
        String left = http("POST", "/interest/circle/search", "{\"category\":\"1\"}");
        assertFalse(left, left.contains("我的第一条"));
        // Asking the server to delete 小红's dynamic gets the "own dynamics only" refusal.
        assertTrue(http("GET", "/interest/circle/del?id=" + hers, null).contains("只能删除自己的动态"));
    }

    /** The square feed as the app reads it. */
    private List<CircleNewEntity> posts() throws Exception {
        // The first page of ten from the NEW ordering.
        String json = http("GET", "/square/home/post?queryType=NEW&pageNum=1&pageSize=10", null);
        // Only the envelope's "data" member is parsed. The anonymous TypeToken keeps the List
        // element type that Gson needs.
        return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"),
                new TypeToken<List<CircleNewEntity>>() {
                }.getType());
    }
}
