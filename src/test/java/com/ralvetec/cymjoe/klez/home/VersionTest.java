/*
 * Drives the main screen's version check against a stub server that is started before each test
 * and stopped after it. An admin call stores the version the server will report, a user logs in,
 * the main screen opens, and the test waits for whichever dialog follows. A newer version must
 * show GetVersionDialog, and tapping its action must download the served package to external
 * storage with progress at 100. A version equal to the running app's must show no update dialog,
 * and on a fresh install the dialog holding R.id.tt appears instead.
 */
package com.ralvetec.cymjoe.klez.home;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.home.HomeFixture.admin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.GetVersionDialog;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * J14: the version check of MainNewActivity; a newer version is offered and downloaded from the
 * server with progress, the app's own version offers nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first dialog of the given type that is still showing, or null. A dismissed
     * dialog stays in ShadowDialog's list, which is why isShowing is checked.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // The admin call answers with the stored version record. Its appUrl is where the server
        // serves the 300000-byte package that the download must reproduce byte for byte.
        String url = admin(server, "/admin/home/version", "{\"version\":\"v2.1.0\",\"appContent\":\"修复了一些问题\","
                + "\"status\":2,\"appType\":0,\"size\":300000}").get("appUrl").getAsString();
        // Both storage permissions are granted before the main screen opens, because the download
        // writes under the SD card path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeFixture.login(server, "13800000030");
        HomeFixture.openMain();
        // The check is answered asynchronously, so the dialog is polled for rather than read right
        // after openMain.
        waitFor(() -> shown(GetVersionDialog.class) != null);
        GetVersionDialog dialog = shown(GetVersionDialog.class);
        assertEquals("v2.1.0", dialog.tv_version.getText().toString());
        assertEquals("修复了一些问题", dialog.tv_msg.getText().toString());

        dialog.tv_do.performClick();
        // The expected path joins the SD card root, the download folder and a name built from the
        // offered version, which gives klez-v2.1.0.apk here.
        File apk = new File(ToolsUtil.getSDCard() + "/klez/download/apk/klez-v2.1.0.apk");
        // The dialog closing marks the end of the download. The final progress value and label are
        // read only after that.
        waitFor(() -> !dialog.isShowing());
        assertEquals(100, dialog.progress.getProgress());
        assertEquals("更新至100%", dialog.tv_progress.getText().toString());
        // The package is fetched again straight from appUrl, so the saved file is compared with
        // what the server actually serves.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertEquals(300000, served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        // The server reports exactly the running app's version, so there is no newer version to
        // offer.
        admin(server, "/admin/home/version", "{\"version\":\"" + ToolsUtil.GetVersion(RuntimeEnvironment.getApplication())
                + "\",\"appContent\":\"当前版本\",\"status\":1}");
        HomeFixture.login(server, "13800000031");
        HomeFixture.openMain();
        // the check is answered: the sign-in dialog follows it instead of the version dialog
        waitFor(() -> shown(RoCardDialog.class) != null);
        assertNull(shown(GetVersionDialog.class));
    }

    @Test
    public void sameVersionShowsTheHelpOnAFreshInstall() throws Exception {
        admin(server, "/admin/home/version", "{\"version\":\"" + ToolsUtil.GetVersion(RuntimeEnvironment.getApplication())
                + "\",\"appContent\":\"当前版本\",\"status\":1}");
        HomeFixture.login(server, "13800000032");
        HomeFixture.openMain();
        // The same answer on a fresh install must lead to the dialog containing R.id.tt. This test
        // checks nothing beyond the wait.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tt) != null));
    }
}
