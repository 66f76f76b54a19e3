/*
 * Two tests, each with its own stub server and a user logged in by setUp. The first seeds three
 * complaint types through admin routes, only two of them with target type 7. It then opens
 * feedback through ToolsUtil.startToFeed, picks a reason, writes text, adds a picked picture and
 * posts, and checks the Complaint the server stored. The second seeds a newer version and a
 * 2048-byte file in Glide's photo cache. It then goes through settings: the cache size is shown
 * and cleared after a confirm dialog, the about screen shows the app's version and the server's
 * newer one, and real-name authentication opens.
 */
package com.ralvetec.cymjoe.klez.mine;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.admin;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.follow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.openMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.row;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.tapRow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.text;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.AboutUsActivity;
import com.ralvetec.cymjoe.klez.ui.activity.FeedbackActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.RealNameAuthenticationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SettingActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Mine;
import stubserver.Store;
import stubserver.StubServer;

/**
 * J51: feedback with text and a picture reaches the server; settings show and clear the image
 * cache, about shows the version and the server's newer one, real-name authentication opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSettingsTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The logged-in user is kept for its id, which the feedback must carry as its target.
        user = login(server, "13900000051");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithTextAndPictureReachesTheServer() throws Exception {
        admin(server, "/admin/mine/complain-type", "{\"complainTargetType\":7,\"typeContent\":\"功能建议\"}");
        admin(server, "/admin/mine/complain-type", "{\"complainTargetType\":7,\"typeContent\":\"页面卡顿\"}");
        // A type of target 2 is seeded so the list can be checked to show only the two type 7
        // reasons.
        admin(server, "/admin/mine/complain-type", "{\"complainTargetType\":2,\"typeContent\":\"广告帖子\"}");
        MainNewActivity main = openMineTab();
        // the main screen's late version check toasts too; let it come before the feedback's
        waitFor(() -> "暂无版本信息".equals(ShadowToast.getTextOfLatestToast()));
        // the help page's "feedback" link opens it this way
        ToolsUtil.startToFeed(main, "FEED_TYPE_APP", user.id);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.tv_title));
        RecyclerView reasons = feedback.findViewById(R.id.rv);
        // Only the two reasons with target type 7 are listed, in the order they were created.
        waitFor(() -> reasons.getAdapter().getItemCount() == 2);
        assertEquals("页面卡顿", ((TextView) row(reasons, 1).findViewById(R.id.tv)).getText().toString());

        tapRow(reasons, 1);
        ((EditText) feedback.findViewById(R.id.et_msg)).setText("打开积分页很慢");
        // Mounted storage and both storage permissions are set before the add tap, so the tap gets
        // as far as starting the gallery intent read below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picture grid is the rv inside the first child of ll_img, and its row 0 is the add
        // slot.
        RecyclerView pictures = (RecyclerView) ((ViewGroup) ((ViewGroup) feedback.findViewById(R.id.ll_img)).getChildAt(0))
                .findViewById(R.id.rv);
        row(pictures, 0).findViewById(R.id.fiv).performClick();
        ShadowLooper.idleMainLooper();
        Intent gallery = shadowOf(feedback).peekNextStartedActivityForResult().intent;
        // The gallery intent is answered with a picked picture, as if the user had chosen one, so
        // the count becomes 1 of 4.
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, ProfileTest.picked(ProfileTest.picture()));
        assertEquals("1/4", text(feedback, R.id.tv_pic_num));

        click(feedback, R.id.tv_post);
        waitFor(() -> server.mine.complaints.size() == 1);
        Mine.Complaint c = server.mine.complaints.get(0);
        assertEquals("打开积分页很慢", c.complainAContent);
        assertEquals(7, c.complainTargetType);
        assertEquals(user.id, c.complainTargetId);
        // Index 1 of complainTypes is the second type created, which is the reason tapped.
        assertEquals(server.mine.complainTypes.get(1).get("id").getAsLong(), c.complainTypeId);
        // The picture was uploaded, so its address points at the stub server's own port.
        assertTrue(c.pic, c.pic.startsWith("http://127.0.0.1:" + server.port() + "/"));
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsClearTheCacheAboutShowsVersionsRealNameOpens() throws Exception {
        admin(server, "/admin/home/version", "{\"devType\":2,\"version\":\"v9.9.9\",\"appContent\":\"修复已知问题\","
                + "\"appUrl\":\"http://127.0.0.1/klez.apk\",\"appType\":0,\"status\":2}");
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached.0"))) {
            // 2048 bytes is 2048 / 1024 = 2.00 KB, which is the size the settings screen must
            // show.
            out.write(new byte[2048]);
        }
        MainNewActivity main = openMineTab();
        click(main, R.id.ll_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        assertEquals("2.00KB", text(setting, R.id.tv_hc));

        click(setting, R.id.ll_hc);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The cache is only cleared after the dialog's positive button is clicked.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The shown size turns to 0B after one idle of the looper. The file's removal is waited
        // for on its own.
        assertEquals("0B", text(setting, R.id.tv_hc));
        waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !new File(cache, "cached.0").exists());

        click(setting, R.id.tv_about);
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        // v2.0.7 is the installed app's version, while the newer line below shows the seeded
        // v9.9.9.
        assertEquals("v2.0.7", text(about, R.id.tv_version));
        waitFor(() -> text(about, R.id.tv_new_version).equals("发现新版本 v9.9.9"));
        click(about, R.id.ll_update);
        // The update dialog shows the seeded version's content.
        waitForDialog("修复已知问题");

        // SettingActivity still exists under the about screen, so it can be clicked again to open
        // real-name authentication.
        click(setting, R.id.tv_shiming);
        RealNameAuthenticationActivity realName = follow(setting, RealNameAuthenticationActivity.class);
        assertTrue(!realName.isFinishing());
    }
}
