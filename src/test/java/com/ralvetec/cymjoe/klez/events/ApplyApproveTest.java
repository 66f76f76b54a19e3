/*
 * Drives the whole approval flow through real screens against the stub server, switching users
 * with login: the organizer creates an event, two other users apply through applyAs, and the
 * organizer then goes through the assistant, the review message list and the applicant list.
 * Assertions read both the screens and the stub server's maps of events and applications, and each
 * step waits with waitFor until the answer from the io thread has landed. Both applyAs and open
 * assume the server holds exactly one event and take the first key of its map as that event's id.
 */
package com.ralvetec.cymjoe.klez.events;

import static com.ralvetec.cymjoe.klez.events.Ev.close;
import static com.ralvetec.cymjoe.klez.events.Ev.follow;
import static com.ralvetec.cymjoe.klez.events.Ev.row;
import static com.ralvetec.cymjoe.klez.events.Ev.rows;
import static com.ralvetec.cymjoe.klez.events.Ev.start;
import static com.ralvetec.cymjoe.klez.events.Ev.tap;
import static com.ralvetec.cymjoe.klez.events.Ev.text;
import static com.ralvetec.cymjoe.klez.events.Ev.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveMessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActivePersonActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ApplyActiveMessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ApplyActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ApplyListActivity;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Events;

