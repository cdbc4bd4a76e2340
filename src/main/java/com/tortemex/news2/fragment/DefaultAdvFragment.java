/*
 * Shows a default splash ad. Each time the fragment becomes visible it requests the ad list
 * network-first, takes the first unit, loads its detail image, reports the unit and fades the
 * content in. A tap on the content opens the unit's link through IntentRouter and sends a click
 * exposure. A WebView gets JavaScript and a bridge named "ground" for vibration, link opening and
 * icon or logo visibility, but loadDetailImage hides that WebView. coverUnit and clickExtension
 * are set by the load callbacks and read by the click handler.
 */
package com.tortemex.news2.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.IfengLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.splash.bean.SplashAdAction;
import com.tortemex.news2.advertise.splash.bean.SplashAdList;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AdLayoutHelper;
import com.bumptech.glide.request.RequestListener;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.AdConfig;
import unnamed.AdCacheManager;
import unnamed.ImageLoader2;
import unnamed.VibrateUtil;
import unnamed.IntentRouter;
import unnamed.HeadImageRequests;
import com.bumptech.glide.request.target.Target;
import unnamed.DataRequest;
import unnamed.AdClickTracker;
import unnamed.LoadCallback;

/**
 * 默认的开机广告
 */
@NBSInstrumented
public final class DefaultAdvFragment extends IfengLoadableFragment implements View.OnClickListener {


    /**
     * WebView calls these methods off the UI thread, so the methods that change views post their
     * work to webView.
     */
    public class LocalJsInterface {

        @JavascriptInterface
        public void NewsStoryStop(int id) {

        }

        //JS调用安卓震动接口
        @JavascriptInterface
        public void NewsVibrate(int item) {
            // Caps the duration at 5000 ms: a request of 8000 vibrates for 5000 and 300 stays 300.
            long time = item;
            int maxMills = 5000;
            time = time > maxMills ? maxMills : time;
            VibrateUtil.vibrate(getContext(), (int) time);
        }

        @JavascriptInterface
        public void NewsOpen(String target) {
            // Empty targets are ignored. Anything else is wrapped as a "web" Extension and opened
            // like an ad click.
            if (!TextUtils.isEmpty(target)) {
                Extension e = new Extension();
                e.setType("web");
                e.setUrl(target);
                IntentRouter.open(getContext(), e, 512);
            }
        }

        @JavascriptInterface
        public void showAdIcon() {
            webView.post(() -> {
                if (adIconView != null) {
                    adIconView.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void hideAdIcon() {
            webView.post(() -> hideAdIconView());
        }

        @JavascriptInterface
        public void showLogo() {
            webView.post(() -> setLogoVisibility(View.VISIBLE));
        }

        @JavascriptInterface
        public void hideLogo() {
            webView.post(() -> setLogoVisibility(View.GONE));
        }

    }

    /**
     * Runs again on every change to visible, so each appearance issues a new request and a new
     * report.
     */
    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        if (isVisibleToUser) {
            requestSplashAds();
        }
    }

    /**
     * positionId falls back to "10020211" unless the unit carries a non-empty id other than "0".
     * With a usable docId, the cached ad is dropped, prefetched again and tracked by document.
     * Otherwise the slot is handled the same way by positionId. loadFail passes null here, which
     * always takes the slot path with the fallback id.
     */
    public final void reportAdUnit(SplashCoverUnit adUnit) {
        String positionId = "10020211";
        String docId = null;
        ArrayList<String> adClickMonitorUrl = null;
        String startTime = null;
        if (adUnit != null) {
            SplashAdAction adAction = adUnit.getAdAction();
            if (!TextUtils.isEmpty(adUnit.getAdPositionId()) && !"0".equals(adUnit.getAdPositionId()))
                positionId = adUnit.getAdPositionId();
            if (adAction != null) {
                docId = adAction.getAdId();
                adClickMonitorUrl = adAction.getPvurl();
                startTime = adAction.getAdStartTime();
            }
        }
        if (!TextUtils.isEmpty(docId) && !"0".equals(docId)) {
            AdCacheManager.getInstance().removeAd(docId);
            AdCacheManager.getInstance().prefetch(docId);
            AdClickTracker.trackClick(docId, positionId, adClickMonitorUrl, startTime);
        } else {
            AdCacheManager.getInstance().removeSlot(positionId);
            AdCacheManager.getInstance().prefetchSlot(positionId);
            AdClickTracker.trackClickSlot(positionId,getContext(),null,null,startTime);
        }
    }

    /**
     * Hides the web area and makes the detail button INVISIBLE so it keeps its space. Both
     * listener methods return false, so Glide still sets the drawable on adImageView itself.
     * showDetailImage runs only on success.
     */
    public final void loadDetailImage() {
        if (coverUnit == null) {
            return;
        }
        webView.setVisibility(View.GONE);
        webWrap.setVisibility(View.GONE);
        detailButton.setVisibility(View.INVISIBLE);

        HeadImageRequests.HeadImageRequest requestBuilder = new HeadImageRequests.HeadImageRequest(getContext(), coverUnit.getDetailImage());
        requestBuilder.setImageView(adImageView);
        requestBuilder.setListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showDetailImage(resource);
                return false;
            }
        });
        ImageLoader2.load(requestBuilder.build());
    }

