/*
 * Adds pull-to-refresh on top of the paged list. A HeaderView, added as a list header, grows while
 * the user drags down at the top; a release past refreshHeight puts it in the refreshing state (5)
 * and calls the OnRefreshListener. Header heights are animated by a Scroller whose current Y is
 * applied to the header in computeScroll, and animateHeaderTo, animateToToast and
 * triggerRefreshAnimation start those runs. onTouchEvent handles the drag, dispatchTouchEvent
 * resets state at each ACTION_DOWN, and the refreshing flag stops a running refresh from being
 * reset or started twice. Image loading pauses while the list settles and resumes when it is
 * dragged or idle.
 */
package com.jaltavia.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.tortemex.news2.widget.HeaderView;
import com.ifext.newvideo.R;

import unnamed.ChannelListListener;
import unnamed.DragListener;
import unnamed.FlingGestureHelper;
import unnamed.ImageLoader2;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.ToastManager;

/**
 * 下拉重新加载的容器
 *
 */
public class PullRefreshRecyclerView extends PageRecyclerView {

    /*滚动由刷新头动画驱动*/
    private static final int SCROLLING_UP = 0;

    /**
     * Raw Y of the previous touch event, or -1 when no gesture is tracked; each move delta is
     * measured from it.
     */
    public float lastTouchY = -1;

    /**
     * When set, the next move takes its baseline from the current event, so that move's delta is
     * zero; setmCoordinatorLayoutFirstMove sets it.
     */
    public boolean coordinatorFirstMove = false;

    public Scroller scroller;

    public boolean pullRefreshEnabled = true;
    /**
     * Set when a pull is released past the threshold or by triggerRefreshAnimation, cleared by
     * resetRefreshing. While it is true, ACTION_DOWN does not reset the header, moveHeader leaves
     * the header state alone and triggerRefreshAnimation does nothing.
     */
    public boolean refreshing = false;
    /**
     * Pull distance in pixels past which a release starts a refresh; it is also the divisor of the
     * pull progress.
     */
    public int refreshHeight;
    /**
     * Height the header settles at after a pull starts a refresh; 0 unless set from outside.
     */
    public int toastHeight = 0;
    /**
     * Set to SCROLLING_UP each time an animation starts; computeScroll applies the scroller to the
     * header only in that state.
     */
    public int pullScrollState;
    public HeaderView headerView;
    public View loadContentView;

