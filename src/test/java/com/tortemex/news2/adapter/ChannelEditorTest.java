/*
 * Drives the channel editor's adapter inside a RecyclerView over channels saved through
 * ChannelManager2. setUp saves three subscribed channels and one channel to add, binds the adapter
 * to a new ChannelManager and logs every listener callback in events. The tests tap rows by
 * adapter position and read back the manager's subscribed ids and the event log. Adapter positions
 * are: header at 0, the headline channel, ent and sp at 1 to 3, the second header at 4, and tech
 * at 5.
 */
package com.tortemex.news2.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.google.gson.Gson;
import com.tortemex.news2.bean.ChannelOnlineEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelActionListener;
import unnamed.ChannelManager;
import unnamed.ChannelManager2;

/**
 * The channel editor: the user's channels from the store, then the channels to add; a tap adds a
 * channel, in edit mode a tap takes one out (never the headline channel), a drag reorders; every
 * change is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditorTest {
    /**
     * Each callback is logged as a prefix plus the channel id: onChannelSelected as "out:",
     * onChannelAdded as "added:" and onChannelRemoved as "go:"; the assertions look for these
     * exact strings.
     */
    private final List<String> events = new ArrayList<>();
    private SubscriptionChannelAdapter adapter;
    private ChannelManager manager;
    private RecyclerView list;

    @Before
    public void setUp() {
        // "data" becomes the subscribed channels in this order and "additional" becomes the
        // channels offered for adding.
        ChannelManager2.saveChannels(new Gson().fromJson("{\"data\":[{\"id\":\"sy\",\"name\":\"头条\"},"
                + "{\"id\":\"ent\",\"name\":\"娱乐\"},{\"id\":\"sp\",\"name\":\"体育\"}],"
                + "\"additional\":[{\"id\":\"tech\",\"name\":\"科技\"}]}", ChannelOnlineEntity.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new ChannelManager();
        adapter = new SubscriptionChannelAdapter(activity, null, manager);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setOnChannelListener(new ChannelActionListener() {
            @Override public void onChannelSelected(Channel channel) { events.add("out:" + channel.getId()); }
            @Override public void onChannelAdded(Channel channel) { events.add("added:" + channel.getId()); }
            @Override public void onChannelRemoved(Channel channel) { events.add("go:" + channel.getId()); }
            @Override public void onEditMode(boolean editMode) { events.add("edit:" + editMode); }
        });
        // Work posted while the list was attached runs before any test reads the adapter.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The list is measured and laid out at 1080 by 10000 pixels so every row has a bound view
     * holder; unlaid-out positions would give no holder to click.
     */
    private void tap(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private List<String> myIds() {
        List<String> ids = new ArrayList<>();
        for (Channel c : manager.getSubscribedChannels()) ids.add(c.getId());
        return ids;
    }

    @Test
    public void showsStoredChannelsThenTheOnesToAdd() {
        // header, 3 channels, header, 1 channel
        assertEquals(6, adapter.getItemCount());
        assertEquals(SubscriptionChannelAdapter.TYPE_MY_CHANNEL, adapter.getItemViewType(1));
        assertEquals(SubscriptionChannelAdapter.TYPE_MORE_HEADER, adapter.getItemViewType(4));
        assertEquals(SubscriptionChannelAdapter.TYPE_MORE_CHANNEL, adapter.getItemViewType(5));
    }

    @Test
    public void addRemoveAndGoTo() {
        // Tapping tech at position 5 appends it to the subscribed channels.
        tap(5);
        assertEquals(java.util.Arrays.asList("sy", "ent", "sp", "tech"), myIds());
        // Outside edit mode, tapping ent at position 2 leaves the channels unchanged and logs
        // "go:ent".
        tap(2);
        assertEquals("tapping a channel outside edit mode goes to it", "go:ent", events.get(events.size() - 1));

        adapter.setEditMode(true);
        // In edit mode, tapping the headline channel at position 1 must not remove it.
        tap(1);
        assertTrue("the headline channel stays", myIds().contains("sy"));
        // Position 2 is still ent, so this tap takes it out, leaving sy, sp and tech, and logs
        // "out:ent".
        tap(2);
        assertEquals(java.util.Arrays.asList("sy", "sp", "tech"), myIds());
        assertTrue(events.contains("added:tech"));
        assertTrue(events.contains("out:ent"));
    }

    @Test
    public void dragStoresTheNewOrder() {
        adapter.setEditMode(true);
        // Positions 2 and 3 hold ent and sp, so moving 2 to 3 swaps them, and the new order is
        // read straight back from the manager.
        adapter.onItemMove(2, 3);
        assertEquals(java.util.Arrays.asList("sy", "sp", "ent"), myIds());
    }
}
