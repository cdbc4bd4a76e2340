/*
 * Hosts a web page in a fragment and connects page script to native actions. It reads the URL and
 * options from its arguments, configures the WebView and its JavaScript bridge, and loads the
 * page, adding a session cookie and login parameters when needed. It then turns page callbacks
 * into sharing, comments, navigation, file upload, image saving, payment results and shake events.
 * Order matters: onCreate reads the arguments, then onViewCreated finds the views, builds the
 * settings and bridge, loads the first URL and registers the payment receiver; onDestroy tears the
 * WebView and receiver down. Bridge requests reach the fragment either through the dispatch
 * methods, which rerun them on the UI thread as ParamDispatchRunnable, or as coded messages that
 * MessageHandler routes to the package-private handle methods. The file-chooser callbacks, capture
 * path, download URL and callbackId fields hold state across an outgoing activity or permission
 * request, and are cleared when the result returns.
 */
package com.tortemex.news2.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.PlayVideoActivity;
import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.ShareBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengActionSheetDialog;
import com.tortemex.news2.widget.WebTopBar;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.jaltavia.app.BaseFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AdClickTracker;
import unnamed.AvatarImagePicker;
import unnamed.CompatUtil;
import unnamed.ConfigHelper;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.DownloadFileUtils;
import unnamed.DownloadRequest;
import unnamed.DownloadTaskManager;
import unnamed.EmptyUtils;
import unnamed.EncodeUtil;
import unnamed.ExitFlags;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader2;
import unnamed.ImageSaveTask;
import unnamed.ImageSaver;
import unnamed.IntentRouter;
import unnamed.KeyboardUtil;
import unnamed.Logger;
import unnamed.MediaManager;
import unnamed.NetworkStateListener;
import unnamed.NetworkUtil;
import unnamed.OfflineResourceUtil;
import unnamed.PermissionHelper;
import unnamed.ScreenUtil;
import unnamed.ShakeManager;
import unnamed.ShareDialog;
import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;
import unnamed.SharedPrefs;
import unnamed.StorageUtil;
import unnamed.TimeUtil;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.VideoHelper;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

