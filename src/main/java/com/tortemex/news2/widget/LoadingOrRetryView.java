/*
 * A FrameLayout StateView that adds a loading view and a retry view after its XML children, so
 * they draw on top, and switches between them. The loading view is inflated once in
 * onFinishInflate, while the retry view is inflated the first time refreshView runs. Each view
 * gets full-size layout params, an optional rounded background and corner margins before being
 * added. showStatus maps 0, 1 and other codes onto hideAllStates, showLoadingState and
 * refreshView. Theme flags, the background color and the back-button option come from
 * StateSwitcher styled attributes read in the constructor, and back clicks fall back to
 * Activity.onBackPressed when no listener is set.
 */
package com.tortemex.news2.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ImageLoader2;
import unnamed.ImageRequest2;
import unnamed.ImageRequestBuilder;
import unnamed.LoadableView;
import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import unnamed.ResourceUtil;
import unnamed.RetryListener;
import unnamed.ScreenUtil;
import unnamed.StateView;
import unnamed.ThemeUtil;

/**
 * NBSActionInstrumentation enter and exit calls wrap each click handler in this class.
 */
@NBSInstrumented
public class LoadingOrRetryView extends FrameLayout implements StateView {

    public View loadingView;

    public View loadingWrapper;
    public LottieAnimationView loadingAnimation;
    /**
     * -1 means no custom color, so updateLoadingBackground falls through to the rounded or default
     * background.
     */
    public int loadingBackgroundColor;

    /**
     * Null until refreshView first calls createRetryView.
     */
    public View retryView;
    public ImageView eyeImage;


    public View loadingBackButton;

    // 页面返回按钮是否可见
    public boolean backButtonVisible;
    // 页面返回按钮是否可见（XML属性）
    public boolean showBackButtonAttr;
    // 白昼、黑夜模式
    public boolean nightTheme;
    public boolean whiteTheme;

    // 屏幕宽度
    public int screenWidth;
    // 是否有圆角背景
    public boolean roundedBackground;
    // 已空文字增加高度
    public TextView spaceTextView;
    //空白页背景图片
    public Drawable emptyDrawable = null;

    /**
     * Set by setBackButton or setBackClickListener; when null, onBackClicked falls back to the
     * Activity's back press.
     */
    public OnClickListener backClickListener;
    /**
     * Attached to retryView each time refreshView runs, as long as it is not null.
     */
    public RetryListener retryListener;

    //返回按钮
    public ImageView retryBackButton;

