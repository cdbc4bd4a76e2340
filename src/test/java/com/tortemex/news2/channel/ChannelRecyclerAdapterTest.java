/*
 * Exercises ChannelRecyclerAdapter in three ways. It maps styles to view types and binds a row by
 * hand. It runs inside the full main tab activity fed by a local API server. It runs inside a bare
 * RecyclerView squeezed so that rows are discarded, then checks the adapter's private presenters
 * map through reflection. The first and last tests build a plain Robolectric activity and use no
 * server; the middle one points Config's host at the server and restores it whatever happens.
 */
package com.tortemex.news2.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2;
import com.tortemex.news2.third_ad.feed.ThirdFeedAdHolder;

import localapi.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A channel's news list: each item is drawn by the presenter its style names, and an item of an
 * unknown style as a plain news row with its title; an ad SDK's slot (sdkAd) is the SDK's row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRecyclerAdapterTest {

    /**
     * Builds a bean with a title and, only when view is non-null, a style naming that view; with
     * null the style stays null.
     */
    private static ChannelItemBean item(String title, String view) {
        ChannelItemBean bean = new ChannelItemBean();
        bean.title = title;
        if (view != null) {
            bean.style = new ChannelStyle();
            bean.style.setView(view);
        }
        return bean;
    }

    @Test
    public void itemsGetTheRowOfTheirStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelRecyclerAdapter adapter = new ChannelRecyclerAdapter(activity, new Channel("要闻", "", "news"), null);
        List<ChannelItemBean> items = new ArrayList<>();
        items.add(item("plain", "titleimg"));
        items.add(item("slides", "slideimg"));
        items.add(item("unknown", "somethingnew"));
        adapter.setItems(items);

        assertEquals(ChannelRecyclerAdapter.TYPE_NORMAL, adapter.getItemViewType(0));
        assertEquals(ChannelRecyclerAdapter.TYPE_SLIDE_IMG, adapter.getItemViewType(1));
        // "somethingnew" names no known style, so it falls back to the plain row type.
        assertEquals(ChannelRecyclerAdapter.TYPE_NORMAL, adapter.getItemViewType(2));

        // A throwaway FrameLayout serves as parent for inflation, and the holder is then bound by
        // hand with an empty payload list and no RecyclerView. The cast below relies on
        // TYPE_NORMAL creating a NormalChannelViewHolder2.
        BaseChannelViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(2));
        adapter.bindItemView(holder.itemView, holder, 2, new ArrayList<>());
        assertEquals("unknown", ((NormalChannelViewHolder2) holder).leftText.getText().toString());
    }

    @Test
    public void anAdSdksSlotInTheNewsListIsTheSdksEmptyRowWhileTheSdkHasNoAd() throws Exception {
        // Serves the stub data directory; put below registers the channel list answered for the
        // query id=sy.
        LocalApiServer server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        try {
            // One page holding a plain news item and an ad-SDK slot with pid p9 and its own title.
            server.put("/channel_list", "id=sy", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":["
                    + "{\"documentId\":\"n1\",\"id\":\"n1\",\"title\":\"今日要闻\",\"style\":{\"view\":\"titleimg\"},"
                    + "\"link\":{\"type\":\"doc\",\"url\":\"n1\"}},{\"title\":\"联盟广告位\",\"sdkAd\":true,\"pid\":\"p9\","
                    + "\"style\":{\"view\":\"titleimg\"}}]}]");
            IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
            List<String> shown = ShownTexts.await(main, "今日要闻", Duration.ofMillis(50));
            // The slot's title must not be drawn; the shown texts serve as the failure message.
            assertFalse(shown.toString(), shown.contains("联盟广告位"));

            RecyclerView list = findList(main.getWindow().getDecorView());
            RecyclerView.ViewHolder slot = null;
            // Scans the attached rows and keeps the last ThirdFeedAdHolder found.
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
                slot = row instanceof ThirdFeedAdHolder ? row : slot;
            }
            assertTrue(slot != null);
            assertEquals(0, ((ThirdFeedAdHolder) slot).adContainer.getChildCount());
        } finally {
            // Runs even when an assertion fails, so later tests do not reach a stopped server
            // through the host set above.
            server.stop();
            Config.setHost(null);
        }
    }

    @Test
    public void rowsTheListDiscardsWhenItsPoolIsFullAreNotKeptByTheAdapter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelRecyclerAdapter adapter = new ChannelRecyclerAdapter(activity, new Channel("要闻", "", "news"), null);
        List<ChannelItemBean> items = new ArrayList<>();
        // Forty rows overflow the screen, so not every row is attached at once.
        for (int i = 0; i < 40; i++) {
            items.add(item("news " + i, "singletitle"));
        }
        adapter.setItems(items);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no view cache and a pool of one for TYPE_NORMAL, the list throws away holders
        // beyond that instead of keeping them for reuse.
        list.setItemViewCacheSize(0);
        list.getRecycledViewPool().setMaxRecycledViews(ChannelRecyclerAdapter.TYPE_NORMAL, 1);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        for (int i = 0; i < 5; i++) {
            adapter.resume();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }

        assertTrue(list.getChildCount() > 2);
        // presenters is private, so it is read by reflection; renaming the field breaks this test.
        Field field = ChannelRecyclerAdapter.class.getDeclaredField("presenters");
        field.setAccessible(true);
        int kept = ((Map<?, ?>) field.get(adapter)).size();
        // The map may hold one entry more than the attached rows, matching the one holder the pool
        // may keep.
        assertTrue("kept " + kept + " for " + list.getChildCount() + " rows", kept <= list.getChildCount() + 1);
        NormalChannelViewHolder2 first = (NormalChannelViewHolder2) list.getChildViewHolder(list.getChildAt(0));
        assertEquals("news 0", first.leftText.getText().toString());
    }

    /**
     * Searches the view tree depth-first for the first RecyclerView whose adapter is a
     * ChannelRecyclerAdapter and returns null when none is found.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ChannelRecyclerAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
