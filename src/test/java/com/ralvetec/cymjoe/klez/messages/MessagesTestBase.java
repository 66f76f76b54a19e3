package com.ralvetec.cymjoe.klez.messages;

import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvetec.cymjoe.klez.AppTestSupport;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/**
 * The messages area's tests: the stub server, users, requests of other users (from their own
 * phones) straight to the server, and the screens started from their intents as the app starts
 * them.
 */
public abstract class MessagesTestBase {

    protected StubServer server;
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

    /** A user of another phone; returns the token of its login. */
    protected String user(String name) {
        return AppTestSupport.addUser(server, phone(), name);
    }

    /** Logs the app in through its login screen as a (new or known) user; returns its token. */
    protected String login(String phone, String name) {
        server.store.register(phone, null, name);
        AppTestSupport.login(server, phone);
        return PreferenceUtil.getString("ACCESS_TOKEN", "");
    }

    protected String phone() {
        return "1370000" + String.format("%04d", ++phones);
    }

    protected long id(String token) {
        return server.store.userOfToken(token).id;
    }

    /** A request to the server with a user's token; answers the envelope (code 1 expected). */
    protected JsonObject call(String token, String path, String json) throws Exception {
        return AppTestSupport.call(server, token, path, json);
    }

    /** A dynamic of the user's; returns its id. */
    protected long post(String token, String content) throws Exception {
        call(token, "/interest/circle/add", "{\"content\":\"" + content + "\",\"category\":\"1\",\"imageUrlArray\":[\"http://127.0.0.1/a.png\"]}");
        return call(token, "/interest/circle/search", "{\"category\":\"1\",\"pageSize\":1}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
    }

    /** A comment (a reply when root is not 0); returns its id. */
    protected long comment(String token, long post, String content, long root) throws Exception {
        return call(token, "/user/common/comment/add", "{\"dataId\":" + post + ",\"type\":\"CIRCLE\",\"content\":\"" + content
                + "\",\"rootCommentId\":" + root + (root == 0 ? "" : ",\"replyCommentId\":" + root) + "}")
                .getAsJsonObject("data").get("id").getAsLong();
    }

    protected void like(String token, String type, long id) throws Exception {
        call(token, "/user/thumbsUp/add", "{\"dataId\":" + id + ",\"thumbasUpType\":\"" + type + "\"}");
    }

    /** A private letter from the user. */
    protected void say(String token, long to, String text) throws Exception {
        call(token, "/user/common/chat/history/save?targetId=" + to + "&chatContent="
                + java.net.URLEncoder.encode(text, "UTF-8"), null);
    }

    /** Counts the answers the server gives on the path from now on. */
    protected java.util.concurrent.atomic.AtomicInteger answers(String path) {
        java.util.concurrent.atomic.AtomicInteger n = new java.util.concurrent.atomic.AtomicInteger();
        StubServer.Handler before = server.route(path, null);
        server.route(path, req -> {
            Object o = before.handle(req);
            n.incrementAndGet();
            return o;
        });
        return n;
    }

    /** Starts the activity the given one asked for last, which must be of the type. */
    protected <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        AppTestSupport.waitFor(condition);
    }

    /** The row of a list at a position, laid out. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** A page of the message screen (its fragment's view). */
    protected static View page(Activity messages, int position) {
        androidx.viewpager.widget.ViewPager pager = messages.findViewById(com.ralvetec.cymjoe.klez.R.id.viewPager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The list of a tab of the message screen (the private letters and interactions both name theirs rv_system). */
    protected static RecyclerView tab(Activity messages, int position) {
        return page(messages, position).findViewById(com.ralvetec.cymjoe.klez.R.id.rv_system);
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
