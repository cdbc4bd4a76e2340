package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

/**
 * 频道RecyclerView
 */
public class ChannelRecyclerList extends PullRefreshRecyclerView {

    public ChannelRecyclerList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Same as ChannelList: no fading edge and 2 px less top padding, which can go negative.
     */
    public final void initView() {
        this.setVerticalFadingEdgeEnabled(false);
        this.setPadding(getPaddingLeft(), getPaddingTop() - 2, getPaddingRight(), getPaddingBottom());
    }

    public void initDisplay(Context context, DisplayMetrics metrics) {
    }

    @Deprecated
    public void addFooter(int titlebar_height) {
    }

}
