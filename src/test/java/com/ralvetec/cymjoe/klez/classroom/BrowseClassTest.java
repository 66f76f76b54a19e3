/*
 * Tests the classroom area: browsing classes by category and media type, a class's detail page,
 * following the teacher, favouriting the class, scoring a studied part, and opening the class list
 * from the home tab. Each test gets a fresh stub server from Classrooms.startServer, which has
 * device-like players and frames, then seeds categories, classes and parts through its admin paths
 * and logs in. Robolectric only records the intents the app starts, so the tests build each next
 * activity from the recorded intent. Results are checked in the views and in the server's stores:
 * follows, favourites, the learning log and scores. tearDown finishes the started activities
 * before stopping the server.
 */
package com.ralvetec.cymjoe.klez.classroom;

import static com.ralvetec.cymjoe.klez.classroom.Classrooms.nextStarted;
import static com.ralvetec.cymjoe.klez.classroom.Classrooms.tapRow;
import static com.ralvetec.cymjoe.klez.classroom.Classrooms.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.InterestActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.ClassroomFragment;
import com.ralvetec.cymjoe.klez.widget.RatingBar;
import com.ralvetec.cymjoe.klez.widget.ScoreDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J27: browse classes by category and media type; a class's detail shows its parts, teacher and
 * brief; follow the teacher, favourite and unfavourite the class, score a studied part; the
 * learning log records it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseClassTest {

    /**
     * A new server is assigned for each test in setUp.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Besides starting the server, this clears the process-wide play history so that parts do
        // not resume from another test.
        server = Classrooms.startServer();
    }

    @After
    public void tearDown() {
        // Started activities are finished before the server they talk to is stopped.
        AppTestSupport.finishStarted();
        server.stop();
    }

    /**
     * Classrooms.row lays the list out and returns null when there is no holder at position i, so
     * the row must already be present.
     */
    private static String titleOf(RecyclerView rv, int i) {
        return ((TextView) Classrooms.row(rv, i).findViewById(R.id.tv_title)).getText().toString();
    }

    /** From the app's start: after the login, the home tab's "all classes" lists them and opens one. */
    @Test
    public void classesFromTheHomeTab() {
        // The first class's id is kept to check the id carried by the intent that opens it.
        long first = Classrooms.clazz(server, "name", "瑜伽入门", "teacher", "张老师");
        Classrooms.clazz(server, "name", "家常菜", "teacher", "李师傅");
        AppTestSupport.bindStepService();
        Classrooms.login(server, "13800000127");
        // setup() takes the activity through create, start and resume.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        waitFor("home tab", () -> main.findViewById(R.id.ll_all_class) != null);
        main.findViewById(R.id.ll_all_class).performClick();
        // Other activities started along the way are skipped, and the last InterestActivity intent
        // is used.
        Intent all = Classrooms.started(main, InterestActivity.class);
        InterestActivity interest = Robolectric.buildActivity(InterestActivity.class, all).setup().get();
        RecyclerView list = interest.findViewById(R.id.rv);
        waitFor("all classes", () -> list.getAdapter().getItemCount() == 2);
        // The class added second is listed first.
        assertEquals("家常菜", titleOf(list, 0));
        assertEquals("瑜伽入门", titleOf(list, 1));
        // tapRow lays the list out, waits for the row, then sleeps 600 ms to get past the 500 ms
        // fast-click limit.
        tapRow(list, 1);
        Intent open = nextStarted(interest);
        assertEquals(VideoClassRoomActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row opens the class room for the first class added.
        assertEquals(first, open.getLongExtra("INTENT_ID", 0));
        VideoClassRoomActivity room = Robolectric.buildActivity(VideoClassRoomActivity.class, open).setup().get();
        waitFor("the class", () -> "瑜伽入门".equals(((TextView) room.findViewById(R.id.tv_class_name)).getText().toString()));
    }

    @Test
    public void browseByCategoryOpenDetailFollowFavouriteAndScore() {
        long yoga = Classrooms.category(server, "瑜伽");
        long cook = Classrooms.category(server, "烹饪");
        // The key/value pairs become the JSON fields of the admin request, and the returned data
        // is the new id.
        long yogaVideo = Classrooms.clazz(server, "categoryId", yoga, "name", "瑜伽入门", "mediaType", "VIDEO",
                "teacher", "张老师", "intro", "从呼吸开始的瑜伽课");
        Classrooms.clazz(server, "categoryId", yoga, "name", "瑜伽图解", "mediaType", "IMAGE", "teacher", "张老师");
        Classrooms.clazz(server, "categoryId", cook, "name", "家常菜", "mediaType", "VIDEO", "teacher", "李师傅");
        // The intro is HTML, and this part is the one the test later opens and scores.
        long breath = Classrooms.part(server, "classId", yogaVideo, "name", "第一课 呼吸", "mediaType", "IMAGE",
                "intro", "<p>吸气，呼气</p>");
        Classrooms.part(server, "classId", yogaVideo, "name", "第二课 拉伸", "mediaType", "VIDEO", "videoTime", "300");
        Store.User me = Classrooms.login(server, "13800000027");

        // the classroom: category tabs, each with its list, filtered by media type
        ClassroomFragment classroom = AppTestSupport.interestPage(0);
        RecyclerView tabs = classroom.getView().findViewById(R.id.rv_top);
        // Both the tab list and the two child pages must be ready before page 0 is read.
        waitFor("category tabs", () -> tabs.getAdapter().getItemCount() == 2
                && classroom.getChildFragmentManager().getFragments().size() == 2);
        View page = classroom.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.rv);
        // The yoga page lists both of its classes, with the one added later first.
        waitFor("yoga classes", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("瑜伽图解", titleOf(list, 0));
        assertEquals("瑜伽入门", titleOf(list, 1));
        // The video filter leaves only the VIDEO class.
        page.findViewById(R.id.rb_video).performClick();
        waitFor("yoga videos only", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("瑜伽入门", titleOf(list, 0));

        tapRow(tabs, 1);
        View cookPage = classroom.getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView cookList = cookPage.findViewById(R.id.rv);
        waitFor("cooking classes", () -> cookList.getAdapter().getItemCount() == 1);
        assertEquals("家常菜", titleOf(cookList, 0));
        // Switching tabs hides the first page rather than removing it, which is why list is still
        // valid below.
        assertTrue(classroom.getChildFragmentManager().getFragments().get(0).isHidden());

        // the class: brief with teacher, parts, follow and favourite
        tapRow(tabs, 0);
        // list is still filtered to videos, so row 0 is 瑜伽入门.
        tapRow(list, 0);
        // The intent is read from the host activity, because the list lives in a fragment.
        Intent open = nextStarted(classroom.getActivity());
        assertEquals(VideoClassRoomActivity.class.getName(), open.getComponent().getClassName());
        VideoClassRoomActivity room = Robolectric.buildActivity(VideoClassRoomActivity.class, open).setup().get();
        TextView teacher = room.findViewById(R.id.tv_username);
        waitFor("brief", () -> "张老师".equals(teacher.getText().toString()));
        assertEquals("瑜伽入门", ((TextView) room.findViewById(R.id.tv_class_name)).getText().toString());
        assertTrue(((TextView) room.findViewById(R.id.tv_teacher_msg)).getText().toString().contains("从呼吸开始的瑜伽课"));
        TextView fans = room.findViewById(R.id.tv_fans_num);
        // The fan count starts at zero, so the follow below must raise it to one.
        assertEquals("粉丝0", fans.getText().toString());
        room.findViewById(R.id.ll_collection).performClick();
        waitFor("followed", () -> "粉丝1".equals(fans.getText().toString()));
        // The teacher exists as a store user found by nickname, and the follow is checked against
        // that user's id.
        long zhang = server.store.users.values().stream().filter(u -> "张老师".equals(u.nickName)).findFirst().get().id;
        assertTrue(server.circle.follows(me.id, zhang));

        ImageView star = room.findViewById(R.id.ll_collection_bottom).findViewById(R.id.img_collection);
        room.findViewById(R.id.ll_collection_bottom).performClick();
        // The star's drawable resource id switches to the filled icon once the favourite is
        // stored.
        waitFor("favourite", () -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.ic_shoucang_y);
        // A non-zero favourite entry for ("CLASS", class id, user) proves the favourite reached
        // the server; zero after the second tap proves it was removed.
        assertTrue(server.circle.favoriteOf("CLASS", yogaVideo, me.id) != 0);
        room.findViewById(R.id.ll_collection_bottom).performClick();
        waitFor("unfavourite", () -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_shoucang);
        assertEquals(0, server.circle.favoriteOf("CLASS", yogaVideo, me.id));

        // This tab lists the class's parts in the order they were added.
        room.findViewById(R.id.rb_xgkc).performClick();
        RecyclerView parts = room.findViewById(R.id.rv_class);
        waitFor("parts", () -> parts.getAdapter().getItemCount() == 2);
        assertEquals("第一课 呼吸", titleOf(parts, 0));
        assertEquals("第二课 拉伸", titleOf(parts, 1));

        // a studied part can be scored; the learning log records it
        tapRow(parts, 0);
        Intent detailIntent = nextStarted(room);
        assertEquals(ClassDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, detailIntent).setup().get();
        // Just opening the part's detail puts it in the user's learning log.
        waitFor("learning log", () -> server.classroom.learnedParts(me.id).contains(breath));
        detail.findViewById(R.id.tv_pf).performClick();
        ScoreDialog score = (ScoreDialog) ShadowDialog.getLatestDialog();
        RatingBar stars = score.getRatingBar();
        // The dialog is never laid out, so the bar is measured and placed at exactly 500 by 100
        // for the touch to land.
        stars.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        stars.layout(0, 0, 500, 100);
        // 75% of 500 gives x = 375, pressed and released at mid-height y = 50.
        float x = stars.getWidth() * 0.75f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
        score.tvPost.performClick();
        TextView rating = detail.findViewById(R.id.tv_rating_num);
        // The wait requires the text to end with 分 and not start with 0, which means the new score
        // has been shown.
        waitFor("score shown", () -> rating.getText().toString().endsWith("分") && !rating.getText().toString().startsWith("0"));
        // The shown number is truncated to an int and must match the stored score within 0.01; for
        // example, "4.0分" parses to 4.0, becomes 4, and the store must hold 4.
        assertEquals((double) (int) Float.parseFloat(rating.getText().toString().replace("分", "")),
                server.classroom.scoreOf(breath, me.id), 0.01);
    }
}
