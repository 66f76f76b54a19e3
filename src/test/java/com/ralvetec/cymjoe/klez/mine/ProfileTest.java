/*
 * Checks that profile edits made on the profile screen reach the stub server and come back on the
 * mine tab and on a freshly opened profile screen. Set-up loads two provinces, with their cities
 * and districts, and two avatar boxes through the admin endpoint. The tests tap profile rows by
 * position (0 head image, 1 name, 2 sex, 3 birthday, 4 city) and answer the editor, sheet, pickers
 * and gallery the way the app asks. They then read the saved fields off the server's user. Two
 * more tests cover a blank name and a city with no districts.
 */
package com.ralvetec.cymjoe.klez.mine;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.login;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.startServer;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.admin;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.follow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.openMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.reshowMineTab;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.row;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.tapInDialog;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.tapRow;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.text;
import static com.ralvetec.cymjoe.klez.mine.MineScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.EditActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineHeadImgActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PersonalDataActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import stubserver.Store;
import stubserver.StubServer;

/**
 * J47: the profile edited from the mine tab (name, sex, birthday, city, signature, head image and
 * its box) is kept by the server and shown on the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        user = login(server, "13900000047");
        // The city picker opens on the first province, its first city and that city's first
        // district, so the main test expects that district to be saved.
        admin(server, "/admin/mine/area", "{\"areaname\":\"浙江省\",\"child\":[{\"areacode\":\"3301\",\"areaname\":\"杭州市\","
                + "\"child\":[{\"areacode\":\"330106\",\"areaname\":\"西湖区\"},{\"areacode\":\"330108\",\"areaname\":\"滨江区\"}]}]}");
        admin(server, "/admin/mine/area", "{\"areaname\":\"北京市\",\"child\":[{\"areacode\":\"1101\",\"areaname\":\"北京市\","
                + "\"child\":[{\"areacode\":\"110105\",\"areaname\":\"朝阳区\"}]}]}");
        admin(server, "/admin/mine/avatarbox", "{\"title\":\"金框\",\"imgUrl\":\"http://127.0.0.1/box/gold.png\"}");
        admin(server, "/admin/mine/avatarbox", "{\"title\":\"银框\",\"imgUrl\":\"http://127.0.0.1/box/silver.png\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the text into the editor the screen opened for the request and hands its answer back. */
    private static void edit(Activity from, String value) {
        // The request is peeked before follow builds the editor, so the same intent can be passed
        // back with the editor's answer.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        EditActivity edit = follow(from, EditActivity.class);
        ((EditText) edit.findViewById(R.id.et)).setText(value);
        // Clicking tv_delete makes the editor set its result; receiveResult then delivers that
        // code and intent to the screen that opened it.
        click(edit, R.id.tv_delete);
        shadowOf(from).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void profileEditsAreKeptAndShownOnTheMineTab() throws Exception {
        MainNewActivity main = openMineTab();
        click(main, R.id.img_user_icon);
        PersonalDataActivity data = follow(main, PersonalDataActivity.class);
        RecyclerView rows = data.findViewById(R.id.rv_mine);

        tapRow(rows, 1);
        edit(data, "阿乐");
        // Each edit reaches the server asynchronously, so each step waits for the server's user
        // field before the next row is tapped.
        waitFor(() -> "阿乐".equals(user.nickName));

        tapRow(rows, 2);
        tapInDialog("女");
        waitFor(() -> "女".equals(user.gender));

        // the birthday picker opens on today
        tapRow(rows, 3);
        tapInDialog("确定");
        // The birthday is stored as the epoch milliseconds of today's local midnight, because the
        // picker opens on today and is confirmed unchanged.
        String today = String.valueOf(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        waitFor(() -> today.equals(user.birthDay));

        // the city picker opens on the first province, city and district
        tapRow(rows, 4);
        waitForDialog("城市选择");
        tapInDialog("确定");
        // The area is kept in the user's extra JSON, and the district name is read from its nested
        // area object.
        waitFor(() -> user.extra.has("userArea"));
        assertEquals("西湖区", user.extra.getAsJsonObject("userArea").getAsJsonObject("area").get("areaName").getAsString());

        click(data, R.id.ll_sign);
        edit(data, "每天走一万步");
        waitFor(() -> "每天走一万步".equals(user.motto));

        // head image: the silver box and a picture from the gallery
        tapRow(rows, 0);
        MineHeadImgActivity head = follow(data, MineHeadImgActivity.class);
        RecyclerView boxes = head.findViewById(R.id.rv);
        // The two boxes from set-up plus one more row make three, and row 2 is the box whose
        // silver URL is asserted below.
        waitFor(() -> boxes.getAdapter().getItemCount() == 3);
        tapRow(boxes, 2);
        click(head, R.id.rl_img);
        Intent gallery = shadowOf(head).peekNextStartedActivityForResult().intent;
        // The gallery's answer is fed straight back as an activity result, carrying the PNG that
        // picture writes.
        shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, picked(picture()));
        // The toast log is reset so the wait sees the save toast from this click.
        ShadowToast.reset();
        click(head, R.id.tv_release);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://127.0.0.1/box/silver.png", user.avatarBox);
        // The uploaded head image is stored as a URL on the stub server's own port, and the same
        // URL is saved in the local user preferences.
        assertTrue(user.headImg, user.headImg.startsWith("http://127.0.0.1:" + server.port() + "/"));
        assertEquals(user.headImg, PreferenceUtil.getUserEntity().getHeadImg());

        // the mine tab shows the new values
        reshowMineTab(main, "阿乐");
        // The tab's address line joins the sex and the city.
        assertEquals("女 | 杭州市", text(main, R.id.tv_address));

        // and the profile screen opens on them
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        RecyclerView rows2 = again.findViewById(R.id.rv_mine);
        assertEquals("阿乐", ((TextView) row(rows2, 1).findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("女", ((TextView) row(rows2, 2).findViewById(R.id.tv_sign)).getText().toString());
        // The birthday row shows today in ISO date form; the city row joins the city and the
        // district.
        assertEquals(LocalDate.now().toString(), ((TextView) row(rows2, 3).findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("杭州市，西湖区", ((TextView) row(rows2, 4).findViewById(R.id.tv_sign)).getText().toString());
        // The signature sits outside the list, so its text is read from the ll_sign block.
        TextView sign = again.findViewById(R.id.ll_sign).findViewById(R.id.tv_sign);
        assertEquals("每天走一万步", sign.getText().toString());
    }

    /** An empty name is not saved: the editor asks again and the server keeps the old name. */
    @Test
    public void emptyNameIsNotSaved() {
        String before = user.nickName;
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        tapRow(data.findViewById(R.id.rv_mine), 1);
        EditActivity edit = follow(data, EditActivity.class);
        ((EditText) edit.findViewById(R.id.et)).setText("  ");
        click(edit, R.id.tv_delete);
        assertEquals(false, edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
        assertEquals(before, user.nickName);
    }

    /** A city that has no districts (as 东莞市) picked in the city picker: nothing to save, no crash. */
    @Test
    public void cityWithoutDistrictsInThePicker() {
        // This province is added after set-up, so it is the third one, and its one city has an
        // empty district list.
        admin(server, "/admin/mine/area", "{\"areaname\":\"广东省\",\"child\":[{\"areacode\":\"4419\",\"areaname\":\"东莞市\",\"child\":[]}]}");
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        tapRow(data.findViewById(R.id.rv_mine), 4);
        waitForDialog("城市选择");
        // the province wheel two rows on (a tap below its middle row moves it one row): 广东省
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's content view holds a root whose second child contains the wheels; the first
        // of those wheels is the province wheel.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        View provinces = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            // Touches at y 5000 fall below the wheel's middle row, and each down-up pair moves it
            // one row, so two pairs go from index 0 to index 2.
            provinces.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
            provinces.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 5000, 0));
        }
        tapInDialog("确定");
        // A second of waiting gives any save or crash time to happen before the screen and the
        // user are checked.
        pass(1000);
        assertFalse(data.isFinishing());
        assertFalse(user.extra.has("userArea"));
    }

    static File picture() throws Exception {
        // Writes a 64 × 64 PNG into the app cache as the picture the gallery returns.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The gallery's answer: the picked file. */
    static Intent picked(File file) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        list.add(media);
        // The picked file goes under the picture selector library's selection key, as one
        // LocalMedia carrying the file's path.
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, list);
    }
}
