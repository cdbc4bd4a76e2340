/*
 * Adds paging to the list view: a footer whose ViewFlipper shows loading, failure or no more data,
 * and a scroll listener that asks the bound page loader for the next page when the list tail is
 * reached. The footer state lives in the int field state (0 loading, 1 failed, 2 no more, 3 idle)
 * and in the flags noMoreData and tailLoadEnabled. setState is where a state becomes footer
 * visibility and the tailLoadEnabled value. The loader reports back through the LoadStateListener
 * callbacks, which call setState, and onDataUpdated uses the page numbers and hasMore to decide
 * whether the end has been reached. initView builds the footer before it adds the scroll listener,
 * so setState can reach stateFlipper once construction is done.
 */
package com.jaltavia.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;

import unnamed.ChannelListListener;
import unnamed.EmptyUtils;
import unnamed.ViewParentChecker;

/**
 * Page recycler view. 在页面列表中推荐使用
 *
 * <ul>
 * <p>提供分页列表必须的组件：
 * <li>支持列表分页加载
 * <li>底部加载状态布局
 * <li>加载更多监听器
 * <li>添加和移除footerView的功能
 * <p/>
 * <p>注意:
 * <li>请勿在此类中添加新的Header
 * <li>此类作为PullRefreshRecyclerView的父类，可以自由封装，但不建议免封装直接使用
 *
 */
public class PageRecyclerView extends UniversalRecyclerView implements ChannelListListener.LoadStateListener {


    /**
     * Inflated footer that holds stateFlipper; initFooterViews adds it to the list and
     * disableAutoLoad removes it.
     */
    public View footerView;

    /*0 加载中, 1 加载失败, 2 没有更多, 3 空闲*/
    public int state = 3;

    /*底部加载状态view*/
    public ViewFlipper stateFlipper;
    /*加载失败view*/
    public View loadFailView;
    /*最后一页提示文字*/
    public TextView lastPageTipView;
    /*无更多数据View*/
    public View noDataView;

    /**
     * Set by onDataUpdated when the last page arrives; while it is true, updateFooterState shows
     * state 2 instead of starting a load, and resetLoadMore clears it.
     */
    public boolean noMoreData;
    /**
     * Gate for tailLoadScrollListener. setState(2) and disableAutoLoad clear it; setState(3) and
     * resetLoadMore set it.
     */
    public boolean tailLoadEnabled = true;
    /**
     * Reaching the list tail loads the next page only while tail loading is on, a loader is set
     * and its status is not STATUS_LOADING. State 2 and disableAutoLoad turn tail loading off, and only state
     * 3 turns it back on.
     */
    public AutoTailLoadScrollListener tailLoadScrollListener = new AutoTailLoadScrollListener() {
        @Override
        public void onTailReached(View view) {
            // The status check stops a second tail event from starting a request while the loader
            // still reports STATUS_LOADING.
            if (tailLoadEnabled && pageLoader != null && pageLoader.getStatus() != ChannelListListener.STATUS_LOADING) {
                // updateFooterState both shows the loading footer and asks the loader for the next
                // page.
                updateFooterState();
            }
        }
    };
    /**
     * 分页加载器
     */
    public ChannelListListener pageLoader;

