/*
 * Loading-state wrapper for a subscription list page that shows either an empty state or a load
 * failure inside one inflated layout. createRetryView inflates that layout and caches its child
 * views in fields. The setters and show methods then change those views, and each guards against a
 * null view except setOnRetryListener. The visibility of labelView also acts as the mode flag.
 * showLoadFailure hides it, showEmptyState shows it, and the retry click only acts while it is
 * hidden.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.RetryListener;

/**
 * 利用 LoadableViewWrapper 实现我关注页面，空态、无网络、无定制
 */

@NBSInstrumented
public class MySubscripWrapper extends LoadableViewWrapper {
    public MySubscripWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySubscripWrapper(Context context, View retryView) {
        super(context, retryView);
    }

    public View addSubscriptionView;
    public TextView labelView;
    public View retryView;
    public TextView titleView;

    /**
     * Sets retryWrapper, retryView, labelView, addSubscriptionView and titleView from this layout.
     * setOnRetryListener uses retryView without a null check, and the show methods toggle labelView.
     */
    @Override
    public View createRetryView() {
        View retryView = LayoutInflater.from(getContext()).inflate(R.layout.mysubscription_load_fail_detail, null);
        retryWrapper = (RelativeLayout) retryView.findViewById(R.id.rl_retry_wrapper);
        // The field takes the inner space_item child, not the inflated root returned below, so
        // retry clicks are received only on that child.
        this.retryView  = retryView.findViewById(R.id.space_item);
        labelView = (TextView)retryView.findViewById(R.id.label_tv);
        addSubscriptionView = retryView.findViewById(R.id.add_subscription_wrapper);
        titleView = (TextView)retryView.findViewById(R.id.add_subscription_title);
        return retryView;
    }

    /**
     * 设置添加关注点击事件
     *
     * @param listener
     */
    public void setAddSubscriptionListener(OnClickListener listener) {
        if (listener != null && null != addSubscriptionView) {
            addSubscriptionView.setOnClickListener(listener);
        }
    }

    /**
     * 设置retry与点击事件
     *
     * @param listener
     */
    @Override
    public void setOnRetryListener(final RetryListener listener) {
        if (listener != null) {
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Retry is ignored in the empty state, where showEmptyState has made the label
                    // visible. It runs only after showLoadFailure has hidden the label.
                    if (labelView != null && labelView.getVisibility() == GONE) {
                        listener.onRetry(retryView);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 设置文案
     * @param mSubscriptionTitle
     */
    public void setmSubscriptionTitle(String mSubscriptionTitle) {
        if (titleView == null) return;
        // A null or empty title falls back to the click_to_subscription string.
        if (!TextUtils.isEmpty(mSubscriptionTitle)) {
            titleView.setText(mSubscriptionTitle);
        } else {
            titleView.setText(getContext().getResources().getString(R.string.click_to_subscription));
        }
    }

    /**
     * 人，热点，栏目
     */
    public void setmTable(String mTable) {
        if (!TextUtils.isEmpty(mTable) && labelView != null) {
            // Any key other than these four leaves mTable unchanged, so the raw value goes into
            // the message. A null or empty value, or a missing labelView, leaves the label text as
            // it was.
            switch (mTable) {
                case "column":
                    mTable = "栏目";
                    break;
                case "hotspot":
                    mTable = "热点";
                    break;
                case "topic":
                    mTable = "专题";
                    break;
                case "author":
                    mTable = "人";
                    break;
            }
            // The resource string is used as a format pattern, and the mapped label is its only
            // argument.
            labelView.setText(String.format(getResources().getString(R.string.you_has_not_subscription), mTable));
        }

    }

    /**
     * 设置加载失败页面
     */
    public void showLoadFailure() {
        if(null != labelView) {
            labelView.setVisibility(View.GONE);
        }
        // The add button is hidden in the failure view whatever an earlier empty state set.
        setAddSubscriptionVisible(false);
        setEmptyImg(getContext().getResources().getDrawable(R.drawable.loading_failure_err));
        resetView();
    }

    /**
     * 设置空态页面，有更多配置，则显示添加定制按钮，否则不显示
     */
    public void showEmptyState(MyHomePageSubscriptionBean.ListBean.MoreBean more) {
        setEmptyImg(getContext().getResources().getDrawable(R.drawable.unsubscription));
        // The add button appears only when a more entry exists and its linkIsNotNull returns true.
        // A null more hides it.
        if (more != null && more.linkIsNotNull()) {
            setAddSubscriptionVisible(true);
        } else {
            setAddSubscriptionVisible(false);
        }
        if(null != labelView) {
            labelView.setVisibility(View.VISIBLE);
        }
        resetView();
    }

    public void setAddSubscriptionVisible(boolean shouldVisible) {
        if(null != addSubscriptionView) {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            addSubscriptionView.setVisibility(shouldVisible ? VISIBLE : GONE);
        }
    }
}
