/*
 * List view for a channel page built on PageListViewWithHeader; at construction it turns off the
 * vertical fading edge and trims its top padding.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import unnamed.ChannelListListener;
import unnamed.ListPageAdapter;

/**
 * 频道列表
 */
public class ChannelList extends PageListViewWithHeader {

    public ChannelList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChannelList();
    }

    public ChannelList(Context context) {
        super(context);
        initChannelList();
    }

    /**
     * Both constructors call this; the top padding shrinks by 2 px from whatever the layout gave.
     */
    public final void initChannelList() {
        this.setVerticalFadingEdgeEnabled(false);
        this.setPadding(getPaddingLeft(), getPaddingTop() - 2, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Exposes the inherited footer view.
     */
    public View getFooter() {
        return footerView;
    }

    /**
     * Every new listener also resets the trigger mode to 0.
     */
    @Override
    public void setChannelListListener(ChannelListListener listener) {
        super.setChannelListListener(listener);
        setTriggerMode(0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof ListPageAdapter) {
            ListPageAdapter pageAdapter = (ListPageAdapter) adapter;
        }
        super.setAdapter(adapter);
    }
}
