package com.tortemex.news2.widget;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelListUnit;

/**
 * The new hot words block of the news square.
 */
public class SquareNewHotWordLayout extends SquareListLayout {

    public SquareNewHotWordLayout(Context context) {
        super(context);
    }

    public void setHotWordContent(ChannelListUnit unit) {
        showUnit(unit);
    }
}
