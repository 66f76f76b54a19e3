package com.ralvetec.cymjoe.klez.sport;

import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.service.StepService;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepService;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * What the device gives the sport screens under Robolectric: the step sensors (fed through
 * ShadowSensorManager to the listeners the app's services registered), the services' binders
 * (Robolectric binds a service only to a binder it is given), location fixes (handed to the
 * AMapLocationListener the app gave its AMapLocationClient: the served client has no fix here),
 * the slide-to-finish gesture, and media that "plays".
 */
final class SportTestSupport {

    private SportTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A device as a fresh install has it: the process-wide walk database not yet opened (DbUtils
     * keeps it in a static field, which outlives a test), the permissions the walk asks for, and
     * media the players can prepare.
     */
    static void device() {
        ReflectionHelpers.setStaticField(DbUtils.class, "liteOrm", null);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** A step sensor of the type, then the service made and bound as the app's bindService asks. */
    static <T extends android.app.Service> T bindService(Class<T> service, int sensorType) {
        if (sensors().getDefaultSensor(sensorType) == null) {
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(sensorType));
        }
        T s = Robolectric.buildService(service).create().get();
        Intent intent = new Intent(app(), service);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), service), s.onBind(intent));
        return s;
    }

    /** StepService (one walk's counter), counting TYPE_STEP_DETECTOR events. */
    static StepService stepService() {
        return bindService(StepService.class, Sensor.TYPE_STEP_DETECTOR);
    }

    /** TodayStepService (the day's counter), reading TYPE_STEP_COUNTER. */
    static TodayStepService todayStepService() {
        return bindService(TodayStepService.class, Sensor.TYPE_STEP_COUNTER);
    }

    /** n single steps from the step detector */
    static void walkSteps(int n) {
        Sensor detector = sensors().getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        for (int i = 0; i < n; i++) {
            shadowOf(sensors()).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(detector, new float[]{1f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
    }

    /** the step counter's reading (steps since boot) */
    static void counterReads(int value) {
        Sensor counter = sensors().getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{value}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** Lets the main looper's clock run (tickers, delayed posts). */
    static void seconds(int s) {
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    static AMapLocation fix(double lat, double lon, String adCode, String city) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAdCode(adCode);
        location.setCity(city);
        location.setProvince("四川省");
        location.setDistrict("");
        return location;
    }

    /** A fix handed to the latest location client's listeners. */
    static void deliver(AMapLocation location) {
        for (AMapLocationListener l : AppTestSupport.locationListeners()) {
            l.onLocationChanged(location);
        }
    }

    /** The user's location as the app uploads it: the sport screen opens and gets a fix. */
    static void locate(StubServer server, double lat, double lon, String adCode, String city) {
        long me = server.store.userOfToken(PreferenceUtil.getString("ACCESS_TOKEN", "")).id;
        server.sport.locations.remove(me);
        ActivityController<SportActivity> sport = Robolectric.buildActivity(SportActivity.class).setup();
        deliver(fix(lat, lon, adCode, city));
        waitFor(() -> server.sport.locations.containsKey(me));
        sport.pause().stop().destroy();
    }

    /** The day's step count as the app uploads it (HomeApi.updateStep). */
    static void uploadSteps(int steps) {
        boolean[] done = new boolean[1];
        HomeApi.getInstance().updateStep(steps, new HttpObserver<String>() {
            @Override
            public void onSuccess(String value) {
                done[0] = true;
            }

            @Override
            public void onFail(Throwable e) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Drags the slider's thumb to its end and lets go. */
    static void slideToEnd(View slide) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        float y = slide.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slide.getWidth(), y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slide.getWidth(), y, 0));
    }

    /** The laid-out row of a list. */
    static View row(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }
}
