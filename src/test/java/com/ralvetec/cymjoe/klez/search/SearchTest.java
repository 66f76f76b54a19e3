/*
 * Drives the main search flow from the home tab under Robolectric against the stub server from
 * SearchTestBase. openSearch reaches SearchActivity by tapping the home fragment's search box; its
 * search bar leads to SearchShowRvActivity, whose suggestion list fills as text is typed, and a
 * suggestion row or the box's own row opens SearchNewResponseActivity, which holds one
 * SearchNewResponseFragment per result type, switched from a left-hand list. Server-side state
 * (history, follows and the suggestion counter) is checked alongside the screens, with waitFor
 * covering the asynchronous requests. Each test seeds data through other users' tokens or admin
 * paths before login, so the app's own requests already see it.
 */
package com.ralvetec.cymjoe.klez.search;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchNewResponseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchShowRvActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.HomeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.SearchNewResponseFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J15 search, from the home tab's search box: hot words and the history, the results of each type
 * the server holds for a keyword, following a user from the results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends SearchTestBase {

    @Test
    public void hotWordsHistoryAndClearing() throws Exception {
        // Searches by two other users make the hot words: the first word is searched by both, the
        // second by one, so the first ranks higher.
        String a = user("甲");
        String b = user("乙");
        searchAs(a, "跑步");
        searchAs(b, "跑步");
        searchAs(a, "瑜伽");
        // These names contain the two words searched later, so each search has at least one
        // suggestion row, which openResults waits for.
        user("太极张");
        user("游泳李");
        login("我");

        SearchActivity search = openSearch();
        TagFlowLayout hot = search.findViewById(R.id.flow_hot);
        TagFlowLayout history = search.findViewById(R.id.flow_history);
        // Only the two words searched by others are hot at this point.
        waitFor(() -> hot.getChildCount() == 2);
        // the word more users searched first
        assertEquals(list("跑步", "瑜伽"), tags(hot));
        // My history is empty because the logged-in user has not searched yet.
        assertEquals(0, history.getChildCount());

        // a search of mine from the results goes into my history, the newest first
        for (String word : new String[]{"太极", "游泳"}) {
            click(search, R.id.ll_search);
            SearchShowRvActivity typing = next(search, SearchShowRvActivity.class);
            ((EditText) typing.findViewById(R.id.et_search)).setText(word);
            SearchNewResponseActivity results = openResults(typing, word);
            results.finish();
        }
        // Newest first: the word searched second leads.
        assertEquals(list("游泳", "太极"), server.search.historyOf(me));
        // The search screen is opened again so it reloads the history from the server.
        search = openSearch();
        TagFlowLayout shown = search.findViewById(R.id.flow_history);
        waitFor(() -> shown.getChildCount() == 2);
        assertEquals(list("游泳", "太极"), tags(shown));

        // a tag searches its word again
        shown.getChildAt(1).performClick();
        SearchShowRvActivity again = next(search, SearchShowRvActivity.class);
        assertEquals("太极", ((EditText) again.findViewById(R.id.et_search)).getText().toString());

        // The clear is sent through the reopened screen and must empty the history on the server.
        click(search, R.id.img_delete_history);
        waitFor(() -> server.search.historyOf(me).isEmpty());
        SearchActivity after = openSearch();
        waitFor(() -> ((TagFlowLayout) after.findViewById(R.id.flow_hot)).getChildCount() == 4);
        assertEquals(0, ((TagFlowLayout) after.findViewById(R.id.flow_history)).getChildCount());
    }

    @Test
    public void resultsOfEachTypeAndFollowingAUser() throws Exception {
        String yoga = user("瑜伽小王");
        String master = user("瑜伽达人");
        user("跑友");
        // Two posts contain the keyword, one in its title and one in its text; the third post does
        // not.
        squarePost(yoga, "瑜伽入门", "每天半小时");
        squarePost(master, "晨练", "先练瑜伽再跑步");
        squarePost(master, "跑步", "五公里");
        login("我");
        long yogaId = server.store.userOfToken(yoga).id;
        long masterId = server.store.userOfToken(master).id;
        // The first user already follows me, so following back makes the follow mutual.
        server.circle.follow(yogaId, me);

        SearchActivity search = openSearch();
        click(search, R.id.ll_search);
        SearchShowRvActivity typing = next(search, SearchShowRvActivity.class);
        ((EditText) typing.findViewById(R.id.et_search)).setText("瑜伽");
        RecyclerView rows = typing.findViewById(R.id.rv_search);
        // a summary row per type that has results (users 2, posts 2), then the first of each
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        assertEquals("用户：", text(row(rows, 0), R.id.tv_left));
        assertEquals("约2条", text(row(rows, 0), R.id.tv_right));
        assertEquals("帖子：", text(row(rows, 1), R.id.tv_left));
        assertEquals("约2条", text(row(rows, 1), R.id.tv_right));

        // Tapping the user summary row opens the results screen on the user type, in fragment 0.
        row(rows, 0).performClick();
        SearchNewResponseActivity results = next(typing, SearchNewResponseActivity.class);
        SearchNewResponseFragment users = fragment(results, 0);
        RecyclerView userRows = users.getView().findViewById(R.id.rv);
        waitFor(() -> userRows.getAdapter().getItemCount() == 2);
        assertEquals("用户约2个结果", text(users.getView(), R.id.tv_title));
        assertEquals("瑜伽小王", text(row(userRows, 0), R.id.tv_name));
        assertEquals("瑜伽达人", text(row(userRows, 1), R.id.tv_name));

        // following: the one who follows me already becomes a mutual follow
        row(userRows, 0).findViewById(R.id.ll_collection).performClick();
        // Following someone who already follows me shows the mutual-follow label rather than a
        // colour change only.
        waitFor(() -> text(row(userRows, 0), R.id.tv_collection).equals("互关"));
        assertTrue(server.circle.follows(me, yogaId));
        TextView button = row(userRows, 1).findViewById(R.id.tv_collection);
        // The colour of a not-yet-followed button is kept to compare against after the follow and
        // after the unfollow.
        int notFollowed = button.getCurrentTextColor();
        row(userRows, 1).findViewById(R.id.ll_collection).performClick();
        waitFor(() -> server.circle.follows(me, masterId));
        waitFor(() -> ((TextView) row(userRows, 1).findViewById(R.id.tv_collection)).getCurrentTextColor() != notFollowed);
        // and unfollowing again
        pass(600);
        row(userRows, 1).findViewById(R.id.ll_collection).performClick();
        waitFor(() -> !server.circle.follows(me, masterId));
        waitFor(() -> ((TextView) row(userRows, 1).findViewById(R.id.tv_collection)).getCurrentTextColor() == notFollowed);

        // the posts, from the left list
        RecyclerView left = results.findViewById(R.id.rv_left);
        // Row 1 of the left list is the post type.
        assertEquals("帖子", text(row(left, 1), R.id.tv_title));
        row(left, 1).performClick();
        SearchNewResponseFragment posts = fragment(results, 1);
        // Switching types shows the post fragment and hides the user fragment.
        waitFor(posts::isVisible);
        assertFalse(users.isVisible());
        RecyclerView postRows = posts.getView().findViewById(R.id.rv);
        waitFor(() -> postRows.getAdapter().getItemCount() == 2);
        // The later-created matching post is listed first.
        assertEquals("晨练", text(row(postRows, 0), R.id.tv_title));
        assertEquals("瑜伽入门", text(row(postRows, 1), R.id.tv_title));
    }

    @Test
    public void exerciseClassesAndEvents() throws Exception {
        // an exercise class through the exercise area's admin paths (level-3 category), an event
        // posted through the app's own path by its organizer
        long first = call(null, "/admin/exercise/category", "{\"name\":\"柔韧\"}").getAsJsonObject("data").get("id").getAsLong();
        long second = call(null, "/admin/exercise/category", "{\"name\":\"拉伸\",\"parentId\":" + first + "}").getAsJsonObject("data").get("id").getAsLong();
        long third = call(null, "/admin/exercise/category", "{\"name\":\"入门\",\"parentId\":" + second + "}").getAsJsonObject("data").get("id").getAsLong();
        // The class name contains the keyword, so exercise becomes a result type.
        call(null, "/admin/exercise/class", "{\"categoryId\":" + third + ",\"claszName\":\"瑜伽拉伸\",\"media\":[{\"title\":\"一\",\"url\":\"http://127.0.0.1/a.mp4\",\"seconds\":90}]}");
        String organizer = user("组织者");
        // The event is posted with the organizer's token, so it is listed under that user's name.
        call(organizer, "/interest/activity/add", "{\"name\":\"周末瑜伽\",\"cover\":\"http://127.0.0.1/c.png\",\"isOnline\":true,"
                + "\"startTime\":\"2027-01-02 09:00:00\",\"endTime\":\"2027-01-03 11:00:00\"}");
        login("我");

        SearchActivity search = openSearch();
        click(search, R.id.ll_search);
        SearchShowRvActivity typing = next(search, SearchShowRvActivity.class);
        ((EditText) typing.findViewById(R.id.et_search)).setText("瑜伽");
        RecyclerView rows = typing.findViewById(R.id.rv_search);
        // Four rows: two summary rows and one item under each.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("锻炼：", text(row(rows, 0), R.id.tv_left));
        assertEquals("约1条", text(row(rows, 0), R.id.tv_right));
        assertEquals("活动：", text(row(rows, 1), R.id.tv_left));

        row(rows, 0).performClick();
        SearchNewResponseActivity results = next(typing, SearchNewResponseActivity.class);
        SearchNewResponseFragment classes = fragment(results, 0);
        RecyclerView classRows = classes.getView().findViewById(R.id.rv);
        waitFor(() -> classRows.getAdapter().getItemCount() == 1);
        assertEquals("锻炼约1个结果", text(classes.getView(), R.id.tv_title));
        assertEquals("瑜伽拉伸", text(row(classRows, 0), R.id.tv_title));

        RecyclerView left = results.findViewById(R.id.rv_left);
        assertEquals("活动", text(row(left, 1), R.id.tv_title));
        row(left, 1).performClick();
        SearchNewResponseFragment events = fragment(results, 1);
        waitFor(events::isVisible);
        RecyclerView eventRows = events.getView().findViewById(R.id.rv);
        waitFor(() -> eventRows.getAdapter().getItemCount() == 1);
        // The event row's title shows the start and end days joined by a hyphen, without the times
        // of day.
        assertEquals("2027.01.02-2027.01.03", text(row(eventRows, 0), R.id.tv_title));
        assertEquals("组织者", text(row(eventRows, 0), R.id.tv_name));
    }

    @Test
    public void anEmptyKeywordAsksNothing() {
        login("我");
        SearchActivity search = openSearch();
        click(search, R.id.ll_search);
        SearchShowRvActivity typing = next(search, SearchShowRvActivity.class);
        // The server's suggestion counter is read before typing so any request the box makes would
        // show as an increase.
        int asked = server.search.suggestions;
        ((EditText) typing.findViewById(R.id.et_search)).setText("   ");
        // Time is advanced so any delayed suggestion request would have fired.
        pass(300);
        // A whitespace-only keyword sends no request and leaves the list empty.
        assertEquals(asked, server.search.suggestions);
        assertEquals(0, ((RecyclerView) typing.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        // an emptied box closes the screen
        ((EditText) typing.findViewById(R.id.et_search)).setText("");
        // Emptying the box finishes the screen at once, with no wait, and still asks the server
        // nothing.
        assertTrue(typing.isFinishing());
        assertEquals(asked, server.search.suggestions);
    }

    /** The home tab's search box, as a logged-in user taps it. */
    private SearchActivity openSearch() {
        // The home fragment is found among the main activity's fragments; the last match is used.
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        home.getView().findViewById(R.id.ll_search).performClick();
        // Tapping the home search box must start SearchActivity.
        return next(main, SearchActivity.class);
    }

    /** Waits for the suggestions of the word and opens the results from the box's own row. */
    private SearchNewResponseActivity openResults(SearchShowRvActivity typing, String word) {
        RecyclerView rows = typing.findViewById(R.id.rv_search);
        // Waits for the suggestions first, then taps the box's own row rather than a suggestion.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        click(typing, R.id.ll_et_has_data);
        SearchNewResponseActivity results = next(typing, SearchNewResponseActivity.class);
        // The search counts as done only once the server records the word in my history.
        waitFor(() -> server.search.historyOf(me).contains(word));
        return results;
    }

    @SuppressWarnings("unchecked")
    private static SearchNewResponseFragment fragment(SearchNewResponseActivity a, int i) {
        // Only SearchNewResponseFragment instances are kept, in fragment manager order, so index i
        // matches the order of the left list.
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchNewResponseFragment) {
                all.add(f);
            }
        }
        return (SearchNewResponseFragment) all.get(i);
    }

    private static List<String> tags(TagFlowLayout flow) {
        List<String> out = new ArrayList<>();
        // Reads each tag's text in display order.
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(firstText(flow.getChildAt(i)));
        }
        return out;
    }

    /**
     * Descends through first children until it reaches a TextView, since each tag may wrap its
     * text in layouts.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        return firstText(((android.view.ViewGroup) v).getChildAt(0));
    }

    private static List<String> list(String... s) {
        return java.util.Arrays.asList(s);
    }
}
