package com.ralvetec.cymjoe.klez.topics;

import static com.ralvetec.cymjoe.klez.AppTestSupport.pass;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.circle.CircleTestBase;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShowAllTopicActivity;

import java.io.IOException;

/**
 * The topics area's tests: the circle tests' server, login, waits and rows, plus topic categories
 * put in by the admin path and posts made through the stub as the app makes them (preview, then
 * release).
 */
public abstract class TopicsTestBase extends CircleTestBase {

    /** Topic categories put in by the admin path: 跑步 (1) and 健身 (2). */
    protected void topicCategories() throws IOException {
        http("POST", "/admin/topics/category", "{\"id\":1,\"cateName\":\"跑步\"}");
        http("POST", "/admin/topics/category", "{\"id\":2,\"cateName\":\"健身\"}");
    }

    /** A post of another user into a topic (made when new), as the app previews and releases it. */
    protected long postInto(long userId, int cateId, String topic, String text) throws IOException {
        String token = server.store.login(server.store.users.get(userId));
        http("POST", "/square/sbjpost/preview", "{\"cateId\":" + cateId + ",\"sbjName\":\"" + topic
                + "\",\"postDetailsList\":[{\"contentType\":\"TEXT\",\"content\":\"" + text + "\"}]}", token);
        String r = http("POST", "/square/sbjpost?templateId=0", "", token);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"data\":(\\d+)").matcher(r);
        assertTrue(r, m.find());
        return Long.parseLong(m.group(1));
    }

    /** Writes the text on the release screen, previews it and releases it; returns the preview. */
    public static ShowAllTopicActivity release(ReleaseTopicActivity release, String text) {
        RecyclerView rv = release.findViewById(R.id.rv_release);
        ((EditText) row(rv, 1).findViewById(R.id.et)).setText(text);
        pass(600);
        release.findViewById(R.id.tv_release).performClick();
        ShowAllTopicActivity preview = next(release, ShowAllTopicActivity.class);
        waitFor("the preview", () -> ((android.view.ViewGroup) preview.findViewById(R.id.ll)).getChildCount() > 0);
        preview.findViewById(R.id.tv_release).performClick();
        return preview;
    }
}
