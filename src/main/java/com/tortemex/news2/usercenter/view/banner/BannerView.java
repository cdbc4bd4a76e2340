/*
 * Frame holding a BannerViewPager with a looping layout: pager positions 0 and pageCount+1 are
 * placeholders, and real pages sit at 1..pageCount. The auto-scroll task moves currentPosition
 * forward on a Handler and snaps without animation from the end back to position 1.
 * onPageScrollStateChanged does the same snap when the pager goes idle or starts a drag on a
 * placeholder, and toRealPosition turns pager positions into 0-based view indexes for
 * pageListener. A touch down pauses auto-scroll and release resumes it. Construction reads styled
 * attributes, inflates layoutRes and swaps the pager's internal scroller through reflection to
 * apply scrollDuration.
 */
package com.tortemex.news2.usercenter.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerScroller;
import unnamed.DensityUtil;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public Context context;
    public List<View> views;
    /**
     * A pager position, placeholders included, not a 0-based view index.
     */
    public int currentPosition;

    public String logTag = "banner";
    public BannerViewPager viewPager;
    /**
     * Number of real pages; positions run up to pageCount+1, so the pager holds pageCount+2 items.
     */
    public int pageCount = 0;

    // 指示器
    public List<ImageView> indicators;
    public int indicatorMode = 1;          // 为 1 时切换指示器图片
    public ViewPager.OnPageChangeListener pageListener;
    // interval: 间隔时间; scrollDuration: 滚动时间; autoPlay: 是否自动滚动
    public int interval = 5000;
    public int scrollDuration = 800;
    public boolean autoPlay = true;

    // 指示器显示控制
    public int lastIndicatorPosition = 1;

    /**
     * Created without a Looper argument, so it runs tasks on the looper of the thread that builds
     * the view.
     */
    public Handler autoScrollHandler = new Handler();

    // 自动滚动任务
    public final Runnable autoScrollTask = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (pageCount > 1 && autoPlay) {
                // With pageCount 3, positions go 1→2, 2→3, 3→4, and 4→4%4+1=1; position 0 also
                // gives 1.
                currentPosition = currentPosition % (pageCount + 1) + 1;
                if (currentPosition == 1) {
                    // 跳到第一页时不滚动 先跳到第一页的位置再滚动到第二页
                    viewPager.setCurrentItem(currentPosition, false); // 跳到第1页
                    // Re-posted at once instead of after interval, so the next run scrolls from 1
                    // to 2 with no extra pause.
                    autoScrollHandler.post(autoScrollTask);
                } else {
                    // 自动轮播时执行
                    viewPager.setCurrentItem(currentPosition);  // 滚动到第x页
                    autoScrollHandler.postDelayed(autoScrollTask, interval);
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    public BannerScroller scroller;
    public int selectedIndicator = R.drawable.indicator_drawable_selected;
    public int unselectedIndicator = R.drawable.indicator_drawable_unselected;


    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.views = new ArrayList<View>();
        this.indicators = new ArrayList<ImageView>();

        initViews(this.context, attrs);
    }


    /*
     * 拦截用户点击事件，为解决自动播放时与ScorllView的冲突
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing and resuming apply only when autoPlay is set; startAutoScroll restarts the full
        // interval.
        if (this.autoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoScroll();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int layoutRes = R.layout.banner;            // 页面中用于展示的Layout

    /**
     * 设置属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Without attrs, the field defaults stay in force.
        if (attrs == null) return;

        // The indexes below are positions in the BannerView styleable array, so they must match
        // its attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.BannerView);
        // 小圆点半径, 读取后未使用
        typedArray.getDimensionPixelSize(3, DensityUtil.dp2px(2.0F));
        this.selectedIndicator = typedArray.getResourceId(1, R.drawable.indicator_drawable_selected);
        this.unselectedIndicator = typedArray.getResourceId(2, R.drawable.indicator_drawable_unselected);
        this.interval = typedArray.getInt(5, 5000);
        this.scrollDuration = typedArray.getInt(7, 800);
        this.autoPlay = typedArray.getBoolean(6, true);
        // Read here because initViews calls initAttributes before it inflates layoutRes.
        this.layoutRes = typedArray.getResourceId(4, layoutRes);

        typedArray.recycle();
    }

    /**
     * 初始化界面，将BannerPager设置进View中
     */
    public final void initViews(Context context, AttributeSet attrs) {
        views.clear();

        initAttributes(context, attrs);

        View view = LayoutInflater.from(context).inflate(layoutRes, this, true);
        viewPager = (BannerViewPager) view.findViewById(R.id.bannerViewPager);

        LinearLayout circleIndicator = ((LinearLayout) view.findViewById(R.id.circleIndicator));

        replaceScroller();

    }

    /**
     * 加入scroller 控制滑动速度
     */
    public final void replaceScroller() {
        // Sets ViewPager's private field mScroller through reflection; if lookup or access fails,
        // the message is logged and the pager keeps its own scroller and speed.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new BannerScroller(viewPager.getContext());
            scroller.setDuration(scrollDuration);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Removing first keeps a single pending task; repeated starts without it would queue extra
        // tasks and speed up rotation.
        autoScrollHandler.removeCallbacks(autoScrollTask);
        autoScrollHandler.postDelayed(autoScrollTask, interval);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollTask);
    }

    /**
     * 根据viewPager position, 取得view index
     */
    public int toRealPosition(int position) {
        // Java's % keeps the dividend's sign, hence the correction. With pageCount 3: position 0
        // gives -1, plus 3 makes 2, the last view; 1 gives 0; 4 gives 0.
        int realPosition = (position - 1) % pageCount;
        if (realPosition < 0)
            realPosition += pageCount;
        return realPosition;
    }

    /* *********************************** listener ********************************************/


    /**
     * 页面滚动状态变化时调用，处于首尾占位页时跳到对应的真实页
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // When scrolling settles on a placeholder, jump without animation to the matching
                // real page: 0 goes to pageCount, and pageCount+1 goes to 1.
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(pageCount, false);
                } else if (currentPosition == pageCount + 1) { // 最后一页
                    // 由第n+1页跳到第1页
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // The same snap at the start of a drag, so the user drags from a real page.
                if (currentPosition == pageCount + 1) {
                    // 从第n+1页拖动的话先跳到第1页
                    viewPager.setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    // 从第一页从拖动的话 先跳到第n页
                    viewPager.setCurrentItem(pageCount, false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            // The outside listener always gets the 0-based real index, never a placeholder
            // position.
            pageListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }


    /**
     * 页面切换时调用，更新指示器状态
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (pageListener != null) {
            pageListener.onPageSelected(toRealPosition(position));
        }

        if (indicatorMode == 1) {
            // The indicator index is (position-1+pageCount)%pageCount; with pageCount 3, position
            // 0 maps to 2 and 4 maps to 0. indicators needs pageCount entries.
            indicators.get((lastIndicatorPosition - 1 + pageCount) % pageCount).setImageResource(unselectedIndicator);
            indicators.get((position - 1 + pageCount) % pageCount).setImageResource(selectedIndicator);
            // Stored as a pager position and converted the same way on the next call.
            lastIndicatorPosition = position;
        }

        if (position == 0) {

        }
        if (position == (pageCount + 1)) {

        }
    }
}
