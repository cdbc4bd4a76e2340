/*
 * Extends StateSwitcher with concrete loading and retry views: createLoadingView and
 * createRetryView inflate the layouts and keep references to their parts, and the theme flags pick
 * their backgrounds and the Lottie loading animation. showLoading restarts the animation, hideAll
 * and resetView stop it, and each end of the animation replays it while the state number is 0,
 * bounded by repeatCount. resetView reapplies the custom empty image, the network-based error icon
 * and the back-button settings that setBackButton only records. The setters that change layout
 * call resetView afterwards so these settings are applied again.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import unnamed.RetryListener;
import unnamed.ScreenUtil;
import unnamed.ThemeUtil;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 可加载状态的包装类，包含加载中,超时重试,空白界面等状态.
 */
public class LoadableViewWrapper extends StateSwitcher {
    /**
     * Inflated by createLoadingView; loadingWrapper is looked up inside it.
     */
    public View loadingView;
    public RelativeLayout retryWrapper;
    /**
     * Set together with emptyImg by setEmptyImg; while true and the network is up, resetView
     * leaves the retry icon and label alone.
     */
    public boolean hasEmptyImg = false;
    public Drawable emptyImg = null;
    /**
     * 新闻客户端 加载动画 自定义
     */
    public LinearLayout loadingNormalWrapper;
    public LinearLayout loadingWrapper;
    /**
     * Assigned in bindLoadingAnimation, so it is null until the loading view has been created,
     * which is why most methods check it.
     */
    public LottieAnimationView loadingAnimation;
    public boolean showBackButton = false;
    public ImageView backImage;
    public OnClickListener backClickListener;
    /**
     * Counts automatic replays since the last showLoading, hideAll or resetView; the end listener
     * stops replaying at 10.
     */
    public int repeatCount = 0;

    public LoadableViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadableViewWrapper(Context context, View wrappedView) {
        super(context, wrappedView, null, null);
    }

    @Override
    public void resetView() {
        // Reapplies the recorded empty image first, so the network check below decides whether it
        // stays.
        if (hasEmptyImg && emptyImg != null) {
            setEmptyImg(emptyImg);
        }
        // Worked case: with an empty image set and no network the check is false, so
        // updateErrorImage replaces the empty image with the no-network icon and the label is
        // hidden; with the network up, the empty image and label stay as they are.
        if (!isNetworkErrorWithEmptyImg(context)) {
            updateErrorImage();
            final View label = getRetryView().findViewById(R.id.label_fail);
            if (label != null) {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                label.setVisibility(INVISIBLE);
            }
        }
        super.resetView();
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }
        // Resetting here gives the next loading period a fresh budget of 10 replays.
        repeatCount = 0;
        // setBackButton only stores the flag and listener; this is where they take effect. The
        // click handler reads backClickListener at click time, so a later listener change is
        // picked up without another reset.
        if (showBackButton && backImage != null) {
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NBSActionInstrumentation enter and exit calls bracket the click
                    // handling.
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (backClickListener != null) {
                        backClickListener.onClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (backImage != null) {
            backImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (loadingAnimation != null) {
            // Cancelling before playing restarts the animation from the beginning even when it is
            // already running.
            loadingAnimation.cancelAnimation();
            loadingAnimation.playAnimation();
            repeatCount = 0;
        }
    }

    @Override
    public void hideAll() {
        super.hideAll();
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }
        repeatCount = 0;
    }

    @Override
    public View createLoadingView() {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
        loadingWrapper = (LinearLayout) loadingView.findViewById(R.id.ll_circle_loading_wrapper);
        setupLoadingView(loadingView);
        return loadingView;
    }

    @Override
    public View createRetryView() {
        View retry = LayoutInflater.from(getContext()).inflate(R.layout.load_fail_detail, null);
        retryWrapper = (RelativeLayout) retry.findViewById(R.id.rl_retry_wrapper);
        Context ctx = getContext();
        RelativeLayout frlImageBack = (RelativeLayout) retry.findViewById(R.id.image_back_rlv);
        RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams) frlImageBack.getLayoutParams();
        // Only an Activity context pushes the back button row down by the status bar height.
        if (ctx instanceof Activity) {
            paramsBack.topMargin = ScreenUtil.getStatusBarHeight((Activity) ctx);
        }
        backImage = (ImageView) retry.findViewById(R.id.image_back);
        // Must follow the retryWrapper lookup, since applyRetryBackground does nothing while
        // retryWrapper is null.
        applyRetryBackground();
        return retry;
    }

