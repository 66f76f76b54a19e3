/*
 * Covers screens from the test package plus PetEmptyActivity, each built straight from an intent
 * after the login in setUp. The tests cover: a text with two clickable spans that open topic and
 * event details, and a bar chart drawn onto a recording canvas. They also cover two AMap screens
 * driven by simulated GPS fixes and a hand-made geocode answer, a video screen taken through its
 * lifecycle, and a screen with a title and a back button. The static helpers answer the location
 * permission request, feed a location fix after the map's interval and compare the camera target.
 * RecordingCanvas keeps what TestChat draws, so bar order, colour and position can be checked
 * without rendering.
 */
package com.ralvetec.cymjoe.klez.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.test.ChatTestBean;
import com.ralvetec.cymjoe.klez.test.Test2Activity;
import com.ralvetec.cymjoe.klez.test.TestChat;
import com.ralvetec.cymjoe.klez.test.TestMap2Activity;
import com.ralvetec.cymjoe.klez.test.TestMapActivity;
import com.ralvetec.cymjoe.klez.test.TestOrder;
import com.ralvetec.cymjoe.klez.test.TestVideoActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PetEmptyActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicDetailActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.widget.ClassVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * A16 the test package screens and PetEmptyActivity (J53). Nothing in the app starts them: each
 * opens from its intent, after a login through the app's login screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts from its own server and a login made through the app's login screen.
        server = AppTestSupport.startServer();
        AppTestSupport.login(server, "13800000160");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void test2ShowsItsTextWithTopicAndEventLinks() {
        Test2Activity a = Robolectric.buildActivity(Test2Activity.class).setup().get();
        TextView tv = a.findViewById(R.id.tv);
        // new char[27] holds 27 NUL characters. Replacing each one gives a run of exactly 27 of
        // the same character, and the second span must cover exactly that run.
        String laughs = new String(new char[27]).replace("\0", "哈");
        assertEquals("哈哈@cymjoe:你是谁你谁你是谁你谁你是谁你谁" + laughs + "你是谁你谁你是谁你谁你是谁你谁你是谁你谁你是谁你谁",
                tv.getText().toString());
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans: the first covers the @ mention with its colon, the second
        // covers the run of 27.
        assertEquals(2, spans.length);
        assertEquals("@cymjoe:", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(laughs, text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

        // Clicking a span must start the matching detail screen, topic or event, with INTENT_ID 1
        // in both cases.
        spans[0].onClick(tv);
        Intent topic = AppTestSupport.nextStarted(a);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1L, topic.getLongExtra("INTENT_ID", 0));
        spans[1].onClick(tv);
        Intent active = AppTestSupport.nextStarted(a);
        assertEquals(ActiveDetailActivity.class.getName(), active.getComponent().getClassName());
        assertEquals(1L, active.getLongExtra("INTENT_ID", 0));
    }

    @Test
    public void chartDrawsBeansInTestOrderWithRedBarAndMiddleLine() {
        // The chart needs an activity context, and Test2Activity provides it here.
        Activity host = Robolectric.buildActivity(Test2Activity.class).setup().get();
        TestChat chat = new TestChat(host);
        List<ChatTestBean> beans = new ArrayList<>(Arrays.asList(new ChatTestBean(40), new ChatTestBean(90), new ChatTestBean(65)));
        // TestOrder sorts 40, 90, 65 into 90, 65, 40, tallest first, as the assertions below
        // expect.
        Collections.sort(beans, new TestOrder());
        chat.setList(beans);
        // setRedNum(1) marks the bar at index 1, the 65 bar, as the red one.
        chat.setRedNum(1);
        chat.setMiddle(55);
        RecordingCanvas canvas = new RecordingCanvas();
        chat.draw(canvas);

        // bars left to right: 90, 65, 40 (tallest first), only the second one red
        assertEquals(3, canvas.rects.size());
        // labels() keeps only these three texts in the order they were drawn, so this checks the
        // drawing order.
        assertEquals(Arrays.asList("90", "65", "40"), canvas.labels(Arrays.asList("90", "65", "40")));
        float[] tops = new float[3];
        for (int i = 0; i < 3; i++) {
            float[] r = canvas.rects.get(i);
            tops[i] = r[1];
            // Only index 1 uses #FF605B; the other bars use the white colour resource.
            assertEquals(i == 1 ? Color.parseColor("#FF605B") : host.getResources().getColor(R.color.white), (int) r[4]);
            if (i > 0) {
                // Each bar's left edge lies to the right of the previous bar's left edge.
                assertTrue(r[0] > canvas.rects.get(i - 1)[0]);
            }
        }
        // Screen y grows downward, so the tallest bar has the smallest top: 90 above 65 above 40.
        assertTrue(tops[0] < tops[1] && tops[1] < tops[2]);
        // the dashed middle line at 55 lies between the bars of 65 and 40
        float[] middle = canvas.dashed();
        // 55 lies between 40 and 65, so the dashed line's y falls between the tops of those two
        // bars.
        assertTrue(middle[1] > tops[1] && middle[1] < tops[2]);

        // an empty list draws the axis only
        chat.setList(new ArrayList<>());
        RecordingCanvas empty = new RecordingCanvas();
        chat.draw(empty);
        assertEquals(0, empty.rects.size());
    }

    @Test
    public void mapFollowsLocationAfterPermissionDialog() {
        TestMapActivity a = Robolectric.buildActivity(TestMapActivity.class).setup().get();
        answerPermissionDialog(a, true);
        MapView map = a.findViewById(R.id.map);
        // Each fix moves the camera target to that fix.
        at(30.25, 120.16);
        assertTarget(30.25, 120.16, map);
        at(30.26, 120.18);
        assertTarget(30.26, 120.18, map);
    }

    @Test
    public void mapStaysWhereItIsWhenPermissionRefused() {
        TestMapActivity a = Robolectric.buildActivity(TestMapActivity.class).setup().get();
        answerPermissionDialog(a, false);
        MapView map = a.findViewById(R.id.map);
        // With the permission refused, a fix leaves the camera where it was.
        LatLng before = map.getMap().getCameraPosition().target;
        at(30.25, 120.16);
        assertEquals(before, map.getMap().getCameraPosition().target);
    }

    @Test
    public void map2GoesToLocationOnceThenToTheAddressSearched() {
        TestMap2Activity a = Robolectric.buildActivity(TestMap2Activity.class).setup().get();
        answerPermissionDialog(a, true);
        MapView map = a.findViewById(R.id.map);
        at(30.25, 120.16);
        assertTarget(30.25, 120.16, map);
        // TestMap2Activity follows only the first fix, so the second one leaves the target at the
        // first fix.
        at(30.26, 120.18);
        assertTarget(30.25, 120.16, map);

        EditText et = a.findViewById(R.id.et);
        // Searching with an empty box gives the enter-an-address toast and does not search.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        et.setText("西湖");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the search service answers the app's listener (the served jar has no network here)
        GeocodeAddress address = new GeocodeAddress();
        address.setFormatAddress("浙江省杭州市西湖区西湖");
        address.setLatLonPoint(new LatLonPoint(30.24, 120.14));
        a.onGeocodeSearched(new GeocodeResult(new GeocodeQuery("西湖", ""), Collections.singletonList(address)), AMapException.CODE_AMAP_SUCCESS);
        // The toast shows the formatted address, a newline, then latitude and longitude, and the
        // camera moves to that point.
        assertEquals("浙江省杭州市西湖区西湖\n30.24,120.14", ShadowToast.getTextOfLatestToast());
        assertTarget(30.24, 120.14, map);

        // A success code with no addresses gives the not-found toast.
        a.onGeocodeSearched(new GeocodeResult(new GeocodeQuery("无名", ""), new ArrayList<>()), AMapException.CODE_AMAP_SUCCESS);
        assertEquals("没有找到该地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoScreenSetsUpItsVideo() {
        // MediaInfo(60000, 0) gives this exact url a 60 s duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/video/sample.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<TestVideoActivity> c = Robolectric.buildActivity(TestVideoActivity.class).setup();
        ClassVideo video = c.get().findViewById(R.id.video);
        // One second of looper time is enough for playback to start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(video.isPlay());
        assertEquals(View.GONE, video.img_play.getVisibility());
        // The end time label shows the 60 s duration formatted by DateUtils.getTimeForSecond.
        assertEquals(DateUtils.getTimeForSecond(60), video.tv_end_time.getText().toString());
        // Pausing the activity stops playback and shows the play icon. Stopping and starting it
        // again resumes playback and hides the icon.
        c.pause();
        assertFalse(video.isPlay());
        assertEquals(View.VISIBLE, video.img_play.getVisibility());
        c.stop().start();
        assertTrue(video.isPlay());
        assertEquals(View.GONE, video.img_play.getVisibility());
        // The fullscreen button asks the activity for landscape orientation.
        video.getImg_screen().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.get().getRequestedOrientation());
        // After the screen is destroyed, the video's score panel is visible.
        c.pause().stop().destroy();
        assertEquals(View.VISIBLE, video.ll_score.getVisibility());
    }

    @Test
    public void petEmptyShowsItsTitleAndGoesBack() {
        PetEmptyActivity a = Robolectric.buildActivity(PetEmptyActivity.class).setup().get();
        assertEquals("宠物伴侣", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        AppTestSupport.click(a, R.id.img_back);
        // The back button finishes the activity.
        assertTrue(a.isFinishing());
    }

    /** Answers the system's permission dialog the app asked for. */
    static void answerPermissionDialog(Activity a, boolean grant) {
        // Idles first so that a permission request sent during setup has been recorded.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The request must include fine location, and every permission in it gets the same answer.
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // When granting, the permissions are also granted on the application's shadow, so
            // permission checks after the callback succeed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The activity's own callback is called with the request's code and permissions, as the
        // system would call it.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /** A GPS fix of the device, the map's interval (2 s) after the last one. */
    static void at(double lat, double lng) {
        // Advancing 2 s before each fix keeps every fix at least one interval after the previous
        // one.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Setting both the wall-clock time and the elapsed-realtime time marks the fix as current.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // simulateLocation sends the fix to the LocationManager's registered listeners, and idling
        // the looper then runs their callbacks.
        shadowOf(lm).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    static void assertTarget(double lat, double lng, MapView map) {
        LatLng t = map.getMap().getCameraPosition().target;
        // 1e-9 degrees of tolerance allows only floating-point rounding.
        assertEquals(lat, t.latitude, 1e-9);
        assertEquals(lng, t.longitude, 1e-9);
    }

    /** Keeps the bars (left, top, right, bottom, colour), texts and lines drawn. */
    static class RecordingCanvas extends Canvas {
        /**
         * Each entry is {left, top, right, bottom, colour}. An opaque ARGB colour is an int from
         * -2^24 to -1, which a float holds exactly, so casting the entry back to int gives the
         * same colour.
         */
        final List<float[]> rects = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<float[]> dashedLines = new ArrayList<>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(new float[]{left, top, right, bottom, paint.getColor()});
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Only lines drawn with a path effect are kept, so solid axis lines are skipped and
            // only dashed lines are recorded.
            if (paint.getPathEffect() != null) {
                dashedLines.add(new float[]{startX, startY, stopX, stopY, paint.getColor()});
            }
        }

        List<String> labels(List<String> of) {
            // retainAll keeps the drawn order and any repeats, and drops every text not in the
            // list passed in.
            List<String> out = new ArrayList<>(texts);
            out.retainAll(of);
            return out;
        }

        float[] dashed() {
            // There must be exactly one dashed line, drawn in #FFD769.
            assertEquals(1, dashedLines.size());
            assertEquals(Color.parseColor("#FFD769"), (int) dashedLines.get(0)[4]);
            return dashedLines.get(0);
        }
    }
}
