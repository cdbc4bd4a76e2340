/*
 * Robolectric tests that drive the list widgets on a real RecyclerView laid out at 480 by 400 px.
 * They check that a page loader asks for the next page only once the end of a loaded page is in
 * view, and that item taps are mapped past a header to adapter positions. They also check a
 * pull-to-refresh list that starts a refresh only past a damped pull distance and does not start a
 * second one while loading. Rows are plain 100 px text views, so list positions follow from y in
 * steps of 100.
 */
package com.jaltavia.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavia.form.CommenRecyclerAdapter;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelListListener;
import unnamed.Item;
import unnamed.PageLoadListener;

/**
 * The list kit on a real RecyclerView: paging at the end of the list, pull to refresh, and taps
 * on items.
 */
@RunWith(RobolectricTestRunner.class)
public class ListKitTest {

    /**
     * Every row reports view type 0, so one holder kind serves the whole list.
     */
    static class Row implements Item {
        @Override
        public int getAdapterType() {
            return 0;
        }
    }

    /**
     * Builds each row as a 100 px high TextView, so a touch at y falls on list position y / 100.
     */
    static class RowAdapter extends CommenRecyclerAdapter<Row> {
        RowAdapter(Activity activity) {
            super(activity);
            setItems(new ArrayList<>());
        }

        @Override
        public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new BaseChannelViewHolder(view);
        }

        @Override
        public void bindItemView(View convertView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
            ((TextView) convertView).setText("row " + position);
        }
    }

    static List<Row> rows(int n) {
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new Row());
        }
        return list;
    }

    /**
     * Forces a measure and layout at exactly 480 by 400 px, so the list binds its rows and the
     * scroll and touch checks have real positions to work on.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 400);
    }

    @Test
    public void reachingTheEndOfALoadedPageAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageRecyclerView list = new PageRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RowAdapter adapter = new RowAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        List<Integer> asked = new ArrayList<>();
        PageLoadListener<Object> loader = (page, size) -> {
            asked.add(page);
            return true;
        };
        // Page size 10. Setting the pager on the list makes it ask for page 1 at once, as the next
        // assertion checks.
        ChannelListListener<Object> pager = new ChannelListListener<>(loader, 10);
        list.setPageLoader(pager);
        assertEquals("the first page is asked for at once", List.of(1), asked);

        // The first of three pages arrives and lands in the adapter.
        pager.onLoadResult(ChannelListListener.RESULT_SUCCESS, 1, 3, rows(10));
        // The result says page 1 of 3 with ten rows, so more pages remain for the scroll below.
        assertEquals(10, adapter.getItemCount());
        layout(list);
        // Only four of the ten 100 px rows fit in the 400 px height, so the end is out of view and
        // page 2 has not been asked for yet.
        assertEquals(List.of(1), asked);

        // The 5000 px scroll goes past the 1000 px of content and leaves the last row in view, so
        // page 2 has been asked for after the next layout.
        list.scrollBy(0, 5000);
        layout(list);
        assertEquals(List.of(1, 2), asked);
    }

    @Test
    public void aTapOnAnItemReachesTheItemListenerWithItsAdapterPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalRecyclerView list = new UniversalRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextView header = new TextView(activity);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // The header takes list position 0, so an item's adapter position is its list position
        // minus one.
        list.addHeaderView(header);
        RowAdapter adapter = new RowAdapter(activity);
        adapter.addItems(rows(5));
        list.setAdapter(adapter);
        activity.setContentView(list);

        final int[] clicked = {-1};
        // The callback records the position it receives; -1 means no item callback came.
        list.addOnItemTouchListener(new RecyclerOnItemClickListener(activity, list, new RecyclerOnItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                clicked[0] = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        layout(list);

        // Rows are 100 px high: y = 250 is the third list position, after the header the second
        // item (adapter position 1).
        long t = SystemClock.uptimeMillis();
        // The down and the up at the same spot 50 ms apart make a tap rather than a drag.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 250, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        assertEquals(1, clicked[0]);

        // A tap on the header is not an item.
        clicked[0] = -1;
        t = SystemClock.uptimeMillis() + 1000;
        // y = 50 lies in the header at list position 0, and the assertion expects that tap to
        // reach no item callback.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(-1, clicked[0]);
    }

    /** A drag of the finger from y = 50 down to toY in small moves, then its release. */
    static void drag(View view, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // The drag moves in 10 px steps from y = 60, each 10 ms later, so the list follows the
        // pull step by step rather than in one jump.
        for (float y = 60; y < toY; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // A last move lands exactly on toY, which the loop stops short of.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A laid-out pull-to-refresh list of five rows, whose refreshes count into refreshed[0]. */
    static PullRefreshRecyclerView shownRefreshList(int[] refreshed) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshRecyclerView list = new PullRefreshRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RowAdapter adapter = new RowAdapter(activity);
        adapter.addItems(rows(5));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The listener only counts refreshes, so each test reads how many started from
        // refreshed[0].
        list.setListViewListener(() -> refreshed[0]++);
        layout(list);
        return list;
    }

    @Test
    public void pullingDownAtTheTopPastTheRefreshHeightCallsTheRefreshListener() {
        final int[] refreshed = {0};
        PullRefreshRecyclerView list = shownRefreshList(refreshed);

        // The header follows the finger at 1/1.8 of its way: a pull of the refresh height stays
        // short of it and springs back.
        drag(list, 50 + list.refreshHeight);
        assertEquals(0, refreshed[0]);

        // Twice the height moves the header 2 / 1.8, about 1.11 of the refresh height, so the
        // release starts the refresh.
        drag(list, 50 + 2 * list.refreshHeight);
        assertEquals(1, refreshed[0]);
        assertTrue(list.isRefreshing());
    }

    @Test
    public void aTapWhileTheRefreshLoadsKeepsItLoadingAndAFurtherPullStartsNoSecondOne() {
        final int[] refreshed = {0};
        PullRefreshRecyclerView list = shownRefreshList(refreshed);
        // Three times the height gives about 1.67 of the refresh height after damping, which
        // starts the first refresh.
        drag(list, 50 + 3 * list.refreshHeight);
        assertEquals(1, refreshed[0]);

        // The user taps a row while the refresh loads, then pulls again once its throttle is past.
        long t = SystemClock.uptimeMillis();
        // y = 250 falls on a row, so this is a tap on an item while the refresh is still loading.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 250, 0));
        list.lastRefreshTime -= 2000; // 2 s on: past the refresh throttle
        drag(list, 50 + 3 * list.refreshHeight);
        // The count stays at 1 and the list still reports refreshing: the tap did not end the
        // refresh, and the new pull did not start another one.
        assertEquals(1, refreshed[0]);
        assertTrue(list.isRefreshing());
    }
}
