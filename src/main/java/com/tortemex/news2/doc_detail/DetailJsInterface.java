/*
 * Bridges the article page's JavaScript to native Android code. WebView scripts call the
 * @JavascriptInterface methods on a background thread, and many of them post to the UI thread
 * before touching views, starting activities or answering the page through javascript: URLs. Page
 * images go through a queue filled by loadImage and run by startDownload, or load at once; each
 * comes from disk cache, a default placeholder or a download, and the result is handed back to the
 * page. A global-layout listener, registered by the constructor and again by reset, folds a long
 * article by clamping the wrapper around the web view and overlaying an unfold bar. Other calls
 * open links, slides, lightboxes, search and subscriptions, place video, audio, ads, banners and
 * surveys, and record ActionStatistic events; reset is meant for switching articles and destroy
 * for teardown.
 */
package com.tortemex.news2.doc_detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoBody;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.doc_detail.docCardAd.DocCardAdHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.survey.SurveyStaticExtra;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengWebView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.AdItemUtil;
import unnamed.AudioLayoutRunnable;
import unnamed.DensityUtil;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.DocTopBannerHelper;
import unnamed.DocWebFinishObserver;
import unnamed.DownloadRequest;
import unnamed.DownloadTaskManager;
import unnamed.EncodeUtil;
import unnamed.FeedbackDialog;
import unnamed.FollowUtil;
import unnamed.ImageClickTracker;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoadHelper;
import unnamed.ImageLoader2;
import unnamed.IntentRouter;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RecommendSource;
import unnamed.ResourceUtil;
import unnamed.ScreenUtil;
import unnamed.SearchHelper;
import unnamed.SurveyViewHelper;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.ViewUtils;

/**
 * 类描述：文档详情页中js接口方法集合
 */
@NBSInstrumented
public class DetailJsInterface {

    public static final String TAG = "DetailJsInterface INFO:CONSOLE";

    /**
     * Tasks queued by loadImage and run by startDownload. A concurrent queue is used because
     * JavaScript bridge calls arrive on the WebView's own thread while startDownload iterates on
     * the UI thread; reset clears it when the article changes.
     */
    public ConcurrentLinkedQueue<ImageTask> mTasks = new ConcurrentLinkedQueue<>();

    /**
     * 活动
     */
    public Activity mActivity;
    /**
     * 智能流info对象
     */
    public DocUnit mUnit;
    public Channel mChannel;
    /**
     * 页面信息对象
     */
    public RecommendSource mPageMessage;
    /**
     * Header container above the web view; when set, its measured height is added to the
     * author-bar offset in setAuthorTitleBottomYDp.
     */
    public ViewGroup topAreaWrapper;
    /**
     * WebView
     */
    public IfengWebView mContentView;
    /**
     * Container around the web view whose layout height is clamped to the fold height by
     * foldWebView and restored to WRAP_CONTENT by reset; the fold bar is added to it as an extra
     * child.
     */
    public ViewGroup webViewWrapperView;
    /**
     * Cleared once the user accepts the download dialog in jumpIfengVideoApp, so that dialog is
     * offered at most once per instance.
     */
    public boolean canDownLoadVideoApp = true;
    /**
     * 处理webview回调消息
     */
    public Handler mHandler;
    /**
     * Set when the article has been folded; stops the layout listener from folding twice and is
     * cleared by reset.
     */
    public boolean isAlreadyFold = false;

    /**
     * Notified of the rendered content height by notifyOnContentHasHeight; replacing or destroying
     * it goes through destroyWebObserver so the old observer is always destroyed first.
     */
    public DocWebFinishObserver docWebFinishObserver;

    /**
     * Stores the views and data used by every bridge method, then registers the fold listener if
     * this article can be folded.
     */
    public DetailJsInterface(Activity activity, ViewGroup webViewWrapperView, DocUnit unit, RecommendSource pageMessage, IfengWebView contentView, Handler handler) {

        mActivity = activity;
        mUnit = unit;
        mPageMessage = pageMessage;
        mContentView = contentView;
        mHandler = handler;
        this.webViewWrapperView = webViewWrapperView;

        // Must run after the fields above are assigned, because the check reads mUnit,
        // mContentView and webViewWrapperView.
        addFoldLayoutListenerIfNeed();
    }

    /**
     * True once the user has unfolded the article (or forceUnfold was called); isFoldAllowed then
     * returns false, so no further folding happens for this article.
     */
    public transient boolean isUnfoldByClick;

    /**
     * Registers onWebViewLayoutListener only when the activity is alive, the unit, web view and
     * wrapper all exist, the body is present, folding is allowed and the body's fold ratio is
     * positive; otherwise the article is never folded.
     */
    private void addFoldLayoutListenerIfNeed() {
        if (ViewUtils.isActivityInvalid(mActivity)) {
            return;
        }
        if (mUnit != null && mContentView != null && webViewWrapperView != null) {
            DocBody docBody = mUnit.getBody();
            if (docBody == null) {
                return;
            }
            double foldRatio = docBody.getFoldRatio();
            // A fold ratio of zero or below means "never fold", so the listener is not even
            // attached.
            if (isFoldAllowed() && !(foldRatio <= 0)) {
                mContentView.getViewTreeObserver().addOnGlobalLayoutListener(onWebViewLayoutListener);
            }
        }
    }

