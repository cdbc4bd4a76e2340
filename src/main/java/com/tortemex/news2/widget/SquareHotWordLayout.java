package com.tortemex.news2.widget;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelListUnit;

/**
 * The hot words block of the news square.
 */
public class SquareHotWordLayout extends SquareListLayout {

    public SquareHotWordLayout(Context context) {
        super(context);
    }

    public void setHotWordContent(ChannelListUnit unit) {
        showUnit(unit);
    }
}
