/*
 * Channel block of the news square: setChannelContent hands the channel items straight to the
 * shared row rendering and sets no title.
 */
package com.tortemex.news2.widget;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

/**
 * The channels block of the news square.
 */
public class SquareChannelLayout extends SquareListLayout {

    public SquareChannelLayout(Context context) {
        super(context);
    }

    public void setChannelContent(List<ChannelItemBean> items) {
        showItems(items);
    }
}
