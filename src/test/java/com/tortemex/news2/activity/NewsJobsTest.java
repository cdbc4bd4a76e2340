package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import localapi.LocalApiServer;

/**
 * The news feed screens opened with the extras their callers give, filled from the local API
 * server (stubs/localapi/data: channel_online_info.json, channel_list.json).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSingleChannelShowsItsOwnList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.title", "科技")
                .putExtra("extra.com.ifeng.news.id", "tech")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_list?id=tech");
        Activity page = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get();

        List<String> shown = ShownTexts.await(page, "国产大飞机完成新一轮试飞");
        assertTrue(shown.toString(), shown.contains("国产大飞机完成新一轮试飞") && shown.contains("科技"));
    }
}