@NBSInstrumented
public class WebFragment extends BaseFragment 
		implements ImageSaver.ImageSaveListener, ShakeManager.ShakeListener, AvatarImagePicker.CropCallback, NetworkStateListener,
		JsBridge.DispatchListener, JsBridge.VideoAudioDispatchListener, JsBridge.H5PageTouchListener {
	
	/**
	 * Lets the host intercept navigation and adjust the WebView once all clients and interfaces
	 * are in place. onPageDone fires after a main-frame error as well as after a normal finish.
	 */
	public interface WebFragmentListener {
		boolean shouldOverrideUrl(@NonNull WebView webView, String url);
		void onPageDone(@NonNull WebView webView, String url);
		void onWebViewReady(@NonNull WebView webView);
	}
	public static final String TAG = WebFragment.class.getSimpleName();
	/**
	 * Each share script stores an element's innerText in a page global, or an empty string when
	 * the element is absent. SCRIPT_SET_VALUES then reads those globals, so it has to run after
	 * them, as loadShareScripts does.
	 */
	public static final String SCRIPT_SHARE_TITLE = "javascript:"+"var shareTitle="+"document.getElementById('ifeng_share_title') ? "+"document.getElementById('ifeng_share_title').innerText"+": ''";
	private static final String SCRIPT_DEFAULT_TITLE = "javascript:" + "var defaultTitle=" + "document.title";
	public static final String SCRIPT_SHARE_DESC = "javascript:" + "var shareDesc=" + "document.getElementById('ifeng_share_description')?" + "document.getElementById('ifeng_share_description').innerText" + ": ''";
	public static final String SCRIPT_SHARE_URL = "javascript:" + "var shareUrl=" + "document.getElementById('ifeng_share_url')?" + "document.getElementById('ifeng_share_url').innerText" +": ''";
	public static final String SCRIPT_SHARE_THUMB = "javascript:" + "var shareThumb=" + "document.getElementById('ifeng_share_thumbnail')?" + "document.getElementById('ifeng_share_thumbnail').innerText" + ": ''";
	private static final String SCRIPT_SET_VALUES = "javascript:" + "ifeng.setValues(shareUrl, shareDesc, shareTitle,shareThumb,defaultTitle)";
	private static final String SCRIPT_SET_USER_CENTER_VALUES = "javascript:" + "ifeng.setUserCenterValues(shareUrl, shareDesc, shareTitle,shareThumb)";

	/**
	 * Package-private so MessageHandler can pass it to VideoHelper. It stays null until
	 * initWebSettings runs, which is why several callers check it first.
	 */
	JsBridge jsBridge;
	private WebTopBar topBar;
	private ProgressBar progressBar;
	private View retryView;
	private WebView webView;
	private Channel channel;
	private String channelApi;
	private String topTitle;

	private WebFragmentListener webListener;
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageArray;
	/**
	 * Login state captured when the fragment is constructed. checkLoginStateChanged compares it
	 * with the live state on each resume and stores the new value.
	 */
	private boolean loginState = UserManager.getInstance().isLogin();
	/**
	 * The page reports these three values through onTouchArea. The value -1 means nothing has been
	 * reported yet, and touchListener then leaves every touch alone.
	 */
	private int visibleStart = -1;
	private int visibleLength = -1;
	private int visibleTotal = -1;
	private String rnum;
	private boolean isAd = false;
	/**
	 * Public because MessageHandler creates it lazily on the first video message.
	 * handleBackPressed and onActivityResult use it only when it is non-null.
	 */
	public VideoHelper videoHelper;
	private String pageRef;
	private PageStatisticBean pageStatisticBean;
	private PopupWindow photoPopup;
	private PopupWindow bottomPopup;
	/**
	 * Passed to jsBridge as its outgoing handler. onActivityResult also uses it to post a delayed
	 * retry.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new MessageHandler(this);
	/**
	 * Set by handleShareInfo once the page supplies a URL and title. After that, handleShareParams
	 * overwrites its URL, title and content but keeps its thumbnail and shareAtheneIdentifier.
	 */
	private ShareBean shareBean;
	private String shareAtheneIdentifier;
	private boolean shakeOn = false;
	private ShakeManager shakeManager;
	/**
	 * Reported through AdClickTracker when the confirm dialog for an external app scheme is on
	 * screen.
	 */
	private ArrayList<String> dpUrlList;
	/**
	 * Image URL picked from the long-press menu. It is kept across the storage-permission request
	 * and cleared by downloadImage or when permission is denied.
	 */
	private String downloadUrl;
	private String webType;
	/**
	 * Chooses between video and image for the camera intent, the capture file suffix and the media
	 * picker. It is reset to false after every file-chooser round.
	 */
	private boolean isVideoCapture;
	/**
	 * Start time for both the page-load report in setLoadProgress and the page-close report in
	 * onPause.
	 */
	private long resumeTime;
	/**
	 * Path of the file createCaptureFile made for the camera, read back in handleCaptureResult.
	 */
	private String photoPath = null;

	private AvatarImagePicker shareHelper;
	/**
	 * Page callback id for the avatar chooser. setCallbackId sets it, and onCropSuccess or fail
	 * sends it back to the page and clears it.
	 */
	private String callbackId;
	/**
	 * Time of the last shake that reached the page; onShake uses it to ignore shakes closer than
	 * 3000 ms.
	 */
	private  long lastShakeTime = 0L;
	private long shakeTime = 0L;
	private BroadcastReceiver payReceiver = null;
	private boolean hardwareAccelerated;
	/**
	 * Makes setLoadProgress report the load time at most once per fragment, even when later pages
	 * also reach 100.
	 */
	private boolean pageLoadReported = false;
	/**
	 * Set to true directly by MessageHandler for message 4121.
	 */
	boolean pageInited;

	private PermissionHelper permissionHelper;
	/**
	 * Returns true when the back press was consumed. The checks run in order: a landscape request
	 * asks the bridge to rotate back, full-screen video is exited, and a blank error page returns
	 * false so the host can close. Only after those does WebView history go back. It also returns
	 * false when the fragment is not added or no branch applies.
	 */
	public boolean handleBackPressed(){
		if (isAdded()) {
			if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (jsBridge != null) {
					// Returns true even when jsBridge is null, so landscape always swallows the
					// back press.
					jsBridge.rotate(jsBridge.VERTICAL_FLAG);
				}
				return true;
			} else if (videoHelper != null && videoHelper.isFullScreen()) {
				videoHelper.exitFullScreen();
				return true;
			} else if (isBlankPage()) { // incase of white blank
				return false;
			} else if (webView.canGoBack()) { // back to previous web page
				webView.goBack();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * showErrorPage loads about:blank, so this is how other methods tell the error state from a
	 * real page.
	 */
	private boolean isBlankPage() {
		return webView != null && "about:blank".equals(webView.getUrl());
	}
	/**
	 * True only when both guid and token are present. For example, ?guid=1 alone gives false, and
	 * the login parameters are then appended again.
	 */
	private boolean hasLoginParams(String url){
		return (Uri.parse(url).getQueryParameter("guid")!=null&&
				Uri.parse(url).getQueryParameter("token")!=null);
	}
	/**
	 * Login parameters are added only when the URL lacks them, the user is logged in, and the host
	 * activity was started with the user-center action.
	 */
	private boolean shouldAppendLogin(String url) {
		return !hasLoginParams(url) &&
				UserManager.getInstance().isLogin() &&
				"action.com.ifeng.news2.from_user_center".equals(getActivity().getIntent().getAction());
	}

	/**
	 * Called from onCreate, before any view exists. initViews, initWebSettings and loadUrlInternal
	 * later read the fields it fills. Without arguments every field keeps its default, and
	 * getChannelUrl may still fill channelApi from the channel.
	 */
	private void readArguments() {
		if (getArguments() != null) {
			channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
			pageStatisticBean = (PageStatisticBean) getArguments().getSerializable("action.com.ifeng.new2.page.statistic.bean");
			if (pageStatisticBean != null) {
				rnum = pageStatisticBean.getRnum();
				pageRef = pageStatisticBean.getRef();
			}
			channelApi = getArguments().getString("com.tortemex.news.web_fragment.WEB_URL");
			topTitle = getArguments().getString("com.tortemex.news.web_fragment.WEB_TOP_TITLE");
			isAd = getArguments().getBoolean("extra.com.ifeng.extra_url_isad", false);
			// Defaults to true; initWebSettings gives the WebView a hardware layer only while this
			// is true and the API level is at least 21.
			hardwareAccelerated = getArguments().getBoolean("extra.com.ifeng.webview_hardware", true);
			dpUrlList = getArguments().getStringArrayList("com.tortemex.news.web_fragment.dpturl ");
			// Writes a static in Config rather than a fragment field, so the most recent fragment
			// to read its arguments sets it for all readers.
			Config.dpsUrlList = getArguments().getStringArrayList("com.tortemex.news.web_fragment.dpsurl ");
			webType = getArguments().getString("com.tortemex.news.web_fragment.WEB_TYPE");//entrance , voice, library
		}
	}

	private void initPayReceiver() {
		registerPayReceiver();
	}

	/**
	 * Loads the channel URL without forcing login parameters. Used for the first load and by
	 * retryLoad when there is no history.
	 */
	public void loadDefaultUrl() {
		loadChannelUrl(false);
	}
	private void initViews(View view) {
	    //top
		topBar = (WebTopBar) view.findViewById(R.id.web_top_bar);
		// setupTopBar uses topBar and topTitle, so it runs after the findViewById above, and
		// onCreate has already filled topTitle.
		setupTopBar();
		//loading
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		retryView = view.findViewById(R.id.retry);
		retryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view);
				retryLoad();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		//webview
		webView = (WebView) view.findViewById(R.id.web_view);
		// Returns false on every path, so the WebView's own long-press handling still runs after
		// the image menu is shown.
		webView.setOnLongClickListener(v -> {
			WebView webView = (WebView) v;
			if (null == webView) {
				return false;
			}
			WebView.HitTestResult hitTestResult = webView.getHitTestResult();
			if (null == hitTestResult) {
				return false;
			}
			showImageMenu(hitTestResult);
			return false;
		});
		// Drives the avatar chooser; crop results come back to this fragment through onCropSuccess
		// and fail.
		shareHelper = new AvatarImagePicker(getActivity());
		shareHelper.setCallback(this);
		shareHelper.setFragment(this);
	}

	/**
	 * When addLoginInfo is true, guid and token are appended even where shouldAppendLogin would
	 * not add them, unless the page is an ad.
	 */
	public void loadChannelUrl(boolean addLoginInfo) {
		String channelUrl = getChannelUrl();
		loadUrlInternal(channelUrl, addLoginInfo);
	}

	/**
	 * SHOW_TOP_BAR defaults to true. WEB_TOP_IMMERSION adds the status bar height as a top margin,
	 * so the bar starts below the status bar area. The click listener is attached only when the
	 * bar is shown.
	 */
	private void setupTopBar() {
		boolean showTopBar = getArguments() != null ? getArguments().getBoolean("com.tortemex.news.web_fragment.SHOW_TOP_BAR", true) : true;
		if (getArguments() != null && getArguments().getBoolean("com.tortemex.news.web_fragment.WEB_TOP_IMMERSION", false)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
			params.topMargin = ScreenUtil.getStatusBarHeight(getActivity());
			topBar.setLayoutParams(params);
		}
		if (!showTopBar) {
			topBar.setVisibility(View.GONE);
		} else {
			topBar.setTitle(topTitle); //topbar的文本
			topBar.setWebTopBarClickListener(new WebTopBar.WebTopBarClickListener() {
				@Override
				public void onShareClick(View v) {
				      // The last script loadShareScripts runs hands the collected values back to
				      // the bridge.
				      loadShareScripts();
				}

				@Override
				public void onBackClick(View v) {
					handleBack();
				}

				@Override
				public void onCloseClick(View v) {
					getActivity().finish();
				}
			});
		}
	}
    /**
     * Does nothing while offline, so the retry view stays visible. On the blank error page it goes
     * back in history when it can, which leaves about:blank, and otherwise reloads the channel
     * URL. On any other page it only reloads.
     */
    public void retryLoad() {
		if(!NetworkUtil.isNetworkAvailable()){
			return;
		}
    	if (isAdded()) {
			retryView.setVisibility(View.GONE);
			if (isBlankPage()) { // when webview is at blank page 
				if (webView.canGoBack()) { // back to previous web page
					webView.goBack();
				} else { // reload channel
					loadDefaultUrl();
				}
			} else { // just reload current page
				webView.reload();
			}
		}
    }

	@Override
	public void onFragmentShown() {
		super.onFragmentShown();
	}

	/** The page plays its own media: the app's background audio stops. */
	@Override
	public void stopBackgroundAudio() {
		MediaManager.getInstance().stopAll();
	}

	public void retry() {
		retryLoad();
	}

	@Override
	public void onFragmentHidden() {
		super.onFragmentHidden();
	}

	public void clearHistoryIfBack() {
		if ( webView != null && webView.canGoBack() ) {
			webView.clearHistory();
		}
	}

	/**
	 * Request code 124 is matched again in onRequestPermissionsResult. When requestPermissions
	 * returns true, capture starts at once. When it returns false, the pending file callback is
	 * answered with null here.
	 */
	private void requestCameraPermission() {
		if (getPermissionHelper().requestPermissions(124, true, 2,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA})) {
			openCapture();
		} else {
			resetFileCallback();
		}
	}

	/**
	 * Must run after initViews, which finds webView, and before loadDefaultUrl, which may call
	 * jsBridge.setURL. It sets the clients, creates jsBridge and connects it to this fragment as
	 * dispatch, media, touch-area and permission listener, then exposes the bridge to page script.
	 */
	private void initWebSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // The debugging switch comes from a preference that defaults to false; any
                // exception here is only printed.
                final boolean isDebuggable = SharedPrefs.getBooleanPref(getContext(), "webview_debug_mode", false);
                WebView.setWebContentsDebuggingEnabled(isDebuggable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		if (hardwareAccelerated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		webView.setScrollbarFadingEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setSavePassword(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		// A fixed text zoom of 100 keeps page text from following the system font scale.
		settings.setTextZoom(100);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		try {
			// If the database directory cannot be obtained, the geolocation path stays unset and
			// setup continues.
			settings.setGeolocationDatabasePath(getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		} catch (Exception e) {}
		settings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets HTTPS pages load some HTTP subresources on API 21 and above.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		NBSWebLoadInstrument.setWebViewClient(webView, new WebViewClientImpl());
		webView.setWebChromeClient(new WebChromeClientImpl());
		webView.setDownloadListener(downloadListener);//download apk
		jsBridge = new JsBridge(getActivity(), channel, webView);
		jsBridge.setDispatchListener(this);
		jsBridge.setVideoAudioDispatchListener(this);
		// The bridge posts coded messages through messageHandler, and MessageHandler turns them
		// into calls on this fragment.
		jsBridge.setOutHandler(messageHandler);
		jsBridge.setPermissionObject(this);
		jsBridge.setDispatchH5ViewPageHeightListener(this);
		jsBridge.setRnum(rnum);
		jsBridge.setPageRef(pageRef);
		webView.setOnTouchListener(touchListener);
		// The same jsBridge object is exposed under four JavaScript names, so page code calling
		// any of them reaches one instance. The shake interface gets its own object.
		webView.addJavascriptInterface(jsBridge, "ifeng");//js interface
		webView.addJavascriptInterface(new ShakeJSInterface(), "shake");
		webView.addJavascriptInterface(jsBridge, "ground");
		webView.addJavascriptInterface(jsBridge, "grounds");
		// Removes only the three built-in names it lists, and does not touch the interfaces added
		// here.
		removeUnsafeJsInterfaces();
		webView.addJavascriptInterface(jsBridge, "duiba_app");
		// Called after every client and interface is set, so the listener sees the final
		// configuration. It must be registered through setWebListener before onViewCreated to get
		// this call.
		if (null != webListener) {
			webListener.onWebViewReady(webView);
		}
		// When the feature flag is on, the channel URL is prefetched through the app's service
		// manager.
		if (ConfigHelper.isEnabled(Config.featureFlags)) {
			final IfengNewsApp requireInstance = IfengNewsApp.requireInstance();
			requireInstance.getServiceManager().prefetch(getChannelUrl());
		}
	}

	/**
	 * Acts only on API 10 to 16 (GINGERBREAD_MR1 inclusive, JELLY_BEAN_MR1 exclusive), removing
	 * the listed built-in bridge names. On every other API level it does nothing.
	 */
	@SuppressLint("AddJavascriptInterface")//api < 17 this is dangerous
	private void removeUnsafeJsInterfaces() {
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			}
		}
	}

	/**
	 * Handles only network URLs containing .apk; other downloads are ignored. The apkname query
	 * parameter supplies the file name and is null when absent or unparsable. The download is
	 * queued with auto-resume.
	 */
	DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
			if (URLUtil.isNetworkUrl(url) && url.contains(".apk")) {
				String apkName = null;
				try {
					apkName = Uri.parse(url).getQueryParameter("apkname");
				} catch (Exception e) {
				}
				String filePath = DownloadFileUtils.getFileName(apkName);
				DownloadRequest request = new DownloadRequest(getContext(), url);
				request.setFileName(filePath);
				request.setAutoResume(true);
				DownloadTaskManager.getInstance().download(request);
			}
		}
	};

	private void loadUrlInternal(@NonNull String channelUrl, boolean loadInOpenApp) {

		if (TextUtils.isEmpty(channelUrl)) {
			return;
		}
		
		if (Config.debugLog) {
			Logger.log(TAG, "origin url=" + channelUrl);
		}
		
		// modify link url and add params
		if (channelUrl.contains("ifengsp=1")) {
			channelUrl = UrlUtil.processUrl(channelUrl);
		}
		String currentUrl = channelUrl;
		
		if (Config.debugLog) {
			Logger.log(TAG, "deal url=" + currentUrl);
		}
		
		// Ad pages never receive the user's token, either as a cookie or as query parameters.
		if (!isAd) {
			String sid = UserManager.getInstance().getValue("token");

			//sync cookie
			syncCookies(channelUrl, sid);

			if (loadInOpenApp || shouldAppendLogin(currentUrl)) { 
				String userId = UserManager.getInstance().getValue("uid");
				//add params
				StringBuffer sb = new StringBuffer("");
				sb.append("guid=" + userId);
				sb.append("&token=" + sid);
				if (currentUrl.contains("?")) {
					currentUrl = currentUrl + "&" + sb;
				} else {
					currentUrl = currentUrl + "?" +sb;
				}
			}
		}
		
	   Map<String, String> extraHeaders = new HashMap<String , String>();
	   // Every load from this method sends this header with an empty value.
	   extraHeaders.put("X-Requested-With","");
	   String localPath = OfflineResourceUtil.INSTANCE.getLocalPath(currentUrl);
	   if (!TextUtils.isEmpty(localPath)) {
	       NBSWebLoadInstrument.loadUrl(webView, "file://" + localPath, extraHeaders);
	   } else {
	       NBSWebLoadInstrument.loadUrl(webView, currentUrl, extraHeaders);
	   }
		// Scans the query pairs for liveid= and passes the full URL to the bridge only when a
		// value follows. For example, a?x=1&liveid=42 gives 42, while a bare liveid= leaves it
		// empty. Without a ? the index is -1, so the whole URL is scanned.
		if (!TextUtils.isEmpty(currentUrl)) {
			String substring = currentUrl.substring(currentUrl.indexOf("?") + 1);
			String[] split = substring.split("&");
			String liveId = "";
			for (int i = 0; i < split.length; i++) {
				if (split[i].contains("liveid=")) {
					String[] split1 = split[i].split("=");
					if (split1.length > 1) {
						liveId = split1[1];
					}
					break;
				}
			}
			if (!TextUtils.isEmpty(liveId)) {
				jsBridge.setURL(currentUrl);
			}

		}
		
		// Shows the bar at 1 straight away, so it appears before the first onProgressChanged.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(1);
		
	}

	/**
	 * When no URL argument was given, it falls back to the channel's API and caches it in
	 * channelApi. It returns null when neither exists, which loadUrlInternal treats as empty.
	 */
	private String getChannelUrl() {
		if (TextUtils.isEmpty(channelApi)) {
			if (channel != null) {
				channelApi = channel.getApi();
			}
		}
		return channelApi;
	}

	/**
	 * Goes back in WebView history only while no error view is showing. Otherwise it closes the
	 * activity, first redirecting home when the intent's action or the redirect_home extra asks
	 * for it, and then plays the slide-out transition.
	 */
	private void handleBack() {
		if (retryView != null && retryView.getVisibility() != View.VISIBLE && webView.canGoBack()) {
			webView.goBack();
		} else if (getContext() instanceof Activity) {
			Intent intent = ((Activity) getContext()).getIntent();
			if (intent != null && (ExitFlags.isRedirectAction(intent.getAction())
					|| intent.getBooleanExtra("extra.com.ifeng.news2.redirect_home", false))) {
				IntentRouter.redirectHome((Activity) getContext(), intent, null);
			}
			((Activity) getContext()).finish();
			((Activity) getContext()).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	/**
	 * Turns page load events into fragment updates. One instance is created per fragment in
	 * initWebSettings, so pageLoaded limits the thumbnail script to one run per fragment.
	 */
	class WebViewClientImpl extends NBSWebViewClient {

        /**
         * Kept so that, while its dialog is still showing, a second external-scheme link is
         * consumed without opening another one.
         */
        Dialog customDialog ;
        private boolean pageLoaded = false;

		/**
		 * Only main-frame errors replace the page with the error view; errors in subresources are
		 * passed on silently.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			if (request.isForMainFrame()) {
				showErrorPage();
				if (webListener != null) {
					webListener.onPageDone(view, view.getUrl());
				}
			}
			super.onReceivedError(view, request, error);
		}

		/**
		 * <p>Notify the host application that the web page has finished loading.</p>
		 * <p>可以执行js内嵌的方法,缩略图的获取</p>
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// After the host listener is told, the thumbnail script runs once, the back button
			// state is refreshed, and the page is asked whether it wants shake events.
			super.onPageFinished(view, url);
			if (webListener != null) {
				webListener.onPageDone(view, url);
			}
			injectThumbScript(view,url);
		    updateTopBarBack();
	        checkShakeState();
		}

	    /**
	     * The first script sets the page global shareThumb and the second passes it to the bridge,
	     * so they must run in this order. Both target the fragment's WebView, not the parameter.
	     */
	    private void injectThumbScript(final WebView webView, String url) {
            if (!pageLoaded) {
                pageLoaded = true;

                NBSWebLoadInstrument.loadUrl(WebFragment.this.webView, SCRIPT_SHARE_THUMB);

                NBSWebLoadInstrument.loadUrl(WebFragment.this.webView, "javascript:ifeng.setThumbal(shareThumb)");
                }
            }
		 
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * <p>when click other app links,they may be opened by other apps</p>
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Decision order: host listener, tel: dialing, direct video files, then any scheme
			// that is neither network nor file; everything else goes to the superclass. For custom
			// schemes every path returns true, including exceptions, so the WebView never tries to
			// load them itself.
			if (!TextUtils.isEmpty(url)) {

				if (null != webListener && webListener.shouldOverrideUrl(view,url)){
					return true;
				}

				if (url.startsWith("tel:")){
					// open call activity or apps
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						// If no dialer can start, the WebView is left to handle the tel: URL.
						return false;
					}
				}

				// .mp4 and .3gp must end the URL, but .m3u8 may appear anywhere, so a.m3u8?x=1
				// also opens the player.
				if (url.endsWith(".mp4")||url.endsWith(".3gp")||url.contains(".m3u8")){
					PlayVideoActivity.startActivity(getContext(), "", "", url);
					return true;
				}

				if (!URLUtil.isNetworkUrl(url) && !url.startsWith("file")) {
					try{
						// URLs starting with any whitelisted prefix are consumed without any
						// action.
						if (EmptyUtils.isNotEmpty(Config.urlWhiteList)) {
							for (String saveUrl : Config.urlWhiteList) {
								if (!TextUtils.isEmpty(saveUrl) && url.startsWith(saveUrl)) {
									return true;
								}
							}
						}
						final Context context = getContext();
						String scheme = Uri.parse(url).getScheme();

						//记录打开三方app时间
						Config.lastExternalJumpTime = System.currentTimeMillis();

						// Schemes on the ad whitelist open the other app at once, with no confirm
						// dialog.
						if (EmptyUtils.isNotEmpty(Config.adJumpWhiteList) && Config.adJumpWhiteList.contains(scheme)) {
							IntentRouter.openThirdApp(context, url);
							Logger.log(TAG, scheme + " is on the adJumpWhiteList");
						}else {
							if (customDialog != null) {
								if (customDialog.isShowing()) {
									return true;
								}
							}
							// The other app opens only if the user confirms; cancel does nothing.
							DialogInterface.OnClickListener positive = (dialogInterface, i) -> IntentRouter.openThirdApp(context, url);
							customDialog = DialogFactory.createConfirmDialog(context, true, null
									, String.format(context.getResources().getString(R.string.open_3rd_app_notice), context.getResources().getString(com.qq.e.R.string.app_name))
									, context.getResources().getString(R.string.go_on)
									, context.getResources().getString(R.string.cancle)
									, positive
									, null);
							// The deep-link URLs are reported only when the new dialog is actually
							// showing.
							if (customDialog != null) {
								if (customDialog.isShowing()) {
									AdClickTracker.reportDpUrls(dpUrlList);
								}
							}

						}
					  }catch (Exception e) {
							e.printStackTrace();
					  }
					  return true;
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * Any certificate error cancels the load before the superclass is called.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
			super.onReceivedSslError(view, handler, error);
		}
		
		/**
		 * The older overload is only acted on below API 21. On 21 and above it returns early,
		 * because the WebResourceRequest overload already shows the error page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				return;
			}
			showErrorPage();
			if (webListener != null) {
				webListener.onPageDone(view, view.getUrl());
			}
		}
	}

	/**
	 * Carries a navigation request from the bridge onto the UI thread. run() picks the target by
	 * type: web, video, popuplightbox, or any other type with a URL.
	 */
	@NBSInstrumented
	class ParamDispatchRunnable implements Runnable {
		private String id;
		private String navId;
		private String url;
		private String type;
		private String errUrl;
		private String documentId;
		private String category;
		private String refType;
		private String userId;
		private String showtype;
		private String dpl_url;
		private String h5Json;
		private String pageRef;
		private String pageTag;
		private String position;
		private String openType;
		private String programId;
		String[] imgUrls;
		int currentPicPosition;
		private transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect() ;
		/**
		 * A null errUrl is replaced by the fixed fallback string, which run() loads when
		 * openExtension fails.
		 */
		public ParamDispatchRunnable(String type, String url, String errUrl, String documentId,
			String category) {
		this.type = type;
		this.url = url;
		this.errUrl = errUrl == null ? "http:\\www.news.example" : errUrl;
		this.documentId = documentId;
		this.category = category;
		}
		
		/**
		 * Reads each field from the bridge's map under the key shown; missing keys leave the field
		 * null. Only the popuplightbox type also parses the image list.
		 */
		public ParamDispatchRunnable(Map<String,String> paramMaps) {
		this.id = paramMaps.get("id");
		this.userId = paramMaps.get("userId");
		this.showtype = paramMaps.get("showtype");
		this.refType = paramMaps.get("reftype");
		this.url = paramMaps.get("url");
			this.dpl_url = paramMaps.get("dpl_url");
		this.type = paramMaps.get("type");
		this.h5Json = paramMaps.get("js_h5Json");
		this.pageRef = paramMaps.get("ref");
		this.pageTag = paramMaps.get("tag");
		this.programId = paramMaps.get("programid");
		this.position = paramMaps.get("position");
		this.openType = paramMaps.get("openType");
		this.navId = paramMaps.get("navId");
		if (TextUtils.equals(type, "popuplightbox")) {
			parseParamForPopupLightBox(paramMaps);
		}
		}

	/**
	 * Any non-empty isFull parameter forces a new page. Otherwise the link stays in this WebView
	 * unless the channel's type is web. For example, with a null channel, x?isFull=0 opens a new
	 * page while plain x loads here.
	 */
	private boolean isLoadInCurrentPage(String url) {
		String mode = Uri.parse(url).getQueryParameter("isFull");
		if (!TextUtils.isEmpty(mode)) {
			return false;
		}
		return channel == null || !"web".equals(channel.getType());
	}
		
	//解析是否是图集大图的参数
	private void parseParamForPopupLightBox(Map<String, String> paramMaps) {
			// imgUrls stays null if the JSON array fails to parse. The position key is spelled
			// curerntPosition, the same as the bundle key in run(), and defaults to 0 when missing
			// or not a number.
			String imgUrlsStr = paramMaps.get("imgUrls");
		try {
		    imgUrls = new Gson().fromJson(imgUrlsStr,String[].class);
		} catch (Exception e) {
			e.printStackTrace();
			}
		currentPicPosition = TimeUtil.parseIntOrDefault(paramMaps.get("curerntPosition"), 0);
		}

		@Override
		public void run() {
		NBSRunnableInstrumentation.preRunMethod(this);
		// Falls back to the bridge's page reference when the map did not supply one.
		if (pageRef == null) {
		    pageRef = jsBridge.getPageRef();
		}
		Extension extension = new Extension();
		if (!TextUtils.isEmpty(userId)) {
		    extension.setmUserID(userId);
		}
		// The statistic bean taken from the extension carries the page JSON for every type.
		PageStatisticBean bean = extension.getPageStatisticBean();
		bean.setH5Json(h5Json);
		if ("web".equals(type)) {
			if (isLoadInCurrentPage(url)){
				// A deep-link URL wins over loading in place, and records the external jump time
				// first.
				if (!TextUtils.isEmpty(dpl_url)){
					extension.setType(type);
					extension.setUrl(url);
					extension.setDplUrl(dpl_url);
					Config.lastExternalJumpTime = System.currentTimeMillis();
					IntentRouter.openDpl(getContext(), extension);
				} else {
					NBSWebLoadInstrument.loadUrl(webView, url);
				}
			} else {
				String mode = Uri.parse(url).getQueryParameter("isFull");
				extension.setType("web");
				Bundle bundle = new Bundle();
				bundle.putString("URL", url);
				// isFull=1 asks the opened page to hide its toolbar.
				if ("1".equals(mode)) {
					bundle.putBoolean("is_show_toolbar", false);
				}
				bean.setRef(pageRef);
				bean.setTag(pageTag);
				bean.setRnum(position);
				bean.setShowtype(showtype);
				bean.setReftype(refType);
				bundle.putBoolean("extra.com.ifeng.extra_url_isad", isAd);
				IntentRouter.openWithBundle(getActivity(), extension, 6, null, bundle);
			}
		} else if ("video".equals(type)) {
		    extension.setType(type);
		    extension.setUrl(url);
		    extension.setVid(documentId);
		    IntentRouter.openExtension(getContext(), extension, 1, null);
		} else if (TextUtils.equals(type, "popuplightbox")) {
		   //进入大图
		    extension.setType(type);
		    Bundle bundle = new Bundle();
		    bundle.putStringArray("imgUrls", imgUrls);
		    bundle.putInt("curerntPosition", currentPicPosition);
			IntentRouter.openLightBox(getContext(),extension,6,
								null,0,bundle,-1,new int[] { R.anim.in_from_translate, 0});
		} else {
		   // For other types, the document id is the aid query parameter, or the whole URL when
		   // that is absent. If openExtension returns false, errUrl is loaded here instead.
		   if (!TextUtils.isEmpty(url)) {
		       extension.setType(type);
		       extension.setUrl(url);
		       extension.setNavId(navId);
		       try {
		           documentId = Uri.parse(url).getQueryParameter("aid");
		       } catch (Exception e) {
		           e.printStackTrace();
		       }
		       if (TextUtils.isEmpty(documentId)) {
		           documentId = url;
		       }
		       extension.setDocumentId(documentId);
		       extension.setCategory(category);
		       bean.setRef(pageRef);
		       bean.setTag(pageTag);
		       bean.setRnum(position);
		       bean.setShowtype(showtype);
		       bean.setReftype(refType);
		       if (!IntentRouter.openExtension(getContext(), extension, 6, channel)) {
		           NBSWebLoadInstrument.loadUrl(webView, errUrl);
		       }
		   } else {
		    	// Closes the instrumentation before this early return, because the closing call at
		    	// the end would otherwise be skipped.
		    	NBSRunnableInstrumentation.sufRunMethod(this);
		    	return;
		   }
		}
		NBSRunnableInstrumentation.sufRunMethod(this);
		}
	}
	
	/**
	 * Stops the current load, replaces it with about:blank, which isBlankPage recognises, and
	 * shows the retry view.
	 */
	void showErrorPage() {
	    webView.stopLoading();
	    NBSWebLoadInstrument.loadUrl(webView, "about:blank");
	    retryView.setVisibility(View.VISIBLE);
	}
	
	class WebChromeClientImpl extends WebChromeClient {
		private View customView;
		private CustomViewCallback customViewCallback;
		/**
		 * Only one custom view is allowed at a time; a second request is refused by telling its
		 * callback the view is hidden. The view is added to the WebView's parent while the WebView
		 * is hidden, and the activity is forced to landscape.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			customView = view;
			if (getWebViewInstance().getParent() instanceof ViewGroup) {
				((ViewGroup) getWebViewInstance().getParent()).addView(customView);
				customViewCallback = callback;

				webView.setVisibility(View.GONE);
			}
			Activity activity = VideoTypeUtil.getActivity(getContext());
			if (null != activity && !activity.isFinishing()) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		/**
		 * Shows the WebView again even when no custom view is active. It removes the view and
		 * calls its callback only when the parent is a ViewGroup, then forces portrait.
		 */
		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			webView.setVisibility(View.VISIBLE);
			if (customView == null) {
				return;
			}
			customView.setVisibility(View.GONE);
			if (getWebViewInstance().getParent() instanceof ViewGroup) {
				((ViewGroup) getWebViewInstance().getParent()).removeView(customView);
				customViewCallback.onCustomViewHidden();
				customView = null;
			}
			Activity activity = VideoTypeUtil.getActivity(getContext());
			if (null != activity && !activity.isFinishing()) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
			String [] acceptTypes = (Build.VERSION.SDK_INT < 21) ? null : fileChooserParams.getAcceptTypes();
			boolean isVideoCapture = !(acceptTypes == null || (acceptTypes.length <= 0) || !acceptTypes[0].contains("video"));
			setFileCallbackArray(valueCallback, isVideoCapture);
			return true;
		}

		/**
		 * The dialog's buttons grant or deny the origin without remembering the choice, since
		 * retain is false.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (callback != null) {
				Context context = webView.getContext();
				DialogFactory.createConfirmDialog(context, true, null
						, String.format(context.getResources().getString(R.string.web_geolocation_notice), origin)
						, context.getResources().getString(R.string.confirm)
						, context.getResources().getString(R.string.cancle)
						, (dialogInterface, i) -> callback.invoke(origin, true, false)
						, (dialogInterface, i) -> callback.invoke(origin, false, false));
			}
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		/**
		 * Single-Uri variant of the chooser; only an accept type containing video selects video
		 * capture.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			boolean isVideoCapture = !(TextUtils.isEmpty(acceptType) || !acceptType.contains("video"));
			setFileCallback(uploadMsg, isVideoCapture);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			boolean isVideoCapture = !(TextUtils.isEmpty(acceptType) || !acceptType.contains("video"));
			setFileCallback(uploadMsg, isVideoCapture);
		}
		
        // update web title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                // The title is applied only when the current URL does not contain it, so a title
                // that is just the URL text is skipped.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().contains(title)) {
                    setTitle(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setLoadProgress(newProgress);
        }
        /**
         * Warnings and errors are logged at error level and everything else at normal level.
         * Returning true marks the message as handled.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING ||
                consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                Logger.logError(TAG, "line: " + consoleMessage.lineNumber()
                                + ", sourceId: " + consoleMessage.sourceId()
                                + ", message: " + consoleMessage.message());
            } else {
                Logger.log(TAG, "line: " + consoleMessage.lineNumber()
                                + ", sourceId: " + consoleMessage.sourceId()
                                + ", message: " + consoleMessage.message());
            }
            
            return true;
        }
	}
	
	/*
	 * show load progress
	 */
	private void setLoadProgress(int progress) {
	    // Ignored once the fragment is detached. At 100 the bar hides and the elapsed time since
	    // the last onResume is reported, once per fragment, under the pagemonitoropen key from the
	    // intent.
	    if (!isAdded()) {
	        return;
	    }
		if (progress < 100) {
			progressBar.setVisibility(View.VISIBLE);
		}
		progressBar.setProgress(progress);
		if (progress == 100) {
			progressBar.setVisibility(View.GONE);
			if (!pageLoadReported) {
				String pagemonitoropen = getActivity()
						.getIntent()
						.getStringExtra("pagemonitoropen");
				AdClickTracker.recordPageTime(pagemonitoropen, System.currentTimeMillis()- resumeTime);
				pageLoadReported = true;
			}
		}
	}
	
	/*
	 * 
	 * jsBridge 调用activity中的方法。
	 * 
	 */
	@Override
	public void dispatchParams(Map<String, String> paramMaps) {
		// Runs the request on the UI thread through ParamDispatchRunnable, and drops it when the
		// fragment is not added.
		Logger.log(TAG, "dispatch paramMaps");
		if (isAdded()) {
		   getActivity().runOnUiThread(new ParamDispatchRunnable(paramMaps));
		}
	}
	
	/**
	 * Same as dispatchParams, but for the five-argument constructor.
	 */
	@Override
	public void dispatch(String type, String url, String category, String errUrl,
							  String documentId) {
		if (isAdded()) {
		   getActivity().runOnUiThread(new ParamDispatchRunnable(type,url, errUrl,documentId,
					   category));
		}
	}
	
	public void setTitle(String title) {
	    if (isAdded()) {
	        if (topBar != null) {
	            topBar.setTitle(title);
	        }
	    }
	}

	public void hideTopBarView() {
		if (isAdded()) {
			if (topBar != null) {
				topBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same as hideTopBarView, except that topBar is not checked for null.
	 */
	public void hideTopBar() {
		if (isAdded()) {
		    topBar.setVisibility(View.GONE);
		}
	}

	public void showTopBar() {
		if (isAdded()) {
			if (topBar != null) {
				topBar.setVisibility(View.VISIBLE);
			}
		}
	}

		/**
		 * Reads the urls, contents, titles and imageUrls keys. Malformed JSON is printed and
		 * leaves the button state unchanged.
		 */
		void handleShareEnableMessage(Message msg) {
			try {
				JSONObject jobj = new JSONObject((String) msg.obj);
				handleShareEnableStatus(
						jobj.optString("urls"),
						jobj.optString("contents"),
						jobj.optString("titles"),
						jobj.optString("imageUrls")
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * 处理分享按钮的状态
	 */
	public void handleShareEnableStatus(String url, String content, String title, String imageUrl){
		// The image URL does not affect the result. For example, a title of "undefined" disables
		// the option even when url and content are set.
		if (topBar == null) return;
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(content) || TextUtils.isEmpty(title)
				|| "undefined".equals(url) || "undefined".equals(content) || "undefined".equals(title)) {
			topBar.setOptionEnabled(false);
		} else {
			topBar.setOptionEnabled(true);
		}
	}

	/**
	 * Maps the JSON keys onto handleShareInfo; documentId arrives there as the athene identifier.
	 */
	void handleShareMessage(Message msg) {
		try {
			JSONObject jsonObject = new JSONObject((String) msg.obj);
			handleShareInfo(
					jsonObject.optString("shareUrl"),
					jsonObject.optString("title"),
					jsonObject.optString("content"),
					jsonObject.optString("thumbnail"),
					jsonObject.optString("documentId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the values gathered from the page's share elements and fills in fallbacks for any that
	 * are missing.
	 */
	void handleSharePageDivMessage(Message msg) {
		try {
			JSONObject jsonObject = new JSONObject((String) msg.obj);
			handleSharePageDivValues(
					jsonObject.optString("urlDiv"),
					jsonObject.optString("contentDiv"),
					jsonObject.optString("titleDiv"),
					jsonObject.optString("imageUrls"),
					jsonObject.optString("defaultTitle"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回值进行解析
	 *
	 * @param msg
	 */
	void handleRechargeMessage(Message msg) {
		// A JSON parse failure is only printed, so the page gets no athene.complete call in that
		// case.
		try {
			JSONObject jsonObject = new JSONObject((String) msg.obj);
			handleRechargeResult(
					jsonObject.optString("callbackId"),
					jsonObject.optString("title"),
					jsonObject.optString("content"),
					jsonObject.optString("documentId"),
					jsonObject.optString("time"),
					jsonObject.optString("type"),
					jsonObject.optBoolean("isShow"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理插值之后的的分享值
	 */
	public void handleSharePageDivValues(String urlDiv, String contentDiv, String titleDiv, String thumbnail, String defaultTitle) {
		// Title falls back to topTitle, then to the document title, then to a fixed string.
		// Content, URL and thumbnail each have one fallback. For example, titleDiv "undefined"
		// with topTitle "News" shares the title "News".
		String shareUrl = getChannelUrl();
		if (TextUtils.isEmpty(titleDiv) || "undefined".equals(titleDiv)){
			if (!TextUtils.isEmpty(topTitle)){
				titleDiv = topTitle;
			} else if(!TextUtils.isEmpty(defaultTitle)) {
				titleDiv = defaultTitle;
			} else {
				titleDiv = "示例应用";
			}
		}
		
		if (TextUtils.isEmpty(contentDiv) || "undefined".equals(contentDiv)) {
			contentDiv = "-来自示例应用";
		}
		
		if (TextUtils.isEmpty(urlDiv) || "undefined".equals(urlDiv)) {
			urlDiv = shareUrl;
		}
		
		if (TextUtils.isEmpty(thumbnail) || "undefined".equals(thumbnail)) {
			thumbnail = "https://img.example/a/2014/0611/defaultNewIcon.png";
		}

		handleShareParams(urlDiv, contentDiv, titleDiv, thumbnail);
	}

	/**
	 * 处理要分享的内容参数
	 */
	private void handleShareParams(String url, String content, String title, String thumbnail) {
		// Once handleShareInfo has stored a bean, it overrides the thumbnail and identifier given
		// here. Without a bean, the isActivities extra selects the tagged share.
		if (null != shareBean) {
			shareBean.setContent(content);
			shareBean.setShareUrl(url);
			shareBean.setTitle(title);
			share(shareBean.getShareUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getThumbnail(), shareAtheneIdentifier);
		} else {
			if (!getActivity().getIntent().getBooleanExtra("isActivities",false)) {
				share(url, title, content, thumbnail, null);
			} else {
				shareWithTag(url, title, content, thumbnail, null, StatisticUtil.TagId.t23);
			}
		}
	}

	/**
	 * Reports to the page through athene.complete whether the recharge data was complete.
	 */
	public void handleRechargeResult(String callbackId, String title, String content, String documentId, String time, String type, boolean isShow) {
		// Sends '1' only when title, content, documentId and time are all non-empty, and '0'
		// otherwise. The callbackId is escaped before it is placed in the script.
		try {
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(documentId) || TextUtils.isEmpty(time)) {
				NBSWebLoadInstrument.loadUrl(webView, "javascript:athene.complete('" + escapeJsString(callbackId) + "','0')");
				return;
			} else {
				NBSWebLoadInstrument.loadUrl(webView, "javascript:athene.complete('" + escapeJsString(callbackId) + "','1')");
			}
		} catch (Exception e) {
			e.printStackTrace();
			NBSWebLoadInstrument.loadUrl(webView, "javascript:athene.complete('" + escapeJsString(callbackId) + "','0')");
			Logger.log("sTag", "this msg is error" + title+" , "+content+" , "+documentId+" , "+time);
			return;
		}
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Fills the template with three values in order: the channel URL, the UTF-8 encoded top title
	 * (empty when there is none or encoding fails), and the user id. The result opens as a non-ad
	 * web page.
	 */
	public void openTopicPage(){
		String publicKey = Config.miniProgramUrlTemplate;
		String encodedTitle = "";
		try {
			if(!TextUtils.isEmpty(topTitle)){
				encodedTitle = URLEncoder.encode(topTitle, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String userId = UserManager.getInstance().getValue("uid");
		String miniProgramUrl = String.format(publicKey, getChannelUrl(), encodedTitle, userId);
		Extension extension = new Extension();
		extension.setType("web");
		Bundle bundle = new Bundle();
		bundle.putString("URL", miniProgramUrl);
		bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
		IntentRouter.openWithBundle(getContext(), extension, 1, null, bundle);
	}

	/**
	 * Stores the single-Uri callback until the chooser outcome arrives through
	 * handleCaptureResult, handleGalleryResult or resetFileCallback.
	 */
	private void setFileCallback(ValueCallback<Uri> uploadMsg,boolean isCapture){
		uploadMessage = uploadMsg;
		isVideoCapture = isCapture;
		showPhotoChooser();
	}


	/**
	 *
	 * @param filePathCallback,greater than 5.0
	 * @param isCapture
	 */
	private void setFileCallbackArray(ValueCallback<Uri[]> filePathCallback,boolean isCapture){
		// Same as setFileCallback, but for the Uri-array callback.
		uploadMessageArray = filePathCallback;
		isVideoCapture =isCapture;
		showPhotoChooser();
	}

	/**
	 * Returns the escaped crop path to the page and clears callbackId, so a later crop does not
	 * reuse it.
	 */
	@Override
	public void onCropSuccess(String path) {
		NBSWebLoadInstrument.loadUrl(webView, "javascript:athene.complete('" + escapeJsString(callbackId) + "','1','" + escapeJsString(path) + "')");
		callbackId = null;
	}

	/**
	 * Reports '1' with an empty path, then clears callbackId.
	 */
	@Override
	public void fail() {
		NBSWebLoadInstrument.loadUrl(webView, "javascript:athene.complete('" + escapeJsString(callbackId) + "','1','" + "" + "')");
		callbackId = null;
	}

	/**
	 * Must be set before the chooser opens, because onCropSuccess and fail read it when the result
	 * comes back.
	 */
	public void setCallbackId(String id) {
		this.callbackId = id;
		shareHelper.showAvatarChooser(getContext(), false);
	}

	/**
	 * 返回值进行解析
	 *
	 * @param msg
	 */
	void handleShareMessageNew(Message msg) {
		// Uses the same keys as handleShareEnableMessage, but shares straight away through
		// handleShareParams.
		try {
			JSONObject jobj = new JSONObject((String) msg.obj);
			handleShareParams(
					jobj.optString("urls"),
					jobj.optString("contents"),
					jobj.optString("titles"),
					jobj.optString("imageUrls")
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Vertical band of the page (start, end, total height) in which touches stay with the WebView
	@Override
	public void onTouchArea(int y, int h, int total) {
		visibleStart = y;
		visibleLength = h;
		visibleTotal = total;
	}
	/**
	 * Only ACTION_DOWN is examined. For example, with the visible rect top at 100, a WebView
	 * height of 1000 and the page reporting 200, 600 and 2000, startY is 200 and endY is 400. A
	 * touch at rawY 300 keeps parents from intercepting. Returning false always lets the WebView
	 * handle the event too.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (visibleStart < 0 || visibleLength <= 0) {
				return false;
			} else {
				float y = event.getRawY();
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {

					Rect rect = new Rect();
					webView.getGlobalVisibleRect(rect);
					int webViewHeight = rect.bottom - rect.top;
					int startY = rect.top + visibleStart * webViewHeight / visibleTotal;
					int endY = rect.top + visibleLength * webViewHeight / visibleTotal;
					// 当点击区域在可视区域时透传event
					if (startY < y && y < endY) {
						webView.requestDisallowInterceptTouchEvent(true);
					} else {
						webView.requestDisallowInterceptTouchEvent(false);
					}

				}
				return false;
			}
		}
	};

	public WebView getWebViewInstance() {
		return webView;
	}

	/**
	 * The thumbnail becomes a one-item image list when present, or null when empty. If the dialog
	 * cannot be built, nothing is shown. The dialog's refresh option reloads the WebView.
	 */
	public void share(String shareUrl,String title,String content,String thumbnail, String atheneIdentifier) {
		ArrayList<String> images = null;
		if (!TextUtils.isEmpty(thumbnail)) {
		    images = new ArrayList<String>();
		    images.add(thumbnail);
		}
		ShareDialog2 dialog= null;
		try {
			dialog = new ShareDialog2(getContext(),
					new ShareResultHandler(getContext()),
					shareUrl,
					title,
					content,
					images,
					atheneIdentifier,
                    StatisticUtil.StatisticPageType.web,
                    BaseShareUtil.ArticleType.web, null,
                    channel,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    EncodeUtil.encode(getChannelUrl()),
					WeiboContentType.web);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dialog.setRefreshOption(true, new ShareDialog2.RefreshListener() {
			@Override
			public void onRefresh() {
				if (webView != null) {
					webView.reload();
				}
			}
		});
		dialog.show(getContext());

	}

	/**
	 * Same dialog as share but with a statistic tag, and without the refresh option.
	 */
	public void shareWithTag(String shareUrl, String title, String content, String thumbnail, String atheneIdentifier, StatisticUtil.TagId tagId) {
		ArrayList<String> images = null;
		if (!TextUtils.isEmpty(thumbnail)) {
			images = new ArrayList<String>();
			images.add(thumbnail);
		}
		ShareDialog dialog= null;
		try {
			dialog = new ShareDialog2(getContext(),
					new ShareResultHandler(getContext()),
					shareUrl,
					title,
					content,
					images,
					atheneIdentifier,
					StatisticUtil.StatisticPageType.web,
					BaseShareUtil.ArticleType.web, tagId,
					channel,
					null,
					null,
					null,
					null,
					false,
					null,
					EncodeUtil.encode(getChannelUrl()),
					WeiboContentType.web);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show(getContext());
	}

	/**
	 * Shares after the thumbnail load completes, whether it succeeds or fails. documentId is
	 * passed on as the athene identifier.
	 */
	public void handleShareWithCheck(String callbackId, String shareUrl, String title, String content, String thumbnail, String documentId) {
       ImageLoader2.loadWithCallback(thumbnail, new ImageLoadCallback() {
		   @Override
		   public void onLoadSuccess() {
			   share(shareUrl, title, content, thumbnail, documentId);
		   }
		   @Override
		   public void onLoadError(String error) {
			   share(shareUrl, title, content, thumbnail, documentId);
		   }
	   });
	}
	
	/*
	 *  
	 * 设置缩略图
	 */
    public void setThumbnail(String imgSrc) {
    	// Empty or "undefined" sources fall back to the default icon. Loading runs on the UI
    	// thread through the activity.
    	if (!isAdded()) {
    		return;
    	} else {
    		getActivity().runOnUiThread(new Runnable() {
    			private transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    			
    			@Override
    			public void run() {
    			NBSRunnableInstrumentation.preRunMethod(this);
    			ImageLoader2.load(TextUtils.isEmpty(imgSrc) || ("undefined".equals(imgSrc)) ? 
    					"https://img.example/a/2014/0611/defaultNewIcon.png" : 
    						imgSrc);
    			NBSRunnableInstrumentation.sufRunMethod(this);
    			}
    		});
    	}
    }
    
	/**
	 * Keeps the share data and enables the share option when shareUrl and title are not empty.
	 */ 
	public void handleShareInfo(String shareUrl, String title,
			String content, String thumbnail, String atheneIdentifier) {
			// Does nothing when either the URL or the title is empty, so an earlier bean stays in
			// place.
			if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(title)) {
				shareBean = new ShareBean(shareUrl, title, content, thumbnail, atheneIdentifier);
				shareAtheneIdentifier = atheneIdentifier;
				if (topBar != null) {
					topBar.setOptionEnabled(true);
				}
			}
	}
	
    /**
     * Posts the activity's back press onto the UI thread, which then runs the host's normal back
     * handling.
     */
    public void backPressedOnUi() {
        if (!isAdded()) {
            return;
        }
        
        getActivity().runOnUiThread(new Runnable() {
            private transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
            
            @Override
            public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            getActivity().onBackPressed();
            NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
	
	/**
	 * 设置分享按钮的状态
	 * @param value
	 */
	public void setTopBarProgressVisible(final int value) {
		// Any value other than View.VISIBLE enables the option, and VISIBLE disables it. The
		// fragment is checked again inside the runnable because it runs later.
		if (!isAdded()) {
    		return;
    	} else {
    		final WebFragment fragment = this;
    		getActivity().runOnUiThread(new Runnable() {
    			private transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    			
                @Override
                public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
            	if (fragment.isAdded()) {
					if (topBar == null) {
						NBSRunnableInstrumentation.sufRunMethod(this);
						return;
					}
            		if (value != View.VISIBLE) {
						topBar.setOptionEnabled(true);
            		} else {
						topBar.setOptionEnabled(false);
            		}
            	}
				NBSRunnableInstrumentation.sufRunMethod(this);
                }
			});
    	}
	  }

	 /**
	  * Uses webView and topBar without null checks, so it needs the views from onViewCreated.
	  */
	 public void updateTopBarBack() {
	        if (webView.canGoBack()) {
	            topBar.setBackEnabled(true);
	        } else {
	            topBar.setBackEnabled(false);
	        }
	    }

     /**
      * Reads the same share keys as handleShareMessage and waits for the thumbnail before sharing.
      */
     void handleCallbackShareMessage(Message msg) {
        try {
            JSONObject jobj = new JSONObject((String) msg.obj);
            handleShareWithCheck(jobj.optString("callbaceId"),
                                jobj.optString("shareUrl"),
                                jobj.optString("title"),
                                jobj.optString("content"),
                                jobj.optString("thumbnail"),
                                jobj.optString("documentId")
                            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     
     
    /**
     * Opens the comment sheet with the values from the JSON; malformed JSON is only printed.
     */
    void handleCommentMessage(Message msg) {
    	try {
    		JSONObject jobj = new JSONObject((String) msg.obj);
            String title = jobj.optString("title");
            String commentsUrl = jobj.optString("commentsUrl");
            String shareUrl = jobj.optString("shareUrl");
            String thumbnail = jobj.optString("thumbnail");
    		String documentId = jobj.optString("documentId");
            openComments(commentsUrl, title, shareUrl, thumbnail, documentId);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
	@Override
	public void onStart() {
	    NBSFragmentSession.fragmentStartBegin(this);
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this);
	}

	/**
	 * Unregisters any earlier receiver first, so only one is ever registered. For the recharge
	 * action it records a statistic when the result is not success. For the PayType constant
	 * checked there, it calls backCallback on cancel and otherwise passes the escaped result to
	 * payMentCallback. The bridge always gets the success flag.
	 */
	private void registerPayReceiver() {
		unregisterPayReceiver();
		payReceiver = new BroadcastReceiver() {//支付结果的回调
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null || TextUtils.isEmpty(intent.getAction())) {
					return;
				}
				if ("com.tortemex.news2.ACTION_IFENG_RECHARGE".equals(intent.getAction())) {
					String payType = intent.getStringExtra("pay_type");
					String payResult = intent.getStringExtra("pay_result");
					if(!"success".equals(payResult)) {
						ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.nowpay).start();
					}
					if (StatisticUtil.PayType.WeiXin.toString().equals(payType)) {
						if (isAdded() && webView != null) {
							if ("cancel".equals(payResult)) {
								NBSWebLoadInstrument.loadUrl(webView, "javascript:backCallback()");
							} else {
								// the result comes from a broadcast, so keep it inside the JS string literal
								String safeResult = payResult == null ? null : payResult.replace("\\", "\\\\").replace("'", "\\'");
								NBSWebLoadInstrument.loadUrl(webView, String.format("javascript:payMentCallback( '%s' )", safeResult));
							}


						}
					}
					boolean success = "success".equals(payResult);
					if (jsBridge!=null){
						jsBridge.setWxPayCallback(success);
					}
				}
			}
		};
		IntentFilter iFil = new IntentFilter();//广播注册
		iFil.addAction("com.tortemex.news2.ACTION_IFENG_RECHARGE");
		getContext().registerReceiver(payReceiver, iFil);
	}
    
    /**
     * An empty web type is passed as "" to the comment parameters.
     */
    public void openComments(String commentsUrl, String title, String shareUrl, String thumbnail,  String documentId) {
		CommentParamBean commentParamBean = CommentParamBean.newCommentParamBean()
			.commentURL(commentsUrl)
			.title(title)
			.articleId(documentId)
			.articleType(TextUtils.isEmpty(webType) ? "" : webType)
			.commentURL(commentsUrl)
			.addShareUrl(shareUrl)
			.build();
		CommentListFragment commentFragment = CommentListFragment.newInstance(channel, commentParamBean, 1.0F, "");
		commentFragment.show(getActivity().getSupportFragmentManager(), "comment");
    }

	public void setWebListener(WebFragmentListener listener) {
		webListener = listener;
	}
	
	 /**
	  * The order is fixed: views first, then settings and bridge, then the first load, then the
	  * payment receiver.
	  */
	 @Override 
	 public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	 {
	        super.onViewCreated(view, savedInstanceState);
	        initViews(view);
	        initWebSettings();
	        loadDefaultUrl();
	        initPayReceiver();
	 }

	/**
	 * Acts only when a token exists and the URL contains the domain string checked here. It sets
	 * the sid cookie for the whole domain at path /, then flushes on API 21+ or uses
	 * CookieSyncManager below that.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void syncCookies(@NonNull String url, String token) {
		if (TextUtils.isEmpty(token) || !url.contains("news.example")) {
			return;
		}

		final String URL = url;
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String cookie = "sid=" + token +
				"; Domain=.news.example"
				+ "; path=/";
		cookieManager.setCookie(URL, cookie);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.flush();
		} else {
			CookieSyncManager manager = CookieSyncManager.createInstance(getContext());
			manager.startSync();
			manager.sync();
		}

	}

	/**
	 * Result 301 for request 300 posts message 2 after 100 ms, and MessageHandler routes it to
	 * retryLoad. Request 101 reloads unless cancelled. 4119 and 4120 are the camera and picker
	 * codes used in this file. Any other code goes to the avatar helper and, if present, the video
	 * helper.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 300 && resultCode == 301) {
			messageHandler.sendEmptyMessageDelayed(2, 100L);
			return;
		}
		if (requestCode == 101) {
			getActivity();
			if (resultCode != Activity.RESULT_CANCELED) {
				reloadCurrentPage();
			}
			return;
		}
		if (requestCode == 4119) {
			handleCaptureResult(requestCode, resultCode, data);
			return;
		}
		if (requestCode == 4120) {
			if (data == null) {
				resetFileCallback();
			} else {
				handleGalleryResult(data);
			}
			return;
		}
		shareHelper.onActivityResult(requestCode, resultCode, data);
		if (videoHelper != null) {
			videoHelper.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the arguments before any view exists, so the fields are set when onViewCreated runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
		View v = inflater.inflate(R.layout.fragment_web_detail, container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(this);
		return v;
	}

	/**
	 * Skipped below API 19, when ViewUtils reports the fragment invalid, or when CompatUtil
	 * reports no support. Otherwise the page's answer turns shake listening on for "1" and off for
	 * anything else.
	 */
	private void checkShakeState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || ViewUtils.isFragmentInvalid(this)) {
            return;
        } else if (webView != null) {
        	if (!CompatUtil.isSupported()) {
				return;
			}
            webView.evaluateJavascript("javascript:isNeedListenShake()", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					if (TextUtils.equals(value, "1")) {
						new ShakeJSInterface().shakeOn();
					} else {
						new ShakeJSInterface().shakeOff();
					}
				}
			});
        }
	}
	/**
	 * Starts the timing, resumes the WebView and bridge, and restarts the shake manager if the
	 * page had it on. If the login state changed while paused, it reloads the page with a fresh
	 * cookie.
	 */
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentResumeBegin(this);
		resumeTime = System.currentTimeMillis();
		webView.onResume();
		if (jsBridge != null) {
            jsBridge.onWebViewResume();
        }
		if (shakeOn && shakeManager != null) {
			shakeManager.start();
		}
		if (checkLoginStateChanged()) {
			reloadCurrentPage();
		}
		super.onResume();
		NBSFragmentSession.fragmentResumeEnd(this);

	}
	/**
	 * For example, captured false and now true returns true once and stores true, so the next
	 * resume returns false.
	 */
	private boolean checkLoginStateChanged() {
		final boolean isLogin = UserManager.getInstance().isLogin();
		boolean changed = loginState != isLogin;
		if (changed) {
			loginState = isLogin;
		}
		return changed;
	}

	/**
	 * Resyncs the token cookie for the current URL before reloading, so the reloaded page sees the
	 * current login.
	 */
	private void reloadCurrentPage() {
		final String url = webView.getUrl();
		if (!TextUtils.isEmpty(url)) {
			syncCookies(UrlUtil.processUrl(url), UserManager.getInstance().getValue("token"));
		}
		webView.reload();
	}
	/**
	 * Reports time since resume under the pagemonitorclose key from the intent, pauses the bridge,
	 * shake manager and WebView, then flushes the ad tracker.
	 */
	@Override
	public void onPause() {
		String pagemonitorclose = getActivity()
				.getIntent()
				.getStringExtra("pagemonitorclose");
		AdClickTracker.recordPageTime(pagemonitorclose, System.currentTimeMillis()- resumeTime);
		if (jsBridge != null) {
            jsBridge.onWebViewPause();
        }
		if (shakeManager != null)
			shakeManager.stop();
        webView.onPause();
        AdClickTracker.flush();
        super.onPause();
	}

	/**
	 * The bridge sees every result first. 124 continues camera capture, 125 continues the image
	 * save, and 2000, 2001 and 2003 go to the avatar helper. A denial clears the pending file
	 * callback, or the download URL for 125.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (jsBridge != null) {
			jsBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (124 == requestCode) {
			PermissionHelper helper = getPermissionHelper();
			helper.setResults(permissions, grantResults);
			if (helper.isAllGranted()) {
				openCapture();
			} else {
				resetFileCallback();
				ToastHelper.showTextIn(getContext(), "请打开相机权限");
			}
		} else if (125 == requestCode) {
			PermissionHelper helper = getPermissionHelper();
			helper.setResults(permissions, grantResults);
			if (helper.isWriteGranted() && helper.isReadGranted()) {
				downloadImage(this);
			} else {
				downloadUrl = null;
				ToastHelper.showTextIn(getContext(), "请打开读写权限");
			}
		} else if (2000 == requestCode) {
			if (shareHelper != null && getPermissionHelper().isGranted(grantResults)) {
				shareHelper.afterCameraPermission();
			} else {
				resetFileCallback();
			}
		} else if (2001 == requestCode) {
			if (shareHelper != null && getPermissionHelper().isGranted(grantResults)) {
				shareHelper.afterAlbumPermission();
			} else {
				resetFileCallback();
			}
		} else if (2003 == requestCode) {
			if (shareHelper != null && getPermissionHelper().isGranted(grantResults)) {
				shareHelper.afterStoragePermission();
			} else {
				resetFileCallback();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Unregisters the receiver and stops the bridge and shake manager. It then disables script and
	 * destroys the WebView before the superclass is called.
	 */
	@Override
	public void onDestroy() {
		Logger.log(TAG, "onDestroy");
		unregisterPayReceiver();

		if (jsBridge != null) {
            jsBridge.onWebViewDestroy();
		}
		if (shakeManager != null) {
			shakeManager.stop();
		}
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.removeAllViews();
			webView.destroy();
		}
		
		KeyboardUtil.hideKeyboard(getActivity(), null);
		
		super.onDestroy();
	}
	
	/**
	 * Unregisters through the activity. It is also called before each registration, from
	 * registerPayReceiver.
	 */
	private void unregisterPayReceiver() {
		if (payReceiver != null) {
			getActivity().unregisterReceiver(payReceiver);
		}
	}

	/**
	 * Landscape sets full-screen window flags and portrait clears them. Nothing changes while the
	 * activity is finishing or missing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        Activity activity = VideoTypeUtil.getActivity(getContext());
        if (null != activity && !activity.isFinishing()) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;
            }
        }
	}
	
	@Override
	public void onDisconnected(NetworkInfo networkInfo) {
	}
	
	@Override
	public void onMobileConnected(NetworkInfo networkInfo) {
		if (jsBridge != null) {
		    jsBridge.setNetWorkType();
		}
	}
	
	@Override
	public void onWifiConnected(NetworkInfo networkInfo) {
		if (jsBridge != null) {
		    jsBridge.setNetWorkType();
		}
	}

	@Override
	public void onNetworkChanged() {
	}

	/**
	 * For example, shakes at t, t+2000 and t+3500 ms call the page at t and t+3500. An ignored
	 * shake does not move lastShakeTime.
	 */
	@Override
	public void onShake() {
		shakeTime = System.currentTimeMillis();
		if (shakeTime - lastShakeTime > 3000L) {
			Logger.log(TAG, "onShake");
			if (null != webView) {
				NBSWebLoadInstrument.loadUrl(webView, "javascript:setShakeCallback()");
			}
			lastShakeTime = shakeTime;
		}
	}
	
	/**
	 * Only image hit types show the menu. It shows two popups: a full-screen backdrop and a bottom
	 * menu. Dismissing the menu, or tapping save or cancel, closes both.
	 */
	public void showImageMenu(WebView.HitTestResult hitTestResult) {
		if(getActivity() == null || getActivity().isFinishing()){
			return;
		}
		int type = hitTestResult.getType();
		final boolean isImg = WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == type || WebView.HitTestResult.IMAGE_TYPE == type;
		if (!isImg){
			return;
		}
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.photo_popwindow_layout, null);
		TextView savephoto = (TextView) view.findViewById(R.id.save_photo_tv);
		TextView cancleTextView = (TextView) view.findViewById(R.id.cancle_tv);
		photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setOnDismissListener(()->{
			dismiss();
		});
		final View contentView = View.inflate(getContext(), R.layout.bg_ifeng_del_poup,null);
		bottomPopup = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPopup.setFocusable(true);
		bottomPopup.setOutsideTouchable(true);
		bottomPopup.setBackgroundDrawable(new BitmapDrawable());
		savephoto.setOnClickListener(v -> {
					NBSActionInstrumentation.onClickEventEnter(v);
					Logger.log(TAG," type is "+type);
					String imgurl = hitTestResult.getExtra();
					Logger.log(TAG," imgurl is "+imgurl);
		  					if (isImg&&!TextUtils.isEmpty(imgurl)) {
		  						this.downloadUrl = imgurl;
		  						
							  	// On API 23 and above the storage permission is checked first;
							  	// earlier versions save directly.
							  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							  		requestStoragePermission();
							  	} else {
							  		downloadImage(this);
							  	}
							}
		  					dismiss();
					NBSActionInstrumentation.onClickEventExit();
				});
		cancleTextView.setOnClickListener(v -> {
			NBSActionInstrumentation.onClickEventEnter(v);
			dismiss();
			NBSActionInstrumentation.onClickEventExit();
		});
		DialogUtils.showPopupSafely(bottomPopup, webView, Gravity.NO_GRAVITY, 0, 0);
		DialogUtils.showPopupSafely(photoPopup, webView, Gravity.BOTTOM, 0, 0);
		
		
	}

	private void dismiss() {
		if(photoPopup!=null)photoPopup.dismiss();
		if(bottomPopup!=null)bottomPopup.dismiss();
	}

	/**
	 * When requestPermissions returns false, the save continues later in
	 * onRequestPermissionsResult under code 125.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestStoragePermission() {
		if (!getPermissionHelper().requestPermissions(
				125,
				true, 2,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
			return;
		}
		downloadImage(this);
	}

	/**
	 * Created on first use and bound to this fragment, so permission results return to
	 * onRequestPermissionsResult here.
	 */
	public PermissionHelper getPermissionHelper() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(getActivity());
			permissionHelper.setFragment(this);
		}
		return permissionHelper;
	}

	/**
	 * Clears downloadUrl on every path, so each save needs a new long-press.
	 */
	public void downloadImage(ImageSaver.ImageSaveListener listener) {
		String imgurl = downloadUrl;
		Logger.log(this, "downLoadImage:("  + imgurl);
		if (StorageUtil.getInstance(getContext()).isSdCardAvailable()) {
			if (!TextUtils.isEmpty(imgurl)) {
				new ImageSaveTask(getContext(), listener, imgurl).execute(imgurl);
			} else {
				ToastManager.getInstanceWithContext(getContext()).showSaveFailToast(getResources().getString(R.string.save_fail));
			}
		} else {
			ToastHelper.showTextIn(getContext(), getResources().getString(R.string.have_no_sd));
		}
		downloadUrl = null;
	}

	@Override
	public void onSaveSuccess(String imgLocation) {
	}

	@Override
	public void onFail(String message) {
	}

	/**
	 * Cancelling answers the file callback with null. Camera goes through the permission request,
	 * and album opens the picker with code 4120.
	 */
	private void showPhotoChooser() {
		IfengActionSheetDialog dialog = new IfengActionSheetDialog(getContext());
		dialog.build();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new IfengActionSheetDialog.OnCancelListener() {
			@Override
			public void onClick() {
				resetFileCallback();
			}
		});
		dialog.addSheetItem("相机", IfengActionSheetDialog.SheetItemColor.Gray, new IfengActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onItemClick(int which) {
				requestCameraPermission();
			}
		});
		dialog.addSheetItem("相册", IfengActionSheetDialog.SheetItemColor.Gray, new IfengActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onItemClick(int which) {
				IntentRouter.pickMedia(getActivity(), 4120, isVideoCapture);
			}
		});
		dialog.build();
		dialog.show();
	}

	/**
	 * Answers whichever callback is pending with null and clears all chooser state.
	 */
	private void resetFileCallback() {
		if (uploadMessage != null) {
			uploadMessage.onReceiveValue(null);
		} else if (uploadMessageArray != null) {
			uploadMessageArray.onReceiveValue(null);
		}
		uploadMessage = null;
		uploadMessageArray = null;
		isVideoCapture = false;
	}

	/**
	 * Creates a file named by the current milliseconds, for example <millis>.jpg, or .mp4 for
	 * video, in external storage, and records its path for handleCaptureResult.
	 */
	private File createCaptureFile() {
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		if (!externalStorageDirectory.exists()) {
			externalStorageDirectory.mkdirs();
		}
		File file = new File(externalStorageDirectory, System.currentTimeMillis() + (isVideoCapture ? ".mp4" : ".jpg"));
		photoPath = file.getAbsolutePath();
		return file;
	}

	/**
	 * From API 24 the file is shared through the app's FileProvider authority instead of a file
	 * URI. If no app can handle the intent, nothing starts and the callback stays pending.
	 */
	private void openCapture() {
		try {
			String action = isVideoCapture ? "android.media.action.VIDEO_CAPTURE" : "android.media.action.IMAGE_CAPTURE";
			Intent intent = new Intent(action);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			File file = createCaptureFile();
			if (intent.resolveActivity(getContext().getPackageManager()) != null) {
				Uri uri = Uri.fromFile(file);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(getContext(), IfengNewsApp.requireInstance().getPackageName() + ".file_provider", file);
				}
				intent.putExtra("output", uri);
				startActivityForResult(intent, 4119);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The URI is null when the file is missing or the result is not OK. A file that exists is
	 * always broadcast to the media scanner. Both callbacks are cleared afterwards.
	 */
	private void handleCaptureResult(int requestCode, int resultCode, Intent data) {
		File file = new File(photoPath);
		Uri uri;
		if (!file.exists()) {
			ToastHelper.showTextIn(getContext(), "上传失败");
			uri = null;
		} else {
			uri = Uri.fromFile(file);
			Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			getContext().sendBroadcast(scanIntent);
		}
		if (resultCode != Activity.RESULT_OK) {
			uri = null;
		}
		if (uploadMessageArray != null) {
			uploadMessageArray.onReceiveValue(uri != null ? new Uri[]{uri} : null);
		} else if (uploadMessage != null) {
			uploadMessage.onReceiveValue(uri);
		}
		uploadMessageArray = null;
		uploadMessage = null;
		isVideoCapture = false;
	}

	/**
	 * An empty or missing URI answers null through resetFileCallback. Otherwise the array callback
	 * takes priority over the single one.
	 */
	private void handleGalleryResult(@NonNull Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			Uri[] uris = new Uri[1];
			if (uri != null && !TextUtils.isEmpty(uri.toString())) {
				uris[0] = uri;
				if (uploadMessageArray != null) {
					uploadMessageArray.onReceiveValue(uris);
				} else if (uploadMessage != null) {
					uploadMessage.onReceiveValue(uri);
				}
			} else {
				resetFileCallback();
			}
		}
		uploadMessageArray = null;
		uploadMessage = null;
		isVideoCapture = false;
	}
    
    /**
     * The global-setting scripts must run before SCRIPT_SET_VALUES, which reads them. The value
     * calls from this path are not awaited.
     */
    private void loadShareScripts() {
        if (!isAdded()) {
            return;
        }
        NBSWebLoadInstrument.loadUrl(webView, SCRIPT_SHARE_TITLE);
        NBSWebLoadInstrument.loadUrl(webView, SCRIPT_SHARE_DESC);
        NBSWebLoadInstrument.loadUrl(webView, SCRIPT_SHARE_URL);
        NBSWebLoadInstrument.loadUrl(webView, SCRIPT_SHARE_THUMB);
        NBSWebLoadInstrument.loadUrl(webView, SCRIPT_DEFAULT_TITLE);
        NBSWebLoadInstrument.loadUrl(webView, SCRIPT_SET_VALUES);
    }

	/**
	   * check shake state
	   */

	 public class ShakeJSInterface {
	        /**
	         * Called from page script through the shake interface. The manager is created lazily,
	         * this fragment is set as its listener, and shakeOn is recorded so onResume can
	         * restart it.
	         */
	        @JavascriptInterface
	        public void shakeOn() {
	        	if (!CompatUtil.isSupported()) {
					return;
				}

				if (shakeManager == null) {
	                shakeManager = new ShakeManager(getContext());
	            }
	            shakeManager.setListener(WebFragment.this);
	            shakeManager.start();
	            shakeOn = true;
	            Logger.log(TAG, "shakeOn");
	        }

	        @JavascriptInterface
	        public void shakeOff() {
	            if (shakeManager!=null) {
	                shakeManager.stop();
	            }
	            shakeOn = false;
	            Logger.log(TAG, "shakeOff");
	        }

	        @JavascriptInterface
	        public boolean isSupportShake() {
	            boolean isSupport = false;
				Logger.log(TAG, "isSupportShake");
				if (!CompatUtil.isSupported()) {
					return false;
				}
	            if (shakeManager == null) {
	                shakeManager = new ShakeManager(getContext());
	            }
	            isSupport = shakeManager.isSupported();
	            return isSupport;
	        }
	        
	        @JavascriptInterface
	        public int getAndroidOSVersion() {
	            return android.os.Build.VERSION.SDK_INT;
	        }
	        
	        @JavascriptInterface
	        public String getAppVersion() {
	            String versionName = "";
	            try {
	                PackageManager manager = getContext().getPackageManager();
	                PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
	                if (info.versionName != null) { versionName = info.versionName; }
	            } catch (Exception e) {}
	            return versionName;
	        }
	    }



}
