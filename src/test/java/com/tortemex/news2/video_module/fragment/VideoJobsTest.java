package com.tortemex.news2.video_module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
    }

    @Test
    public void anImmersionRowShowsItsCommentCountAndItsCommentButtonOpensTheVideo() throws Exception {
        String host = server.baseUrl();
        server.put("/channel_list", "id=vch_sele", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":[{"
                + "\"documentId\":\"vimm1\",\"id\":\"vimm1\",\"staticId\":\"ucms_vimm1\",\"title\":\"沉浸视频\","
                + "\"type\":\"phvideo\",\"commentsall\":\"321\",\"thumbnail\":\"" + host + "/img/vimm1.png\","
                + "\"style\":{\"view\":\"videoimmersion\"},\"subscribe\":{\"catename\":\"视频号\",\"cateid\":\"c1\"},\"phvideo\":{\"length\":\"00:01:11\"},"
                + "\"link\":{\"type\":\"phvideo\",\"vid\":\"vimm1\",\"documentId\":\"vimm1\","
                + "\"mp4\":\"" + host + "/media/vimm1.mp4\",\"url\":\"" + host + "/short_video_list?ch=vimm\"}}]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_video).performClick();

        List<String> shown = ShownTexts.await(main, "321", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("沉浸视频") && shown.contains("321"));
        View comment = main.findViewById(R.id.video_item_comment_layout);
        comment.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertNotNull(video);
        assertEquals("vimm1", video.getStringExtra("extra.com.ifeng.news2.video.id"));
    }
}
