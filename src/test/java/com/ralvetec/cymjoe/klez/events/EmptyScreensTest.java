/*
 * Opens each screen of the events area against a stub server that holds one event with no
 * applications, members, album or messages, and checks that each screen shows its empty state. The
 * event is created first so that screens needing an event id get a real one. Screens with no state
 * to check are only started, so for them the check is that setup finishes without an exception.
 * The test ends on the interest tab's events page, where it adds a second event from that page's
 * activity and refreshes until both events show.
 */
package com.ralvetec.cymjoe.klez.events;

import static com.ralvetec.cymjoe.klez.events.Ev.start;
import static com.ralvetec.cymjoe.klez.events.Ev.text;
import static com.ralvetec.cymjoe.klez.events.Ev.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveMessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActivePersonActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AddMineActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ApplyActiveMessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ApplyActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ApplyListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowAllCameraPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowCameraPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowMapActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.UploadCameraPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.UploadSuccessActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.ActiveFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Every screen of the events area opens on an empty list (or without its data) without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyScreensTest extends EventsTestBase {

    @Test
    public void screensOpenOnEmptyLists() throws Exception {
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        waitFor("the empty list", () -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        long id = createEvent(list, "没人报名的夜跑", true, 1, 2);
        // The id goes under INTENT_ID as a long. The album viewer further down gets the same key
        // as an int instead.
        Intent ofEvent = new Intent().putExtra("INTENT_ID", id);

        ApplyListActivity review = start(ApplyListActivity.class, ofEvent);
        waitFor("no applications", () -> review.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无审核信息", text(review, R.id.tv_empty));
        ActivePersonActivity members = start(ActivePersonActivity.class, ofEvent);
        // The member screen has no empty view to check, so the wait is only for its adapter to be
        // set.
        waitFor("no members", () -> ((RecyclerView) members.findViewById(R.id.rv_person)).getAdapter() != null);
        ApplyActiveMessageActivity reviews = start(ApplyActiveMessageActivity.class, new Intent());
        waitFor("no review messages", () -> reviews.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        ActiveMessageActivity assistant = start(ActiveMessageActivity.class, new Intent());
        // With no messages, the assistant hides tv_delete.
        waitFor("no messages", () -> assistant.findViewById(R.id.tv_delete).getVisibility() == View.GONE);
        UploadCameraPicActivity album = start(UploadCameraPicActivity.class, ofEvent);
        // The album screen is checked without waiting, so its empty view must already be visible
        // straight after setup.
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_empty).getVisibility());
        ShowAllCameraPicActivity noAlbum = start(ShowAllCameraPicActivity.class, new Intent().putExtra("INTENT_ID", (int) id));
        // The toast 相册不存在 is the answer when no album exists for the event, and the list stays at
        // zero rows.
        waitFor("no album", () -> "相册不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) noAlbum.findViewById(R.id.rv)).getAdapter().getItemCount());
        ShowCameraPicActivity pictures = start(ShowCameraPicActivity.class, new Intent());
        // Started with an empty intent, the picture viewer still has an adapter, and that adapter
        // holds zero items.
        assertEquals(0, ((RecyclerView) pictures.findViewById(R.id.rv_pic)).getAdapter().getItemCount());

        MyActiveActivity mine = start(MyActiveActivity.class, new Intent());
        ViewPager vp = mine.findViewById(R.id.vp);
        // The ViewPager must hold three pages; only pages 1 and 2 are checked for their empty
        // views.
        waitFor("nothing going on or ended", () -> vp.getChildCount() == 3
                && vp.getChildAt(1).findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE
                && vp.getChildAt(2).findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // The next four screens are only started, with no assertions. UploadSuccessActivity gets
        // the PWD extra that it is given here.
        start(AddMineActiveActivity.class, new Intent());
        start(ApplyActivity.class, new Intent());
        start(ReleaseActiveActivity.class, new Intent());
        start(UploadSuccessActivity.class, new Intent().putExtra("PWD", "1234"));
        ShowMapActiveActivity map = start(ShowMapActiveActivity.class, new Intent()
                .putExtra("LATITUDE", 30.55).putExtra("LONGITUDE", 104.05).putExtra("INTENT_STRING", "锦城公园"));
        // The map screen shows the INTENT_STRING extra in tv_address.
        assertEquals("锦城公园", text(map, R.id.tv_address));

        // the events page of the older shell's interest tab: the event, then one more made from its 发起活动
        ActiveFragment all = AppTestSupport.interestPage(2);
        RecyclerView allRows = all.getView().findViewById(R.id.rv);
        // The page first shows the single event created earlier in this test.
        waitFor("the one event", () -> allRows.getAdapter().getItemCount() == 1);
        // The second event is created from the fragment's own activity rather than from the event
        // list.
        createEvent(all.getActivity(), "周末徒步", false, 1, 2);
        ((SmartRefreshLayout) all.getView().findViewById(R.id.refresh)).autoRefresh();
        waitFor("both events", () -> allRows.getAdapter().getItemCount() == 2);
        // The list opened at the start is still open and has not been finished by any of the later
        // screens.
        assertFalse(list.isFinishing());
    }
}
