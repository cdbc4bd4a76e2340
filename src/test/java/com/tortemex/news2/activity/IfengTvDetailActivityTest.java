package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** The TV programme job: a series link shows the programme and its episodes, and a tapped year reloads them. */
@RunWith(RobolectricTestRunner.class)
public class IfengTvDetailActivityTest {
    private LocalApiServer server;
    private ActivityController<IfengTvDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        String config = "\"chConfig\":{\"chname\":\"大视野\",\"staticId\":\"tv001\",\"followid\":\"f1\",\"intro\":\"纪录片栏目\","
                + "\"schedule\":{\"year\":[\"2026\",\"2025\"],\"currentYear\":\"2026\"}}";
        server.put("/tv/list", "id=tv001&page=1", "{\"code\":200,\"data\":{" + config + ",\"list\":["
                + episode("e26", "长江之源") + "]}}");
        server.put("/tv/list", "id=tv001&page=1&year=2025", "{\"code\":200,\"data\":{" + config + ",\"list\":["
                + episode("e25", "黄河入海") + "]}}");
    }

    private static String episode(String id, String title) {
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"title\":\"" + title + "\","
                + "\"updateTime\":\"" + id + "期\",\"commentsall\":\"" + id.substring(1) + "\","
                + "\"style\":{\"view\":\"phtvsolenewslist\"},\"link\":{\"type\":\"video\",\"vid\":\"" + id + "\"}}";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        Config.setHost(null);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSeriesShowsItsEpisodesAndAnotherYearReloadsThem() throws Exception {
        Extension link = new Extension("videoSeries", "tv001");
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), link, 1,
                new Channel("凤凰卫视", "http://localhost/tv", "TV1")));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IfengTvDetailActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(IfengTvDetailActivity.class, next).setup();
        IfengTvDetailActivity page = controller.get();

        List<String> shown = ShownTexts.await(page, "长江之源");
        // each episode row: its title, date and comment count
        assertTrue(shown.toString(), shown.contains("长江之源") && shown.contains("大视野") && shown.contains("2025")
                && shown.contains("e26期") && shown.contains("26"));

        findText(page.getWindow().getDecorView(), "2025").performClick();
        shown = ShownTexts.await(page, "黄河入海");
        assertTrue(shown.toString(), shown.contains("黄河入海"));
        assertFalse(shown.toString(), shown.contains("长江之源"));
    }
}
