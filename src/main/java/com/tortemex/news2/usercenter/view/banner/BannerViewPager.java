/*
 * ViewPager whose swiping can be turned off with setScrollable. When it is off, or the pager has
 * no children while at item 0, interception and touch handling both return false and the pager
 * does not take the events.
 */
package com.tortemex.news2.usercenter.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    /**
     * Gates touch handling only; setCurrentItem calls still change pages.
     */
    public boolean scrollable = true;


    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }
        // At item 0 with no child views, the pager declines the gesture instead of passing it to
        // ViewPager.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;

    }


}
