/*
 * Robolectric tests of exercise plans against a stub server whose day can be moved through an
 * admin clock, so one test can cover several plan days. Users other than the logged-in one act
 * through the API helpers (as, signDay), while the logged-in user goes through the screens: the
 * all-plans list, the plan page, the plan detail, the training screen and player, the sign dialog,
 * and the share cards. After several steps the test reads the server's member record directly
 * (done, signs, status, start) to check what was stored. trainItem, items and day hide the screen
 * mechanics: the player round trip, finding today's item list among same-id lists, and reading the
 * background of a calendar cell.
 */
package com.ralvetec.cymjoe.klez.exercise;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.json;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.row;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.sleep;
import static com.ralvetec.cymjoe.klez.exercise.Exercises.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.topics.TopicsTestBase;
import com.ralvetec.cymjoe.klez.ui.ClassPlayActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AllPlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.LongSharePlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MinePlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PunchCardRankActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowCameraPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShortSharePlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.StartWalkActivity;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.PileLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.Exercise;
import stubserver.Store;
import stubserver.StubServer;

/**
 * J37: a plan joined from its page and started; its items trained in the player and marked done;
 * today signed (an additional item not needed), and the mood then released listed among its posts;
 * its days on the calendar; the short share card when it ends, and a new round, which ends done
 * once every day is signed; a walk plan's rank of its users, its distance target on the walk screen,
 * its walks adding up to the item's minutes, its long share card, ending it, starting it again, and
 * its end once its last day passes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    StubServer server;
    /**
     * Id of the third-level category that every class in these tests is created under.
     */
    long course;

    @Before
    public void setUp() throws Exception {
        server = Exercises.startServer();
        long first = Exercises.category(server, "拉伸", 0);
        course = Exercises.category(server, "晨间", Exercises.category(server, "全身", first));
    }

    @After
    public void tearDown() {
        // The clock offset goes back to zero before the server stops, then the downloads Exercises
        // recorded are cleared.
        Exercises.admin(server, "/admin/exercise/clock", json("days", 0));
        server.stop();
        Exercises.forgetDownloads();
    }

    private static String text(Activity a, int id) {
        // Both text helpers cast the found view to TextView. An id that is missing or names
        // another view type makes the test fail with an exception.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void clock(int days) {
        // Moves the server's day by days relative to today. After clock(-2), everything recorded
        // counts as two days ago until clock(0) is called.
        Exercises.admin(server, "/admin/exercise/clock", json("days", days));
    }

    /** A plan path as the app calls it, for another user (token). */
    private JsonObject as(String token, String path) {
        // Sends path with the given user's token and no body, and returns the JSON reply.
        return Exercises.call(server, path, null, token);
    }

    /** Another user's day of a plan: every item done, then signed. */
    private void signDay(String token, JsonObject plan) {
        // Finishes every item, including one flagged as additional, for 60 seconds each, then
        // signs the day. The server must answer the sign with code 1.
        for (com.google.gson.JsonElement item : plan.getAsJsonArray("items")) {
            as(token, "/sport/sport/planitem/finish?planItemId=" + item.getAsJsonObject().get("itemId") + "&timeOfSecond=60&sportClassId=0");
        }
        assertEquals(1, as(token, "/sport/sport/plan/today/signed?planId=" + plan.get("id")).get("code").getAsInt());
    }

    private ActivityController<MinePlanDetailActivity> mine(long planId) {
        // Opens the plan detail for planId through the INTENT_ID extra and runs it through setup.
        return Robolectric.buildActivity(MinePlanDetailActivity.class,
                new Intent().putExtra("INTENT_ID", planId)).setup();
    }

    /** A plan item's class: the item's start button, the training screen, the player, its exit. */
    private void trainItem(MinePlanDetailActivity screen, View start, String title, int seconds) {
        // The start button must start MintTrainingActivity. Exercises.play opens the player for
        // title, and idling the looper for seconds lets that much simulated play time pass before
        // exit. For example, 20 seconds means the player runs 20 seconds before tv_exit is
        // clicked.
        start.performClick();
        Intent[] open = new Intent[1];
        // An array holds the intent because the lambda cannot assign a local variable. The loop
        // waits until the start is actually queued.
        waitFor(() -> (open[0] = nextStarted(screen)) != null);
        assertEquals(MintTrainingActivity.class.getName(), open[0].getComponent().getClassName());
        ActivityController<MintTrainingActivity> training = Robolectric.buildActivity(MintTrainingActivity.class, open[0]).setup();
        ActivityController<ClassPlayActivity> player = Exercises.play(training.get(), title);
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        click(player.get(), R.id.tv_exit);
        // the plan item is reported; the training screen closes, the plan reloads
        waitFor(() -> player.get().isFinishing() && training.get().isFinishing());
        player.pause().stop().destroy();
        training.pause().stop().destroy();
    }

    /** Today's items (the calendar's pages hold lists of the same id). */
    private static RecyclerView items(Activity screen) {
        // Breadth-first search from the refresh view for the RecyclerView whose adapter is a
        // SportItemAdapter. The calendar pages hold lists with the same id, so findViewById could
        // return one of them. It returns null while the list is not built, which lets callers use
        // it inside waitFor.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(screen.findViewById(R.id.refresh));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof com.ralvetec.cymjoe.klez.adapter.SportItemAdapter) {
                return (RecyclerView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** The day cell of a date in the plan's calendar: its background drawable's resource. */
    private static int day(MinePlanDetailActivity screen, LocalDate start, LocalDate date) {
        ViewPager vp = screen.findViewById(R.id.vp);
        // Finds the pager page by counting whole months between the first of each month. For
        // example, a start of 30 January and a date of 2 February give page 1.
        int page = (int) ChronoUnit.MONTHS.between(start.withDayOfMonth(1), date.withDayOfMonth(1));
        RecyclerView cells = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(page)
                .getView().findViewById(R.id.rv);
        // Positions 0 to 6 are skipped. Only visible cells whose text equals the day of the month
        // match, so blank padding cells are passed over.
        for (int i = 7; i < cells.getAdapter().getItemCount(); i++) {
            TextView d = row(cells, i).findViewById(R.id.tv_day);
            if (d.getVisibility() == View.VISIBLE && d.getText().toString().equals(String.valueOf(date.getDayOfMonth()))) {
                // Gives 0 when the cell has no background, otherwise the drawable resource the
                // background was made from. If no cell matches, the test fails with an
                // AssertionError.
                return d.getBackground() == null ? 0 : shadowOf(d.getBackground()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    @Test
    public void joinStartTrainSignCalendarEndWithMissedDayAndRestart() {
        JsonObject neck = Exercises.clazz(server, course, "颈肩放松", "颈肩", Exercises.file(server, "neck.mp4", 2048));
        JsonObject back = Exercises.clazz(server, course, "腰背放松", "腰背", Exercises.file(server, "back.mp4", 1024));
        JsonArray items = new JsonArray();
        items.add(json("itemName", "颈肩", "relType", 0, "sportClassIds", neck.get("id").getAsString()));
        items.add(json("itemName", "腰背", "relType", 0, "sportClassIds", back.get("id").getAsString()));
        // The third item repeats the second class with flgAddit 1. The checks below show the day
        // can be signed without it.
        items.add(json("itemName", "加练", "relType", 0, "sportClassIds", back.get("id").getAsString(), "flgAddit", 1));
        JsonObject plan = Exercises.admin(server, "/admin/exercise/plan", json("planName", "三日拉伸", "title", "每天两节放松",
                "descr", "三天放松全身", "planType", 1, "days", 3, "cateId", 77, "items", items)).getAsJsonObject();
        long planId = plan.get("id").getAsLong();
        // A second plan is created so the recommended list holds two rows.
        Exercises.admin(server, "/admin/exercise/plan", json("planName", "健走打卡", "title", "每天走一走", "planType", 2, "days", 7));
        // another user started it two days ago and signed that day
        clock(-2);
        String other = AppTestSupport.addUser(server, "13800000371", "晨跑者");
        as(other, "/sport/sport/plan/join?planId=" + planId);
        as(other, "/sport/sport/plan/start?planId=" + planId);
        signDay(other, plan);
        Store.User me = AppTestSupport.login(server, "13800000037");

        // the plans (home's all-plans link); one opens in its page, which joins it
        Activity main = Exercises.main();
        click(main, R.id.ll_all_plan);
        Activity all = Robolectric.buildActivity(AllPlanActivity.class, Exercises.started(main, AllPlanActivity.class)).setup().get();
        RecyclerView recommended = all.findViewById(R.id.rv_recommend_plan);
        waitFor(() -> recommended.getAdapter().getItemCount() == 2);
        assertEquals("三日拉伸", text(row(recommended, 0), R.id.tv_title));
        // The one participant is the other user. rl_my_plan stays hidden until the logged-in user
        // has joined.
        assertEquals("1人正在参与", text(row(recommended, 0), R.id.tv_num));
        assertEquals(View.GONE, all.findViewById(R.id.rl_my_plan).getVisibility());
        tapRow(recommended, 0);
        Intent page = nextStarted(all);
        assertEquals(PlanDetailActivity.class.getName(), page.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(PlanDetailActivity.class, page).setup().get();
        sleep(600);
        click(detail, R.id.tv_start);
        // tv_start joins the plan. The page finishes, shows 加入成功 and starts the plan detail, and
        // the all-plans screen then lists one of the user's plans.
        waitFor(detail::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        Intent minePage = nextStarted(detail);
        assertEquals(MinePlanDetailActivity.class.getName(), minePage.getComponent().getClassName());
        RecyclerView myPlans = all.findViewById(R.id.rv_my_plan);
        waitFor(() -> myPlans.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, all.findViewById(R.id.rl_my_plan).getVisibility());

        // started: day 1, the first item open, the second locked until it is done
        MinePlanDetailActivity screen = Robolectric.buildActivity(MinePlanDetailActivity.class, minePage).setup().get();
        waitFor(() -> text(screen, R.id.tv_title).equals("三日拉伸"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_punch_the_clock).getVisibility());
        click(screen, R.id.ll_punch_the_clock);
        // ll_punch_the_clock starts the plan, after which ll_menu and today's item list appear.
        waitFor(() -> screen.findViewById(R.id.ll_menu).getVisibility() == View.VISIBLE && items(screen) != null);
        RecyclerView today = items(screen);
        assertEquals("第1天", text(screen, R.id.tv_start_day));
        assertEquals("完成训练计划可打卡", text(screen, R.id.tv_btn));
        assertEquals("现在请做该项目", text(row(today, 0), R.id.tv_msg));
        assertEquals("完成上一个解锁", text(row(today, 1), R.id.tv_msg));

        // each item's class played in the player; done items are marked (the additional one is not needed)
        trainItem(screen, row(today, 0).findViewById(R.id.tv_btn), "颈肩放松", 20);
        waitFor(() -> "已完成".equals(text(row(items(screen), 0), R.id.tv_btn)));
        assertEquals("现在请做该项目", text(row(items(screen), 1), R.id.tv_msg));
        trainItem(screen, row(items(screen), 1).findViewById(R.id.tv_btn), "腰背放松", 20);
        waitFor(() -> "打卡".equals(text(screen, R.id.tv_btn)));
        assertEquals("已完成", text(row(items(screen), 1), R.id.tv_btn));
        Exercise.Member member = server.exercise.memberOf(me.id, planId);
        // Training happened while the clock was two days back, so the done entries sit under now()
        // minus two days. There are two of them because the additional item was not trained.
        assertEquals(2, member.done.get(LocalDate.now().minusDays(2)).size());

        // signed: the day is done, and the plan counts two users signed that day
        click(screen, R.id.tv_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ((CustomDialog) ShadowDialog.getLatestDialog()).getTvCancel().performClick();
        waitFor(() -> "发布您的锻炼心情".equals(text(screen, R.id.tv_btn)));
        assertEquals("  今日已有2人打卡", text(screen, R.id.tv_rank1));

        // the day's mood, released from the button under the plan's name
        while (nextStarted(screen) != null) {
            // the screens started before
        }
        click(screen, R.id.tv_btn);
        Intent mood = nextStarted(screen);
        assertEquals(ReleaseTopicActivity.class.getName(), mood.getComponent().getClassName());
        ReleaseTopicActivity release = Robolectric.buildActivity(ReleaseTopicActivity.class, mood).setup().get();
        // TopicsTestBase.release posts 拉伸完了 as the mood and returns the screen it leads to.
        // Waiting for that screen's next start shows the post went through.
        Activity preview = TopicsTestBase.release(release, "拉伸完了");
        waitFor(() -> nextStarted(preview) != null);

        // two days later (one day missed): day 3 on the calendar, then the last day signed
        clock(0);
        LocalDate start = LocalDate.now().minusDays(2);
        ActivityController<MinePlanDetailActivity> again = mine(planId);
        waitFor(() -> "第3天".equals(text(again.get(), R.id.tv_start_day)));
        waitFor(() -> ((ViewPager) again.get().findViewById(R.id.vp)).getAdapter() != null);
        assertEquals(R.drawable.oval_green, day(again.get(), start, start));
        assertEquals(R.drawable.oval_gray, day(again.get(), start, start.plusDays(1)));
        assertEquals(R.drawable.oval_green_ring, day(again.get(), start, start.plusDays(2)));
        assertEquals("完成训练计划可打卡", text(again.get(), R.id.tv_btn));
        // the plan's posts: the mood released on day 1
        RecyclerView posts = again.get().findViewById(R.id.rv_bottom);
        waitFor(() -> posts.getAdapter().getItemCount() == 1 && row(posts, 0) != null);
        assertEquals("拉伸完了", text(row(posts, 0), R.id.tv_content));
        again.pause().stop().destroy();
        String token = server.store.login(me);
        for (com.google.gson.JsonElement item : plan.getAsJsonArray("items")) {
            // Today's items are finished through the API, without sportClassId, so the reopened
            // screen offers 打卡 at once.
            as(token, "/sport/sport/planitem/finish?planItemId=" + item.getAsJsonObject().get("itemId") + "&timeOfSecond=60");
        }
        MinePlanDetailActivity last = mine(planId).get();
        waitFor(() -> "打卡".equals(text(last, R.id.tv_btn)));
        click(last, R.id.tv_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ((CustomDialog) ShadowDialog.getLatestDialog()).getTvCancel().performClick();
        // member is the server's own record read in place. Status 4 follows signing the last day
        // with one day missed.
        assertEquals(4, member.status);
        waitFor(() -> "发布您的锻炼心情".equals(text(last, R.id.tv_btn)));
        assertEquals(R.drawable.oval_green, day(last, start, start.plusDays(2)));

        // ended with a day missed: the short share card offers a new round
        Intent shortCard = nextStarted(last);
        assertEquals(ShortSharePlanActivity.class.getName(), shortCard.getComponent().getClassName());
        // The short share card is started with INTENT_TYPE equal to that status.
        assertEquals(4, shortCard.getIntExtra("INTENT_TYPE", 0));
        ShortSharePlanActivity card = Robolectric.buildActivity(ShortSharePlanActivity.class, shortCard).setup().get();
        waitFor(() -> "三日拉伸".equals(text(card, R.id.tv_name)));
        // Two of three days were signed. 66% matches 2 × 100 / 3 with the fraction dropped.
        assertEquals("66%", text(card, R.id.tv_dkl));
        assertEquals("100%", text(card, R.id.tv_yh));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_restart).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_share).getVisibility());
        // tv_restart begins a new round: status back to 1, start set to today, and the sign list
        // emptied. The reopened screen then shows day 1 with today ringed.
        click(card, R.id.tv_restart);
        waitFor(card::isFinishing);
        assertEquals(1, member.status);
        assertEquals(LocalDate.now(), member.start);
        assertTrue(member.signs.isEmpty());
        MinePlanDetailActivity round = mine(planId).get();
        waitFor(() -> "第1天".equals(text(round, R.id.tv_start_day)));
        assertEquals(R.drawable.oval_green_ring, day(round, LocalDate.now(), LocalDate.now()));

        // this round signed every day: it ends done, one round counted
        for (int d = 0; d < 3; d++) {
            clock(d);
            signDay(token, plan);
        }
        MinePlanDetailActivity done = mine(planId).get();
        waitFor(() -> done.findViewById(R.id.tv_start_two).getVisibility() == View.VISIBLE);
        assertEquals("开启第2次锻炼计划", text(done, R.id.tv_start_two));
    }

    @Test
    public void walkPlanRankLongShareEndAndRestart() throws Exception {
        // One walk class with two videos, registered below as the indoor walk video list.
        JsonObject walk = Exercises.clazz(server, course, "室内健走", "热身", Exercises.file(server, "warm.mp4", 1024),
                "快走", Exercises.file(server, "fast.mp4", 2048));
        Exercises.admin(server, "/admin/exercise/walkclass", json("videoList", new long[]{walk.get("id").getAsLong()}));
        JsonArray items = new JsonArray();
        // A walk item (relType 1) with one minute of walking and a distance target of 3.
        items.add(json("itemName", "健走一分钟", "relType", 1, "walkMins", 1, "walkTarget", 3, "beat", 120));
        JsonObject plan = Exercises.admin(server, "/admin/exercise/plan", json("planName", "七日健走", "planType", 2,
                "walkType", 0, "days", 7, "items", items)).getAsJsonObject();
        long planId = plan.get("id").getAsLong();
        // two more users: one signed yesterday and today, one today
        clock(-1);
        String fast = AppTestSupport.addUser(server, "13800000372", "快走王");
        String slow = AppTestSupport.addUser(server, "13800000373", "慢慢走");
        for (String t : new String[]{fast, slow}) {
            as(t, "/sport/sport/plan/join?planId=" + planId);
            as(t, "/sport/sport/plan/start?planId=" + planId);
        }
        signDay(fast, plan);
        clock(0);
        signDay(fast, plan);
        signDay(slow, plan);
        Store.User me = AppTestSupport.login(server, "13800000038");
        // The logged-in user only joins, with no signs, so they rank third. The pile shows the
        // three members.
        as(server.store.login(me), "/sport/sport/plan/join?planId=" + planId);

        // started: the walk item, the plan's users in their rank (the user third, no sign yet)
        MinePlanDetailActivity screen = mine(planId).get();
        waitFor(() -> screen.findViewById(R.id.ll_punch_the_clock).getVisibility() == View.VISIBLE);
        click(screen, R.id.ll_punch_the_clock);
        PileLayout pile = screen.findViewById(R.id.pileLayout);
        waitFor(() -> screen.findViewById(R.id.ll_walk_choose).getVisibility() == View.VISIBLE && pile.getChildCount() == 3);
        assertEquals("累计打卡0天", text(screen, R.id.tv_start_day));
        assertEquals("(2人已打卡）", text(screen, R.id.rank2));
        click(screen, R.id.ll_rank2);
        Activity rank = Robolectric.buildActivity(PunchCardRankActivity.class, nextStarted(screen)).setup().get();
        waitFor(() -> "快走王".equals(text(rank, R.id.tv_username1)));
        assertEquals("2次", text(rank, R.id.tv_times_1));
        assertEquals("慢慢走", text(rank, R.id.tv_username2));
        assertEquals("1次", text(rank, R.id.tv_times_2));
        assertEquals(me.nickName + "（我自己）", text(rank, R.id.tv_user_name));
        assertEquals("3", text(rank, R.id.tv_rank));

        // started at once or outdoors: the walk screen gets the item's distance target (no minutes set)
        click(screen, R.id.tv_start);
        Intent go = nextStarted(screen);
        assertEquals(StartWalkActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("3", go.getStringExtra("INTENT_MB"));
        assertEquals("公里", go.getStringExtra("INTENT_MB_RIGHT"));
        click(screen, R.id.tv_out);
        click(screen, R.id.tv_start);
        assertEquals("3", nextStarted(screen).getStringExtra("INTENT_MB"));

        // indoors: the walk video until the item's minute is reached (two walks add up); then signed
        click(screen, R.id.tv_in);
        trainItem(screen, screen.findViewById(R.id.tv_start), "室内健走", 35);
        waitFor(() -> "已走35秒".equals(text(screen, R.id.tv_Walk_step_num2)));
        assertEquals("完成训练计划可打卡", text(screen, R.id.tv_btn));
        click(screen, R.id.tv_in);
        trainItem(screen, screen.findViewById(R.id.tv_start), "室内健走", 30);
        waitFor(() -> "打卡".equals(text(screen, R.id.tv_btn)));
        click(screen, R.id.tv_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ((CustomDialog) ShadowDialog.getLatestDialog()).getTvCancel().performClick();
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());

        // the long share card: the days signed
        Intent share = nextStarted(screen);
        assertEquals(LongSharePlanActivity.class.getName(), share.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(LongSharePlanActivity.class, share).setup().get();
        waitFor(() -> "1".equals(text(card, R.id.tv_days)));
        assertEquals("步", text(card, R.id.tv_danwei));
        // no share pictures on the server: a photo the user picks becomes the card's first page
        click(card, R.id.ll_open_camera);
        // The camera entry starts ShowCameraPicActivity for a result. The test writes an 8×8 PNG
        // to the cache and returns it as INTENT_DATA with result code 1, and it becomes the card
        // pager's only page.
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(ShowCameraPicActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(card.getCacheDir(), "walk.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ShowCameraEntity> picked = new ArrayList<>();
        picked.add(new ShowCameraEntity(photo.getPath()));
        shadowOf(card).receiveResult(pick, 1, new Intent().putParcelableArrayListExtra("INTENT_DATA", picked));
        assertEquals(1, ((ViewPager) card.findViewById(R.id.vp)).getAdapter().getCount());
        waitFor(() -> "累计打卡1天".equals(text(screen, R.id.tv_start_day)));

        // ended by the user, then started again from its page
        sleep(600);
        // tv_stop_plan asks for confirmation, and getTvDo confirms. The screen finishes and the
        // member's status becomes 3.
        click(screen, R.id.tv_stop_plan);
        CustomDialog sure = (CustomDialog) ShadowDialog.getLatestDialog();
        sure.getTvDo().performClick();
        waitFor(screen::isFinishing);
        assertEquals(3, server.exercise.memberOf(me.id, planId).status);
        MinePlanDetailActivity ended = mine(planId).get();
        waitFor(() -> ended.findViewById(R.id.tv_restart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ended.findViewById(R.id.ll_menu).getVisibility());
        // From the ended plan, tv_restart shows the menu again with zero days signed and status 1.
        click(ended, R.id.tv_restart);
        waitFor(() -> ended.findViewById(R.id.ll_menu).getVisibility() == View.VISIBLE);
        assertEquals("累计打卡0天", text(ended, R.id.tv_start_day));
        assertEquals(1, server.exercise.memberOf(me.id, planId).status);

        // its last day passed unsigned: ended with days missed
        clock(7);
        MinePlanDetailActivity passed = mine(planId).get();
        waitFor(() -> passed.findViewById(R.id.tv_restart).getVisibility() == View.VISIBLE);
        assertEquals(4, server.exercise.memberOf(me.id, planId).status);
    }

    @Test
    public void classPlanWalkItemStartsWithItsDistanceTarget() {
        JsonArray items = new JsonArray();
        // A walk item in a class plan (planType 1), with a distance target but no minutes.
        items.add(json("itemName", "健走三公里", "relType", 1, "walkTarget", 3, "beat", 120));
        long planId = Exercises.admin(server, "/admin/exercise/plan", json("planName", "走走停停", "planType", 1,
                "days", 3, "items", items)).getAsJsonObject().get("id").getAsLong();
        // The user logs in and joins through the API, so the detail opens on an already joined
        // plan.
        as(server.store.login(AppTestSupport.login(server, "13800000039")), "/sport/sport/plan/join?planId=" + planId);

        MinePlanDetailActivity screen = mine(planId).get();
        waitFor(() -> screen.findViewById(R.id.ll_punch_the_clock).getVisibility() == View.VISIBLE);
        click(screen, R.id.ll_punch_the_clock);
        waitFor(() -> items(screen) != null && items(screen).getAdapter().getItemCount() == 1);
        // The tv_start in the item's own row starts the walk screen with the item's target, 3 in
        // 公里, as the walk plan did.
        row(items(screen), 0).findViewById(R.id.tv_start).performClick();
        Intent go = nextStarted(screen);
        assertEquals("3", go.getStringExtra("INTENT_MB"));
        assertEquals("公里", go.getStringExtra("INTENT_MB_RIGHT"));
    }
}
