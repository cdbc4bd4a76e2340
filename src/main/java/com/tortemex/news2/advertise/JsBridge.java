/*
 * Exposes native features to the JavaScript of a page shown in a WebView: the page calls the
 * @JavascriptInterface methods, and answers go back as javascript: calls that performJSCallBack
 * builds and loads into mWebView. Those methods run on a background thread of the WebView, so work
 * that touches views or the activity moves to the main thread through mainHandler (whose messages
 * land in handleMessage), Handler.post or runOnUiThread. Requests the host screen must handle are
 * forwarded as numbered messages to outHandler or to the DispatchListener. The page registers
 * callback names for later events through on(), input() and login(); they live in mCallBacks and
 * fire when the host calls hooks such as onWebViewPause, onWebViewResume or performInputCallBack.
 * The host should build the bridge on the main thread and set outHandler, the listeners and the
 * URL before the page calls the matching methods.
 */
package com.tortemex.news2.advertise;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortemex.news2.Config;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.DeviceInfo;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.H5WxPaymentBean;
import com.tortemex.news2.bean.IfengLocation;
import com.tortemex.news2.bean.PictureToWeChatBean;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.WxMiniProgramBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.statistics.VStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.bean.UserInfo;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.UploadManager;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ShareWordUtil;
import unnamed.NetworkUtil;
import unnamed.ContextPermissionUtils;
import unnamed.KeyboardUtil;
import unnamed.TimerManager;
import unnamed.ShareResultHandler;
import unnamed.WorkThreadHelper;
import unnamed.HttpClient;
import unnamed.UserDataManager;
import unnamed.DialogFactory;
import com.bumptech.glide.request.RequestListener;
import unnamed.UploadItem;
import unnamed.ContactsLoader;
import unnamed.ShareDialog2;
import unnamed.ShareImageDialog;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.LocationManager;
import unnamed.CompatUtil;
import unnamed.DateFormats;
import unnamed.SharedPrefs;
import unnamed.ViewUtils;
import unnamed.DialogUtils;
import unnamed.EncodeUtil;
import unnamed.PermissionUtil;
import unnamed.WeChatShareDialog;
import unnamed.ThemeUtil;
import unnamed.UserManager;
import unnamed.NextDataHelper;
import unnamed.QrCodeGenerator;
import unnamed.DeviceUtil2;
import unnamed.ScreenUtil;
import unnamed.TimingUtil;
import unnamed.TabMenuLauncher;
import unnamed.ToastHelper;
import unnamed.BindResultNotifier;
import unnamed.UserRemover;
import unnamed.ShareImageConfig;
import unnamed.TimeUtil;
import unnamed.ImageLoader2;
import unnamed.EmptyUtils;
import unnamed.AppSettings;
import unnamed.IntentRouter;
import unnamed.PermissionHelper;
import unnamed.HeadImageRequests;
import com.bumptech.glide.request.target.Target;
import unnamed.DataRequest;
import unnamed.DeviceStateUtil;
import unnamed.LoadCallback;
import unnamed.MarketHelper;
import unnamed.UserDeviceInfoProvider;
import unnamed.PictureLoader;
import unnamed.ToastManager;

/**
 * Bridge between the H5 page in a WebView and the native app.
 */
@NBSInstrumented
public class JsBridge implements Handler.Callback {

    public static final String PARAMS = "params";
    public static final String PARAM_DPL_URL = "";
    public static final String PARAM_ID = "";
    public static final String PARAM_JS_H5JSON = "";
    public static final String PARAM_NAVID = "navId";
    public static final String PARAM_OPENTYPE = "openType";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_PROGRAM_ID = "programid";
    public static final String PARAM_REF = "ref";
    public static final String PARAM_REF_TYPE = "reftype";
    public static final String PARAM_SHOW_TYPE = "showtype";
    public static final String PARAM_TAG = "tag";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_URL = "url";
    public static final String PARAM_USERID = "userId";

    public final String TAG = "JsBridge";
    /**
     * The host activity that every dialog, intent, preference access and UI-thread hop goes
     * through; performJSCallBack stops answering the page once this activity is finishing.
     */
    public Activity mContext;
    public Channel mChannel;
    /**
     * Handler owned by the host screen; many bridge methods forward the page's request to it as a
     * numeric message code with the payload in obj, leaving the reaction to the host.
     */
    public Handler outHandler;
    /**
     * Bound to the Looper of the thread that runs the constructor, with this bridge as its
     * callback, so messages sent to it end in handleMessage; it is the main-thread hop only when
     * the bridge is built on the main thread.
     */
    public Handler mainHandler;
    /**
     * Receives page navigation requests from the dispatch methods and goTo; while it is unset
     * those requests are dropped, except multiChannels requests, which this class handles itself.
     */
    public DispatchListener dispatchListener;
    /**
     * Receives the touch rectangle reported through setH5PageTouchArea.
     */
    public H5PageTouchListener dispatchH5ViewPageHeightListener;
    /**
     * Contacts loader created by postAddressBook and kept so that onRequestPermissionsResult can
     * hand permission results back to it.
     */
    public ContactsLoader mContactsManager;
    /**
     * Last content passed to vStat, kept so sendVStat has something to send when it is called with
     * empty content.
     */
    public String vData;
    /**
     * Host hook that stopBackgroundAudio forwards to.
     */
    public VideoAudioDispatchListener mVideoAudioDispatchListener;
    // JS callback names registered by the page, keyed by event
    public HashMap<String, String> mCallBacks;
    /**
     * Used as the ref of the login screen opened by performUserLogin; setPageId turns null into an
     * empty string.
     */
    public String pageId = "";
    /**
     * Ref of the page last reported through sendPage, also settable by the host; getNativeRef
     * prefers it, while getPageRef falls back to it only when there is no channel.
     */
    public String mPageRef;
    /**
     * Page type handed to the share dialog whenever shareCommon is given an empty page type.
     */
    public String mPageType = StatisticUtil.StatisticPageType.web.toString();
    /**
     * Article type passed to every share dialog built in shareCommon.
     */
    public BaseShareUtil.ArticleType mArticleType = BaseShareUtil.ArticleType.web;
    public WebView mWebView;
    /**
     * URL of the loaded page, set by the host through setURL; sendPage and storeReadHistory look
     * for the from=readhistory marker in it.
     */
    public String mUrl;
    /**
     * Fallback rnum that sendPage uses when the page's statistic carries none.
     */
    public String mRnum;
    /**
     * Gates isWeiXinPaySupported and accessWeiXinPayBy: while false both return false without
     * touching the payment SDK.
     */
    public boolean isPayAllowed = true;

    /**
     * Stores the collaborators and starts with no registered JS callbacks; because mainHandler is
     * created here, the constructor must run on a thread with a Looper, normally the main thread.
     */
    public JsBridge(Activity contex, Channel channel, WebView wv, boolean payAllowed) {
        mContext = contex;
        mainHandler = new Handler(this);
        mChannel = channel;
        isPayAllowed = payAllowed;
        mWebView = wv;
        mCallBacks = new HashMap<>();
        Logger.debug(TAG, "Create new instance.");
    }

    /**
     * Same as the four-argument constructor with payments allowed.
     */
    public JsBridge(Activity contex, Channel channel, WebView wv) {
        this(contex, channel, wv, true);
    }

    /**
     * Must be set before the page calls input, localRefresh or setMultiToolBarHidden, which send
     * to it without a null check; the other forwarding methods skip the send while it is null.
     */
    public void setOutHandler(Handler handler) {
        Logger.debug(TAG, "method: setOutHandler");
        outHandler = handler;
    }

    /**
     * Without a listener the five-argument dispatch does nothing, and the three-argument dispatch
     * and goTo only handle multiChannels requests.
     */
    public void setDispatchListener(DispatchListener listener) {
        Logger.debug(TAG, "method: setDispatchListener");
        dispatchListener = listener;
    }

    public void setDispatchH5ViewPageHeightListener(H5PageTouchListener listener) {
        dispatchH5ViewPageHeightListener = listener;
    }

    /**
     * Stored for sendPage and storeReadHistory, which both need it before they can spot a page
     * opened from reading history.
     */
    public void setURL(String url) {
        mUrl = url;
    }

    /**
     * Host lifecycle hook that calls the page's exit callback registered through on(); with none
     * registered the lookup gives null and performJSCallBack returns at its empty check.
     */
    public void onWebViewPause() {
        Logger.debug(TAG, "method: onWebViewPause");
        performJSCallBack(mCallBacks.get("exit"));
    }

    /**
     * Host lifecycle hook for the active callback, with the same no-op when none is registered.
     */
    public void onWebViewResume() {
        Logger.debug(TAG, "method: onWebViewResume");
        performJSCallBack(mCallBacks.get("active"));
    }

    /**
     * The key is spelled destory, matching the event name that on() stores; the try keeps any
     * failure here out of the host's teardown path.
     */
    public void onWebViewDestroy() {
        try {
            performJSCallBack(mCallBacks.get("destory"));

        } catch (Exception e) {
        }
    }

    /**
     * Answers the named callback with a JSON string describing the last known location; the work
     * moves to the UI thread so the callback's loadUrl runs on the WebView's thread.
     */
    @JavascriptInterface
    public void getLocation(final String callbackMethod) {
        Logger.debug(TAG, "getLocation");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // May return null when no location is known yet, which takes the else branch and
                // reports only a false flag.
                IfengLocation location = LocationManager.getInstance().getLocation();
                JsonObject json = new JsonObject();
                // With a location the object always holds longitude, latitude and a true flag,
                // while name, lastCity, lastState and country appear only when non-empty; for
                // example a location with only a city gives four entries.
                if (location != null) {
                    json.addProperty("longitude", location.getLongitude());
                    json.addProperty("latitude", location.getLatitude());
                    json.addProperty("", Boolean.TRUE);
                    if (!TextUtils.isEmpty(location.getAddress())) {
                        json.addProperty("name", location.getAddress());
                    }
                    if (!TextUtils.isEmpty(location.getCity())) {
                        json.addProperty("lastCity", location.getCity());
                    }
                    if (!TextUtils.isEmpty(location.getProvince())) {
                        json.addProperty("lastState", location.getProvince());
                    }
                    if (!TextUtils.isEmpty(location.getCountry())) {
                        json.addProperty("country", location.getCountry());
                    }
                } else {
                    json.addProperty("", Boolean.FALSE);
                }
                try {
                    // The JSON is sent as one quoted string argument, so the page receives text to
                    // parse rather than an object.
                    String result = json.toString();
                    performJSCallBack(callbackMethod, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers the page's function name for an event; registering the same event again replaces
     * the earlier name, and empty or unknown event names are ignored.
     */
    @JavascriptInterface
    public void on(String commendName, String callbackMethod) {
        Logger.debug(TAG, "on commendName : " + commendName + " callBack : " + callbackMethod);
        if (TextUtils.isEmpty(commendName)) {
            return;
        }
        // Obtained on every call but only sent for the two events that are answered right away.
        Message msg = mainHandler.obtainMessage();
        // active, exit and destory are only stored here; they fire later when the host calls the
        // matching onWebView hooks.
        if (commendName.equals("active")) {
            mCallBacks.put("active", callbackMethod);
        } else if (commendName.equals("exit")) {
            mCallBacks.put("exit", callbackMethod);
        } else if (commendName.equals("destory")) {
            mCallBacks.put("destory", callbackMethod);
        } else if (commendName.equals("networkchange")) {
            // Besides storing the callback this asks for an immediate answer; handleMessage
            // ignores msg.obj and setNetWorkType reads the name back from mCallBacks, so the put
            // must happen before the message is handled.
            msg.what = MSG_NETWORK_CHANGE;
            mCallBacks.put("networkchange", callbackMethod);
            msg.obj = callbackMethod;
            mainHandler.sendMessage(msg);
        } else if (commendName.equals(CURRENT_SOFTKEYBOARD_HEIGHT)) {
            // Starts keyboard-height observation through setKeyBoardHeight, which reports to the
            // name stored under this event.
            msg.what = GET_SOFTKEYBOARD_HEIGHT;
            mCallBacks.put(CURRENT_SOFTKEYBOARD_HEIGHT, callbackMethod);
            msg.obj = callbackMethod;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Reports the current network type name to the page's networkchange callback; it is public so
     * the host can call it again when connectivity changes.
     */
    public void setNetWorkType() {
        Logger.debug(TAG, "method: setNetWorkType");
        String type = getTypeName();
        performJSCallBack(mCallBacks.get("networkchange"), type);

    }

    /**
     * Finishing happens in handleMessage on the main thread, paired with the in_from_left and
     * out_to_right transition.
     */
    @JavascriptInterface
    public void close() {
        Logger.debug(TAG, "close");
        mainHandler.sendEmptyMessage(MSG_CLOSE);
    }

    /**
     * Posted to the main thread; it only takes effect when the host activity is
     * IfengTabMainActivity and does nothing for any other host.
     */
    @JavascriptInterface
    public void closeNegativeOnePage() {
        Logger.debug(TAG, "closeNegativeOnePage");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof IfengTabMainActivity) {
                    ((IfengTabMainActivity) mContext).closeNegativeOnePage();
                }
            }
        });
    }

    /**
     * Forwards message code 4116 for the host to act on; nothing is sent while outHandler is null.
     */
    @JavascriptInterface
    public void setCloseBtn() {
        Logger.debug(TAG, "setCloseBtn");
        if (null != outHandler) {
            outHandler.sendEmptyMessage(4116);
        }
    }

    /**
     * Unlike close(), which finishes the activity itself, this only sends code 4097 and leaves the
     * decision to the host.
     */
    @JavascriptInterface
    public void finishActivity() {
        Logger.debug(TAG, "finishActivity");
        if (null != outHandler) {
            outHandler.sendEmptyMessage(4097);
        }
    }

    /**
     * The int is boxed into msg.obj and sent with code 4099.
     */
    @JavascriptInterface
    public void setShareVisibility(int msgContent) {
        Logger.debug(TAG, "setShareVisibility");
        if (null != outHandler) {
            Message msg = outHandler.obtainMessage();
            msg.obj = msgContent;
            msg.what = 4099;
            outHandler.sendMessage(msg);
        }
    }


    /**
     * Tells the host the page finished loading with code 4105 and no payload.
     */
    @JavascriptInterface
    public void loadSucceed() {
        Logger.debug(TAG, "loadSucceed");
        if (null != outHandler) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4105;
            outHandler.sendMessage(msg);
        }
    }