    public View getLoadingWrapper() {
        return loadingWrapper;
    }

    /**
     * retryView and wrappedView are StateSwitcher fields; the retry view may be null, which the
     * empty-state setters below check for.
     */
    public View getRetryView() {
        return retryView;
    }

    public View getRetryWrapper() {
        return retryWrapper;
    }

    public View getWrappedView() {
        return wrappedView;
    }

    /**
     * Background and animation asset follow the same priority as applyRetryBackground: nightTheme,
     * then whiteTheme, then the system night mode. Only the last case defers loading the asset
     * through ViewUtils2.postWhenReady and picks it from ThemeUtil.isNightMode at that time.
     */
    public final void bindLoadingAnimation(View root, View container) {
        loadingAnimation = (LottieAnimationView) root.findViewById(R.id.loading_normal);
        if (nightTheme) {
            container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_242424));
            loadingAnimation.setAnimation("lottie/loading_night.json");
        } else if (whiteTheme) {
            container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            loadingAnimation.setAnimation("lottie/loading.json");
        } else {
            container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_FFFFFF_night_222226));
            if (loadingAnimation != null) {
                ViewUtils2.postWhenReady(loadingAnimation, () ->
                        loadingAnimation.setAnimation(ThemeUtil.isNightMode() ? "lottie/loading_night.json" : "lottie/loading.json"));
            }
        }
    }

    /**
     * Order matters: bindLoadingAnimation assigns loadingAnimation, which playAnimation and the
     * listener below depend on.
     */
    public final void setupLoadingView(View root) {
        loadingNormalWrapper = (LinearLayout) ViewUtils.findOrInflateView(root, R.id.vs_loading_normal_fenghuang_wrapper, R.id.loading_normal_fenghuang_wrapper);
        bindLoadingAnimation(root, loadingNormalWrapper);
        loadingAnimation.playAnimation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // One listener is added per created loading view; the animation is played once above
            // and then replayed from onAnimationEnd.
            loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Replays only while getCurrentState() reports 0 and fewer than 10 replays
                    // have run, so after a reset it plays at most 11 times; e.g. at repeatCount 9
                    // one more play runs, the count becomes 10, and the next end stops.
                    if (getCurrentState() == 0 && repeatCount < 10) {
                        loadingAnimation.playAnimation();
                        repeatCount = repeatCount + 1;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    public final void applyRetryBackground() {
        if (retryWrapper != null) {
            if (nightTheme) {
                retryWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_242424));
            } else if (whiteTheme) {
                retryWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                retryWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_FFFFFF_night_222226));
            }
        }
    }

    /**
     * True only when the network is available and an empty image was set with setEmptyImg.
     */
    public boolean isNetworkErrorWithEmptyImg(Context context) {
        // 有网络的情况下，如果已经设置了空状态图片，就不用再修改图片
        return NetworkUtil.isNetworkAvailable() && hasEmptyImg;
    }

    /**
     * Same test as isNetworkErrorWithEmptyImg.
     */
    public boolean isShowingEmpty(Context context) {
        return isNetworkErrorWithEmptyImg(context);
    }

    /**
     * 失败状态下根据网络状态更新重试的icon
     */
    public final void updateErrorImage() {
        // Does nothing before createRetryView has found the wrapper.
        if (retryWrapper == null) {
            return;
        }
        // This ignores emptyImg, so resetView only calls it when isNetworkErrorWithEmptyImg is
        // false.
        final ImageView eye = (ImageView) retryWrapper.findViewById(R.id.eye);
        if (NetworkUtil.isNetworkAvailable()) {
            eye.setImageResource(R.drawable.loading_failure_err);
        } else {
            eye.setImageResource(R.drawable.loading_failure_nonet);
        }
    }

    /**
     * 设置按钮事件
     *
     * @param show
     * @param onClickListener
     */
    public void setBackButton(boolean show, OnClickListener onClickListener) {
        // Only recorded here; resetView shows or hides the button. A null listener keeps the
        // previous one.
        showBackButton = show;
        if (onClickListener != null) {
            backClickListener = onClickListener;
        }
    }

    public void showBackButton(boolean show, OnClickListener onClickListener) {
        setBackButton(show, onClickListener);
    }

    /**
     * 设置retry上面的高度
     *
     * @param height
     */
    public void setSpaceHeight(int height) {
        // The height is in dp; e.g. 40 becomes DensityUtil.dpToPx(40) pixels. resetView then
        // reapplies the image, label and back-button settings.
        if (retryWrapper != null) {
            TextView space = (TextView) retryWrapper.findViewById(R.id.space_item_tv_space);
            ViewGroup.LayoutParams heightParams = space.getLayoutParams();
            heightParams.height = DensityUtil.dpToPx(height);
            space.setLayoutParams(heightParams);
        }
        resetView();
    }

    /**
     * 设置失败状态眼睛图片
     *
     * @param imgId
     */
    public void setEmptyImg(Drawable imgId) {
        // Without a retry view nothing is recorded, so resetView will not reapply this image later
        // either.
        if (getRetryView() == null) {
            return;
        }
        // Recording the image lets resetView restore it, and hasEmptyImg makes resetView keep it
        // while the network is up.
        hasEmptyImg = true;
        emptyImg = imgId;
        ImageView img = (ImageView) getRetryView().findViewById(R.id.eye);
        img.setImageDrawable(imgId);
    }

    public void setEmptyMsg(String msg) {
        if (getRetryView() == null) {
            return;
        }
        TextView label = (TextView) getRetryView().findViewById(R.id.label_fail);
        // Only sets the text; resetView still hides the label unless an empty image is set and the
        // network is up.
        label.setText(msg);
    }

    public void setEmptyMsgForJumpOtherPage(String msg) {
        if (getRetryView() == null) {
            return;
        }
        TextView label = (TextView) getRetryView().findViewById(R.id.label_fail);
        label.setVisibility(VISIBLE);//因为失败中没有文字显示,该接口默认显示.
        // The size is fixed at 15sp and the color follows ThemeUtil.isNightMode at call time, so a
        // later theme change keeps the old color until this is called again.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setTextColor(Color.parseColor(ThemeUtil.isNightMode() ? "#ff237cd8" : "#ff309af5"));
        label.setText(msg);
    }

    public void setEmptyMsgView(int visibility) {
        getRetryView().findViewById(R.id.label_fail).setVisibility(visibility);
    }


    public void setEmptyMsgViewPadding(int paddingTop) {
        if (getRetryView() == null) {
            return;
        }
        getRetryView().findViewById(R.id.label_fail).setPadding(0, paddingTop, 0, 0);
    }


    /**
     * Unlike applyRetryBackground, this color ignores the theme flags.
     */
    public void setRetryBackgroundColor(int bgColor) {
        if (retryWrapper != null) {
            retryWrapper.setBackgroundColor(bgColor);
        }
        resetView();
    }

    /**
     * A retry listener that is handed the wrapper whose retry view was tapped.
     */
    public interface OnRetryListener extends RetryListener {
        /**
         * The default onRetry(View) below casts its argument to LoadableViewWrapper, so it must
         * receive the wrapper itself; any other view throws ClassCastException.
         */
        void onRetry(LoadableViewWrapper wrapper);

        @Override
        default void onRetry(View view) {
            onRetry((LoadableViewWrapper) view);
        }
    }
}
