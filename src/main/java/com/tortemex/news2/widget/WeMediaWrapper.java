package com.tortemex.news2.widget;

import android.content.Context;
import android.view.View;

/**
 * The load-state wrapper of the self-media and user pages. Its loading and retry views exist from
 * the start, so that the empty image and padding set before the first load apply.
 */
public class WeMediaWrapper extends LoadableViewWrapper {

    public WeMediaWrapper(Context context, View wrappedView) {
        super(context, wrappedView);
        createStateViews();
    }

    public void setupStateViews() {
        createStateViews();
    }

    public void initState() {
        createStateViews();
    }

    public void setRetryViewPadding(int left, int top, int right, int bottom) {
        if (retryView != null) {
            retryView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * The view whose tap asks for a retry, in place of the whole retry view.
     */
    public void setTargetView(View target) {
        if (retryView != null) {
            retryView.setOnClickListener(null);
        }
        if (target != null) {
            target.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry(WeMediaWrapper.this);
                }
            });
        }
    }
}
