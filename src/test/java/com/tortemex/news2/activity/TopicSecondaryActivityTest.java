package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.TopicSubject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The topic sub-list job: a topic's section opens on its own page with its title and its news. */
@RunWith(RobolectricTestRunner.class)
public class TopicSecondaryActivityTest {
    private ActivityController<TopicSecondaryActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theSectionShowsItsTitleAndNews() throws Exception {
        TopicSubject subject = new Gson().fromJson("{\"title\":\"出行提示\",\"podItems\":["
                + "{\"documentId\":\"n1\",\"id\":\"n1\",\"title\":\"高速封闭路段一览\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"n1\"}}]}", TopicSubject.class);
        // Nothing in the program calls start yet; a page of the app calls it as its callers would.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TopicSecondaryActivity.start(caller, new Channel("专题", "", "topic"), subject);
        Intent started = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(TopicSecondaryActivity.class, started).setup();

        List<String> shown = ShownTexts.await(controller.get(), "高速封闭路段一览");
        assertTrue(shown.toString(), shown.containsAll(List.of("出行提示", "高速封闭路段一览")));
    }
}
