package com.ralvetec.cymjoe.klez.home;

import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.home.HomeFixture.admin;
import static com.ralvetec.cymjoe.klez.home.HomeFixture.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.retrofit.BaseRetrofit;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.widget.ActiveBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * J10: after login MainNewActivity shows the home tab with what the server holds, a banner opens
 * the screen its link names, a class card, a plan and a category open in their own screens with
 * the same data, the server's SPLASH banners are stored for the next launch, and the mine tab
 * shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishStarted();
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabShowsWhatServerHolds() throws Exception {
        // the plans are the exercise area's, the classes the classroom's
        long plan = admin(server, "/admin/exercise/plan", "{\"planName\":\"减脂计划\",\"title\":\"四周\","
                + "\"descr\":\"四周减脂\",\"planType\":1,\"days\":28}").get("id").getAsLong();
        admin(server, "/admin/exercise/plan", "{\"planName\":\"增肌计划\",\"title\":\"八周\"}");
        admin(server, "/admin/home/banner", "{\"position\":\"INDEX_TOP\",\"sort\":1,\"linkType\":\"INNER\","
                + "\"linkInnerType\":\"SPORT_PLAN\",\"linkInnerId\":" + plan + "}");
        admin(server, "/admin/home/banner", "{\"position\":\"INDEX_TOP\",\"sort\":2,\"linkType\":\"H5\",\"linkH5\":\"http://x.example/\"}");
        admin(server, "/admin/home/banner", "{\"position\":\"INDEX_TOP\",\"sort\":3,\"linkType\":\"H5\",\"linkH5\":\"http://y.example/\"}");
        String splash = admin(server, "/admin/home/banner", "{\"position\":\"SPLASH\",\"linkType\":\"INNER\","
                + "\"linkInnerType\":\"SPORT\",\"linkInnerId\":1}").get("coverUrl").getAsString();
        long[] classes = new long[7];
        for (int i = 1; i <= 6; i++) {
            classes[i] = AppTestSupport.call(server, null, "/admin/classroom/class", "{\"name\":\"课" + i + "\",\"teacher\":\"王老师\","
                    + "\"intro\":\"站着就能练\"}").get("data").getAsLong();
        }
        long stand = AppTestSupport.call(server, null, "/admin/classroom/part", "{\"classId\":" + classes[6] + ",\"name\":\"第一课 站姿\"}").get("data").getAsLong();
        AppTestSupport.call(server, null, "/admin/classroom/part", "{\"classId\":" + classes[6] + ",\"name\":\"第二课 呼吸\"}");
        long five = AppTestSupport.call(server, null, "/admin/classroom/part", "{\"classId\":" + classes[5] + "}").get("data").getAsLong();
        // learnt: 课6 by two users, 课5 by one, the others by none
        String li = AppTestSupport.addUser(server, "13800000011", "李四");
        for (String[] learnt : new String[][]{{li, "" + stand}, {li, "" + five},
                {AppTestSupport.addUser(server, "13800000012", "王五"), "" + stand}}) {
            AppTestSupport.call(server, learnt[0], "/interest/class/learn/log/add", "{\"interestClassPartId\":" + learnt[1] + "}");
        }
        // the sport categories are the exercise area's too
        admin(server, "/admin/exercise/category", "{\"name\":\"跑步\"}");
        long yoga = admin(server, "/admin/exercise/category", "{\"name\":\"瑜伽\"}").get("id").getAsLong();
        admin(server, "/admin/exercise/category", "{\"name\":\"游泳\"}");
        for (String sub : new String[]{"哈他", "阴瑜伽"}) {
            admin(server, "/admin/exercise/category", "{\"name\":\"" + sub + "\",\"parentId\":" + yoga + "}");
        }
        admin(server, "/admin/home/notice", "{\"title\":\"欢迎\"}");

        Store.User user = HomeFixture.login(server, "13800000010");
        // joined and started two days ago
        AppTestSupport.call(server, null, "/admin/exercise/clock", "{\"days\":-2}");
        get(server, user, "/sport/sport/plan/join?planId=" + plan, 1);
        get(server, user, "/sport/sport/plan/start?planId=" + plan, 1);
        AppTestSupport.call(server, null, "/admin/exercise/clock", "{\"days\":0}");
        MainNewActivity main = HomeFixture.openMain().get();
        View root = main.findViewById(android.R.id.content);
        ActiveBanner banner = main.findViewById(R.id.banner);
        RecyclerView plans = main.findViewById(R.id.rv_recommend_plan);
        waitFor(() -> banner.getImageViews().size() == 3 && plans.getChildCount() == 2
                && text(root, R.id.tv_recommend_right_bottom_right).equals("课3") && text(root, R.id.vtv).equals("跑步"));

        // the five classes most learnt, the first category large and the others in the grid
        assertEquals("课6", text(root, R.id.tv_recommend_left));
        assertEquals("课5", text(root, R.id.tv_recommend_right_top));
        assertEquals("课1", text(root, R.id.tv_recommend_right_bottom));
        assertEquals("课2", text(root, R.id.tv_recommend_left_bottom_left));
        RecyclerView sport = main.findViewById(R.id.rv_recommend_sport);
        assertEquals(2, sport.getChildCount());
        assertEquals("瑜伽", text(sport.getChildAt(0), R.id.vtv));
        // the plans, with their members, and the user's own plan
        assertEquals("减脂计划", text(plans.getChildAt(0), R.id.tv_title));
        assertEquals("1人正在参与", text(plans.getChildAt(0), R.id.tv_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_my_plan).getVisibility());
        assertEquals("开始第3天", text(((RecyclerView) main.findViewById(R.id.rv_my_plan)).getChildAt(0), R.id.tv_bottom_title));
        // the home buttons and the red point of the unread notice
        RecyclerView buttons = main.findViewById(R.id.rv_btn);
        assertEquals(5, buttons.getChildCount());
        assertEquals("测量晨脉", text(buttons.getChildAt(2), R.id.tv_bottom_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_num).getVisibility());
        assertEquals("1", text(root, R.id.tv_msg_num));

        // the first banner links to the plan's detail
        banner.getImageViews().get(0).performClick();
        Intent opened = nextStarted(main);
        assertEquals(PlanDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(plan, opened.getLongExtra("INTENT_ID", 0));

        // the first class card opens the class in the classroom: its brief and its parts
        main.findViewById(R.id.card_recommend_left).performClick();
        opened = nextStarted(main);
        assertEquals(VideoClassRoomActivity.class.getName(), opened.getComponent().getClassName());
        VideoClassRoomActivity room = AppTestSupport.start(VideoClassRoomActivity.class, opened);
        View brief = room.getWindow().getDecorView();
        waitFor(() -> text(brief, R.id.tv_class_name).equals("课6") && text(brief, R.id.tv_username).equals("王老师"));
        assertTrue(text(brief, R.id.tv_teacher_msg).contains("站着就能练"));
        room.findViewById(R.id.rb_xgkc).performClick();
        RecyclerView parts = room.findViewById(R.id.rv_class);
        waitFor(() -> parts.getChildCount() == 2);
        assertEquals("第一课 站姿", text(parts.getChildAt(0), R.id.tv_title));
        assertEquals("第二课 呼吸", text(parts.getChildAt(1), R.id.tv_title));

        // a plan opens in its page, which shows the plan's detail
        AppTestSupport.pass(600);
        plans.getChildAt(0).performClick();
        opened = nextStarted(main);
        assertEquals(PlanDetailActivity.class.getName(), opened.getComponent().getClassName());
        ViewGroup page = AppTestSupport.start(PlanDetailActivity.class, opened).findViewById(R.id.rl);
        WebView web = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            web = page.getChildAt(i) instanceof WebView ? (WebView) page.getChildAt(i) : web;
        }
        String shown = new OkHttpClient().newCall(new Request.Builder()
                .url(BaseRetrofit.redirect(HttpUrl.get(shadowOf(web).getLastLoadedUrl()))).build()).execute().body().string();
        assertTrue(shown, shown.contains("<title>减脂计划</title>") && shown.contains("四周减脂"));

        // a category of the grid opens the sport screen on it, with its sub-categories
        AppTestSupport.pass(600);
        sport.getChildAt(0).performClick();
        opened = nextStarted(main);
        assertEquals(yoga, opened.getLongExtra("INTENT_ID", 0));
        RecyclerView left = AppTestSupport.start(SportActivity.class, opened).findViewById(R.id.rv);
        waitFor(() -> left.getChildCount() == 3 && ((RecyclerView) left.getChildAt(1).findViewById(R.id.rv)).getChildCount() == 2);
        assertEquals("瑜伽", text(left.getChildAt(1), R.id.tv_title));
        assertEquals("阴瑜伽", text(((RecyclerView) left.getChildAt(1).findViewById(R.id.rv)).getChildAt(1), R.id.tv_second));

        // the SPLASH banner and its picture are kept for the next launch's splash
        waitFor(() -> PreferenceUtil.getSplashBanner().size() == 1 && PreferenceUtil.getSplashBanner().get(0).getFilePath() != null);
        List<BannerEntity> kept = PreferenceUtil.getSplashBanner();
        assertEquals("SPORT", kept.get(0).getLinkInnerType());
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(splash).build()).execute().body().bytes();
        waitFor(() -> new File(kept.get(0).getFilePath()).length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(new File(kept.get(0).getFilePath()).toPath()));

        // opening the messages reads them: the red point goes
        main.findViewById(R.id.rl_msg).performClick();
        waitFor(() -> main.findViewById(R.id.tv_msg_num).getVisibility() == View.GONE);
        assertEquals(0, get(server, user, "/sport/system/message/first/notread", 1).get("data").getAsInt());

        // the mine tab shows the logged-in user
        main.findViewById(R.id.check_mine).performClick();
        waitFor(() -> user.nickName.equals(text(root, R.id.tv_username)));
        assertTrue(root.findViewById(R.id.tv_username).isShown());
        assertFalse(root.findViewById(R.id.rv_btn).isShown());
    }

    @Test
    public void destroyUnbindsTheStepService() {
        HomeFixture.login(server, "13800000013");
        HomeFixture.openMain().pause().stop().destroy();
        // the location client keeps its own binding
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().stream()
                .noneMatch(c -> c.getClass().getEnclosingClass() == MainNewActivity.class));
    }

    /** Left while its share pictures load one by one: the closed main screen starts no further load. */
    @Test
    public void leftWhileSharePicturesLoadTheClosedMainStartsNoFurtherLoad() throws Exception {
        HomeFixture.login(server, "13800000014");
        admin(server, "/admin/home/shareimg", "{\"bgColor\":\"#5b8c5a\"}");
        admin(server, "/admin/home/shareimg", "{\"bgColor\":\"#8c5a5b\"}");
        BitmapList.list.clear();
        ActivityController<MainNewActivity> main;
        synchronized (server.home) {
            // the server's pictures wait until the screen is up, so the first one arrives below
            main = HomeFixture.openMain();
        }
        for (long end = System.currentTimeMillis() + 10_000; BitmapList.list.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, BitmapList.list.size());
        main.pause().stop().destroy();
        for (long stop = System.currentTimeMillis() + 2000; System.currentTimeMillis() < stop; ) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, BitmapList.list.size());
    }
}