    /**
     * 正文高度超过折叠高度时折叠正文
     */
    public ViewTreeObserver.OnGlobalLayoutListener onWebViewLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs on each layout pass of the web view until the article is folded or a guard below
        // stops it. Every early return before the re-add removes the listener for good, while the
        // re-add keeps it watching as the page content grows.
        @Override
        public void onGlobalLayout() {
            // Removed first so that the layout changes made by foldWebView, or any return below,
            // do not trigger this listener again.
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(onWebViewLayoutListener);

            if (isAlreadyFold || mContentView == null || webViewWrapperView == null) {
                return;
            }
            if (ViewUtils.isActivityInvalid(mActivity)) {
                return;
            }
            if (mUnit == null) {
                return;
            }
            DocBody docBody = mUnit.getBody();
            if (docBody == null) {
                return;
            }
            double foldRatio = docBody.getFoldRatio();
            if (!isFoldAllowed() || foldRatio <= 0) {
                return;
            }
            // The page message can veto folding for this page regardless of the body settings.
            if (mPageMessage.isFoldDisabled()) {
                return;
            }
            // Re-registered here so later layouts are checked again while the content is still
            // shorter than the fold height; once isAlreadyFold is set the next call returns after
            // removing itself.
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(onWebViewLayoutListener);

            // getContentHeight is in CSS pixels; multiplying by the current scale gives on-screen
            // pixels comparable with the window height.
            int webViewContentHeight = (int) (mContentView.getContentHeight() * mContentView.getScale());
            int windowHeight = DensityUtil.getWindowHeight(mActivity);
            double foldHeight = (windowHeight * foldRatio);
            boolean isShortArticle = false;
            // An article whose content fits within foldLimit windows counts as short and is never
            // folded. Example: window 2000 px, foldLimit 2 gives 4000 px, so content of 3500 px is
            // short and content of 6000 px is not.
            if (docBody.getFoldLimit() > 0 && docBody.getFoldLimit() * windowHeight >= webViewContentHeight) {
                isShortArticle = true;
            }

            Logger.debug("foldWebView", "isShortArticle：" + isShortArticle + "，height：" + webViewContentHeight + ",windowHeight:" + windowHeight + ",foldHeight:" + foldHeight);
            // Folding needs content taller than windowHeight × foldRatio; with a window of 2000 px
            // and ratio 1.5 the fold height is 3000 px, so content of 2800 px stays open.
            if (isShortArticle || webViewContentHeight <= foldHeight) {
                return;
            }
            if (isAlreadyFold) {
                return;
            }
            isAlreadyFold = true;
            // The percentage is the hidden share of the content; content 6000 px with fold height
            // 3000 px gives (1 − 3000/6000) × 100 = 50.
            foldWebView(foldHeight, (int) ((1 - foldHeight / webViewContentHeight) * 100));
        }
    };

    /**
     * 插入正文广告
     */
    private void setBodyAdImage(final String realUrl) {
        // Hands a downloaded ad image path to the page's setBodyAd function; an empty path does
        // nothing, while getBodyAdImageNative passes "none" on failure so the page still hears
        // back.
        if (TextUtils.isEmpty(realUrl)) {
            return;
        }
        if (mContentView instanceof View) {
            // Views go through the instrumentation helper so the load is tracked; the plain
            // loadUrl branch covers other implementations.
            NBSWebLoadInstrument.loadUrl((View) mContentView, "javascript:setBodyAd('" + realUrl + "')");
        } else {
            mContentView.loadUrl("javascript:setBodyAd('" + realUrl + "')");
        }
    }

    /**
     * 图片处理逻辑
     *
     * @param path           图片的路径
     * @param isDefaultParam 用以区分是成功或者失败
     * @param docId
     * @param callbackId     回调需要的id，同一url的callbackId相同
     */
    private void imageLoaderCallback(String path, boolean isDefaultParam, String docId, String callbackId) {
        // Reports an image result to the page through ImageLoadHelper, keyed by the page's
        // callbackId; it does nothing without a web view or a document id, so a unit with no id
        // never receives image callbacks.
        if (mContentView == null || TextUtils.isEmpty(docId)) {
            return;
        }
        ImageLoadHelper.notifyImageResult(mContentView, callbackId, path, isDefaultParam, docId);
    }

    /**
     * 页内图加载过程
     *
     * @param callbackId     回调js的id
     * @param realUrl        图片的真实地址
     * @param unit           该条文章的body信息
     * @param view           webview
     * @param forceLoadParam 点击“加载” 进行强制加载
     * @param callback       图片下载完成的callback
     */
    private void loadAndShowImage(String callbackId, String realUrl, DocUnit unit, WebView view, String forceLoadParam, ImageLoadCallback callback) {
        // Resolves an image in three steps: a cached file for network URLs, a default placeholder
        // when loading is not allowed or there is no network, or a download whose result goes to
        // the given callback.
        Logger.log(mActivity, "loadAndShowImage:" + realUrl);
        try {
            // An invalid document id throws here and aborts the whole load, so nothing is reported
            // to the page for that image.
            ImageLoadHelper.checkDocId(unit.getDocumentIdfromMeta());
        } catch (Exception e) {
            Logger.logError(mActivity, "loadAndShowImage:" + e);
            return;
        }
        String imageUrl = null;
        //获取inImage在磁盘上的图片
        String path = null;

        //1.获取请求图片的地址
        if (URLUtil.isNetworkUrl(realUrl)) {
            // Only network URLs are converted and looked up in the disk cache; for any other URL
            // imageUrl stays null and path stays empty.
            imageUrl = UrlUtil.toImageUrl(realUrl);
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            //2.从磁盘读取图片
            path = ImageLoadHelper.getCachedPath(imageUrl);
        }
        //3.将图片加载到webview
        if (!TextUtils.isEmpty(path)) {
            //使用文件路径，即缓存本地
            ImageLoadHelper.showImage(view, callbackId, path, false);
        } else if ((!"forceLoad".equals(forceLoadParam) && isSetNoImageModeAnd2G3G()) || !NetworkUtil.isNetworkAvailable()) {
            //failed,need loaded manually or without internet connection
            //在无网络时或者无图模式且无强制加载时，设置默认图片
            ImageLoadHelper.showDefaultImage(view, callbackId, imageUrl, true, !NetworkUtil.isNetworkAvailable() ? "forceLoad" : forceLoadParam);
        } else {
            //手动加载或在线加载
            ImageLoader2.load(imageUrl, callback);
        }
    }

    /**
     * 直接加载图片
     */
    @JavascriptInterface
    public void loadImageDirectly(final String callbackId, final String realUrl, final String unused, final String forceLoadParam) {
        // Bridge calls arrive off the UI thread, so the load is posted to it; the third argument
        // is not passed on.
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                startLoadImage(callbackId, realUrl, forceLoadParam);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 加载图片并回调js
     *
     * @param realUrl        图片url
     * @param forceLoadParam 是否强制加载
     */
    private void startLoadImage(final String callbackId, final String realUrl, final String forceLoadParam) {

        // Success hands the downloaded file path to the page, failure asks the page to show its
        // default image (isDefaultParam true).
        ImageLoadCallback callback = new ImageLoadCallback() {
            @Override
            public void onSuccess(String localPath) {
                imageLoaderCallback(localPath, false, mUnit.getDocumentIdfromMeta(), callbackId);
            }

            @Override
            public void onFail() {
                imageLoaderCallback(null, true, mUnit.getDocumentIdfromMeta(), callbackId);
            }
        };
        // Uses the current mUnit, so after reset the images are checked against the new document
        // id.
        loadAndShowImage(callbackId, realUrl, mUnit, mContentView, forceLoadParam, callback);
    }

    @JavascriptInterface
    public void loadUserHeadImageDirectly(final String callbackId, final String realUrl, final String unused, final String forceLoadParam) {
        // Same flow as loadImageDirectly, but with a fallback avatar on failure.
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                startLoadUserHeadImage(callbackId, realUrl, forceLoadParam);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 加载用户头像
     * <p>
     * 加载失败时使用默认图片
     *
     * @param callbackId
     * @param realUrl
     * @param forceLoad
     */
    private void startLoadUserHeadImage(final String callbackId, final String realUrl, final String forceLoad) {

        ImageLoadCallback callback = new ImageLoadCallback() {
            @Override
            public void onSuccess(String localPath) {
                imageLoaderCallback(localPath, false, mUnit.getDocumentIdfromMeta(), callbackId);
            }

            @Override
            public void onFail() {
                // A failed avatar load is answered with a bundled asset picked by the current
                // night-mode setting and reported as a normal image (isDefaultParam false), so the
                // page shows that asset instead of its own placeholder.
                String defaultImageName = isNightMode() ?
                        "user_unlogined_background_1080_night.png" : "user_unlogined_background_1080.png";
                String defaultImagePath = ResourceUtil.getAssetPath(mActivity, defaultImageName);
                imageLoaderCallback(defaultImagePath, false, mUnit.getDocumentIdfromMeta(), callbackId);
            }
        };

        loadAndShowImage(callbackId, realUrl, mUnit, mContentView, forceLoad, callback);
    }

    @JavascriptInterface
    public void loadImage(String callbackId, String url, String source, String forceLoad, boolean allowForceLoad) {
        // Only queues the request; nothing is loaded until the page calls startDownload.
        ImageTask task = new ImageTask(callbackId, url, source, forceLoad, allowForceLoad);
        mTasks.add(task);
    }

    /**
     * Immutable request captured from loadImage; the source argument is not stored.
     */
    public class ImageTask {
        public final String callbackId;
        public final String url;
        public final String forceLoad;
        public final boolean allowForceLoad;

        public ImageTask(String callbackId, String url, String source, String forceLoad, boolean allowForceLoad) {
            this.callbackId = callbackId;
            this.url = url;
            this.forceLoad = forceLoad;
            this.allowForceLoad = allowForceLoad;
        }
    }

    /**
     * Always reports false here, so the no-image branches in loadAndShowImage and runImageTask
     * depend only on network availability (and, in runImageTask, on an empty URL).
     */
    public boolean isSetNoImageModeAnd2G3G() {
        return false;
    }

    @JavascriptInterface
    public void startDownload() {
        // Runs every queued task on the UI thread. Iterating a ConcurrentLinkedQueue does not
        // remove entries, so tasks stay queued until reset clears them and a second startDownload
        // runs them again.
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                for (ImageTask task : mTasks) {
                    runImageTask(task);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Decides per task whether to answer from the disk cache, with a placeholder, or after a
     * download. Every answer to the page is posted as an ImageLoadRunnable so it reaches the web
     * view on the UI thread.
     */
    public void runImageTask(@NonNull final ImageTask imageTask) {
        // A finished or invalid activity ends the task silently; the page gets no callback.
        if (ViewUtils.isActivityInvalid(mActivity)) {
            return;
        }
        String url = UrlUtil.toImageUrl(imageTask.url);
        if (TextUtils.isEmpty(url)) {
            // A URL that cannot be turned into an image URL is reported as failed at once
            // (isDefault true, no path).
            mActivity.runOnUiThread(new ImageLoadRunnable(imageTask.callbackId, null, true));
            return;
        }

        String path = ImageLoadHelper.getCachedPath(url);
        String forceLoadParam;
        forceLoadParam = imageTask.forceLoad;

        // The cache path alone is not enough; the file must still exist on disk, otherwise the
        // image is fetched again.
        if (!TextUtils.isEmpty(path) && ImageLoadHelper.isFileExists(path)) {
            //使用文件路径，即缓存本地
            mActivity.runOnUiThread(new ImageLoadRunnable(imageTask.callbackId, path, false));

        } else if ((!"forceLoad".equals(forceLoadParam) && isSetNoImageModeAnd2G3G())
                || !NetworkUtil.isNetworkAvailable()
                || TextUtils.isEmpty(url)) {
            //failed,need loaded manually or without internet connection
            //在无网络时或者无图模式且无强制加载时，设置默认图片
            ImageLoadRunnable loadTask;
            // Offline, or when the page forbids forced loading, the placeholder is sent with
            // "forceLoad"; otherwise the task's own forceLoad value is kept.
            if (!NetworkUtil.isNetworkAvailable() || !imageTask.allowForceLoad) {
                forceLoadParam = "forceLoad";
            }
            mActivity.runOnUiThread(loadTask = new ImageLoadRunnable(imageTask.callbackId, url, true, forceLoadParam));

        } else {
            // The download callbacks re-check the activity and post back to the UI thread, since
            // the web view must not be touched from another thread.
            ImageLoader2.load(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(String localPath) {
                    if (ViewUtils.isActivityInvalid(mActivity)) {
                        return;
                    }
                    mActivity.runOnUiThread(new ImageLoadRunnable(imageTask.callbackId, localPath, false));
                }

                @Override
                public void onFail() {
                    if (ViewUtils.isActivityInvalid(mActivity)) {
                        return;
                    }
                    mActivity.runOnUiThread(new ImageLoadRunnable(imageTask.callbackId, null, true));

                }
            });
        }
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void playVideo(String height, String left, String top, String url, String hdUrl, String type, String duration,
                          String guid, String staticId, String columnId, String title, String thumbnail) {
        // Coordinates arrive as strings from the page; if any parse fails the remaining values
        // stay 0 and the earlier ones keep what was parsed.
        int topInt = 0;
        int margin = 0;
        int videoHeight = 0;
        int videoWidth = 0;

        try {
            topInt = (int) Float.parseFloat(top);
            margin = (int) Float.parseFloat(left);
            videoHeight = (int) Float.parseFloat(height);
            // The player spans the screen minus the left margin on both sides, e.g. 1080 px wide
            // with a 30 px margin gives 1020 px.
            videoWidth = mActivity.getResources().getDisplayMetrics().widthPixels - margin * 2;
        } catch (Exception e) {
        }

        final int marginLeft = margin;
        final int videoTop = topInt;

        // The video id and static id are stored on the page message before any URL check, so they
        // are recorded even when playback fails.
        mPageMessage.setVideoGuid(guid);
        mPageMessage.setVideoStaticId(staticId);

        String highUrl = TextUtils.isEmpty(hdUrl) ? url : hdUrl;
        String playUrl;
        // Non-live video plays the HD URL only when Config.preferHdVideoOnWifi is on and the
        // device is on Wi-Fi; highUrl falls back to url when hdUrl is empty. Live streams use
        // hdUrl only.
        if (!"liveStream".equals(type)) {
            // wifi下按配置使用高清地址
            playUrl = !Config.preferHdVideoOnWifi || !NetworkUtil.isWifi() ? url : highUrl;
        } else {
            playUrl = hdUrl;
        }

        // An empty play URL shows a toast on the UI thread and nothing else.
        if (TextUtils.isEmpty(playUrl)) {
            mActivity.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    ToastHelper.showToast(mActivity, "视频暂时不能播放哦");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            return;
        }

        final int finalHeight = videoHeight;
        final int finalWidth = videoWidth;
        final String videoPlayUrl = playUrl;
        // Layout and player setup touch views, so they run on the UI thread with the final values
        // captured above.
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                updateAndPrepareVideo(videoTop, marginLeft, finalHeight, finalWidth, guid, videoPlayUrl, title, thumbnail, duration, staticId, columnId);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 刷新播放条，放置内容
     */
    private void updateAndPrepareVideo(int top, int margin, int height, int width, String videoId,
                                       String videoUrl, String title, String photoUrl, String duration, String staticId,
                                       String columnistId) {
        // Checks the network again at the moment of setup; without it, or without a URL or web
        // view, a toast is shown instead.
        if (NetworkUtil.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(videoUrl) && mContentView != null) {
                // An empty title from the page falls back to the article title.
                if (TextUtils.isEmpty(title) && mUnit != null && mUnit.getBody() != null) {
                    title = mUnit.getBody().getTitle();
                }
                mContentView.getDocVideoHelper().prepareVideo(margin, top, width, height,
                        mPageMessage.getChannel(), mPageMessage.getPageRef(), videoId, videoUrl, title, photoUrl, duration,
                        staticId, columnistId, mPageMessage.getVideoExtra(), mPageMessage.getRecomToken(), mPageMessage.getSimId(), false);
            } else {
                ToastHelper.showToast(mActivity, "暂时无法播放");
            }
        } else {
            ToastHelper.showToast(mActivity, "暂时无法播放");
        }
    }

    @JavascriptInterface
    public void resize(final float height) {
        // The page reports height in CSS pixels; multiplying by the display density gives device
        // pixels, e.g. 500 × 3.0 = 1500 px, and the width is set to the full screen width.
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                int w = mActivity.getResources().getDisplayMetrics().widthPixels;
                int h = (int) (height * mActivity.getResources().getDisplayMetrics().density);
                mContentView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 进入凤凰视频客户端，未安装时提示下载
     */
    @JavascriptInterface
    public void jumpIfengVideoApp(String mGuid) {
        // An empty id or a finishing activity ends the call before anything is posted.
        if (TextUtils.isEmpty(mGuid) || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Refreshes the installed flag first, since ScreenUtil.videoAppInstalled is read
                // right after.
                ScreenUtil.checkVideoAppInstalled();
                final boolean isInstall = ScreenUtil.videoAppInstalled;
                if (isInstall) {
                    new ActionStatistic.Builder()
                            .addType(StatisticUtil.StatisticRecordAction.opvideo)
                            .addRecomToken(mPageMessage.getRecomToken())
                            .addSimId(mPageMessage.getSimId())
                            .builder()
                            .runStatistics();
                    // The installed app is opened through a custom URI scheme carrying the video
                    // id; a statistic is recorded before the launch.
                    Uri uri = Uri.parse("ifengVideoPlayer://video/" + mGuid + "/ifengnews");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    mActivity.startActivity(intent);
                } else if (canDownLoadVideoApp) {
                    // When the app is missing, a confirm dialog offers the download; choosing "no"
                    // does nothing and leaves the offer available next time.
                    DialogFactory.showConfirmDialog(
                            mActivity,
                            "下载提示",
                            IfengNewsApp.requireInstance().getString(R.string.ifeng_video_app_load_dialog_title),
                            "是",
                            "否",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cleared before the download starts, so the dialog is not
                                    // shown again by this instance.
                                    canDownLoadVideoApp = false;
                                    // The download URL is taken from the first video in the
                                    // article body.
                                    downLoadApp(mUnit.getBody().getVideos().get(0).getAndroid_downloadurl());
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    );
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 下载凤凰视频客户端
     */
    private void downLoadApp(String downloadUrl) {
        // Records a download statistic and hands a titled DownloadRequest to the shared download
        // manager; an empty URL does nothing.
        if (!TextUtils.isEmpty(downloadUrl) && mActivity != null) {
            new ActionStatistic.Builder()
                    .addType(StatisticUtil.StatisticRecordAction.download)
                    .builder()
                    .runStatistics();
            DownloadRequest request = new DownloadRequest(mActivity, downloadUrl);
            request.setTitle(mActivity.getString(R.string.ifeng_video_app));
            DownloadTaskManager.getInstance().addTask(request);
        }
    }

    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void windowClose(String isClose) {
        if (mHandler == null) {
            return;
        }
        // The argument is ignored; message code 4 is sent to the supplied Handler after 300 ms.
        mHandler.sendEmptyMessageDelayed(4, 300);
    }

    /**
     * 广告图片跳转处理
     */
    private void bodyAdActClick(String url, String title) {
        // Records an ad click statistic, then opens the URL in a web page, carrying the title and
        // the page reference for statistics.
        if (TextUtils.isEmpty(url)) {
            return;
        }
            /*埋点*/
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.ckad)
                .builder()
                .runStatistics();

            /*跳转H5页面*/
        Extension extension = new Extension();
        extension.setType("web");
        extension.getPageStatisticBean().setRef(mPageMessage.getPageRef());
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("title", title);

        IntentRouter.startWithBundle(mActivity, extension, 6, null, bundle);
    }

    @JavascriptInterface
    public void bodyAdClick(String url, String title) {
        // Bridge entry point that forwards straight to bodyAdActClick.
        bodyAdActClick(url, title);
    }

    /**
     * 执行失败的回调
     */
    private void excuteFailed(String cb) {
        // Answers a JavaScript callback with status 0 through athene.complete; success paths call
        // the same function with status 1 and a value. Errors are swallowed so a failed reply
        // never propagates.
        try {
            if (mContentView != null) {
                if (mContentView instanceof View) {
                    NBSWebLoadInstrument.loadUrl((View) mContentView, "javascript:athene.complete('" + cb + "',0)");
                } else {
                    mContentView.loadUrl("javascript:athene.complete('" + cb + "',0)");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取智能流文章类型
     */
    @JavascriptInterface
    public String getNewsType() {
        // Returns null when the meta or its type is missing or empty.
        Meta meta = mUnit.getMeta();
        if (meta != null && !TextUtils.isEmpty(meta.getType())) {
            return meta.getType();
        }
        return null;
    }

    /**
     * 是否为推送新闻
     *
     * @return true - 推送新闻 | false - 非推送新闻
     */
    @JavascriptInterface
    public boolean fromPush() {
        // Only the exact string "1" counts as a push article.
        return TextUtils.equals("1", mUnit.getBody().getIsNativePush());
    }

    /**
     * 根据href于type获取对应的跳转协议
     */
    @JavascriptInterface
    public String getIfengHrefByHrefAndType(String href, String type) {
        // Returns href unchanged when either argument is empty; otherwise wraps both into an
        // Extension and returns its JSON, which the page can pass back as a jump link.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(href)) {
            return href;
        }
        Extension extension = new Extension();
        extension.setType(type);
        extension.setUrl(href);

        Gson gson = new Gson();
        // The JSON form is what popupLightbox parses when a jump link is not a network URL.
        href = gson.toJson(extension);
        Logger.debug(TAG, "getIfengHrefByHrefAndType : " + href);
        return href;
    }

    /**
     * 图片点击：有跳转链接时按链接跳转，否则打开图集或大图浏览
     */
    @JavascriptInterface
    public void popupLightbox(final String[] imgUrls, final int currentPosition, String jumpLink) {

        // Ignored while a previous tap is still in effect on the hosting DocDetailActivity, which
        // prevents opening two pages from repeated taps.
        if (isHasTap()) {
            return;
        }

        if (!TextUtils.isEmpty(jumpLink)) {
            try {
                // Jump links arrive URL-encoded; a network URL becomes a web Extension, anything
                // else is parsed as Extension JSON. Bad encoding or JSON throws and is only
                // printed.
                String url = URLDecoder.decode(jumpLink, "UTF-8");
                final Extension extension;
                if (URLUtil.isNetworkUrl(url)) {
                    extension = new Extension();
                    extension.setType("web");
                    extension.setUrl(url);

                } else {
                    Gson gson = new Gson();
                    // JSON without a type is dropped, since the router needs a type to choose a
                    // page.
                    extension = gson.fromJson(url, Extension.class);
                    if (extension == null || TextUtils.isEmpty(extension.getType())) {
                        return;
                    }
                }
                if (extension != null) {
                    extension.getPageStatisticBean().setRef(mPageMessage.getPageRef());
                }
                // The Extension is final and captured, and navigation runs on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        IntentRouter.start(mActivity, extension);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Without a jump link the images open in a gallery, but only when at least one URL is
            // given.
            if (imgUrls != null && imgUrls.length > 0) {
                mActivity.runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        goToLightBox(imgUrls, currentPosition);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        }
    }

    /***
     * 是否允许折叠正文
     */
    @JavascriptInterface
    public boolean isFoldAllowed() {
        // Folding needs the body's flag and no earlier unfold by the user; in shared mode a global
        // flag must also still allow it. Any exception, such as a missing body, yields false.
        boolean isSupportFullScreen = false;
        try {
            // In shared mode an unfold on one article (forceUnfold clears
            // Config.sharedFoldAllowed) stops folding for later articles too.
            if (Config.useSharedFoldState) {
                isSupportFullScreen = mUnit.getBody().isFoldAllowed() && !isUnfoldByClick && Config.sharedFoldAllowed;
            } else {
                isSupportFullScreen = mUnit.getBody().isFoldAllowed() && !isUnfoldByClick;
            }
        } catch (Exception e) {
        }
        return isSupportFullScreen;
    }

    public void foldWebView(final double foldHeight, final int percent) {
        // Clamps the wrapper to foldHeight and overlays a fold bar at its bottom; tapping the bar
        // restores full height. Zero or negative heights and missing views do nothing.
        Logger.debug("foldWebView", "foldHeight:" + foldHeight + "px,percent:" + percent);
        if (webViewWrapperView == null || mActivity == null) {
            return;
        }

        if (foldHeight <= 0) {
            return;
        }
        // All view changes happen on the UI thread, since the fold may be requested from a layout
        // callback or elsewhere.
        mActivity.runOnUiThread(() -> {
            ViewGroup.LayoutParams webViewWrapperLayoutParams = webViewWrapperView.getLayoutParams();
            // Shrinking the wrapper is what hides the rest of the web view; the web view itself
            // keeps its full size.
            webViewWrapperLayoutParams.height = (int) foldHeight;
            webViewWrapperView.setLayoutParams(webViewWrapperLayoutParams);

            // Inflated with the wrapper as parent for layout params but not attached, then added
            // by hand below.
            View foldView = LayoutInflater.from(mActivity).inflate(R.layout.layout_doc_fold_view, webViewWrapperView, false);
            if (foldView != null) {
                foldView.setVisibility(View.INVISIBLE);
                webViewWrapperView.addView(foldView);
                // The bar starts invisible and is moved after it has been measured, so it never
                // shows at a wrong position. Example: fold height 3000 px and bar height 200 px
                // place it at y = 2800.
                foldView.post(() -> {
                    int height = foldView.getHeight();
                    double y = foldHeight - height;
                    foldView.setY((float) y);
                    foldView.setVisibility(View.VISIBLE);
                    Logger.debug("foldWebView", "foldView height:" + height + " Y:" + y);
                });
                // Tapping removes the bar, grows the wrapper to the current content height and
                // records the unfold, which also stops future folding.
                foldView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(foldView);
                    webViewWrapperView.removeView(foldView);
                    // Content height is read at tap time, since the page may have grown after
                    // folding.
                    int webViewContentHeight = (int) (mContentView.getContentHeight() * mContentView.getScale());

                    ViewGroup.LayoutParams webViewWrapperLayoutParams1 = webViewWrapperView.getLayoutParams();
                    webViewWrapperLayoutParams1.height = webViewContentHeight;
                    webViewWrapperView.setLayoutParams(webViewWrapperLayoutParams1);

                    recordClickUnfold();
                    NBSActionInstrumentation.onClickEventExit();
                });
                TextView tipView = (TextView) foldView.findViewById(R.id.fold_tip);
                // After 500 ms the tip text is recomputed from the newer content height; the text
                // changes only when the hidden share is above 0.
                tipView.postDelayed(() -> {
                    int webViewContentHeight = (int) (mContentView.getContentHeight() * mContentView.getScale());
                    // Example: fold height 3000 px and content 7500 px give (1 − 3000/7500) × 100
                    // = 60, shown as "加载剩余60%".
                    int reset = (int) ((1 - foldHeight / webViewContentHeight) * 100);
                    if (reset > 0) {
                        tipView.setText("加载剩余" + reset + "%");
                        Logger.debug("foldWebView", "reset tip：加载剩余" + reset + "%");
                    }
                }, 500);
            }
        });
    }

    public void forceUnfold() {
        // Marks this article as unfolded; in shared mode it also disables folding globally through
        // Config.sharedFoldAllowed.
        isUnfoldByClick = true;
        if (Config.useSharedFoldState) {
            Config.sharedFoldAllowed = false;
        }
    }

    public boolean isUnFold() {
        return isUnfoldByClick;
    }

    public void recordClickUnfold() {
        // Unfolding is marked before the statistic, so folding stays off even if building the
        // statistic fails below.
        forceUnfold();
        String docId = "";
        String cateId = "";
        try {
            // The static id is preferred and the document id is the fallback; a missing body or
            // subscribe leaves the id or category empty instead of throwing.
            docId = mUnit.getBody().getStaticId();
            if (TextUtils.isEmpty(docId)) {
                docId = mUnit.getBody().getDocumentId();
            }
            cateId = mUnit.getBody().getSubscribe().getCateid();
        } catch (Exception e) {
            // swallow
        }
        ActionStatistic.Builder builder = ActionStatistic
                .newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.deploy_docid)
                .addId(docId)
                .addSrc(cateId);

        // Push articles get the extra t52 tag on the unfold statistic.
        if (TextUtils.equals("1", mUnit.getBody().getIsNativePush())) {
            builder.addTag(StatisticUtil.TagId.t52.toString());
        }
        builder.start();
    }

    @JavascriptInterface
    public void goToSlide(final String slideUrl) {
        // Same tap guard as popupLightbox; the tap flag is set only after the slide page is
        // actually started.
        if (isHasTap()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (TextUtils.isEmpty(slideUrl)) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }
                Extension extension = new Extension();
                extension.setType("slide");
                extension.setUrl(slideUrl);
                PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
                // The reference defaults to the page reference and is replaced by the channel id
                // when the channel has one.
                pageStatisticBean.setRef(mPageMessage.getPageRef());
                Bundle bundle = new Bundle();

                bundle.putParcelable("extra.com.ifeng.news2.introduction", mPageMessage.getChannel());
                bundle.putString("extra.com.ifeng.news2.url", slideUrl);
                bundle.putString("extra.com.ifeng.news2.article_type", StatisticUtil.ArticleType.SLIDE.getAbbreviation());
                bundle.putBoolean("isRelationClick", true);

                if (mPageMessage.getChannel() != null && !TextUtils.isEmpty(mPageMessage.getChannel().getId())) {
                    bundle.putParcelable("extra.com.ifeng.news2.channel", mPageMessage.getChannel());
                    pageStatisticBean.setRef(mPageMessage.getChannel().getId());
                }

                // The page type is 1, or 8 when this activity was itself launched by an
                // ACTION_VIEW intent.
                int pty = 1;
                if ("android.intent.action.VIEW".equals(mActivity.getIntent().getAction())) {
                    pty = 8;
                }
                IntentRouter.startWithBundle(mActivity, extension, pty, null, bundle);
                setHasTap(true);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    private boolean isSlideStyle() {
        // True only when the body has at least one slide and non-empty text; decides whether
        // goToLightBox opens the slide activity or the plain image viewer.
        List<?> slides = mUnit.getBody().getSlides();
        String text = mUnit.getBody().getText();
        if (slides != null && slides.size() > 0 && !TextUtils.isEmpty(text)) {
            return true;
        }
        return false;
    }

    private boolean isHasTap() {
        // The tap flag lives on DocDetailActivity; any other host activity never blocks taps and
        // ignores setHasTap.
        if (mActivity instanceof DocDetailActivity) {
            return ((DocDetailActivity) mActivity).isHasTap();
        }
        return false;
    }

    private void setHasTap(boolean hasTap) {
        if (mActivity instanceof DocDetailActivity) {
            ((DocDetailActivity) mActivity).setHasTap(hasTap);
        }
    }

    /**
     * 跳转页面处理
     *
     * @param type url的Mime Type
     * @param url  url
     * @title title
     */
    @JavascriptInterface
    public void jump(final String type, final String url, final String title, final String fromType) {

        // Skipped while a previous tap is active; the actual jump runs on the UI thread.
        if (isHasTap()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                JumpToArticle(type, url, title, fromType);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public void JumpToArticle(String type, String url, String title, String fromType) {

        // "browser" builds a plain VIEW intent; "webfull", "web" and "ad" open AdDetailActivity
        // with URL and title. Any other type leaves the intent without an action or a target
        // class.
        Intent intent = new Intent();
        final String tempUrl = url;
        if ("browser".equals(type)) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(tempUrl));
        } else if ("webfull".equals(type) || "web".equals(type) || "ad".equals(type)) {
            intent.setClass(mActivity, AdDetailActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("title", title);
        }
        // Every jump carries a statistic bean referring to this article's document id.
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setRef(mUnit.getBody().getDocumentId());
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
        intent.putExtra("extra.com.ifeng.news2.introduction", mPageMessage.getIntroduction());
        // If starting the activity throws, the method returns before the transition animation and
        // the tap flag, so the user can tap again.
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            return;
        }
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        setHasTap(true);
    }

    /**
     * 打开图集或大图浏览
     */
    private void goToLightBox(String[] imgUrls, int currentPosition) {
        // Slide-style articles open SlideActivity with the whole unit and the tapped position;
        // others get the generic image viewer with the URL list. Both set the tap flag.
        if (isSlideStyle()) {
            // The activity's own intent is reused and redirected, so its existing extras travel
            // along to SlideActivity.
            Intent intent = mActivity.getIntent();
            intent.setClass(mActivity, SlideActivity.class);
            intent.putExtra("slideData", mUnit);
            intent.putExtra("currentPosition", currentPosition);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            // The position key is spelled "curerntPosition" and must match what the receiving page
            // reads.
            Extension extension = new Extension();
            extension.setType("popuplightbox");
            Bundle bundle = new Bundle();
            bundle.putStringArray("imgUrls", imgUrls);
            bundle.putInt("curerntPosition", currentPosition);

            IntentRouter.startWithAnimation(mActivity, extension, 1, null, 0, bundle, -1, new int[]{R.anim.in_from_translate, 0});
        }

        setHasTap(true);
    }

    /**
     * 停止加载后的回调
     */
    @JavascriptInterface
    public void hideLoadingMask(String isReallyFinish) {

        // The first call with a value other than "0" only records that value; once
        // Config.loadingMaskFlag is set, later calls send message code 1 to the Handler instead.
        // The web view is made focusable in every case where the method gets this far.
        if (!TextUtils.isEmpty(Config.loadingMaskFlag)) {
            if (mHandler == null) {
                return;
            }
            mHandler.sendEmptyMessage(1);
        } else if (!"0".equals(isReallyFinish)) {
            // t = 0则不重新记录
            Config.loadingMaskFlag = isReallyFinish;
        }
        // Reached on every path except a null Handler with the flag already set, which returns
        // early.
        mContentView.setFocusable(true);
    }

    /**
     * 房产链接
     */
    @JavascriptInterface
    public void houseLink(String url) {
        // Opens the URL as a web page with page type 1; an empty URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            Extension extension = new Extension();
            extension.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            IntentRouter.startWithBundle(mActivity, extension, 1, null, bundle);
        }
    }

    /**
     * 房产电话
     */
    @JavascriptInterface
    public void houseTelephone(String tag, String number) {
        if (!TextUtils.isEmpty(number)) {
            // Single quotes are stripped before dialling; a call statistic with the article's
            // static id and the page's tag is recorded first.
            String phone = number.replace("'", "");
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.call_now.toString())
                    .addId(mUnit.getBody().getStaticId())
                    .addTag(tag)
                    .start();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            mActivity.startActivity(intent);
        }
    }

    /**
     * webview已渲染出高度时通知
     */
    @JavascriptInterface
    public void notifyOnContentHasHeight(int height) {
        // Forwarded only while an observer is set; setDocWebFinishObserver and destroyWebObserver
        // manage it.
        if (docWebFinishObserver != null) {
            docWebFinishObserver.onContentHeight(height);
        }
    }

    /**
     * webview中的日志
     */
    @JavascriptInterface
    public void webLog(String log) {
        Logger.devLog("Sdebug", "Log from JsInterface: " + log);
    }

    /**
     * 日志
     */
    @JavascriptInterface
    public void log_d(String desc, String log) {
        // Calls with an empty tag or message are dropped.
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(log)) {
            return;
        }
        Logger.debug(desc, "Log from JsInterface: " + log);
    }

    /**
     * 电话
     */
    @JavascriptInterface
    public void makeTelephone(final String numberString) {
        if (TextUtils.isEmpty(numberString)) {
            return;
        }
        // Opens the dialer with the number filled in instead of calling directly; an empty number
        // does nothing.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberString));
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void getSelectedText(String selectedText, String quoteID) {
        // Needs a Handler, a quote id and non-empty text, and the host must be DocDetailActivity;
        // otherwise the selection is ignored.
        if (mHandler != null && !TextUtils.isEmpty(quoteID) && !TextUtils.isEmpty(selectedText) && mActivity != null) {
            if (mActivity instanceof DocDetailActivity) {
                ((DocDetailActivity) mActivity).onWebViewSelectedClick(quoteID, selectedText, true);
            }
        }
    }

    /**
     * 初始化音频播放条，在主线程执行
     */
    @JavascriptInterface
    public void initAudioLayout(String height, String left, String top, String title, String description, String image,
                                String duration, String mobileAudioUrl, String wifiAudioUrl, String audioId,
                                String docId, String audioStaticId) {
        // Parses the layout like playVideo: a failed parse leaves the remaining values at 0, and
        // the width is the screen width minus twice the left margin.
        Logger.debug(TAG, String.format("initAudioLayout title=%s, id=%s", title, audioStaticId));
        int topInt = 0;
        int margin = 0;
        int audioHeight = 0;
        int audioWidth = 0;
        try {
            topInt = (int) Float.parseFloat(top);
            margin = (int) Float.parseFloat(left);
            audioHeight = (int) Float.parseFloat(height);
            audioWidth = mActivity.getResources().getDisplayMetrics().widthPixels - margin * 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wi-Fi gets the Wi-Fi URL and any other connection the mobile URL, chosen once at call
        // time.
        String audioUrl = NetworkUtil.isWifi() ? wifiAudioUrl : mobileAudioUrl;
        // Layout happens on the UI thread through AudioLayoutRunnable, which receives this
        // interface and the parsed values.
        mActivity.runOnUiThread(new AudioLayoutRunnable(this, audioId, audioStaticId, title, description, image,
                duration, audioUrl, docId, topInt, margin, audioWidth, audioHeight));
    }

    public void initAudioPlayer(String audio_id, String audio_staticId, String audio_title, String audio_description, String audio_image, String audio_duration, String audio_url, String doc_id, int top, int margin, int width, int height) {
        if (mContentView != null) {
            // Packs the audio details into a bean and hands it with the layout values to the web
            // view's audio helper; without a web view nothing happens.
            AudioPlayInfoBean playInfoBean = new AudioPlayInfoBean();
            playInfoBean.setAudioId(audio_id);
            playInfoBean.setAudioStaticId(audio_staticId);
            playInfoBean.setAudioTitle(audio_title);
            playInfoBean.setAudioDesc(audio_description);
            playInfoBean.setAudioImg(audio_image);
            playInfoBean.setDuration(audio_duration);
            playInfoBean.setAudioUrl(audio_url);
            playInfoBean.setDocId(doc_id);
            // The document id is used for both the doc id and the doc static id.
            playInfoBean.setDocStaticId(doc_id);
            // The link is built from the bean itself, so it must come after the other setters.
            playInfoBean.setLink(playInfoBean.buildDocAudioLink());
            mContentView.getDocAudioHelper().initAudioLayout(playInfoBean, top, margin, width, height);
        }
    }

    /**
     * 初始化卡片广告，左右各留15dp
     */
    @JavascriptInterface
    public void initCardAdLayout(String top, int position) {
        // A top value that does not parse falls back to 0 instead of aborting.
        int topInt;
        try {
            topInt = (int) Float.parseFloat(top);
        } catch (Exception e) {
            e.printStackTrace();
            topInt = 0;
        }
        // Margins are 15 dp per side; on a 1080 px screen at density 3.0 the margin is 45 px and
        // the width 1080 − 90 = 990 px.
        int margin = DensityUtil.dip2px(15.0F);
        int width = DensityUtil.getScreenWidth(mActivity) - margin * 2;
        final int finalTop = topInt;
        // The helper is created on the UI thread for the current mUnit each time the page asks.
        mActivity.runOnUiThread(() -> {
            if (mContentView != null) {
                new DocCardAdHelper(mContentView, mUnit).initCardAdLayout(finalTop, margin, width, position);
            }
        });
    }

    @JavascriptInterface
    public void setCenterAdPosition(final int toUp) {
        // The page sends dp; the value is scaled by density to pixels, and the centre ad is marked
        // as not yet exposed.
        setAdCenterPosition((int) (toUp * mActivity.getResources().getDisplayMetrics().density));
        isAdCenterExposure(false);
    }

    public void setAdCenterPosition(int toUp) {
        if (mActivity instanceof DocDetailActivity) {
            ((DocDetailActivity) mActivity).setAdCenterPosition(toUp);
        }
    }

    public void isAdCenterExposure(boolean isExposure) {
        if (mActivity instanceof DocDetailActivity) {
            ((DocDetailActivity) mActivity).setAdCenterExposure(isExposure);
        }
    }

    @JavascriptInterface
    public void setCenterAdHeight(final int tall) {
        // Same dp-to-pixel scaling as setCenterAdPosition, applied to the centre ad height.
        setAdCenterHeight((int) (tall * mActivity.getResources().getDisplayMetrics().density));
    }

    public Channel getChannel() {
        return mChannel;
    }

    public void setChannel(Channel mChannel) {
        this.mChannel = mChannel;
    }

    public void setAdCenterHeight(int tall) {
        if (mActivity instanceof DocDetailActivity) {
            ((DocDetailActivity) mActivity).setAdCenterHeight(tall);
        }
    }

    @JavascriptInterface
    public void setCenterAdHint() {
        // Turns the centre ad off in Config, collapses it to height 0 and records the close
        // statistic.
        Config.showCenterAd = false;
        setAdCenterHeight(0);

        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.adclose)
                .builder()
                .runStatistics();
    }

    /**
     * 设置卡片广告位置及曝光
     */
    public void setAdCardPositionAndExposure(int type, boolean isExposure, int isShow) {
        if (mActivity instanceof DocDetailActivity) {
            ((DocDetailActivity) mActivity).saveCardPluginState(type, isExposure, isShow);
        }
    }

    @JavascriptInterface
    public void setCardAdPosition(final int top, final int isShow) {
        // The top offset is scaled from dp to pixels and passed as the first argument of
        // saveCardPluginState, with exposure false.
        setAdCardPositionAndExposure((int) (top * mActivity.getResources().getDisplayMetrics().density), false, isShow);
    }

    @JavascriptInterface
    public void centerAdClick() {
        // Blocked while a tap is active; the click then runs on the UI thread and does nothing
        // when the page has no centre ad.
        if (isHasTap()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mPageMessage.getCenterAd() == null) {
                    return;
                }
                Extension extension = mPageMessage.getCenterAd().getLink();

                IntentRouter.start(mActivity, extension);

                // The ad click is reported after navigation starts, using the ad's own tracking
                // info and this article's document id.
                ChannelItemRenderUtil.reportAdClick(extension.getAsync_click(), extension, mPageMessage.getCenterAd().getAdId(), mPageMessage.getCenterAd().getPid(), AdItemUtil.getAdTrackInfo(mPageMessage.getCenterAd()), mUnit.getDocumentIdfromMeta());
            }
        });
    }

    /**
     * 设置作者栏底部到顶部的距离
     */
    @JavascriptInterface
    public void setAuthorTitleBottomYDp(final int height) {
        // Only a live DocDetailActivity can store the offset.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (!(mActivity instanceof DocDetailActivity)) {
            return;
        }
        // Without a header container the offset is just the dp value in pixels.
        if (topAreaWrapper == null) {
            ((DocDetailActivity) mActivity).setAuthorTitleBottomY(DensityUtil.dip2px(height));
            return;
        }
        // Posted so that the header has been measured; e.g. 40 dp at density 3.0 plus a 300 px
        // header gives 420 px.
        topAreaWrapper.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                ((DocDetailActivity) mActivity).setAuthorTitleBottomY(DensityUtil.dip2px(height) + topAreaWrapper.getHeight());
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @JavascriptInterface
    public void isSubscribe(final String callbackName) {
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    // Reads the follow state of the article's subscription and answers the page
                    // with athene.complete(name, 1, state).
                    boolean isFollow = FollowUtil.isFollowed(mUnit.getBody().getSubscribe().getFollowId());
                    if (mContentView instanceof View) {
                        NBSWebLoadInstrument.loadUrl((View) mContentView, "javascript:athene.complete('" + callbackName + "',1," + isFollow + ")");
                    } else {
                        mContentView.loadUrl("javascript:athene.complete('" + callbackName + "',1," + isFollow + ")");
                    }
                } catch (Exception e) {
                    // Any failure, such as a body without subscribe data, answers with status 0
                    // instead.
                    excuteFailed(callbackName);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 关注或取消关注
     *
     * @param cb 回调
     */
    @JavascriptInterface
    public void addSubscribe(final String cb) {
        // The subscribe data is read on the calling thread; a missing body or subscribe throws
        // here before anything is sent.
        final String cateid = mUnit.getBody().getSubscribe().getCateid();
        final String followId = mUnit.getBody().getSubscribe().getFollowId();
        final String catename = mUnit.getBody().getSubscribe().getCatename();
        final boolean isFollowed = FollowUtil.isFollowed(followId);
        // The page is told the state after the toggle, so following reports true and unfollowing
        // false.
        final boolean subState = !isFollowed;

        // Shared by follow and unfollow. On success it records btnsub or btnunsub, answers the
        // page on the UI thread and broadcasts a follow-count update; on failure the page gets no
        // reply.
        FollowUtil.FollowCallback callback = new FollowUtil.FollowCallback() {
            @Override
            public void onSuccess() {

                ActionStatistic.Builder builder = new ActionStatistic.Builder();

                builder.addId(EncodeUtil.encode(cateid))
                        .addRecomToken(mPageMessage.getRecomToken())
                        .addSimId(mPageMessage.getSimId());

                // The statistic is based on the state before the toggle: already followed means
                // this was an unfollow.
                if (isFollowed) {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                } else {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }
                builder.addPty(StatisticUtil.StatisticPageType.article.toString());
                builder.addSrc(StringUtil.encodeGetParamsByUTF_8(catename));
                builder.builder().runStatistics();

                mActivity.runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (mContentView != null) {
                            if (mContentView instanceof View) {
                                NBSWebLoadInstrument.loadUrl((View) mContentView, "javascript:athene.complete('" + cb + "',1,"
                                        + subState + ")");
                            } else {
                                mContentView.loadUrl("javascript:athene.complete('" + cb + "',1,"
                                        + subState + ")");
                            }
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
                // Sent through LocalBroadcastManager, so only receivers in this app see the count
                // update.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
            }

            @Override
            public void onFail() {
            }
        };

        // Unfollow needs only the follow id; follow goes through a SubParamsBean carrying the
        // context, type, article id as statistic id and the callback.
        if (isFollowed) {
            FollowUtil.unfollow(followId, callback, true);
        } else {
            SubParamsBean subParamsBean = new SubParamsBean();
            subParamsBean.setContext(mActivity);
            subParamsBean.setFollowId(followId);
            subParamsBean.setType(mUnit.getBody().getSubscribe().getType());
            String newsId = mUnit.getBody().getDocumentId();
            subParamsBean.setStatisticId(newsId);
            subParamsBean.setCallback(callback);
            FollowUtil.follow(subParamsBean);
        }
    }

    @JavascriptInterface
    public void gotoSubscribe(String args) {
        // Opens the subscription's page unless there is no subscribe data or its forbidJump is
        // "1".
        DocBody.Subscribe subscribe = mUnit.getBody().getSubscribe();

        if (subscribe == null) {
            return;
        }

        if ("1".equals(subscribe.getForbidJump())) {
            return;
        }

        // "source" subscriptions use page_from "article"; any other type uses the subscription's
        // redirect tab and adds banner, push and detail-page extras.
        if ("source".equals(subscribe.getType())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DocBody.Subscribe subscribe = mUnit.getBody().getSubscribe();
                    Bundle bundle = new Bundle();
                    bundle.putString("ifeng.we.media.type", subscribe.getType());
                    bundle.putString("ifeng.we.media.cid", subscribe.getCateid());
                    bundle.putString("ifeng.we.media.name", subscribe.getCatename());
                    bundle.putString("ifeng.we.media.desc", subscribe.getDescription());
                    bundle.putString("ifeng.we.media.page_from", "article");

                    Extension extension = new Extension();
                    extension.setType(subscribe.getType());
                    extension.getPageStatisticBean().setRef(mUnit.getBody().getDocumentId());
                    IntentRouter.startWithBundle(mActivity, extension, 1, null, bundle);
                }
            });
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Extension extension = new Extension();
                    DocBody.Subscribe subscribe = mUnit.getBody().getSubscribe();
                    extension.setType(subscribe.getType());
                    PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
                    pageStatisticBean.setRef(mUnit.getBody().getDocumentId());
                    pageStatisticBean.setSrc(subscribe.getCateid());
                    Bundle bundle = new Bundle();
                    bundle.putString("ifeng.we.media.type", subscribe.getType());
                    bundle.putString("ifeng.we.media.cid", subscribe.getCateid());
                    bundle.putString("ifeng.we.media.name", subscribe.getCatename());
                    bundle.putString("ifeng.we.media.desc", subscribe.getDescription());
                    // The redirect tab from the data decides which tab the target page opens on.
                    bundle.putString("ifeng.we.media.page_from", subscribe.getRedirectTab());
                    bundle.putString("bannerName", subscribe.getCatename());
                    bundle.putString("push", "true");
                    bundle.putBoolean("DETAIL_PAGE", true);
                    IntentRouter.startWithBundle(mActivity, extension, 1, null, bundle);
                }
            });
        }
    }

    @JavascriptInterface
    public void toastFeedBack(int y) {
        // The dialog is anchored 22 dp below the tapped point, converted to screen coordinates.
        // Example: web view top at 200 px, y = 500, density 3.0 gives 200 + 500 + 66 = 766.
        int[] location = new int[2];
        mContentView.getLocationOnScreen(location);
        int yInScreen = location[1] + y + DensityUtil.dip2px(22.0F);
        // When the dialog's action fires, hideFeedShowSub is called on the page, posted to the web
        // view's thread.
        DialogUtils.showDialog(new FeedbackDialog(mActivity, yInScreen, mPageMessage.getPageRef(), () -> {
            mContentView.post(() -> {
                if (mContentView instanceof View) {
                    NBSWebLoadInstrument.loadUrl((View) mContentView, "javascript:hideFeedShowSub()");
                } else {
                    mContentView.loadUrl("javascript:hideFeedShowSub()");
                }
            });
        }));
        // A feedback statistic with the page reference is recorded as soon as the dialog is
        // requested.
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.pushback.toString())
                .addId(mPageMessage.getPageRef())
                .start();
    }

    /**
     * js调用获取屏幕宽度
     */
    @JavascriptInterface
    public int getScreenWidth() {

        return ScreenUtil.getScreenWidth(mActivity);
    }

    /**
     * js调用设置文章内顶部banner
     */
    @JavascriptInterface
    public void setDocInnerTopBanner(String leftPadding, String rightPadding, String imgWidth, String imgSrc) {
        Logger.debug("topbanner", leftPadding + "===" + rightPadding + "===" + imgWidth);

        // Values that fail to parse stay 0; the banner width is the screen width minus twice the
        // right padding.
        int width = 0;
        int paddingLeft = 0;
        int paddingRight = 0;
        int bannerWidth = 0;
        try {
            width = (int) Float.parseFloat(imgWidth);
            paddingRight = (int) Float.parseFloat(rightPadding);
            paddingLeft = (int) Float.parseFloat(leftPadding);
            bannerWidth = mActivity.getResources().getDisplayMetrics().widthPixels - paddingRight * 2;
        } catch (Exception e) {
        }
        final int finalWidth = width;
        final int finalPaddingRight = paddingRight;
        final int finalPaddingLeft = paddingLeft;
        final int finalBannerWidth = bannerWidth;
        final String finalImgSrc = imgSrc;
        // Nothing is shown unless the page message has a top banner and the activity is still
        // running.
        if (mPageMessage == null) {
            return;
        }
        if (mPageMessage.getTopBanner() == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        // The helper is built on the UI thread and only while the web view exists.
        mActivity.runOnUiThread(() -> {
            if (mContentView == null) {
                return;
            }
            new DocTopBannerHelper(mActivity, mContentView).showTopBanner(finalWidth, finalPaddingRight, finalBannerWidth, finalPaddingLeft, finalImgSrc, mPageMessage);
        });

    }


    /**
     * js朝native返回手机是否为夜间模式
     */
    @JavascriptInterface
    public boolean isNightMode() {
        return ThemeUtil.isNightMode();
    }

    /**
     * js调用，返回当前频道是否有正文广告
     */
    @JavascriptInterface
    public boolean isChannelHasBodyAd() {
        // Body ads are reported only for the korea channel or channels whose id contains "loc"; no
        // channel means no ad.
        Channel channel = mPageMessage.getChannel();
        if (channel == null) {
            return false;
        }
        if (ChannelId.korea.toString().equals(channel.getId())) {
            return true;
        }
        return !TextUtils.isEmpty(channel.getId()) && channel.getId().contains("loc");
    }

    /**
     * 获取正文广告图片
     */
    @JavascriptInterface
    public void getBodyAdImage(final String softAdUrl) {
        // Posts to the UI thread and lets getBodyAdImageNative download the image.
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                getBodyAdImageNative(softAdUrl);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     *
     * @param realImageUrl 实时拼接得到的真实地址
     */
    public void getBodyAdImageNative(final String realImageUrl) {
        // Downloads the ad image and answers the page's setBodyAd with either the local path or
        // "none".
        if (TextUtils.isEmpty(realImageUrl)) {
            return;
        }
        ImageLoader2.load(realImageUrl, new ImageLoadCallback() {
            @Override
            public void onSuccess(String localPath) {
                setBodyAdImage(localPath);
            }

            @Override
            public void onFail() {
                // "none" is passed instead of an empty path, because setBodyAdImage ignores empty
                // strings and the page would otherwise get no answer.
                setBodyAdImage("none");
            }
        });
    }

    @JavascriptInterface
    public String getUpdateTime() {
        // Returns the body's update time, or the marker "none__" when the unit, body or time is
        // missing.
        if (mUnit != null) {
            if (mUnit.getBody() != null) {
                if (!TextUtils.isEmpty(mUnit.getBody().getUpdateTime())) {
                    return mUnit.getBody().getUpdateTime();
                }
            }
        }
        return "none__";
    }

    /**
     * 返回视频的播放大小
     */
    @JavascriptInterface
    public String getVideoSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return "播放";
        } else {
            // The size is divided by 1024 and shown with one decimal, e.g. "1536" gives "1.5M播放";
            // an empty size gives just "播放".
            return String.format("%.1f", Float.parseFloat(size) / 1024.0f) + "M播放";
        }
    }

    @JavascriptInterface
    public int checkNetWorkState() {
        // Shows a network-error toast and returns 0 when offline, 1 otherwise.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstance(mActivity).showNetworkError();
            return 0;
        }
        return 1;
    }

    @JavascriptInterface
    public void goToSearchTheme(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            try {
                // Removes every '#' in the keyword, not just a leading one, before searching.
                keyWord = keyWord.replace("#","");
            } catch (Exception e) {
            }
            goToSearch(keyWord);
        }

    }

    @JavascriptInterface
    public void goToSearch(final String keyWord) {
        // Records a keyword statistic and starts a search on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The statistic keyword drops a leading '#'. A keyword longer than 40 characters
                // is instead cut to the first 40 characters of the original, so a leading '#'
                // stays in that case.
                String trimKeyword = keyWord;
                if (!TextUtils.isEmpty(trimKeyword)) {
                    if (keyWord.startsWith("#")) {
                        trimKeyword = keyWord.substring(1);
                    }
                    if (keyWord.length() > 40) {
                        trimKeyword = keyWord.substring(0, 40);
                    }
                }

                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.keywd)
                        .addSw(trimKeyword)
                        .addTag(StatisticUtil.TagId.t31.toString())
                        .addRecomToken(mPageMessage.getRecomToken())
                        .addSimId(mPageMessage.getSimId())
                        .builder()
                        .runStatistics();

                // The search itself uses the full keyword without the 40-character cut, minus a
                // leading '#'.
                if (keyWord != null && !keyWord.equals("") && keyWord.startsWith("#")) {
                    final String temp = keyWord.substring(1);
                    SearchHelper.startSearch(mActivity, temp, mPageMessage.getPageRef(), 21, "search");
                } else {
                    SearchHelper.startSearch(mActivity, keyWord, mPageMessage.getPageRef(), 21, "search");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @JavascriptInterface
    public void onEventImgClick(String creativeid, String srcurl, int isDefault, String localurl) {
        // Forwards the image click details straight to ImageClickTracker.
        ImageClickTracker.track(creativeid, srcurl, isDefault, localurl);
    }

    /**
     * 下载并展示底部活动图片
     */
    public void showEventImg(String url, final String creativeid, final String srcurl, final int isDefault,
                             final String localurl) {
        // Downloads the event image and, on success, passes the local path and the four other
        // values to the page's showBottomEventImg; a failed download or empty path shows nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader2.load(url, new ImageLoadCallback() {
            @Override
            public void onSuccess(String localPath) {
                if (TextUtils.isEmpty(localPath) || mContentView == null) {
                    return;
                }
                if (mContentView instanceof View) {
                    NBSWebLoadInstrument.loadUrl((View) mContentView, "javascript:showBottomEventImg('"
                            + localPath + "','"
                            + creativeid + "','"
                            + srcurl + "','"
                            + isDefault + "','"
                            + localurl + "'"
                            + ")");
                } else {
                    mContentView.loadUrl("javascript:showBottomEventImg('"
                            + localPath + "','"
                            + creativeid + "','"
                            + srcurl + "','"
                            + isDefault + "','"
                            + localurl + "'"
                            + ")");
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @JavascriptInterface
    public boolean isWifiNet() {
        return NetworkUtil.isWifi();
    }

    /**
     * 在正文中插入调查视图，并依次渲染下一个调查
     *
     * @param offsetY 调查在正文中的位置
     * @param divId   调查所在div的id
     * @param index   调查序号
     */
    @JavascriptInterface
    public void addSurveyViewToWebView(int offsetY, String divId, int index) {
        // Surveys form a chain: the page calls this for index n, native code places the view and
        // then asks the page to render index n + 1. Every path ends in renderNextSurveyView, so a
        // skipped or invalid survey does not stop the chain.
        if (offsetY >= 0 && index >= 0 && mContentView != null && !TextUtils.isEmpty(divId)) {
            List<SurveyList> surveyLists = mUnit.getBody().getSurveylist();
            // An index past the end of the list is skipped, but the page is still told to go on.
            if (index >= surveyLists.size()) {
                renderNextSurveyView(index);
                return;
            }
            SurveyList survey = surveyLists.get(index);
            // A survey needs its info and its result to be shown; otherwise it is skipped.
            if (survey != null && survey.getSurveyinfo() != null && survey.getResult() != null) {
                mActivity.runOnUiThread(() -> {
                    // The survey view is built and bound on the UI thread; without a root view the
                    // survey is skipped.
                    SurveyViewHelper surveyHelper = new SurveyViewHelper(mActivity, 1);
                    View surveyView = surveyHelper.getRootView();
                    surveyHelper.bindData(survey);
                    if (surveyView == null) {
                        renderNextSurveyView(index);
                        return;
                    }
                    if (mPageMessage != null) {
                        SurveyStaticExtra extra = new SurveyStaticExtra();
                        extra.setRecomToken(mPageMessage.getRecomToken());
                        extra.setSimid(mPageMessage.getSimId());
                        surveyHelper.setStaticExtra(extra);
                    }
                    // The survey sits in a full-width container added over the web view content,
                    // then moved to offsetY once measured.
                    FrameLayout surveyLayout = new FrameLayout(mActivity);
                    surveyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    mContentView.addView(surveyLayout);
                    surveyLayout.addView(surveyView);
                    // Posted so the container has a measured height; that height in dp is sent to
                    // changeSurveyDivHeight, letting the page reserve space of the same size in
                    // the matching div.
                    surveyLayout.post(() -> {
                        // Negative dp values are clamped to 0 before being sent to the page.
                        int heightDp = DensityUtil.px2dip(surveyLayout.getHeight());
                        int divHeight = heightDp < 0 ? 0 : heightDp;
                        String url = "javascript:changeSurveyDivHeight(" + divHeight + ",'" + divId + "')";
                        if (mContentView instanceof View) {
                            NBSWebLoadInstrument.loadUrl((View) mContentView, url);
                        } else {
                            mContentView.loadUrl(url);
                        }
                        surveyLayout.setY(offsetY);
                        // The next survey is requested only after this one is placed, so surveys
                        // render one at a time in order.
                        renderNextSurveyView(index);
                        // Only the first survey's position and height are reported to the Handler.
                        if (index == 0) {
                            docSurveyFinishLoad(offsetY, surveyLayout.getHeight());
                        }
                    });
                    Logger.debug("Survey", "addSurveyViewToWebView");
                });
                return;
            }
            renderNextSurveyView(index);
            return;
        }
        renderNextSurveyView(index);
    }

    /**
     * 通知js渲染下一个调查
     */
    private void renderNextSurveyView(int index) {
        // Asks the page to render the survey after the given index, e.g. index 2 calls
        // renderSurveyContentView(3).
        String url = "javascript:renderSurveyContentView(" + (index + 1) + ")";
        mActivity.runOnUiThread(() -> {
            if (mContentView instanceof View) {
                NBSWebLoadInstrument.loadUrl((View) mContentView, url);
            } else {
                mContentView.loadUrl(url);
            }
        });
    }

    /**
     * 调查加载完成，通知页面调查的位置与高度
     *
     * @param top    调查在正文中的位置
     * @param height 调查视图的高度
     */
    public void docSurveyFinishLoad(int top, int height) {
        Logger.debug("Survey", "docSurveyFinishLoad,offSetY:" + top + ",height:" + height);
        if (mHandler == null || top < 0) {
            return;
        }
        // Sends message code 5 with the top offset as arg1 and the height as arg2; a negative top
        // or no Handler sends nothing.
        mHandler.obtainMessage(5, top, height).sendToTarget();
    }

    /**
     * Delivers an image result to the page on the UI thread. A null forceLoad shows the image or
     * default image; a non-null forceLoad shows the placeholder with that load option.
     */
    @NBSInstrumented
    public class ImageLoadRunnable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * Set only by the four-argument constructor, which runImageTask uses for the placeholder
         * case.
         */
        public String forceLoad = null;
        public String callbackId;
        public String path;
        public boolean isDefault;

        public ImageLoadRunnable(String cb, String p, boolean d) {
            callbackId = cb;
            path = p;
            isDefault = d;
        }

        public ImageLoadRunnable(String cb, String p, boolean d, String forceLoad) {
            callbackId = cb;
            path = p;
            isDefault = d;
            this.forceLoad = forceLoad;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (mContentView != null) {
                // Skipped when the web view is gone, so late results after teardown are dropped.
                if (forceLoad == null) {
                    ImageLoadHelper.showImage(mContentView, callbackId, path, isDefault);
                } else {
                    ImageLoadHelper.showDefaultImage(mContentView, callbackId, path, true, forceLoad);
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * 必须调用的destroy
     */
    public void destroy() {
        // Releases the finish observer; the caller is expected to invoke this when the page is
        // torn down.
        destroyWebObserver();
    }

    public void setDocWebFinishObserver(DocWebFinishObserver observer) {
        // The previous observer is destroyed before the new one is stored, so at most one is
        // active.
        destroyWebObserver();
        docWebFinishObserver = observer;
    }

    public void destroyWebObserver() {
        if (docWebFinishObserver != null) {
            docWebFinishObserver.destroy();
            docWebFinishObserver = null;
        }
    }

    /**
     * 切换文章时重置状态并还原折叠布局
     */
    public void reset(DocUnit unit) {
        // Reuses this interface for another article: stores the new unit, clears the fold flags
        // and queued image tasks, removes the fold bar and listener, and re-registers folding for
        // the new article. A null unit, web view or listener leaves everything as it was.
        if (unit != null && mContentView != null && onWebViewLayoutListener != null) {
            mUnit = unit;
            isAlreadyFold = false;
            isUnfoldByClick = false;
            if (mTasks != null) {
                mTasks.clear();
            }
            // The old listener is removed first so it is not registered twice when
            // addFoldLayoutListenerIfNeed adds it again.
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(onWebViewLayoutListener);
            if (webViewWrapperView == null) {
                return;
            }
            // Drops the second child of the wrapper, the position where foldWebView's bar ends up
            // when the wrapper otherwise holds just one child.
            if (webViewWrapperView.getChildCount() > 1) {
                webViewWrapperView.removeViewAt(1);
            }
            ViewGroup.LayoutParams layoutParams = webViewWrapperView.getLayoutParams();
            // Restoring WRAP_CONTENT undoes the height clamp from foldWebView so the full article
            // shows again.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            webViewWrapperView.setLayoutParams(layoutParams);
            // Runs last, once mUnit and the flags are updated, because it decides on the new
            // article's fold settings.
            addFoldLayoutListenerIfNeed();
        }
    }

    /**
     * 设置顶部区域容器，用于计算作者栏底部的位置
     *
     * @param topAreaWrapper
     */
    public void setTopAreaWrapper(ViewGroup topAreaWrapper) {
        this.topAreaWrapper = topAreaWrapper;
    }
}
