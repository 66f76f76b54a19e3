/*
 * Drives the sport data screen and the share card under Robolectric against a StubServer that
 * setUp starts fresh for each test and tearDown stops. The first test seeds two walk logs, one
 * stamped yesterday by shifting the server's clock and one from a full walk, then opens the data
 * screen from the walk screen and checks the totals, the log rows and the week chart against those
 * two walks. The second test seeds phrases through the server's admin path, listens on EventBus
 * for the card picture, and then stops the server to reach the local-phrase fallback.
 */
package com.ralvetec.cymjoe.klez.sport;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.sport.RankingTest.text;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.device;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.row;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.seconds;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.stepService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ChatBean;
import com.ralvetec.cymjoe.klez.bean.ImgBitmapBean;
import com.ralvetec.cymjoe.klez.model.ShowMapLocationModel;
import com.ralvetec.cymjoe.klez.ui.activity.ShareCardActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowMapLocationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportDataActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * J35: the sport data screen (totals, this week's steps by day, the walk logs), from the walks the
 * app sent; the share card, with a local phrase when the phrases cannot be fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class SportDataTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Clears the static walk database and grants the walk's permissions before any screen
        // opens.
        device();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sportDataShowsTotalsTheWeekAndTheWalkLogs() {
        long me = login(server, "13800000001").id;
        // Binds StepService to a step-detector sensor so the walk screens below can bind to it.
        stepService();
        // yesterday's walk, as the walk's end sent it then
        server.sport.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1));
        // The server stamps logs by its own clock, so this log is dated one day back;
        // blockingFirst waits for the reply before the clock is put back.
        new ShowMapLocationModel().sportWorkLog(3000, 2000, 1800, 90, null, 0, 0).blockingFirst();
        server.sport.clock = Clock.systemDefaultZone();
        // today's walk: 260 steps, 667 m, 130 s
        Intent map = WalkTest.walkAndFinish();
        // Building the map screen from the finished walk's intent is what sends today's log;
        // seconds(1) lets its delayed posts run.
        Robolectric.buildActivity(ShowMapLocationActivity.class, map).setup();
        seconds(1);
        // Both logs must be stored before the points and the data screen are checked.
        waitFor(() -> server.sport.walkLogs.size() == 2);
        // 3 points for yesterday's 3000 steps, none for today's 260
        assertEquals(3, server.home.points(server.store.users.get(me)));

        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
        // Waiting for today's 260 steps means the walk screen has loaded before its data link is
        // tapped.
        waitFor(() -> "260".equals(text(walk, R.id.tv_walk_num)));
        click(walk, R.id.tv_data);
        Intent intent = nextStarted(walk);
        assertEquals(SportDataActivity.class.getName(), intent.getComponent().getClassName());
        SportDataActivity data = Robolectric.buildActivity(SportDataActivity.class, intent).setup().get();
        RecyclerView logs = data.findViewById(R.id.rv);
        // The rows and the totals fill in separately, so wait until there are two rows and the
        // step total has left its "-" placeholder.
        waitFor(() -> logs.getAdapter().getItemCount() == 2 && !"-".equals(text(data, R.id.tv_step_num)));

        // 3260 is 3000 yesterday plus 260 today.
        assertEquals("3260", text(data, R.id.tv_step_num));
        // 2000 m plus 667 m is 2.667 km, shown to two places as 2.67.
        assertEquals("2.67", text(data, R.id.tv_km));
        assertEquals("2", text(data, R.id.tv_day_num));
        assertEquals("2", text(data, R.id.tv_day_count));
        assertEquals("97.6", text(data, R.id.tv_hot));
        long first = server.sport.walkLogs.get(0).createTime;
        long last = server.sport.walkLogs.get(1).createTime;
        // The range runs from the first log's date to the last log's date, both formatted by
        // DateUtils.
        assertEquals(DateUtils.getDateForLongTime(first) + "-" + DateUtils.getDateForLongTime(last), text(data, R.id.tv_time));

        // newest first
        assertEquals("0.67", text(row(logs, 0), R.id.tv_location));
        // Today's 130 s shows as 00:02:10.
        assertTrue(text(row(logs, 0), R.id.tv_times_step).contains("00:02:10") && text(row(logs, 0), R.id.tv_times_step).endsWith("步数260"));
        assertEquals("2.00", text(row(logs, 1), R.id.tv_location));
        assertTrue(text(row(logs, 1), R.id.tv_times_step).endsWith("步数3000"));

        // this week by day, Monday first: today's 260 steps, yesterday's 3000 when still this week
        List<ChatBean> week = ReflectionHelpers.getField(data.findViewById(R.id.chat), "list");
        // The chart's list is private and is read by reflection; it holds one entry per weekday.
        assertEquals(7, week.size());
        LocalDate today = LocalDate.now();
        // Monday is index 0, so on a Wednesday (getValue 3) today is index 2.
        int t = today.getDayOfWeek().getValue() - 1;
        // On a Monday, yesterday falls in last week and is absent from this chart.
        boolean yesterdayThisWeek = today.getDayOfWeek() != DayOfWeek.MONDAY;
        // The week's largest day sets the scale for every bar.
        int most = yesterdayThisWeek ? 3000 : 260;
        for (int i = 0; i < 7; i++) {
            int steps = i == t ? 260 : yesterdayThisWeek && i == t - 1 ? 3000 : 0;
            assertEquals(steps, week.get(i).getNumReal());
            // getNum is the share of the largest day, by integer division: with 3000 yesterday,
            // today's bar is 260 * 100 / 3000 = 8.
            assertEquals(steps * 100 / most, week.get(i).getNum());
        }
    }

    /**
     * Collects each card picture that the share screen posts on EventBus while onCard is
     * registered.
     */
    final List<ImgBitmapBean> cards = new ArrayList<>();

    @Subscribe
    public void onCard(ImgBitmapBean card) {
        cards.add(card);
    }

    /**
     * Seeds server data by POSTing raw JSON to an admin path and requires a 200 response.
     */
    static void admin(StubServer server, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void shareCardShowsTheTitleAndASportPhraseAndHandsOutItsPicture() throws Exception {
        login(server, "13800000001");
        admin(server, "/admin/sport/article", "{\"type\":\"SPORT_RUN\",\"content\":\"生命在于运动\",\"author\":\"伏尔泰\"}");
        // An article of another type, which the share card must not pick.
        admin(server, "/admin/sport/article", "{\"type\":\"CLASS_LOADING\",\"content\":\"别的文章\"}");
        // Registered before the screen opens so the posted card cannot be missed; the finally
        // block unregisters, because the default bus outlives this test.
        EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent(SportTestSupport.app(), ShareCardActivity.class)
                    .putExtra("INTENT_NAME", "健走入门").putExtra("INTENT_IMG", "");
            ShareCardActivity share = Robolectric.buildActivity(ShareCardActivity.class, intent).setup().get();
            waitFor(() -> text(share, R.id.tv_msg).length() > 0);
            assertEquals("健走入门", text(share, R.id.tv_class_name));
            // The content and the author are joined as content, a blank line, then "—— " and the
            // author.
            assertEquals("生命在于运动\n\n—— 伏尔泰", text(share, R.id.tv_msg));
            // After a second the card has been handed out once and the screen has finished itself.
            seconds(1);
            assertEquals(1, cards.size());
            assertNotNull(cards.get(0).getBitmapUrl());
            assertTrue(share.isFinishing());

            // no network: a local phrase, and the card is still handed out
            server.stop();
            // With the server stopped the phrase fetch fails, so the screen falls back to
            // R.array.txt_list.
            ShareCardActivity offline = Robolectric.buildActivity(ShareCardActivity.class, intent).setup().get();
            waitFor(() -> text(offline, R.id.tv_msg).length() > 0);
            assertTrue(Arrays.asList(offline.getResources().getStringArray(R.array.txt_list)).contains(text(offline, R.id.tv_msg)));
            seconds(1);
            assertEquals(2, cards.size());
            assertTrue(offline.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
