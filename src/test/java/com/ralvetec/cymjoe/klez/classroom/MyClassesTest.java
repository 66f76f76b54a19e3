/*
 * Checks the learning log. The test studies two image parts of one class, and the server records
 * each of them. The my-classes screen then lists them newest first. One entry is deleted in edit
 * mode, and it disappears from the screen at once and from the server after its request. study()
 * opens the part screen as the class page does and takes it through the full lifecycle afterwards.
 */
package com.ralvetec.cymjoe.klez.classroom;

import static com.ralvetec.cymjoe.klez.classroom.Classrooms.tapRow;
import static com.ralvetec.cymjoe.klez.classroom.Classrooms.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineClassActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J31: my classes (the learning log) list the parts studied, newest first; entries can be
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Classrooms.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a part as the class page opens it; an image part counts as studied once shown. */
    private void study(long cls, long part) {
        // INTENT_TYPE, the part id and the class id are the extras this test passes when it opens
        // the part screen.
        ActivityController<ClassDetailActivity> c = Robolectric.buildActivity(ClassDetailActivity.class,
                new Intent().putExtra("INTENT_TYPE", "IMAGE").putExtra("INTENT_ID", part).putExtra("INTENT_CLASS_ID", cls)).setup();
        TextView name = c.get().findViewById(R.id.tv_class_name);
        // The part name filling in shows that the part's data has arrived and the part is on
        // screen.
        waitFor("part shown", () -> name.getText().length() > 0);
        AppTestSupport.pass(300);
        // Pausing, stopping and destroying the screen ends it as leaving it would, so each study
        // runs on a screen of its own.
        c.pause().stop().destroy();
    }

    private static String title(RecyclerView rv, int i) {
        // Reads the title of the row at index i through Classrooms.row.
        return ((TextView) Classrooms.row(rv, i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void studiedPartsListedNewestFirstAndDeleted() throws Exception {
        long cls = Classrooms.clazz(server, "name", "书法", "teacher", "赵老师");
        long one = Classrooms.part(server, "classId", cls, "name", "握笔", "mediaType", "IMAGE");
        long two = Classrooms.part(server, "classId", cls, "name", "横画", "mediaType", "IMAGE");
        Store.User me = Classrooms.login(server, "13800000031");
        // The 20 ms sleep keeps the two study times apart, so newest first has exactly one order.
        study(cls, one);
        Thread.sleep(20);
        study(cls, two);
        // The server must log both parts for this user before the list screen is opened.
        waitFor("log", () -> server.classroom.learnedParts(me.id).size() == 2);

        MineClassActivity mine = Robolectric.buildActivity(MineClassActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv_class);
        waitFor("my classes", () -> rv.getAdapter().getItemCount() == 2);
        // The part studied second is in row 0 and the first one in row 1.
        assertEquals("横画", title(rv, 0));
        assertEquals("握笔", title(rv, 1));

        View edit = mine.findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // tv_delete switches the list into edit mode, and the rl_delete bar with the delete action
        // appears.
        edit.performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_delete).getVisibility());
        // Row 1, the older part, is selected, and tv_deletes removes it. The adapter count drops
        // to 1 right away, before the server has answered.
        tapRow(rv, 1);
        mine.findViewById(R.id.tv_deletes).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        waitFor("deleted on the server", () -> server.classroom.learnedParts(me.id).size() == 1);
        // Only the part studied second is left in the server's log.
        assertEquals(Collections.singletonList(two), server.classroom.learnedParts(me.id));

        // A new screen loads the log from the server again, which confirms the delete was stored
        // and not only shown.
        MineClassActivity again = Robolectric.buildActivity(MineClassActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rv_class);
        waitFor("my classes again", () -> rv2.getAdapter().getItemCount() == 1);
        assertEquals("横画", title(rv2, 0));
    }
}
