/*
 * Walks the video search from the main activity. The video tab is selected, its search box
 * clicked, and VideoSearchActivity built from the started intent. An answer for 春运 is registered
 * before anything starts. The word is then typed and searched, and the test checks both the shown
 * title and the exact request line. Going back from the results must show the word in the history
 * while the result title is gone.
 */
package com.tortemex.news2.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/**
 * The video search, opened from the video tab's search box: a typed word asks the server for its
 * first page of videos, which the result list shows, and the word is kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchJobsTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Test
    public void aTypedWordShowsTheServersVideosAndIsKeptInTheHistory() throws Exception {
        server.put("/search/video", "q=春运&page=1", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":["
                + "{\"documentId\":\"v901\",\"id\":\"v901\",\"title\":\"春运返乡实拍\",\"type\":\"doc\","
                + "\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"doc\",\"url\":\"" + server.baseUrl()
                + "/doc/detail?aid=v901\"}}]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_video).performClick();
        // Runs the work posted by the tab click before the tab's search box is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_video_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        VideoSearchActivity page = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
        ((EditText) page.binding.searchBar.searchInput).setText("春运");
        page.findViewById(R.id.tv_search_action).performClick();

        List<String> shown = ShownTexts.await(page, "春运返乡实拍");
        assertTrue(shown.toString(), shown.contains("春运返乡实拍"));
        // The word is sent as percent-encoded UTF-8. startsWith lets further query parameters
        // after page=1 pass.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /search/video?q=%E6%98%A5%E8%BF%90&page=1")));

        // Leaving the results makes await wait for the history entry 春运. The second check confirms
        // the result title is no longer among the shown texts.
        page.findViewById(R.id.tx_back_search).performClick();
        shown = ShownTexts.await(page, "春运");
        assertTrue(shown.toString(), shown.contains("春运") && !shown.contains("春运返乡实拍"));
    }
}
