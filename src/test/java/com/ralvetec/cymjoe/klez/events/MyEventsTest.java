/*
 * Checks the organizer's own-events screen and an event's photo album end to end against the stub
 * server, creating events with createEvent and switching users with login. The first test edits
 * one event through the prefilled form, then deletes an ended event from the third page of the
 * ViewPager. The second test puts three files in FakeMedia and uploads two into an album. It then
 * checks that a second user needs the album password to open the album, and that the organizer can
 * delete one picture. Each step waits on the server's events store or on the screen, because
 * requests complete asynchronously.
 */
package com.ralvetec.cymjoe.klez.events;

import static com.ralvetec.cymjoe.klez.events.Ev.close;
import static com.ralvetec.cymjoe.klez.events.Ev.follow;
import static com.ralvetec.cymjoe.klez.events.Ev.picture;
import static com.ralvetec.cymjoe.klez.events.Ev.row;
import static com.ralvetec.cymjoe.klez.events.Ev.rows;
import static com.ralvetec.cymjoe.klez.events.Ev.start;
import static com.ralvetec.cymjoe.klez.events.Ev.tap;
import static com.ralvetec.cymjoe.klez.events.Ev.tapInDialog;
import static com.ralvetec.cymjoe.klez.events.Ev.text;
import static com.ralvetec.cymjoe.klez.events.Ev.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActivesActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowAllCameraPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowCameraPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.UploadCameraPicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.UploadSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J26: my events: update one, delete one; the event's photo album: upload pictures, list them,
 * view one, delete one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEventsTest extends EventsTestBase {

    @Test
    public void organizerUpdatesAnEventAndDeletesAnEndedOne() throws Exception {
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        long id = createEvent(list, "周末夜跑", false, 1, 2);
        // Years -2 and -1 make an event that started and ended in the past, so it belongs on the
        // ended page, while the other event is a year ahead.
        long ended = createEvent(list, "去年的夜跑", false, -2, -1);
        close(list);

        MyActiveActivity mine = start(MyActiveActivity.class, new Intent());
        ViewPager vp = mine.findViewById(R.id.vp);
        // Page 0 of the ViewPager lists events not started yet; only the future event qualifies,
        // so the count is 1.
        RecyclerView notStarted = vp.getChildAt(0).findViewById(R.id.rv);
        waitFor("my event not started yet", () -> notStarted.getAdapter().getItemCount() == 1);
        tap(row(notStarted, 0));
        ActiveDetailActivity detail = follow(mine, ActiveDetailActivity.class);
        waitFor("the detail", () -> "周末夜跑".equals(text(detail, R.id.tv_title)));

        // 管理 -> 编辑活动: the form comes filled in; a new name is saved
        tap(detail.findViewById(R.id.tv_lx));
        tapInDialog(detail.getString(R.string.string_bjhd));
        ReleaseActivesActivity form = follow(detail, ReleaseActivesActivity.class);
        // The edit form comes back filled from the stored event, including the map place that
        // fillForm posted.
        assertEquals("周末夜跑", ((EditText) form.findViewById(R.id.et_active_name)).getText().toString());
        assertEquals("锦城公园", text(form, R.id.tv_choose_address));
        ((EditText) form.findViewById(R.id.et_active_name)).setText("周末夜跑（改期）");
        tap(form.findViewById(R.id.tv_post));
        waitFor("the update", () -> "周末夜跑（改期）".equals(event(id).name));
        waitFor("the detail shows it", () -> "周末夜跑（改期）".equals(text(detail, R.id.tv_title)));
        // The count is still two: posting the edited form updates the existing event instead of
        // adding a third.
        assertEquals(2, server.events.events.size());
        close(detail);

        // 已结束: delete the ended one
        vp.setCurrentItem(2, false);
        RecyclerView done = vp.getChildAt(2).findViewById(R.id.rv);
        waitFor("my ended event", () -> done.getAdapter().getItemCount() == 1);
        assertTrue(rows(done).get(0).contains("去年的夜跑"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
        // Tapping tv_delete, then the row, then that page's tv_deletes deletes the selected event,
        // and the future event stays.
        tap(mine.findViewById(R.id.tv_delete));
        tap(row(done, 0));
        tap(vp.getChildAt(2).findViewById(R.id.tv_deletes));
        waitFor("the ended event deleted", () -> !server.events.events.containsKey(ended));
        assertEquals(0, done.getAdapter().getItemCount());
        assertTrue(server.events.events.containsKey(id));
    }

    @Test
    public void photoAlbumUploadListViewAndDeleteOne() throws Exception {
        // Registers FakeMedia under the media authority and clears its shared PATHS first, so the
        // grid sees exactly run1, run2 and run3.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        FakeMedia.PATHS.clear();
        FakeMedia.PATHS.add(picture("run1"));
        FakeMedia.PATHS.add(picture("run2"));
        FakeMedia.PATHS.add(picture("run3"));
        // Grants storage and camera permissions up front, so the picture screens do not stop to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        long id = createEvent(list, "相册夜跑", false, 1, 2);
        close(list);

        // upload two pictures into a new album
        ActiveDetailActivity detail = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("the album entry", () -> detail.findViewById(R.id.ll_add_pic).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.ll_add_pic));
        UploadCameraPicActivity upload = follow(detail, UploadCameraPicActivity.class);
        tap(upload.findViewById(R.id.ll_add_pic));
        // Robolectric records the grid activity that upload asked for but does not run it, so the
        // test builds it from that intent and later hands its result back with receiveResult.
        Intent toGrid = shadowOf(upload).getNextStartedActivityForResult().intent;
        ShowCameraPicActivity grid = start(ShowCameraPicActivity.class, toGrid);
        RecyclerView pictures = grid.findViewById(R.id.rv_pic);
        // All three FakeMedia pictures are expected in the grid.
        waitFor("the device's pictures", () -> pictures.getAdapter().getItemCount() == 3);
        tap(row(pictures, 0));
        tap(row(pictures, 1));
        tap(grid.findViewById(R.id.tv_post));
        shadowOf(upload).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // With two pictures chosen the counter reads 98 remaining, which is 100 minus 2.
        assertEquals("您还可以上传98张图片", text(upload, R.id.tv_add));
        tap(upload.findViewById(R.id.tv_share));
        tapInDialog("确定");
        waitFor("the album", () -> event(id).album != null);
        // The album keeps its pictures as one comma-separated string, so two uploads split into
        // two parts.
        assertEquals(2, event(id).album.pics.split(",").length);
        // Waits for UploadSuccessActivity by name, since the next started activity may be null or
        // a different screen until the upload returns.
        waitFor("the success screen", () -> shadowOf(upload).peekNextStartedActivity() != null
                && UploadSuccessActivity.class.getName().equals(shadowOf(upload).peekNextStartedActivity().getComponent().getClassName()));
        UploadSuccessActivity done = follow(upload, UploadSuccessActivity.class);
        // The password is read from the server's album and then compared with the success screen's
        // label.
        String password = event(id).album.password;
        assertEquals("相册密码：" + password, text(done, R.id.tv_mima));
        close(detail);

        // someone else lists them and, with the password, views one
        login("viewer");
        // A second user sees the album line and a strip holding the two pictures.
        ActiveDetailActivity seen = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("the album line", () -> seen.findViewById(R.id.ll_photo_album).getVisibility() == View.VISIBLE);
        RecyclerView strip = seen.findViewById(R.id.rv_album);
        assertEquals(2, strip.getAdapter().getItemCount());
        tap(seen.findViewById(R.id.ll_photo_album));
        ShowAllCameraPicActivity all = follow(seen, ShowAllCameraPicActivity.class);
        RecyclerView grid2 = all.findViewById(R.id.rv);
        waitFor("the album's pictures", () -> grid2.getAdapter().getItemCount() == 2);
        // Before the password is entered the button reads 输入密码保存照片, and tapping a picture opens
        // the password dialog.
        assertEquals("输入密码保存照片", text(all, R.id.tv_btn));
        tap(row(grid2, 0));
        // A wrong password is refused with a 密码错误 toast; the correct one turns the button into
        // 批量保存图片.
        typePassword("000");
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        typePassword(password);
        waitFor("the album opened", () -> "批量保存图片".equals(text(all, R.id.tv_btn)));
        // Once the album is opened, tapping a picture starts ShowPicActivity.
        tap(row(grid2, 1));
        Intent preview = shadowOf(all).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), preview.getComponent().getClassName());
        close(seen);

        // the organizer deletes one
        login("organizer");
        ActiveDetailActivity own = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("the album line", () -> own.findViewById(R.id.ll_photo_album).getVisibility() == View.VISIBLE);
        // For the organizer, the album line opens UploadCameraPicActivity to manage pictures
        // instead of the viewer grid.
        tap(own.findViewById(R.id.ll_photo_album));
        UploadCameraPicActivity manage = follow(own, UploadCameraPicActivity.class);
        RecyclerView shown = manage.findViewById(R.id.rv_upload);
        assertEquals(2, shown.getAdapter().getItemCount());
        assertEquals("管理", text(manage, R.id.tv_delete));
        // Tapping 管理, a picture, then tv__menu_del and confirming deletes that picture, so the
        // server's comma list drops to one entry.
        tap(manage.findViewById(R.id.tv_delete));
        tap(row(shown, 0));
        tap(manage.findViewById(R.id.tv__menu_del));
        tapInDialog("确定");
        waitFor("one picture left", () -> event(id).album.pics.split(",").length == 1);
        assertEquals(1, shown.getAdapter().getItemCount());
    }

    /** Types into the open password dialog and taps 确定. */
    private void typePassword(String password) {
        // The recorded dialogs can include closed ones, so isShowing picks the current dialog, and
        // a dialog without an et field is passed over. If no dialog matches, the method throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.et) != null) {
                ((EditText) dialog.findViewById(R.id.et)).setText(password);
                tap(dialog.findViewById(R.id.tv_do));
                return;
            }
        }
        throw new AssertionError("no password dialog");
    }
}
