/*
 * Fragment that shows one splash ad, counts down to closing the page, and forwards clicks,
 * exposures and lifecycle events for it. Arguments read in onCreate supply the ad unit and a story
 * tag. onCreateView binds the views and builds the launch helper, then loadAd asks a factory for a
 * renderer. When the ad reports it has loaded, a seconds countdown starts on countDownHandler and
 * ends in closePage. Clicks, shakes, slides and web URLs open the ad through the navigator. A
 * broadcast receiver feeds the native animator the target rectangle used for the closing
 * animation, and onDestroy unregisters the receiver and releases the renderer, animator and
 * helper.
 */
package com.tortemex.news2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.splash.SplashAdLaunchHelper;
import com.tortemex.news2.advertise.splash.bean.SplashAdAction;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;

import unnamed.SplashCallback;
import unnamed.SplashAdListener;
import unnamed.RenderLifecycle;
import unnamed.SplashAnimConfig;
import unnamed.Logger;
import unnamed.SplashBroadcastHelper;
import unnamed.ViewUtils;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.AdCacheManager;
import unnamed.EmptyUtils;
import unnamed.ChannelNavigator;
import unnamed.AdClickHandler2;
import unnamed.AdClickTracker;
import unnamed.SplashAnimListener;
import unnamed.SplashAdRenderFactory;
import unnamed.SplashNativeAnimator;

@NBSInstrumented
public class SplashWebAdFragment extends Fragment implements View.OnClickListener, SplashAdLaunchHelper.LaunchCallback, SplashCallback {

    /**
     * Seconds still shown on the skip button. Each 1000 message decrements it, and it is reset
     * from totalSeconds whenever a countdown starts.
     */
    public int remainingSeconds = 0;
    public SplashCoverUnit coverUnit;
    /**
     * Whole seconds of the current countdown, taken as duration / 1000, so a duration of 2500 ms
     * gives 2.
     */
    public int totalSeconds;
    public View normalAdContainer;
    public TextView adIconView;
    /**
     * 0 by default. A value of 4 fixes the countdown at 2 s, and any nonzero value disables the
     * closing launch animation.
     */
    public int coverStoryTag;
    public ImageView topLogoView;
    public RelativeLayout splashLogoLayout;
    public SplashAdListener pageListener;
    public RenderLifecycle adView;
    public LinearLayout skipLayout;
    public TextView skipSecondsView;
    public SplashAdRenderFactory adLoader;
    public AdRecordRelativeLayout adRecordLayout;
    public SplashAdLaunchHelper launchHelper;
    public SplashNativeAnimator nativeAnimator;

