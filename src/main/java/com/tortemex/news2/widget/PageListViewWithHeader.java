package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.jaltavia.view.PageListView;
import com.tortemex.news2.R;

import unnamed.ChannelListListener;
import unnamed.DragListener;
import unnamed.FlingGestureHelper;

/**
 * A paging ListView with a refresh listener and a "loaded, nothing here" state view. Trigger mode
 * 0 loads the next page when the list is scrolled to its end; mode 1 loads it when the footer is
 * tapped.
 */
public class PageListViewWithHeader extends PageListView {

    /** Told when the user asks for a refresh. */
    public interface ListViewListener {
        void onRefresh();
    }

    public interface OnRefreshListener extends ListViewListener {
    }

    public interface RefreshListener extends ListViewListener {
    }

    public static final int TRIGGER_AUTO = 0;
    public static final int TRIGGER_CLICK = 1;

    public int triggerMode = TRIGGER_AUTO;
    public boolean pullRefreshEnable = true;
    public ListViewListener listViewListener;
    public View stateLoadWithoutDataView;
    public FlingGestureHelper flingHelper;

    public PageListViewWithHeader(Context context) {
        super(context);
    }

    public PageListViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannelListListener(ChannelListListener<?> listener) {
        setOnPageLoadListener(listener);
    }

    public void bindPager(ChannelListListener<?> pager) {
        setChannelListListener(pager);
    }

    public void setTriggerMode(int mode) {
        triggerMode = mode;
        if (mode == TRIGGER_CLICK) {
            footerView.setOnClickListener(v -> {
                if (!noMore && pageLoader != null) {
                    pageLoader.loadNextPage();
                }
            });
        } else {
            footerView.setOnClickListener(null);
            footerView.setClickable(false);
        }
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setListViewListener(ListViewListener listener) {
        listViewListener = listener;
    }

    /** Tells the listener to refresh, when pull refresh is on. */
    public void refresh() {
        if (pullRefreshEnable && listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    /** The footer view shown once loading ends with no data; it holds R.id.text_hint_load_more. */
    public View getStateLoadWithoutDataView() {
        if (stateLoadWithoutDataView == null) {
            stateLoadWithoutDataView = LayoutInflater.from(getContext()).inflate(R.layout.load_item_fail_nodata, this, false);
            stateLoadWithoutDataView.setVisibility(View.GONE);
            addFooterView(stateLoadWithoutDataView, null, false);
        }
        return stateLoadWithoutDataView;
    }

    /** Stops paging and shows the "no data" view in place of the footer. */
    public void showLoadWithoutData() {
        noMore = true;
        footerView.setVisibility(View.GONE);
        getStateLoadWithoutDataView().setVisibility(View.VISIBLE);
    }

    public void setOnFlingListener(DragListener listener) {
        flingHelper = listener == null ? null : FlingGestureHelper.create(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (flingHelper != null) {
            flingHelper.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (triggerMode == TRIGGER_AUTO) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
