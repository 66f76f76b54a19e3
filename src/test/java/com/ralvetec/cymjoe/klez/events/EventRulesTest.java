/*
 * Drives the event screens under Robolectric against the stub server that EventsTestBase starts.
 * Tests switch users with login between steps, so one server holds the organizer's event while
 * another user acts on it. Each test creates or posts an event through the app's own forms and
 * taps through dialogs with the Ev helpers. Because requests finish asynchronously, each test then
 * waits on the server's in-memory events store or on the screen text. Assertions check both sides:
 * fields such as applies, signUpEndTime, cancelled, type and online, and what the detail screen
 * and list rows show.
 */
package com.ralvetec.cymjoe.klez.events;

import static com.ralvetec.cymjoe.klez.events.Ev.close;
import static com.ralvetec.cymjoe.klez.events.Ev.follow;
import static com.ralvetec.cymjoe.klez.events.Ev.pickYearsAhead;
import static com.ralvetec.cymjoe.klez.events.Ev.picked;
import static com.ralvetec.cymjoe.klez.events.Ev.picture;
import static com.ralvetec.cymjoe.klez.events.Ev.rows;
import static com.ralvetec.cymjoe.klez.events.Ev.start;
import static com.ralvetec.cymjoe.klez.events.Ev.tap;
import static com.ralvetec.cymjoe.klez.events.Ev.tapInDialog;
import static com.ralvetec.cymjoe.klez.events.Ev.text;
import static com.ralvetec.cymjoe.klez.events.Ev.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActiveActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Events;

