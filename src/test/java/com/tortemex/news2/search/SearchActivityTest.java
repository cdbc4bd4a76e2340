/*
 * Checks the news search activity under Robolectric. Each test starts from a search page opened
 * the way the main activity's search box opens it: setUp waits for the first hot word, clicks the
 * box and builds SearchActivity from the started intent. The tests then drive the page's views
 * against the local server's answers: the hot words and a typed search, the suggestion list, a
 * search made while a suggestion lookup may still be pending, and the hot-word click listener. The
 * shows helper walks the view tree for visible text.
 */
package com.tortemex.news2.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.search.bean.SearchHotBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.SearchHotAggregateView;
import unnamed.SearchItemClickListener;


/**
 * The news search screen, opened from the news tab's search box with the hot word it shows as its
 * query: the server's hot words fill the search page, a typed word's search shows the server's
 * news, and typing asks the server for suggestions that the list under the field then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<SearchActivity> page;

    @Before
    public void setUp() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        ShownTexts.await(main, "春运"); // the search box's first hot word
        main.findViewById(R.id.start_news_search).performClick();
        // getNextStartedActivity takes the intent the click started. tearDown destroys this page
        // unconditionally, so it must be built here for every test.
        page = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() {
        page.destroy();
    }

    /**
     * Depth-first search for a TextView whose text ends with text and that is shown. For example,
     * a row reading "今日天气" matches "天气". A matching but hidden view returns false, and the loop
     * moves on to its siblings, so a visible copy elsewhere still counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theServersHotWordsFillTheSearchPageAndATypedWordShowsItsNews() throws Exception {
        View root = page.get().findViewById(R.id.fl_search_container);
        // Both hot words must be visible inside the search container before the hint and the typed
        // search are checked.
        assertTrue(Await.until(Duration.ofMillis(50), () -> shows(root, "春运") && shows(root, "新能源汽车")));
        EditText edit = page.get().findViewById(R.id.search_edit);
        assertEquals("春运", edit.getHint().toString());
        // Answer for q=天气 on page 1: a single doc item whose title the result list must then show.
        server.put("/search/news", "q=天气&page=1", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":["
                + "{\"documentId\":\"n901\",\"id\":\"n901\",\"title\":\"明日天气转晴\",\"type\":\"doc\"}]}]");
        edit.setText("天气");
        page.get().findViewById(R.id.tv_search_action).performClick();
        assertTrue(ShownTexts.await(page.get(), "明日天气转晴").contains("明日天气转晴"));
    }

    @Test
    public void typingListsTheServersSuggestions() throws Exception {
        EditText edit = page.get().findViewById(R.id.search_edit);
        edit.setText("天");
        ListView list = page.get().findViewById(R.id.lv_recommend_search_list);
        // The adapter is null until the first suggestion answer arrives, so it is checked for null
        // before the count. The count must be 2, the number of suggestions the local server
        // answers for 天.
        assertTrue(Await.until(Duration.ofMillis(50), () -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The key is sent as its UTF-8 bytes, percent-encoded. startsWith allows further
        // parameters after it.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /search/suggest?key=%E5%A4%A9")));
    }

    @Test
    public void aWordSearchedRightAfterTypingKeepsItsNewsInView() throws Exception {
        server.put("/search/news", "q=天气&page=1", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":["
                + "{\"documentId\":\"n901\",\"id\":\"n901\",\"title\":\"明日天气转晴\",\"type\":\"doc\"}]}]");
        EditText edit = page.get().findViewById(R.id.search_edit);
        edit.setText("天气");
        page.get().findViewById(R.id.tv_search_action).performClick();
        ShownTexts.await(page.get(), "明日天气转晴");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the suggestion lookup's delay

        // Reads the whole window again instead of reusing the list from await. A suggestion answer
        // that arrived late and replaced the results would fail this check.
        assertTrue(ShownTexts.of(page.get().getWindow().getDecorView()).contains("明日天气转晴"));
        // The suggestion list must stay hidden, so a lookup firing after the search does not cover
        // the results.
        assertEquals(View.GONE, page.get().findViewById(R.id.lv_recommend_search_list).getVisibility());
    }

    @Test
    public void aTappedHotWordReachesAListenerThatHandlesItAsAHotSearchItem() throws Exception {
        // The fragment, its hot-word view and at least one row are only filled after the server's
        // hot words come back, so all three are waited for in that order.
        assertTrue(Await.until(Duration.ofMillis(50), () -> page.get().searchPageFragment != null
                && page.get().searchPageFragment.aggregateAdapter != null
                && page.get().searchPageFragment.aggregateAdapter.listLayout.getChildCount() > 0));
        SearchHotAggregateView hotWords = page.get().searchPageFragment.aggregateAdapter;
        List<String> tapped = new ArrayList<>();
        // Installs a recording listener on the hot-word view so that the tap is captured here.
        hotWords.setOnItemClickListener(new SearchItemClickListener() {
            @Override
            public void onHotSearchItemClick(SearchHotBean bean, String tag, int position) {
                // Builds the entry as position, two spaces, then title, so it can equal the row's
                // own text. For example, position 1 and title T give "1  T".
                tapped.add(position + "  " + bean.getTitle());
            }
        });
        // The cast relies on each row of listLayout being a TextView.
        TextView first = (TextView) hotWords.listLayout.getChildAt(0);

        first.performClick();

        // the tap names the word of the row, numbered 1
        assertEquals("[" + first.getText() + "]", tapped.toString());
    }
}
