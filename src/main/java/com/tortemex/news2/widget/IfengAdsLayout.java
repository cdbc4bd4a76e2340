/*
 * Hosts three kinds of ad in one inflated layout: a corner image ad built from
 * LowerRightAdDataBean, an emoji-rain image ad built from ChannelItemBean, and a floating H5 page
 * in a WebView. The two image paths request a picture with a Glide listener. Once the picture is
 * ready, they wire the click handler and set the close button, and the corner ad also schedules
 * its auto-hide. The H5 path loads a URL, and when the page finishes, the shared messageHandler
 * shows the layer and schedules its hide. initView must therefore run before any show call.
 * Clicks, closes and H5 taps are reported through ContentClickListener, and release tears down the
 * WebView and the listener.
 */
package com.tortemex.news2.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.view.TouchWebView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.ArrayList;

import unnamed.AdCacheManager;
import unnamed.AdClickTracker;
import unnamed.AdItemUtil;
import unnamed.HeadImageRequests;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * <p/>
 * 右下角配置广告、表情雨广告与 H5 浮层广告布局，onDestroy 时回收;
 *
 */
@NBSInstrumented
public class IfengAdsLayout extends RelativeLayout implements View.OnClickListener {
    public String tag = IfengAdsLayout.class.getSimpleName();
    public RelativeLayout adsContainer;
    public LowerRightAdDataBean adData;
    public Channel channel;
    public ImageView closeImage;
    public ImageView detailImage;
    public ContentClickListener contentClickListener;
    /**
     * How long the H5 layer stays up after its page finishes, in milliseconds, copied from the
     * current bean in showH5Ad. AdsHandler treats a negative value as no auto-hide.
     */
    public long durationMillis = 0;

    // h5弹窗
    public RelativeLayout h5Layer;
    /**
     * Looked up in initView from the inflated layout. Every H5 load, setting and teardown goes
     * through this field.
     */
    public TouchWebView webView = null;
    public ChannelItemBean currentBean;
    public AdClickPositionRecorder clickRecorder = new AdClickPositionRecorder();