    public PageRecyclerView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so the footer exists and is idle (state 3) before any
        // other method runs.
        initView(context, attrs);
    }

    public void hideStateView() {
        stateFlipper.setVisibility(GONE);
    }

    /**
     * 初始化FooterView的状态标签
     */
    public final void initFooterViews() {
        footerView = View.inflate(getContext(), R.layout.page_list_load_footer, null);
        stateFlipper = footerView.findViewById(R.id.view_flipper);
        // The three children go in at indices 0, 1 and 2 to match states 0, 1 and 2, because
        // setState passes the state number straight to setDisplayedChild; reordering these adds
        // breaks that mapping.
        View loadingView = View.inflate(getContext(), R.layout.load_item_loading, null);
        stateFlipper.addView(loadingView,0);
        loadFailView = View.inflate(getContext(), R.layout.load_item_fail,null);
        stateFlipper.addView(loadFailView,1);
        noDataView = View.inflate(getContext(), R.layout.load_item_fail_nodata, null);
        // The tip text sits inside the no-data child, so setLastPageTip only changes what state 2
        // displays.
        lastPageTipView = noDataView.findViewById(R.id.text_hint_load_more);
        stateFlipper.addView(noDataView,2);
        ViewParentChecker.setViewLogTag(footerView, "mTailLoadingStateView");
        super.addFooterView(footerView);
        // Hides the flipper and turns tail loading on until a load starts.
        setState(3);
    }


    /**
     * Picks the footer state from the current flags: if the end was reached it shows 2, with no
     * loader it goes idle, otherwise it shows loading and requests the next page. A false return
     * from loadNextPage counts as a failed request, e.g. noMoreData false, loader set and
     * loadNextPage returning false gives state 0 and then state 1.
     */
    public final void updateFooterState() {
        if (noMoreData) {
            setState(2);
        } else if (pageLoader == null) {
            setState(3);
        } else {
            // Set before the request, so any state the loader reports during loadNextPage replaces
            // it, unless the call then returns false.
            setState(0);
            if (!pageLoader.loadNextPage()) {
                setState(1);
            }
        }
    }

    /**
     * Clears the gate and takes the footer out of the list; resetLoadMore sets the gate again but
     * does not add the footer back.
     */
    public void disableAutoLoad() {
        tailLoadEnabled = false;
        removeFooterView(footerView);
    }

    /** Loads more at the tail again, after the end was reached or tail loading was off. */
    public void resetLoadMore() {
        // The footer display is left as it is; it changes only with the next setState.
        noMoreData = false;
        tailLoadEnabled = true;
    }

    /** The load-more footer's state, as setState. */
    public void setLoadMoreState(int newState) {
        setState(newState);
    }

    /**
     * setLoadState and the int overload of updateFooterState both pass the value straight to
     * setState.
     */
    public void setLoadState(int newState) {
        setState(newState);
    }

    public void updateFooterState(int newState) {
        setState(newState);
    }

    /** A load has ended: the footer goes back to idle (a page with no more keeps its tip). */
    public void finishLoading() {
        // e.g. state 2 stays 2, while state 0 or 1 becomes 3, which also turns tail loading back
        // on.
        if (state != 2) {
            setState(3);
        }
    }

    /**
     * Shows the footer for each state: 3 hides the flipper and turns tail loading on, 0 and 1 show
     * the matching flipper child, 2 shows the no-data child and turns tail loading off. A value
     * outside 0..3 is stored in state but changes nothing on screen.
     */
    public void setState(@IntRange(from = 0, to = 3) int newState) {
        state = newState;
        switch (newState) {
            case 3: // 空闲
                stateFlipper.setVisibility(View.GONE);
                tailLoadEnabled = true;
                break;
            case 0: // 加载中
            case 1: // 加载失败
                stateFlipper.setVisibility(View.VISIBLE);
                // The state number is the flipper child index set up in initFooterViews.
                stateFlipper.setDisplayedChild(state);
                break;
            case 2: // 没有更多
                tailLoadEnabled = false;
                stateFlipper.setVisibility(View.VISIBLE);
                stateFlipper.setDisplayedChild(state);
                break;
        }
    }

    /**
     * The loader callbacks below drive the footer; start and failure ignore the page numbers.
     */
    @Override
    public void onLoadFailed(int pageCurrent, int pageSize) {
        setState(1);
    }

    @Override
    public void onLoadStarted(int pageCurrent, int pageSize) {
        setState(0);
    }

    @Override
    public void onDataUpdated(int pageCurrent, int pageSum, Object data) {
        // The end counts as reached only when a loader is set, the current page is at or past the
        // page count and the loader's hasMore is false; e.g. page 5 of 5 with hasMore false sets
        // noMoreData, while page 4 of 5 keeps loading.
        if (pageLoader != null && pageCurrent >= pageSum && !pageLoader.hasMore()) {
            // 没有更多数据
            noMoreData = true;
        } else {
            noMoreData = false;
        }
        if (noMoreData) {
            setState(2);
        } else {
            // Not the end, so the footer shows loading; setState(0) leaves tailLoadEnabled as it
            // was.
            setState(0);
        }
        // Only a CommenRecyclerAdapter receives the page data; other adapters are not told.
        if (getAdapter() instanceof CommenRecyclerAdapter) {
            ((CommenRecyclerAdapter) getAdapter()).onPageLoaded(data);
        }
    }



    @Override
    public final void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Only linear, grid and staggered grid managers reach the parent; any other manager is not
        // installed.
        if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            super.setLayoutManager(layoutManager);
        }
        new RuntimeException("Unsupported LayoutManager : " + layoutManager);

    }


    /**
     * Each position helper below branches on the manager type. GridLayoutManager is a
     * LinearLayoutManager subclass, so the first branch handles it. Any other manager, or none,
     * throws IllegalStateException.
     */
    public int getFirstVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] firstVisibleItemPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
            // For a staggered grid the first span's entry stands for the first visible position.
            return firstVisibleItemPositions[0];
        } else {
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }
    }

    public View getFooter() {
        return footerView;
    }

    public int getFirstCompletelyVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] firstVisibleItemPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
            return firstVisibleItemPositions[0];
        } else {
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }
    }

    public int getLastCompletelyVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastCompletelyVisibleItemPositions(lastVisibleItemPositions);
            // For a staggered grid the last span's entry stands for the last position.
            return lastVisibleItemPositions[lastVisibleItemPositions.length - 1];
        } else {
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }
    }

    public int getLastVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
            return lastVisibleItemPositions[lastVisibleItemPositions.length - 1];
        } else {
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }
    }

    public final void setTriggerMode(int mode) {
    }

    public int getState() {
        return state;
    }

    public View getStateLoadWithoutDataView(){
        return noDataView;
    }

    public View getTailLoadingStateView() {
        return footerView;
    }

    public int getVisibleItemCount() {
        // e.g. fully visible positions 3 to 7 return 7 - 3 = 4.
        return getLastCompletelyVisiblePosition() - getFirstCompletelyVisiblePosition();
    }

    @Override
    public void release() {
        super.release();
        // Removes the tail listener added in initView, so scrolling no longer loads pages after
        // release.
        removeOnScrollListener(tailLoadScrollListener);
    }


    public void setLastPageTip(String tip){
        // Nothing happens before initFooterViews has set the tip view. An empty tip, as EmptyUtils
        // judges it, hides the view instead of showing empty text.
        if(lastPageTipView!=null){
            if(EmptyUtils.isEmpty(tip)){
                lastPageTipView.setVisibility(GONE);
            }else {
                lastPageTipView.setText(tip);
                lastPageTipView.setVisibility(VISIBLE);
            }
        }
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(LAYER_TYPE_NONE);
        setHasFixedSize(true);
        // The footer must exist before the scroll listener is added, because a tail event reaches
        // setState, which uses stateFlipper.
        initFooterViews();
        addOnScrollListener(tailLoadScrollListener);
        setItemAnimator(null);
    }

    public void bindPager(@Nullable ChannelListListener<?> pageLoader) {
        setPageLoader(pageLoader);
    }

    /**
     * 设置分页加载监听器
     *
     * @param pageLoader 页面加载器{@link ChannelListListener}
     */
    public void setPageLoader(@Nullable ChannelListListener<?> pageLoader) {
        // A non-null loader gets this view as its state listener and the fail view, and its first
        // page is requested at once. Passing null only clears the field; this method does not
        // detach the previous loader.
        this.pageLoader = pageLoader;
        if (pageLoader != null) {
            pageLoader.setLoadStateListener(this);
            this.pageLoader.setLoadFailView(loadFailView);
            this.pageLoader.loadNextPage();
        }
    }


}
