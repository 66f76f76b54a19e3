/*
 * Creates an event as the organizer through the list's form, then follows it into each screen that
 * should list it. The form is first posted with its details cleared, to show the refusal toast and
 * that the server map stays empty. It is then posted again with the details, and the form
 * finishing is taken as the sign that the event was saved. The detail that the form starts is
 * checked field by field. showType drives the list's type popup and waits on both the shown label
 * and the row count, and My events is checked on its first page.
 */
package com.ralvetec.cymjoe.klez.events;

import static com.ralvetec.cymjoe.klez.events.Ev.follow;
import static com.ralvetec.cymjoe.klez.events.Ev.rows;
import static com.ralvetec.cymjoe.klez.events.Ev.start;
import static com.ralvetec.cymjoe.klez.events.Ev.tap;
import static com.ralvetec.cymjoe.klez.events.Ev.tapInDialog;
import static com.ralvetec.cymjoe.klez.events.Ev.text;
import static com.ralvetec.cymjoe.klez.events.Ev.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActivesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * J24: create an event from the event list; it shows in the lists of its type and in My events.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateEventTest extends EventsTestBase {

    @Test
    public void createdEventShowsInItsListsAndInMyEvents() throws Exception {
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        // The empty view being visible before any event exists gives a baseline for the later
        // check on 线上.
        waitFor("the empty list", () -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        tap(list.findViewById(R.id.ll_start_active));
        ReleaseActivesActivity form = follow(list, ReleaseActivesActivity.class);
        fillForm(form, "周末夜跑", false, 1, 2);
        assertEquals("跑步", text(form, R.id.tv_choose_classification));
        // without the details the form refuses, and nothing reaches the server
        ((EditText) form.findViewById(R.id.et_active)).setText("");
        tap(form.findViewById(R.id.tv_post));
        assertEquals("请填写活动详情", ShadowToast.getTextOfLatestToast());
        assertTrue(server.events.events.isEmpty());

        ((EditText) form.findViewById(R.id.et_active)).setText("一起跑五公里");
        tap(form.findViewById(R.id.tv_post));
        // Posting finishes the form and starts the detail from it, so the test waits for
        // isFinishing before follow reads that intent.
        waitFor("the new event's detail", form::isFinishing);
        ActiveDetailActivity detail = follow(form, ActiveDetailActivity.class);
        waitFor("the detail", () -> "周末夜跑".equals(text(detail, R.id.tv_title)));
        assertEquals("锦城公园", text(detail, R.id.tv_address));
        assertEquals("organizer", text(detail, R.id.tv_username));
        // For the organizer who created the event, tv_lx shows string_guanli.
        assertEquals(detail.getString(R.string.string_guanli), text(detail, R.id.tv_lx));

        // all events, offline events: listed; online events: not
        RecyclerView rv = list.findViewById(R.id.rv);
        // list is the screen opened before the form and is never started again, so these checks
        // rely on it showing the new event while still open.
        showType(list, "全部", 1);
        assertTrue(rows(rv).get(0).contains("周末夜跑"));
        assertTrue(rows(rv).get(0).contains("锦城公园"));
        // With zero rows, showType also requires the RecyclerView to be GONE, and the empty view
        // shows in its place.
        showType(list, "线上", 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        showType(list, "线下", 1);

        // My events: not started yet
        MyActiveActivity mine = start(MyActiveActivity.class, new Intent());
        ViewPager vp = mine.findViewById(R.id.vp);
        // The first page of the ViewPager holds the not-started list, and its RecyclerView is read
        // straight from that page's view.
        RecyclerView notStarted = vp.getChildAt(0).findViewById(R.id.rv);
        waitFor("my events", () -> notStarted.getAdapter().getItemCount() == 1);
        assertTrue(rows(notStarted).get(0).contains("周末夜跑"));
    }

    /** Picks the type in the list's 全部/线上/线下 menu and waits for the given number of rows. */
    private void showType(ActiveActivity list, String type, int rows) {
        RecyclerView rv = list.findViewById(R.id.rv);
        tap(list.findViewById(R.id.ll_all2));
        // The popup is read as the latest popup window that the application shadow recorded, so
        // tapping ll_all2 must open it afresh on each call.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = menu.getContentView().findViewById(R.id.rv);
        // Every row whose visible texts include the type is clicked, with no break after the
        // first. If no row matches, nothing is clicked and the wait below times out.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View row = Ev.row(items, i);
            if (Ev.texts(row).contains(type)) {
                row.performClick();
            }
        }
        // For example, showType(list, "线上", 0) waits for tv_all2 to read 线上, for the adapter to
        // hold zero items, and for rv to be GONE.
        waitFor("the " + type + " list", () -> type.equals(text(list, R.id.tv_all2)) && rv.getAdapter().getItemCount() == rows
                && rv.getVisibility() == (rows == 0 ? View.GONE : View.VISIBLE));
    }
}
