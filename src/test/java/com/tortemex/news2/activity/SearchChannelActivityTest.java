package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ChannelOnlineEntity;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelManager;
import unnamed.ChannelManager2;
import unnamed.IntentRouter;

/**
 * The channel search, opened (nothing in the program opens it) with the searched word: a word
 * that names a channel the user may add shows that channel's news from the server, and the
 * button in the top bar adds it to the user's channels. A channel handed in shows whether it is
 * already the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchChannelActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        ChannelManager2.saveChannels(new Gson().fromJson("{\"data\":[{\"id\":\"sy\",\"name\":\"头条\",\"api\":\""
                + server.baseUrl() + "/channel_list?id=sy\",\"type\":\"list\"}],\"additional\":[{\"id\":\"tech\","
                + "\"name\":\"科技\",\"api\":\"" + server.baseUrl() + "/channel_list?id=tech\",\"type\":\"list\"}]}",
                ChannelOnlineEntity.class));
    }

    @Test
    public void aSearchedChannelShowsItsNewsAndIsAddedFromTheTopBar() throws Exception {
        // A search result's link to a channel: the channel's name as its query, its list address as its url.
        Extension link = new Extension("searchchannel", server.baseUrl() + "/channel_list?id=tech");
        link.setQueryString("科技");
        IntentRouter.route(RuntimeEnvironment.getApplication(), link);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchChannelActivity page = Robolectric.buildActivity(SearchChannelActivity.class, intent).setup().get();

        // The channel page asks for its news 300 ms after it is shown.
        List<String> shown = ShownTexts.await(page, "国产大飞机完成新一轮试飞", Duration.ofMillis(100));
        assertTrue(shown.toString(), shown.contains("国产大飞机完成新一轮试飞") && shown.contains("科技"));

        page.findViewById(R.id.right).performClick();
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("频道已添加", ((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText().toString());
        List<String> mine = new ArrayList<>();
        for (Channel channel : new ChannelManager().getSubscribedChannels()) {
            mine.add(channel.getId());
        }
        assertTrue(mine.toString(), mine.contains("tech"));
    }

    @Test
    public void aChannelHandedInWithoutAQueryShowsItIsAlreadyAdded() {
        Channel head = new ChannelManager().findChannel("头条");
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("searchchannel", null), head, 0);
        SearchChannelActivity page = Robolectric.buildActivity(SearchChannelActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.move_channel_selector,
                shadowOf(((ImageView) page.findViewById(R.id.right)).getDrawable()).getCreatedFromResId());
    }
}
