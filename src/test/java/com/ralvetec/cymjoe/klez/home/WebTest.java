/*
 * Checks that the app's H5 entry points start WebActivity and that its web view loads the expected
 * URL, which the stub server answers as an HTML page with the expected title. assertLoads is
 * shared by three paths. The first is the agreement and privacy links of the login choice. The
 * second is ToolsUtil.toWeb for the fixed guide and rule pages. The third is a help dialog on the
 * main screen whose entries come from help records created through the admin API. Each test gets
 * its own server, and tearDown calls finishStarted before stopping it.
 */
package com.ralvetec.cymjoe.klez.home;

import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.home.HomeFixture.admin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.retrofit.BaseRetrofit;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WebActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * J13: WebActivity loads the H5 pages the app opens into its web view; the stub server serves
 * them under Constant.H5.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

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

    /** Starts the WebActivity the intent names; asserts it loaded the page and the page's title. */
    private void assertLoads(Intent intent, String url, String title) throws Exception {
        // The intent must name WebActivity before it is built with that intent and run through
        // setup.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The web view is read as the first child of R.id.ll. The cast fails if any other view
        // sits at index 0.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.ll)).getChildAt(0);
        // Robolectric's shadow records the last URL handed to the web view, so this checks what
        // the activity asked for, not what was fetched.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Constant's base is fixed at its first use in this JVM: ask this test's server, as BaseRetrofit does
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(BaseRetrofit.redirect(HttpUrl.get(url))).build()).execute()) {
            // The fetched page must answer 200, be served as HTML, and carry the expected title
            // inside its title tag.
            assertEquals(200, page.code());
            assertTrue(page.header("Content-Type").startsWith("text/html"));
            assertTrue(page.body().string().contains("<title>" + title + "</title>"));
        }
    }

    @Test
    public void agreementAndPrivacyFromTheLoginChoice() throws Exception {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.tv_yhxy).performClick();
        // nextStarted returns the intent the login choice screen started on the click, and that
        // intent is checked and then built.
        assertLoads(nextStarted(choose), Constant.AGREEMENT, "用户协议");
        AppTestSupport.click(choose, R.id.tv_ys);
        assertLoads(nextStarted(choose), Constant.YINSI, "隐私政策");
    }

    @Test
    public void guidesAndRulesTheAppOpens() throws Exception {
        // Each pair holds a page URL constant and the title its served page must carry. The same
        // title is passed to toWeb as the page's label.
        String[][] pages = {{Constant.USER_GUIDE, "新手指南"}, {Constant.TEACHER_APPLY, "成为老师"},
                {Constant.INTERGAL_RULE, "积分规则"}, {Constant.MORNING_PULSE, "晨脉说明"}, {Constant.ACTIVE_TIP, "活动免责声明"}};
        for (String[] page : pages) {
            ToolsUtil.toWeb(RuntimeEnvironment.getApplication(), page[0], page[1]);
            // toWeb is given the application context, so the started intent is read from the
            // application's shadow rather than from an activity.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertLoads(intent, page[0], page[1]);
        }
    }

    @Test
    public void helpEntriesOfMainActivityOpenTheirGuide() throws Exception {
        // The version check is answered with the app's own version, so no update dialog is offered
        // ahead of the help dialog.
        admin(server, "/admin/home/version", "{\"version\":\"" + ToolsUtil.GetVersion(RuntimeEnvironment.getApplication())
                + "\",\"status\":1}");
        // Only the first record's id is kept, because the expected guide URL is GUIDE_INFO
        // followed by that id.
        long first = admin(server, "/admin/home/help", "{\"title\":\"如何签到\",\"content\":\"在首页点签到\"}").get("id").getAsLong();
        admin(server, "/admin/home/help", "{\"title\":\"如何积分\",\"content\":\"签到和抽奖\"}");
        admin(server, "/admin/home/help", "{\"title\":\"如何运动\",\"content\":\"点运动锻炼\"}");
        HomeFixture.login(server, "13800000050");
        Activity main = AppTestSupport.start(MainActivity.class, new Intent());
        // The help dialog shows asynchronously after the main screen starts, so help() is polled.
        waitFor(() -> help() != null);
        RecyclerView entries = help().findViewById(R.id.rv);
        // All three records show as rows, and the first one created comes first.
        assertEquals(3, entries.getChildCount());
        assertEquals("如何签到", ((TextView) entries.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        entries.getChildAt(0).performClick();
        // Tapping the first row must open GUIDE_INFO plus its id; for example, if the server
        // assigned id 1, the URL is GUIDE_INFO followed by 1.
        assertLoads(nextStarted(main), Constant.GUIDE_INFO + first, "如何签到");
    }

    /**
     * Finds the showing dialog that contains R.id.tt, which this test takes as the help dialog.
     * Returns null while none is showing.
     */
    private static Dialog help() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tt) != null) {
                return d;
            }
        }
        return null;
    }
}
