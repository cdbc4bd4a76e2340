/*
 * Checks ChannelList paging through a ChannelListListener whose loader only records the page
 * numbers it is asked for, so each test feeds results back by hand with onLoadResult. The list,
 * adapter and pager are built fresh before each test. The tests cover loading up to the last page,
 * the "loaded without data" state, and refresh being gated by pull-refresh.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ifext.newvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ChannelListListener;
import unnamed.ListPageAdapter;

/**
 * The paged lists of the follow and message pages: binding a pager loads the first page into the
 * adapter, the last page ends paging, and "loaded, nothing here" replaces the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    private Activity activity;
    private ChannelList list;
    private ListPageAdapter<String> adapter;
    /**
     * Each page number the pager asks its loader for, in order.
     */
    private final List<Integer> requestedPages = new ArrayList<>();
    private ChannelListListener<String> pager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ChannelList(activity);
        // The adapter binds nothing and gives every item the same layout, since only the item list
        // and the footer are checked.
        adapter = new ListPageAdapter<String>(activity) {
            @Override
            public void bindItemView(int position, View view) {
            }

            @Override
            public int getItemLayout(int position) {
                return R.layout.load_item_fail_nodata;
            }
        };
        adapter.setItems(new ArrayList<>());
        list.setAdapter(adapter);
        // The pager's loader records the page, and 20 is passed as the page size.
        pager = new ChannelListListener<>((page, pageSize) -> requestedPages.add(page), 20);
    }

    @Test
    public void bindingAPagerLoadsPagesUntilTheLast() {
        // Binding alone asks for page 1, before any scroll.
        list.bindPager(pager);
        assertEquals(Arrays.asList(1), requestedPages);

        // Reports a success for page 1 of 2 with two items; the footer is hidden while more pages
        // remain.
        pager.onLoadResult(ChannelListListener.RESULT_SUCCESS, 1, 2, Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), adapter.getItems());
        assertEquals(View.GONE, list.getFooter().getVisibility());

        pager.loadNextPage();
        // Page 2 of 2 is the last page, so its items are appended, the footer shows, and a further
        // loadNextPage returns false without asking for page 3.
        pager.onLoadResult(ChannelListListener.RESULT_SUCCESS, 2, 2, Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getItems());
        assertEquals(View.VISIBLE, list.getFooter().getVisibility());
        assertFalse(pager.loadNextPage());
        assertEquals(Arrays.asList(1, 2), requestedPages);
    }

    @Test
    public void loadedWithoutDataShowsItsHintInsteadOfTheFooter() {
        list.bindPager(pager);
        // The hint lives inside the view returned by getStateLoadWithoutDataView, so it can be
        // given page-specific text before that state is shown.
        TextView hint = list.getStateLoadWithoutDataView().findViewById(R.id.text_hint_load_more);
        hint.setText("no follows yet");

        list.showLoadWithoutData();

        assertEquals(View.VISIBLE, list.getStateLoadWithoutDataView().getVisibility());
        assertEquals(View.GONE, list.getFooter().getVisibility());
        // Scrolling to the end no longer asks for pages.
        list.onScroll(list, 0, 1, 1);
        assertEquals(Arrays.asList(1), requestedPages);
    }

    @Test
    public void refreshReachesThePageOnlyWhilePullRefreshIsOn() {
        List<String> refreshes = new ArrayList<>();
        list.setListViewListener(() -> refreshes.add("refresh"));

        list.refresh();
        // Once pull refresh is off, the second refresh must not reach the listener, so only one
        // entry is recorded.
        list.setPullRefreshEnable(false);
        list.refresh();

        assertEquals(Arrays.asList("refresh"), refreshes);
    }
}
