package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.List;

import unnamed.ChannelListListener;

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

    public void setDisplayMetrics(Context context, DisplayMetrics metrics) {
        initDisplay(context, metrics);
    }

    public void initScreenInfo(Context context, DisplayMetrics metrics) {
        initDisplay(context, metrics);
    }

    public void setPageListener(ChannelListListener<?> pageLoader) {
        setPageLoader(pageLoader);
    }

    public void addListListener(ChannelListListener<?> pageLoader) {
        setPageLoader(pageLoader);
    }

    /** The footer's state, as PageRecyclerView.setState (0 to 3). */
    public void setFooterState(int state) {
        setState(state);
    }

    public boolean startRefresh() {
        return triggerRefreshAnimation();
    }

    public boolean showRefreshingHeader() {
        return triggerRefreshAnimation();
    }

    /** The refresh came back: the header folds away. */
    public void stopRefresh() {
        finishRefreshing();
    }

    /** The refresh came back with a tip: the header folds to the tip's height. */
    public void stopRefreshWithTip() {
        showToastHeader();
    }

    public void showRefreshTip() {
        showToastHeader();
    }

    /** Drops a pull that may not refresh now: the header goes back without loading. */
    public void cancelRefresh() {
        finishRefreshing();
    }

    /** The list position's index among the data items, below the header views. */
    public int getDataPosition(int position) {
        return position - getHeaderViewsCount();
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    public List<View> getHeaderViews() {
        return headerViews;
    }

    /** When the list was last refreshed, in ms. */
    public long refreshTime;

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Deprecated
    public void addFooter(int titlebar_height) {
    }

}
