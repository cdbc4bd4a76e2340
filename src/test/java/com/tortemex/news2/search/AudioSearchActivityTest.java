package com.tortemex.news2.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.IntentRouter;

/**
 * The audio search, opened (nothing in the program opens it) with the statistic of the page it
 * comes from, as the video search's caller gives it: a typed word asks the server for its first
 * page of audio, which the result list shows, and the word is kept in the audio search history
 * that the search page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSearchActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Test
    public void aTypedWordShowsTheServersAudioAndIsKeptInTheHistory() throws Exception {
        server.put("/search/audio", "q=评书&page=1&type=audio", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":["
                + "{\"documentId\":\"a501\",\"id\":\"a501\",\"title\":\"单田芳评书三国\",\"type\":\"audioalbum\","
                + "\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"audioalbum\",\"url\":\"" + server.baseUrl()
                + "/audio_album?aid=a501\"}}]}]");
        // The audio tab's link to the audio search.
        Extension link = new Extension("audiosearch", null);
        link.getPageStatisticBean().setRef("audio");
        IntentRouter.route(RuntimeEnvironment.getApplication(), link);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AudioSearchActivity page = Robolectric.buildActivity(AudioSearchActivity.class, intent).setup().get();
        page.binding.searchBar.searchEdit.setText("评书");
        page.findViewById(R.id.tv_search_action).performClick();

        List<String> shown = ShownTexts.await(page, "单田芳评书三国");
        assertTrue(shown.toString(), shown.contains("单田芳评书三国"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /search/audio?q=%E8%AF%84%E4%B9%A6&page=1&type=audio")));

        page.findViewById(R.id.tx_back_search).performClick();
        shown = ShownTexts.await(page, "评书");
        assertTrue(shown.toString(), shown.contains("评书") && !shown.contains("单田芳评书三国"));
    }
}