    public OnRefreshListener refreshListener;//下拉刷新的回调监听器
    /**
     * While it is 0, isHeaderAtTop checks the first child on screen and moveHeader scrolls the
     * list to position 0.
     */
    public int headerOffset = 0;
    public FlingGestureHelper gestureDetector = null;//手势识别相关
    /*是否拦截消费接下来的滑动手势*/
    public boolean interceptTouch = false;
    /**
     * Copy of the RecyclerView scroll state from onScrollStateChanged; triggerRefreshAnimation
     * runs only when it is idle.
     */
    public int scrollState = 0;//列表的滑动状态
    /**
     * Raw Y of the first move in a gesture; -1 until that move.
     */
    public float downY = -1;
    /**
     * Time in ms of the last refresh canRefreshNow allowed.
     */
    public long lastRefreshTime = 0;//上一次刷新的时间


    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderView(context);

    }

    /*初始化下拉刷新头布局*/
    public final void initHeaderView(Context context) {
        resumeImageLoad();
        ScreenUtil.getScreenWidth(context);
        // A decelerating scroller whose Y values are header heights, not list offsets.
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerView = new HeaderView(context);
        loadContentView = headerView.getLoadContentView();
        headerView.setVisibleHeight(0);
        headerView.setStopRefreshListener(new HeaderView.OnStopRefreshListener() {
            @Override
            public void onStopRefresh() {
                // When the header reports that refreshing stopped, it folds back to zero height.
                animateHeaderTo(headerView.getVisiableHeight(), 0);
            }

        });
        addHeaderView(headerView);
        // Threshold in pixels, read from the dimension resources.
        refreshHeight = getResources().getDimensionPixelOffset(R.dimen.pull_load_content_height);
        getResources().getDimensionPixelOffset(R.dimen.pull_over_critical_value);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /*暂停滚动停止下载图片*/
    public final void pauseImageLoad() {
        ImageLoader2.pause(getContext());
    }

    public final void resumeImageLoad() {
        ImageLoader2.resume(getContext());
    }

    public boolean checkNetworkAvailable() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(getContext()).showNetworkErrorToast();
            return false;
        }
        return true;
    }

    /**
     * Rate limit: returns true and stores the time only if more than 1100 ms have passed since the
     * last success; e.g. last 10000 with now 11050 gives false, and now 11101 gives true.
     */
    public boolean canRefreshNow() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > 1100) {
            lastRefreshTime = now;
            return true;
        }
        return false;
    }

    public boolean isHeaderRefreshing() {
        // 5: 刷新中
        return headerView != null && headerView.getState() == 5;
    }

    /**
     * 判断滑动的view是不是头部
     */
    public final boolean isHeaderAtTop() {
        // The header counts as at the top when headerOffset is positive, or when the first visible
        // and first fully visible positions match and the first child on screen is the header. The
        // position helpers throw if no supported layout manager is set.
        if (headerOffset > 0) {
            return true;
        } else {
            int firstVisibleItem = getFirstVisiblePosition();
            int firstCompletelyVisibleItem = getFirstCompletelyVisiblePosition();
            View childView = getChildAt(0);
            if (firstVisibleItem == firstCompletelyVisibleItem && childView == headerView) {
                return true;
            }
        }
        return false;
    }

    public void resetRefreshing() {
        refreshing = false;
        headerView.setState(0);
    }

    public void restoreHeader() {
        if (headerView != null && scroller != null) {
            resetRefreshing();
            animateHeaderTo(headerView.getVisiableHeight(), toastHeight);
        }
    }

    /**
     * Starts a 450 ms run from fromPos. In header state 5 it ends at the load content height
     * whatever finalPos is, otherwise at finalPos; e.g. from 300 with content height 120 in state
     * 5 the distance is -180, ending at 120, while from 300 to 0 in another state it is -300. A
     * negative fromPos starts nothing.
     */
    public void animateHeaderTo(int fromPos, int finalPos) {
        if (fromPos < 0) {
            return;
        }
        pullScrollState = SCROLLING_UP;
        int distance;
        if (headerView.getState() == 5) {
            distance = 0 - fromPos + loadContentView.getHeight();
        } else {
            distance = finalPos - fromPos;
        }
        scroller.startScroll(0, fromPos, 0, distance, 450);
        invalidate();
    }

    /**
     * 从顶部滚动展开提示区域
     *
     */
    public void animateToToast(int fromPos, int finalPos) {
        // The run goes from 0 up to finalPos whatever the header's current height is; fromPos is
        // only checked for being negative.
        if (fromPos < 0) {
            return;
        }
        pullScrollState = SCROLLING_UP;
        scroller.startScroll(0, 0, 0, finalPos, 450);
        invalidate();
    }

    /**
     * 点击按钮刷新时，直接展示刷新头的加载状态.
     *
     */
    public boolean triggerRefreshAnimation() {
        return triggerRefreshAnimation(true);
    }

    /**
     * Returns false only when the network check is asked for and fails. When a refresh is running
     * or the list is moving, it returns true without doing anything.
     */
    public boolean triggerRefreshAnimation(boolean checkNetwork) {
        if (checkNetwork && !checkNetworkAvailable()) {
            return false;
        }
        // 正在刷新 或用户正在滑动 不触发刷新的方法
        if (refreshing || scrollState != SCROLL_STATE_IDLE) {
            return true;
        }
        scrollToPosition(0);
        refreshing = true;
        headerView.setState(5);
        // The run starts at headerOffset and moves by HeaderView.refreshHeight + headerOffset, so
        // with headerOffset 0 the header grows from 0 to HeaderView.refreshHeight over 450 ms.
        scroller.startScroll(0, headerOffset, 0, HeaderView.refreshHeight + headerOffset, 450);
        invalidate();
        return true;
    }

    /**
     * 下拉刷新的数据返回处理方法
     *
     */
    public void finishRefreshing() {
        resetRefreshing();
        int finalPos = 0;
        // resetRefreshing has just asked for state 0; when the header reports 0, it settles at the
        // top divider height instead of closing to 0.
        if (headerView.getState() == 0) {
            finalPos = getResources().getDimensionPixelOffset(R.dimen.list_top_divider_height);
        }
        animateHeaderTo(headerView.getVisiableHeight(), finalPos);
    }

    //reset headview status
    /** The refresh came back: the header folds away. */
    public void onRefreshComplete() {
        finishRefreshing();
    }

    public void resetHeaderState() {
        resetRefreshing();
    }

    /**
     * 收起下拉刷新头，展示折叠后的头部
     *
     */
    public void collapseHeader() {
        // The reset comes first, so animateHeaderTo aims at 0 rather than at the state-5 content
        // height.
        resetRefreshing();
        animateHeaderTo(headerView.getVisiableHeight(), 0);
    }

    /**
     * 收起下拉刷新头，展示顶部提示
     *
     */
    public void showToastHeader() {
        resetRefreshing();
        animateToToast(headerView.getVisiableHeight(), getResources().getDimensionPixelOffset(R.dimen.list_top_toast_height));
    }

    /**
     * 通过移动dy的距离来达到动态移动头的布局
     */
    public final void moveHeader(float dy) {
        // Adds dy to the current visible height. While pulling is on and no refresh runs, the
        // header state follows the height, e.g. refreshHeight 200 and height 210 gives 4, and
        // height 190 gives 3.
        headerView.setVisibleHeight((int) dy + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) { // 并且没有设定为禁用下拉刷新时
            if (headerView.getVisiableHeight() > refreshHeight) {
                // 4: 松开刷新
                headerView.setState(4);
            } else {
                // 3: 下拉刷新
                headerView.setState(3);
            }
        }
        if (headerOffset == 0) {
            // Keeps the list pinned at its first item while the header grows.
            scrollToPosition(0);
        }

    }

    @Override
    public void computeScroll() {
        // Each frame while the scroller runs, its current Y becomes the header height and another
        // frame is requested, until the run ends.
        if (scroller.computeScrollOffset()) {
            int curY = scroller.getCurrY();
            if (pullScrollState == SCROLLING_UP) {
                headerView.setVisibleHeight(curY);
            }
            invalidate();
        }
        super.computeScroll();
    }

    /**
     * 手指触碰列表时，在这里面进行先初始化
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //初始化参数 在这个Touch事件中，downy失效，需要重置
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Every new gesture outside a running refresh resets the header state before the
            // children or onTouchEvent see it.
            if (!refreshing) {
                resetHeaderState();
            }
            // Cleared so the first move of the new gesture records its own start Y.
            downY = -1;
        }
        return super.dispatchTouchEvent(ev);
    }


    public int getHeaderState() {
        return headerView.getState();
    }

    public View getHeaderView() {
        return headerView;
    }


    @Override
    public void release() {
        if (headerView != null) {
            headerView.release();
        }
        super.release();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        scrollState = state;
        // Images load while the list is idle or dragged and pause while it settles after a fling.
        switch (state) {
            case SCROLL_STATE_IDLE:
                resumeImageLoad();
                break;
            case SCROLL_STATE_DRAGGING:
                resumeImageLoad();
                break;
            case SCROLL_STATE_SETTLING:
                pauseImageLoad();
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When a fling listener consumes an event, none of the pull handling below runs for it.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        //提早初始化移动的y坐标
        if (!interceptTouch && lastTouchY == -1) {
            // Gives the first event a baseline when no ACTION_DOWN has set one.
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                downY = -1;
                //初始化headview 状态
                if (!refreshing) {
                    resetHeaderState();
                }
                interceptTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentY = ev.getRawY();
                if (downY == -1) {
                    downY = currentY;
                }
                //下拉刷新可用时才移动刷新头
                if (pullRefreshEnabled) {
                    //第一次进入刷新头的时候 赋值
                    if (coordinatorFirstMove) {
                        lastTouchY = ev.getRawY();
                        coordinatorFirstMove = false;
                    }

                    // Delta from the previous event, not from downY.
                    float deltaY = ev.getRawY() - lastTouchY;//相对上次移动的偏移量
                    lastTouchY = ev.getRawY();

                    /*刷新头刷新出现占比，超过一定的范围切换刷新头*/
                    float proportion = (headerView.getVisiableHeight() + deltaY) / refreshHeight;
                    headerView.updatePullProgress(proportion);

                    // The header moves only at the top, and only if it is already open or the
                    // finger moves down. Dividing by 1.8 makes it trail the finger, e.g. a 90 px
                    // drag opens 50 px.
                    if (isHeaderAtTop() && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                        moveHeader(deltaY / 1.8f);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //拦截时直接消费
                if (interceptTouch) {
                    return true;
                }
                // Ends tracking, so the next gesture takes a fresh baseline.
                lastTouchY = -1;
                if (isHeaderAtTop()) {
                    int animateToPos = 0;
                    // A refresh starts only if pulling is on, the header is not already refreshing
                    // and it was pulled past refreshHeight; otherwise the header just animates
                    // back to animateToPos, which is 0.
                    if (pullRefreshEnabled && !isHeaderRefreshing() && headerView.getVisiableHeight() > refreshHeight) {
                        if (!checkNetworkAvailable()) {
                            //重置状态 ，防止动画滚动到刷新头
                            resetHeaderState();
                            animateHeaderTo(headerView.getVisiableHeight(), 0);
                            return false;
                        }
                        // The flag and state 5 are set before the listener runs, so a second
                        // release cannot start another refresh.
                        refreshing = true;
                        headerView.setState(5);
                        animateToPos = toastHeight;
                        // Within 1100 ms of the last refresh, or with no listener, the header is
                        // collapsed instead of calling the listener.
                        if (canRefreshNow()) {
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            } else {
                                collapseHeader();
                            }
                        } else {
                            collapseHeader();
                        }

                    }
                    // invoke reset view position animator.
                    animateHeaderTo(headerView.getVisiableHeight(), animateToPos);
                }
                //如果当前是刷新状态，直接拦截
                if (isHeaderRefreshing()) {
                    // A running refresh takes the release, which is not passed on to
                    // RecyclerView's own handling.
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setListViewListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnFlingListener(DragListener listener) {
        gestureDetector = FlingGestureHelper.create(listener);
    }

    /**
     * With pulling off, moves no longer resize the header and a release never starts a refresh.
     */
    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) {
            loadContentView.setVisibility(View.GONE);
        } else {
            loadContentView.setVisibility(View.VISIBLE);
        }
    }

    public void setmCoordinatorLayoutFirstMove(boolean coordinatorLayoutFirstMove) {
        this.coordinatorFirstMove = coordinatorLayoutFirstMove;
    }

    // The same calls under the names other pages use.

    public void stopRefresh() {
        finishRefreshing();
    }

    public boolean isRefreshing() {
        return isHeaderRefreshing();
    }

    public void startRefreshing() {
        triggerRefreshAnimation();
    }

    public void setFooterState(int state) {
        setState(state);
    }

    public void destroy() {
        release();
    }

    public void addDecoration(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public void addListListener(ChannelListListener<?> listener) {
        setPageLoader(listener);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