/**
 * The rules the event jobs rest on: joining without approval (after accepting the terms) and
 * leaving; stopping sign-up and cancelling; the category of the other release form.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest extends EventsTestBase {

    /**
     * The event is created with audit false, so the runner's application takes effect at once: the
     * count moves from 0人 to 1人 with no step by the organizer.
     */
    @Test
    public void joinWithoutApprovalNeedsTheTermsAndCanBeLeft() throws Exception {
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        // Start one year ahead and end two years ahead, so sign-up is still open when the runner
        // opens the detail.
        long id = createEvent(list, "自由夜跑", false, 1, 2);
        close(list);

        login("runner");
        // INTENT_ID carries the id createEvent returned, which is the last key it found in the
        // server's event map.
        ActiveDetailActivity detail = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        // Waits for the detail to load and show the string_sqcj label before tapping, so the tap
        // acts on a loaded screen.
        waitFor("the apply button", () -> detail.getString(R.string.string_sqcj).equals(text(detail, R.id.tv_active)));
        tap(detail.findViewById(R.id.ll_start_active));
        tapInDialog("确定");
        // Confirming without ticking the agreement is refused with a toast, and applies staying
        // empty shows nothing reached the server.
        assertEquals("请同意活动说明", ShadowToast.getTextOfLatestToast());
        assertTrue(server.events.applies.isEmpty());
        // Ticks the agreement, then confirms again; this second confirm is what sends the
        // application.
        tapInDialog("我已阅读并同意");
        tapInDialog("确定");
        waitFor("joined", () -> "1人".equals(text(detail, R.id.tv_person_num)));
        assertEquals(detail.getString(R.string.string_bcjl), text(detail, R.id.tv_active));
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.string_shtg)));

        // Tapping the same button after joining asks whether to leave; answering 是 removes the
        // application, so the count returns to 0人 and the string_sqcj label comes back.
        tap(detail.findViewById(R.id.ll_start_active));
        tapInDialog("是");
        waitFor("left", () -> "0人".equals(text(detail, R.id.tv_person_num)));
        assertTrue(server.events.applies.isEmpty());
        assertEquals(detail.getString(R.string.string_sqcj), text(detail, R.id.tv_active));
    }

    /**
     * Covers two organizer actions from the tv_lx menu: stopping sign-up, which the server records
     * by moving signUpEndTime into the past, and cancelling, which sets cancelled and finishes the
     * detail.
     */
    @Test
    public void stoppingSignUpAndCancellingCloseTheEvent() throws Exception {
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        long id = createEvent(list, "临时夜跑", false, 1, 2);
        RecyclerView rv = list.findViewById(R.id.rv);
        ((SmartRefreshLayout) list.findViewById(R.id.refresh)).autoRefresh();
        // autoRefresh reloads the list so the new event appears as its only row; the later row
        // checks read position 0.
        waitFor("the event in the list", () -> rv.getAdapter().getItemCount() == 1);

        ActiveDetailActivity detail = openFromList(list);
        tap(detail.findViewById(R.id.tv_lx));
        tapInDialog(detail.getString(R.string.string_tzbm));
        tapInDialog("是");
        // Polls the server store rather than the screen: sign-up counts as stopped once its end
        // time is earlier than now.
        waitFor("sign-up stopped", () -> event(id).signUpEndTime < System.currentTimeMillis());
        // the list's row follows at once
        waitFor("the row", () -> rows(rv).get(0).contains("报名截止 | 临时夜跑"));
        close(detail);

        login("runner");
        ActiveDetailActivity late = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("the detail", () -> "临时夜跑".equals(text(late, R.id.tv_title)));
        // For another user, the stopped event shows no join button because ll_start_active is
        // GONE.
        assertEquals(View.GONE, late.findViewById(R.id.ll_start_active).getVisibility());
        close(late);

        login("organizer");
        // The organizer reopens the detail from the list that is still open, so that list's row
        // can be checked after cancelling.
        ActiveDetailActivity own = openFromList(list);
        tap(own.findViewById(R.id.tv_lx));
        tapInDialog(own.getString(R.string.string_qxhd));
        tapInDialog("是");
        // A successful cancel finishes the detail activity, so isFinishing is the signal to read
        // the server state.
        waitFor("cancelled", own::isFinishing);
        Events.Event e = event(id);
        // The stored cancelled event has cancelled set and its startTime after its endTime.
        assertTrue(e.cancelled && e.startTime > e.endTime);
        waitFor("the row", () -> rows(rv).get(0).contains(list.getString(R.string.string_yqx)));
    }

    private ActiveDetailActivity openFromList(ActiveActivity list) {
        // Taps row 0, follows the detail activity it started and waits until tv_lx reads
        // string_guanli, which these tests expect only in the organizer's view.
        tap(Ev.row(list.findViewById(R.id.rv), 0));
        ActiveDetailActivity detail = follow(list, ActiveDetailActivity.class);
        waitFor("the detail", () -> detail.getString(R.string.string_guanli).equals(text(detail, R.id.tv_lx)));
        return detail;
    }

    /**
     * The base class adds categories in order, 跑步 then 徒步, so choosing 徒步 on this form is expected
     * to send type 2. No map place is posted here, and the stored event comes out marked online.
     */
    @Test
    public void otherReleaseFormSendsTheCategoryFromTheServer() throws Exception {
        login("organizer");
        ReleaseActiveActivity form = start(ReleaseActiveActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_active_name)).setText("山间徒步");
        tap(form.findViewById(R.id.tv_choose_type));
        tapInDialog("徒步");
        ((LinearLayout) form.findViewById(R.id.ll_pic)).getChildAt(0).performClick();
        tapInDialog(form.getString(R.string.string_cxczxz));
        // The picture chooser is not run; its requested intent is fed straight back as RESULT_OK
        // carrying one picture.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked(picture("hill")));
        tap(form.findViewById(R.id.tv_choose_start_time));
        pickYearsAhead(1);
        tap(form.findViewById(R.id.tv_choose_end_time));
        pickYearsAhead(2);
        ((EditText) form.findViewById(R.id.et_active)).setText("十公里山路");
        tap(form.findViewById(R.id.tv_post));
        waitFor("the event", () -> server.events.events.size() == 1);
        // With exactly one event stored, the map's first value is the one just posted.
        Events.Event e = server.events.events.values().iterator().next();
        assertEquals(2, e.type);
        assertTrue(e.online);
        // After posting, the form opens the new event's detail, and the title confirms the typed
        // name was saved.
        ActiveDetailActivity detail = follow(form, ActiveDetailActivity.class);
        waitFor("the detail", () -> "山间徒步".equals(text(detail, R.id.tv_title)));
    }
}
