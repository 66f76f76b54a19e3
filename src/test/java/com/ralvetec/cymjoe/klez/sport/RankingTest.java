package com.ralvetec.cymjoe.klez.sport;

import static com.ralvetec.cymjoe.klez.AppTestSupport.addUser;
import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.device;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.locate;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.row;
import static com.ralvetec.cymjoe.klez.sport.SportTestSupport.uploadSteps;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.WalkActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkRankingActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J34: the walk ranking (the user and the people they follow, or the users of the same city) by
 * the day's steps the app uploaded, likes on its entries, following from its recommended users.
 * (A plan's punch-card ranking is tested with the plans, in exercise/PlanTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    StubServer server;
    Store.User me;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        device();
        me = login(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs what another user's app does, with their login. */
    void as(String token, Runnable app) {
        String mine = PreferenceUtil.getString("ACCESS_TOKEN", "");
        PreferenceUtil.put("ACCESS_TOKEN", token);
        app.run();
        PreferenceUtil.put("ACCESS_TOKEN", mine);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(WalkRankingActivity r, int list) {
        return ((RecyclerView) r.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void walkRankingRanksByTodaysStepsTakesLikesAndFollows() {
        String li = addUser(server, "13800000002", "李四");
        String wang = addUser(server, "13800000003", "王五");
        as(li, () -> {
            uploadSteps(3000);
            locate(server, 30.65, 104.08, "510104", "成都市");
        });
        as(wang, () -> {
            uploadSteps(5000);
            locate(server, 39.90, 116.40, "110105", "北京市");
        });
        uploadSteps(2000);
        locate(server, 30.55, 104.05, "510107", "成都市");

        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class).setup().get();
        waitFor(() -> "2000".equals(text(walk, R.id.tv_walk_num)));
        // the ranking opens only past ToolsUtil.isFastClick's 500 ms since the last tap
        pass(600);
        click(walk, R.id.rl_pm);
        Intent intent = nextStarted(walk);
        assertEquals(me.id, intent.getLongExtra("INTENT_ID", 0));
        WalkRankingActivity r = Robolectric.buildActivity(WalkRankingActivity.class, intent).setup().get();

        // followed: nobody yet, so only the user; the users to follow below, by steps
        waitFor(() -> count(r, R.id.rv_bottom) == 2);
        assertEquals(1, count(r, R.id.rv_rank));
        assertEquals("第1名", text(r, R.id.tv_msg));
        RecyclerView recommend = r.findViewById(R.id.rv_bottom);
        assertEquals("王五", text(row(recommend, 0), R.id.tv_username));
        assertEquals("今日行走3000步", text(row(recommend, 1), R.id.tv_msg));
        row(recommend, 1).findViewById(R.id.ll_collection).performClick();
        long liId = server.store.userOfToken(li).id;
        waitFor(() -> server.sport.follows.getOrDefault(me.id, Collections.emptySet()).contains(liId));

        // the same city: 李四 and the user, not 王五 of Beijing
        click(r, R.id.rb_location);
        waitFor(() -> count(r, R.id.rv_rank) == 2 && "第2名".equals(text(r, R.id.tv_msg)));
        assertEquals("李四", text(row(r.findViewById(R.id.rv_rank), 0), R.id.tv_username));

        // followed again: now 李四 first; like 李四's entry
        // (the city list looks the same: the screen asks for the recommended users once it has
        // shown the followed list, so wait for that ask after the followed list was answered)
        AtomicInteger answered = new AtomicInteger();
        StubServer.Handler day = server.route("/sport/sport/walk/rank/day", null);
        server.route("/sport/sport/walk/rank/day", req -> {
            Object o = day.handle(req);
            answered.compareAndSet(0, 1);
            return o;
        });
        StubServer.Handler recommendUsers = server.route("/user/user/subscriber/recommend", null);
        server.route("/user/user/subscriber/recommend", req -> {
            answered.compareAndSet(1, 2);
            return recommendUsers.handle(req);
        });
        click(r, R.id.rb_collection);
        waitFor(() -> answered.get() == 2);
        waitFor(() -> count(r, R.id.rv_rank) == 2 && "第2名".equals(text(r, R.id.tv_msg)));
        View first = row(r.findViewById(R.id.rv_rank), 0);
        assertEquals("3000", text(first, R.id.tv_step_num));
        assertEquals("0", text(first, R.id.tv_zan_num));
        first.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> server.sport.rankLikes.size() == 1);
        waitFor(() -> "1".equals(text(row(r.findViewById(R.id.rv_rank), 0), R.id.tv_zan_num)));
        assertEquals(1, server.sport.rankLikes.stream().filter(k -> k.endsWith(" " + me.id + " " + liId)).count());
    }
}
