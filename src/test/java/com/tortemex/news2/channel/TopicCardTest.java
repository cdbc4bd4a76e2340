package com.tortemex.news2.channel;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.fragment.IfengNewsFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * A topic card in a channel's list draws its sub-items as channel rows of their own style, so a
 * plain news item under the topic shows its title, whether the topic gives it as a relation or a doc.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCardTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        server.put("/channel_list", "id=ent", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":[{"
                + "\"documentId\":\"ent100\",\"id\":\"ent100\",\"title\":\"春节档专题\",\"type\":\"topic\","
                + "\"style\":{\"view\":\"topic\"},\"link\":{\"type\":\"topic\",\"url\":\"ent100\"},\"relation\":[{"
                + "\"documentId\":\"ent101\",\"id\":\"ent101\",\"title\":\"春节档电影预售开启\",\"type\":\"doc\","
                + "\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"doc\",\"url\":\"{host}/doc/detail?aid=ent101\"}}]},{"
                // a topic whose sub-items come as docs
                + "\"documentId\":\"ent200\",\"id\":\"ent200\",\"title\":\"冬奥专题\",\"type\":\"topic\","
                + "\"style\":{\"view\":\"topic\"},\"link\":{\"type\":\"topic\",\"url\":\"ent200\"},\"docs\":[{"
                + "\"documentId\":\"ent201\",\"id\":\"ent201\",\"title\":\"冬奥火炬传递开始\",\"type\":\"doc\","
                + "\"url\":\"{host}/doc/detail?aid=ent201\"}]}]}]");
    }

    @Test
    public void aTopicCardShowsItsPlainSubItem() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        IfengNewsFragment[] news = new IfengNewsFragment[1];
        assertTrue(Await.until(() -> (news[0] = main.getNewsFragment()) != null && news[0].channelMenu != null
                && news[0].channelMenu.tabLayout.tabContainer.getChildCount() > 1));

        // The user taps the second channel tab (娱乐), whose list holds the topic card.
        news[0].channelMenu.tabLayout.tabContainer.getChildAt(1).performClick();
        List<String> shown = new ArrayList<>();
        Await.until(Duration.ofMillis(50), () -> { // the page's delayed refresh
            shown.clear();
            Fragment channel = news[0].getCurrentFragment();
            if (channel != null && channel.getView() != null) {
                shown.addAll(ShownTexts.of(channel.getView()));
            }
            return shown.contains("春节档电影预售开启") && shown.contains("冬奥火炬传递开始");
        });
        assertTrue(shown.toString(), shown.contains("春节档专题") && shown.contains("春节档电影预售开启")
                && shown.contains("冬奥火炬传递开始"));
    }
}
