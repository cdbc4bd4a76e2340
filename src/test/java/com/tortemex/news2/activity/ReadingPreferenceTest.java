/*
 * Robolectric test that walks from the settings home through the reading settings to the
 * preferences page, moving each step through the started() helper. There it picks two options of
 * the one question the server sends and confirms. It then reads the posted report's JSON and
 * checks the question id and the picked item ids.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.channel.holder.UserPreferenceViewHolder;
import com.tortemex.news2.widget.UserPreferenceMoreSelectedView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


/**
 * The reading preferences, from the settings home through the reading settings: the server's
 * questions are shown, and the interests the user picks reach the server on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingPreferenceTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // One multiple-choice question with three options; its itemIds are what the report sends
        // back.
        server.put("/user_preference_setting", "", "{\"data\":[{\"questionId\":\"q1\",\"question\":\"你感兴趣的\","
                + "\"isMulti\":true,\"option\":[{\"itemId\":\"o1\",\"title\":\"体育\"},{\"itemId\":\"o2\",\"title\":\"财经\"},"
                + "{\"itemId\":\"o3\",\"title\":\"科技\"}]}]}");
    }

    /**
     * Idles the main looper so that posted starts run, then takes the application's next started
     * intent, failing with a message if nothing opened.
     */
    private static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }

    @Test
    public void theInterestsPickedReachTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.read_preference_setting_rlv).performClick();
        ReadingSettingActivity reading = Robolectric.buildActivity(ReadingSettingActivity.class, started()).setup().get();
        reading.findViewById(R.id.rl_reading_prefer_setting).performClick();
        SettingUserPreferenceActivity page = Robolectric.buildActivity(SettingUserPreferenceActivity.class, started()).setup().get();

        RecyclerView list = page.findViewById(R.id.user_preference_recycler_view);
        // Two rows: the question, then the row holding the confirm action that is used below.
        assertTrue("the questions were not shown", Await.until(Duration.ofMillis(100), () -> list.getChildCount() == 2));
        UserPreferenceMoreSelectedView question = ((UserPreferenceViewHolder) list.getChildViewHolder(list.getChildAt(0))).moreSelectedView;
        // Options 0 and 2 are 体育 and 科技, whose ids are o1 and o3.
        question.grlOption.getChildAt(0).performClick();
        question.grlOption.getChildAt(2).performClick();
        list.getChildAt(1).findViewById(R.id.left_action).performClick();

        assertTrue(Await.until(() -> !server.posted("/user_preference_question_report").isEmpty()));
        // The report is posted with its answers as a JSON array in the "json" field.
        JsonArray answers = JsonParser.parseString(server.posted("/user_preference_question_report").get(0).get("json"))
                .getAsJsonArray();
        JsonObject answer = answers.get(0).getAsJsonObject();
        assertEquals("q1", answer.get("questionId").getAsString());
        // The picked ids are joined with a comma in option order, giving "o1,o3".
        assertEquals("o1,o3", answer.get("itemId").getAsString());
        // Confirming also closes the page.
        assertTrue(page.isFinishing());
    }
}