    public final void openExtension(Extension e) {
        IntentRouter.open(getContext(), e, 512);
    }

    /**
     * clickRecorder is set at field declaration, so it is ready before this runs from
     * onViewCreated.
     */
    public final void initViews(@NonNull View view) {
        leftContent = view.findViewById(R.id.rl_ifeng_left_content);
        adImageView = view.findViewById(R.id.img_ifeng_left_ad);
        webWrap = view.findViewById(R.id.wv_ifeng_left_ad_wrap);
        webView = view.findViewById(R.id.web_ifeng_left_ad);
        view.findViewById(R.id.h5_top);
        detailButton = view.findViewById(R.id.btn_ifeng_left_ad_detail);
        adIconView = view.findViewById(R.id.img_ifeng_left_ad_icon);

        leftContent.setOnClickListener(this);
        clickRecorder.recordTouchXY(leftContent);

        new AdLayoutHelper();

        // The bridge is set up before logoLayout is bound. JS calls that arrive in between hit
        // setLogoVisibility's null check.
        setupWebView();
        logoLayout = view.findViewById(R.id.rl_ifeng_left_logo_layout);
    }

    public final void setupWebView() {
        if (webView != null) {
            WebSettings mWebSettings = webView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            //支持内容重新布局
            mWebSettings.setUseWideViewPort(true);
            //缩放至屏幕大小
            mWebSettings.setLoadWithOverviewMode(true);
            WebSettings setting = webView.getSettings();
            setting.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed content mode exists only from Lollipop onward, hence the SDK check.
                setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Exposes LocalJsInterface to page scripts under the name "ground".
            webView.addJavascriptInterface(new LocalJsInterface(), "ground");   //给H5提供Native接口
        }
    }

