package com.ralvetec.cymjoe.klez.events;

import static com.ralvetec.cymjoe.klez.events.Ev.follow;
import static com.ralvetec.cymjoe.klez.events.Ev.pickYearsAhead;
import static com.ralvetec.cymjoe.klez.events.Ev.picked;
import static com.ralvetec.cymjoe.klez.events.Ev.picture;
import static com.ralvetec.cymjoe.klez.events.Ev.tap;
import static com.ralvetec.cymjoe.klez.events.Ev.tapInDialog;
import static com.ralvetec.cymjoe.klez.events.Ev.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ChooseMapBean;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActivesActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import java.util.HashMap;
import java.util.Map;

import stubserver.Events;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Starts the stub server for each test, puts in the event categories (an admin path: the app
 * never creates them) and fills the app's form to create events.
 */
public abstract class EventsTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // temporary, until the mine area's area list is on main: an empty area list
        server.route("/user/common/area/all", req -> new java.util.ArrayList<>());
        Ev.admin(server.port(), "/admin/events/category", "{\"name\":\"跑步\"}");
        Ev.admin(server.port(), "/admin/events/category", "{\"name\":\"徒步\"}");
    }

    @After
    public void stopServer() {
        Ev.closeAll();
        AppTestSupport.finishStarted();
        server.stop();
    }

    /**
     * Logs in through the app's login screen as the user of this name (one phone per name, the
     * first login registers it); answers the user's id.
     */
    protected long login(String name) {
        String phone = PHONES.computeIfAbsent(name, n -> "1390000" + (1000 + PHONES.size()));
        Store.User user = AppTestSupport.login(server, phone);
        user.nickName = name;
        return user.id;
    }

    private final Map<String, String> PHONES = new HashMap<>();

    protected Events.Event event(long id) {
        return server.events.events.get(id);
    }

    /**
     * From a screen whose 发起活动 (ll_start_active) opens the form: fills an offline event in
     * category 跑步 starting and ending the given years from now, and posts it. Answers its id.
     */
    protected long createEvent(Activity from, String name, boolean audit, int startYears, int endYears) throws Exception {
        tap(from.findViewById(R.id.ll_start_active));
        ReleaseActivesActivity form = follow(from, ReleaseActivesActivity.class);
        fillForm(form, name, audit, startYears, endYears);
        int before = server.events.events.size();
        tap(form.findViewById(R.id.tv_post));
        waitFor("event created", () -> server.events.events.size() == before + 1);
        waitFor("form closed", form::isFinishing);
        long id = 0;
        for (long k : server.events.events.keySet()) {
            id = k;
        }
        return id;
    }

    protected void fillForm(ReleaseActivesActivity form, String name, boolean audit, int startYears, int endYears) throws Exception {
        ((EditText) form.findViewById(R.id.et_active_name)).setText(name);
        tap(form.findViewById(R.id.tv_choose_classification));
        tapInDialog("跑步");
        ((LinearLayout) form.findViewById(R.id.ll_pic)).getChildAt(0).performClick();
        tapInDialog(form.getString(R.string.string_cxczxz));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked(picture("cover")));
        tap(form.findViewById(R.id.tv_choose_start_time_single));
        pickYearsAhead(startYears);
        tap(form.findViewById(R.id.tv_choose_end_time_single));
        pickYearsAhead(endYears);
        // what ChooseMapMoveActivity posts once a place is chosen on the map
        ChooseMapBean place = new ChooseMapBean();
        place.setTitle("锦城公园");
        place.setArcode("510107");
        place.setLat(30.55);
        place.setLng(104.05);
        EventBus.getDefault().post(place);
        ((EditText) form.findViewById(R.id.et_active)).setText("一起跑五公里");
        ((Switch) form.findViewById(R.id.switchs)).setChecked(audit);
    }
}
