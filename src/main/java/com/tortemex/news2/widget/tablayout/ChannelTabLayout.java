/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. It builds one MenuItem per
 * TabItem inside a single LinearLayout, follows page scrolls to slide the indicator and keep the
 * current tab centred, and restyles the tabs when a page is selected. The tab list comes from
 * setViewPagerAndTabs or setTabs, or, when none is given, from the adapter's page titles.
 * currentTab and positionOffset are written by onPageScrolled and selectTab and read by
 * updateIndicatorRect, scrollToCurrentTab and onDraw, which paints the indicator bar along the
 * bottom edge. Tab clicks go through setCurrentTab, which moves the ViewPager when one is attached
 * and otherwise restyles the tabs directly.
 */
package com.tortemex.news2.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.TabItem;
import unnamed.ThrottledClickListener;
import unnamed.ViewUtils2;

/**
 * 频道顶部tabLayout
 */
public class ChannelTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Horizontal extent of the indicator in tabContainer coordinates, recomputed by
     * updateIndicatorRect on every draw. Only left and right are written here; onDraw supplies the
     * vertical range.
     */
    public Rect indicatorBounds = new Rect();
    /**
     * Interpolated edges of the tab under the indicator, without the wrap-text inset or the fixed
     * width. scrollToCurrentTab uses its width to centre the tab.
     */
    public Rect tabBounds = new Rect();
    public GradientDrawable indicatorDrawable = new GradientDrawable();

    public int selectedTextColor = -65536;
    public int normalTextColor = -16777216;
    /**
     * Pixel sizes handed to each MenuItem; 0 leaves the item layout's own text size in place.
     */
    public float normalTextSize;
    public float selectedTextSize;

    public float indicatorHeight;
    public float indicatorCornerRadius;
    /**
     * Fixed indicator width in px. It applies only when indicatorWrapText is false and the value
     * is not negative.
     */
    public float indicatorWidth;
    public int indicatorColor;
    /**
     * When true, the indicator spans only the title text, inset on each side by half of the tab's
     * spare width.
     */
    public boolean indicatorWrapText;
    public LinearLayout tabContainer;
    public ViewPager viewPager;
    public List<TabItem> tabs;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * tab 布局是否等宽，是否均分填充屏幕
     */
    public boolean tabsEqualWidth;
    /**
     * During a swipe, the left page of the pair reported by onPageScrolled; after selectTab, the
     * chosen tab.
     */
    public int currentTab;
    /**
     * Fraction of the way from currentTab toward the next tab, taken from onPageScrolled; 0 means
     * the indicator sits exactly on currentTab.
     */
    public float positionOffset;
    /**
     * Fixed width of each tab in px. When above 0, addTab gives it precedence over tabsEqualWidth.
     */
    public int tabWidth;
    /**
     * Wanted gap between tabs in px, which addTab turns into side padding on each tab.
     */
    public int tabBetweenMargin;
    /**
     * Last scroll position applied, so repeated scroll callbacks with the same target skip
     * scrollTo.
     */
    public int lastScrollX;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    /**
     * Click callbacks. onItemSelected fires for a tab that is not the current page;
     * onItemReselected fires when the clicked tab already is the ViewPager's current page.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);

        void onItemReselected(int position);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport lets equal-width tabs stretch across the strip. Drawing is enabled because
        // onDraw paints the indicator, and clipping is turned off so content in the padding area
        // is not cut.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        // The only child of this scroll view. Its child indexes match positions in tabs, and every
        // index lookup in this class relies on that.
        this.tabContainer = new LinearLayout(context);
        tabContainer.setPadding(0, 0, 0, 0);
        addView(tabContainer);

        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index into R.styleable.ChannelTabLayout, so each index must match
        // that attribute's position in the declared array. The dp fallbacks are converted with
        // dpToPx, which needs the context resources to be ready.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChannelTabLayout);

        tabsEqualWidth = ta.getBoolean(4, false);

        this.normalTextColor = ta.getColor(11, normalTextColor);
        this.selectedTextColor = ta.getColor(8, selectedTextColor);

        this.indicatorCornerRadius = ta.getDimension(1, dpToPx(4));
        this.indicatorWrapText = ta.getBoolean(7, false);
        this.indicatorColor = ta.getColor(0, Color.parseColor("#FFFFFF"));
        this.indicatorWidth = ta.getDimension(6, dpToPx(10));
        this.indicatorHeight = ta.getDimension(3, dpToPx(1));

        this.normalTextSize = ta.getDimensionPixelSize(2, 0);
        this.selectedTextSize = ta.getDimensionPixelSize(5, 0);

        // 这两个属性读取后未使用
        ta.getInt(9, 0);
        ta.getInt(10, 0);
        ta.recycle();
    }

    /**
     * Selects without smooth scrolling. With a ViewPager attached, the restyling arrives later
     * through onPageSelected.
     */
    public void setCurrentItem(int position) {
        setCurrentTab(position, false);
    }

    /**
     * 获取指定位置tab的标题
     *
     * @return null时，表示没有当前频道
     */
    public String getTabTitle(int currentItem) {
        // Returns null for an index past the last tab. tabs must already be set when this is
        // called.
        if (currentItem >= tabs.size()) {
            return null;
        }
        return tabs.get(currentItem).getTitle();
    }

    /**
     * 更新指示器的坐标
     */
    public final void updateIndicatorRect() {
        // The indicator is interpolated between the current tab and the next one by
        // positionOffset. Example: current tab 100..200, next tab 200..320, offset 0.5 gives left
        // 150 and right 260.
        View currentTabView = tabContainer.getChildAt(currentTab);
        if (currentTabView != null) {
            float left = currentTabView.getLeft();
            float right = currentTabView.getRight();
            float padding = 0;
            // The wrap-text inset is half of the tab's spare width: a 100 px tab with 60 px of
            // text gets 20 px on each side. Views that are not MenuItem get no inset.
            if (indicatorWrapText) {
                if (currentTabView instanceof MenuItem) {
                    padding = (right - left - ((MenuItem) currentTabView).getTextWidth()) / 2;
                }
            }

            // The last tab has no neighbour, so it keeps its own edges whatever the offset.
            if (currentTab < (tabs.size() - 1)) {
                View nextTabView = tabContainer.getChildAt(currentTab + 1);
                float nextTabLeft = nextTabView.getLeft();
                float nextTabRight = nextTabView.getRight();
                left = left + positionOffset * (nextTabLeft - left);
                right = right + positionOffset * (nextTabRight - right);
                if (indicatorWrapText) {
                    if (nextTabView instanceof MenuItem) {
                        float nextPadding =
                                (nextTabRight - nextTabLeft - ((MenuItem) nextTabView).getTextWidth()) / 2;

                        // The inset is blended the same way, so the indicator shrinks or grows
                        // smoothly between titles of different lengths.
                        padding = padding + positionOffset * (nextPadding - padding);
                    }
                }
            }

            indicatorBounds.left = (int) left;
            indicatorBounds.right = (int) right;
            if (indicatorWrapText) {
                indicatorBounds.left = (int) (left + padding - 1);
                indicatorBounds.right = (int) (right - padding - 1);
            }

            // tabBounds keeps the interpolated tab edges without the inset, so scrollToCurrentTab
            // centres the whole tab and not just its text.
            tabBounds.left = (int) left;
            tabBounds.right = (int) right;

            // Fixed-width mode centres a bar of indicatorWidth in the current tab and slides it by
            // half of each tab's width, which is the distance between the two tab centres.
            // Example: tabs 100 and 140 wide, indicator 30: delta is 35, distance is 120, and at
            // offset 0.5 the left edge sits 60 px past left+35.
            if (!indicatorWrapText && indicatorWidth >= 0) {
                float delta = (currentTabView.getWidth() - indicatorWidth) / 2;
                float indicatorLeft = currentTabView.getLeft() + delta;

                if (currentTab < (tabs.size() - 1)) {
                    View nextTabView = tabContainer.getChildAt(currentTab + 1);
                    int distance = nextTabView.getWidth() / 2 + currentTabView.getWidth() / 2;
                    indicatorLeft = indicatorLeft + positionOffset * distance;
                }
                indicatorBounds.left = (int) indicatorLeft;
                indicatorBounds.right = (int) (indicatorBounds.left + indicatorWidth);
            }
        }
    }

    /**
     * dp和px转换
     */
    public int dpToPx(float dp) {
        // Rounds to the nearest pixel. Example: 4 dp at density 2.75 is 11.0; adding 0.5 and
        // truncating gives 11.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + .5f);
    }

    /**
     * Returns -1 for an empty title or when nothing matches. If titles repeat, the first tab with
     * that title wins.
     */
    public int indexOfTab(String title) {
        if (TextUtils.isEmpty(title)) {
            return -1;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (title.equals(tabs.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor and before any tabs exist; tabs stays empty when the
        // adapter had no pages.
        if (isInEditMode() || tabs == null || tabs.isEmpty()) {
            return;
        }

        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        // update indicator bounds
        updateIndicatorRect();

        // draw indicator

        if (indicatorHeight > 0) {
            indicatorDrawable.setColor(indicatorColor);

            // The bar sits flush with the bottom edge and is indicatorHeight px tall. It is
            // shifted by the left padding because indicatorBounds is measured inside tabContainer.
            indicatorDrawable.setBounds(paddingLeft + indicatorBounds.left, height - (int) indicatorHeight,
                    paddingLeft + indicatorBounds.right, height);
            indicatorDrawable.setCornerRadius(indicatorCornerRadius);
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.debug("ChannelTabLayout", "onPageScrolled position = " + position + " ; positionOffset = " + positionOffset + "; positionOffsetPixels = " + positionOffsetPixels);
        // While dragging, ViewPager reports the left page, so currentTab follows the swipe before
        // onPageSelected fires. invalidate then redraws the indicator at the new interpolation.
        this.currentTab = position;
        this.positionOffset = positionOffset;

        scrollToCurrentTab();

        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only restyles the tabs; the scroll position and indicator are driven by onPageScrolled.
        updateTabSelection(position);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Reads back what onSaveInstanceState stored and passes the nested super state on to the
        // parent. Tab 0, or a container with no tabs yet, needs no restoring.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            if (currentTab != 0 && tabContainer.getChildCount() > 0) {
                updateTabSelection(currentTab);
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing null tabs makes initTabsFromAdapter build them from the adapter's page titles.
        setViewPagerAndTabs(viewPager, null);
    }


    public void setViewPagerAndTabs(ViewPager viewPager, List<TabItem> tabs) {
        if (viewPager == null) {
            throw new IllegalStateException("viewpager must not be null now.");
        }
        this.viewPager = viewPager;
        this.tabs = tabs;
        // Tabs must exist before rebuildTabs runs. The listener is removed before it is added so
        // calling this twice does not register this layout twice.
        initTabsFromAdapter();
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        rebuildTabs();
    }

    public boolean hasTabs() {
        return tabs != null && !tabs.isEmpty();
    }

    public final void initTabsFromAdapter() {
        // Runs only when no tabs were given. The adapter must be set, and each page title must be
        // non-null because toString is called on it.
        if (tabs == null && viewPager.getAdapter().getCount() > 0) {
            tabs = new ArrayList<>();
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                TabItem.Builder builder = TabItem.builder();
                builder.title(viewPager.getAdapter().getPageTitle(i).toString());
                tabs.add(builder.build());
            }
        }
    }

    public void setTabs(@NonNull List<TabItem> tabs) {
        this.tabs = tabs;
        rebuildTabs();
    }

    /**
     * 按照TabItem重新绘制Tab，最终生成tabLayout
     */
    public void rebuildTabs() {
        // Removes every old tab view first, so changing colours, sizes or tabs rebuilds the whole
        // strip. A null list leaves it empty.
        this.tabContainer.removeAllViews();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                addTab(tabs.get(i), i);
            }
        }
    }

    /**
     * 单个tabItem 文字消息
     *
     * @param tabItem tabItem标题数据，对应一个tab
     * @param index   标识是第几个
     */
    public final void addTab(TabItem tabItem, final int index) {
        MenuItem menuItem = new MenuItem(getContext());
        // Colours and sizes are copied into the item before binding, so bindItem and
        // setSelectedState use them; changing them later needs rebuildTabs.
        menuItem.setTextColors(normalTextColor, selectedTextColor);
        menuItem.setTextSizes(normalTextSize, selectedTextSize);

        // Half the margin goes on each side of a tab, minus 10 dp; the first tab gets it only on
        // its right. Example: an 80 px margin with 10 dp = 30 px gives 40 - 30 = 10 px of padding.
        // A margin of 60 px or less adds none.
        if (tabBetweenMargin > 0) {
            int padding10 = ScreenUtil.dip2px(IfengNewsApp.requireInstance(), 10);
            if (tabBetweenMargin / 2 > padding10) {
                int padding = tabBetweenMargin / 2 - padding10;
                if (index == 0) {
                    menuItem.setPadding(0, 0, padding, 0);
                } else {
                    menuItem.setPadding(padding, 0, padding, 0);
                }
            }
        }

        // Only an item bound to a non-null TabItem gets a selected state and click handling. Its
        // initial state follows the ViewPager's current page.
        if (menuItem.bindItem(tabItem)) {
            menuItem.setSelectedState(viewPager != null && index == viewPager.getCurrentItem(), tabItem);
            menuItem.setOnClickListener(new ThrottledClickListener(1000L) {
                @Override
                public void onSafeClick(View v) {
                    // The position is looked up at click time from the view's index in the
                    // container, not from the captured index.
                    int position = tabContainer.indexOfChild(v);
                    if (position != -1 && viewPager != null) {
                        // A click on a tab other than the current page moves the ViewPager,
                        // notifies the listener and restyles the tabs. A click on the current page
                        // only reports a reselect.
                        if (viewPager.getCurrentItem() != position) {
                            setCurrentTab(position, false);
                            if (onItemSelectedListener != null) {
                                onItemSelectedListener.onItemSelected(position);
                            }
                            updateTabSelection(position);
                        } else {
                            if (onItemSelectedListener != null) {
                                onItemSelectedListener.onItemReselected(position);
                            }
                        }
                    } else {
                        // 如果没有viewpager，主动回调
                        setCurrentTab(position, false);
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(position);
                        }
                        updateTabSelection(position);
                        // With equal sizes the restyle changes only colours and boldness, so the
                        // strip is invalidated here to redraw the indicator at the new currentTab.
                        if (normalTextSize == selectedTextSize) {
                            invalidate();
                        }
                    }
                }
            });
        }

        LinearLayout.LayoutParams layoutParams;
        // Width precedence: a fixed tabWidth first, then equal weights that split the container,
        // otherwise each tab wraps its content.
        if (tabWidth > 0) {
            layoutParams = new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (tabsEqualWidth) {
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Inserted at index so the container's order matches the order of tabs.
        tabContainer.addView(menuItem, index, layoutParams);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        rebuildTabs();
        requestLayout();
    }

    /**
     * 设置每一个tabItem的宽度，单位px
     * 这里和tabsEqualWidth有所冲突
     * tabWidth 会优先被调用
     */
    public void setTabWidthPx(int width) {
        // Read only by addTab, so existing tabs keep their width until rebuildTabs runs.
        this.tabWidth = width;
        requestLayout();
    }

    /**
     * 设置tab之间的margin，单位px
     */
    public void setTabBetweenMarginWidthPx(int margin) {
        // Also read only by addTab; existing tabs keep their padding until rebuildTabs runs.
        this.tabBetweenMargin = margin;
        requestLayout();
    }

    public final void scrollToCurrentTab() {
        if (tabs == null || tabs.isEmpty() || currentTab >= tabs.size()) {
            return;
        }
        View currentTabView = tabContainer.getChildAt(currentTab);
        if (currentTabView == null) {
            return;
        }

        // The scroll target starts at the current tab's left edge plus the swiped fraction of its
        // width.
        int offset = (int) (positionOffset * currentTabView.getWidth());
        int newScrollX = currentTabView.getLeft() + offset;
        // Except for the first tab before any swipe, the target is shifted so the tab's centre
        // lines up with the strip's centre. Example: a 1080 px strip with no padding and a tab at
        // 900 that is 120 wide gives 900 - 540 + 60 = 420. updateIndicatorRect runs first so
        // tabBounds reflects the current offset.
        if (currentTab > 0 || offset > 0) {
            // 减去屏幕一半的距离
            newScrollX -= getWidth() / 2 - getPaddingLeft();

            updateIndicatorRect();
            newScrollX += (tabBounds.right - tabBounds.left) / 2;
        }
        Logger.debug("ChannelTabLayout", "scrollToCurrentTab newScrollX = " + newScrollX + "; mLastScrollX = " + lastScrollX);
        // scrollTo is skipped when the target equals the last one applied.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        // Auto-scroll runs only when the tab already stored in currentTab is chosen again.
        // Otherwise, with a ViewPager, its scroll callbacks move the strip.
        selectTab(currentTab, smoothScroll, this.currentTab == currentTab);
    }

    /**
     * 选中tab
     */
    public void selectTab(int position, boolean smoothScroll, boolean autoScroll) {
        // Without a ViewPager the tabs are restyled at once; with one, restyling waits for
        // onPageSelected.
        currentTab = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        } else {
            updateTabSelection(position);
        }
        if (autoScroll && tabContainer.getChildAt(position) != null) {
            ViewUtils2.post(tabContainer.getChildAt(position), new Runnable() {
                @Override
                public void run() {
                    scrollToCurrentTab();
                }
            });
        }
    }

    /**
     * 对外设置tab颜色
     *
     * @param selectedTextColor 选中textview的字体颜色
     * @param normalTextColor   非选中textview的字体颜色
     * @param indicatorColor    指示器颜色
     */
    public void setTabColors(int selectedTextColor, int normalTextColor, int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.selectedTextColor = selectedTextColor;
        this.normalTextColor = normalTextColor;
        // Rebuilding is needed because text colours are copied into each MenuItem when it is
        // created.
        rebuildTabs();
        requestLayout();
    }

    public final void updateTabSelection(int position) {
        int tabCount = tabContainer.getChildCount();
        // Out-of-range positions change nothing. Otherwise exactly one MenuItem is styled as
        // selected and the rest as normal; tabs must have at least as many entries as the
        // container has children.
        if (position < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                View tabView = tabContainer.getChildAt(i);
                if (tabView instanceof MenuItem) {
                    ((MenuItem) tabView).setSelectedState(position == i, tabs.get(i));
                }
            }
        }
    }

}
