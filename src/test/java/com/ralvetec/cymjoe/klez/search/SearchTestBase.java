package com.ralvetec.cymjoe.klez.search;

import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvetec.cymjoe.klez.AppTestSupport;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/**
 * The search area's tests: the stub server, users and square posts put in through it, and the
 * screens started as the app starts them.
 */
public abstract class SearchTestBase {

    protected StubServer server;
    /** the logged-in user's id */
    protected long me;
    private int phones;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.finishStarted();
        server.stop();
    }

    /** Another user of the server; returns its token. */
    protected String user(String name) {
        return AppTestSupport.addUser(server, nextPhone(), name);
    }

    /** The app logged in through its login screen as a user of that name; returns its id. */
    protected long login(String name) {
        String phone = nextPhone();
        server.store.register(phone, null, name);
        AppTestSupport.bindStepService();
        me = AppTestSupport.login(server, phone).id;
        return me;
    }

    private String nextPhone() {
        return "1370000" + String.format("%04d", ++phones);
    }

    /** A square post put in through the admin path (the app's topics area makes them). */
    protected long squarePost(String token, String title, String text) throws Exception {
        long userId = server.store.userOfToken(token).id;
        return call(null, "/admin/circle/square-post", "{\"userId\":" + userId + ",\"title\":\"" + title
                + "\",\"text\":\"" + text + "\",\"images\":[]}").get("data").getAsLong();
    }

    /** A search another user makes (the first page of a result list). */
    protected void searchAs(String token, String keyword) throws Exception {
        call(token, "/user/search/searchByType", "{\"keyword\":\"" + keyword + "\",\"type\":4,\"pageNum\":1,\"pageSize\":10}");
    }

    /** POSTs JSON (GETs when json is null) with the token; answers the envelope. */
    protected JsonObject call(String token, String path, String json) throws Exception {
        return AppTestSupport.call(server, token, path, json);
    }

    /** Starts the next activity of that type the app asked for (others asked before are passed). */
    protected <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started from " + from.getClass().getSimpleName(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** The row at position of a list, laid out. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