    public LoadingOrRetryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public LoadingOrRetryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载失败和加载中一体的xml
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.StateSwitcher);
        // Attributes are read by index from the StateSwitcher styleable; a missing color yields
        // -1, missing booleans yield false and the missing float yields 0.
        loadingBackgroundColor = typedArray.getColor(0, -1);
        nightTheme = typedArray.getBoolean(5, false);
        whiteTheme = typedArray.getBoolean(4, false);
        roundedBackground = typedArray.getBoolean(7, false);
        showBackButtonAttr = typedArray.getBoolean(8, false);
        mCornerMarginSize = typedArray.getFloat(3, 0.0f);
        // recycle() must come after the last read; the array cannot be used afterwards.
        typedArray.recycle();
    }

    public void setTargetView(View view) {

    }


    @Override
    public void refreshView() {
        // Inflates and adds the retry view only on the first call; later calls reuse it.
        createRetryView();
        setLoadingVisible(false);
        setRetryVisible(true);
        // Recomputes the icon on every call, so a network change between failures shows up.
        updateErrorImage();
        // A null listener leaves any click listener set by an earlier call in place.
        if (retryListener != null) {
            retryView.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                retryListener.onRetry(v);
                NBSActionInstrumentation.onClickEventExit();
            });
        }

        //返回按钮
        if (null != retryBackButton) {
            // Either the runtime flag from setBackButton or the XML attribute is enough to show
            // the button.
            if (backButtonVisible || showBackButtonAttr) {
                retryBackButton.setVisibility(VISIBLE);
                retryBackButton.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    onBackClicked(retryBackButton);
                    NBSActionInstrumentation.onClickEventExit();
                });
            } else {
                retryBackButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showLoadingState() {
        // Returning early avoids rerunning updateLoadingBackground, which starts a new image load,
        // while loading is already shown.
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            return;
        }
        setLoadingVisible(true);
        setRetryVisible(false);
        updateLoadingBackground();
    }

    /**
     * 0 hides both states, 1 shows loading; any other status (a page's error code, such as 10 for
     * "nothing to show") shows retry.
     */
    public void showStatus(int status) {
        if (status == 0) {
            hideAllStates();
        } else if (status == 1) {
            showLoadingState();
        } else {
            refreshView();
        }
    }

    /**
     * Always reports -1; this class keeps no state number.
     */
    public int getCurrentState() {
        return -1;
    }

    @Override
    public void hideAllStates() {
        setLoadingVisible(false);
        setRetryVisible(false);
    }

    /**
     * Runs from onFinishInflate, after the XML children exist, so the view added here comes after
     * them in child order and draws above them.
     */
    public final void createLoadingView() {
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this, false);
        loadingWrapper = loadingView.findViewById(R.id.loading_normal_fenghuang_wrapper);
        loadingAnimation = loadingView.findViewById(R.id.loading_normal);
        // Only the XML attribute controls this button; setBackButton affects the retry view's
        // button, not this one.
        loadingBackButton = loadingView.findViewById(R.id.image_back);
        if (showBackButtonAttr) {
            RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams) loadingBackButton.getLayoutParams();
            if (getContext() instanceof Activity) {
                paramsBack.topMargin = ScreenUtil.getStatusBarHeight((Activity) getContext());
            }
            loadingBackButton.setVisibility(View.VISIBLE);
            loadingBackButton.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                onBackClicked(loadingBackButton);
                NBSActionInstrumentation.onClickEventExit();
            });
        } else {
            loadingBackButton.setVisibility(View.GONE);
        }
        // These params must be set before applyMargins, which casts the view's params to
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(layoutParams);
        applyRoundedLoadingBackground();
        applyMargins();
        addView(loadingView);
        // Applies the theme background and starts the placeholder image load straight away.
        updateLoadingBackground();
    }

    public final void createRetryView() {
        if (retryView == null) {
            // Inflating with this view as parent but without attaching gives retryView FrameLayout
            // params, which the width code and applyMargins rely on.
            retryView = LayoutInflater.from(getContext()).inflate(R.layout.load_fail_detail, this, false);
            RelativeLayout retryWrapper = retryView.findViewById(R.id.rl_retry_wrapper);
            RelativeLayout retryButton = retryView.findViewById(R.id.retry);
            eyeImage = retryView.findViewById(R.id.eye);
            TextView retryLabel = retryView.findViewById(R.id.label_fail);
            spaceTextView = retryView.findViewById(R.id.space_item_tv_space);
            RelativeLayout frlImageBack = retryView.findViewById(R.id.image_back_rlv);
            RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams) frlImageBack.getLayoutParams();
            // As in createLoadingView, only an Activity context moves the back button below the
            // status bar.
            if (getContext() instanceof Activity) {
                paramsBack.topMargin = ScreenUtil.getStatusBarHeight((Activity) getContext());
            }
            retryBackButton = retryView.findViewById(R.id.image_back);

            ViewGroup.LayoutParams layoutParams = retryView.getLayoutParams();
            // A positive screenWidth from an earlier setScreenWidth fixes the width; e.g. 720
            // gives a retry view 720 px wide and full height, while 0 leaves it MATCH_PARENT.
            if (screenWidth > 0 && retryView != null) {
                layoutParams.width = screenWidth;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            retryView.setLayoutParams(layoutParams);
            applyRoundedRetryBackground();
            applyMargins();
            addView(retryView);
        }

    }

    /**
     * A set listener replaces the default; with no listener and no Activity context, the click
     * does nothing.
     */
    public final void onBackClicked(View v) {
        if (backClickListener != null) {
            backClickListener.onClick(v);
        } else {
            Context ctx = getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                activity.onBackPressed();
            }
        }
    }

    public final void updateLoadingBackground() {
        // nightTheme and whiteTheme fix the placeholder image; otherwise it follows the system
        // night mode at call time.
        int placeHolderId;
        // 优先级：黑暗模式->白昼模式->自定义设置背景色->默认背景色
        if (nightTheme) {
            loadingWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_242424));
            placeHolderId = R.drawable.loading_attention_night;
        } else if (whiteTheme) {
            loadingWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            placeHolderId = R.drawable.loading_attention_day;
        } else {
            if (loadingBackgroundColor != -1) {
                loadingWrapper.setBackgroundColor(loadingBackgroundColor);
            } else if (roundedBackground) {
                loadingWrapper.setBackgroundResource(R.drawable.common_loading_rounder_bg);
            } else {
                loadingWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_FFFFFF_night_222226));
            }
            //判断是否night模式
            if (ThemeUtil.isNightMode()) {
                //设置night模式图片
                placeHolderId = R.drawable.loading_attention_night;
            } else {
                placeHolderId = R.drawable.loading_attention_day;
            }
        }

        // The placeholder is loaded into loadingAnimation through ImageLoader2 with corner radius
        // 50; the cast below holds because the builder was created as ImageRequestBuilder.Builder.
        ImageRequest2.Builder<ImageRequestBuilder.Builder> builder = new ImageRequestBuilder.Builder(getContext(), ResourceUtil.getDrawable(placeHolderId));
        builder.setImageView(loadingAnimation);
        ImageRequestBuilder.Builder lottieBuilder = (ImageRequestBuilder.Builder) builder;
        lottieBuilder.setCornerRadius(50);
        ImageLoader2.load(lottieBuilder.build());
    }

    /**
     * Does nothing before the retry view exists; a non-null emptyDrawable always wins over the
     * network-based icons.
     */
    public final void updateErrorImage() {
        if (eyeImage == null) {
            return;
        }
        if (emptyDrawable != null) {
            eyeImage.setImageDrawable(emptyDrawable);
        } else if (NetworkUtil.isNetworkAvailable()) {
            eyeImage.setImageResource(R.drawable.loading_failure_err);
        } else {
            eyeImage.setImageResource(R.drawable.loading_failure_nonet);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyRoundedLoadingBackground() {
        if (roundedBackground) {
            if (loadingWrapper != null) {
                loadingWrapper.setBackground(getContext().getResources().getDrawable(R.drawable.common_loading_rounder_bg));
            }
            if (loadingView != null) {
                loadingView.setBackground(getContext().getResources().getDrawable(R.drawable.common_loading_rounder_bg));
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyRoundedRetryBackground() {
        if (roundedBackground) {
            if (retryView != null) {
                retryView.setBackground(getContext().getResources().getDrawable(R.drawable.common_loading_rounder_bg));
            }
        }
    }

    /**
     * 设置按钮事件
     *
     * @param show
     * @param onClickListener
     */
    public void setBackButton(boolean show, OnClickListener onClickListener) {
        // Takes effect at the next refreshView; a null listener keeps the old one.
        backButtonVisible = show;
        setBackClickListener(onClickListener);
    }

    /**
     * 设置CORNER外边距
     */
    public float mCornerMarginSize;

    public void applyMargins() {
        // Zero or negative leaves margins unchanged. The value is in dp: e.g. 8 sets top and
        // bottom margins to ScreenUtil.dp2px(context, 8) pixels. A view that is still null is
        // skipped, so createRetryView calls this again once the retry view exists.
        if (mCornerMarginSize > 0) {
            if (loadingView != null) {
                FrameLayout.LayoutParams params = (LayoutParams) loadingView.getLayoutParams();
                params.topMargin = ScreenUtil.dp2px(getContext(), mCornerMarginSize);
                params.bottomMargin = ScreenUtil.dp2px(getContext(), mCornerMarginSize);
                loadingView.setLayoutParams(params);
            }
            if (retryView != null) {
                FrameLayout.LayoutParams params = (LayoutParams) retryView.getLayoutParams();
                params.topMargin = ScreenUtil.dp2px(getContext(), mCornerMarginSize);
                params.bottomMargin = ScreenUtil.dp2px(getContext(), mCornerMarginSize);
                retryView.setLayoutParams(params);
            }
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The retry view is not created here, only on the first refreshView.
        createLoadingView();
    }

    public final void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(VISIBLE);
            } else {
                // Clearing the drawable drops the placeholder; showLoadingState reloads it through
                // updateLoadingBackground whenever loading is shown again.
                loadingAnimation.setImageDrawable(null);
                loadingView.setVisibility(GONE);
            }
        }
    }

    public final void setRetryVisible(boolean visible) {
        if (retryView != null) {
            if (visible) {
                retryView.setVisibility(VISIBLE);
            } else {
                retryView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置重试按钮距离顶部的高度
     *
     * @param height 高度
     */
    public void setSpaceHeight(int height) {
        // refreshView runs first so that createRetryView has set spaceTextView; it also switches
        // the view to the retry state.
        refreshView();
        if (spaceTextView != null) {
            ViewGroup.LayoutParams heightParams = spaceTextView.getLayoutParams();
            heightParams.height = DensityUtil.dpToPx(height);
            spaceTextView.setLayoutParams(heightParams);
        }
    }


    public void setBackClickListener(OnClickListener listener) {
        // Null is ignored, so a listener cannot be cleared through this method.
        if (listener != null) {
            this.backClickListener = listener;
        }
    }

    public void setOnRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Resizes the loading view immediately; the retry view only reads screenWidth when
     * createRetryView first inflates it.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        if (this.screenWidth > 0 && this.loadingView != null) {
            ViewGroup.LayoutParams loadLayoutParams = this.loadingView.getLayoutParams();
            loadLayoutParams.width = this.screenWidth;
            this.loadingView.setLayoutParams(loadLayoutParams);
        }
    }
}
