package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.LoadableView;
import unnamed.RetryListener;

/**
 * Wraps one content view and switches between three states: loading, retry (a failed or empty
 * load) and content. The loading and retry views are made with the switcher (once its content is
 * there) by createLoadingView and createRetryView, which subclasses override, and lie over the
 * content. A tap on the retry view goes to the retry listener.
 */
public class StateSwitcher extends FrameLayout implements LoadableView {
    public static final int STATE_LOADING = 0;
    public static final int STATE_RETRY = 1;
    public static final int STATE_CONTENT = 2;

    public Context context;
    public View wrappedView;
    public View loadingView;
    public View retryView;
    public boolean nightTheme;
    public boolean whiteTheme;
    public RetryListener retryListener;
    public int currentState = STATE_CONTENT;

    /**
     * From a layout: the child given in XML is the content. The StateSwitcher attributes 4 and 5
     * are whiteTheme and nightTheme.
     */
    public StateSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.StateSwitcher);
        whiteTheme = typedArray.getBoolean(4, false);
        nightTheme = typedArray.getBoolean(5, false);
        typedArray.recycle();
    }

    /**
     * From code: wraps wrappedView. A loading or retry view given here is used instead of the
     * created one.
     */
    public StateSwitcher(Context context, View wrappedView, View loadingView, View retryView) {
        super(context);
        this.context = context;
        this.wrappedView = wrappedView;
        this.loadingView = loadingView;
        this.retryView = retryView;
        if (wrappedView != null) {
            addView(wrappedView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        attachStateView(loadingView);
        attachStateView(retryView);
        createStateViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (wrappedView == null && getChildCount() > 0) {
            wrappedView = getChildAt(0);
        }
        createStateViews();
    }

    public View createLoadingView() {
        return new ProgressBar(getContext());
    }

    public View createRetryView() {
        return new View(getContext());
    }

    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void showLoading() {
        createStateViews();
        switchTo(STATE_LOADING);
    }

    /**
     * Shows the retry state.
     */
    public void resetView() {
        createStateViews();
        switchTo(STATE_RETRY);
    }

    /**
     * Makes the loading and retry views if they are not there yet, both hidden.
     */
    public final void createStateViews() {
        if (loadingView == null) {
            loadingView = createLoadingView();
            attachStateView(loadingView);
        }
        if (retryView == null) {
            retryView = createRetryView();
            attachStateView(retryView);
        }
    }

    /**
     * Hides loading and retry, so that the content shows.
     */
    public void hideAll() {
        switchTo(STATE_CONTENT);
    }

    @Override
    public void showLoadingState() {
        showLoading();
    }

    @Override
    public void refreshView() {
        resetView();
    }

    @Override
    public void hideAllStates() {
        hideAll();
    }

    public final void attachStateView(View view) {
        if (view == null || view.getParent() == this) {
            return;
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (view == retryView) {
            view.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry(StateSwitcher.this);
                }
            });
        }
    }

    public final void switchTo(int state) {
        currentState = state;
        if (loadingView != null) {
            loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(state == STATE_RETRY ? VISIBLE : GONE);
        }
        if (wrappedView != null) {
            wrappedView.setVisibility(state == STATE_CONTENT ? VISIBLE : INVISIBLE);
        }
    }
}