    /*
     * WebView加载状态
     */
    public boolean pageLoaded = false;
    /**
     * Raised when the user taps a loaded H5 page. While it is true, a navigation from the page
     * becomes dispatchH5Timeout instead of a load.
     */
    public boolean pendingClose = false;
    /** 表情雨广告模式：非 LowerRightAdDataBean 数据源 */
    public boolean emojiRainMode = false;
    /**
     * Set by loadEmojiRainAd, and read when the emoji-rain click is bound and when it is handled.
     */
    public ChannelItemBean emojiRainBean;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new AdsHandler(this);
    /**
     * Drives the H5 layer from WebView events. A finished page asks the handler to show the layer,
     * a load error asks it to hide the layer, and any SSL error cancels the load.
     */
    public final WebViewClient webViewClient = new NBSWebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            messageHandler.sendEmptyMessage(MSG_SHOW_H5LAYER);
            // Set after the show message is queued. The touch listener in initView acts only once
            // this is true.
            pageLoaded = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            Logger.log(tag, "onReceivedError ");
            // The error ends this load and queues a hide, which hideH5Layer ignores if the layer
            // was never made visible.
            view.stopLoading();
            messageHandler.sendEmptyMessage(MSG_HIDE_H5LAYER);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuses every certificate error, so such pages fail to load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(tag, "shouldOverrideUrlLoading url is " + url);
            // Returning true below means the WebView never navigates by itself. Either the tap has
            // already been reported as a timeout, or the URL is loaded again in this same view.
            if (pendingClose) {
                dispatchH5Timeout();
            } else {
                if (!(view instanceof View)) {
                    view.loadUrl(url);
                } else {
                    NBSWebLoadInstrument.loadUrl((View) view, url);
                }
            }
            return true;
        }
    };

    public IfengAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Shows the corner ad only when both data and channel are present and canShowAgain allows it;
     * otherwise the view is left as it was. The image URL is chosen by screen resolution.
     */
    public void loadConfigAd(final LowerRightAdDataBean data, Channel channel) {
        Logger.log(tag, "loadAndShowConfigAdv-" + data + "/" + (channel != null ? channel.getId() : null));
        adData = data;
        this.channel = channel;
        emojiRainMode = false;
        if (channel != null && adData != null && canShowAgain(getContext(), channel.getId(), adData)) {
            String imaPath = ScreenUtil.isLowResolution(getContext()) ?
                    adData.getAdLowImgUrl() : adData.getAdHighImgUrl();

            this.setVisibility(View.VISIBLE);
            // When isAdIsShow is false, the container and image are hidden, but this layout itself
            // stays visible.
            if (adData.isAdIsShow()) {
                adsContainer.setVisibility(View.VISIBLE);
                detailImage.setVisibility(View.VISIBLE);
                HeadImageRequests.HeadImageRequest request = new HeadImageRequests.HeadImageRequest(
                        detailImage.getContext(), imaPath);
                request.setImageView(detailImage);
                request.setListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                      boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                      boolean isFirstResource) {
                        // The close button state, the auto-hide timer and the click handler are
                        // set only after the image arrives, so a failed load leaves the ad without
                        // them.
                        refreshCloseState();
                        return false;
                    }
                });
                ImageLoader2.load(request.build());

            } else {
                adsContainer.setVisibility(View.GONE);
                detailImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载表情雨广告。
     * 数据转换为 LowerRightAdDataBean 兼容格式，图片加载完成时绑定点击事件。
     */
    public void loadEmojiRainAd(final ChannelItemBean bean, Channel channel, boolean isRecommendChannel) {
        // Unlike loadConfigAd, this makes no re-show check. All the fields are set even when
        // channel is null, and only then does it stop before showing anything.
        Logger.log(tag, "loadAndShowEmojiRainAdv-" + bean + "/" + (channel != null ? channel.getId() : null));
        adData = convertToAdData(bean);
        this.channel = channel;
        emojiRainMode = true;
        emojiRainBean = bean;
        if (channel == null) return;

        String imaPath = ScreenUtil.isLowResolution(getContext())
                ? adData.getAdLowImgUrl() : adData.getAdHighImgUrl();

        this.setVisibility(View.VISIBLE);
        adsContainer.setVisibility(View.VISIBLE);
        detailImage.setVisibility(View.VISIBLE);
        HeadImageRequests.HeadImageRequest request = new HeadImageRequests.HeadImageRequest(
                detailImage.getContext(), imaPath);
        request.setImageView(detailImage);
        request.setListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                              boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                              boolean isFirstResource) {
                bindEmojiRainClick();
                return false;
            }
        });
        ImageLoader2.load(request.build());
    }

    /** 将 ChannelItemBean 转换为 LowerRightAdDataBean 以复用点击处理 */
    @NonNull
    public final LowerRightAdDataBean convertToAdData(ChannelItemBean bean) {
        // Only the image URLs and the link are set here. Both image URLs take the same thumbnail,
        // so low and high resolution screens load the same picture.
        LowerRightAdDataBean data = new LowerRightAdDataBean();
        data.setAdHighImgUrl(bean.getThumbnail());
        data.setAdLowImgUrl(bean.getThumbnail());
        data.setLink(bean.getLink());
        return data;
    }

    /**
     * Runs on each successful corner-ad image load. A null adData, as after cancelEmojiRain, makes
     * it do nothing.
     */
    public final void refreshCloseState() {
        Logger.log(tag, "updateCloseStateAndListener");
        if (adData == null) {
            return;
        }
        boolean isAdIsClosed = adData.isAdIsClosed();
        long adShowTimeNum = adData.getAdShowTimeByLong();
        if (isAdIsClosed) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
        // A non-negative show time schedules hideAds after that many milliseconds on
        // messageHandler, so 0 hides the ad at the next loop turn. A negative value keeps the ad
        // up.
        if (adShowTimeNum >= 0) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAds();
                }
            }, adShowTimeNum);
        }
        clickRecorder.recordTouchXY(detailImage);
        // Replaces the OnClickListener set in initView. The click passes the ad link to
        // clickRecorder before the listener receives the ad.
        detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null && adData != null) {
                    clickRecorder.parseAdExtension(adData.getLink());
                    contentClickListener.onAdClick(adData);
                }
            }
        });
    }

    /**
     * 绑定表情雨广告的点击事件，在图片加载完成后调用。<br>
     * 由 emojiRainBean 提供 link 与 adId。
     */
    public final void bindEmojiRainClick() {
        if (emojiRainBean == null) {
            return;
        }
        // The emoji-rain ad always shows a close button, while the corner ad follows isAdIsClosed.
        closeImage.setVisibility(View.VISIBLE);
        clickRecorder.recordTouchXY(detailImage);
        clickRecorder.parseLinkForChannelItemBean(emojiRainBean);

        // The link is captured once here, while emojiRainBean itself is read again on each click.
        final Extension link = emojiRainBean.getLink();

        detailImage.setOnClickListener(v -> {
            if (emojiRainBean == null) {
                return;
            }
            // Async click URLs are reported first, with an empty channel id when channel is null,
            // and then the listener receives the ad.
            if (link != null && !link.getAsync_click().isEmpty()) {
                ArrayList<String> urls = link.getAsync_click();
                ChannelItemRenderUtil.reportAsyncClick(urls, link, emojiRainBean.getAdId(),
                        emojiRainBean.getPid(), AdItemUtil.getAdType(emojiRainBean),
                        channel != null ? channel.getId() : "");
            }
            if (contentClickListener != null) {
                // adData is null after cancelEmojiRain, so it is rebuilt from the bean before
                // being handed on.
                if (adData == null) {
                    adData = convertToAdData(emojiRainBean);
                }
                contentClickListener.onAdClick(adData);
            }
        });
    }

    /**
     * After this, the destroyed webView is still referenced, so no H5 method should follow.
     * Clearing the listener stops any further callbacks to the host.
     */
    public void release() {
        Logger.log(tag, "onDestroy");
        clearImage();
        if (h5Layer != null) {
            h5Layer.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        setOnContentClickListener(null);
    }

    public void clearImage() {
        if (detailImage != null) {
            detailImage.setImageDrawable(null);
        }
    }

    /**
     * 记录本次展示时间
     */
    public void reportConfigAdShow() {
        long currentTimeMillis = System.currentTimeMillis();
        // Stores the moment the corner ad was closed under the key channel id plus high-resolution
        // image URL, which canShowAgain reads back through getAgainTime.
        if (channel != null && adData.getLink() != null && adData.getAdHighImgUrl() != null) {
            saveAdShowTime(getContext(), channel.getId(), adData.getAdHighImgUrl(), currentTimeMillis);
        }
    }

    public void saveAdShowTime(Context context, String channelID, String url, long time) {
        // An empty channel id or URL skips the write, so such ads have no stored time and
        // canShowAgain uses a base of 0.
        if (!TextUtils.isEmpty(channelID) && !TextUtils.isEmpty(url)) {
            SharedPrefs.putLongPref(context, channelID + url, time);
        }
    }

    // 是否再次显示
    public boolean canShowAgain(Context context, String channelID, LowerRightAdDataBean adBean) {
        // For example, a stored close time of 1,000,000 plus an againTime of 3,600,000 gives
        // 4,600,000, and the ad returns once the clock reaches that value. With no stored value
        // the base is 0, and a null bean adds nothing.
        String url = adBean == null || TextUtils.isEmpty(adBean.getAdHighImgUrl()) ? ""
                : adBean.getAdHighImgUrl();
        long day = adBean == null ? 0L : adBean.getAgainTimeByLong();
        long showTime = getAgainTime(context, channelID, url) + day;
        boolean canShow = System.currentTimeMillis() >= showTime;
        Logger.log(tag, "canChannelFloatShowAgain is " + canShow);
        return canShow;
    }

    /**
     * Invalid beans (null, without a link, or with a URL that URLUtil rejects) are ignored before
     * any state changes.
     */
    public void showH5Ad(ChannelItemBean bean, Channel channel) {
        if (!isValidH5Bean(bean)) return;
        currentBean = bean;
        this.channel = channel;
        // Cleared so that navigation on the new page loads normally instead of being reported as a
        // timeout.
        pendingClose = false;
        final String url = bean.getLink().getUrl();
        durationMillis = currentBean.getWebAdvDurationTimeMillis();

        // A float type of "full" fills the parent height, and any other type uses the fixed
        // dimension. With no style, the height left by the layout or by an earlier call stays.
        if (currentBean.getStyle() != null) {
            if ("full".equals(currentBean.getStyle().getFloatType())) {
                h5Layer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                h5Layer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.h5_float_view_height);
            }
            h5Layer.invalidate();
        }
        // Only this container becomes visible here; the H5 layer is shown later by
        // MSG_SHOW_H5LAYER, once the page finishes.
        setVisibility(VISIBLE);
        if (!(webView instanceof View)) {
            webView.loadUrl(url);
        } else {
            NBSWebLoadInstrument.loadUrl((View) webView, url);
        }

        String adId = bean.getAdId();
        String pid = bean.getPid();
        ArrayList<String> pvApis = currentBean.getLink().getPvurl();
        // The PV is reported and the ad is marked used when loading starts, not when the page
        // becomes visible.
        AdCacheManager.getInstance().markUsed(adId);
        AdClickTracker.reportPv(adId, pid, pvApis, channel, AdItemUtil.getAdType(bean));
    }

    /**
     * The what codes that AdsHandler switches on; it ignores any other value.
     */
    static final int MSG_SHOW_H5LAYER = 1;
    static final int MSG_HIDE_H5LAYER = 2;

    /**
     * Hands the bean from the last showH5Ad to the listener, and clears pendingClose whether or
     * not a listener is set.
     */
    public final void dispatchH5Timeout() {
        if (contentClickListener != null && currentBean != null) {
            contentClickListener.onH5AdTimeout(currentBean);
        }
        pendingClose = false;
    }

    /**
     * Every view field is looked up here from widget_headline_ads, so the other methods depend on
     * this having run. The close buttons and detailImage start out routed to onClick in this
     * class.
     */
    public final void initView(Context context) {
        RelativeLayout.inflate(context, R.layout.widget_headline_ads, this);
        adsContainer = (RelativeLayout) findViewById(R.id.layout_xiaoyang);
        closeImage = (ImageView) findViewById(R.id.img_close_ads);
        closeImage.setOnClickListener(this);
        detailImage = (ImageView) findViewById(R.id.img_ads_detail);
        detailImage.setOnClickListener(this);
        h5Layer = (RelativeLayout) findViewById(R.id.layout_h5layer);
        ImageView hideH5Layer = (ImageView) findViewById(R.id.img_close_h5layer);
        hideH5Layer.setOnClickListener(this);
        webView = (TouchWebView) findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        configWebSettings();
        // Runs after the settings are applied, and acts only on API levels 10 through 16.
        removeUnsafeJsInterfaces();

        webView.setOnTouchWebViewListener(new TouchWebView.OnTouchWebViewListener() {
            @Override
            public void onClick() {
                // A tap counts only after a page has finished. It raises pendingClose and reports
                // the timeout at once, which clears the flag again.
                if (pageLoaded) {
                    pendingClose = true;
                    dispatchH5Timeout();
                }
            }
        });
        Logger.log(tag, "init success.");
    }

    /**
     * 配置WebView
     */
    public final void configWebSettings() {
        WebSettings webViewSettings = webView.getSettings();
        // 允许对资源进行ssl和非ssl混合访问
        if (Build.VERSION.SDK_INT >= 21) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setAllowFileAccess(true);
        if (getContext().getCacheDir() != null) {
            webViewSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        }
        webViewSettings.setSupportZoom(false); // 禁用缩放手势
        webViewSettings.setJavaScriptEnabled(true); // 开启 JavaScript 脚本支持
        webViewSettings.setBuiltInZoomControls(false); // 不使用内置缩放控件
        webViewSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        webViewSettings.setUseWideViewPort(true); // 支持 viewport 宽度
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setSavePassword(false);
        webViewSettings.setAllowFileAccess(true);

        // The cache mode is chosen once, at init. When offline, cached pages are read first with a
        // fallback to the network; later connectivity changes do not update it.
        if (NetworkUtil.isNetworkConnected()) {
            webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }


    public RelativeLayout getAdsLayout() {
        return adsContainer;
    }

    public int getAdsWidth() {
        return detailImage.getWidth();
    }

    /**
     * The key is the channel id joined to the URL, matching saveAdShowTime. It returns 0 when
     * nothing was stored.
     */
    public long getAgainTime(Context context, String channelID, String url) {
        return SharedPrefs.getLongPref(context, channelID + url, 0L);
    }

    public void hideAds() {
        Logger.log(tag, "closeAds");
        // The image and close button are cleared even when the container is already hidden; only
        // the container's visibility depends on isConfigAdShowing.
        clearImage();
        closeImage.setVisibility(View.GONE);
        if (isConfigAdShowing()) {
            adsContainer.setVisibility(View.GONE);
        }
    }

    public void hideH5Layer() {
        // Acts only while the layer is visible, so repeated or early hide messages do nothing. It
        // also drops queued show and hide messages, so a pending show cannot reopen the layer.
        if (h5Layer != null && h5Layer.getVisibility() == VISIBLE) {

            messageHandler.removeMessages(MSG_SHOW_H5LAYER);
            messageHandler.removeMessages(MSG_HIDE_H5LAYER);
            h5Layer.setVisibility(GONE);
            Config.isH5FloatShowing = false;
        }
    }

    /**
     * 1.移除searchBoxJavaBridge_接口漏洞
     * 2.移除系统隐藏的接口accessibility和accessibilityTraversal
     */
    public final void removeUnsafeJsInterfaces() {
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Reports only the corner or emoji-rain container, not the H5 layer.
     */
    public boolean isAdShowing() {
        return isConfigAdShowing();
    }

    public void showLowerRightAd(LowerRightAdDataBean data, Channel channel) {
        loadConfigAd(data, channel);
    }

    public void showIconParticle(ChannelItemBean bean, Channel channel, boolean isRecommendChannel) {
        loadEmojiRainAd(bean, channel, isRecommendChannel);
    }

    public void showFloatAd(ChannelItemBean bean, Channel channel) {
        showH5Ad(bean, channel);
    }

    /** Hides the corner ad and the H5 layer. */
    public void clearAds() {
        hideAds();
        hideH5Layer();
    }

    /**
     * Hides only the H5 layer and leaves the corner ad as it is.
     */
    public void collapse() {
        hideH5Layer();
    }

    /** Stops the corner ad's slide animation where it is. */
    public void cancelAnim() {
        if (adsContainer != null) {
            adsContainer.clearAnimation();
        }
    }

    public boolean isConfigAdShowing() {
        return adsContainer != null && adsContainer.getVisibility() == VISIBLE;
    }

    public final boolean isValidH5Bean(ChannelItemBean bean) {
        return bean != null && bean.getLink() != null && URLUtil.isValidUrl(bean.getLink().getUrl());
    }

    @Override
    public void onClick(View v) {
        // detailImage's clicks land here until an image load replaces its listener, and they fall
        // through to default.
        switch (v.getId()) {
            case R.id.img_close_ads:
                Logger.log(tag, "onclick-" + adData);

                ActionStatistic.newActionStatistic().addType("lamb_startup_x").start();

                hideAds();
                // Closing an emoji-rain ad notifies the listener. Closing a corner ad stores the
                // close time that canShowAgain uses to hold that ad back.
                if (emojiRainMode) {
                    if (contentClickListener != null) {
                        contentClickListener.onEmojiRainClosed();
                    }
                } else {
                    reportConfigAdShow();
                }
                break;
            case R.id.img_close_h5layer:
                hideH5Layer();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 取消表情雨广告：
     * 清除表情雨标记、清空数据源并隐藏广告
     */
    public void cancelEmojiRain() {
        // With adData and channel cleared, refreshCloseState does nothing and a later emoji-rain
        // click rebuilds adData from emojiRainBean.
        Logger.log(tag, "cancleEmojiRainAdv");
        adData = null;
        channel = null;
        emojiRainMode = false;
        hideAds();
    }

    public void setOnContentClickListener(ContentClickListener contentClickListen) {
        contentClickListener = contentClickListen;
    }

    /**
     * Callbacks the host implements. They are invoked from click handlers, the WebView touch
     * listener or the WebView client.
     */
    public interface ContentClickListener {
        void onAdClick(LowerRightAdDataBean bean);

        /**
         * 表情雨广告已关闭。
         */
        void onEmojiRainClosed();

        /**
         * Receives the bean from the last showH5Ad when the user taps the loaded page or the page
         * navigates while pendingClose is set.
         */
        void onH5AdTimeout(ChannelItemBean currentBean);
    }
}
