package com.tortemex.news2.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


/**
 * The news search screen, opened with the search box's hint as its query: the server's hot words
 * fill the search page, and typing asks the server for suggestions that the list under the field
 * then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<SearchActivity> page;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "天气")).setup();
    }

    @After
    public void tearDown() {
        page.destroy();
    }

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
    public void theServersHotWordsFillTheSearchPage() throws Exception {
        View root = page.get().findViewById(R.id.fl_search_container);
        assertTrue(Await.until(Duration.ofMillis(50), () -> shows(root, "春运") && shows(root, "新能源汽车")));
    }

    @Test
    public void typingListsTheServersSuggestions() throws Exception {
        EditText edit = page.get().findViewById(R.id.search_edit);
        edit.setText("天");
        ListView list = page.get().findViewById(R.id.lv_recommend_search_list);
        assertTrue(Await.until(Duration.ofMillis(50), () -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /search/suggest?key=%E5%A4%A9")));
    }
}
