package com.ralvetec.cymjoe.klez.events;

import static com.ralvetec.cymjoe.klez.events.Ev.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ChooseMapBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActivesActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    StubServer server;

    @Before
    public void up() throws Exception {
        server = StubServer.start(0);
        System.setProperty("klez.api", "http://127.0.0.1:" + server.port() + "/");
        // temporary: upload stand-in until A4's lands
        server.route("/file/upload", req -> "http://127.0.0.1:" + server.port() + "/files/" + System.nanoTime() + ".png");
        admin(server.port(), "/admin/events/category", "{\"name\":\"跑步\"}");
        admin(server.port(), "/admin/events/category", "{\"name\":\"徒步\"}");
    }

    @After
    public void down() {
        server.stop();
    }

    void login(String name) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.nickName = name;
        u.phoneNumber = "1380000" + (u.id % 10000);
        server.store.users.put(u.id, u);
        PreferenceUtil.put("ACCESS_TOKEN", server.store.login(u));
        UserEntity e = new UserEntity();
        e.setId(u.id);
        e.setName(name);
        PreferenceUtil.putUserEntity(e);
    }

    long createViaForm(Activity list, String name, boolean audit) throws Exception {
        return createViaForm(list, name, audit, 1, 2);
    }

    long createViaForm(Activity list, String name, boolean audit, int startYears, int endYears) throws Exception {
        tap(list.findViewById(R.id.ll_start_active));
        ReleaseActivesActivity form = follow(list, ReleaseActivesActivity.class);
        ((EditText) form.findViewById(R.id.et_active_name)).setText(name);
        View pic = ((LinearLayout) form.findViewById(R.id.ll_pic)).getChildAt(0);
        pic.performClick();
        tapInDialog(form.getString(R.string.string_cxczxz));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked(picture("cover")));
        tap(form.findViewById(R.id.tv_choose_start_time_single));
        pickYearsAhead(startYears);
        tap(form.findViewById(R.id.tv_choose_end_time_single));
        pickYearsAhead(endYears);
        ChooseMapBean place = new ChooseMapBean();
        place.setTitle("锦城公园");
        place.setArcode("510107");
        place.setLat(30.55);
        place.setLng(104.05);
        EventBus.getDefault().post(place);
        ((EditText) form.findViewById(R.id.et_active)).setText("一起跑五公里");
        ((android.widget.Switch) form.findViewById(R.id.switchs)).setChecked(audit);
        int before = server.events.events.size();
        tap(form.findViewById(R.id.tv_post));
        waitFor("created", () -> server.events.events.size() == before + 1);
        waitFor("form closed", () -> form.isFinishing());
        shadowOf(form).getNextStartedActivity();
        long id = 0;
        for (long k : server.events.events.keySet()) id = k;
        return id;
    }

    @Test
    public void apply() throws Exception {
        login("organizer");
        long organizer = PreferenceUtil.getUserEntity().getId();
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        long id = createViaForm(list, "审核夜跑", true);
        // applicant
        login("applicant");
        ActiveDetailActivity d = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("detail", () -> text(d, R.id.tv_title).length() > 0);
        System.out.println("B detail: " + texts(d.findViewById(android.R.id.content)));
        tap(d.findViewById(R.id.ll_start_active));
        com.ralvetec.cymjoe.klez.ui.activity.ApplyActivity ap = follow(d, com.ralvetec.cymjoe.klez.ui.activity.ApplyActivity.class);
        ((EditText) ap.findViewById(R.id.et_msg)).setText("我每周跑三次");
        tap(ap.findViewById(R.id.tv_post));
        waitFor("applied", () -> server.events.applies.size() == 1);
        waitFor("pending shown", () -> text(d, R.id.tv_active).equals(d.getString(R.string.string_ddsh)));
        System.out.println("B detail after: " + texts(d.findViewById(android.R.id.content)) + " toast " + ShadowToast.getTextOfLatestToast());
        // organizer sees it
        login2(organizer);
        com.ralvetec.cymjoe.klez.ui.activity.ActiveMessageActivity am = start(com.ralvetec.cymjoe.klez.ui.activity.ActiveMessageActivity.class, new Intent());
        waitFor("red", () -> am.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE);
        System.out.println("assistant: " + texts(am.findViewById(android.R.id.content)));
        tap(am.findViewById(R.id.rll));
        com.ralvetec.cymjoe.klez.ui.activity.ApplyActiveMessageActivity msg = follow(am, com.ralvetec.cymjoe.klez.ui.activity.ApplyActiveMessageActivity.class);
        RecyclerView rv = msg.findViewById(R.id.rv);
        waitFor("messages", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        System.out.println("messages: " + texts(rv));
        rv.getChildAt(0).performClick();
        com.ralvetec.cymjoe.klez.ui.activity.ApplyListActivity al = follow(msg, com.ralvetec.cymjoe.klez.ui.activity.ApplyListActivity.class);
        RecyclerView rp = al.findViewById(R.id.rv_person);
        waitFor("applicants", () -> rp.getAdapter().getItemCount() == 1);
        rp.measure(0, 0); rp.layout(0, 0, 1000, 2000);
        System.out.println("applicants: " + texts(rp));
        rp.getChildAt(0).findViewById(R.id.ll_collection).performClick();
        waitFor("agreed", () -> server.events.applies.values().iterator().next().pass);
        waitFor("shown", () -> { rp.measure(0,0); rp.layout(0,0,1000,2000); return texts(rp).contains("已同意"); });
        ActiveDetailActivity d2 = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("detail", () -> text(d2, R.id.tv_title).length() > 0);
        System.out.println("A detail: " + texts(d2.findViewById(android.R.id.content)));
    }

    @Test
    public void album() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(FakeMedia.class, "media");
        FakeMedia.PATHS.add(picture("p1"));
        FakeMedia.PATHS.add(picture("p2"));
        FakeMedia.PATHS.add(picture("p3"));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        long id = createViaForm(list, "相册夜跑", false);
        ActiveDetailActivity d = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("detail", () -> text(d, R.id.tv_title).length() > 0);
        System.out.println("owner detail: " + texts(d.findViewById(android.R.id.content)));
        tap(d.findViewById(R.id.ll_add_pic));
        com.ralvetec.cymjoe.klez.ui.activity.UploadCameraPicActivity up = follow(d, com.ralvetec.cymjoe.klez.ui.activity.UploadCameraPicActivity.class);
        tap(up.findViewById(R.id.ll_add_pic));
        Intent toGrid = shadowOf(up).getNextStartedActivityForResult().intent;
        com.ralvetec.cymjoe.klez.ui.activity.ShowCameraPicActivity grid = start(com.ralvetec.cymjoe.klez.ui.activity.ShowCameraPicActivity.class, toGrid);
        RecyclerView g = grid.findViewById(R.id.rv_pic);
        waitFor("pictures", () -> g.getAdapter() != null && g.getAdapter().getItemCount() == 3);
        row(g, 0).performClick();
        row(g, 1).performClick();
        tap(grid.findViewById(R.id.tv_post));
        shadowOf(up).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        System.out.println("upload screen: " + texts(up.findViewById(android.R.id.content)));
        tap(up.findViewById(R.id.tv_share));
        tapInDialog("确定");
        waitFor("album", () -> server.events.events.get(id).album != null);
        System.out.println("album pics " + server.events.events.get(id).album.pics);
        com.ralvetec.cymjoe.klez.ui.activity.UploadSuccessActivity ok = follow(up, com.ralvetec.cymjoe.klez.ui.activity.UploadSuccessActivity.class);
        System.out.println("success: " + texts(ok.findViewById(android.R.id.content)));
        ActiveDetailActivity d2 = start(ActiveDetailActivity.class, new Intent().putExtra("INTENT_ID", id));
        waitFor("detail", () -> text(d2, R.id.tv_title).length() > 0);
        System.out.println("owner detail 2: " + texts(d2.findViewById(android.R.id.content)));
        tap(d2.findViewById(R.id.ll_photo_album));
        com.ralvetec.cymjoe.klez.ui.activity.UploadCameraPicActivity up2 = follow(d2, com.ralvetec.cymjoe.klez.ui.activity.UploadCameraPicActivity.class);
        System.out.println("manage: " + texts(up2.findViewById(android.R.id.content)));
        tap(up2.findViewById(R.id.tv_delete));
        RecyclerView r2 = up2.findViewById(R.id.rv_upload);
        row(r2, 0).performClick();
        tap(up2.findViewById(R.id.tv__menu_del));
        tapInDialog("确定");
        waitFor("deleted one", () -> server.events.events.get(id).album.pics.split(",").length == 1);
        System.out.println("album pics after " + server.events.events.get(id).album.pics);
    }

    void login2(long id) {
        Store.User u = server.store.users.get(id);
        PreferenceUtil.put("ACCESS_TOKEN", server.store.login(u));
        UserEntity e = new UserEntity();
        e.setId(u.id);
        e.setName(u.nickName);
        PreferenceUtil.putUserEntity(e);
    }

    @Test
    public void create() throws Exception {
        login("organizer");
        ActiveActivity list = start(ActiveActivity.class, new Intent());
        waitFor("empty list", () -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        tap(list.findViewById(R.id.ll_start_active));
        ReleaseActivesActivity form = follow(list, ReleaseActivesActivity.class);
        ((EditText) form.findViewById(R.id.et_active_name)).setText("周末夜跑");
        waitFor("categories", () -> true);
        tap(form.findViewById(R.id.tv_choose_classification));
        tapInDialog("跑步");
        assertEquals("跑步", text(form, R.id.tv_choose_classification));
        View pic = ((LinearLayout) form.findViewById(R.id.ll_pic)).getChildAt(0);
        pic.performClick();
        tapInDialog(form.getString(R.string.string_cxczxz));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked(picture("cover")));
        tap(form.findViewById(R.id.tv_choose_start_time_single));
        pickYearsAhead(1);
        tap(form.findViewById(R.id.tv_choose_end_time_single));
        pickYearsAhead(2);
        System.out.println("start " + text(form, R.id.tv_choose_start_time_single) + " end " + text(form, R.id.tv_choose_end_time_single));
        ChooseMapBean place = new ChooseMapBean();
        place.setTitle("锦城公园");
        place.setArcode("510107");
        place.setLat(30.55);
        place.setLng(104.05);
        EventBus.getDefault().post(place);
        tap(form.findViewById(R.id.tv_post));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_active)).setText("一起跑五公里");
        tap(form.findViewById(R.id.tv_post));
        waitFor("created", () -> server.events.events.size() == 1);
        waitFor("detail opened", () -> form.isFinishing());
        ActiveDetailActivity detail = follow(form, ActiveDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.tv_title).length() > 0);
        System.out.println("detail: " + texts(detail.findViewById(android.R.id.content)));
        list.findViewById(R.id.refresh);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.refresh)).autoRefresh();
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor("in list", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        System.out.println("list: " + texts(rv));
    }
}
