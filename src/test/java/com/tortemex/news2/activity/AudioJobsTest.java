package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.ui.AudioAlbumDetailActivity;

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
 * The audio screens opened with the extras their callers give, filled from the local API server
 * (stubs/localapi/data: audio_hot_rank*.json, audio_album.json, audio_category_*.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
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
    public void theHotRankOpensOnTheAskedRankWithItsAlbums() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioHotRankActivity.class)
                .putExtra("extra.com.ifeng.news2.audio.hot.rank.id", "new")
                .putExtra("action.com.ifeng.new2.page.statistic.bean", new PageStatisticBean());
        Activity page = Robolectric.buildActivity(AudioHotRankActivity.class, intent).setup().get();

        List<String> shown = ShownTexts.await(page, "夜行人");
        assertTrue(shown.toString(), shown.contains("夜行人"));
    }

    @Test
    public void anAlbumShowsItsTitleAndEpisodeCount() throws Exception {
        Extension link = new Extension("audioalbum", server.baseUrl() + "/audio_album?aid=alb001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioAlbumDetailActivity.class)
                .putExtra("extra.com.ifeng.news2.link", link);
        Activity page = Robolectric.buildActivity(AudioAlbumDetailActivity.class, intent).setup().get();

        List<String> shown = ShownTexts.await(page, "共3集");
        assertTrue(shown.toString(), shown.contains("城南旧事") && shown.contains("共3集"));
    }

    @Test
    public void aCategoryOpensWithItsAlbums() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioCategoryActivity.class)
                .putExtra("extra.com.ifeng.news2.audio.category.cate.id", "novel")
                .putExtra("action.com.ifeng.new2.page.statistic.bean", new PageStatisticBean());
        Activity page = Robolectric.buildActivity(AudioCategoryActivity.class, intent).setup().get();

        ShownTexts.await(page, "有声小说");
        List<String> shown = ShownTexts.await(page, "夜行人");
        assertTrue(shown.toString(), shown.contains("有声小说") && shown.contains("夜行人"));
    }
}
