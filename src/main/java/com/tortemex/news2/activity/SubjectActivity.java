/*
 * Shows a subject web page in a stack of WebViews and lets the user post a text or photo comment
 * from a bottom panel. Pages call in through two JavaScript interfaces: "grounds" opens the reply
 * panel, answers back queries and reports send failures, while the other opens further pages and
 * supplies share data. On submit, a background thread waits until pending photo uploads finish. A
 * handler then injects a javascript: call carrying the text, the uploaded image URLs and the
 * page's reply parameters. SubjectMessageHandler and panelHandler apply view changes by message
 * code, while back presses and panel toggles share one debounce timestamp.
 */
package com.tortemex.news2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.advertise.BaseWebActivity;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.widget.PhotoCheckView;
import com.tortemex.news2.widget.WebTopBar;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import unnamed.FileHelper;
import unnamed.ImageLoader2;
import unnamed.ImageUploader;
import unnamed.IntentRouter;
import unnamed.KeyboardUtil;
import unnamed.Md5Util;
import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import unnamed.PermissionHelper;
import unnamed.ScreenUtil;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserManager;

/**
 * Activity for displaying subject pages in a WebView.
 * Supports commenting and photo upload.
 */
@NBSInstrumented
public class SubjectActivity extends BaseWebActivity implements View.OnClickListener {

    //==== Browser state ====
    private static final int REQUEST_CAMERA_WRITE = 124;
    /**
     * Gap in pixels between thumbnails. initViews subtracts five such gaps when fitting six
     * thumbnails across the screen, and addPhotoViewFor uses it as each thumbnail's right margin.
     */
    private static final int THUMBNAIL_SPACING = 15;
    /**
     * Minimum time in milliseconds between two accepted actions. handleBackPress,
     * setCommentPanelState and updateCommentLayout all compare against the same lastClickTime, so
     * any of them within 200 ms of another accepted one is dropped.
     */
    private static final long MIN_CLICK_INTERVAL = 200L;

    /**
     * True while no comment is being composed. The WebView touch listener consumes every touch
     * while this is false, so the page cannot be scrolled or tapped behind an open panel.
     */
    public boolean commentIdle = true;
    /**
     * Set when the photo area opens without hitting the keyboardAtLimit case; while true, a call
     * that keeps the photo area open does not restore panelHeight. Hiding the panel clears it
     * first, which lets that same hiding call restore the height.
     */
    public boolean keyboardWasOpen = false;
    /**
     * Mirrors the isPhoto argument of the last setCommentPanelState call; showCommentInput clears
     * it so updateCommentLayout skips its height measurement.
     */
    public boolean keyboardOpen = false;
    /**
     * Set when the measured keyboard height equals the panel's own height, so no separate keyboard
     * height was found; the photo area then uses maxPanelHeight, and the next show drops the flag
     * and zeroes the heights through panelHandler code 1.
     */
    public boolean keyboardAtLimit = false;
    /**
     * Measured lazily as screen height minus the panel's top on screen; zero means not yet
     * measured, and panelHandler code 1 resets it to zero.
     */
    public int keyboardHeight = 0;
    /**
     * The panel height as first laid out, used to restore the panel when the photo area closes;
     * zero means not measured.
     */
    public int panelHeight = 0;
    /**
     * Upper bound for the photo area height, seeded from screen-size buckets in
     * computeMaxPanelHeight and raised by the keyboard layout listener when it sees a larger
     * value.
     */
    public int maxPanelHeight = 0;
    /**
     * Set by listenKeyboardLayout together with removing its listener, so any layout pass still
     * delivered afterwards returns at once.
     */
    public boolean layoutChanging = false;
    /**
     * Time of the last accepted back press or panel toggle; zero means none yet, so the first
     * action is always accepted.
     */
    public long lastClickTime = 0;
    /**
     * Root height minus visible height as recorded by the keyboard listener; used to size the
     * panel when fullscreenMode is set.
     */
    public int displayHeight = 0;
    /**
     * Selects the fullscreen sizing branch in setCommentPanelState.
     */
    public boolean fullscreenMode = false;

    /**
     * The file last picked or captured; uploadPhoto's success callback decodes the thumbnail from
     * it.
     */
    public File photoFile;
    /**
     * Login token read in startReply; encryptedToken below holds an MD5 applied twice, first to
     * the token with a fixed suffix and then to that hex result.
     */
    public String token;
    public String encryptedToken;

    /// Paths of the photo being uploaded
    public List<String> uploadPaths = new LinkedList<String>();
    /**
     * Count of uploads started but not yet answered. submitComment's worker thread spins until it
     * reaches zero, startReply refuses to open while it is positive, and discardCommentDraft
     * forces it to zero. uploadPaths above holds only the one local path handed to ImageUploader,
     * while imagePaths collects the returned URLs.
     */
    public int pendingUploads = 0;

    //==== Views ====
    public WebTopBar topBar;
    /**
     * Outer container of the web content and the comment panel; its height is what
     * updateCommentLayout sends to panelHandler as the panel height.
     */
    public RelativeLayout commentWindow;
    public RelativeLayout webWrapper;
    public WebView webView;
    public TextView titleView;
    public Button replyButton;
    public Button photoCancelButton;
    public Button albumButton;
    public Button captureButton;
    public View retryView;
    public ImageView takePhotoButton;
    public EditText commentEditText;
    public View loadingView;
    public View closeCommentButton;
    public View submitCommentButton;
    public View superUserView;
    public View commentPanel;
    public LinearLayout photoList;

    public ProgressBar progressBar;

    public String subjectType;
    public int viewMode;
    public int thumbSize;

    //==== Web views ====
    public ViewGroup contentContainer = null;
    /**
     * Stack of WebViews opened inside this activity; index 0 is the layout's web_view, and only
     * the entry at currentWebIndex is attached to contentContainer.
     */
    public ArrayList<WebView> webViews = null;
    /**
     * Index of the visible WebView in webViews; -1 until initViews sets it to 0.
     */
    public int currentWebIndex = -1;

    /**
     * Five values from the page's openInputView call, kept in the page's order (par1, par2, par3,
     * par4 as replyTarget, par5) and sent back in that same order by submitToWeb; cleared on back
     * actions and after each submit.
     */
    public String replyParam1;
    public String replyParam2;
    public String replyTarget;
    public String replyParam3;
    public String replyParam4;

    //==== Handlers ====
    public Handler messageHandler = new SubjectMessageHandler(this);

    /// The image paths
    public List<String> imagePaths = new ArrayList<String>();

