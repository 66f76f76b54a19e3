/*
 * Runs Robolectric tests of the health screens (morning pulse entry and its list, blood pressure
 * records, BMI and the body list) against a stub HTTP server that each test starts fresh and logs
 * one user into. Tests type into fields, click views and advance the main looper so timers,
 * dialogs and network callbacks run. They then check the views and also the records the server
 * kept, read through server.health. nextDay moves the server's clock forward so records land on
 * separate days. list waits for an adapter count and then lays the RecyclerView out so its rows
 * can be read by position.
 */
package com.ralvetec.cymjoe.klez.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.BMIActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BloodPressureRecordActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BodyListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MeasureListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MeasurePulseActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * A11 health: J39 morning pulse (record, list by day, reset) and J40 blood pressure, BMI and the
 * body list, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    /**
     * Started in setUp and stopped in tearDown, so each test begins with a server that holds no
     * health records.
     */
    StubServer server;
    /**
     * Id of the user logged in by setUp; tests look up that user's pulse, blood pressure and body
     * records on the server by it.
     */
    long uid;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // the spoken cues of the pulse screen: the host's media player needs to know them
        for (int raw : new int[]{R.raw.n001, R.raw.n002, R.raw.n003, R.raw.n004, R.raw.n005, R.raw.kscl, R.raw.sjd, R.raw.qjlcm}) {
            // Each cue is registered under its android.resource URI with a 500 ms length and no
            // preparation delay, so a cue finishes half a second after it starts while the looper
            // is idled.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralvetec.cymjoe.klez/" + raw),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Login comes after the server is up; the returned user's id is kept for server-side
        // lookups.
        uid = AppTestSupport.login(server, "13800000011").id;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Moves the stub server's day on (a test-only admin path). */
    void nextDay() throws Exception {
        // Goes straight to the server's admin path on loopback rather than through the app, so no
        // screen needs to be open.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + "/admin/health/clock").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body moves the clock by one day; calling nextDay n times moves it n days.
        c.getOutputStream().write("{\"days\":1}".getBytes("UTF-8"));
        // A non-200 reply fails the test here, before later records could land on the same day by
        // mistake.
        assertEquals(200, c.getResponseCode());
        // Reading the reply's stream and closing it finishes the exchange.
        c.getInputStream().close();
    }

    /**
     * Reads a TextView's text by id from an activity; it throws ClassCastException if the id names
     * some other kind of view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same as above but searches inside a row or dialog view, so list rows can be read one by one.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter holds exactly count items and then sizes the list, so getChildAt(i)
     * returns the row for item i.
     */
    static RecyclerView list(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        // Width is exactly 1080 and height is unspecified, so the list measures tall enough for
        // all its rows; laying it out at that height binds every row, not only those on one
        // screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The pulse screen as home / the points tasks open it: the count typed in, then 保存. */
    private MeasurePulseActivity typePulse(String count) {
        // Opened with no intent extras, as home and the points tasks open it.
        MeasurePulseActivity pulse = Robolectric.buildActivity(MeasurePulseActivity.class).setup().get();
        ((EditText) pulse.findViewById(R.id.et)).setText(count);
        // Saving runs the same range checks as a real user's tap, so out-of-range counts stop at a
        // dialog here.
        pulse.findViewById(R.id.tv_preservation).performClick();
        return pulse;
    }

    /**
     * For valid counts only: it waits for the pulse screen to close after saving and returns the
     * intent it started, which tests either open or drop.
     */
    private Intent recordPulse(String count) {
        MeasurePulseActivity pulse = typePulse(count);
        waitFor(pulse::isFinishing);
        return shadowOf(pulse).getNextStartedActivity();
    }

    @Test
    public void j39_morningPulseRecordedListedByDayAndReset() throws Exception {
        // first morning: the guide video, the 5-step cue and the 60-second count, then the count
        // typed in; on WiFi, so the player plays the guide without asking about mobile data first
        AppTestSupport.onWifi();
        MeasurePulseActivity pulse = Robolectric.buildActivity(MeasurePulseActivity.class).setup().get();
        // The guide dialog appears only after setup, so 300 ms of looper time is run first.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // Tapping the guide's button marks the guide as shown in preferences, which the next line
        // checks.
        guide.findViewById(R.id.tv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceUtil.isShowByYD(MeasurePulseActivity.class.getName()));
        // Start shows the five-count first; after seven seconds it has passed and the minute count
        // reads 60s, and 62 more seconds run it down to 0s.
        pulse.findViewById(R.id.tv_start).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5", text(pulse, R.id.tv_countDown));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals("60s", text(pulse, R.id.tv_time));
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertEquals("0s", text(pulse, R.id.tv_time));
        ((EditText) pulse.findViewById(R.id.et)).setText("72");
        pulse.findViewById(R.id.tv_preservation).performClick();
        waitFor(pulse::isFinishing);
        // A valid count finishes the screen and opens the pulse list.
        assertEquals(MeasureListActivity.class.getName(), shadowOf(pulse).getNextStartedActivity().getComponent().getClassName());

        // Without the day change the second reading would fall on the same day as the first.
        nextDay();
        Intent next = recordPulse("80");
        assertEquals(MeasureListActivity.class.getName(), next.getComponent().getClassName());

        MeasureListActivity list = Robolectric.buildActivity(MeasureListActivity.class, next).setup().get();
        // Two rows, one per day, newest first: the second day's 80 above the first day's 72.
        RecyclerView rv = list(list, R.id.rv_measure, 2);
        long today = System.currentTimeMillis();
        String day1 = DateUtils.time2String(today, "yyyy/MM/dd");
        // The second day is reckoned as now plus 24 hours because nextDay moved the server one day
        // on.
        String day2 = DateUtils.time2String(today + 24 * 3600 * 1000L, "yyyy/MM/dd");
        assertEquals(day2, text(rv.getChildAt(0), R.id.tv_time));
        assertEquals("80", text(rv.getChildAt(0), R.id.tv_step_num));
        assertEquals(day1, text(rv.getChildAt(1), R.id.tv_time));
        assertEquals("72", text(rv.getChildAt(1), R.id.tv_step_num));
        // The range header is filled after a server reply, so the test waits for its separator; it
        // shows the same two days with dots in place of slashes.
        waitFor(() -> text(list, R.id.tv_time).contains(" - "));
        assertEquals(day1.replace('/', '.') + " - " + day2.replace('/', '.'), text(list, R.id.tv_time));

        list.findViewById(R.id.ll_reset).performClick();
        // Reset asks for confirmation in a CustomDialog; getTvDo is its confirm button.
        CustomDialog reset = (CustomDialog) ShadowDialog.getLatestDialog();
        reset.getTvDo().performClick();
        // Once confirmed, the list empties and the server no longer has a pulse for today.
        list(list, R.id.rv_measure, 0);
        assertNull(server.health.todayPulseOf(uid));
    }

    @Test
    public void pulseOutsideRangeAsksAndEmptyIsRefused() throws Exception {
        // An empty count is refused with a toast and no dialog.
        MeasurePulseActivity pulse = typePulse("");
        assertEquals("请输入您的晨脉", ShadowToast.getTextOfLatestToast());

        // 150 is above the 40–120 range named in the prompt; tv_do means re-enter, which clears
        // the field and keeps the screen open.
        pulse = typePulse("150");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("150次/分不在合理范围（40～120）内，是否重新输入？", text(ask.findViewById(android.R.id.content), R.id.tv_msg));
        ask.findViewById(R.id.tv_do).performClick();
        assertEquals("", text(pulse, R.id.et));
        assertFalse(pulse.isFinishing());

        // 130 is also out of range, but tv_cancel keeps the value as typed: it is saved and the
        // screen closes.
        pulse = typePulse("130");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor(pulse::isFinishing);
        assertEquals(130, server.health.todayPulseOf(uid).countOfMinute);
    }

    @Test
    public void aHighMorningAfterFiveIsFlaggedAgainstTheReference() throws Exception {
        MeasureListActivity empty = Robolectric.buildActivity(MeasureListActivity.class).setup().get();
        // With no records, the header shows today's date and the list is empty.
        waitFor(() -> text(empty, R.id.tv_time).equals(DateUtils.getDateForLongTime(System.currentTimeMillis())));
        list(empty, R.id.rv_measure, 0);

        // Five days at 60, moving the day on after each, then 70 on the sixth day.
        for (int i = 0; i < 5; i++) {
            recordPulse("60");
            nextDay();
        }
        Intent next = recordPulse("70");
        MeasureListActivity list = Robolectric.buildActivity(MeasureListActivity.class, next).setup().get();
        RecyclerView rv = list(list, R.id.rv_measure, 6);
        // Only the newest row shows its note; the row of 60 just below it hides it.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_msg).getVisibility());
        // The reference line comes from the server, so the test waits for it before checking its
        // figure.
        waitFor(() -> text(list, R.id.tv_num).startsWith("您的参考值"));
        assertEquals("您的参考值：62次", text(list, R.id.tv_num));
    }

    private void addBlood(BloodPressureRecordActivity blood, String up, String down) {
        // tv_measure opens the add dialog, which fill then completes.
        blood.findViewById(R.id.tv_measure).performClick();
        fill(ShadowDialog.getLatestDialog(), up, down);
    }

    /**
     * Systolic goes in et_shousuo and diastolic in et_shuzhang. A failed check leaves the dialog
     * open, so a test can call fill again on the same dialog.
     */
    private static void fill(Dialog add, String up, String down) {
        ((EditText) add.findViewById(R.id.et_shousuo)).setText(up);
        ((EditText) add.findViewById(R.id.et_shuzhang)).setText(down);
        add.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void j40_bloodPressureRecordedAndListedNewestFirst() throws Exception {
        BloodPressureRecordActivity blood = Robolectric.buildActivity(BloodPressureRecordActivity.class).setup().get();
        // The list starts empty; each later count check waits for the server round trip after a
        // save.
        list(blood, R.id.rv_measure, 0);
        addBlood(blood, "120", "80");
        list(blood, R.id.rv_measure, 1);
        nextDay();
        // The next day's reading, 135/85, is listed above the first one, 120/80.
        addBlood(blood, "135", "85");
        RecyclerView rv = list(blood, R.id.rv_measure, 2);
        assertEquals("135", text(rv.getChildAt(0), R.id.tv_shousuo));
        assertEquals("85", text(rv.getChildAt(0), R.id.tv_shuzhang));
        assertEquals("120", text(rv.getChildAt(1), R.id.tv_shousuo));
        assertEquals("80", text(rv.getChildAt(1), R.id.tv_shuzhang));

        // The 7-day view's header runs from the first day to the second, written with slashes.
        blood.findViewById(R.id.tv_7day).performClick();
        waitFor(() -> text(blood, R.id.tv_time).contains(" - "));
        long today = System.currentTimeMillis();
        assertEquals(DateUtils.time2String(today, "yyyy/MM/dd") + " - " + DateUtils.time2String(today + 24 * 3600 * 1000L, "yyyy/MM/dd"), text(blood, R.id.tv_time));
    }

    @Test
    public void bloodPressureChecksItsFields() throws Exception {
        BloodPressureRecordActivity blood = Robolectric.buildActivity(BloodPressureRecordActivity.class).setup().get();
        blood.findViewById(R.id.tv_measure).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty systolic value is refused with a toast.
        fill(add, "", "80");
        assertEquals("请输入收缩压", ShadowToast.getTextOfLatestToast());
        // A diastolic value above the systolic one raises a CustomDialog; confirming it saves
        // nothing, as the null lastBlood shows.
        fill(add, "80", "120");
        CustomDialog lower = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("舒张压不可大于收缩压", lower.getTvDialogTitle().getText().toString());
        lower.getTvDo().performClick();
        assertNull(server.health.lastBlood(uid));

        // 210 is out of range; tv_cancel keeps it, so it is saved as the only row and the add
        // dialog closes.
        fill(add, "210", "90");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("血压不在合理范围内，是否重新输入？", text(ask.findViewById(android.R.id.content), R.id.tv_msg));
        ask.findViewById(R.id.tv_cancel).performClick();
        RecyclerView rv = list(blood, R.id.rv_measure, 1);
        assertEquals("210", text(rv.getChildAt(0), R.id.tv_shousuo));
        assertFalse(add.isShowing());
    }

    @Test
    public void j40_bmiFromHeightAndWeightShownInTheBodyList() throws Exception {
        // the own body list as the mine page opens it, with nothing recorded yet
        ActivityController<BodyListActivity> c = Robolectric.buildActivity(BodyListActivity.class, new Intent()
                .putExtra("INTENT_M", 0.0).putExtra("INTENT_KG", 0.0).putExtra("INTENT_MORNING_PULSE", "--")
                .putExtra("INTENT_BMI", "--").putExtra("INTENT_BLOOD", "--/--")).setup();
        BodyListActivity own = c.get();
        assertEquals("--", text(own, R.id.tv_bmi_num));
        // Tapping the BMI row starts BMIActivity; its intent is opened below as the next screen.
        own.findViewById(R.id.ll_bmi).performClick();
        Intent toBmi = shadowOf(own).getNextStartedActivity();
        assertEquals(BMIActivity.class.getName(), toBmi.getComponent().getClassName());

        ActivityController<BMIActivity> b = Robolectric.buildActivity(BMIActivity.class, toBmi).setup();
        BMIActivity bmi = b.get();
        ((EditText) bmi.findViewById(R.id.et_cm)).setText("170");
        ((EditText) bmi.findViewById(R.id.et_tz)).setText("65");
        // 170 cm and 65 kg give 65 / (1.7 × 1.7) = 65 / 2.89 = 22.491…, shown to two places as
        // 22.49.
        assertEquals("22.49", text(bmi, R.id.tv_bmi));
        // Closing the BMI screen brings 22.49 into the body list and sends height and weight to
        // the server.
        b.pause().stop().destroy();
        assertEquals("22.49", text(own, R.id.tv_bmi_num));
        // The save is sent asynchronously, so the test waits for the record; weight arrives as 65
        // × 1000 = 65000.
        waitFor(() -> server.health.healthOf(uid) != null);
        assertEquals(170, server.health.healthOf(uid).bodyHeight);
        assertEquals(65000, server.health.healthOf(uid).bodyWeight);
        c.pause().stop().destroy();

        // A pulse and a blood reading are recorded so the by-id body list below has figures to
        // show.
        recordPulse("66");
        BloodPressureRecordActivity blood = Robolectric.buildActivity(BloodPressureRecordActivity.class).setup().get();
        addBlood(blood, "118", "76");
        list(blood, R.id.rv_measure, 1);
        // The user's todayPulse on the server is the 66 just recorded.
        assertEquals(66, server.store.users.get(uid).toEntity().get("todayPulse").getAsInt());

        // the body list by id, as the care list opens it: the figures come from the server
        BodyListActivity byId = Robolectric.buildActivity(BodyListActivity.class, new Intent().putExtra("INTENT_ID", uid)).setup().get();
        // Figures come from a server reply; the blood field is filled last among those checked, so
        // the test waits on it.
        waitFor(() -> text(byId, R.id.tv_xy_num).length() > 0);
        assertEquals("66", text(byId, R.id.tv_cm_num));
        assertEquals("118/76", text(byId, R.id.tv_xy_num));
        assertEquals("22.49", text(byId, R.id.tv_bmi_num));
        // With figures recorded, view_measure shows; the blood row passes the same user id on to
        // the next screen.
        assertEquals(View.VISIBLE, byId.findViewById(R.id.view_measure).getVisibility());
        byId.findViewById(R.id.ll_blood).performClick();
        assertEquals(uid, shadowOf(byId).getNextStartedActivity().getLongExtra("INTENT_ID", 0));
        assertEquals(View.GONE, byId.findViewById(R.id.view_blood).getVisibility());
    }

    /** The own body list as the mine page opens it, with nothing recorded yet. */
    private static ActivityController<BodyListActivity> ownBodyList() {
        // Zero height and weight and dash placeholders, as for a user with nothing recorded.
        return Robolectric.buildActivity(BodyListActivity.class, new Intent()
                .putExtra("INTENT_M", 0.0).putExtra("INTENT_KG", 0.0).putExtra("INTENT_MORNING_PULSE", "--")
                .putExtra("INTENT_BMI", "--").putExtra("INTENT_BLOOD", "--/--")).setup();
    }

    /** BMIActivity as the body list's BMI row opens it. */
    private static ActivityController<BMIActivity> bmiOf(BodyListActivity own) {
        // The BMI row's click starts the screen; its intent is taken from the shadow so
        // BMIActivity gets the extras the body list passes.
        own.findViewById(R.id.ll_bmi).performClick();
        return Robolectric.buildActivity(BMIActivity.class, shadowOf(own).getNextStartedActivity()).setup();
    }

    @Test
    public void heightStartingWithAPointShowsNoBmiYet() throws Exception {
        BMIActivity bmi = bmiOf(ownBodyList().get()).get();
        ((EditText) bmi.findViewById(R.id.et_tz)).setText("65");
        // the first key typed in the height is the point
        ((EditText) bmi.findViewById(R.id.et_cm)).setText(".");
        // A lone point as height gives BMI 0 rather than an error; typing 170 then gives 22.49 as
        // usual.
        assertEquals("0", text(bmi, R.id.tv_bmi));
        ((EditText) bmi.findViewById(R.id.et_cm)).setText("170");
        assertEquals("22.49", text(bmi, R.id.tv_bmi));
    }

    @Test
    public void decimalWeightIsSavedWhole() throws Exception {
        BodyListActivity own = ownBodyList().get();
        ActivityController<BMIActivity> b = bmiOf(own);
        ((EditText) b.get().findViewById(R.id.et_cm)).setText("170");
        ((EditText) b.get().findViewById(R.id.et_tz)).setText("65.5");
        // 65.5 / 2.89 = 22.664…, shown as 22.66.
        assertEquals("22.66", text(b.get(), R.id.tv_bmi));
        b.pause().stop().destroy();
        assertEquals("22.66", text(own, R.id.tv_bmi_num));
        waitFor(() -> server.health.healthOf(uid) != null);
        // The server keeps 65500, so the half kilogram is not dropped.
        assertEquals(65500, server.health.healthOf(uid).bodyWeight);
        // the body list by id, as the care list opens it, shows the BMI the server makes from it
        BodyListActivity byId = Robolectric.buildActivity(BodyListActivity.class, new Intent().putExtra("INTENT_ID", uid)).setup().get();
        waitFor(() -> text(byId, R.id.tv_xy_num).length() > 0);
        // The by-id list shows the BMI the server works out from 170 and 65500, matching 22.66.
        assertEquals("22.66", text(byId, R.id.tv_bmi_num));
    }

    @Test
    public void bodyListOfSomeoneWithNothingRecordedShowsPlaceholders() throws Exception {
        // The logged-in user has recorded nothing, so every figure is a placeholder and
        // view_measure is hidden.
        BodyListActivity body = Robolectric.buildActivity(BodyListActivity.class, new Intent().putExtra("INTENT_ID", uid)).setup().get();
        waitFor(() -> text(body, R.id.tv_xy_num).length() > 0);
        assertEquals("--", text(body, R.id.tv_cm_num));
        assertEquals("--/--", text(body, R.id.tv_xy_num));
        assertEquals("--", text(body, R.id.tv_bmi_num));
        assertEquals(View.GONE, body.findViewById(R.id.view_measure).getVisibility());
    }

    @Test
    public void bmiWithAnEmptyFieldIsNeitherComputedNorSaved() throws Exception {
        ActivityController<BMIActivity> b = Robolectric.buildActivity(BMIActivity.class).setup();
        BMIActivity bmi = b.get();
        ((EditText) bmi.findViewById(R.id.et_tz)).setText("65");
        // With only weight, or with height 0, BMI stays at 0 instead of dividing by zero.
        assertEquals("0", text(bmi, R.id.tv_bmi));
        ((EditText) bmi.findViewById(R.id.et_cm)).setText("0");
        assertEquals("0", text(bmi, R.id.tv_bmi));
        ((EditText) bmi.findViewById(R.id.et_cm)).setText("");
        b.pause().stop().destroy();
        // Real time passes so that any save request sent on close would reach the server before
        // the check finds none.
        Thread.sleep(300);
        assertNull(server.health.healthOf(uid));
    }
}
