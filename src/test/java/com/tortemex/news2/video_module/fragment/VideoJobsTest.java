package com.tortemex.news2.video_module.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import localapi.LocalApiServer;

/**
 * The video tab against the local API server (stubs/localapi/data: channel_online_info.json,
 * video_channel_list.json).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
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
    public void theVideoTabShowsTheServersVideoChannels() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = ShownTexts.await(main, "娱乐");
        assertTrue(shown.toString(), shown.contains("精选") && shown.contains("娱乐"));
    }

    @Test
    public void theVideoTabsFirstChannelLoadsItsList() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_video).performClick();

        List<String> shown = ShownTexts.await(main, "视频 vsel001", Duration.ofMillis(50)); // the page's delayed refresh
        assertTrue(shown.toString(), shown.contains("视频 vsel001"));
        // The channel menu keeps to its bar; the list pager below it gets the rest of the screen.
        View menu = main.findViewById(R.id.channel_menu);
        View pager = main.findViewById(R.id.home_video_viewpager);
        assertTrue(menu.getHeight() + " / " + pager.getHeight(), menu.getHeight() > 0 && pager.getHeight() > 4 * menu.getHeight());
    }
}
