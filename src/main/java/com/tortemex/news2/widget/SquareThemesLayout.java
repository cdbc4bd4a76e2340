package com.tortemex.news2.widget;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelListUnit;

/**
 * The themes block of a square detail page.
 */
public class SquareThemesLayout extends SquareListLayout {

    public SquareThemesLayout(Context context) {
        super(context);
    }

    public void setThemesContent(ChannelListUnit unit) {
        showUnit(unit);
    }
}
