package com.ralvetec.cymjoe.klez.events;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Helpers of the event tests: waiting for the stub server's answers, tapping sheet rows and
 * picker wheels, a picture the picker hands back, and the admin paths.
 */
final class Ev {

    private Ev() {
    }

    /** Runs the main looper until the condition holds (requests answer on the io thread). */
    static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * ToolsUtil.isFastClick lets one tap through per 500 ms of wall time, and ButterKnife's
     * listeners take a click only after the main looper ran since the last one.
     */
    static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static final Map<Activity, ActivityController<?>> OPEN = new HashMap<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.put(controller.get(), controller);
        return controller.get();
    }

    /** Closes every screen the test left open (they would go on listening to EventBus). */
    static void closeAll() {
        for (Activity a : new ArrayList<>(OPEN.keySet())) {
            if (!a.isDestroyed()) {
                close(a);
            }
        }
        OPEN.clear();
    }

    /** Closes the screen as leaving it does (it stops listening to EventBus). */
    static void close(Activity activity) {
        ActivityController<?> controller = OPEN.remove(activity);
        controller.pause().stop().destroy();
    }

    /** Starts the screen the activity asked for with its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return start(type, next);
    }

    /** Taps the view with this text in the newest showing dialog that has one (sheets, confirms). */
    static void tapInDialog(String text) {
        ShadowLooper.idleMainLooper();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            View row = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (row != null) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no dialog shows " + text);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && (view.hasOnClickListeners() || view instanceof android.widget.CompoundButton)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * In the open time picker, moves the year wheel by the given years (a tap below the middle
     * row moves one row on, above it one row back), then taps 确定.
     */
    static void pickYearsAhead(int years) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View yearWheel = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        float y = years > 0 ? 5000 : -5000;
        for (int i = 0; i < Math.abs(years); i++) {
            long t = SystemClock.uptimeMillis();
            yearWheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            yearWheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        }
        tapInDialog("确定");
    }

    /** A PNG on the device's storage, as the picture picker hands one back. */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The result intent of PictureSelector's picker with these files chosen. */
    static Intent picked(String... paths) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (String p : paths) {
            LocalMedia m = new LocalMedia();
            m.setPath(p);
            list.add(m);
        }
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, list);
    }

    /** POSTs a JSON body to one of the stub server's admin paths; answers the envelope text. */
    static String admin(int port, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** Lays the list out and returns the row showing this adapter position. */
    static View row(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == position) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + position);
    }

    /** The texts of every row of the list. */
    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(String.join(" ", texts(row(rv, i))));
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
