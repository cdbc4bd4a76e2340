package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import unnamed.IntentRouter;

/** The 24-hour digest job: the page loads its list from the address it is given and shows its news. */
@RunWith(RobolectricTestRunner.class)
public class Aggregate24HoursActivityTest {
    private LocalApiServer server;
    private ActivityController<Aggregate24HoursActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        server.put("/hours24", "page=1", "[{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,\"item\":["
                + item("h1", "早间要闻一则") + "," + item("h2", "午间快讯两条") + "]}]");
    }

    private static String item(String id, String title) {
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"title\":\"" + title + "\","
                + "\"intro\":\"" + title + "的导语\",\"source\":\"" + id + "社\",\"commentsall\":\"12\","
                + "\"updateTime\":\"2026/12/16 08:00:00\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"" + id + "\"}}";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void theDigestShowsTheNewsOfItsList() throws Exception {
        // A feed item's link to the 24-hour digest, opened with its channel as the feed opens it.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("24hours", server.baseUrl() + "/hours24"),
                new Channel("24小时", server.baseUrl() + "/hours24", "24h"), 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(Aggregate24HoursActivity.class, intent).setup();

        // each row is a 24-hour row: its time, title, introduction, source and comment count
        List<String> shown = ShownTexts.await(controller.get(), "午间快讯两条");
        assertTrue(shown.toString(), shown.contains("早间要闻一则") && shown.contains("午间快讯两条")
                && shown.contains("08:00") && shown.contains("午间快讯两条的导语") && shown.contains("h2社")
                && shown.contains("12"));
    }
}
