/*
 * Drives the secondary search screens under Robolectric against the stub server from
 * SearchTestBase: the user search reached from the add-follow screen, the topic lookup, the tabbed
 * and typed results screens, and each of these given no data. Each test seeds users or classes
 * first and calls login last, so `me` is set before any screen starts; the server's follow and
 * history checks are keyed by that id. Screens are reached either by tapping through and starting
 * the intent the app asked for with next, or by starting an activity directly with an intent
 * carrying KEY_WORD or INTENT_DATA. Assertions wait with waitFor on adapter counts or server state
 * because the app's requests complete asynchronously.
 */
package com.ralvetec.cymjoe.klez.search;

import static com.ralvetec.cymjoe.klez.AppTestSupport.click;
import static com.ralvetec.cymjoe.klez.AppTestSupport.start;
import static com.ralvetec.cymjoe.klez.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchAllUserActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchNewResponseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchResponseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchShowRvActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchTopicActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.SearchNewResponseFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.SearchResponseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J15's other search screens: finding users to follow, finding topics by name, the results screen
 * by tabs, the classes among the results, and each screen on an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends SearchTestBase {

    @Test
    public void findUsersByNameAndFollow() {
        // The first two names contain the keyword searched below and the third does not, so
        // exactly two rows are expected.
        user("瑜伽小王");
        String master = user("瑜伽达人");
        user("跑友");
        login("我");
        // user returns a token, so the id used in the follow check is looked up through the store.
        long masterId = server.store.userOfToken(master).id;

        // The add-follow screen needs no extras; its search bar is the way into the user search.
        AddConcernActivity add = start(AddConcernActivity.class, new Intent());
        click(add, R.id.ll_search);
        // next takes the intent the tap started from the shadow activity and starts that activity.
        SearchAllUserActivity find = next(add, SearchAllUserActivity.class);
        EditText box = find.findViewById(R.id.et_search);
        box.setText("瑜伽");
        // The search is submitted through the editor's search action, as the keyboard's search key
        // would submit it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = find.findViewById(R.id.rv_poi);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The summary line repeats the keyword and the match count of 2.
        assertEquals("点击查看 瑜伽 相关搜索约2个", text(find.findViewById(android.R.id.content), R.id.tv_msg));
        assertEquals("瑜伽达人", text(row(rows, 1), R.id.tv_name));

        // The colour is read before the tap so a change can be detected without knowing the exact
        // colours.
        int before = ((android.widget.TextView) row(rows, 1).findViewById(R.id.tv_collection)).getCurrentTextColor();
        row(rows, 1).findViewById(R.id.ll_collection).performClick();
        // The follow must first reach the server; only then is the button expected to show a
        // different colour.
        waitFor(() -> server.circle.follows(me, masterId));
        waitFor(() -> ((android.widget.TextView) row(rows, 1).findViewById(R.id.tv_collection)).getCurrentTextColor() != before);
    }

    @Test
    public void topicsByName() {
        login("我");
        // The topic screen is started directly, so its intent is built on the application context.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchTopicActivity.class);
        SearchTopicActivity topics = start(SearchTopicActivity.class, intent);
        ((EditText) topics.findViewById(R.id.et_search)).setText("瑜伽");
        // no topic of that name: the keyword is offered as a new topic
        waitFor(() -> topics.findViewById(R.id.topicView).getVisibility() == View.VISIBLE);
        // With no topic of that name, the empty-state view's title quotes the keyword and the
        // topic list stays empty.
        assertEquals("暂无#瑜伽#相关话题", text(topics.findViewById(R.id.topicView), R.id.tv_title));
        assertEquals(0, ((RecyclerView) topics.findViewById(R.id.rv_topic)).getAdapter().getItemCount());
    }

    @Test
    public void resultsByTabsAndClasses() throws Exception {
        user("瑜伽小王");
        // Classes go in through the admin path with a null token; only the first name begins with
        // the text typed further down.
        call(null, "/admin/classroom/class", "{\"name\":\"瑜伽基础课\",\"teacher\":\"李老师\"}");
        call(null, "/admin/classroom/class", "{\"name\":\"太极\"}");
        login("我");

        // the tabbed results (nothing in the first commit opens them): users of the keyword
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchResponseActivity.class);
        // KEY_WORD carries the keyword the tabbed screen searches on start.
        intent.putExtra("KEY_WORD", "瑜伽");
        SearchResponseActivity tabs = start(SearchResponseActivity.class, intent);
        // Index 1 of the response fragments, kept in fragment manager order, is taken as the user
        // tab.
        SearchResponseFragment users = responseFragments(tabs).get(1);
        RecyclerView userRows = users.getView().findViewById(R.id.rv);
        // The adapter is checked for null because it may be set only after the fragment's first
        // load.
        waitFor(() -> userRows.getAdapter() != null && userRows.getAdapter().getItemCount() == 1);
        assertEquals("瑜伽小王", text(row(userRows, 0), R.id.tv_name));
        // Opening the tabbed results records the keyword in my history, and it is the only entry.
        assertEquals(list("瑜伽"), server.search.historyOf(me));

        // the classes among the suggestions and the results
        Intent typed = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchShowRvActivity.class);
        // This text matches only the first class, so the suggestions are one summary row plus that
        // class.
        typed.putExtra("KEY_WORD", "瑜伽基础");
        SearchShowRvActivity typing = start(SearchShowRvActivity.class, typed);
        RecyclerView rows = typing.findViewById(R.id.rv_search);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("课堂：", text(row(rows, 0), R.id.tv_left));
        row(rows, 0).performClick();
        // Tapping the summary row opens the typed results screen.
        SearchNewResponseActivity results = next(typing, SearchNewResponseActivity.class);
        // The first fragment of the results screen holds the class list.
        SearchNewResponseFragment classes = (SearchNewResponseFragment) results.getSupportFragmentManager().getFragments().get(0);
        RecyclerView classRows = classes.getView().findViewById(R.id.rv);
        waitFor(() -> classRows.getAdapter().getItemCount() == 1);
        assertEquals("课程约1个结果", text(classes.getView(), R.id.tv_title));
    }

    @Test
    public void emptyLists() {
        login("我");
        // results of a type the server holds nothing of
        SearchRvEntity entity = new com.google.gson.Gson().fromJson(
                "{\"categoryVoList\":[{\"type\":3,\"count\":1}],\"detailsList\":[]}", SearchRvEntity.class);
        // The entity parsed above declares one category with a count of 1 but an empty details
        // list; passed as INTENT_DATA it gives the results screen a category whose list comes back
        // empty, so the empty view must show.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchNewResponseActivity.class);
        intent.putExtra("KEY_WORD", "无");
        intent.putExtra("INTENT_DATA", entity);
        SearchNewResponseActivity results = start(SearchNewResponseActivity.class, intent);
        View empty = results.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        Intent tabsIntent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchResponseActivity.class);
        tabsIntent.putExtra("KEY_WORD", "无");
        SearchResponseActivity tabs = start(SearchResponseActivity.class, tabsIntent);
        // Every tab must reach its empty view; each lambda captures that iteration's f.
        for (SearchResponseFragment f : responseFragments(tabs)) {
            waitFor(() -> f.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        }

        SearchAllUserActivity find = start(SearchAllUserActivity.class, new Intent());
        ((EditText) find.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> text(find.findViewById(android.R.id.content), R.id.tv_msg).endsWith("约0个"));
        assertEquals(0, ((RecyclerView) find.findViewById(R.id.rv_poi)).getAdapter().getItemCount());

        // Started without a keyword, the topic screen begins with an empty list.
        SearchTopicActivity topics = start(SearchTopicActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) topics.findViewById(R.id.rv_topic)).getAdapter().getItemCount());
    }

    /**
     * Keeps only SearchResponseFragment instances, in fragment manager order, which is the order
     * the tab indexes above rely on.
     */
    private static List<SearchResponseFragment> responseFragments(SearchResponseActivity a) {
        List<SearchResponseFragment> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResponseFragment) {
                out.add((SearchResponseFragment) f);
            }
        }
        return out;
    }

    private static List<String> list(String... s) {
        return java.util.Arrays.asList(s);
    }
}
