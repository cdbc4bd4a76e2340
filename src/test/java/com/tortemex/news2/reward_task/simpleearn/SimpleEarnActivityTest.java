package com.tortemex.news2.reward_task.simpleearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.reward_task.RewardTaskDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The simple earn job: the task tab opens the page, which shows the round the server gives, its progress and its button. */
@RunWith(RobolectricTestRunner.class)
public class SimpleEarnActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<SimpleEarnActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The ad config as the app's start loads it: its toastSuccess feed ad is loaded on resume.
        Config.redpackAdConfig = null;
        RewardTaskDAO.instance.requestAdConfig();
        for (int i = 0; i < 100 && Config.redpackAdConfig == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("feed_toast_success", Config.redpackAdConfig.getToastSuccessFeedId());
        server.put("/reward/simple_earn_page_info", "", "{\"code\":200001,\"message\":\"ok\",\"data\":{"
                + "\"title\":\"看视频领金币\",\"subtitle\":\"每轮三次\",\"round\":2,\"times\":3,"
                + "\"button\":{\"buttonText\":\"立即观看\"}}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void thePageShowsTheRoundItsProgressAndItsButton() throws Exception {
        // The task tab starts it from its activity.
        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleEarnActivity.Launcher.start(tasks);
        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(SimpleEarnActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(SimpleEarnActivity.class, next).setup();

        List<String> shown = ShownTexts.await(controller.get(), "立即观看");
        assertTrue(shown.toString(), shown.containsAll(List.of("看视频领金币", "每轮三次", "第2轮", "立即观看")));
        // Three of the round's times are done: the bar shows that share of the round.
        assertFalse(controller.get().progressBar.isIndeterminate());
        assertEquals(69, controller.get().progressBar.getProgress());
        assertTrue(server.posted("/reward/simple_earn_page_info").size() > 0);
    }
}
