package com.ralvetec.cymjoe.klez.social;

import static com.ralvetec.cymjoe.klez.AppTestSupport.nextStarted;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.Store;
import stubserver.StubServer;

/**
 * What the social area's tests share: the app's start after a real login, more users, screens
 * opened from the intents the app asked for, and the rows of the lists.
 */
final class SocialFixture {

    private SocialFixture() {
    }

    /** Logs in through the app's login; the shells' step service gets its binder as on a device. */
    static Store.User login(StubServer server, String phone) {
        freshTap();
        AppTestSupport.bindStepService();
        return AppTestSupport.login(server, phone);
    }

    /**
     * ToolsUtil's fast-click guard (static, on the wall clock) takes back the time of the last
     * guarded tap, a test's or one of the test before, so the next guarded tap counts however soon
     * it comes.
     */
    static void freshTap() {
        try {
            Field last = ToolsUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the login asked for. */
    static MainNewActivity openMain() {
        return Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    /** Another user of the server, with a phone and a name. */
    static Store.User user(StubServer server, String phone, String name) {
        return server.store.userOfToken(AppTestSupport.addUser(server, phone, name));
    }

    /**
     * A position fix handed to the listener the app gave its latest AMap location client (the
     * served client gets no fix under Robolectric).
     */
    static void locate(double lat, double lon, String adCode) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAdCode(adCode);
        List<AMapLocationListener> listeners = AppTestSupport.locationListeners();
        assertEquals(1, listeners.size());
        listeners.get(0).onLocationChanged(fix);
    }

    /** Calls a path of the server as the user's app does (token header, JSON body); answers the envelope. */
    static JsonObject call(StubServer server, Store.User user, String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .header("token", server.store.login(user));
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        }
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /**
     * The phone's contacts as the contacts provider answers the app's query of
     * CommonDataKinds.Phone (display name, number), in the order given.
     */
    static void contacts(String... nameThenNumber) {
        Contacts.rows = nameThenNumber;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Stand-in of the phone's contacts provider: its phone numbers. */
    public static class Contacts extends ContentProvider {
        static String[] rows = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i + 1 < rows.length; i += 2) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[c]) ? rows[i + 1] : rows[i];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The activity the app asked for last, started from that intent. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows once it holds count items, laid out. */
    static List<View> rows(RecyclerView rv, int count) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return laidOut(rv);
    }

    static List<View> laidOut(RecyclerView rv) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            assertNotNull("row " + i, holder);
            out.add(holder.itemView);
        }
        return out;
    }

    /** Taps the view inside the row and runs the main looper. */
    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
