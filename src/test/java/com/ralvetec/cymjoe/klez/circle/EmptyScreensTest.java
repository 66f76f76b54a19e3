/*
 * Robolectric test that opens every circle screen with little or no data and checks each stays
 * open and shows its empty state. A single post with one comment is seeded without categories()
 * first. The circle page, a category that takes no releases, follow lists, collections, drafts,
 * the detail and reply screens, the release and location screens and the picture viewer are then
 * opened in turn. The open helper starts each activity, lets 100 ms pass and fails with the class
 * name if it is finishing.
 */
package com.ralvetec.cymjoe.klez.circle;

import static com.ralvetec.cymjoe.klez.AppTestSupport.fragment;
import static com.ralvetec.cymjoe.klez.AppTestSupport.interestPage;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLocationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLocationReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseMapMoveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseReleaseTypeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.CommentDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DraftActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.EditTxtActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ForwardActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyCollectionActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseDynamicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleasePicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseVideoActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchLocationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowPicActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.ConcernFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.ShowPicNoDownloadFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.concern.FollowFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;
import com.previewlibrary.GPreviewBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Every screen of the circle area opens on an empty list without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyScreensTest extends CircleTestBase {

    /**
     * Posting and commenting come before any category is added, so the first circle page has no
     * tabs.
     */
    @Test
    public void everyScreenOpensEmpty() throws Exception {
        long me = login("小明");
        long post = postAs(me, "只有文字", "1");
        long comment = commentAs(me, post, "第一条评论", 0);

        CircleFragment none = interestPage(1);
        pass(300);
        // With no category the tab list holds 0 items.
        assertEquals(0, ((RecyclerView) none.getView().findViewById(R.id.rv_top)).getAdapter().getItemCount());

        // a category that holds nothing (and takes no releases: the release's category list stays empty)
        http("POST", "/admin/circle/category", "{\"id\":2,\"name\":\"瑜伽\",\"publish\":false}");
        CircleFragment circle = interestPage(1);
        // The one category added gives the circle page a single child fragment.
        waitFor("the category's feed", () -> circle.getChildFragmentManager().getFragments().size() == 1);
        View item = circle.getChildFragmentManager().getFragments().get(0).getView();
        waitFor("the empty feed", () -> item.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // An empty category feed shows ll_empty with this message.
        assertEquals("更多精彩内容即将发布，敬请期待", text(item, R.id.tv_empty));

        // The add-follow screen's first ConcernFragment starts with 0 rows.
        ConcernFragment concern = fragment(start(AddConcernActivity.class, new Intent()), ConcernFragment.class, 0);
        pass(300);
        assertEquals(0, ((RecyclerView) concern.getView().findViewById(R.id.rv)).getAdapter().getItemCount());

        // INTENT_TYPE false with the user's own id opens the list of users this user follows; with
        // none it shows ll_empty, a message and an add button.
        FollowFragment follow = fragment(start(MineConcernActivity.class,
                new Intent().putExtra("INTENT_TYPE", false).putExtra("INTENT_ID", me)), FollowFragment.class, 0);
        waitFor("no follows", () -> follow.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("快去结交好友吧~", text(follow.getView(), R.id.tv_empty));
        assertEquals("添加关注", text(follow.getView(), R.id.tv_empty_btn));

        MyCollectionActivity collections = open(MyCollectionActivity.class, new Intent());
        pass(500);
        // Every collections tab shows its empty view, since nothing is collected.
        for (Fragment f : collections.getSupportFragmentManager().getFragments()) {
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_empty).getVisibility());
        }
        assertEquals(0, ((RecyclerView) open(DraftActivity.class, new Intent()).findViewById(R.id.rv)).getAdapter().getItemCount());

        // A text-only dynamic hides both the media list and the address row.
        DynamicDetailActivity detail = open(DynamicDetailActivity.class, new Intent().putExtra("INTENT_DATA", post));
        waitFor("the dynamic", () -> "只有文字".equals(text(detail.getWindow().getDecorView(), R.id.tv_msg)));
        assertEquals(View.GONE, detail.findViewById(R.id.rv_middle).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_address).getVisibility());
        // The reply screen takes the post id, the CIRCLE type, the root comment id and that
        // comment as JSON; with no replies its title reads "0条回复".
        CommentDetailActivity replies = open(CommentDetailActivity.class, new Intent().putExtra("INTENT_DATA_ID", post)
                .putExtra("INTENT_TYPE", "CIRCLE").putExtra("INTENT_ROOT_RECOMMEND_ID", comment)
                .putExtra("INTENT_DATA", "{\"id\":" + comment + ",\"content\":\"第一条评论\",\"userSimpleInfo\":{\"id\":" + me + ",\"name\":\"小明\"}}"));
        pass(300);
        assertEquals("0条回复", text(replies.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(0, ((RecyclerView) replies.findViewById(R.id.rv_comment)).getAdapter().getItemCount());

        // The category list stays empty here because the one category takes no releases.
        ChooseReleaseTypeActivity type = open(ChooseReleaseTypeActivity.class, new Intent().putExtra("INTENT_DATA", "{\"content\":\"x\"}"));
        pass(300);
        assertEquals(0, ((RecyclerView) type.findViewById(R.id.rv)).getAdapter().getItemCount());
        // Even with no places found, row 0 of the place list is the option not to show a location.
        RecyclerView places = open(ChooseLocationActivity.class, new Intent()).findViewById(R.id.rv_poi);
        assertEquals("不显示位置", text(row(places, 0), R.id.tv_title));
        // Coordinates are supplied because the place search is opened around a latitude and
        // longitude.
        open(SearchLocationActivity.class, new Intent().putExtra("LATITUDE", 31.23).putExtra("LONGITUDE", 121.47));
        open(ChooseMapMoveActivity.class, new Intent());
        open(ChooseLocationReleaseTopicActivity.class, new Intent());
        open(ForwardActivity.class, new Intent());
        open(ReleaseDynamicActivity.class, new Intent());
        open(ReleasePicActivity.class, new Intent());
        open(ReleaseVideoActivity.class, new Intent());
        open(EditTxtActivity.class, new Intent());

        Activity from = open(EditTxtActivity.class, new Intent());
        // The viewer is started with an empty list and index 0, and must stay open.
        GPreviewBuilder.from(from).to(ShowPicActivity.class).setUserFragment(ShowPicNoDownloadFragment.class)
                .setData(new ArrayList<UserViewInfo>()).setCurrentIndex(0).start();
        ShowPicActivity pics = next(from, ShowPicActivity.class);
        assertFalse(pics.isFinishing());
    }

    /**
     * Fails with the activity's simple name when it finishes within 100 ms of starting.
     */
    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        A a = start(type, intent);
        pass(100);
        assertFalse(type.getSimpleName(), a.isFinishing());
        return a;
    }
}