    /**
     * Runs two reports from one JSON payload: sendPage records the page statistic and updates the
     * ref chain, then the same JSON is parsed again for the id handed to the report manager. A
     * failure in either step is logged, and a failure inside sendPage also skips the second
     * report.
     */
    @JavascriptInterface
    public void pageStat(String content) {
        Logger.log(TAG, "pageStat " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            sendPage(content);
            JSONObject json = new JSONObject(content);
            String liveid = json.optString("");
            IfengNewsApp.requireInstance().getReportManager().reportPageStat(liveid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every call stores the content in vData, but only end equal to 1 queues the record for
     * sending; the message carries its own reference to the content, so a later vStat call cannot
     * change what that message sends.
     */
    @JavascriptInterface
    public void vStat(String content, int end) {
        Logger.log(TAG, "vStat = " + content + ", end = " + end);
        if (end == 1) {
            Message message = mainHandler.obtainMessage();
            message.what = MSG_VERTICAL_STAT;
            message.obj = content;
            mainHandler.sendMessage(message);
        }
        vData = content;
    }

    /**
     * An empty argument falls back to vData: after vStat with some JSON and end 0, a host call
     * sendVStat(null) sends that stored JSON. A vStat call with empty content and end 1 overwrites
     * vData with the same empty text before the message is handled, so nothing is sent.
     */
    public void sendVStat(String content) {
        paresAndSendV(TextUtils.isEmpty(content) ? vData : content);
    }

    /**
     * Builds and starts one VStatistic from the JSON; absent fields become empty strings or 0
     * through optString and optLong, and the two durations pass through
     * StatisticUtil.formatDuration first. Malformed JSON is logged and nothing is sent.
     */
    private void paresAndSendV(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            VStatistic.newVStatistic().addVid(json.optString(""))
                    .addPdur(StatisticUtil.formatDuration(json.optLong("pdur")))
                    .addVdur(StatisticUtil.formatDuration(json.optLong("vdur"))).addPgid(json.optString("pgid"))
                    .addYn(json.optString("")).addTag(json.optString("tag")).addRef(json.optString("ref"))
                    .addPtype(json.optString("ptype")).addType(json.optString("type")).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the page's thumbnail text to the host as code 4098.
     */
    @JavascriptInterface
    public void setThumbal(String msgContent) {
        Logger.debug(TAG, "setThumbal");
        if (null != outHandler) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4098;
            msg.obj = msgContent;
            outHandler.sendMessage(msg);
        }
    }

    /**
     * The orientation change is made in handleMessage on the main thread; the int travels in arg1,
     * where 1 asks for landscape and 0 for portrait, matching HORIZONTAL_FLAG and VERTICAL_FLAG.
     */
    @JavascriptInterface
    public void rotate(int screen) {
        Logger.debug(TAG, "rotate : " + screen);
        Message msg = mainHandler.obtainMessage();
        msg.what = SWITCHACTIVITYSCREEN;
        msg.arg1 = screen;
        mainHandler.sendMessage(msg);
    }

    /**
     * Packs the four share fields into JSON under urls, contents, titles and imageUrls and hands
     * them to the host as code 4101; the host, not this class, shows the share UI.
     */
    @JavascriptInterface
    public void newShare(String userShareURL, String userShareContent, String userShareTitle, String shareImgUrl) {
        Logger.debug(TAG, "newShare");
        if (null != outHandler) {
            JSONObject json = new JSONObject();
            try {
                json.put("urls", userShareURL);
                json.put("contents", userShareContent);
                json.put("titles", userShareTitle);
                json.put("imageUrls", shareImgUrl);
            } catch (JSONException e) {
            }
            Message msg = outHandler.obtainMessage();
            msg.obj = json.toString();
            msg.what = 4101;
            outHandler.sendMessage(msg);
        }
    }

    /**
     * Takes a JSON object of share fields: missing or unparsable JSON ends the call, a cardType of
     * finance in any letter case opens the finance share dialog, and anything else opens the plain
     * share dialog.
     */
    @JavascriptInterface
    public void newShare(String param) {
        Logger.debug(TAG, "newShare " + param);
        Map<String, String> paramMap = getParamMap(param);
        if (EmptyUtils.isEmpty(paramMap)) {
            return;
        }
        if (isFinance(paramMap)) {
            shareFinance(paramMap);
            return;
        }
        shareZhiZhi(paramMap);
    }

    /**
     * A missing cardType compares as not equal and yields false; the catch covers a value that is
     * not a string.
     */
    private boolean isFinance(Map<String, String> paramMap) {
        try {
            return "finance".equalsIgnoreCase(paramMap.get("cardType"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The fields are read on the calling thread and captured by the lambda, while the dialog
     * itself is built and shown on the main thread; the try covers only the reads and the post.
     */
    public void shareFinance(Map<String, String> paramMap) {
        Logger.debug(TAG, "shareFinance");
        try {
            String shareUrl = paramMap.get("shareurl");
            String title = paramMap.get("title");
            String desc = paramMap.get("desc");
            String thumbnail = paramMap.get("thumbnail");
            String documentId = paramMap.get("documentId");
            String timestamp = paramMap.get("timestamp");
            mainHandler.post(() -> {
                // A thumbnail becomes a one-element list; without one the dialog gets null instead
                // of an empty list.
                ArrayList<String> thumbnails;
                if (!TextUtils.isEmpty(thumbnail)) {
                    thumbnails = new ArrayList<>();
                    thumbnails.add(thumbnail);
                } else {
                    thumbnails = null;
                }
                // The share URL is passed both as given and through EncodeUtil.encode.
                ShareDialog2 shareDialog = new ShareDialog2(mContext, new ShareResultHandler(mContext), shareUrl, title,
                        desc, thumbnails, documentId, StatisticUtil.StatisticPageType.article,
                        BaseShareUtil.ArticleType.web, null, mChannel, null, null, null, null, false, null,
                        EncodeUtil.encode(shareUrl), WeiboContentType.web);
                // Enables the card option; choosing it opens the share-card screen with the same
                // fields, the page's timestamp and currentType 9, where shareWebCard sends 10.
                shareDialog.setCardShareEnabled(true);
                shareDialog.setOnCardShareListener(() -> {
                    ShareScreenCardBean shareInfoBean = new ShareScreenCardBean();
                    shareInfoBean.shareUrl = shareUrl;
                    shareInfoBean.shareTitle = title;
                    shareInfoBean.shareDesc = desc;
                    shareInfoBean.documentId = documentId;
                    shareInfoBean.shareImageUrl = thumbnail;
                    shareInfoBean.currentType = 9;
                    shareInfoBean.timestamp = timestamp;
                    Bundle params = new Bundle();
                    params.putParcelable("com.tortemex.news2.activity.card_share_info", shareInfoBean);
                    Extension extension = new Extension();
                    extension.setType("typeShareScreenNewActivity");
                    IntentRouter.startActivity(mContext, extension, 0, null, params);
                });
                shareDialog.show(mContext);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as shareFinance without the card option; each field falls back to an empty string
     * when its key is absent, and the image key here is thumb rather than thumbnail.
     */
    private void shareZhiZhi(Map<String, String> paramMap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    StatisticUtil.StatisticPageType pageType = StatisticUtil.StatisticPageType.article;
                    String shareUrl = paramMap.containsKey("shareurl") ? paramMap.get("shareurl") : "";
                    String desc = paramMap.containsKey("desc") ? paramMap.get("desc") : "";
                    String title = paramMap.containsKey("title") ? paramMap.get("title") : "";
                    String thumb = paramMap.containsKey("thumb") ? paramMap.get("thumb") : "";
                    String documentId = paramMap.containsKey("documentId") ? paramMap.get("documentId") : "";
                    ArrayList<String> thumbnails = null;
                    if (!TextUtils.isEmpty(thumb)) {
                        thumbnails = new ArrayList<>();
                        thumbnails.add(thumb);
                    }
                    new ShareDialog2(mContext, new ShareResultHandler(mContext), shareUrl, title, desc, thumbnails,
                            documentId, pageType, BaseShareUtil.ArticleType.web, null, mChannel).show(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returned synchronously to the page; when nobody is logged in the bean comes back with no
     * fields set.
     */
    @JavascriptInterface
    public UserInfo getUserInfo() {
        Logger.debug(TAG, "getUserInfo");
        UserInfo userInfo = new UserInfo();
        if (UserManager.getInstance().isLoggedIn()) {
            userInfo.setGuid(UserManager.getInstance().getValue("uid"));
            userInfo.setToken(UserManager.getInstance().getValue("token"));
            userInfo.setDeviceId(DeviceUtil2.getDeviceId(mContext));
            userInfo.setOs(UrlUtil.getOs());
            userInfo.setNickname(UserManager.getInstance().getValue("nickname"));
            userInfo.setUserImage(UserManager.getInstance().getValue("thumbnails"));
            userInfo.setPhoneNum(UserManager.getInstance().getValue("user_bind_phone_num"));
            userInfo.setIntroduction(UserManager.getInstance().getValue("introduction"));
            userInfo.setSkinDownloadUrl(UserManager.getInstance().getValue("skin_download_url"));
        }
        return userInfo;
    }

    /**
     * Synchronous device snapshot; uid and deviceId both carry the same device id.
     */
    @JavascriptInterface
    public DeviceInfo getDeviceInfo() {
        Logger.debug(TAG, "getDeviceInfo");
        DeviceInfo info = new DeviceInfo();

        info.setAv(UrlUtil.getAv());
        info.setDf(UrlUtil.getDf());
        info.setGv(UrlUtil.getGv(mContext));
        info.setProid(UrlUtil.getProid());
        info.setPublishid(Config.PUBLISH_ID);
        info.setScreen(UrlUtil.getScreen(mContext));
        info.setUid(DeviceUtil2.getDeviceId(mContext));
        info.setDeviceId(DeviceUtil2.getDeviceId(mContext));
        info.setOs(UrlUtil.getOs());
        info.setVt(UrlUtil.getVt());
        info.setBrand(DeviceUtil2.getBrand());
        info.setModel(DeviceUtil2.getModel());
        return info;
    }

    /**
     * The answer is built on the main thread, where handleMessage calls setDeviceInfo, and is
     * delivered as one JSON string to the named callback.
     */
    @JavascriptInterface
    public void deviceInfo(String callback) {
        Logger.debug(TAG, "deviceInfo : " + callback);
        Message msg = mainHandler.obtainMessage();
        msg.what = MSG_DEVICE_INFO;
        msg.obj = callback;
        mainHandler.sendMessage(msg);
    }

    /**
     * Records at most one timestamp per day: the stored time is replaced only when none exists or
     * it is not from today, so a time stored earlier today is kept while one from yesterday
     * becomes now. The page is then answered through the fixed global function
     * supernatantShowCallBack, not a name it supplied.
     */
    @JavascriptInterface
    public void supernatantShow() {
        Logger.debug(TAG, "supernatantShow");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                long lastShowTime = SharedPrefs.getLong(mContext, "last_show_packet_guide_time_millis", 0L);
                if (lastShowTime <= 0 || !DateFormats.isToday(lastShowTime)) {
                    SharedPrefs.putLong(mContext, "last_show_packet_guide_time_millis", System.currentTimeMillis());
                }
                performJSCallBack("supernatantShowCallBack", result);
            }
        });
    }

    /**
     * Synchronous check for one id, also used by performQueryTimingFromId for each id in a list.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String isTiming(String ids) {
        Logger.debug(TAG, "isTiming");
        return TimingUtil.isTiming(ids);
    }

    /**
     * Callback form for several comma-separated ids, answered on the main thread.
     */
    @JavascriptInterface
    public void isTiming(final String ids, final String callBack) {
        Logger.debug(TAG, "isTiming");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                performQueryTimingFromId(ids, callBack);
            }
        });
    }

    /**
     * The store prompt appears only while the stored count is at most 6 and a market package is
     * found; both buttons store 8, which is above the limit, so later calls skip the prompt as
     * long as that value stays stored.
     */
    @JavascriptInterface
    public void popAppStore() {
        int count = SharedPrefs.getAppStorePromptCount();
        Logger.debug(TAG, " count is " + count);
        if (count <= 6) {
            final String marketName = MarketHelper.getMarketPackage();
            if (!TextUtils.isEmpty(marketName)) {
                // Posted to the main thread because the dialog needs it; the market package was
                // looked up before posting and is captured by the lambda.
                mainHandler.post(() -> DialogFactory.showGoToAppStoreDialog(mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MarketHelper.openMarket(mContext.getPackageName(), marketName, mContext);
                        SharedPrefs.setAppStorePromptCount(8);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefs.setAppStorePromptCount(8);
                    }
                }));
            }
        }
    }

    /**
     * Sends code 4117 with no payload.
     */
    @JavascriptInterface
    public void back2Application() {
        Logger.debug(TAG, "back2Application");
        if (null != outHandler) {
            outHandler.sendEmptyMessage(4117);
        }
    }

    /**
     * The title text travels in msg.obj with code 4124.
     */
    @JavascriptInterface
    public void setTopBarTitle(String msgContent) {
        Logger.debug(TAG, "setTopBarTitle:" + msgContent);
        if (null != outHandler) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4124;
            msg.obj = msgContent;
            outHandler.sendMessage(msg);
        }
    }

    /**
     * The five fields go under urlDiv, contentDiv, titleDiv, imageUrls and defaultTitle and are
     * sent as code 4100; the JSON is built even when no outHandler is set, but then nothing is
     * sent.
     */
    @JavascriptInterface
    public void setValues(String userShareURL, String userShareContent, String userShareTitle, String shareImgUrl, String sinaTitle) {
        Logger.debug(TAG, "setValues");
        JSONObject json = new JSONObject();
        try {
            json.put("urlDiv", userShareURL);
            json.put("contentDiv", userShareContent);
            json.put("titleDiv", userShareTitle);
            json.put("imageUrls", shareImgUrl);
            json.put("defaultTitle", sinaTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != outHandler) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4100;
            msg.obj = json.toString();
            outHandler.sendMessage(msg);
        }
    }

    /**
     * Same keys as the four-argument newShare but sent as code 4102, so the host tells the two
     * apart by code alone.
     */
    @JavascriptInterface
    public void setUserCenterValues(String userShareURL, String userShareContent, String userShareTitle, String shareImgUrl) {
        Logger.debug(TAG, "setUserCenterValues");
        JSONObject json = new JSONObject();
        try {
            json.put("urls", userShareURL);
            json.put("contents", userShareContent);
            json.put("titles", userShareTitle);
            json.put("imageUrls", shareImgUrl);
        } catch (JSONException e) {
        }

        if (null != outHandler) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4102;
            msg.obj = json.toString();
            outHandler.sendMessage(msg);
        }
    }

    /**
     * Synchronous login state.
     */
    @JavascriptInterface
    public boolean userIsLogin() {
        Logger.debug(TAG, "userIsLogin");
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * The login screen opens from handleMessage on the main thread via performUserLogin.
     */
    @JavascriptInterface
    public void userLogin() {
        Logger.debug(TAG, "userLogin");
        mainHandler.sendEmptyMessage(MSG_USER_LOGIN);
    }

    /**
     * A false argument is a no-op; otherwise only an AdDetailActivity host clears its web history,
     * and any other host ignores the request.
     */
    @JavascriptInterface
    public void clearHistory(boolean historyState) {
        Logger.debug(TAG, "clearHistory");
        if (!historyState) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mContext) {
                    if (mContext instanceof AdDetailActivity) {
                        ((AdDetailActivity) mContext).clearWebHistory();
                    }
                }
            }
        });
    }

