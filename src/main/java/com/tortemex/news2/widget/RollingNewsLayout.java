/*
 * A FrameLayout that shows an icon and a TextSwitcher cycling through the titles of a channel
 * item's marquee list. setNews loads the list, shows the first title and starts a loop on the
 * handler. scrollRunnable calls advance every rollInterval milliseconds and reposts itself only
 * while the list has items. The layout resource and text size come from attributes, so
 * readStyleAttributes must run before inflateViews. makeView builds each switcher child.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.R;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtil2;

public final class RollingNewsLayout extends FrameLayout implements ViewSwitcher.ViewFactory {

    /**
     * The interval is static, so changing it affects every instance. It is in milliseconds: 3000
     * is three seconds.
     */
    public static long rollInterval = 3000;
    public Handler handler;
    public List<ChannelItemBean> newsList;

    public int layoutRes;
    public int textSize;
    public int currentIndex;

    public GalleryListRecyclingImageView icon;
    public TextSwitcher textSwitcher;

    public RollingNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A Handler created with no arguments runs on the looper of the constructing thread.
        handler = new Handler();
        init(context, attrs, defStyleAttr);
    }

    public final void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        readStyleAttributes(context, attrs);
        inflateViews(context);
    }

    public Runnable scrollRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // When advance returns false because the list is null or empty, the runnable is not
            // reposted and the loop ends.
            if (advance()) {
                handler.postDelayed(scrollRunnable, rollInterval);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    public final boolean advance() {
        DeviceUtil2.checkDevice();
        if (newsList == null || newsList.isEmpty()) {
            return false;
        }
        // The index wraps with a modulo. For example, with three items, index 2 advances to 0.
        currentIndex = (currentIndex + 1) % newsList.size();
        showCurrentTitle();
        return true;
    }

    public final void inflateViews(Context context) {
        // The layout named by the attribute is inflated into this view. It must contain the icon
        // and auto_scroll_text views.
        LayoutInflater.from(context).inflate(layoutRes, this);
        icon = (GalleryListRecyclingImageView) findViewById(R.id.icon);
        textSwitcher = (TextSwitcher) findViewById(com.ifext.newvideo.R.id.auto_scroll_text);
        // The switcher calls makeView for its two child views. With the first view not animated,
        // the first title appears without a transition.
        textSwitcher.setFactory(this);
        textSwitcher.setAnimateFirstView(false);
    }

    public final boolean hasMarquee(ChannelItemBean bean) {
        return bean != null && bean.getMarqueeList() != null && !bean.getMarqueeList().isEmpty();
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        // Without attributes, layoutRes and textSize stay 0.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.FastMessageScroll);
        layoutRes = a.getResourceId(0, layoutRes);
        // The dimension is in pixels, cut to an int, and makeView applies it in pixel units.
        textSize = (int) a.getDimension(1, 0);
        a.recycle();
    }

    public void setNews(@Nullable ChannelItemBean bean) {
        if (hasMarquee(bean)) {
            ArrayList<ChannelItemBean> marqueeList = bean.getMarqueeList();
            String marqueeIcon = bean.getTitleIcon();
            newsList = marqueeList;
            currentIndex = 0;
            icon.setImageUrl(marqueeIcon);
            showCurrentTitle();
            startScrolling();
        } else {
            // An item with no marquee list only stops the loop. The old list and the shown title
            // are left in place.
            stopScrolling();
        }
    }

    public void startScrolling() {
        // Removing everything pending first means repeated setNews calls never stack several
        // runnables on the handler.
        stopScrolling();
        // A single item shows without rolling. A null or empty list still posts once, and advance
        // then ends the loop.
        if (newsList != null && !newsList.isEmpty()
                && (newsList.size() == 1)) {
            return;
        }
        handler.postDelayed(scrollRunnable, rollInterval);
    }

    public void stopScrolling() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void showCurrentTitle() {
        // The index is checked against the list size before the title is read.
        if (newsList != null && !newsList.isEmpty() && currentIndex < newsList.size()) {
            textSwitcher.setText(newsList.get(currentIndex).getTitle());
        }
    }

    /******ViewSwitcher.ViewFactory*********/
    @Override
    public View makeView() {
        View view = View.inflate(getContext(), com.ifext.newvideo.R.layout.item_rolling_news, null);
        TextView tv = (TextView) view.findViewById(com.ifext.newvideo.R.id.text_view);
        // A missing size attribute gives a text size of 0.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return view;
    }


}
