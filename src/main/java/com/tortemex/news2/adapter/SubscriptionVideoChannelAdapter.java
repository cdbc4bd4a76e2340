/*
 * Fills the channel editor of SubscriptionChannelAdapter with ChannelManager's video channels. It
 * offers no extra channels and refuses removal, so only the order of the list can change.
 * saveMyChannels writes each channel's list index back as its channel_order. release empties the
 * list and drops the listener set through setChannelListener.
 */
package com.tortemex.news2.adapter;

import android.content.ContentValues;
import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.tortemex.news2.bean.Channel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelActionListener;
import unnamed.ChannelManager;

/**
 * The channel editor of the video tab: the video channels, which the user may reorder.
 */
public class SubscriptionVideoChannelAdapter extends SubscriptionChannelAdapter {

    public SubscriptionVideoChannelAdapter(Context context, ItemTouchHelper touchHelper, ChannelManager channelManager) {
        super(context, touchHelper, channelManager);
    }

    public void setChannelListener(ChannelActionListener listener) {
        setOnChannelListener(listener);
    }

    @Override
    protected List<Channel> loadMyChannels() {
        return channelManager.getVideoChannels();
    }

    @Override
    protected List<Channel> loadMoreChannels() {
        // Empty: this editor has no second list of channels to add from.
        return new ArrayList<>();
    }

    @Override
    protected boolean canRemove() {
        return false;
    }

    @Override
    protected void saveMyChannels() {
        // The index becomes the order. For channels A, B, C in that list order, A gets 0, B gets 1
        // and C gets 2, each written by its id.
        for (int i = 0; i < myChannels.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("channel_order", i);
            channelManager.updateChannel(myChannels.get(i).getId(), values);
        }
    }

    /**
     * The video channels changed elsewhere: shows them again.
     */
    public void notifyChannelsChanged() {
        refresh();
    }

    public void release() {
        // Also drops the listener given to setChannelListener.
        clear();
        setOnChannelListener(null);
    }
}
