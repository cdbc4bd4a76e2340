package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import unnamed.IntentRouter;

/**
 * A channel opened on its own screen (not one of the user's channels, no cache yet) loads its list
 * from the local API server (stubs/localapi/data/channel_list.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListDetailActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Test
    public void aChannelOpenedOnItsOwnScreenLoadsItsList() throws Exception {
        // A link to a channel's list (as a followed user's row carries it).
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("list", server.baseUrl() + "/channel_list?id=ent"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChannelListDetailActivity page = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get();

        List<String> shown = ShownTexts.await(page, "年度电影票房榜出炉", Duration.ofMillis(50)); // the page's delayed refresh
        assertTrue(shown.toString(), shown.contains("年度电影票房榜出炉"));
    }
}