    /**
     * Applies comment panel sizes on the main thread. Code 0 shows the area below the input. Code
     * 1 zeroes both measured heights and hides that area, so the heights are measured again on
     * next use. Code 2 applies the visibility and height that updateCommentLayout put into the
     * bundle.
     */
    @SuppressLint("HandlerLeak")
    public Handler panelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    superUserView.setVisibility(View.VISIBLE);
                    commentPanel.invalidate();
                    break;
                case 1:
                    keyboardHeight = 0;
                    panelHeight = 0;
                    superUserView.setVisibility(View.GONE);
                    commentPanel.invalidate();
                    break;
                // The keys "visable" and "height" must match those written in updateCommentLayout
                // exactly; a missing key reads as 0, which equals View.VISIBLE.
                case 2:
                    Bundle data = msg.getData();
                    superUserView.setVisibility(data.getInt("visable"));
                    commentPanel.getLayoutParams().height = data.getInt("height");
                    commentPanel.invalidate();
                    break;
            }
            return true;
        }
    });

    //==== Web client ====

    public class SubjectWebViewClient extends ShareWebViewClient {
        /**
         * Every page start hides the loading view through messageHandler code 0.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            messageHandler.sendEmptyMessage(0);
        }

        /**
         * After stopping and blanking the view, code 1 shows the retry view; tapping it sends code
         * 2, which reloads the top WebView when the network is up.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.stopLoading();
            view.clearView();
            messageHandler.sendEmptyMessage(1);
        }

        /**
         * Addresses that are not http or https, such as a "tel:" link, are handed to the system as
         * ACTION_VIEW and never load in the page; if no app accepts them, the exception is only
         * logged and the URL is still consumed. URLs ending in .mp4 or .3gp open the video player
         * instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!URLUtil.isNetworkUrl(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
                PlayVideoActivity.startActivity(SubjectActivity.this, "", "", url);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    //==== Message bean ====

    public class MessageBean implements Serializable {
        /**
         * Payload of messageHandler code 6: the remote URL returned by the upload and the decoded
         * thumbnail; updatePhotoUpload treats a null bitmap as a bad image.
         */
        public String uploadUrl;
        public Bitmap bitmap;
    }

    //==== Comment JS interface ====

    /** JS interface registered as "grounds". */
    @SuppressWarnings("unused")
    public class SubjectInterface {
        /**
         * JavaScript bridge calls arrive off the main thread, so each method here posts its view
         * work with runOnUiThread. Navigation happens only when the page answers true; false
         * leaves everything as it is.
         */
        @JavascriptInterface
        public void getBackValue(boolean canBeBack) {
            if (canBeBack) {
                SubjectActivity.this.runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        goBack();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        }

        /**
         * Stores the five values on the bridge thread before posting, then opens the panel in
         * reply mode 2, whose hint names replyTarget when present.
         */
        @JavascriptInterface
        public void openInputView(final String par1, final String par2, final String par3, final String par4, final String par5) {
            replyParam1 = par1;
            replyParam2 = par2;
            replyParam3 = par3;
            replyTarget = par4;
            replyParam4 = par5;

            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    startReply(2);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /**
         * Reached from the script built in submitToWeb when the page defines no subject_callback
         * function.
         */
        @JavascriptInterface
        public void sendFailCallback() {
            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    showSendFailedMessage();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /**
         * Only the prompt is shown, as a toast; word and callback are not used.
         */
        @JavascriptInterface
        public void showAlert(String word, String prompt, String callback) {
            final String thePrompt = prompt;
            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    ToastManager.getInstanceWithContext(SubjectActivity.this).showIconToast(R.drawable.toast_slice_right, thePrompt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /**
         * "1" shows the share button, "2" hides it, and any other value leaves it unchanged.
         */
        @JavascriptInterface
        public void showShareButton(final String status) {
            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    setShareButtonVisibility(status);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /**
         * Only toolbar types 1 to 3 change the view mode; any other value, including 4, does
         * nothing.
         */
        @JavascriptInterface
        public void setToolBarType(final int type) {
            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (type == 1) {
                        setViewMode(1);
                    }
                    if (type == 2) {
                        setViewMode(2);
                    } else if (type == 3) {
                        setViewMode(3);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /** 在Activity内部，打开新的url */
        @JavascriptInterface
        public void dispatch(final String type, final String url, final String category, final String errUrl, final String id) {
            // Same routing as the other interface's dispatch: "web" stacks a new WebView, and
            // other types go to IntentRouter.
            SubjectActivity.this.runOnUiThread(new UrlOpenTask(type, url, errUrl, id, category));
        }
    }

    //==== Private Implementation ====

    /**
     * Goes back in the current web view, closes a stacked web view, or finishes the activity.
     */
    public final void goBack() {
        // Resolves back in three tiers: history of the visible WebView, then popping a stacked
        // WebView, then leaving the activity. Reply params are cleared first so a later panel does
        // not send stale values.
        clearReplyParams();
        WebView topView = webViews.get(getCurrentWebIndex());
        if (topView != null && topView.getVisibility() == View.VISIBLE && topView.canGoBack()) {
            topView.goBack();
        } else if (getCurrentWebIndex() > 0) {
            // Pops the top WebView: it is detached, destroyed and dropped, and the one below is
            // attached again. For example, with three views at index 2, the index becomes 1 and
            // webViews.get(1) is shown.
            contentContainer.removeView(topView);
            topView.destroy();
            webViews.remove(getCurrentWebIndex());
            setCurrentWebIndex(getCurrentWebIndex() - 1);
            /// Switch to an existing webview as the top view.
            contentContainer.addView(webViews.get(getCurrentWebIndex()),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // 如果要求打开首页，则打开首页再退出当前界面
            if (getIntent() != null && getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false)) {
                // With the redirect-home extra set, the home screen is opened before this activity
                // finishes.
                IntentRouter.openRedirectHome(this, getIntent(), null);
                finishWithAnimation();
                return;
            }
            // On Lenovo devices, load a blank page and clear the cache before finishing
            if ("LENOVO".equalsIgnoreCase(Build.MANUFACTURER)) {
                // On one manufacturer's devices the layout's WebView is blanked and its cache
                // cleared before finishing.
                webView.loadData("<a></a>", "text/html", "utf-8");
                webView.clearCache(true);
            }
            finishWithAnimation();
        }
    }

    /**
     * Clears the reply parameters passed from the web page
     */
    public void clearReplyParams() {
        replyParam1 = null;
        replyParam2 = null;
        replyParam3 = null;
        replyTarget = null;
        replyParam4 = null;
    }

    public void initViews() {
        /// Toggle WebView platform notifications on old devices
        try {
            // Below API 11 the hidden WebView methods for platform notifications are looked up by
            // reflection. Notifications are disabled when there is no network or on Wi-Fi and
            // enabled on other connections; any reflection failure is only logged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Method method = WebView.class.getDeclaredMethod("enablePlatformNotifications");
                Method disMethod = WebView.class.getDeclaredMethod("disablePlatformNotifications");
                if (!NetworkUtil.isNetworkAvailable() || NetworkUtil.isWifi()) {
                    if (disMethod != null) {
                        disMethod.invoke(WebView.class);
                    }
                } else {
                    if (method != null) {
                        method.invoke(WebView.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        /// The web view wrapper
        webWrapper = (RelativeLayout) findViewById(R.id.webview_wrapper);
        // contentContainer is this same wrapper; UrlOpenTask and goBack swap WebViews in and out
        // of it.
        contentContainer = webWrapper;
        webView = (WebView) findViewById(R.id.web_view);
        webViews = new ArrayList<WebView>();
        webViews.add(webView);
        // The layout's WebView is the bottom of the stack at index 0; goBack never pops it.
        setCurrentWebIndex(0);

        /// The whole window that contains webView and comment panel.
        commentWindow = (RelativeLayout) findViewById(R.id.comment_window);
        // Runs before the keyboard listener is installed, which only ever raises maxPanelHeight
        // above this starting value.
        computeMaxPanelHeight();

        /// The window only contains comment panel
        commentPanel = findViewById(R.id.subject_comment);
        /// The comment input
        commentEditText = (EditText) findViewById(R.id.detail_comment_editText);
        /// The view showing loading icon
        loadingView = findViewById(R.id.loading);
        /// The button for closing the panel
        closeCommentButton = findViewById(R.id.detail_close_commment_button);
        /// The button for submitting content
        submitCommentButton = findViewById(R.id.detail_submit_comment_button);
        /// The container for below the input
        superUserView = findViewById(R.id.super_user_module);
        /// Container for photos
        photoList = (LinearLayout) findViewById(R.id.photo_list);
        /// A static take photo content
        View takePhotoView = photoList.findViewById(R.id.take_photo);
        takePhotoButton = (ImageView) takePhotoView;
        /// A static policy content
        findViewById(R.id.policy_text).setOnClickListener(this);
        retryView = findViewById(R.id.retry);
        photoCancelButton = (Button) findViewById(R.id.photo_cancel);
        albumButton = (Button) findViewById(R.id.album_seleced_btn);
        captureButton = (Button) findViewById(R.id.capture_seleced_btn);
        titleView = (TextView) findViewById(R.id.subject_title);

        subjectType = getIntent().getStringExtra("subjectType");

        /// Compute thumbnails
        @SuppressWarnings("ConstantConditions")
        int totalWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dpToPx(30) -
                THUMBNAIL_SPACING * 5;
        // Six square thumbnails, five THUMBNAIL_SPACING gaps and 30 dp of padding share the screen
        // width. On a 1080 px screen where dpToPx(30) gives 90, (1080 - 90 - 75) / 6 = 152.5,
        // truncated to 152.
        thumbSize = (int) (totalWidth / 6.0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        // The take-photo cell gets the same square size as the thumbnails.
        takePhotoButton.setLayoutParams(params);

        closeCommentButton.setOnClickListener(this);
        submitCommentButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        commentEditText.setOnClickListener(this);
        photoCancelButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        retryView.setOnClickListener(this);
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the comment at 300 characters by deleting the overflow; pasting 350
                // characters leaves the first 300.
                if (300 < s.length()) {
                    s.delete(300, s.length());
                }
            }
        });
        // configureWebView runs before the first load so both bridges and the client are in place
        // for the first page.
        configureWebView(webView);
        /// Clear cache and history
        webView.clearCache(true);
        webView.clearHistory();
        // The start address comes from the base class field url, passed through getLoadUrl.
        NBSWebLoadInstrument.loadUrl(webView, getLoadUrl(url));
        // Installed after the first load so the listener's first pass records the height
        // difference without the keyboard.
        listenKeyboardLayout();
        topBar = (WebTopBar) findViewById(R.id.web_top_bar);
        topBar.setWebTopBarClickListener(new WebTopBar.WebTopBarClickListener() {
            @Override
            public void onBackClick(View view) {
                handleBackPress();
            }

            @Override
            public void onCloseClick(View view) {
                // not used
            }

            @Override
            public void onShareClick(View view) {
                // Sharing asks the visible page for its share data by injecting scripts; without a
                // network only an error toast is shown.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastManager.getInstanceWithContext(activity).showNetworkErrorToast();
                } else {
                    injectShareInfoScripts(webViews.get(getCurrentWebIndex()));
                }
            }
        });
        replyButton = (Button) findViewById(R.id.bottom_reply);
        replyButton.setOnClickListener(this);

        // "subject_detail" starts in reply mode 2 and "subject" in topic mode 1; other values
        // leave viewMode at 0 until the page calls setToolBarType.
        if ("subject_detail".equals(subjectType)) {
            setViewMode(2);
        } else if ("subject".equals(subjectType)) {
            setViewMode(1);
        }
    }

    public final void requestCameraPermission() {
        // Requests camera and both storage permissions. When the helper returns true, the photo
        // area opens at once; otherwise onRequestPermissionsResult decides.
        boolean result = getPageHelper().requestPermissions(REQUEST_CAMERA_WRITE, true,
                2,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
        if (result) {
            showKeyboardPanel();
        }
    }

    public void handleBackPress() {
        // Debounced against lastClickTime. Presses at 1000 ms and 1150 ms accept only the first; a
        // third press at 1250 ms is accepted because it is compared with 1000, not 1150.
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTime;
        } else {
            if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
                return;
            }
            lastClickTime = currentTime;
        }
        // After a failed load the page cannot answer, so navigation goes back natively; otherwise
        // the page's own back handler is asked through callJsBackHandler.
        if (isLoadFailed()) {
            goBack();
        } else {
            callJsBackHandler();
        }

    }

    public final void removePhotoView(String tag) {
        // Unknown tags leave the photo list unchanged.
        int childIndex = indexOfPhotoTag(tag);
        if (childIndex != -1) {
            photoList.removeViewAt(childIndex);
        }
    }

    public void submitComment() {
        // viewMode is read once here so the worker thread checks the mode that was active at
        // submit time.
        final int type = viewMode;
        final boolean checkResult = validateSubmit(type);
        if (!checkResult) {
            return;
        }
        // The bundle is built before hideCommentPanel(false) at the end of this method clears the
        // text field, so the captured content survives.
        final Bundle bundle = buildCommentBundle();
        new Thread() {
            @Override
            public void run() {
                // Spins until every started upload has answered; uploadPhoto's callbacks decrement
                // pendingUploads.
                while (pendingUploads > 0) {
                    /// Wait
                }
                if (imagePaths != null) {
                    Message msg = Message.obtain();
                    int size = imagePaths.size();
                    // In topic mode, nothing to send means code 4, which clears the photos and
                    // shows the failure toast. Otherwise code 5 clears the photo views and code 3
                    // hands the bundle, now with the image URLs, to submitToWeb on the main
                    // thread. A topic post whose only photo failed to upload, with empty text,
                    // reaches code 4.
                    if (type == 1 && size <= 0 && bundle.getString("content").length() <= 0) {
                        messageHandler.sendEmptyMessage(4);
                    } else {
                        messageHandler.sendEmptyMessage(5);
                        String[] images = new String[size];
                        for (int i = 0; i < size; i++) {
                            images[i] = imagePaths.get(i);
                        }
                        bundle.putStringArray("images", images);
                        msg.what = 3;
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }
            }
        }.start();

        /// Clear the comment text and hide the panel
        hideCommentPanel(false);
    }

    public final void setCurrentWebIndex(int currentWebIndex) {
        this.currentWebIndex = currentWebIndex;
    }

    /** The address the page loads: the given one with the app's common parameters. */
    public String getLoadUrl(String url) {
        return UrlUtil.buildUrl(url);
    }

    public final void updatePhotoUpload(String photoTag, Bitmap bm, String uploadUrl) {
        // Finds the placeholder by tag. A non-null bitmap replaces its image and records the
        // upload URL only if the placeholder still exists, so a thumbnail removed meanwhile is not
        // counted. A null bitmap shows an error toast and removes the placeholder.
        int child = indexOfPhotoTag(photoTag);
        if (bm != null) {
            if (child != -1) {
                PhotoCheckView photo = (PhotoCheckView) photoList.getChildAt(child);
                photo.setImageBitmap(bm);
                imagePaths.add(uploadUrl);
            }
        } else {
            showToast("图片错误");
            removePhotoView(photoTag);
        }
    }

    public final void computeMaxPanelHeight() {
        // Picks a dp limit by screen height bucket and converts it to pixels. Below 600 gives 300
        // dp, up to 854 gives 380, up to 1280 gives 400, and above that 430; a height of 1920
        // gives dpToPx(430).
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int height = 300;
        if (screenHeight < 600) {
            height = 300;
        } else if (screenHeight <= 854) {
            height = 380;
        } else if (screenHeight <= 1280) {
            height = 400;
        } else {
            height = 430;
        }
        maxPanelHeight = DensityUtil.dpToPx(height);
    }

    /**
     * Show or hide comment panel with animation
     */
    public void animateCommentPanel(boolean isShown) {
        // Slides the panel by its own height. Showing moves it up from one panel height below its
        // place; hiding moves it down by one panel height; both take 250 ms.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation;
        if (isShown) {
            translateAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            translateAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        }
        translateAnimation.setDuration(250);
        animationSet.addAnimation(translateAnimation);
        commentPanel.startAnimation(animationSet);
    }

    public final void showKeyboardPanel() {
        // Opens the photo area below the input without changing panel visibility, and hides the
        // soft keyboard because isShown is false.
        setCommentPanelState(false, true);
    }

    public String toJsonArray(Object[] paths) {
        // Builds array text by quoting each value as it is: {"a","b"} gives ["a","b"], while null
        // or an empty array gives [].
        StringBuffer buffer = new StringBuffer("[");
        if (paths != null) {
            int count = paths.length;
            if (count > 0) {
                int i = 0;
                for (; i < count - 1; i++) {
                    buffer.append("\"" + paths[i] + "\",");
                }
                buffer.append("\"" + paths[i] + "\"");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * @param isShown  show comment panel or not
     * @param isPhoto  whether the photo panel is requested
     */
    public void setCommentPanelState(final boolean isShown, final boolean isPhoto) {
        // Same debounce as handleBackPress, sharing lastClickTime, so a toggle within 200 ms of
        // another accepted action is ignored entirely.
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTime;
        } else {
            if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
                return;
            }
            lastClickTime = currentTime;
        }
        keyboardOpen = isPhoto;
        // Showing resets the at-limit state through panelHandler code 1 so heights are measured
        // afresh. Hiding, with isShown and isPhoto both false, also clears keyboardWasOpen. When
        // isShown is false and isPhoto is true, panel visibility stays as it is.
        if (isShown) {
            if (keyboardAtLimit) {
                keyboardAtLimit = false;
                panelHandler.sendEmptyMessage(1);
            }
            replyButton.setVisibility(View.GONE);
            animateCommentPanel(true);
            commentPanel.setVisibility(View.VISIBLE);
        } else if (!isPhoto) {
            keyboardWasOpen = false;
            replyButton.setVisibility(View.VISIBLE);
            animateCommentPanel(false);
            commentPanel.setVisibility(View.GONE);
        }
        if (isPhoto) {
            // keyboardHeight is the distance from the panel's top to the screen bottom: a 1920 px
            // screen with the panel top at 1200 gives 720. If that equals the panel's own height,
            // keyboardAtLimit is set.
            if (keyboardHeight == 0) {
                @SuppressWarnings("UnusedAssignment")
                int[] location = new int[4];
                commentPanel.getLocationOnScreen(location);
                keyboardHeight = ScreenUtil.getScreenHeight(this) - location[1];
            }
            if (panelHeight == 0) {
                panelHeight = commentPanel.getHeight();
            }
            if (panelHeight != 0 && keyboardHeight != 0 && keyboardHeight == panelHeight) {
                keyboardAtLimit = true;
            } else if (!keyboardWasOpen) {
                keyboardWasOpen = isPhoto;
            }
        }
        // Both heights are needed before anything is sized; until then only the keyboard
        // visibility at the end of this method is applied.
        if (keyboardHeight == 0 || panelHeight == 0) {
            /// Heights not measured yet.
        } else {
            if (isPhoto) {
                // ADJUST_PAN pans the window instead of resizing it while the photo area takes the
                // keyboard's place. In fullscreen mode the height is displayHeight minus the
                // status bar plus the comment window height; otherwise it is keyboardHeight, or
                // maxPanelHeight at the limit. The area below the input appears 100 ms later
                // through code 0.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                if (fullscreenMode) {
                    Rect rectangle = new Rect();
                    Window window = getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    int statusBarHeight = rectangle.top;
                    int contentViewTop = displayHeight - statusBarHeight;
                    commentPanel.getLayoutParams().height = contentViewTop + commentWindow.getHeight();
                } else {
                    ViewGroup.LayoutParams params = commentPanel.getLayoutParams();
                    if (keyboardAtLimit || keyboardHeight == 0) {
                        params.height = maxPanelHeight;
                    } else {
                        params.height = keyboardHeight;
                    }
                }
                panelHandler.sendEmptyMessageDelayed(0, 100);
            } else if (!keyboardWasOpen) {
                // Closing restores the measured panel height; 50 ms later code 1 hides the area
                // and zeroes both heights so they are measured again next time.
                commentPanel.getLayoutParams().height = panelHeight;
                panelHandler.sendEmptyMessageDelayed(1, 50);
            }
        }
        // The soft keyboard follows isShown, so it is hidden whenever the panel is not being
        // shown.
        KeyboardUtil.setSoftKeyboardVisible(getApplicationContext(), commentEditText, isShown);
    }

    public boolean canAddMorePhotos() {
        // Refuses once six URLs are collected: with five, size > 5 is false and one more photo is
        // allowed. Uploads still pending are not counted.
        if (imagePaths != null && imagePaths.size() > 5) {
            showToast("超过图片上传上线");
            return false;
        }
        return true;
    }

    public final void uploadPhoto() {
        // Counted before the upload starts so submitComment's wait and startReply's guard see it
        // at once. Both callbacks decrement but never below zero, because discardCommentDraft may
        // reset the count while an upload is running.
        pendingUploads ++;
        ImageUploader.upload(SubjectActivity.this, uploadPaths,  new ImageUploader.ImageUploadCallback() {
            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                // A failed upload shows an upload-error toast and adds nothing to imagePaths.
                ToastManager.getInstanceWithContext(activity).showStoreControl(
                        R.drawable.toast_slice_wrong,
                        R.string.toast_upload_title,
                        R.string.toast_upload_content);
                removePhotoView(addPhotoViewFor(null));
                if (pendingUploads > 0) {
                    pendingUploads --;
                }
            }
            @Override
            public void onUploadSuccess(String imageUrl) {
                if (pendingUploads > 0) {
                    pendingUploads--;
                }
                // An empty URL adds nothing. Otherwise the thumbnail is decoded from photoFile
                // with thumbSize * thumbSize as the size argument and sent with the URL as
                // messageHandler code 6, which adds the thumbnail on the main thread.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Bitmap bitmap = FileHelper.decodeBitmap(
                            photoFile.getAbsolutePath(),
                            thumbSize * thumbSize);
                    Message messageBack = messageHandler.obtainMessage();
                    messageBack.what = 6;
                    MessageBean msgBean = new MessageBean();
                    msgBean.bitmap = bitmap;
                    msgBean.uploadUrl = imageUrl;
                    messageBack.obj = msgBean;
                    messageHandler.sendMessage(messageBack);
                }
            }
        });
    }

    public boolean validateSubmit(int type) {
        // Returns false when offline or when not logged in; the latter opens login with request
        // 101, which onActivityResult ignores. Mode 1 passes while uploads are pending; otherwise
        // it needs a photo or at least 20 trimmed characters, so 15 characters and no photos fails
        // with a toast. Modes 2 and 5 need non-blank text, and other modes pass.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(activity).showNetworkErrorToast();
        } else if (!UserManager.getInstance(this).isLogin() || UserManager.getInstance(activity).getValue("uid") == null) {
            Intent intent = new Intent(this, AccountLoginActivity.class);
            intent.setClass(this, AccountLoginActivity.class);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            startActivityForResult(intent, 101);
        } else {
            String content = commentEditText.getText().toString().trim();
            if (type == 1) {
                if (pendingUploads > 0) {
                    return true;
                } else if (imagePaths == null || imagePaths.size() <= 0) {
                    if (content.length() < 20) {
                        ToastManager.getInstanceWithContext(activity).showStoreToast(R.drawable.font_not_less_toast, R.string.toast_edit_little_content);
                        return false;
                    }
                }
            } else if (type == 2) {
                if (TextUtils.isEmpty(content)) {
                    ToastManager.getInstanceWithContext(activity).showEditEmptyToast();
                    return false;
                }
            } else if (type == 5) {
                if (TextUtils.isEmpty(content)) {
                    ToastManager.getInstanceWithContext(activity).showEditEmptyToast();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void startReply(final int type) {
        // Opening is blocked while uploads are pending or when offline; a user without a login or
        // uid is sent to login instead.
        if (pendingUploads > 0) {
            showToast("正在发送中");
        } else if (NetworkUtil.isNetworkAvailable()) {
            if (!UserManager.getInstance(this).isLogin() || UserManager.getInstance(activity).getValue("uid") == null) {
                Intent intent = new Intent(this, AccountLoginActivity.class);
                intent.setClass(this, AccountLoginActivity.class);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                startActivityForResult(intent, 101);
            } else {
                // The keyboard starts hidden with a resizing window. Setting commentIdle false
                // makes the WebView consume touches until the panel closes.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                setReplyHint(type);
                token = UserManager.getInstance(this).getValue("token");
                encryptedToken = Md5Util.md5((token + "123456707654321").getBytes());
                encryptedToken = Md5Util.md5(encryptedToken.getBytes());
                commentIdle = false;
                setCommentPanelState(true, false);
            }
        } else {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
        }
    }

    public int indexOfPhotoTag(String tag) {
        // Searches every child except the last, the fixed entry that new photos are inserted
        // before. Children whose tag is empty are skipped, and -1 means no match.
        int count = photoList.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            View aView = photoList.getChildAt(i);
            String str = (String) aView.getTag();
            if (!TextUtils.isEmpty(str) && str.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    public final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    //==== Living cycle ====

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For the camera request, all three permissions must be recorded as granted before the
        // photo area opens; other request codes go to the base class.
        switch (requestCode) {
            case REQUEST_CAMERA_WRITE: {
                PermissionHelper helper = getPageHelper();
                helper.storeGrantResults(permissions, grantResults);
                if (helper.isReadStorageGranted() &&
                    helper.isWriteStorageGranted() &&
                    helper.isCameraGranted()) {
                    showKeyboardPanel();
                } else {
                    showToast("No permission!");
                }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        // initViews looks up every view by id, so the layout must be set first.
        setContentView(R.layout.subject_view);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    public final void listenKeyboardLayout() {
        // Watches the content view's layout to catch the soft keyboard's first height change. The
        // first pass records root height minus visible height; the first different value is taken
        // as the keyboard opening.
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int previousHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        if (layoutChanging) {
                            return;
                        }
                        Rect rectangle = new Rect();
                        contentView.getWindowVisibleDisplayFrame(rectangle);
                        int visibleHeight = rectangle.bottom - rectangle.top;
                        int heightDiff = contentView.getRootView().getHeight() - visibleHeight;
                        if (previousHeight == -1) {
                            previousHeight = heightDiff;
                        } else {
                            if (previousHeight != heightDiff) {
                                // layoutChanging and the self-removal below make this a one-shot
                                // measurement. The candidate height is the difference minus the
                                // status bar plus the panel height: a difference of 840, a status
                                // bar of 60 and a panel of 300 give 1080, which is kept only if
                                // larger than maxPanelHeight.
                                layoutChanging = true;
                                /// Keyboard height is computed from bottom of a view to top of display area.
                                Rect rectangle2 = new Rect();
                                Window window = getWindow();
                                window.getDecorView().getWindowVisibleDisplayFrame(rectangle2);
                                int statusBarHeight = rectangle2.top;
                                displayHeight = heightDiff;
                                int height = heightDiff - statusBarHeight + commentPanel.getHeight();
                                if (height > maxPanelHeight) {
                                    maxPanelHeight = height;
                                }
                                // removeOnGlobalLayoutListener exists from API 16; older releases
                                // use the earlier name.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        }
                    }
                });
    }

    public final String addPhotoViewFor(Bitmap bitmap) {
        /// Add a new photo into the list
        PhotoCheckView photoView = new PhotoCheckView(this);
        // Inserts at childCount - 1, just before the last child: with children [photoA, last], the
        // new view lands at index 1, giving [photoA, new, last].
        int count = photoList.getChildCount() - 1;
        // A random UUID tag identifies the view for indexOfPhotoTag; the returned tag is how
        // callers find it again.
        photoView.setTag(UUID.randomUUID().toString());
        if (bitmap == null) {
            photoView.setImageResource(R.drawable.upload_loading);
        } else {
            photoView.setImageBitmap(bitmap);
        }
        photoView.setCloseBtnVisibility(View.VISIBLE);
        // Removing a thumbnail drops the imagePaths entry at the reported position; positions
        // beyond the list are ignored.
        photoView.setImageClickListener(new PhotoCheckView.ImageClickListener() {
            @Override
            public void onItemRemoved(int location) {
                if (imagePaths != null && imagePaths.size() > location) {
                    imagePaths.remove(location);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        params.rightMargin = THUMBNAIL_SPACING;
        photoList.addView(photoView, count, params);
        return (String) photoView.getTag();
    }

    public void openAlbum() {
        // The photo limit is checked before the gallery opens.
        if (!canAddMorePhotos()) {
            return;
        }
        FileHelper.getInstance().openGallery(this);
    }

    public final void callJsBackHandler() {
        // Asks the page whether back may proceed: backbuttonDidClick's result goes to
        // grounds.getBackValue, or true if the page has no such function. If the script throws,
        // the 'back_error' console marker makes onConsoleMessage call goBack, so back still works.
        clearReplyParams();
        WebView topView = webViews.get(getCurrentWebIndex());
        NBSWebLoadInstrument.loadUrl(topView, "javascript:try " +
                " { if(typeof backbuttonDidClick =='function') " +
                "{grounds.getBackValue(backbuttonDidClick()); }" +
                "else {\tgrounds.getBackValue(true);} }" +
                "catch(e) {   console.log('back_error');}");
    }

    @Override
    public void onDestroy() {
        // Only the layout's WebView is detached and destroyed here; goBack destroys WebViews when
        // it pops them.
        if (webView != null) {
            webWrapper.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    public final void closeCommentPanel() {
        // Delegates to showCommentInput(false), which shows the panel at the full comment window
        // height with the keyboard and hides the photo area.
        showCommentInput(false);
    }

    public void openCamera() {
        if (!canAddMorePhotos()) {
            return;
        }
        FileHelper.getInstance().openCamera(this);
    }

    public void setShareButtonVisibility(String status) {
        if ("1".equals(status)) {
            topBar.setShareVisible(true);
        } else if ("2".equals(status)) {
            topBar.setShareVisible(false);
        }
    }

    public void setViewMode(int type) {
        // Mode 1 is a topic post with photos and a 20-character minimum, and 2 is a text reply
        // without the photo list. Mode 3 only hides the reply button, and 4 is an opinion post
        // with photos. The mode also drives validateSubmit and the bottom button's startReply;
        // unknown values only store viewMode.
        viewMode = type;
        switch (type) {
            case 1:
                replyButton.setVisibility(View.VISIBLE);
                replyButton.setText("参与话题");
                photoList.setVisibility(View.VISIBLE);
                titleView.setText("参与话题");
                commentEditText.setHint("您可以发图或发不少于20个字的内容");
                break;
            case 2:
                replyButton.setVisibility(View.VISIBLE);
                replyButton.setText("回复");
                photoList.setVisibility(View.GONE);
                titleView.setText("回复");
                commentEditText.setHint("回复。。。");
                break;
            case 3:
                replyButton.setVisibility(View.GONE);
                break;
            case 4:
                replyButton.setVisibility(View.VISIBLE);
                replyButton.setText("发表意见");
                photoList.setVisibility(View.VISIBLE);
                titleView.setText("发表意见");
                commentEditText.setHint("可点击右下角相机图标上传图片");
                break;
        }
    }

    public void setReplyHint(int mode) {
        // Unlike setViewMode, reply mode here keeps the photo list visible and names the reply
        // target in the hint; modes other than 1 and 2 change nothing.
        switch (mode) {
            case 1:
                photoList.setVisibility(View.VISIBLE);
                titleView.setText("参与话题");
                commentEditText.setHint("您可以发图或发不少于20个字的内容");
                break;
            case 2:
                photoList.setVisibility(View.VISIBLE);
                titleView.setText("回复");
                if (!TextUtils.isEmpty(replyTarget)) {
                    commentEditText.setHint("回复" + replyTarget);
                } else {
                    commentEditText.setHint("回复");
                }
                break;
        }
    }

    /**
     * Drops collected URLs and forgets pending uploads so a later submit does not wait for them.
     * hideCommentPanel(true) then clears reply params and thumbnails, leaving the typed text in
     * the field.
     */
    public final void discardCommentDraft() {
        /// Clear the uploaded image paths
        imagePaths = new ArrayList<String>();
        /// Reset the pending upload count
        pendingUploads = 0;
        hideCommentPanel(true);
    }

    public final void removeAllPhotoViewsFromList() {
        // Removes every child except the last, the fixed entry; removeViewsInLayout does not
        // itself request a new layout pass.
        int count = photoList.getChildCount() - 1;
        photoList.removeViewsInLayout(0, count);
    }

    public void hideCommentPanel(boolean isEmpty) {
        // isEmpty true discards attachments and reply params, while false clears only the text.
        // Either way the panel closes and page touches are re-enabled; commentIdle is set even
        // when the close itself was debounced.
        if (isEmpty) {
            clearReplyParams();
            removeAllPhotoViewsFromList();
        } else {
            commentEditText.setText("");
        }
        setCommentPanelState(false, false);
        commentIdle = true;
    }

    public final void openPolicyPage() {
        // The panel is closed and page touches re-enabled before the policy page opens.
        setCommentPanelState(false, false);
        commentIdle = true;
        IntentRouter.openPolicy(this);
    }

    public final void showCommentInput(boolean isPhoto) {
        // Clearing keyboardOpen makes updateCommentLayout skip its height measurement and open the
        // text input rather than the photo area.
        keyboardOpen = false;
        updateCommentLayout(true, isPhoto);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);

        super.onStop();
    }

    public final void showSendFailedMessage() {
        showToast("发送失败，请稍后重试");
    }

    public void submitToWeb(Bundle bundle) {
        /// Fill data
        String content = bundle.getString("content");
        String[] images = bundle.getStringArray("images");
        String uid = UserManager.getInstance(this).getValue("uid");
        String nickName = UserManager.getInstance(this).getValue("nickname");
        String thumbnails = UserManager.getInstance(this).getValue("thumbnails");
        // Calls the page's subject_callback with ten single-quoted arguments: uid, nickname,
        // thumbnails, content, the image array as JSON text, and the five reply params in the
        // order openInputView received them. Nickname and content go through escapeJs. A missing
        // function calls grounds.sendFailCallback, and a thrown error logs 'callback_error', which
        // onConsoleMessage turns into a failure toast.
        String callUrl = "javascript: try { if(typeof subject_callback=='function') { " +
                "subject_callback('" + uid + "','" + escapeJs(nickName) + "','" + thumbnails +
                "','" + escapeJs(content) +
                "','" + toJsonArray(images) + "','" + replyParam1 +
                "','" + replyParam2 + "','" + replyParam3 + "','" + replyTarget +
                "','" + replyParam4 + "'); " +
                "} else { grounds.sendFailCallback();}}catch(e){console.log('callback_error');}";
        // Injected into the visible WebView only; afterwards imagePaths and the reply params are
        // reset for the next comment.
        if (webViews != null && webViews.get(getCurrentWebIndex()) != null) {
            WebView topView = webViews.get(getCurrentWebIndex());
            NBSWebLoadInstrument.loadUrl(topView, callUrl);
        }
        imagePaths = new ArrayList<String>();
        clearReplyParams();
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string.
     */
    private static String escapeJs(String value) {
        // Null stays null, which string concatenation renders as the text null. Backslashes are
        // doubled first so the escapes added later are not doubled again: it's becomes it\'s, and
        // a newline becomes backslash-n.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void updateCommentLayout(boolean init, boolean isPhoto) {
        /// Guarded against concurrent calls.
        synchronized (this) {
            // Same shared 200 ms debounce as setCommentPanelState and handleBackPress.
            long currentTime = System.currentTimeMillis();
            if (lastClickTime == 0) {
                lastClickTime = currentTime;
            } else {
                if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = currentTime;
            }

            // Builds panelHandler code 2, applied 100 ms later. With init, the panel is shown, the
            // area below the input hidden and the panel sized to the whole comment window. Without
            // init, the bundle stays empty, and panelHandler reads 0, which means View.VISIBLE and
            // zero height.
            Message msg = Message.obtain();
            msg.what = 2;
            Bundle data = new Bundle();
            // ADJUST_RESIZE lets the window shrink above the keyboard while typing.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (init) {
                replyButton.setVisibility(View.GONE);
                commentPanel.setVisibility(View.VISIBLE);
                data.putInt("visable", View.GONE);
                data.putInt("height", commentWindow.getHeight());
            }
            // Same measurement as in setCommentPanelState; calls through showCommentInput skip it
            // because keyboardOpen was just cleared.
            if (keyboardOpen) {
                if (keyboardHeight == 0) {
                    @SuppressWarnings("UnusedAssignment")
                    int[] location = new int[4];
                    commentPanel.getLocationOnScreen(location);
                    keyboardHeight = ScreenUtil.getScreenHeight(this) - location[1];
                }
                if (panelHeight == 0) {
                    panelHeight = commentPanel.getHeight();
                }
                if (panelHeight != 0 && keyboardHeight != 0 && keyboardHeight == panelHeight) {
                    keyboardAtLimit = true;
                } else if (!keyboardWasOpen) {
                    keyboardWasOpen = keyboardOpen;
                }
            }
            msg.setData(data);
            panelHandler.sendMessageDelayed(msg, 100);
            commentEditText.requestFocus(View.FOCUS_DOWN);
            KeyboardUtil.setSoftKeyboardVisible(getApplicationContext(), commentEditText, init);
        }
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    /**
     * Collects the comment text into a bundle
     */
    public Bundle buildCommentBundle() {
        // Content is trimmed, so whitespace-only text counts as empty in submitComment's
        // topic-mode check.
        Bundle bundle = new Bundle();
        String content = commentEditText.getText().toString().trim();
        bundle.putString("content", content);
        return bundle;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    public int getCurrentWebIndex() {
        return currentWebIndex;
    }

    //==== Parent methods override ====

    /**
     * Registers the comment interface as "grounds"
     *
     * @param webView view to be processed
     */
    public void addSubjectInterface(WebView webView) {
        // "grounds" is the name that the scripts in callJsBackHandler and submitToWeb call back
        // into.
        webView.addJavascriptInterface(new SubjectInterface(), "grounds");
    }

    //==== Activity callbacks ====

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Close discards the draft, retry reloads through code 2, and take photo requests
        // permissions first on API 23 and above. Tapping the text field opens the text input, and
        // the album and capture buttons check the photo limit first.
        switch (v.getId()) {
            case R.id.detail_close_commment_button:
                discardCommentDraft();
                break;
            case R.id.retry:
                messageHandler.sendEmptyMessage(2);
                break;
            case R.id.detail_submit_comment_button:
                submitComment();
                break;
            case R.id.take_photo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestCameraPermission();
                } else {
                    showKeyboardPanel();
                }
                break;
            case R.id.detail_comment_editText:
                showCommentInput(false);
                break;
            case R.id.policy_text:
                openPolicyPage();
                break;
            case R.id.bottom_reply:
                startReply(viewMode);
                break;
            case R.id.photo_cancel:
                closeCommentPanel();
                break;
            case R.id.album_seleced_btn:
                openAlbum();
                break;
            case R.id.capture_seleced_btn:
                openCamera();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored except for the login request 101, which itself does
        // nothing further.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != 101) {
            return;
        }
        switch (requestCode) {
            /// If is from album
            case 2:
                if (data != null) {
                    // An album pick's file path is compressed in place, made the single entry of
                    // uploadPaths and uploaded; 100 ms later the text input is reopened.
                    String filePath = FileHelper.getPathFromUri(this, data.getData());
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    File file = new File(filePath);
                    /// Try to compress the image
                    FileHelper.compressImage(file.getAbsolutePath());
                    uploadPaths.clear();
                    uploadPaths.add(file.getAbsolutePath());
                    photoFile = file;
                    uploadPhoto();
                    messageHandler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            showCommentInput(true);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);
                }
                break;
            /// If is from camera
            case 1:
                // The capture file gains a .jpg name and is compressed only when isValidImage
                // returns false. It is then added to the gallery and uploaded like an album pick.
                File templateFile = FileHelper.getInstance().getCameraFile();
                if (templateFile != null && templateFile.exists()) {
                    File file = new File(templateFile.getParent(), templateFile.getName() + ".jpg");
                    templateFile.renameTo(file);
                    if (!FileHelper.isValidImage(file.getAbsolutePath())) {
                        FileHelper.compressImage(file.getAbsolutePath());
                    }
                    FileHelper.addToGallery(this, file);
                    uploadPaths.clear();
                    uploadPaths.add(file.getAbsolutePath());
                    photoFile = file;
                    uploadPhoto();
                    messageHandler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            showCommentInput(true);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);
                }
                break;
            /// Login
            case 101:
                // do nothing
            default:
                return;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key down and acted on at key up, so one press triggers one action.
        // With the panel open it discards the draft; otherwise it goes through handleBackPress.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            if (commentPanel.getVisibility() == View.VISIBLE) {
                discardCommentDraft();
                commentIdle = true;
            } else {
                handleBackPress();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void configureWebView(WebView targetView) {
        super.configureWebView(targetView);
        // Text zoom is fixed at 100 from API 14 so the system font size does not scale the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            targetView.getSettings().setTextZoom(100);
        }

        // Both bridges, the client and the touch and chrome handlers are set on each configured
        // WebView, including ones stacked by UrlOpenTask.
        targetView.addJavascriptInterface(new JsInterface(), "ifeng");
        addSubjectInterface(targetView);
        SubjectWebViewClient webViewClient = new SubjectWebViewClient();
        NBSWebLoadInstrument.setWebViewClient(targetView, webViewClient);
        targetView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the page receives no touches while a
                // comment is open.
                return !commentIdle;
            }
        });
        targetView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts become toasts and are confirmed at once so the page's script continues.
                showToast(message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String message = consoleMessage.message();
                if (!TextUtils.isEmpty(message)) {
                    // These markers come from the catch blocks of the injected scripts: a submit
                    // failure shows a toast, and a back-handler failure falls back to native
                    // goBack.
                    if (message.contains("callback_error")) {
                        showToast("操作失败");
                    } else if (message.contains("back_error")) {
                        goBack();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while progress is below 100 and hidden at 100.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * JS interface registered as "ifeng".
     */
    @SuppressWarnings("unused")
    public class JsInterface extends BaseAbstractJsInterface {
        public JsInterface() {
            super();
        }

        @Override
        @JavascriptInterface
        public void dispatch(final String type, final String url, final String category, final String errUrl, final String id) {
            // Same routing as the "grounds" dispatch, posted to the main thread.
            SubjectActivity.this.runOnUiThread(new UrlOpenTask(type, url, errUrl, id, category));
        }

        @JavascriptInterface
        public void finishActivity() {
            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // Finishes with the same exit animation as finishWithAnimation.
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /**
         * Share the web page.
         *
         * @param url current url
         */
        @JavascriptInterface
        public void newShare(String url, String content, String title, String iconUrl) {
            // With a share bean from the base class, its fields are updated and shared with its
            // thumbnail. Without one, url and content are stored on the activity, and the icon URL
            // is stored in pageTitle and passed as the fourth share argument. This runs directly
            // on the bridge thread.
            if(shareBean != null){
                shareBean.setContent(content);
                shareBean.setShareUrl(url);
                shareBean.setTitle(title);
                doShare(shareBean.getShareUrl(), shareBean.getTitle(), shareBean.getContent(),
                        shareBean.getThumbnail(),shareBean.getThumbnail());
            } else {
                SubjectActivity.this.url = url;
                SubjectActivity.this.content = content;
                SubjectActivity.this.pageTitle = iconUrl;
                doShare(SubjectActivity.this.url, title, SubjectActivity.this.content, SubjectActivity.this.pageTitle,null);
            }
        }

        @Override
        @JavascriptInterface
        public void redirect2Comments(final String commentUrl, final String title, final String shareUrl, String channelNo, final String id) {
            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // articleType falls back to an empty string; the comment list is shown as a
                    // dialog fragment tagged "comment", and channelNo is not used.
                    CommentParamBean bean = CommentParamBean.newCommentParamBean().commentURL(commentUrl).title(title)
                            .articleId(id).articleType(TextUtils.isEmpty(articleType)?"":articleType).commentURL(commentUrl).addShareUrl(shareUrl).build();
                    CommentListFragment.newInstance(channel, bean, 1.0f, "")
                            .show(getSupportFragmentManager(), "comment");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        @JavascriptInterface
        public void setValues(final String url, final String content, String title, final String iconUrl, final String potentialTitle) {
            // Empty values or the text "undefined" fall back: url to the current one, title to
            // potentialTitle and then a fixed app name, and content and icon to fixed defaults.
            String oldUrl = SubjectActivity.this.url;
            String newUrl = oldUrl;
            if (!TextUtils.isEmpty(url) && !"undefined".equals(url)) {
                newUrl = url;
            }
            String newTitle = "";
            if (!TextUtils.isEmpty(title) && !"undefined".equals(title)) {
                newTitle = title;
            } else if (!TextUtils.isEmpty(potentialTitle)) {
                newTitle = potentialTitle;
            } else {
                newTitle = "示例应用";
            }
            String newContent = "-来自示例应用";
            if (!TextUtils.isEmpty(content) && !"undefined".equals(content)) {
                newContent = content;
            }
            String newIconUrl = "https://images.example/a/2014/0611/defaultNewIcon.png";
            if (!TextUtils.isEmpty(iconUrl) && !"undefined".equals(iconUrl)) {
                newIconUrl = iconUrl;
            }
            newShare(newUrl, newContent, newTitle, newIconUrl);
        }

        @JavascriptInterface
        public void setThumbal(final String url){
            SubjectActivity.this.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // An empty or "undefined" URL loads the fixed default icon instead.
                    ImageLoader2.loadImage(TextUtils.isEmpty(url)||"undefined".equals(url)?"https://images.example/a/2014/0611/defaultNewIcon.png":url);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    @NBSInstrumented
    public class UrlOpenTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public String type;
        public String url;
        public String errUrl;
        public String documentId;
        public String category;

        public UrlOpenTask(String type, String url, String errorUrl, String documentId, String category) {
            this.type = type;
            this.url = url;
            // A null error URL becomes a fixed portal address; an empty string is kept as it is.
            if (errorUrl == null) {
                errorUrl = "http:\\www.portal.example";
            }
            this.errUrl = errorUrl;
            this.documentId = documentId;
            this.category = category;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // "web" pushes a new WebView: the visible one is detached but not destroyed, and the
            // new one is attached. currentWebIndex is set to the old size before adding, so a size
            // of 1 gives index 1, the new entry's position; goBack pops it later.
            if ("web".equals(type)) {
                WebView newWebView = new WebView(SubjectActivity.this);
                contentContainer.removeView(webViews.get(getCurrentWebIndex()));
                contentContainer.addView(newWebView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                setCurrentWebIndex(webViews.size());
                webViews.add(newWebView);
                configureWebView(newWebView);
                NBSWebLoadInstrument.loadUrl(newWebView,url);
            } else {
                // Other types go to IntentRouter as an Extension whose documentId is the "aid"
                // query parameter, or the whole URL if that is absent. If routing fails, errUrl
                // loads in the layout's WebView, not the visible top one.
                if (TextUtils.isEmpty(url)) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }
                Extension extension = new Extension();
                extension.setType(type);
                extension.setUrl(url);
                Uri uri = Uri.parse(url);
                documentId = uri.getQueryParameter("aid");
                if (TextUtils.isEmpty(documentId)) {
                    documentId = url;
                }
                extension.setDocumentId(documentId);
                extension.setCategory(category);
                boolean returned = url == null || url.equals("") || IntentRouter.handleExtension(SubjectActivity.this, extension);
                if (!returned && !TextUtils.isEmpty(errUrl)) {
                    NBSWebLoadInstrument.loadUrl(webView,errUrl);
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
