/*
 * Builds a preference card from JSON with three options, taps options in its grid, submits, and
 * reads the answer the card posts to a local API server. setUp points
 * Config.userPreferenceQuestionReportUrl at that server before any card exists, and tearDown stops
 * it. sentAnswer waits for the post, then requires exactly one request whose json field holds a
 * one-element array.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.channel.entity.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import localapi.LocalApiServer;

/**
 * The preference question card of the feed: the options the reader taps are sent as one answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPreferenceMoreSelectedViewTest {
    private static final String OPTIONS = "[{\"itemId\":\"o1\",\"title\":\"A\"},"
            + "{\"itemId\":\"o2\",\"title\":\"B\"},{\"itemId\":\"o3\",\"title\":\"C\"}]";
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        // The card posts to this static address, so it must be set before submitSelection runs.
        Config.userPreferenceQuestionReportUrl = server.baseUrl() + "/preference/answer";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UserPreferenceMoreSelectedView card(boolean multi) {
        // isMulti is spliced in as a bare JSON boolean, so the same three options make either a
        // multi-choice or a single-choice card.
        Preference preference = new Gson().fromJson("{\"questionId\":\"q1\",\"question\":\"Q\",\"isMulti\":" + multi
                + ",\"option\":" + OPTIONS + "}", Preference.class);
        UserPreferenceMoreSelectedView view = new UserPreferenceMoreSelectedView(RuntimeEnvironment.getApplication(), null);
        view.setData(preference);
        return view;
    }

    private JsonObject sentAnswer() throws InterruptedException {
        // The post happens off the test thread, so the test polls until it arrives before reading
        // it.
        Await.until(() -> !server.posted("/preference/answer").isEmpty());
        List<Map<String, String>> posted = server.posted("/preference/answer");
        assertEquals(1, posted.size());
        // The json form field carries a JSON array, and one submit is expected to send one answer
        // object in it.
        JsonArray answers = JsonParser.parseString(posted.get(0).get("json")).getAsJsonArray();
        assertEquals(1, answers.size());
        return answers.get(0).getAsJsonObject();
    }

    @Test
    public void multiChoiceSendsEveryTappedOption() throws Exception {
        UserPreferenceMoreSelectedView view = card(true);
        view.grlOption.getChildAt(0).performClick();
        view.grlOption.getChildAt(2).performClick();
        view.submitSelection();

        JsonObject answer = sentAnswer();
        assertEquals("q1", answer.get("questionId").getAsString());
        // Tapping the first and third options sends their itemIds joined by a comma: o1,o3.
        assertEquals("o1,o3", answer.get("itemId").getAsString());
        // type comes back true for this multi-choice card.
        assertTrue(answer.get("type").getAsBoolean());
        // After submitting, the option grid is hidden.
        assertEquals(View.GONE, view.grlOption.getVisibility());
    }

    @Test
    public void singleChoiceMovesTheMarkToTheLastTap() throws Exception {
        UserPreferenceMoreSelectedView view = card(false);
        view.grlOption.getChildAt(0).performClick();
        view.grlOption.getChildAt(1).performClick();
        // selectCount stays at 1 after two taps: the second tap moves the mark from o1 to o2
        // rather than adding to it.
        assertEquals(1, view.selectCount);
        view.submitSelection();

        assertEquals("o2", sentAnswer().get("itemId").getAsString());
    }
}
