/*
 * Robolectric tests of the anonymous-posts area, each on its own stub server. Seeding goes over
 * HTTP through call: admin paths without a token for avatar URLs and topics, and user paths with a
 * given token for other users' posts, comments and agrees. The app's screens are then built and
 * driven by taps, and checked against both their views and the server's answers. start builds the
 * activity a screen asked for, tab yields pager pages, row yields laid-out list rows, and
 * clickText taps dialog items by their text. After login, token returns the logged-in user's
 * token, so later calls act as that user.
 */
package com.ralvetec.cymjoe.klez.anonymous;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AllAnonymousTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousChooseHeadActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousHomeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousSplashActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseAnonymousActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J23: anonymous posts, from the home screen's anonymous entry, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousTest {

    /**
     * The avatar URLs that setUpHeads seeds. Tests refer to them by index: the user picks HEADS[1]
     * on screen, while bound users get HEADS[0] or HEADS[2].
     */
    static final String[] HEADS = {"http://127.0.0.1/heads/a.png", "http://127.0.0.1/heads/b.png",
            "http://127.0.0.1/heads/c.png"};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Choose an avatar, post under a topic, see the post in the home and topic lists under the
     * avatar, then in its detail comment, agree/disagree (a second tap undoes), copy and delete the
     * comment, and delete the post.
     */
    @Test
    public void postAnonymouslyThenCommentAgreeCopyAndDelete() throws Exception {
        // Avatars and two topics are seeded first, because the choose, home and release screens
        // load them from the server.
        setUpHeads();
        long sleep = topic("失眠", "睡不着的夜里说说话");
        long work = topic("职场", "职场里的那些事");
        // another user's post under the first topic, so the lists hold more than one post
        String other = AppTestSupport.addUser(server, "13500000002", "路人甲");
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[2]), other);
        call("/square/sbjpost/anonymity", post(sleep, "又失眠了"), other);

        // This login comes after the other user's seeding, so from here on token() yields this
        // user's token.
        Store.User me = AppTestSupport.login(server, "13500000001");

        // the home screen's anonymous entry: no avatar yet, so the splash opens
        Activity splash = enterAnonymous();
        assertEquals(AnonymousSplashActivity.class, splash.getClass());
        click(splash, R.id.tv_btn);
        Activity choose = start(splash, AnonymousChooseHeadActivity.class);
        RecyclerView rvHead = choose.findViewById(R.id.rv_head);
        // Three rows, one for each seeded URL.
        waitFor(() -> rvHead.getAdapter().getItemCount() == 3);
        // Row 1 is HEADS[1], which the home list's first post later reports as its headImg.
        row(rvHead, 1).performClick();
        Thread.sleep(600); // ToolsUtil.isFastClick
        click(choose, R.id.tv_btn);
        // The choice is confirmed in a dialog. judgeHeader below then reports true for this user.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(choose::isFinishing);
        assertTrue(call("/square/sbjpost/judgeHeader", null, token()).getAsBoolean());

        Activity home = start(choose, AnonymousHomeActivity.class);
        Fragment all = tab(home, 0);
        TagFlowLayout flow = all.getView().findViewById(R.id.flow_all);
        // The two seeded topics plus a trailing 更多 tag.
        waitFor(() -> flow.getChildCount() == 3);
        assertEquals("#失眠#", tag(flow.getChildAt(0)));
        assertEquals("#职场#", tag(flow.getChildAt(1)));
        assertEquals("更多", tag(flow.getChildAt(2)));
        RecyclerView rv = all.getView().findViewById(R.id.rv);
        // So far the list holds only the other user's post.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // post under 职场
        click(home, R.id.img_right);
        Activity release = start(home, ReleaseAnonymousActivity.class);
        // each background swatch shows its own colour
        RecyclerView swatches = release.findViewById(R.id.rv_bottom);
        // The expected swatch colours, in list order. Each row's background must have the same
        // ARGB value as its string parsed by Color.parseColor.
        String[] colours = {"#323232", "#938460", "#B5A58E", "#B3826F", "#937490", "#79889D", "#83B1C8", "#769A99",
                "#6DAE98", "#A1AE66"};
        for (int i = 0; i < colours.length; i++) {
            GradientDrawable swatch = (GradientDrawable) row(swatches, i).findViewById(R.id.view).getBackground();
            // The hex string is also the failure message, so a wrong swatch is named in the
            // failure.
            assertEquals(colours[i], Color.parseColor(colours[i]), swatch.getColor().getDefaultColor());
        }
        TagFlowLayout hot = release.findViewById(R.id.flow_hot);
        // Both topics show as hot tags. Tapping the first puts #失眠# in the topic field.
        waitFor(() -> hot.getChildCount() == 2);
        hot.getChildAt(0).performClick();
        assertEquals("#失眠#", text(release.findViewById(R.id.tv_btn_top)));
        // another topic from the list of all
        Thread.sleep(600);
        click(release, R.id.ll_more);
        Activity picker = start(release, AllAnonymousTopicActivity.class);
        RecyclerView topics = picker.findViewById(R.id.rv);
        waitFor(() -> topics.getAdapter().getItemCount() == 2);
        // Row 1 is 职场. Picking it closes the picker and replaces the topic chosen from the hot
        // tags.
        row(topics, 1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("#职场#", text(release.findViewById(R.id.tv_btn_top)));
        ((EditText) release.findViewById(R.id.et)).setText("今天被老板夸了");
        click(release, R.id.tv_release);
        waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the home list after a pull: newest first, under the chosen avatar, never the user's name
        all.getView().<com.scwang.smartrefresh.layout.SmartRefreshLayout>findViewById(R.id.refresh).autoRefresh();
        // After the pull the list holds two posts, the user's new one at row 0.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View mine = row(rv, 0);
        assertEquals("#职场#", text(mine.findViewById(R.id.tv_name)));
        assertEquals("今天被老板夸了", text(mine.findViewById(R.id.tv_msg)));
        // Only the user's own row shows im_mine, and the user's nickname appears nowhere in the
        // list's text.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.im_mine).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.im_mine).getVisibility());
        assertFalse(allText(rv).contains(me.nickName));
        // The server's first post must carry the avatar chosen on screen. first is kept for its id
        // in the comment checks further down.
        JsonObject first = call("/square/home/post/anonymity?pageNum=1&pageSize=10&queryType=ANONYMITY_ALL",
                null, token()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(HEADS[1], first.get("headImg").getAsString());

        // the topic's list
        Thread.sleep(600);
        flow.getChildAt(1).performClick();
        // Tapping the 职场 tag starts the topic screen with the topic's id under INTENT_DATA_ID. The
        // screen is then built from that intent.
        Intent topicIntent = nextStarted(home);
        assertEquals(work, topicIntent.getLongExtra("INTENT_DATA_ID", 0));
        FragmentActivity topic = Robolectric.buildActivity(AnonymousTopicActivity.class, topicIntent).setup().get();
        waitFor(() -> "职场里的那些事".equals(text(topic.findViewById(R.id.tv_title))));
        // Page 1 of the topic's pager lists only the user's post, since the other post is under
        // 失眠.
        RecyclerView topicRv = tab(topic, 1).getView().findViewById(R.id.rv);
        waitFor(() -> topicRv.getAdapter().getItemCount() == 1);
        assertEquals("今天被老板夸了", text(row(topicRv, 0).findViewById(R.id.tv_msg)));

        // its detail
        Thread.sleep(600);
        // Row 0 of the home list is the user's post.
        row(rv, 0).performClick();
        Intent detailIntent = nextStarted(home);
        assertEquals(AnonymousDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(AnonymousDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> "今天被老板夸了".equals(text(detail.findViewById(R.id.tv_msg))));
        // On the user's own post, tv_delete offers deleting. The last-but-one test shows that
        // another user's post offers a complaint there.
        assertEquals("删除", text(detail.findViewById(R.id.tv_delete)));

        // comment
        click(detail, R.id.ll_talk);
        Dialog talk = ShadowDialog.getLatestDialog();
        assertTrue(talk.isShowing());
        EditText et = talk.findViewById(R.id.et_talk);
        et.setText("加油");
        // The comment is sent through the keyboard's send action on the dialog's field, not
        // through a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView talks = detail.findViewById(R.id.rv_talk);
        waitFor(() -> talks.getAdapter().getItemCount() == 1);
        // The comment counter follows the list.
        assertEquals("1", text(detail.findViewById(R.id.tv_msg_num)));
        assertEquals("加油", text(row(talks, 0).findViewById(R.id.tv_msg)));

        // agree, again (undone), disagree, then agree (replaces the disagree)
        TextView up = detail.findViewById(R.id.tv_up_num);
        TextView down = detail.findViewById(R.id.tv_down_num);
        // Each tap waits for its count before the next, so every step's result is seen before the
        // next request goes out.
        click(detail, R.id.ll_zan_up_num);
        waitFor(() -> "1".equals(text(up)));
        click(detail, R.id.ll_zan_up_num);
        waitFor(() -> "0".equals(text(up)));
        click(detail, R.id.ll_zan_down_num);
        waitFor(() -> "1".equals(text(down)));
        // This taps ll_zan, a different view from ll_zan_up_num. The wait needs both counts at
        // once: agrees 1 and disagrees 0.
        click(detail, R.id.ll_zan);
        waitFor(() -> "1".equals(text(up)) && "0".equals(text(down)));

        // the comment's sheet: agree, copy, delete
        row(talks, 0).performClick();
        clickText(ShadowDialog.getLatestDialog(), "赞同");
        // The agree on the comment is checked on the server, through the comments of the post's
        // id.
        waitFor(() -> comments(postId(first)).get(0).getAsJsonObject().get("countThumbsUp").getAsInt() == 1);
        row(talks, 0).performClick();
        clickText(ShadowDialog.getLatestDialog(), "复制");
        // Copy puts the comment text on the system clipboard.
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("加油", cm.getPrimaryClip().getItemAt(0).getText().toString());
        row(talks, 0).performClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        // Deleting asks for confirmation in a second dialog.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> talks.getAdapter().getItemCount() == 0);
        assertEquals(0, comments(postId(first)).size());

        // delete the post: gone from the server and from the home list
        click(detail, R.id.tv_delete);
        clickText(ShadowDialog.getLatestDialog(), "删除");
        waitFor(detail::isFinishing);
        // The home list drops the deleted post, and the other user's post stays.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("又失眠了", text(row(rv, 0).findViewById(R.id.tv_msg)));
        // Without paging parameters the server's list also holds just the one remaining post.
        assertEquals(1, call("/square/home/post/anonymity?queryType=ANONYMITY_ALL", null, token())
                .getAsJsonArray().size());
    }

    /**
     * A topic's subscribe button and its join button (posting under that topic), then the home's
     * hot, mine and subscribed tabs: hot by agrees plus comments, mine only the user's, subscribed
     * only the posts of subscribed topics; a second tap unsubscribes.
     */
    @Test
    public void homeTabsFilterHotMineAndSubscribedTopics() throws Exception {
        setUpHeads();
        long sleep = topic("失眠", "睡不着的夜里说说话");
        long work = topic("职场", "职场里的那些事");
        String other = AppTestSupport.addUser(server, "13500000002", "路人甲");
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[2]), other);
        call("/square/sbjpost/anonymity", post(sleep, "夜里三点"), other);
        call("/square/sbjpost/anonymity", post(work, "周报写不完"), other);
        // The night post gets an agree from the other user, which is what the hot ordering below
        // relies on.
        long nightId = postIdOf("夜里三点", other);
        JsonObject up = json("thumpUpType", "THUMP_UP");
        up.addProperty("dataId", nightId);
        call("/square/sbjpost/thumpUp", up, other);
        AppTestSupport.login(server, "13500000001");
        // This user's avatar is bound through the server rather than the choose screen.
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[0]), token());

        Intent intent = new Intent();
        intent.putExtra("INTENT_DATA_ID", work);
        // The topic screen is built directly, with the topic id in the extra the app uses.
        FragmentActivity topic = Robolectric.buildActivity(AnonymousTopicActivity.class,
                intent.setClassName("com.ralvetec.cymjoe.klez", AnonymousTopicActivity.class.getName())).setup().get();
        TextView coll = topic.findViewById(R.id.tv_collection);
        waitFor(() -> "职场里的那些事".equals(text(topic.findViewById(R.id.tv_title))));
        // The unsubscribed label shows first, and one tap turns it into the subscribed label.
        assertEquals("关注话题", text(coll));
        click(topic, R.id.tv_collection);
        waitFor(() -> "已关注".equals(text(coll)));

        Fragment hotOfTopic = tab(topic, 0);
        // The join button on the topic's first page opens the release screen with 职场 already
        // chosen.
        hotOfTopic.getView().findViewById(R.id.tv_join_topic).performClick();
        Activity release = start(topic, ReleaseAnonymousActivity.class);
        waitFor(() -> "#职场#".equals(text(release.findViewById(R.id.tv_btn_top))));
        ((EditText) release.findViewById(R.id.et)).setText("又加班");
        click(release, R.id.tv_release);
        waitFor(release::isFinishing);

        Activity home = Robolectric.buildActivity(AnonymousHomeActivity.class).setup().get();
        // Page 1 of the home holds three posts. The agreed 夜里三点 ranks above the user's new post,
        // which ranks above the unagreed 周报写不完.
        RecyclerView hot = tab(home, 1).getView().findViewById(R.id.rv);
        waitFor(() -> hot.getAdapter().getItemCount() == 3);
        assertEquals("夜里三点", text(row(hot, 0).findViewById(R.id.tv_msg)));
        assertEquals("又加班", text(row(hot, 1).findViewById(R.id.tv_msg)));
        // Page 2 holds the user's post only.
        RecyclerView mine = tab(home, 2).getView().findViewById(R.id.rv);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("又加班", text(row(mine, 0).findViewById(R.id.tv_msg)));
        // Page 3 holds the two 职场 posts: the other user's and the user's.
        RecyclerView subscribed = tab(home, 3).getView().findViewById(R.id.rv);
        waitFor(() -> subscribed.getAdapter().getItemCount() == 2);
        assertEquals("#职场#", text(row(subscribed, 0).findViewById(R.id.tv_name)));
        assertEquals("#职场#", text(row(subscribed, 1).findViewById(R.id.tv_name)));

        // A second tap unsubscribes, and the server's subscribed query then returns no posts.
        click(topic, R.id.tv_collection);
        waitFor(() -> "关注话题".equals(text(coll)));
        assertEquals(0, call("/square/home/post/anonymity?queryType=ANONYMITY_SUBSCRIBER", null, token())
                .getAsJsonArray().size());
    }

    /**
     * A post of the user's deleted from its detail, opened from the hot tab of its topic: the
     * topic's newest tab still lists the other post.
     */
    @Test
    public void postDeletedFromTheHotTabLeavesTheOtherPostInTheNewestTab() throws Exception {
        setUpHeads();
        long work = topic("职场", "职场里的那些事");
        String other = AppTestSupport.addUser(server, "13500000002", "路人甲");
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[2]), other);
        AppTestSupport.login(server, "13500000001");
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[0]), token());
        call("/square/sbjpost/anonymity", post(work, "又加班"), token());
        call("/square/sbjpost/anonymity", post(work, "周报写不完"), other);
        // The other user agrees with the user's post so that it leads the hot page. The other
        // user's newer post leads the newest page.
        JsonObject up = json("thumpUpType", "THUMP_UP");
        up.addProperty("dataId", postIdOf("又加班", token()));
        call("/square/sbjpost/thumpUp", up, other);

        Intent intent = new Intent().setClassName("com.ralvetec.cymjoe.klez", AnonymousTopicActivity.class.getName());
        intent.putExtra("INTENT_DATA_ID", work);
        FragmentActivity topic = Robolectric.buildActivity(AnonymousTopicActivity.class, intent).setup().get();
        RecyclerView hot = tab(topic, 0).getView().findViewById(R.id.rv);
        RecyclerView newest = tab(topic, 1).getView().findViewById(R.id.rv);
        // Both pages must have loaded before any tap.
        waitFor(() -> hot.getAdapter().getItemCount() == 2 && newest.getAdapter().getItemCount() == 2);
        assertEquals("又加班", text(row(hot, 0).findViewById(R.id.tv_msg)));
        assertEquals("周报写不完", text(row(newest, 0).findViewById(R.id.tv_msg)));

        Thread.sleep(600); // ToolsUtil.isFastClick
        row(hot, 0).performClick();
        Activity detail = start(topic, AnonymousDetailActivity.class);
        waitFor(() -> "删除".equals(text(detail.findViewById(R.id.tv_delete))));
        click(detail, R.id.tv_delete);
        clickText(ShadowDialog.getLatestDialog(), "删除");
        waitFor(detail::isFinishing);
        // Checked without waiting: once the detail has finished, the hot page already holds only
        // the other post.
        assertEquals(1, hot.getAdapter().getItemCount());
        assertEquals("周报写不完", text(row(hot, 0).findViewById(R.id.tv_msg)));
        assertEquals("周报写不完", text(row(newest, 0).findViewById(R.id.tv_msg)));
    }

    /**
     * Another user's post: its detail offers a complaint, not a delete, and the server refuses a
     * delete; the sheet of another user's comment has no delete; disagreeing a comment counts.
     */
    @Test
    public void othersPostOffersComplaintAndNoDelete() throws Exception {
        setUpHeads();
        long sleep = topic("失眠", "睡不着的夜里说说话");
        String other = AppTestSupport.addUser(server, "13500000002", "路人甲");
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[2]), other);
        call("/square/sbjpost/anonymity", post(sleep, "夜里三点"), other);
        long id = postIdOf("夜里三点", other);
        JsonObject comment = json("content", "我也是");
        comment.addProperty("dataId", id);
        comment.addProperty("type", "SUBJECT_POST");
        call("/user/common/comment/add", comment, other);
        AppTestSupport.login(server, "13500000001");
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[0]), token());
        // After the first bind, the server refuses a second avatar with a message.
        assertEquals("头像选择后无法更改", refused("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[1]), token()));

        // with an avatar the entry goes straight to the anonymous home
        assertEquals(AnonymousHomeActivity.class, enterAnonymous().getClass());

        Intent intent = new Intent().setClassName("com.ralvetec.cymjoe.klez", AnonymousDetailActivity.class.getName());
        intent.putExtra("INTENT_DATA_ID", id);
        Activity detail = Robolectric.buildActivity(AnonymousDetailActivity.class, intent).setup().get();
        // On another user's post, tv_delete reads 投诉 and im_mine is hidden.
        waitFor(() -> "投诉".equals(text(detail.findViewById(R.id.tv_delete))));
        assertEquals(View.GONE, detail.findViewById(R.id.im_mine).getVisibility());
        RecyclerView talks = detail.findViewById(R.id.rv_talk);
        waitFor(() -> talks.getAdapter().getItemCount() == 1);
        // The row's img_down is tapped directly, and the disagree is checked on the server.
        row(talks, 0).findViewById(R.id.img_down).performClick();
        waitFor(() -> comments(id).get(0).getAsJsonObject().get("countThumbsDown").getAsInt() == 1);
        row(talks, 0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(find(sheet.getWindow().getDecorView(), "复制"));
        // find matches only clickable views with exactly this text, so null means the sheet has no
        // delete action.
        assertEquals(null, find(sheet.getWindow().getDecorView(), "删除"));
        sheet.dismiss();

        // Here tv_delete starts the feedback screen instead of deleting.
        click(detail, R.id.tv_delete);
        assertEquals("com.ralvetec.cymjoe.klez.ui.activity.FeedbackActivity",
                nextStarted(detail).getComponent().getClassName());
        // The server itself also refuses deleting another user's post by id.
        assertEquals("只能删除自己的帖子", refused("/square/sbjpost/del/" + id, null, token()));
    }

    /** Every screen of the area opens on an empty server (no avatars, topics, posts, comments). */
    @Test
    public void everyScreenOpensOnEmptyLists() throws Exception {
        AppTestSupport.login(server, "13500000001");
        Activity splash = enterAnonymous();
        click(splash, R.id.tv_btn);
        Activity choose = start(splash, AnonymousChooseHeadActivity.class);
        // Lets the avatar request finish. No heads are seeded, so the list stays empty.
        ShadowLooper.idleMainLooper();
        assertEquals(0, choose.<RecyclerView>findViewById(R.id.rv_head).getAdapter().getItemCount());
        Thread.sleep(600);
        click(choose, R.id.tv_btn);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // Confirming with no avatar chosen is refused by a toast.
        assertEquals("请选择您的头像", ShadowToast.getTextOfLatestToast());

        Activity home = Robolectric.buildActivity(AnonymousHomeActivity.class).setup().get();
        // All four home pages show their empty view.
        for (int i = 0; i < 4; i++) {
            View page = tab(home, i).getView();
            waitFor(() -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        }
        TagFlowLayout flow = tab(home, 0).getView().findViewById(R.id.flow_all);
        // With no topics, the flow holds only the 更多 tag.
        waitFor(() -> flow.getChildCount() == 1);
        assertEquals("更多", tag(flow.getChildAt(0)));

        Thread.sleep(600);
        tab(home, 0).getView().findViewById(R.id.tv_more).performClick();
        Activity topics = start(home, AllAnonymousTopicActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(0, topics.<RecyclerView>findViewById(R.id.rv).getAdapter().getItemCount());

        click(home, R.id.img_right);
        Activity release = start(home, ReleaseAnonymousActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(0, release.<TagFlowLayout>findViewById(R.id.flow_hot).getChildCount());
        click(release, R.id.tv_release);
        // Releasing with no text is refused by a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // a topic without posts, a post without comments
        long sleep = topic("失眠", "睡不着的夜里说说话");
        Intent intent = new Intent().setClassName("com.ralvetec.cymjoe.klez", AnonymousTopicActivity.class.getName());
        intent.putExtra("INTENT_DATA_ID", sleep);
        Activity topic = Robolectric.buildActivity(AnonymousTopicActivity.class, intent).setup().get();
        // Both pages of a topic without posts show their empty view.
        for (int i = 0; i < 2; i++) {
            View page = tab(topic, i).getView();
            waitFor(() -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        }
        // Avatars are seeded only now, after the screens above have already seen none.
        setUpHeads();
        call("/square/sbjpost/bindingUserImg", json("headerImg", HEADS[0]), token());
        call("/square/sbjpost/anonymity", post(sleep, "夜里三点"), token());
        intent = new Intent().setClassName("com.ralvetec.cymjoe.klez", AnonymousDetailActivity.class.getName());
        intent.putExtra("INTENT_DATA_ID", postIdOf("夜里三点", token()));
        Activity detail = Robolectric.buildActivity(AnonymousDetailActivity.class, intent).setup().get();
        waitFor(() -> "夜里三点".equals(text(detail.findViewById(R.id.tv_msg))));
        assertEquals(0, detail.<RecyclerView>findViewById(R.id.rv_talk).getAdapter().getItemCount());
        assertEquals("0", text(detail.findViewById(R.id.tv_msg_num)));
    }

    // ---------------- steps ----------------

    /**
     * The main screen (as the login asked for it), its home tab's anonymous entry (img_middle), and
     * the screen that entry opens: the splash without an avatar, the anonymous home with one.
     */
    private static Activity enterAnonymous() {
        // Called before the main screen is built, which every test here does through this method.
        AppTestSupport.bindStepService();
        FragmentActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        click(main, R.id.img_middle);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found. The wait ends once an
        // intent for an anonymous-area screen turns up.
        waitFor(() -> (next[0] = nextStartedOf(main)) != null);
        return Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
    }

    /**
     * Reads started intents one by one and returns the first whose class name contains Anonymous.
     * An intent with no component counts as an empty name. It returns null when nextStarted gives
     * null.
     */
    private static Intent nextStartedOf(Activity a) {
        Intent i;
        while ((i = nextStarted(a)) != null) {
            String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (name.contains("Anonymous")) {
                return i;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            // An unknown class name fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the given one asked for, which must be of the class, started as the app starts it. */
    static Activity start(Activity from, Class<? extends Activity> type) {
        // The activity is built from the intent the app started, so its extras are the ones the
        // app passed.
        Intent next = nextStarted(from);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The fragment of page i of the screen's pager, once the pager has made it (when laid out, in a frame). */
    static Fragment tab(Activity a, int i) {
        androidx.viewpager.widget.ViewPager vp = a.findViewById(R.id.vp);
        // The fragment comes from the pager adapter's getItem. The wait idles the main looper in
        // 20 ms steps until that fragment has a view.
        Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return f.getView() != null;
        });
        return f;
    }

    /** Row i of a list, laid out. */
    static View row(RecyclerView rv, int i) {
        // The list is measured and laid out at exactly 1080 by 4000 pixels so that its rows are
        // bound. Only positions that fit in that height get a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of a tag (its view in the flow layout's wrapper) */
    static String tag(View wrapper) {
        // The flow layout wraps each tag view. The texts under the wrapper are joined and trimmed,
        // so for example #失眠# comes back without its trailing newline.
        return allText(wrapper).trim();
    }

    /**
     * Walks the tree depth-first. A TextView gives its text plus a newline, a ViewGroup gives its
     * children's texts in order, and any other view gives an empty string.
     */
    static String allText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Taps the view of a dialog that shows the text. */
    static void clickText(Dialog dialog, String text) {
        assertTrue(dialog.isShowing());
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
        // Idles the main looper so the effects of the tap are in place before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        // Matches only a TextView with exactly this text and a click listener. It returns the
        // first match depth-first, or null if none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---------------- the stub server over HTTP ----------------

    private void setUpHeads() {
        // Sent to the admin path without a token.
        JsonArray urls = new JsonArray();
        for (String h : HEADS) {
            urls.add(h);
        }
        JsonObject heads = new JsonObject();
        heads.add("urls", urls);
        call("/admin/anonymous/heads", heads, null);
    }

    private long postIdOf(String content, String token) {
        // Lists up to 100 posts as the given user and returns the id of the first post whose
        // content matches exactly. If there is none, the test fails.
        for (JsonElement e : call("/square/home/post/anonymity?pageSize=100", null, token).getAsJsonArray()) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError("no post " + content);
    }

    private long topic(String name, String summary) throws Exception {
        JsonObject t = json("sbjName", name);
        t.addProperty("summary", summary);
        // The admin topic call returns the new topic's id, which the tests pass as subjectId and
        // INTENT_DATA_ID.
        return call("/admin/anonymous/topic", t, null).getAsLong();
    }

    static JsonObject json(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    /**
     * The body of a new post. bgColor is fixed to the second swatch colour.
     */
    static JsonObject post(long subjectId, String content) {
        JsonObject o = json("content", content);
        o.addProperty("subjectId", subjectId);
        o.addProperty("bgColor", "#938460");
        return o;
    }

    static long postId(JsonObject post) {
        return post.get("id").getAsLong();
    }

    private JsonArray comments(long postId) {
        return call("/square/sbjpost/comments?postId=" + postId, null, token()).getAsJsonArray();
    }

    static String token() {
        // The empty string when no token is saved.
        return com.ralvetec.cymjoe.klez.utils.PreferenceUtil.getString("ACCESS_TOKEN", "");
    }

    /** POSTs to the stub server (a JSON body, the token when given) and returns the envelope's data. */
    JsonElement call(String path, JsonObject body, String token) {
        JsonObject env = AppTestSupport.post(server, token, path, body);
        // Any code other than 1 fails the test, with the whole envelope as the message.
        assertEquals(env.toString(), 1, env.get("code").getAsInt());
        return env.get("data");
    }

    /** The message of the server's refusal. */
    String refused(String path, JsonObject body, String token) {
        JsonObject env = AppTestSupport.post(server, token, path, body);
        // A refusal must come back with code 0, and its reason is read from msg.
        assertEquals(env.toString(), 0, env.get("code").getAsInt());
        return env.get("msg").getAsString();
    }
}