    public final void requestSplashAds() {
        LoadCallback<SplashAdList> loadCallback = new LoadCallback<SplashAdList>() {
            @Override
            public void loadComplete(DataRequest<?, ?, SplashAdList> request) {
                // A null list returns without reporting anything. An empty list also skips the
                // report and the fade. A null first unit skips the image but is still reported, as
                // null, and the content still fades in.
                if (request.getData() == null) {
                    return;
                }
                if (request.getData().size() >= 1) {
                    coverUnit = request.getData().get(0);
                    if (coverUnit != null) {
                        loadDetailImage();
                    }
                    reportAdUnit(coverUnit);
                    fadeInLeftContent();
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, SplashAdList> request) {
                reportAdUnit(null);
            }

            @Override
            public void postExecut(DataRequest<?, ?, SplashAdList> request) {

            }
        };

        // The requested ad id is the same value reportAdUnit uses as its fallback position id.
        DataRequest<?, ?, SplashAdList> request = new DataRequest<>(UrlUtil.buildUrl(AdConfig.clientAdvUrl + "adids=10020211"),
                loadCallback, SplashAdList.class, BeanParsers.splashAdListParser(), DataRequest.LOAD_NETWORK_FIRST);

        IfengNewsApp.getNetworkClient().enqueue(request);
    }

    /**
     * Guarded because JS calls can arrive before the views are bound.
     */
    public final void hideAdIconView() {
        if (adIconView != null) {
            adIconView.setVisibility(View.GONE);
        }
    }

    public final void setLogoVisibility(int v) {
        if (logoLayout != null) {
            logoLayout.setVisibility(v);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only leftContent registers this listener, so other ids fall through untouched.
        int i = v.getId();
        if (i == R.id.rl_ifeng_left_content) {
            onContentClicked();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        View view = inflater.inflate(R.layout.fragment_default_adv, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public final void fadeInLeftContent() {
        // Fades leftContent from alpha 0 to 1 over 500 ms. It is made VISIBLE at the start so the
        // fade is drawn.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(leftContent, "alpha", 0f, 1f).
                setDuration(500);
        fadeInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftContent.setVisibility(View.VISIBLE);
            }
        });
        fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnim.start();
    }

    /**
     * 显示图片
     * @param resource 图片数据源
     */
    public final void showDetailImage(Drawable resource) {
        // Needs coverUnit and a non-null drawable. An advert_source of "1" shows the ad icon and
        // brings it in front of the image.
        if (coverUnit == null) {
            return;
        }
        if (resource != null) {
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setImageDrawable(resource);
            String advert_source = coverUnit.getAdvert_source();
            if ("1".equals(advert_source)) {
                adIconView.setVisibility(View.VISIBLE);
                adIconView.bringToFront();
            }
            // clickExtension is first assigned here, once the image is ready. Its document id is
            // then parsed from the link URL.
            clickExtension = coverUnit.getLink();
            if (clickExtension != null && !TextUtils.isEmpty(clickExtension.getUrl())) {
                clickExtension.setDocumentId(UrlUtil.parseDocumentId(clickExtension.getUrl()));
            }
        }
    }

    public final void onContentClicked() {
        // Passes the extension through clickRecorder, which recorded touches on leftContent,
        // before any use.
        clickExtension = clickRecorder.parseAdExtension(clickExtension);
        if (coverUnit != null && coverUnit.getAdAction() != null)
            ChannelItemRenderUtil.applyAsyncClick(coverUnit.getAdAction().getAsync_click(), clickExtension);
        // Opens the link only when the URL is non-empty. The exposure then carries the unit's ad
        // id and position id.
        if (clickExtension != null && !TextUtils.isEmpty(clickExtension.getUrl())) {
            openExtension(clickExtension);
            if (clickExtension != null && coverUnit != null && coverUnit.getAdAction() != null) {
                AdClickExposure.newAdClickExposure()
                        .addDocID(coverUnit.getAdAction().getAdId())
                        .addPosition(coverUnit.getAdPositionId())
                        .start();
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    public RelativeLayout leftContent;
    public ImageView adImageView;
    public RelativeLayout webWrap;
    public WebView webView;
    public RelativeLayout logoLayout;
    public Button detailButton;
    /**
     * Target of a content tap. Set in showDetailImage and rewritten in onContentClicked.
     */
    public Extension clickExtension;
    public TextView adIconView;

    /**
     * First unit of the latest ad response. It stays null until a response with items arrives.
     */
    public SplashCoverUnit coverUnit;

    public AdClickPositionRecorder clickRecorder = new AdClickPositionRecorder();

}