    /**
     * Time of the last accepted click, shared by onAdClicked and openWebAdUrl, so both paths are
     * debounced together within 500 ms.
     */
    public long lastClickTime;
    /**
     * One tick per second. For a 3 s countdown the label goes 3, 2, 1 (sending the ending
     * broadcast while the fragment is added), then 0, after which the page closes without a click,
     * about three seconds after the start.
     */
    public final Handler countDownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1000) {
                // Covers a tick that arrives while the remaining count is already zero, so the
                // page still closes instead of counting below zero.
                if (remainingSeconds <= 0) {
                    removeCountDownMessages();
                    closePage(false);
                } else {
                    remainingSeconds--;
                    skipSecondsView.setText(String.valueOf(remainingSeconds));
                    if (remainingSeconds > 0) {
                        if ((remainingSeconds == 1) && isAdded()) {
                            SplashBroadcastHelper.notifyCountDownEnding();
                        }
                        countDownHandler.sendEmptyMessageDelayed(1000, 1000);
                    } else {
                        removeCountDownMessages();
                        closePage(false);
                    }
                }
            }
            // Returning false also lets the Handler's own handleMessage run, which a plain Handler
            // leaves empty.
            return false;
        }
    });

    public final BroadcastReceiver splashReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Animation targets are ignored below API 21, when the config disables animation,
            // before an animator is set, or once the activity is gone.
            if (Build.VERSION.SDK_INT < 21 || SplashAnimConfig.disabled || nativeAnimator == null || ViewUtils.isActivityDestroyed(getActivity())) {
                return;
            }

            final String action = intent.getAction();
            if (TextUtils.equals(action, "com.tortemex.news2.splashToMain.anim")){
                // Missing extras fall back to -1 for the position and 0 for the size. They are
                // passed on to the animator unchecked.
                int targetX = intent.getIntExtra("intent_extra_target_x", -1);
                int targetY = intent.getIntExtra("intent_extra_target_y", -1);
                float width = intent.getFloatExtra("intent_extra_target_width", 0f);
                float height = intent.getFloatExtra("intent_extra_target_height", 0f);
                Logger.d("splash ad", "targetX:" + targetX + ",targetY:" + targetY);
                Logger.d("splash ad", "targetWidth:" + width + ",targetHeight:" + height);
                nativeAnimator.setTarget(targetX, targetY, width, height);
            }
        }
    };

    /**
     * A null bundle leaves coverUnit null and coverStoryTag at 0. initViews then closes the page
     * if a listener is already set.
     */
    public final void readArguments(Bundle args) {
        if (args != null) {
            coverUnit = (SplashCoverUnit) args.getSerializable("splash_web_ad_data");
            coverStoryTag = args.getInt("COVER_STORY_TAG", 0);
        }
    }

    @Override
    public void setNativeAnimator(@NonNull SplashNativeAnimator animator) {
        nativeAnimator = animator;
    }

    @Override
    public void onCountDownStart(int duration) {
        // Passes the duration straight through, with none of the 2 s, 3 s or 5 s rules of
        // startCountDownFromDuration.
        startCountDown(duration);
    }

    @Override
    public void onAdLoaded(@NonNull SplashCoverUnit ad) {
        // The top logo shows only for full-screen renderers, the opposite of the splash logo
        // layout set in loadAd.
        if (null != adLoader) {
            boolean logoVisibility = adLoader.isFullScreen();
            ViewUtils.setVisibilitySafely(topLogoView, logoVisibility ? View.VISIBLE : View.GONE);
        }

        launchHelper.start();
        // The countdown starts only once the ad reports loaded, not when the views are created.
        startCountDownFromDuration(ad.getDuration());

        showAdvertSourceLabel(adIconView, ad.getAdvert_source());
    }

    @Override
    public void onAdClicked() {
        long now = System.currentTimeMillis();
        // Debounce: with a click accepted at t=1000 ms, a click at 1300 ms is dropped and one at
        // 1600 ms goes through.
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;

        Extension link = null;
        if (null != coverUnit) {
            link = coverUnit.getLink();
        }

        if (link != null) {
            String url = link.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (adRecordLayout != null) {
                    AdClickPositionRecorder positionRecorder = adRecordLayout.getAdClickPositionRecorder();
                    if (positionRecorder != null) {
                        link.setAdClickPositionRecorder(positionRecorder);
                    }
                }

                // Deep-link URL lists are copied from the ad action onto the link only when they
                // are non-empty, so any values already on the link are not overwritten with empty
                // ones.
                if (coverUnit.getAdAction() != null) {
                    if (!EmptyUtils.isEmpty(coverUnit.getAdAction().getDpturls())) {
                        link.setDpturls(coverUnit.getAdAction().getDpturls());
                    }
                    if (!EmptyUtils.isEmpty(coverUnit.getAdAction().getDpsurls())) {
                        link.setDpsurls(coverUnit.getAdAction().getDpsurls());
                    }
                }

                if (TextUtils.equals(link.getType(), "WeChatMiniProgram")) {
                    if (coverUnit.getAdAction() != null) {
                        link.setUserName(coverUnit.getAdAction().getUserName());
                        link.setPath(coverUnit.getAdAction().getPath());
                    }
                }

                // For download ads, the async click and download report fields travel with the
                // link so the click handler can use them.
                boolean clickUrlOverride = new AdClickHandler2().isDownloadAd(link);
                if (clickUrlOverride && coverUnit.getAdAction() != null) {
                    link.setAsync_click(coverUnit.getAdAction().getAsync_click());
                    link.setAsync_download(coverUnit.getAdAction().getAsync_download());
                    link.setAsync_downloadCompletedurl(coverUnit.getAdAction().getAsync_downloadCompletedurl());
                }
                handleAdClick(link);

                // The click exposure is recorded after the click has been dispatched, and only
                // when the ad action exists.
                if (coverUnit != null && coverUnit.getAdAction() != null) {
                    AdClickExposure.newAdClickExposure()
                            .addDocID(coverUnit.getAdAction().getAdId())
                            .addPosition(coverUnit.getAdPositionId())
                            .start();
                }
            }
        }

        // Runs whenever an ad action exists, even if the link was null or had no URL, so the async
        // click report does not depend on the link opening.
        if (null != coverUnit && null != coverUnit.getAdAction()) {
            ChannelItemRenderUtil.sendAsyncClick(coverUnit.getAdAction().getAsync_click(), link);
        }
    }

    @Override
    public void onNativeShake() {
        Logger.d("splash ad", "go page from native shake.");
        onAdClicked();
    }

    @Override
    public void onNativeSlide() {
        Logger.d("splash ad", "go page from native slide.");
        onAdClicked();
    }

    /**
     * When the click handler consumes the link, the method returns at once and the countdown keeps
     * running. Otherwise the countdown stops, and the page is either marked opened or, if the
     * navigator fails, closed.
     */
    public final void handleAdClick(Extension link) {

        if (new AdClickHandler2().handle(getContext(), link)) {
            return;
        }

        removeCountDownMessages();
        if (ChannelNavigator.open(getContext(), link)) {
            if (pageListener != null) {
                pageListener.onAdOpened();
            }
        } else {
            finishOnUiThread();
        }
    }

    @Override
    public void openWebAdUrl(String url) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;

        // An empty URL does nothing, although the click time has already been updated above.
        if (!TextUtils.isEmpty(url)) {
            Extension ext = new Extension();
            ext.setType("web");
            ext.setUrl(url);
            if (adRecordLayout != null) {
                AdClickPositionRecorder positionRecorder = adRecordLayout.getAdClickPositionRecorder();
                if (positionRecorder != null) {
                    positionRecorder.parseAdExtension(ext);
                }
            }
            // onAdOpened follows whatever the navigator returns, unlike handleAdClick, which
            // closes the page when opening fails.
            ChannelNavigator.open(getContext(), ext);

            if (pageListener != null) {
                pageListener.onAdOpened();
            }

            removeCountDownMessages();

            if (coverUnit != null && coverUnit.getAdAction() != null) {
                ChannelItemRenderUtil.reportAsyncClick(coverUnit.getAdAction().getAsync_click(),
                        ext, coverUnit.getAdAction().getAdId(), coverUnit.getAdPositionId(), null, null);
            }
        }
    }

    /**
     * Closes the page as a click when it receives message 100. onDestroy removes any pending one.
     */
    public Handler closeHandler = new CloseHandler(this);

    public final void adjustTopMargins() {
        if (getActivity() == null) {
            return;
        }

        try {
            // Nothing changes when the activity needs no status bar offset. Otherwise the skip
            // layout and top logo both sit 5 px below the status bar, e.g. a 60 px bar gives a 65
            // px top margin.
            if (!ScreenUtil.needsStatusBarOffset(getActivity())) {
                return;
            }
            int statusBarHeight = ScreenUtil.getStatusBarHeight(IfengNewsApp.requireInstance());

            int defaultTopMargin = 5;
            int topMargin = statusBarHeight + defaultTopMargin;

            RelativeLayout.LayoutParams skipLayoutParams = (RelativeLayout.LayoutParams) skipLayout.getLayoutParams();
            skipLayoutParams.topMargin = topMargin;
            skipLayout.setLayoutParams(skipLayoutParams);

            RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) topLogoView.getLayoutParams();
            logoLayoutParams.topMargin = topMargin;
            topLogoView.setLayoutParams(logoLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示广告来源
     *
     * @param adLabel
     * @param advert_source
     */
    public final void showAdvertSourceLabel(TextView adLabel, String advert_source) {
        if (adLabel == null) {
            return;
        }

        // "1" and "2" choose the two label texts. Any other non-empty value apart from "0" shows
        // the label with its existing text. Empty or "0" leaves its visibility as it was.
        if (!TextUtils.isEmpty(advert_source) && !"0".equals(advert_source)) {
            if ("1".equals(advert_source)) {
                adLabel.setText(R.string.txt_promotion);
            } else if ("2".equals(advert_source)) {
                adLabel.setText(R.string.txt_real_promotion);
            }
            adLabel.setVisibility(View.VISIBLE);
            adLabel.bringToFront();
        }
    }

    /**
     * isClick is true for user-driven closes. Only a non-click close, with tag 0, API 21 or higher
     * and an animator, plays the launch animation, which the countdown end uses.
     */
    public void closePage(boolean isClick) {

        if (launchHelper != null) {
            launchHelper.stop();
        }

        // The helper is stopped and the countdown cleared even when no listener is set, so no tick
        // can call back into a closed page.
        removeCountDownMessages();
        if (pageListener == null) {
            return;
        }

        boolean performLaunchAnim = !isClick && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                coverStoryTag == 0 && nativeAnimator != null;

        if (performLaunchAnim) {
            // The animation runs only while the normal ad container is visible. onClose then comes
            // from the animation's end callback, not from this method.
            if (normalAdContainer.getVisibility() == View.VISIBLE) {
                nativeAnimator.startAnim(new SplashAnimListener() {
                    @Override
                    public void onAnimEnd() {
                        Logger.d("splash ad", "onAnimEnd");
                        SplashBroadcastHelper.notifyAnimEnd();
                        pageListener.onClose();
                    }

                    @Override
                    public void onAnimStart() {
                        Logger.d("splash ad", "onAnimStart");
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Clearing the fullscreen flag at animation start brings the status
                            // bar back while the ad view animates toward the target rectangle.
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                        ViewUtils.setVisibilitySafely(normalAdContainer, View.INVISIBLE);
                    }
                });
            }
        } else {
            pageListener.onClose();
        }
    }

    /**
     * 取消自动关闭广告页的倒计时
     */
    public final void removeCountDownMessages() {
        countDownHandler.removeMessages(1000);
    }

    /**
     * Returns null when there is no ad unit or it has no ad action.
     */
    public final String getAdId() {
        if (coverUnit != null) {
            SplashAdAction adAction = coverUnit.getAdAction();
            if (adAction != null) {
                return adAction.getAdId();
            }
        }
        return null;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    @Override
    public void finishOnUiThread() {
        Activity activity = getActivity();

        // A destroyed or missing activity skips the close. The close is posted to the UI thread so
        // that callers on other threads can use it.
        if (ViewUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (pageListener != null) {
            activity.runOnUiThread(()-> pageListener.onClose());
        }
    }

    /**
     * 未配置 adId 时，走默认的曝光统计
     */
    @Override
    public void reportAdExposure() {
        String adId = null;
        // Position id used when the unit's own id is empty or "0".
        String adPositionId = "10000112";
        String adStartTime = null;
        ArrayList<String> pvUrls = null;
        if (coverUnit != null) {
            SplashAdAction ad = coverUnit.getAdAction();
            if (!TextUtils.isEmpty(coverUnit.getAdPositionId()) && !"0".equals(coverUnit.getAdPositionId())) {
                adPositionId = coverUnit.getAdPositionId();
            }
            if (ad != null) {
                adStartTime = ad.getAdStartTime();
                adId = ad.getAdId();
                pvUrls = ad.getPvurl();
            }
        }

        // An ad id that is empty or "0" takes the default exposure report. A real id is marked
        // shown and removed from the ad cache before its exposure and page-view URLs are reported.
        if (TextUtils.isEmpty(adId) || "0".equals(adId)) {
            LogUtil.reportDefaultExposure(getContext(), coverUnit);
        } else {
            AdCacheManager.getInstance().markShown(adId);
            AdCacheManager.getInstance().remove(adId);
            AdClickTracker.reportExposure(adId, adPositionId, pvUrls, adStartTime);
        }
    }

    public final void releaseResources() {
        // Clears every pending tick and load retry so nothing fires after destruction.
        countDownHandler.removeCallbacksAndMessages(null);
        // The helper, renderer and animator are each stopped or destroyed only when they were
        // created, since loading can fail before any of them exists.
        if (launchHelper != null) {
            launchHelper.stop();
        }

        if (adView != null) {
            adView.destroy();
        }

        if (nativeAnimator != null) {
            nativeAnimator.destroy();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.jump_btn:
                // The jump button opens the ad only while the launch helper allows jumping.
                // Otherwise the tap is ignored.
                if (launchHelper != null && launchHelper.isJumpEnabled()) {
                    Logger.d("splash ad", "go page from native.jumptip");
                    onAdClicked();
                }
                break;
            case R.id.skip_layout:
                // The skip button records a jump statistic and closes as a click, so no launch
                // animation plays.
                new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.adjump).builder().runStatistics();
                closePage(true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void startCountDownFromDuration(int duration) {
        int countDownDuration;
        // coverStoryTag 为 4 时固定 2s，否则默认 3s，最长 5s
        if (coverStoryTag == 4) {
            countDownDuration = 2000;
        } else {
            duration = duration <= 0? 3000 : duration;
            countDownDuration = Math.min(duration, 5000);
        }

        startCountDown(countDownDuration);
    }

    public final void startCountDown(int duration) {
        Logger.d("splash ad", "startCountDown:" + duration);
        // Integer division drops the fraction, so any duration under 1000 ms gives 0 and closes
        // the page at once as a click.
        this.totalSeconds = duration / 1000;
        if (totalSeconds <= 0) {
            closePage(true);
        } else {
            skipLayout.setVisibility(View.VISIBLE);
            skipSecondsView.setText(String.valueOf(totalSeconds));
            remainingSeconds = totalSeconds;
            // Clearing pending ticks before posting keeps a restarted countdown from ticking twice
            // per second.
            removeCountDownMessages();
            countDownHandler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    public final void initViews(View rootView) {

        // With tag 0 and no ad unit, the page closes when a listener is set. Without a listener,
        // setup continues with a null unit.
        if (coverStoryTag == 0 && null == coverUnit) {
            if (pageListener != null) {
                pageListener.onClose();
                return;
            }
        }

        if (coverUnit != null && coverUnit.isSDK()) {
            // SDK ads need an extra container inflated into the record layout before the renderer
            // is built.
            ViewUtils.findOrInflateView(adRecordLayout, R.id.splash_ad_fengfei_vs, R.id.splash_fengfei_container);
        }

        normalAdContainer = rootView.findViewById(R.id.normal_ad_container);

        adIconView = rootView.findViewById(R.id.splash_ad_icon);
        topLogoView = rootView.findViewById(R.id.iv_top_logo_for_fullsrceen);

        splashLogoLayout = rootView.findViewById(R.id.splash_logo_layout);

        skipLayout = rootView.findViewById(R.id.skip_layout);
        skipSecondsView = rootView.findViewById(R.id.skip_seconds);

        TextView clickBtn = rootView.findViewById(R.id.jump_btn);
        clickBtn.setOnClickListener(this);

        // The helper is created before loadAd because the renderer factory takes it, and
        // onAdLoaded starts it.
        launchHelper = new SplashAdLaunchHelper(adRecordLayout, clickBtn, getLifecycle(), coverUnit, this);
        skipLayout.setOnClickListener(this);

        loadAd();
    }

    public void setPageListener(SplashAdListener pageListener) {
        this.pageListener = pageListener;
    }

    public final void loadAd() {
        Logger.d("splash ad", "load ad id is " + getAdId());
        // A new factory and renderer are built on every call, including the retries scheduled from
        // onResume.
        adLoader = new SplashAdRenderFactory(this, adRecordLayout, coverUnit, launchHelper);
        adView = adLoader.createRenderer();
        // When no renderer can be built, the default exposure is still reported, and then the page
        // closes.
        if (adView == null) {
            LogUtil.reportDefaultExposure(getContext(), coverUnit);
            finishOnUiThread();
        } else {
            // Margins are adjusted only for a real renderer, after initViews has bound the skip
            // layout and logo.
            adjustTopMargins();
            boolean storyTemplateLogoVisibility = adLoader.isFullScreen();
            ViewUtils.setVisibilitySafely(splashLogoLayout, storyTemplateLogoVisibility ? View.GONE : View.VISIBLE);
            adView.render();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the arguments are read, so animation targets can
        // arrive from creation onward. onDestroy unregisters it.
        SplashBroadcastHelper.register(getActivity(), splashReceiver);
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // adRecordLayout must be set before initViews, because the helper, the SDK container and
        // the renderer factory all use it.
        View root = adRecordLayout = (AdRecordRelativeLayout)
                inflater.inflate(R.layout.fragment_splash_layout, container, false);
        // Making the root clickable stops touches from reaching views behind the splash page.
        root.setClickable(true);
        initViews(root);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return root;
    }

    @Override
    public void onDestroy() {
        // A pending close message would otherwise run closePage on a destroyed fragment.
        closeHandler.removeMessages(100);
        super.onDestroy();
        SplashBroadcastHelper.unregister(getActivity(), splashReceiver);
        LogUtil.onPageDestroy(getActivity());
        LogUtil.onAdDestroy(getAdId());
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and stop are forwarded to the renderer only once loading has produced one.
        if (adView != null) {
            adView.onPause();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (adView != null) {
            adView.onResume();
        } else {
            // With no renderer yet, loading is retried 100 ms after resume, unless the page has
            // closed with its activity by then. Every such resume schedules another attempt;
            // releaseResources drops a pending one at destroy.
            countDownHandler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (!ViewUtils.isFragmentInvalid(SplashWebAdFragment.this)) {
                        loadAd();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 100L);
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adView != null) {
            adView.onStop();
        }
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    @NBSInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