/**
 * J25: other users apply to an event that needs approval; the organizer sees the applications,
 * approves one and rejects the other; members and counts follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyApproveTest extends EventsTestBase {

    @Test
    public void organizerApprovesOneApplicationAndRejectsTheOther() throws Exception {
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        // The returned id is kept so that the organizer can later open the event's detail by id,
        // without going through the list.
        long id = createEvent(list, "审核夜跑", true, 1, 2);
        close(list);

        // By the time applyAs returns, runner1's detail already shows the string_ddsh label,
        // because applyAs waited for it. The count of 2 confirms that both applications reached
        // the server as separate entries.
        ActiveDetailActivity first = applyAs("runner1", "我每周跑三次");
        assertEquals(first.getString(R.string.string_ddsh), text(first, R.id.tv_active));
        close(first);
        close(applyAs("runner2", "想试试"));
        assertEquals(2, server.events.applies.size());

        login("organizer");
        ActiveMessageActivity assistant = start(ActiveMessageActivity.class, new Intent());
        // The red point on tv_num appears only after the assistant's data has loaded, so waiting
        // for it lets the request answer. The message line then shows runner2's text, which was
        // the second application.
        waitFor("the red point of the review line", () -> assistant.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE);
        assertEquals("runner2 申请参加活动：想试试", text(assistant, R.id.tv_msg));
        tap(assistant.findViewById(R.id.rll));
        ApplyActiveMessageActivity messages = follow(assistant, ApplyActiveMessageActivity.class);
        RecyclerView rv = messages.findViewById(R.id.rv);
        waitFor("two review messages", () -> rv.getAdapter().getItemCount() == 2);
        // Row 1 of the review list is runner1's message, so runner1 applied first and appears
        // after runner2. Tapping that row opens the applicant list.
        assertTrue(rows(rv).get(1).contains("runner1 申请参加活动：我每周跑三次"));
        tap(row(rv, 1));
        ApplyListActivity review = follow(messages, ApplyListActivity.class);
        RecyclerView people = review.findViewById(R.id.rv_person);
        waitFor("two applicants", () -> people.getAdapter().getItemCount() == 2);
        List<String> applicants = rows(people);
        // In the applicant list the order is reversed: runner1 is row 0, shown together with its
        // message.
        assertTrue(applicants.get(0).contains("runner1") && applicants.get(0).contains("我每周跑三次"));

        // approve runner1 with its own button
        tap(row(people, 0).findViewById(R.id.ll_collection));
        // The row's text changes to 已同意 in place. Each poll calls rows, which lays the list out
        // again, so the check sees the rebound row.
        waitFor("runner1 approved", () -> rows(people).get(0).contains("已同意"));
        // reject runner2 in the manage mode
        tap(review.findViewById(R.id.tv_delete));
        // tv_delete switches the list into its selection mode. Tapping row 1 selects runner2, and
        // tv_deletes submits that selection. The rejection shows up as the server dropping the
        // application, which leaves one entry in its map and one row in the list.
        tap(row(people, 1));
        tap(review.findViewById(R.id.tv_deletes));
        waitFor("runner2 rejected", () -> server.events.applies.size() == 1);
        assertEquals(1, people.getAdapter().getItemCount());
        // The one remaining application has pass set, so the approval is stored on the server and
        // not only shown on screen.
        Events.Apply left = server.events.applies.values().iterator().next();
        assertTrue(left.pass);
        close(review);

        ActiveDetailActivity detail = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        // The 1人 member count shows that the detail's data has arrived, and that only the approved
        // applicant counts as a member.
        waitFor("the detail", () -> "1人".equals(text(detail, R.id.tv_person_num)));
        // the organizer's first visit to the event shows its guide, gone once tapped
        Dialog guide = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoAnimImageDialog
                && ((NoAnimImageDialog) d).mContext == detail && d.isShowing()).findFirst().orElse(null);
        // The guide is found by its context being this detail and by its still showing, so dialogs
        // left over from earlier screens are skipped.
        assertNotNull("no guide", guide);
        tap(guide.findViewById(R.id.rl));
        assertFalse(guide.isShowing());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_sq).getVisibility());
        tap(detail.findViewById(R.id.ll_active_person));
        ActivePersonActivity members = follow(detail, ActivePersonActivity.class);
        RecyclerView memberList = members.findViewById(R.id.rv_person);
        waitFor("one member", () -> memberList.getAdapter().getItemCount() == 1);
        // The member list holds exactly one row, and that row is runner1.
        assertTrue(rows(memberList).get(0).contains("runner1"));
        close(detail);

        // runner1 is in and told so; runner2 may apply again
        ActiveDetailActivity in = open("runner1", id);
        // runner1's detail shows string_bcjl, which differs from both the string_sqcj apply label
        // and the string_ddsh waiting label.
        assertEquals(in.getString(R.string.string_bcjl), text(in, R.id.tv_active));
        close(in);
        // runner1 is still logged in from open, so this assistant loads runner1's messages, and
        // its single row is the approval notice.
        ActiveMessageActivity told = start(ActiveMessageActivity.class, new Intent());
        RecyclerView news = told.findViewById(R.id.rv);
        waitFor("the approval message", () -> news.getAdapter().getItemCount() == 1);
        assertTrue(rows(news).get(0).contains("您报名的活动已通过审核"));
        ActiveDetailActivity out = open("runner2", id);
        // The rejected application no longer holds runner2 back: the detail shows string_sqcj
        // again, the label that applyAs requires before it applies.
        assertEquals(out.getString(R.string.string_sqcj), text(out, R.id.tv_active));
    }

    /** Logs in as the user and opens the event from the list of all events. */
    private ActiveDetailActivity open(String user, long id) {
        login(user);
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.rv);
        // Opening through the list also checks that the list holds exactly the one event.
        waitFor("the list", () -> rv.getAdapter().getItemCount() == 1);
        tap(row(rv, 0));
        ActiveDetailActivity detail = follow(list, ActiveDetailActivity.class);
        // The list is closed only after follow has read the detail's intent from it.
        close(list);
        // The detail counts as loaded once tv_active has text and ll_start_active is visible.
        waitFor("the detail", () -> text(detail, R.id.tv_active).length() > 0 && detail.findViewById(R.id.ll_start_active).getVisibility() == View.VISIBLE);
        // The given id must match the server's first event key.
        assertEquals(id, server.events.events.keySet().iterator().next().longValue());
        return detail;
    }

    /** The user opens the event and applies with a message; answers the detail screen. */
    private ActiveDetailActivity applyAs(String user, String message) {
        // The first event id on the server is taken, and with one event this is the event under
        // test.
        long[] ids = server.events.events.keySet().stream().mapToLong(Long::longValue).toArray();
        ActiveDetailActivity detail = open(user, ids[0]);
        assertEquals(detail.getString(R.string.string_sqcj), text(detail, R.id.tv_active));
        // Recording the count before the tap lets the wait below detect exactly one new
        // application.
        int before = server.events.applies.size();
        tap(detail.findViewById(R.id.ll_start_active));
        ApplyActivity apply = follow(detail, ApplyActivity.class);
        ((EditText) apply.findViewById(R.id.et_msg)).setText(message);
        tap(apply.findViewById(R.id.tv_post));
        waitFor("the application", () -> server.events.applies.size() == before + 1);
        // The detail, still open beneath the apply screen, updates its own label to string_ddsh.
        waitFor("waiting for approval", () -> detail.getString(R.string.string_ddsh).equals(text(detail, R.id.tv_active)));
        // Only the apply screen is closed here; the detail is returned so that the caller can
        // check it and close it.
        close(apply);
        return detail;
    }
}