    /**
     * The global flag is set before the request, whatever its outcome. OkHttp calls back on its
     * own thread, so both branches go through performJSCallBackUIThread: a failed call answers an
     * empty string and any HTTP response, whatever its status, answers the raw body text.
     */
    @JavascriptInterface
    public void clearPersonalInfo(final String callback) {
        Config.personalInfoClearFlag = "1";
        String url = UrlUtil.addCommonParams(Config.CLEAR_PERSONAL_INFO_URL);
        HttpClient.getInstance().post(url, "", HttpClient.DEFAULT_MEDIA_TYPE, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                performJSCallBackUIThread(callback, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body and closes it, so it can be read only once.
                performJSCallBackUIThread(callback, response.body().string());
            }
        });
    }

    /**
     * Removal is delegated entirely to UserRemover with the host activity.
     */
    @JavascriptInterface
    public void userRemove() {
        Logger.debug(TAG, " userRemove");
        new UserRemover(mContext).remove();
    }

    /**
     * Opens the same login flow as userLogin.
     */
    @JavascriptInterface
    public void switchAccount() {
        Logger.debug(TAG, "switchAccount");
        userLogin();
    }

    /**
     * True only when payments are allowed on this bridge and the installed client reports a
     * supported API level at or above PAY_SUPPORTED_SDK_INT; every other case returns false.
     */
    @JavascriptInterface
    public boolean isWeiXinPaySupported() {
        Logger.debug(TAG, "isWeiXinPaySupported");

        boolean bSuccess = false;
        if (isPayAllowed && IfengNewsApp.requireInstance() != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(IfengNewsApp.requireInstance(), "");
            if (api != null && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                bSuccess = true;
            }
        }
        return bSuccess;
    }

    /**
     * The nowpay statistic is recorded before the request, so it counts attempts even when sending
     * fails. The return value is sendReq's result, telling whether the request was handed over,
     * not whether the payment succeeded.
     */
    @JavascriptInterface
    public boolean accessWeiXinPayBy(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        Logger.debug(TAG, "");
        boolean bSuccess = false;
        if (isPayAllowed && IfengNewsApp.requireInstance() != null) {
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.nowpay).builder().runStatistics();
            IWXAPI api = WXAPIFactory.createWXAPI(IfengNewsApp.requireInstance(), "");
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packageValue;
            req.sign = sign;
            if (api != null) {
                bSuccess = api.sendReq(req);
            }
        }
        return bSuccess;
    }

    /**
     * Answered on the main thread with night or day, taken from ThemeUtil.
     */
    @JavascriptInterface
    public void getDayNightMode(String callback) {
        Logger.debug(TAG, "getDayNightMode");
        Message msg = mainHandler.obtainMessage();
        msg.what = MSG_GET_DAY_NIGHT_MODE;
        msg.obj = callback;
        mainHandler.sendMessage(msg);
    }

    /**
     * Answered on the main thread; performNoPictureCallBack always passes the string false.
     */
    @JavascriptInterface
    public void getImageMode(String callback) {
        Logger.debug(TAG, "getImageMode");
        Message msg = mainHandler.obtainMessage();
        msg.what = MSG_GET_IMAGE_MODE;
        msg.obj = callback;
        mainHandler.sendMessage(msg);
    }

    /**
     * The value lands in the app-wide preference store under exactly the given key, with no
     * prefix; keyValueFetch reads it back.
     */
    @JavascriptInterface
    public void keyValueStore(String key, String value) {
        Logger.debug(TAG, "keyValueStore: key = " + key + " value = " + value);
        SharedPrefs.putString(IfengNewsApp.requireInstance(), key, value);
    }

    /**
     * A key never stored answers an empty string; the callback moves to the UI thread because this
     * method runs on the WebView's background thread.
     */
    @JavascriptInterface
    public void keyValueFetch(String key, String callback) {
        String value = SharedPrefs.getString(IfengNewsApp.requireInstance(), key, "");
        performJSCallBackUIThread(callback, value);
        Logger.debug(TAG, "keyValueFetch: key = " + key + " value = " + value + " callback = " + callback);
    }

    /**
     * The page gets true only when the in-app push switch was off while system notifications are
     * allowed; in that case push is turned on and a toast and notice code 13 follow. Push already
     * on gives false, and push off with notifications blocked also gives false, both without
     * changes.
     */
    @JavascriptInterface
    public void isPushActivated(final String callback) {
        Logger.debug(TAG, "isPushActivated");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isPush = DeviceStateUtil.isPushOpened(mContext);
                boolean isPopUp = DeviceUtil2.isNotificationEnabled(mContext);
                boolean result = !isPush && isPopUp;
                final String sResult = result ? "true" : "false";
                if (result) {
                    SharedPrefs.setPushEnabled(true);
                    DeviceStateUtil.openPush();
                    // Always true at this point, since result already requires isPopUp; the nested
                    // runOnUiThread runs at once because this code is already on the UI thread.
                    if (isPopUp) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(mContext, "");
                                BindResultNotifier.sendNotice(mContext, 13, "");
                            }
                        });
                    }
                }
                performJSCallBack(callback, sResult);
            }
        });
    }

    /**
     * The callback is kept under input and answered later when the host calls
     * performInputCallBack; the content goes to the host as code 4118.
     */
    @JavascriptInterface
    public void input(String content, String callback) {
        Logger.debug(TAG, "input");
        mCallBacks.put("input", callback);
        Message msg = outHandler.obtainMessage();
        msg.what = 4118;
        msg.obj = content;
        outHandler.sendMessage(msg);
    }

    /**
     * Opens the native comment editor: the JSON fills H5CommentBean, whose fields become the
     * editor's arguments (article id, hint, prefilled text, extra config and max length). When the
     * user sends, the callback gets a JSON string with text and image on the UI thread. A host
     * that is not a FragmentActivity or malformed JSON only logs the exception.
     */
    @JavascriptInterface
    public void openInput(String params, final String callback) {
        Logger.debug(TAG, "openInput " + params + "," + callback);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Gson gson = new Gson();
        try {
            H5CommentBean commentBean = gson.fromJson(params, H5CommentBean.class);
            Logger.debug(TAG, commentBean.getValue() + "," + commentBean.getPlaceholder() + "," + commentBean.getMaxSize());
            Bundle bundle = new Bundle();
            bundle.putSerializable("comment_param_bean",
                    CommentParamBean.newCommentParamBean().articleId(commentBean.getId()).build());
            bundle.putString("input_hint", commentBean.getPlaceholder());
            bundle.putString("input_pre", commentBean.getValue());
            bundle.putStringArray("input_config", commentBean.getAdditional());
            // An absent maxSize arrives as 0, Gson's default for an int field.
            bundle.putInt("input_max_length", commentBean.getMaxSize());
            NormalCommentWriteFragment fragment = new NormalCommentWriteFragment();
            fragment.setArguments(bundle);
            fragment.setSendCallback((text, image) -> {
                JSONObject json = new JSONObject();
                try {
                    json.put("text", text);
                    json.put("image", image);
                    performJSCallBackUIThread(callback, json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "comment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent to the host as code 4113; the last parameter, named location, is stored under
     * documentId.
     */
    @JavascriptInterface
    public void redirect2Comments(String commentsUrl, String title, String shareUrl, String thumbUrl, String location) {
        Logger.debug(TAG, "");
        final JSONObject content = new JSONObject();
        try {
            content.put("commentsUrl", commentsUrl);
            content.put("title", title);
            content.put("shareUrl", shareUrl);
            content.put("thumbnail", thumbUrl);
            content.put("documentId", location);
        } catch (JSONException e) {

        }
        if (null != this.outHandler) {
            Message msg = this.outHandler.obtainMessage();
            msg.what = 4113;
            msg.obj = content.toString();
            this.outHandler.sendMessage(msg);
        }
    }

    /**
     * Shares with no word code and the bridge's default page type; this and the other two
     * openShare forms all end in shareCommon.
     */
    @JavascriptInterface
    public void openShare(final String shareUrl, final String title, final String desc, final String thumbnail,
                          final String documentId) {
        Logger.debug(TAG, "1 openShare \n shareurl=" + shareUrl + ",\n title=" + title + ",\n desc=" + desc + "," +
                "\n thumbnail=" + thumbnail + ",\n documentId=" + documentId);
        shareCommon(shareUrl, title, desc, thumbnail, documentId, "", "", null, null);
    }

    /**
     * Like the five-argument form, with the extra string also handed to shareCommon.
     */
    @JavascriptInterface
    public void openShare(final String shareUrl, final String title, final String desc, final String thumbnail,
                          final String documentId, final String extra) {
        Logger.debug(TAG, "2 openShare \n shareurl=" + shareUrl + ",\n title=" + title + ",\n desc=" + desc + "," +
                "\n documentId=" + documentId);
        shareCommon(shareUrl, title, desc, thumbnail, documentId, "", "", null, extra);
    }


    /**
     * Adds a word code, which shareCommon shows only when ShareWordUtil accepts it.
     */
    @JavascriptInterface
    public void openShare(final String shareUrl, final String title, final String desc, final String thumbnail,
                          final String documentId, final String wordCode, final String extra) {
        Logger.debug(TAG, "3 openShare \n shareurl=" + shareUrl + ",\n title=" + title + ",\n desc=" + desc + ","
                + "\n thumbnail=" + thumbnail + ",\n documentId=" + documentId + ",\n wordCode=" + wordCode);
        shareCommon(shareUrl, title, desc, thumbnail, documentId, wordCode, "", null, extra);
    }

    private void shareCommon(JsParams params) {
        shareCommon(params.shareurl, params.title, params.desc, params.thumbnail, params.documentId, "", params.type,
                params, null);
    }

    /**
     * Posts the whole dialog setup to the main thread. A failure while building the dialog leaves
     * it null and ends the call quietly; otherwise the word-code panel is toggled, a click hook is
     * added for live-share URLs and the dialog is shown.
     */
    private void shareCommon(final String shareUrl, final String title, final String desc, final String thumbnail,
                             final String documentId, final String wordCode, final String pageType,
                             final JsParams params, final String extra) {
        mainHandler.post(() -> {
            ShareDialog2 shareDialog = null;
            try {
                // Tag and comment id come only from the optional JsParams; without it the tag is
                // empty.
                String tag = params != null && !TextUtils.isEmpty(params.tag) ? params.tag : "";
                NewShareInfoBean shareInfoBean = new NewShareInfoBean();
                shareInfoBean.setWeburl(shareUrl);
                shareInfoBean.setShareTitle(title);
                shareInfoBean.setDesc(desc);
                shareInfoBean.setThumbnail(thumbnail);
                shareInfoBean.setId(documentId);
                // An empty pageType falls back to mPageType.
                shareDialog = new ShareDialog2(mContext, shareInfoBean, documentId,
                        TextUtils.isEmpty(pageType) ? mPageType : pageType, mArticleType, tag, mChannel, null, null,
                        null);
                if (params != null) {
                    shareDialog.setCommentId(params.comid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareDialog == null) {
                return;
            }
            if (ShareWordUtil.isValidWordCode(wordCode)) {
                shareDialog.setWordCodeVisible(true);
                shareDialog.setWordCode(wordCode);
            } else {
                shareDialog.setWordCodeVisible(false);
            }
            // URLs containing the live-share marker also report share clicks to the host as code
            // 4125, which needs outHandler set by the time the user clicks.
            if (shareUrl != null && shareUrl.contains("liveshare.example")) {
                shareDialog.setOnShareClickListener(() -> outHandler.sendEmptyMessage(4125));
            }
            shareDialog.show(mContext);
        });
    }

    /**
     * Any non-empty value sends code 2 to the host; the value itself is not forwarded.
     */
    @JavascriptInterface
    public void localRefresh(final String value) {
        Logger.debug(TAG, "localRefresh");
        if (!TextUtils.isEmpty(value)) {
            outHandler.sendEmptyMessage(2);
        }

    }

    /**
     * Answers the fixed global pushStateCallBack; the result is off unless both the in-app switch
     * and system notifications are on.
     */
    @JavascriptInterface
    public void pushState() {
        Logger.debug(TAG, "pushState");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean pushSwitch = DeviceStateUtil.isPushOpened(mContext);
                boolean pushNotification = DeviceUtil2.isNotificationEnabled(mContext);
                String result = (pushSwitch && pushNotification) ? "" : "off";
                performJSCallBack("pushStateCallBack", result);
            }
        });
    }

    /**
     * Runs on the WebView's background thread except for the toast. The in-app switch is turned on
     * if it was off, with a toast only when notifications are allowed; separately, blocked
     * notifications open the app's notification settings. For example push off with notifications
     * blocked turns the switch on, shows no toast and opens settings.
     */
    @JavascriptInterface
    public void pushSwitch() {
        Logger.debug(TAG, "pushSwitch");
        boolean pushSwitch = DeviceStateUtil.isPushOpened(mContext);
        boolean pushNotification = DeviceUtil2.isNotificationEnabled(mContext);
        if (!pushSwitch) {
            SharedPrefs.setPushEnabled(true);
            DeviceStateUtil.openPush();
            if (pushNotification) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(mContext, "");
                    }
                });
            }
        }
        if (!pushNotification) {
            try {
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // From Android O the settings screen reads the package from
                // Settings.EXTRA_APP_PACKAGE; older releases get the package and uid under the
                // app_package and app_uid extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
                } else {
                    localIntent.putExtra("app_package", mContext.getPackageName());
                    localIntent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                }

                mContext.startActivity(localIntent);
                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } catch (Exception e) {
                // If the notification settings screen cannot be started, the app's details screen
                // is opened instead.
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", IfengNewsApp.requireInstance().getPackageName(), null));
                mContext.startActivity(localIntent);
                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * Schedules a wake-up broadcast at wall-clock time timeMillis carrying the title and id,
     * records the id with TimingUtil so isTiming reports it, and returns true; an empty id
     * schedules nothing and returns false.
     */
    @JavascriptInterface
    public boolean setAlarmClock(String infoId, long timeMillis, String title) {
        Logger.debug(TAG, "setAlarmClock");
        if (!TextUtils.isEmpty(infoId)) {
            Bundle params = new Bundle();
            params.putCharSequence("title", title);
            params.putString("", infoId);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.ifext.newvideo");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", params);
            // Alarms are told apart by this request code: an id such as 42 gives code 42, while an
            // id that does not parse falls back to 0. Since PendingIntent matching ignores extras,
            // FLAG_CANCEL_CURRENT then replaces any earlier alarm that used the same code.
            int intBookId = 0;
            try {
                intBookId = Integer.parseInt(infoId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            PendingIntent resultIntent = PendingIntent.getBroadcast(mContext, intBookId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, resultIntent);
            TimingUtil.setTiming(infoId);
            return true;
        }
        return false;
    }

    /**
     * Same scheduling as the three-argument form; the branches differ only in the bundle.
     * text_live and unknown types carry the id itself, with unknown types also passing infoType as
     * the bundle type, while h5_live carries a live page URL built from the id with type web.
     * Every non-empty id returns true.
     */
    @JavascriptInterface
    public boolean setAlarmClock(String infoId, long timeMillis, String title, String infoType) {
        Logger.debug(TAG, "setAlarmClock");
        if (TextUtils.isEmpty(infoId)) {
            return false;
        }
        if ("text_live".equals(infoType)) {
            Bundle params = new Bundle();
            params.putCharSequence("title", title);
            params.putString("type", "");
            params.putString("", infoId);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.ifext.newvideo");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", params);
            int intBookId = 0;
            try {
                intBookId = Integer.parseInt(infoId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            PendingIntent resultIntent = PendingIntent.getBroadcast(mContext, intBookId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, resultIntent);
            TimingUtil.setTiming(infoId);
        } else if ("h5_live".equals(infoType)) {
            Bundle params = new Bundle();
            params.putCharSequence("title", title);
            params.putString("type", "web");
            params.putString("", "https://live.example/live.html?liveid=" + infoId + "&isFull=1");
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.ifext.newvideo");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", params);
            int intBookId = 0;
            try {
                intBookId = Integer.parseInt(infoId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            PendingIntent resultIntent = PendingIntent.getBroadcast(mContext, intBookId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, resultIntent);
            TimingUtil.setTiming(infoId);
        } else {
            Bundle params = new Bundle();
            params.putCharSequence("title", title);
            params.putString("type", infoType);
            params.putString("", infoId);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.ifext.newvideo");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", params);
            int intBookId = 0;
            try {
                intBookId = Integer.parseInt(infoId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            PendingIntent resultIntent = PendingIntent.getBroadcast(mContext, intBookId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, resultIntent);
            TimingUtil.setTiming(infoId);
        }
        return true;
    }


    /**
     * Rebuilds a PendingIntent that matches the scheduled one (same action, package and request
     * code; extras do not count), so AlarmManager.cancel removes it. Any non-empty id returns
     * true, even when nothing was scheduled for it.
     */
    @JavascriptInterface
    public boolean cancelAlarmClock(String infoId) {
        Logger.debug(TAG, "cancelAlarmClock");
        boolean resultFlag = false;
        if (!TextUtils.isEmpty(infoId)) {
            Bundle params = new Bundle();
            params.putString("", infoId);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.ifext.newvideo");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", params);
            PendingIntent resultIntent = null;
            int intBookId = 0;
            try {
                intBookId = Integer.parseInt(infoId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            resultIntent = PendingIntent.getBroadcast(mContext, intBookId, intent, PendingIntent
                    .FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(resultIntent);
            TimingUtil.removeTiming(infoId);
            resultFlag = true;
        }
        return resultFlag;
    }

    /**
     * Opens the image viewer by dispatching a popuplightbox request, with the image list and start
     * position, through the three-argument dispatch; empty image text does nothing.
     */
    @JavascriptInterface
    public void openSlide(String imgUrls, String position, String callback) {
        if (EmptyUtils.isEmpty(imgUrls)) {
            return;
        }
        // negative positions are clamped to the first image
        position = Math.max(TimeUtil.parseInt(position, 0), 0) + "";

        // The position key is spelled curerntPosition; keep it as spelled, since dispatch hands
        // these keys on to the listener.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("imgUrls", imgUrls);
        paramMap.put("curerntPosition", position);

        String pramJson = null;
        try {
            pramJson = new com.google.gson.Gson().toJson(paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A serialisation failure leaves the JSON null and nothing is dispatched.
        if (TextUtils.isEmpty(pramJson)) {
            return;
        }

        dispatch("popuplightbox", null, pramJson);
    }

    /**
     * Loads the picture described by the JSON and shares it to WeChat: shareType 1 goes through
     * WeChatShareDialog, any other value sends the image straight to WeChat's timeline share
     * screen. The spinner is dismissed in finally either way, and a failure also shows a toast.
     */
    @JavascriptInterface
    public void sharePictureToWeChat(final String jsonParams, final String callBackName) {
        Logger.info("jsBridge", "jsonParams =" + jsonParams);
        if (TextUtils.isEmpty(jsonParams)) return;
        Gson gson = new Gson();
        final PictureToWeChatBean wordBean = gson.fromJson(jsonParams, PictureToWeChatBean.class);
        if (wordBean == null) return;
        // The bridge runs on its own thread: the progress dialog is made and shown on the main thread.
        mainHandler.post(() -> {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            DialogUtils.showDialogSafely(progressDialog);
            PictureLoader pictureLoader= new PictureLoader(mContext);
            pictureLoader.setCallback(new PictureLoader.PictureCallback() {
                @Override
                public void onPictureReady(Bitmap bitmap, Uri imageUriPath) {
                    try {
                        WeChatShareDialog weChatShareDialog = new WeChatShareDialog(mContext, bitmap, "", "",null);
                        if (1 == wordBean.shareType) {
                            weChatShareDialog.share(true);
                        } else {
                            // share to WeChat moments directly
                            Intent shareIntent = new Intent();
                            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                            shareIntent.setComponent(comp);
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // The read-URI grant lets the receiving app open the image URI passed
                            // in EXTRA_STREAM.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The text passes through removeToken so a token query parameter does
                            // not reach the shared text.
                            shareIntent.putExtra("Kdescription", removeToken(wordBean.text));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUriPath);
                            mContext.startActivity(shareIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(mContext, "");
                    } finally {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
            pictureLoader.setPictureBean(wordBean);
            pictureLoader.load();
        });
    }

    /**
     * Removes the "token" query parameter from the given url.
     */
    public static String removeToken(String url) {
        // Null or empty input gives an empty string, and input without token comes back unchanged;
        // otherwise the text from the first token up to and including the next ampersand is cut
        // out, and an ampersand left at the end is trimmed.
        if (url == null || url.isEmpty()) {
            return "";
        }
        if (url.indexOf("token") == -1) {
            return url;
        }
        try {
            // Worked cases: a?x=1&token=abc&y=2 gives a?x=1&y=2, a?x=1&token=abc gives a?x=1, and
            // a?token=abc gives a?. Input that starts with token and has no ampersand leaves sub
            // empty, the trim then throws and the catch returns the input unchanged.
            String sub = url.substring(0, url.indexOf("token"));
            int pos = url.indexOf("token");
            String token = url.substring(pos);
            int postion = token.indexOf("&");
            // The rest after the token is dropped entirely when it has no ampersand or when the
            // ampersand is its last character.
            token = postion == -1 || postion >= token.length() - 1 ? "" : token.substring(token.indexOf("&") + 1);
            sub += token;
            int postion1 = sub.lastIndexOf("&");
            sub = postion1 == sub.length() - 1 ? sub.substring(0, sub.lastIndexOf("&"))
                    : sub;
            return sub;
        } catch (Exception e) {
            return url;
        }

    }

    /**
     * Fills a missing ref and rnum from the page ref and mRnum, reports the statistic and tells
     * the host with code 4121. The ref fallback is read before setPageRef stores the new id, so
     * each page reports the previous one: with no channel, pages A then B report an empty ref and
     * then A. Pages opened from reading history report push_readhis and leave mPageRef untouched.
     */
    private void sendPage(String content) {
        Gson gson = new Gson();
        PageStatisticBean pageStatisticBean = gson.fromJson(content, PageStatisticBean.class);
        String pgId = pageStatisticBean.getId();
        String rnum = pageStatisticBean.getRnum();
        String ref = pageStatisticBean.getRef();
        if (TextUtils.isEmpty(ref)) {
            ref = getPageRef();
        }
        if (TextUtils.isEmpty(rnum)) {
            rnum = mRnum;
        }
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("from=readhistory")) {
            ref = StatisticUtil.SpecialPageId.push_readhis.toString();
        } else {
            setPageRef(pageStatisticBean.getId());
        }
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setRnum(rnum);
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean).start();
        if (null != outHandler) {
            outHandler.sendEmptyMessage(4121);
        }
    }

    /**
     * Shorthand for the five-argument form with empty category, error URL and document id.
     */
    @JavascriptInterface
    public void dispatch(String type, String url) {
        dispatch(type, url, "", "", "");
    }

    /**
     * Converts the JSON object to a map, adds url, type and an encoded copy of the raw JSON, then
     * routes it. Because type is overwritten with the argument, the argument picks the branch,
     * while analysisMultiChannels checks the type inside the JSON again, so both must be
     * multiChannels. Empty JSON text returns at once.
     */
    @JavascriptInterface
    public void dispatch(String type, String url, String paramMapStr) {
        Logger.log(TAG, "dispatch: type = " + type + ", paramMapStr = " + paramMapStr + ", url = " + url);
        if (TextUtils.isEmpty(paramMapStr)) {
            return;
        }
        try {
            Gson gson = new Gson();
            Map<String, String> paramMap = gson.fromJson(paramMapStr, HashMap.class);
            if (paramMap != null) {
                paramMap.put("url", url);
                paramMap.put("type", type);
                paramMap.put("", EncodeUtil.encode(paramMapStr));
            }
            if (paramMap.containsKey("type") && ("multiChannels".equals(paramMap.get("type")))) {
                analysisMultiChannels(paramMapStr);
            } else if (null != dispatchListener && paramMap != null && !paramMap.isEmpty()) {
                dispatchListener.dispatchParams(paramMap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passed to the listener unchanged; nothing happens without one.
     */
    @JavascriptInterface
    public void dispatch(String type, String url, String category, String errUrl, String documentId) {
        Logger.log(TAG, "dispatch: type = " + type + ", url = " + url + ", category = " +
                category + ", errurl = " + errUrl + ", documentid = " + documentId);
        if (null != dispatchListener) {
            dispatchListener.dispatch(type, url, category, errUrl, documentId);
        }
    }

    /**
     * Prefers the stored ref, whereas getPageRef prefers the channel id: with channel c1 and
     * mPageRef A this returns A while getPageRef returns c1.
     */
    @JavascriptInterface
    public String getNativeRef() {
        if (TextUtils.isEmpty(mPageRef)) {
            return getPageRef();
        }
        return mPageRef;
    }

    /**
     * Channel id when a channel is set, else the stored ref, else an empty string.
     */
    public String getPageRef() {
        if (mChannel != null) {
            return mChannel.getId();
        }
        return !TextUtils.isEmpty(mPageRef) ? mPageRef : "";
    }


    /**
     * Expects type multiChannels, an optional selectedChannelID and params.model as an array, and
     * opens the pay_channel screen with one menu entry per model item plus the selected channel
     * id. A missing or empty model opens nothing; an item lacking one of its string fields throws,
     * and the whole call is logged and dropped.
     */
    private void analysisMultiChannels(String value) {
        try {
            JsonObject gson = new JsonParser().parse(value).getAsJsonObject();
            if (gson == null || !gson.has("type")) {
                return;
            }
            String type = gson.get("type").getAsString();
            if (TextUtils.isEmpty(type) || !"multiChannels".equals(type)) {
                return;
            }
            String chId = "";
            if (gson.has("selectedChannelID")) {
                chId = gson.get("selectedChannelID").getAsString();
            }
            if (gson.has("params")) {
                // A params value that is not an object throws here and ends in the catch.
                JsonObject paramGson = gson.get("params").getAsJsonObject();
                if (paramGson == null) return;
                JsonArray array = paramGson.getAsJsonArray("model");
                if (array != null && array.size() > 0) {
                    List<ConfigurationInfo.HeadLeftMenu> headLeftMenuList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject obj = array.get(i).getAsJsonObject();
                        ConfigurationInfo.HeadLeftMenu headLeftMenu = new ConfigurationInfo.HeadLeftMenu();
                        headLeftMenu.setTitle(obj.get("title").getAsString());
                        headLeftMenu.setType(obj.get("type").getAsString());
                        headLeftMenu.setUrl(obj.get("url").getAsString());
                        headLeftMenu.setChId(obj.get("").getAsString());
                        headLeftMenuList.add(headLeftMenu);
                    }
                    if (headLeftMenuList.size() > 0) {
                        Extension extension = new Extension();
                        extension.setType("pay_channel");
                        Bundle extras = new Bundle();
                        extras.putSerializable("headLeftMenu", (Serializable) headLeftMenuList);
                        extras.putString("selectedChannelID", chId);
                        IntentRouter.startActivity(mContext, extension, 1, null, extras);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These codes share one switch in handleMessage together with MSG_SEND_PAGE (116), so every
     * value must stay distinct from the others.
     */
    private static final int MSG_USER_LOGIN = 0x6d;
    private static final int MSG_GET_DAY_NIGHT_MODE = 0x73;
    private static final int MSG_GET_IMAGE_MODE = 0x72;
    private static final int MSG_CLOSE = 0x70;
    private static final int MSG_DEVICE_INFO = 0x65;
    private static final int MSG_NETWORK_CHANGE = 0X68;
    private static final int GET_SOFTKEYBOARD_HEIGHT = 0X78;
    private static final int MSG_VERTICAL_STAT = 0x75;
    /**
     * Both the event name the page passes to on() and the key its callback is stored under.
     */
    private static final String CURRENT_SOFTKEYBOARD_HEIGHT = "getKeyboardHeight";
    private static final int SWITCHACTIVITYSCREEN = 0x6c;
    /**
     * Values that rotate() is compared with; screenState starts at 0, equal to VERTICAL_FLAG, so
     * rotate(0) does nothing until the screen has been switched to landscape.
     */
    public int HORIZONTAL_FLAG = 1;
    public int VERTICAL_FLAG = 0;
    public int screenState = 0;
    private static final int MSG_USER_BIND = 0x71;

    /**
     * Handles messages posted to the main thread by the JS interface methods.
     */
    @Override
    public boolean handleMessage(Message message) {
        Logger.debug(TAG, "handleMessage:" + message.toString());
        switch (message.what) {
            case MSG_DEVICE_INFO:
                setDeviceInfo((String) message.obj);
                break;
            case MSG_CLOSE:
                // Finishing pairs with the in_from_left and out_to_right transition.
                mContext.finish();
                mContext.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case SWITCHACTIVITYSCREEN:
                switchScreenState(message.arg1);
                break;
            case MSG_USER_LOGIN:
                performUserLogin();
                break;
            case MSG_GET_DAY_NIGHT_MODE:
                performDNCallBack((String) message.obj);
                break;
            case MSG_GET_IMAGE_MODE:
                performNoPictureCallBack((String) message.obj);
                break;
            case MSG_NETWORK_CHANGE:
                setNetWorkType();
                break;
            case GET_SOFTKEYBOARD_HEIGHT:
                setKeyBoardHeight();
                break;
            case MSG_VERTICAL_STAT:
                sendVStat((String) message.obj);
                break;
            case MSG_USER_BIND:
                performUserBind();
                break;
            case MSG_SEND_PAGE:
                // arg1 carries the sendImmediately flag set in stat(), 1 for true and 0 for false.
                AppSettings.sendStat((String) message.obj, message.arg1 == 1);
                break;
            default:
                break;
        }
        // A false return lets Handler go on to its own handleMessage, which does nothing for a
        // plain Handler, so the result has no effect here.
        return false;
    }

    /**
     * The permission names the page may pass to requestH5NeedPermission and hasH5NeedPermission;
     * any other name asks for nothing or answers false.
     */
    public final String PREMISSION_CAMERA = "camera";
    public final String PREMISSION_STORAGE = "storage";
    public final String PREMISSION_LOCATION = "location";
    public final String PREMISSION_VOICE = "voice";

    /**
     * Runs only for a live activity and asks on the UI thread: camera and voice also ask for
     * storage read and write, storage asks for both storage permissions, location asks for coarse
     * and fine location, and an unknown name asks nothing.
     */
    @JavascriptInterface
    public void requestH5NeedPermission(final String permissionModel, final String permissionText, final String callbackModel) {
        Logger.debug(TAG, "requestH5NeedPermission " + permissionModel + " " + permissionText + " " + callbackModel);
        if (ViewUtils.isActivityInvalid(mContext)) {
            return;
        }
        ((FragmentActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(PREMISSION_CAMERA, permissionModel)) {
                    getPermissionUtil().requestPermissions(permissionText, 0, true, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                }
                if (TextUtils.equals(PREMISSION_VOICE, permissionModel)) {
                    getPermissionUtil().requestPermissions(permissionText, 0, true, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
                }
                if (TextUtils.equals(PREMISSION_STORAGE, permissionModel)) {
                    getPermissionUtil().requestPermissions(permissionText, 0, true, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                }
                if (TextUtils.equals(PREMISSION_LOCATION, permissionModel)) {
                    getPermissionUtil().requestPermissions(permissionText, 0, true, 2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});

                }
            }
        });

    }

    public PermissionHelper mAccessPermissionUtils;

    /**
     * Created on first use with the host activity and reused for later requests.
     */
    public PermissionHelper getPermissionUtil() {
        if (null == mAccessPermissionUtils) {
            mAccessPermissionUtils = new PermissionHelper(mContext);
        }
        return mAccessPermissionUtils;
    }

    /**
     * Synchronous check of whether the named group is already granted; empty or unknown names give
     * false.
     */
    @JavascriptInterface
    public boolean hasH5NeedPermission(String permissionModel) {
        Logger.debug(TAG, "hasH5NeedPermission " + permissionModel);
        if (TextUtils.isEmpty(permissionModel)) {
            return false;
        }
        if (TextUtils.equals(PREMISSION_CAMERA, permissionModel)) {
            return PermissionUtil.hasPermissions(mContext, PermissionUtil.CAMERA);
        }
        if (TextUtils.equals(PREMISSION_STORAGE, permissionModel)) {
            return PermissionUtil.hasPermissions(mContext, PermissionUtil.STORAGE);
        }
        if (TextUtils.equals(PREMISSION_LOCATION, permissionModel)) {
            return PermissionUtil.hasPermissions(mContext, PermissionUtil.LOCATION);
        }
        if (TextUtils.equals(PREMISSION_VOICE, permissionModel)) {
            return PermissionUtil.hasPermissions(mContext, PermissionUtil.VOICE);
        }
        return false;
    }

    /**
     * Null and empty both become an empty string, so later isEmpty checks treat them alike.
     */
    public void setRnum(String rnum) {
        this.mRnum = TextUtils.isEmpty(rnum) ? "" : rnum;
    }

    public void setPageRef(String pageRef) {
        this.mPageRef = TextUtils.isEmpty(pageRef) ? "" : pageRef;
    }

    public void setPageId(String pageId) {
        this.pageId = TextUtils.isEmpty(pageId) ? "" : pageId;
    }

    /**
     * Object that postAddressBook gives the contacts loader for its permission request; while it
     * is null the host activity is used.
     */
    public Object mPermissionObject;

    /**
     * set permission for activity and fragment
     *
     * @param permissionObject
     */
    public void setPermissionObject(Object permissionObject) {
        mPermissionObject = permissionObject;
    }

    /**
     * The raw parameter text goes to the host as code 4103.
     */
    @JavascriptInterface
    public void openPhotoPannel(String params) {
        Logger.debug(TAG, "openPhotoPannel");
        if (null != outHandler) {
            Message msg = outHandler.obtainMessage();
            msg.obj = params;
            msg.what = 4103;
            outHandler.sendMessage(msg);
        }
    }

    /**
     * Only true sends code 4122; false does nothing, so this method cannot show the toolbar again.
     */
    @JavascriptInterface
    public void setMultiToolBarHidden(boolean p) {
        Logger.debug(TAG, "method: setMultiToolBarHidden");
        if (p) {
            outHandler.sendEmptyMessage(4122);
        }
    }

    /**
     * Same as setMultiToolBarHidden(true).
     */
    @JavascriptInterface
    public void maximization() {
        Logger.debug(TAG, "method: maximization");
        setMultiToolBarHidden(true);
    }

    /**
     * Flattens the uploadParams JSON into string pairs and starts an upload task; the result is
     * sent back by loading a script into mWebView that names callbackModel. A parse failure keeps
     * any pairs added before it, and the upload still runs.
     */
    @JavascriptInterface
    public void postJPG(final String callbackModel, String uploadUrl, String uploadName, String uploadNeedSignFlag, String uploadParams, String isDevelopFlag) {
        Logger.debug(TAG, "postJPG");
        final Map<String, String> map = new HashMap<>();
        try {
            JsonObject jsonObject = new JsonParser().parse(uploadParams).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                // getAsString throws for nested objects and arrays, which stops the loop at that
                // entry.
                String value = entry.getValue().getAsString();
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "".equals(isDevelopFlag) ? UrlUtil.addCommonParams(uploadUrl) : uploadUrl;
        UploadManager.UploadTask<String> uploadTask = new UploadManager.UploadTask<>(map, null, new UploadManager.UploadCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NBSWebLoadInstrument.loadUrl(mWebView, "" + callbackModel + "','1','" + result + "')");
            }

            @Override
            public void onFail(String errorMessage) {
                // A failure answers with an empty result in the same call shape as success.
                NBSWebLoadInstrument.loadUrl(mWebView, "" + callbackModel + "','1','')");
            }

            @Override
            public void onMapSuccess(String key, Map<String, UploadItem> data) {

            }

            @Override
            public void onMapFail(String errorMessage, Map<String, UploadItem> data) {

            }
        }, uploadName, url, uploadNeedSignFlag);
        uploadTask.execute();
    }

    /**
     * Same as the two-argument form without a callback; performJSCallBack then returns at its
     * empty check.
     */
    @JavascriptInterface
    public void sharePicture(String jsonParams) {
        sharePicture(jsonParams, null);
    }

    /**
     * Loads the picture described by the JSON and opens the image share dialog with the pic page
     * type. The callback gets success once the dialog is shown or false when building it fails,
     * and the spinner is dismissed either way.
     */
    @JavascriptInterface
    public void sharePicture(String jsonParams, final String callback) {
        Logger.info("jsBridge", "jsonParams =" + jsonParams);
        if (TextUtils.isEmpty(jsonParams)) return;
        Gson gson = new Gson();
        final PictureToWeChatBean wordBean = gson.fromJson(jsonParams, PictureToWeChatBean.class);
        if (wordBean == null) return;
        // The bridge runs on its own thread: the progress dialog is made and shown on the main thread.
        mainHandler.post(() -> {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            DialogUtils.showDialogSafely(progressDialog);
            PictureLoader pictureLoader= new PictureLoader(mContext);
            pictureLoader.setCallback(new PictureLoader.PictureCallback() {
                @Override
                public void onPictureReady(Bitmap bitmap, Uri imageUriPath) {
                    try {
                        ShareImageConfig.Builder builder = new ShareImageConfig.Builder();
                        builder.setPageType(StatisticUtil.StatisticPageType.pic.toString());
                        ShareImageConfig config = builder.build();
                        ShareImageDialog shareDialog = new ShareImageDialog(mContext, bitmap, config);
                        shareDialog.show(mContext);
                        performJSCallBack(callback, "success");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(mContext, "");
                        performJSCallBack(callback, "false");
                    } finally {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
            pictureLoader.setPictureBean(wordBean);
            pictureLoader.load();
        });
    }

    /**
     * Each call replaces mContactsManager with a new loader, so permission results reach only the
     * latest one. Contacts come back as one string, passed to the callback on the UI thread unless
     * the activity is finishing.
     */
    @JavascriptInterface
    public void postAddressBook(final String callBack) {
        Logger.debug(TAG, "postAddressBook");
        mContactsManager = new ContactsLoader();
        mContactsManager.setCallback(new ContactsLoader.ContactsCallback() {
            @Override
            public void onContactsLoaded(String phoneType, final String infos) {
                if (null != mContext && !mContext.isFinishing()) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            performJSCallBack(callBack, infos);
                        }
                    });
                }
            }
        });
        mContactsManager.loadContacts(mContext, null == mPermissionObject ? mContext : mPermissionObject);
    }

    /**
     * Forwards permission results to the pending contacts loader; before postAddressBook has run,
     * nothing happens.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        if (null != mContactsManager) {
            mContactsManager.onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
        }
    }

    /**
     * true stores 1 under is_pyramid_user; false stores an empty string.
     */
    @JavascriptInterface
    public void recordGetState(boolean isRecord) {
        Logger.debug(TAG, "recordGetState");
        SharedPrefs.putString(mContext, "is_pyramid_user", isRecord ? "1" : "");
    }

    /**
     * Reports the soft keyboard height to the "getKeyboardHeight" callback whenever it changes.
     */
    public void setKeyBoardHeight() {
        Logger.debug(TAG, "method: setKeyBoardHeight " + preHeight);
        // Every call starts another observer, and all of them share preHeight, so a height equal
        // to the last one reported is dropped; since preHeight starts at 0, a first report of 0 is
        // not sent. The height is an int, so the page receives a bare number.
        KeyboardUtil.observeKeyboardHeight(mContext, new KeyboardUtil.KeyboardHeightCallback() {
            @Override
            public void onHeightChanged(int height, boolean visible) {
                if (preHeight == height) {
                    return;
                }
                preHeight = height;
                performJSCallBack(mCallBacks.get(CURRENT_SOFTKEYBOARD_HEIGHT), height);
            }
        });
    }

    /**
     * Last keyboard height sent to the page, 0 before the first report.
     */
    public int preHeight = 0;

    /**
     * Forwarded to the host's audio listener; nothing happens without one.
     */
    @JavascriptInterface
    public void stopBackgroundAudio() {
        Logger.debug(TAG, "stopBackgroundAudio");
        if (null != mVideoAudioDispatchListener) {
            mVideoAudioDispatchListener.stopBackgroundAudio();
        }
    }

    public void setVideoAudioDispatchListener(VideoAudioDispatchListener videoAudioDispatchListener) {
        mVideoAudioDispatchListener = videoAudioDispatchListener;
    }

    private final int MSG_SEND_PAGE = 116;

    /**
     * The order id travels in obj and the flag in arg1 to handleMessage, which sends the stat on
     * the main thread.
     */
    @JavascriptInterface
    public void stat(String orderId, boolean sendImmediately) {
        Logger.log(TAG, "stat " + orderId + ", immediately = " + sendImmediately);
        Message message = mainHandler.obtainMessage();
        message.what = MSG_SEND_PAGE;
        if (sendImmediately) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        message.obj = orderId;
        mainHandler.sendMessage(message);
    }

    /**
     * Returns the Configuration value (1 portrait, 2 landscape) or 0 when there is no context or
     * reading fails; these numbers differ from rotate(), where 1 means landscape.
     */
    @JavascriptInterface
    public int getCurrentOrientation() {
        int orientation = 0;
        if (null != mContext) {
            try {
                orientation = mContext.getResources().getConfiguration().orientation;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * Gives 0 when there is no context or the lookup throws.
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        int height = 0;
        if (null != mContext) {
            try {
                height = ScreenUtil.getStatusBarHeight(mContext);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug(TAG, " statusBarHeight is " + height);
        return height;
    }

    /**
     * Gives false when the check throws.
     */
    @JavascriptInterface
    public boolean hasNotchScreen() {
        boolean hasNotchScreen = false;
        try {
            hasNotchScreen = ScreenUtil.hasNotch(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, " hasNotchScreen = " + hasNotchScreen);
        return hasNotchScreen;
    }

    /**
     * Synchronous form of getDayNightMode.
     */
    @JavascriptInterface
    public String getShowMode() {
        Logger.debug(TAG, "getShowMode");
        return ThemeUtil.isNightMode() ? "night" : "day";
    }

    /**
     * Like the three-argument dispatch but without adding url, type or the encoded copy, so the
     * JSON's own type field selects the multiChannels branch.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void goTo(String msgContent) {
        Logger.debug(TAG, "" + msgContent);
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        try {
            Gson gson = new Gson();
            Map<String, String> paramMap = gson.fromJson(msgContent, HashMap.class);
            if (paramMap.containsKey("type") && ("multiChannels".equals(paramMap.get("type")))) {
                analysisMultiChannels(msgContent);
            } else if (null != dispatchListener && paramMap != null && !paramMap.isEmpty()) {
                dispatchListener.dispatchParams(paramMap);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void syncSubscribe(String guid, String id, int isSubCribe) {
        Logger.debug(TAG, "syncSubscribe--followId:" + guid + "-isSubscribe:" + isSubCribe);

    }

    /**
     * A type=web query opens the target in the in-app web screen; any other type is routed by
     * IntentRouter with the current page ref.
     */
    @JavascriptInterface
    public void goToNews(String url) {
        Logger.debug(TAG, "");
        Uri uri = Uri.parse(url);
        String type = uri.getQueryParameter("type");
        if ("web".equals(type)) {
            startWebActivity(uri.getQueryParameter(""));
        } else {
            IntentRouter.openUri(mContext, uri, getPageRef(), null, false);
        }
    }

    /**
     * The web screen opens flagged as not an ad, with the bridge's channel and page ref.
     */
    private void startWebActivity(String url) {
        final Extension extension = new Extension();
        extension.setType("web");
        extension.getPageStatisticBean().setRef(getPageRef());
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        bundle.putParcelable("extra.com.ifeng.news2.channel", mChannel);
        IntentRouter.startActivity(mContext, extension, 0, null, bundle);
    }

    /**
     * Returns the stored value for the id as a decimal string.
     */
    @JavascriptInterface
    public String getTimer(String id) {
        Logger.debug(TAG, "getTimer");
        String sResult = "";
        long lHisUserTimeSecs = TimerManager.getInstance().getTime(id);
        if (Config.DEBUG) {
            Logger.debug(TAG, "getTimer:" + id + "; lHisUserTimeSecs = " + lHisUserTimeSecs + "");
        }
        sResult = String.valueOf(lHisUserTimeSecs);
        return sResult;
    }

    /**
     * dTime must be whole-number text: 30 starts a timer, while 1.5 fails to parse and empty text
     * returns early, so neither starts one.
     */
    @JavascriptInterface
    public void startTimer(String id, String dTime) {
        Logger.debug(TAG, "startTimer");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(dTime)) {
            return;
        }
        try {
            long nRet = Long.valueOf(dTime);
            TimerManager.getInstance().startTimer(id, nRet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves to the UI thread, where handleIfengWorkShare checks the network, shows a progress
     * dialog and builds the QR share image.
     */
    @JavascriptInterface
    public void ifengTokenShare(final String shareURL, final String thumbal, final String title) {
        Logger.debug(TAG, "ifengTokenShare");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleIfengWorkShare(shareURL, thumbal, title);
            }
        });
    }

    @JavascriptInterface
    public void login() {
        Logger.debug(TAG, "login");
        userIsLogin();
    }

    /**
     * Stores the callback under login and opens the same login flow as userLogin.
     */
    @JavascriptInterface
    public void login(String callback) {
        Logger.debug(TAG, "login");
        mCallBacks.put("login", callback);
        mainHandler.sendEmptyMessage(MSG_USER_LOGIN);
    }

    /**
     * handleMessage opens BindActivity with the bind info on the main thread.
     */
    @JavascriptInterface
    public void userBind() {
        Logger.debug(TAG, "userBind");
        mainHandler.sendEmptyMessage(MSG_USER_BIND);
    }

    /**
     * Gson fills an ActionStatistic straight from the JSON and runs it; malformed JSON is logged.
     */
    @JavascriptInterface
    public void actionStat(String json) {
        Logger.debug(TAG, "actionStat");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            ActionStatistic actionStatistic = new Gson().fromJson(json, ActionStatistic.class);
            actionStatistic.runStatistics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ConfirmDialogTask receives button2 before button1; keep that order in step when changing
     * either side.
     */
    @JavascriptInterface
    public void defaultAlert(String title, String message, String button1, String button2, String callback) {

        Logger.debug(TAG, "defaultAlert:" + title);
        mContext.runOnUiThread(new ConfirmDialogTask(this, title, message, button2, button1, callback));
    }

    /**
     * Parameters map to keys by position, not by name: imgurl goes under callbaceId, shareURL
     * under shareUrl, title under title, sharedesc under content, gaartcileid under thumbnail and
     * types under documentId. Sent as code 4115.
     */
    @JavascriptInterface
    public void shareLivePage(String imgurl, String shareURL, String title, String sharedesc, String gaartcileid, String types) {
        Logger.debug(TAG, "shareLivePage");
        final JSONObject content = new JSONObject();
        try {
            content.put("callbaceId", imgurl);
            content.put("shareUrl", shareURL);
            content.put("title", title);
            content.put("content", sharedesc);
            content.put("thumbnail", gaartcileid);
            content.put("documentId", types);
        } catch (JSONException e) {

        }
        if (null != this.outHandler) {
            Message msg = this.outHandler.obtainMessage();
            msg.what = 4115;
            msg.obj = content.toString();
            this.outHandler.sendMessage(msg);
        }
    }

    /**
     * Same positional mapping as shareLivePage without its first key, sent as code 4114.
     */
    @JavascriptInterface
    public void shareLivePageDelay(String shareURL, String title, String sharedesc, String gaartcileid, String types) {
        Logger.debug(TAG, "shareLivePageDelay");
        final JSONObject content = new JSONObject();
        try {
            content.put("shareUrl", shareURL);
            content.put("title", title);
            content.put("content", sharedesc);
            content.put("thumbnail", gaartcileid);
            content.put("documentId", types);
        } catch (JSONException e) {
        }
        if (null != this.outHandler) {
            Message msg = this.outHandler.obtainMessage();
            msg.what = 4114;
            msg.obj = content.toString();
            this.outHandler.sendMessage(msg);
        }
    }

    /**
     * Keys are filled by position: type under callbackId, id under title, title under content,
     * text under documentId, setID under time, time under type and isSet under isShow. Sent as
     * code 4112.
     */
    @JavascriptInterface
    public void showNotify(String type, String id, String title, String text, String setID, String time, boolean isSet) {
        Logger.debug(TAG, "showNotify");
        final JSONObject content = new JSONObject();
        try {
            content.put("callbackId", type);
            content.put("title", id);
            content.put("content", title);
            content.put("documentId", text);
            content.put("time", setID);
            content.put("type", time);
            content.put("isShow", isSet);
        } catch (JSONException e) {
        }
        if (null != this.outHandler) {
            Message msg = this.outHandler.obtainMessage();
            msg.what = 4112;
            msg.obj = content.toString();
            this.outHandler.sendMessage(msg);
        }
    }

    /**
     * Keeps the callback for setWxPayCallback, fills a PayReq from the JSON and returns whether
     * the request was handed over; empty text, malformed JSON or any exception returns false.
     */
    @JavascriptInterface
    public boolean startWxbuy(String sparam, String callback) {
        Logger.debug(TAG, "");
        if (TextUtils.isEmpty(sparam)) return false;
        wxCallbackJsMethod = callback;
        boolean bSuccess = false;
        try {
            Gson gson = new Gson();
            final H5WxPaymentBean paymentBean = gson.fromJson(sparam, H5WxPaymentBean.class);
            IWXAPI api = WXAPIFactory.createWXAPI(IfengNewsApp.requireInstance(), "");
            PayReq req = new PayReq();
            req.appId = paymentBean.getAppid();
            req.partnerId = paymentBean.getPartnerid();
            req.prepayId = paymentBean.getPrepayid();
            req.nonceStr = paymentBean.getNoncestr();
            req.timeStamp = paymentBean.getTimestamp();
            req.packageValue = paymentBean.getPackageName();
            req.sign = paymentBean.getSign();
            bSuccess = api.sendReq(req);
        } catch (Exception ex) {
        }
        return bSuccess;
    }

    /**
     * Parses the mini program description and continues in the three-argument form with its user
     * name, path and type.
     */
    @JavascriptInterface
    public void launchWXMiniProgram(String json) {
        Logger.debug(TAG, "launchWXMiniProgram json = " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        WxMiniProgramBean programBean = new Gson().fromJson(json, WxMiniProgramBean.class);
        if (programBean == null) {
            return;
        }
        String userName = programBean.getUserName();
        if (TextUtils.isEmpty(userName)) {
            launchWXMiniProgram("", programBean.getPath(), programBean.getType());
        } else {
            launchWXMiniProgram(userName, programBean.getPath(), programBean.getType());
        }
    }

    /**
     * Asks for confirmation on the main thread; only the go-on button opens the mini program.
     */
    @JavascriptInterface
    public void launchWXMiniProgram(String userName, String path, int type) {
        DialogInterface.OnClickListener listener = (dialog, which) -> IntentRouter.openMiniProgram(mContext, userName, path, type);
        mainHandler.post(() -> DialogFactory.createConfirmDialog(mContext, true, null,
                String.format(mContext.getResources().getString(R.string.open_3rd_app_notice),
                        mContext.getResources().getString(com.qq.e.R.string.app_name)),
                mContext.getResources().getString(R.string.go_on),
                mContext.getResources().getString(R.string.cancle), listener, null));
    }

    /**
     * Sends an HTTP request for the page and answers with the response text, or an empty string on
     * failure. Query pairs are appended to the URL, a body sent with a method containing post
     * becomes post parameters with user and device fields added, and needParams adds the app's
     * full parameter set.
     */
    @JavascriptInterface
    public void requestBridge(String url, String body, String query, String method, boolean needParams, final String callback) {
        String requestUrl = url;
        Logger.debug(TAG, "requestBridge:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isPost = false;
        if (!TextUtils.isEmpty(query)) {
            try {
                Set<Map.Entry<String, JsonElement>> entries = new JsonParser().parse(query).getAsJsonObject().entrySet();
                if (entries != null && !entries.isEmpty()) {
                    StringBuilder builder = new StringBuilder(url);
                    // The separator depends on whether the URL already has a query: /api?a=1 with
                    // b=2 gives /api?a=1&b=2. Pairs with an empty key or value are skipped but
                    // their separator is still written, so b=2 plus an empty c gives
                    // /api?a=1&b=2&. Values are appended as given, without URL encoding.
                    if (url.contains("?")) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                    }
                    Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();
                    int size = entries.size();
                    for (int i = 0; iterator.hasNext() && i < size; i++) {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        if (entry != null) {
                            String key = entry.getKey();
                            String value = entry.getValue().getAsString();
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                builder.append(key);
                                builder.append("=");
                                builder.append(value);
                            }
                            if (i < size - 1) {
                                builder.append("&");
                            }
                        }
                    }
                    requestUrl = builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> postParams = null;
        if (!TextUtils.isEmpty(method) && method.contains("post") && !TextUtils.isEmpty(body)) {
            try {
                Set<Map.Entry<String, JsonElement>> entries = new JsonParser().parse(body).getAsJsonObject().entrySet();
                if (entries != null && !entries.isEmpty()) {
                    // The map exists only when the body has at least one entry; for a body object
                    // with no entries it stays null, and the request then goes out without post
                    // parameters.
                    postParams = new HashMap<>();
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        String key = entry.getKey();
                        String value = entry.getValue().getAsString();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            postParams.put(key, value);
                        }
                    }
                }
                // guid is added only when the body did not set one, whereas uid is always replaced
                // with the device id when one is available.
                String guid = UserManager.getInstance().getValue("uid");
                if (!TextUtils.isEmpty(guid) && !postParams.containsKey("guid")) {
                    postParams.put("guid", guid);
                }
                if (!TextUtils.isEmpty(Config.digitalUnionId)) {
                    postParams.put("digital_union_id", Config.digitalUnionId);
                }
                if (NextDataHelper.isEnabled()) {
                    String nextData = NextDataHelper.getNextData();
                    if (!TextUtils.isEmpty(nextData)) {
                        postParams.put("nextdata", nextData);
                    }
                }
                String deviceId = DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance());
                if (!TextUtils.isEmpty(deviceId)) {
                    postParams.put("uid", deviceId);
                }
                // Only the exact method enpost encrypts the whole map; post and other values
                // containing post send it as built.
                if ("enpost".equals(method)) {
                    postParams = UserSecureParam.encrypt(postParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPost = true;
        }
        // needParams adds the full parameter set before UserDeviceInfoProvider wraps the URL.
        String finalUrl = needParams ? UrlUtil.addFullParams(requestUrl) : requestUrl;
        LoadCallback loadCallback = new LoadCallback<String>() {
            @Override
            public void loadComplete(DataRequest<?, ?, String> request) {
                performJSCallBack(callback, request.getResult());
            }

            @Override
            public void loadFail(DataRequest<?, ?, String> request) {
                performJSCallBack(callback, "");
            }

            @Override
            public void postExecut(DataRequest<?, ?, String> request) {
            }
        };
        String wrappedUrl = UserDeviceInfoProvider.wrapUrl(finalUrl);
        // Loaded from the network only and parsed as a plain string.
        DataRequest request = new DataRequest<>(wrappedUrl, loadCallback, String.class, BeanParsers.stringParser(), DataRequest.LOAD_NETWORK, false);
        if (isPost && postParams != null && !postParams.isEmpty()) {
            request.setPost(isPost);
            request.setPostParams(postParams);
        }
        IfengNewsApp.getRequestQueue().addRequest(request);
    }

    /**
     * Switching is delegated to TabMenuLauncher with the tab id and channel name.
     */
    @JavascriptInterface
    public void gotoTabMenu(String menuType, String menuName) {
        Logger.debug(TAG, " gotoTabMenu: tabId = " + menuType + " , channelId = " + menuName);
        TabMenuLauncher tabMenuLauncher = new TabMenuLauncher(mContext, menuType, menuName);
        tabMenuLauncher.launch();
    }

    /**
     * Synchronous privacy-consent flag.
     */
    @JavascriptInterface
    public boolean hasAgreePrivacy() {
        return CompatUtil.hasAgreedPrivacy();
    }

    /**
     * For callers off the UI thread; with no activity it falls through to performJSCallBack, which
     * then returns at its null check, so nothing reaches the page.
     */
    private void performJSCallBackUIThread(final String jsMethod, final Object... jsArgs) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performJSCallBack(jsMethod, jsArgs);
                }
            });
        } else {
            performJSCallBack(jsMethod, jsArgs);
        }

    }

    /**
     * Calls the given JS function with the arguments; strings are passed quoted.
     */
    final void performJSCallBack(String jsMethod, Object... jsArgs) {
        Logger.debug(TAG, "method: performJSCallBack:" + jsMethod);
        try {
            // Nothing is sent for an empty method name or a missing or finishing activity.
            if (TextUtils.isEmpty(jsMethod) || mContext == null ||
                    mContext.isFinishing()) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            String args = "";
            if (jsArgs != null && jsArgs.length != 0) {
                for (int i = 0; i < jsArgs.length; i++) {
                    // Strings are quoted in single quotes after escaping: backslashes are doubled
                    // first and quotes escaped second, since the reverse order would double the
                    // backslash just added. For example it's becomes 'it\'s' and a\b becomes
                    // 'a\\b'.
                    if (jsArgs[i] instanceof String) {
                        String craftedString = (String) jsArgs[i];
                        if (craftedString.contains("\\")) {
                            craftedString = craftedString.replace("\\", "\\\\");
                        }
                        if (craftedString.contains("'")) {
                            craftedString = craftedString.replace("'", "\\'");
                        }
                        builder.append("'" + craftedString + "'");
                        builder.append(",");
                    } else {
                        // Other values use their string form unquoted, so 320 stays 320 and true
                        // stays true; a null argument becomes null.
                        builder.append(jsArgs[i]);
                        builder.append(",");
                    }
                }
                // Drops the trailing comma, so cb with the arguments a and 320 becomes
                // javascript:cb('a',320).
                args = builder.toString().substring(0, builder.length() - 1);
                builder.delete(0, builder.length());
            }
            builder.append("javascript:");
            builder.append(jsMethod + "(");
            builder.append(args);
            builder.append(")");
            Logger.debug(TAG, "call js: " + builder);
            // WebView calls belong on its UI thread, which is why entry points such as
            // keyValueFetch reach this method through performJSCallBackUIThread, mainHandler or
            // runOnUiThread.
            NBSWebLoadInstrument.loadUrl(mWebView, builder.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Answers with the JSON built by getDeviceJsonInfo as one quoted string.
     */
    private void setDeviceInfo(String callback) {
        performJSCallBack(callback, getDeviceJsonInfo());
    }

    /**
     * Needs the background image already loaded; a worker thread draws the QR code into the layout
     * and renders the whole view to a bitmap, then the UI thread closes the progress dialog and
     * opens the share dialog.
     */
    private void createShareImg(final View v, final String shareUrl, final String title, final ProgressDialog progressDialog) {
        final ImageView iv = (ImageView) v.findViewById(R.id.share_word_bg);
        final ImageView urliv = (ImageView) v.findViewById(R.id.share_word_url);
        if (iv.getDrawable() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                urliv.setImageBitmap(getUrlBitmap(shareUrl));
                final Bitmap mBitmap = getImagefromView(v);
                mContext.runOnUiThread(new Runnable() {

                    public void run() {
                        // Skips the dialogs once the activity is finishing.
                        if (null != mContext && mContext.isFinishing()) {
                            return;
                        }
                        progressDialog.cancel();
                        ShareDialog2 share = new ShareDialog2(mContext, mBitmap, title, shareUrl);
                        share.show(mContext);
                    }
                });
            }
        }).start();
    }

    /**
     * Lays out a view that is not attached: it is measured without limits, laid out at its
     * measured size and captured through the drawing cache, which the view owns.
     */
    private Bitmap getImagefromView(View v) {
        v.setLayoutParams(new ViewGroup.LayoutParams(750, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setDrawingCacheEnabled(true);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Offline, a share-failure toast is shown and nothing else happens; online, a progress dialog
     * stays up until the image share dialog appears or loading fails.
     */
    private void handleIfengWorkShare(final String shareURL, final String thumbal, final String title) {
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(mContext).showStoreControl(R.drawable.toast_slice_wrong,
                    R.string.share_fail_title,
                    R.string.share_fail_content);
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u5206\u4eab\u53e3\u4ee4");
        DialogUtils.showDialogSafely(progressDialog);
        shareIfengWord(shareURL, thumbal, title, progressDialog);
    }

    /**
     * Inflates the share layout without a parent and loads the image into its background view; a
     * load failure closes the progress dialog and shows the failure toast, and success hands the
     * filled view to createShareImg. Both listeners return false so the load keeps its default
     * handling, and both do nothing once the activity is finishing.
     */
    private void shareIfengWord(final String shareUrl, final String imgUrl, final String title, final ProgressDialog progressDialog) {
        Logger.debug(TAG, "shareIfengWord");
        final View v = LayoutInflater.from(mContext).inflate(R.layout.ifeng_word_img, null);
        final ImageView imageView = (ImageView) v.findViewById(R.id.share_word_bg);
        HeadImageRequests.Builder builder = new HeadImageRequests.Builder(imageView.getContext(), imgUrl);
        builder.setListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (mContext.isFinishing()) {
                    return false;
                }
                progressDialog.cancel();
                ToastManager.getInstanceWithContext(mContext).showStoreControl(R.drawable.toast_slice_wrong,
                        R.string.share_fail_title,
                        R.string.share_fail_content);
                return false;

            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (mContext.isFinishing()) {
                    return false;
                }
                imageView.setImageDrawable(resource);
                createShareImg(v, shareUrl, title, progressDialog);
                return false;
            }
        });
        ImageLoader2.load(builder.build());
    }

    /**
     * A 188 by 188 QR code of the URL.
     */
    private Bitmap getUrlBitmap(String url) {
        return QrCodeGenerator.createQrCode(url, 188, 188);
    }

    private void performDNCallBack(String jsMethodName) {
        performJSCallBack(jsMethodName, ThemeUtil.isNightMode() ? "night" : "day");
    }

    /**
     * Called by the host with the text the user entered; with no input callback registered nothing
     * is sent.
     */
    public void performInputCallBack(String sendContent) {
        Logger.debug(TAG, "method: performInputCallBack");
        String callBackName = mCallBacks.get("input");
        if (TextUtils.isEmpty(callBackName)) {
            return;
        }
        performJSCallBack(callBackName, sendContent);
    }

    /**
     * Opens BindActivity with the bind info from UserDeviceInfoProvider.
     */
    public void performUserBind() {
        BindActivity.start(mContext, UserDeviceInfoProvider.getBindInfo(mContext));
    }

    /**
     * Opens the login dialog screen with request code 101 and clear-top plus new-task flags, using
     * pageId as its ref.
     */
    private void performUserLogin() {
        final Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef(pageId);
        IntentRouter.startActivityWithFlags(mContext, extension, 1, null, 101, null, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, new int[0]);
    }

    /**
     * The page always receives the string false.
     */
    private void performNoPictureCallBack(String jsMethodName) {
        performJSCallBack(jsMethodName, String.valueOf(false));
    }

    /**
     * Answers the timing state of each comma-separated id to the callback.
     */
    public void performQueryTimingFromId(String id, String callBackName) {
        // Joins the isTiming result of each id with commas: ids a,b give the result for a, a
        // comma, then the result for b, and the trailing comma is removed before the callback.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(callBackName)) {
            return;
        }
        String[] ids = id.split(",");
        StringBuilder sbBuilder = new StringBuilder();
        for (String tid : ids) {
            sbBuilder.append(isTiming(tid));
            sbBuilder.append(",");
        }
        sbBuilder.deleteCharAt(sbBuilder.length() - 1);
        performJSCallBack(callBackName, sbBuilder.toString());
    }

    /**
     * Translates IfengNewsApp.cachedNetworkState into the name sent to the networkchange callback;
     * codes outside 2 to 6 keep the initial value.
     */
    private String getTypeName() {
        String typeName = "";
        switch (IfengNewsApp.cachedNetworkState) {
            case 2:
                typeName = "";
                break;
            case 3:
                typeName = "";
                break;
            case 4:
                typeName = "";
                break;
            case 5:
                typeName = "";
                break;
            case 6:
                typeName = "";
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * A repeated value changes nothing. Landscape hides the action bar and goes full screen,
     * portrait shows the bar and leaves full screen, and any other value changes no window state
     * but is still stored in screenState. getActionBar can return null, hence the checks.
     */
    public void switchScreenState(int orientation) {
        if (orientation == screenState) {
            return;
        }
        if (orientation == HORIZONTAL_FLAG) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ActionBar actionBar = mContext.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.hide();
            }
            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (orientation == VERTICAL_FLAG) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ActionBar actionBar = mContext.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.show();
            }
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        screenState = orientation;
    }

    /**
     * Called by the host with the payment outcome; it runs only once startWxbuy has stored a
     * callback name, and passes true or false to it.
     */
    public void setWxPayCallback(boolean bSuccess) {
        if (!TextUtils.isEmpty(wxCallbackJsMethod) && null != mWebView) {
            NBSWebLoadInstrument.loadUrl(mWebView, "" + wxCallbackJsMethod + "(" + bSuccess + ")");
        }
    }

    /**
     * Set by startWxbuy; null until then.
     */
    public String wxCallbackJsMethod = null;

    /**
     * Builds the JSON of app and device fields used by deviceInfo; an exception stops the filling
     * and the fields added so far are returned.
     */
    private String getDeviceJsonInfo() {
        JSONObject content = new JSONObject();
        try {
            content.put("", UrlUtil.getAv());
            content.put("", UrlUtil.getDf());
            content.put("", UrlUtil.getGv(mContext));
            content.put("proid", UrlUtil.getProid());
            content.put("publishid", Config.PUBLISH_ID);
            content.put("screen", UrlUtil.getScreen(mContext));
            content.put("uid", DeviceUtil2.getDeviceId(mContext));
            content.put("deviceid", DeviceUtil2.getDeviceId(mContext));
            content.put("", UrlUtil.getOs());
            content.put("", UrlUtil.getVt());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content.toString();
    }

    /**
     * H5pageTouchArea
     */
    @JavascriptInterface
    public void setH5PageTouchArea(int x, int y, int height) {
        // Forwards the touch rectangle to the host listener; nothing happens without one.
        Logger.debug(TAG, "setH5PageTouchArea");
        if (null != dispatchH5ViewPageHeightListener) {
            dispatchH5ViewPageHeightListener.onTouchArea(x, y, height);
        }
    }

    /**
     * Opens the share-card screen directly with currentType 10 and stores the callback in the
     * global Config.shareCardCallback, so a later call replaces the callback of an earlier one.
     * Empty or unparsable JSON ends the call.
     */
    @JavascriptInterface
    public void shareWebCard(final String callbackMethod, String param) {
        Map<String, String> paramMap = getParamMap(param);
        if (EmptyUtils.isEmpty(paramMap)) {
            return;
        }
        String shareURL = paramMap.get("shareurl");
        String title = paramMap.get("title");
        String sharedesc = paramMap.get("desc");
        String gaartcileid = paramMap.get("thumbnail");
        String types = paramMap.get("documentId");
        String timestamp = paramMap.get("timestamp");

        ShareScreenCardBean shareInfoBean = new ShareScreenCardBean();
        shareInfoBean.shareUrl = shareURL;
        shareInfoBean.shareTitle = title;
        shareInfoBean.shareDesc = sharedesc;
        shareInfoBean.documentId = types;
        shareInfoBean.shareImageUrl = gaartcileid;
        shareInfoBean.timestamp = timestamp;
        shareInfoBean.currentType = 10;
        Config.shareCardCallback = callbackMethod;

        Bundle params = new Bundle();
        params.putParcelable("com.tortemex.news2.activity.card_share_info", shareInfoBean);
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        IntentRouter.startActivity(mContext, extension, 0, null, params);
    }

    /**
     * Null for empty or unparsable text. Because the target is the raw HashMap class, values keep
     * their JSON types, so numbers arrive as Double even though the map is declared with String
     * values.
     */
    private Map<String, String> getParamMap(String param) {
        if (TextUtils.isEmpty(param)) return null;
        Map<String, String> paramMap = null;
        try {
            Gson gson = new Gson();
            paramMap = gson.fromJson(param, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramMap;
    }

    /**
     * Reports the exposure id to the report manager as given.
     */
    @JavascriptInterface
    public void expose(String id) {
        Logger.log(TAG, "expose " + id);
        IfengNewsApp.requireInstance().getReportManager().reportExpose(id);
    }


    /**
     * Host hook that stopBackgroundAudio forwards to.
     */
    public interface VideoAudioDispatchListener {
        void stopBackgroundAudio();
    }

    /**
     * Host side of the dispatch methods: dispatch receives the five strings as the page sent them,
     * dispatchParams the map built by dispatch or goTo.
     */
    public interface DispatchListener {
        void dispatch(String event, String address,
                      String params, String errAddress, String extra);

        void dispatchParams(Map<String, String> params);
    }

    /**
     * Host receiver for setH5PageTouchArea.
     */
    public interface H5PageTouchListener {
        void onTouchArea(int x,int y, int height);
    }

    /**
     * Holder of share parameters; the JsParams overload of shareCommon reads its share fields,
     * type, tag and comid.
     */
    public static class JsParams implements Serializable {
        public static final long serialVersionUID = -3358609231265470671L;

        public String type;
        public String statisticId;
        public String shareurl;
        public String title;
        public String desc;
        public String thumbnail;
        public String documentId;
        public String timestamp;
        public String tag = "";
        public String cardType;
        public boolean isShareFriends = false;
        public String beginTime;
        public String callback;
        public String comid;

        /**
         * Lists every field, quoting strings and leaving the boolean bare.
         */
        @Override
        public String toString() {
            return "JsParams{" +
                    "type='" + type + '\'' +
                    ", statisticId='" + statisticId + '\'' +
                    ", shareurl='" + shareurl + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", documentId='" + documentId + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", tag='" + tag + '\'' +
                    ", cardType='" + cardType + '\'' +
                    ", isShareFriends=" + isShareFriends +
                    ", beginTime='" + beginTime + '\'' +
                    ", callback='" + callback + '\'' +
                    ", comid='" + comid + '\'' +
                    '}';
        }
    }

    /**
     * Gson target for openInput; field names must match the page's JSON keys, and an absent
     * maxSize reads as 0.
     */
    public static class H5CommentBean implements Serializable {
        public static final long serialVersionUID = -1774257119616457605L;
        public String[] additional;
        public String id;
        public int maxSize;
        public String placeholder;
        public String value;

        public String[] getAdditional() {
            return additional;
        }

        public String getId() {
            return id;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getValue() {
            return value;
        }

        public void setAdditional(String[] additional) {
            this.additional = additional;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Adds the item to the user's collection and answers success or fail on the UI thread.
     */
    private void addCollection(Context context, FlutterItemBean bean, final String callback) {
        UserDataManager.getInstance().addCollection(context, bean, null, new UserDataManager.CollectCallback() {
            @Override
            public void onSuccess() {
                performJSCallBackUIThread(callback, "success");
            }

            @Override
            public void onFail() {
                performJSCallBackUIThread(callback, "fail");
            }
        });
    }

    /**
     * Removes the document from the collection and answers success or fail on the UI thread.
     */
    public void cancelCollection(final String mDocumentId, final String callback) {
        UserDataManager.getInstance().cancelCollection(mDocumentId, new UserDataManager.CancelCollectionCallback() {
            @Override
            public void onSuccess(DeleteCollectionResultBean resultBean) {
                performJSCallBackUIThread(callback, "success");
            }

            @Override
            public void onFail(DeleteCollectionResultBean resultBean) {
                performJSCallBackUIThread(callback, "fail");
            }
        });
    }

    /**
     * Answers only when the JSON has a non-empty documentId and a callback is given. The lookup
     * runs in the background for the current user id, bound to the host's lifecycle when the host
     * is a LifecycleOwner, and its result goes to the callback.
     */
    @JavascriptInterface
    public void isCollected(String json, final String callback) {
        Logger.info("jsBridge", "isCollected");
        String documentId;
        try {
            documentId = new JSONObject(json).optString("documentId");
        } catch (JSONException e) {
            e.printStackTrace();
            documentId = null;
        } catch (Exception e) {
            documentId = null;
        }
        if (!TextUtils.isEmpty(documentId) && !TextUtils.isEmpty(callback)) {
            Lifecycle lifecycle = mContext instanceof LifecycleOwner ? ((LifecycleOwner) mContext).getLifecycle() : null;
            final String docId = documentId;
            WorkThreadHelper.INSTANCE.runInBackgroundBound((onResult, onFailed) -> {
                String userId = UserManager.getInstance().getValue("uid");
                onResult.onResult(UserDataManager.getInstance().isCollected(docId, userId));
            }, isCollect -> performJSCallBack(callback, isCollect), lifecycle);
        }
    }

    /**
     * Adds or removes a collected document. An empty documentId does nothing, and an add that
     * checkCollectable refuses returns without answering; the first link, if any, supplies type
     * and URL. Malformed JSON or any other error shows a toast.
     */
    @JavascriptInterface
    public void collect(String collectBeanJson, boolean isCollect, final String callback) {
        Logger.debug(TAG, "collect=" + collectBeanJson);
        try {
            Gson gson = new Gson();
            CollectJsBean collectJsBean = gson.fromJson(collectBeanJson, CollectJsBean.class);
            String docId = collectJsBean.documentId;
            if (TextUtils.isEmpty(docId)) return;
            if (isCollect) {
                if (!ContextPermissionUtils.checkCollectable(mContext, docId)) {
                    return;
                }
                String type = "";
                String url = "";
                if (collectJsBean.links != null && !collectJsBean.links.isEmpty()) {
                    type = collectJsBean.links.get(0).type;
                    url = collectJsBean.links.get(0).url;
                }
                FlutterItemBean flutterItemBean = new FlutterItemBean();
                flutterItemBean.setDocid(docId);
                flutterItemBean.setThumbnail(collectJsBean.thumbnail);
                flutterItemBean.setTitle(collectJsBean.title);
                flutterItemBean.setUrl(url);
                flutterItemBean.setType(type);
                // Milliseconds divided by 1000 give whole seconds, which fit in an int.
                flutterItemBean.setCtime((int) (System.currentTimeMillis() / 1000));
                flutterItemBean.setGuid(UserManager.getInstance().getValue("uid"));

                addCollection(mContext, flutterItemBean, callback);
            } else {
                cancelCollection(docId, callback);
            }
        } catch (Exception e) {
            ToastHelper.showToast(mContext, "\u53c2\u6570\u914d\u7f6e\u4e0d\u6b63\u786e");
        }
    }

    /**
     * Gson target for collect; only documentId, title, thumbnail and the first link are read
     * there.
     */
    public class CollectJsBean implements Serializable {
        public String id;
        public String subtype;
        public String title;
        public String thumbnail;
        public List<Link> links;
        public String documentId;

        /**
         * One link of a collected item; collect reads url and type from the first one.
         */
        public class Link implements Serializable {

            public String url;
            public String type;
        }
    }

    /**
     * Gson target for storeReadHistory, which reads liveId and title.
     */
    public class IfengWebLiveJsBean implements Serializable {
        public String liveId;
        public String title;
        public String type;
    }

    /**
     * Runs the database insert in the background; an empty id or URL adds nothing, and the user id
     * is filled only while someone is logged in.
     */
    private void addToReadHistory(final String documentId, final String url, final String title) {
        if (TextUtils.isEmpty(documentId) || TextUtils.isEmpty(url)) {
            return;
        }
        WorkThreadHelper.INSTANCE.runInBackground((onSuccess, onFailed) -> {
            String uid = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getValue("uid") : null;
            String deviceId = DeviceUtil2.getDeviceId(mContext);
            ReadingHistoryDBManagerKt.Companion.getInstance().addHistory(documentId, url, title, "web", new Date(), deviceId, uid, "", "", "", "0", "0", "");
        });
    }

    /**
     * Stores the live page in the reading history; param is a json like {"liveId":..., "title":...}.
     *
     * @param param
     */
    @JavascriptInterface
    public void storeReadHistory(String param) {
        // Requires setURL first. Pages whose URL already has from=readhistory are not added again;
        // stored entries get &from=readhistory appended, the marker that sendPage and this method
        // look for in mUrl.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        try {
            Gson gson = new Gson();
            IfengWebLiveJsBean ifengWebLiveJsBean = gson.fromJson(param, IfengWebLiveJsBean.class);
            String paramId = ifengWebLiveJsBean.liveId;
            String title = ifengWebLiveJsBean.title;
            String type = ifengWebLiveJsBean.type;
            if (TextUtils.isEmpty(paramId)) {
                return;
            }
            if (mUrl.contains("from=readhistory")) {
                return;
            }
            addToReadHistory(paramId, mUrl + "&from=readhistory", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
