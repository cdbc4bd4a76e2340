package com.tortemex.news2.widget;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelListUnit;

/**
 * The columns block of a square detail page.
 */
public class SquareColunmLayout extends SquareListLayout {

    public SquareColunmLayout(Context context) {
        super(context);
    }

    public void setColumContent(ChannelListUnit unit) {
        showUnit(unit);
    }
}
