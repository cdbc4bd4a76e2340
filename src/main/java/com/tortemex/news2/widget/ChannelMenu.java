/*
 * Horizontal channel tab bar with a settings button and edge shadows, inflated from a layout into
 * this RelativeLayout. bindChannels and bindChannelArrayList turn Channel beans into TabItems and
 * pass them, with a ViewPager, to the tab layout. scrollToItem and setCurrentItem move the
 * selected tab after pending layout. Colours come from HeadStyleHelper, either defaults or a
 * day/night ThemeConfig. Touch interception keeps parent views from taking horizontal swipes.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeadStyleHelper;
import unnamed.TabItem;
import unnamed.ThemeConfig;
import unnamed.ThemeUtil;

/**
 * 栏目菜单
 */
public class ChannelMenu extends RelativeLayout {
    public ChannelTabLayout tabLayout;
    public ImageView leftShadow;
    public ImageView rightShadow;
    public ImageView settingsButton;

    public ChannelMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * An empty list returns early and leaves the previous tabs in place. Null entries are skipped,
     * so the tab count can be lower than the list size.
     */
    public void bindChannels(ViewPager viewPager, List<Channel> list) {
        if (list.isEmpty()) {
            return;
        }

        List<TabItem> tabList = new ArrayList<TabItem>();
        for (Channel channel : list) {
            if (channel != null) {
                tabList.add(buildTabItem(channel));
            }
        }
        tabLayout.setViewPagerAndTabs(viewPager, tabList);
    }

    /**
     * Copies the channel's name, image, id and new badge into a TabItem.
     */
    public final TabItem buildTabItem(Channel channel) {
        TabItem.TabItemBuilder builder = TabItem.builder();
        builder.setName(channel.getName());
        builder.setImage(channel.getChImg());
        builder.setBadgeRes(getNewBadgeRes(channel));
        builder.setId(channel.getId());
        return builder.build();
    }

    /**
     * Only an isNew value of exactly 1 gets the badge; any other value yields -1, meaning no badge
     * resource.
     */
    public final int getNewBadgeRes(Channel channel) {
        if (channel.getIsNew() == 1) {
            return R.drawable.menu_new;
        }
        return -1;
    }

    /**
     * Runs from the constructor, so all four view fields are set before any other method is
     * called.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.widget_channel_menu, this);
        tabLayout = (ChannelTabLayout) findViewById(R.id.channel_tab_menu);
        rightShadow = (ImageView) findViewById(R.id.img_right_shadow);
        leftShadow = (ImageView) findViewById(R.id.img_left_shadow);
        settingsButton = (ImageView) findViewById(R.id.nav_settings_bt);
    }

    /**
     * Same conversion as bindChannels for an ArrayList argument, with the same empty-list and
     * null-entry handling.
     */
    public void bindChannelArrayList(ViewPager viewPager, ArrayList<Channel> arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }

        List<TabItem> list = new ArrayList<TabItem>();
        for (Channel channel : arrayList) {
            if (channel != null) {
                list.add(buildTabItem(channel));
            }
        }

        tabLayout.setViewPagerAndTabs(viewPager, list);
    }

    /**
     * Posted to the message queue so the tab change runs after pending layout, for example right
     * after binding; the null check guards against a missing tab layout.
     */
    public void scrollToItem(final int position, final boolean smoothScroll) {
        post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (tabLayout != null) {
                    tabLayout.setCurrentTab(position, smoothScroll);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Passes empty colours and a null icon; what counts as the default is left to the styler.
     */
    public void applyDefaultTheme() {
        // 切换默认主题
        HeadStyleHelper.styler.setChannelTabColors("", "", "", tabLayout);
        HeadStyleHelper.styler.setChannelStar(null, settingsButton);
        HeadStyleHelper.styler.setChannelShadowColor("", leftShadow, rightShadow);
    }

    /**
     * 解决横滑冲突，不让父控件抢占滑动事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Runs on each intercept pass, starting with the down event, so the parent stays out of
        // the whole gesture; RelativeLayout's own interception still applies.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * A null config changes nothing. Night or day values are chosen by the mode at call time, so
     * this must be called again after the mode changes.
     */
    public void setChangeColor(ThemeConfig config) {
        if (config == null) {
            return;
        }

        if (ThemeUtil.isNightMode()) {
            // 切换成夜间模式
            HeadStyleHelper.styler.setChannelTabColors(config.getNightSelectedColor(), config.getNightUnselectedColor(), config.getNightLineColor(), tabLayout);
            HeadStyleHelper.styler.setChannelStar(config.getNightStarIcon(), settingsButton);
            HeadStyleHelper.styler.setChannelShadowColor(config.getNightShadowColor(), leftShadow, rightShadow);
        } else {
            // 切换成日间模式
            HeadStyleHelper.styler.setChannelTabColors(config.getDaySelectedColor(),
                    config.getDayUnselectedColor(), config.getDayLineColor(), tabLayout);
            HeadStyleHelper.styler.setChannelStar(config.getDayStarIcon(), settingsButton);
            HeadStyleHelper.styler.setChannelShadowColor(config.getDayShadowColor(),
                    leftShadow, rightShadow);
        }
    }

    /**
     * 设置当前项
     */
    public void setCurrentItem(int item) {
        // Jumps without animation and, like scrollToItem, takes effect on a later frame.
        scrollToItem(item, false);
    }

    /**
     * tabLayout item click
     */
    public void setOnItemSelectedListener(ChannelTabLayout.OnItemSelectedListener listener) {
        // Relies on tabLayout, which the constructor has already inflated.
        tabLayout.setOnItemSelectedListener(listener);
    }

}
