/*
 * Adds setters to ShortVideoDetailAdapter for the small-video feed. The click listener goes to
 * setItemClickListener, and a player callback that is also a CustomMediaPlayer.PlayerCallback
 * becomes the state-changed listener. The page-visibility listener and the aggregate config are
 * kept in public fields. bindItemView runs the parent's binding first and then, when fromBottomTab
 * is set, adjusts the bottom space of each small-video holder that has an item.
 */
package com.tortemex.news2.short_video;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder;

import java.util.List;

import unnamed.ChannelActionListener2;
import unnamed.CustomMediaPlayer;
import unnamed.PageVisibilityListener;
import unnamed.VideoPlayer;

/**
 * 沉浸式小视频流的适配器 (the small-video feed of NewSmallVideoFragment): the rows of the small
 * video player, as in ShortVideoDetailAdapter, with the feed's own listeners. A feed shown as a
 * bottom tab leaves the tab bar its room below each video.
 */
public class NewSmallVideoDetailAdapter extends ShortVideoDetailAdapter {

    /**
     * Read on every bind, so it should be set before rows are bound; the setter does not rebind
     * rows already shown.
     */
    public boolean fromBottomTab;
    public PageVisibilityListener pageVisibilityListener;
    public VideoPlayer.PlayerCallback playerCallback;
    public ChannelListUnit.AggregateConfig aggregateConfig;

    public NewSmallVideoDetailAdapter(Context context, Channel channel) {
        super(context, channel);
    }

    public void setFromBottomTab(boolean fromBottomTab) {
        this.fromBottomTab = fromBottomTab;
    }

    public void setClickListener(ChannelActionListener2 clickListener) {
        setItemClickListener(clickListener);
    }

    public void setPageVisibilityListener(PageVisibilityListener pageVisibilityListener) {
        this.pageVisibilityListener = pageVisibilityListener;
    }

    public void setPlayerCallback(VideoPlayer.PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
        // Only a CustomMediaPlayer.PlayerCallback reaches setStateChangedListener; any other
        // VideoPlayer.PlayerCallback is only kept in playerCallback.
        if (playerCallback instanceof CustomMediaPlayer.PlayerCallback) {
            setStateChangedListener((CustomMediaPlayer.PlayerCallback) playerCallback);
        }
    }

    public void setAggregateConfig(ChannelListUnit.AggregateConfig aggregateConfig) {
        this.aggregateConfig = aggregateConfig;
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        // The parent binds the row first, and the bottom space is set after it.
        super.bindItemView(itemView, holder, position, payloads);
        // Holders of other types and positions with a null item are skipped, and with
        // fromBottomTab false nothing more happens after the parent's binding.
        if (fromBottomTab && holder instanceof SmallVideoDetailViewHolder && getItem(position) != null) {
            updateBottomSpace((SmallVideoDetailViewHolder) holder, true);
        }
    }
}
