package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.share.WeiboMultiMessage;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortemex.news2.activity.SinaShareActivity;
import com.tortemex.news2.share.EditShareActivity;

import java.io.ByteArrayOutputStream;

/**
 * The one share and third-party authorization session of the app. init/setPlatform points it at a
 * platform ("wxchat" WeChat friend, "wxcircle" WeChat moments, "wxprogram" WeChat mini program,
 * "tenqq" QQ, "tenqz" QQ zone, "sina" Weibo, "wework" WeCom); share() hands the share data to that
 * platform and keeps the callback, which the platform's result pages (WXEntryActivity,
 * SinaShareActivity) report to.
 *
 * WeChat goes through the WeChat open SDK, which needs the WeChat client; QQ and Weibo need their
 * clients too. A platform whose client is missing reports onUninstallFail. Authorizing (third-party
 * sign-in) succeeds only through a client's answer, so without one it ends as cancelled.
 */
public class ShareManager {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** WeChat clients from this API level on open mini programs. */
    public static final int MINI_PROGRAM_SUPPORTED_SDK_INT = 0x25010000;

    public static final ShareManager instance = new ShareManager();

    public String platform;
    public Activity activity;
    public ShareData shareData;
    public ShareCallback shareCallback;
    public ShareHandler handler;

    public static ShareManager getInstance() {
        return instance;
    }

    // ---- session ----

    public void init(String platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
        this.handler = "wework".equals(platform) && activity != null ? new WeworkShareHandler(activity) : null;
    }

    public void setPlatform(String platform, Activity activity) {
        init(platform, activity);
    }

    public String getPlatform() {
        return platform;
    }

    /** Forgets the share data and the callback, keeping the platform. */
    public void clear() {
        shareData = null;
        shareCallback = null;
    }

    /** Forgets everything, the platform included. */
    public void reset() {
        clear();
        platform = null;
        handler = null;
    }

    /** Lets go of the activity the session was started from. */
    public void release() {
        reset();
        activity = null;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public ShareData getShareContent() {
        return shareData;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public ShareCallback getShareListener() {
        return shareCallback;
    }

    // ---- authorization ----

    /** The platform has a stored, unexpired access token (or, for WeChat, a code). */
    public boolean isAuthorized() {
        Context context = activity;
        if (context == null || TextUtils.isEmpty(platform)) {
            return false;
        }
        String type = "wxcircle".equals(platform) || "wxprogram".equals(platform) ? "wxchat" : platform;
        if ("wxchat".equals(type)) {
            return !TextUtils.isEmpty(ThirdPartyAuthPrefs.getWechatAnchorCode(context, type))
                    || !TextUtils.isEmpty(ThirdPartyAuthPrefs.getAccessToken(context, type));
        }
        return !TextUtils.isEmpty(ThirdPartyAuthPrefs.getAccessToken(context, type))
                && !ThirdPartyAuthPrefs.isExpired(context, type);
    }

    public boolean isBound() {
        return isAuthorized();
    }

    /**
     * Asks the platform's client to authorize the app. WeChat gets an auth request (its answer
     * arrives in handleAuthResponse); without the client, or for platforms whose SDK the app does
     * not carry, the authorization ends at once as cancelled.
     */
    public void authorize(ShareCallback callback) {
        shareCallback = callback;
        if (isWechat() && activity != null) {
            IWXAPI api = createWechatApi();
            if (!api.isWXAppInstalled()) {
                if (callback != null) {
                    callback.onUninstallFail();
                    callback.onShareEnd(activity);
                }
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            api.sendReq(req);
            return;
        }
        if (callback != null) {
            callback.onShareCancel();
            callback.onShareEnd(activity);
        }
    }

    public void authorize(ShareCallback callback, boolean ssoOnly) {
        authorize(callback);
    }

    /** Forgets the platform's authorization. */
    public void revokeAuthorization(ShareCallback callback) {
        if (activity != null && !TextUtils.isEmpty(platform)) {
            ThirdPartyAuthPrefs.clearLogin(activity, platform);
            ThirdPartyAuthPrefs.clearPrefs(activity, platform);
        }
        if (callback != null) {
            callback.onShareEnd(activity);
        }
    }

    /**
     * WeChat's answer to an auth request: the code is kept for the login that follows, and the
     * callback learns whether the user agreed.
     */
    public void handleAuthResponse(BaseResp resp) {
        ShareCallback callback = shareCallback;
        Context context = activity;
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && context != null) {
            ThirdPartyAuthPrefs.saveWechatAnchorCode(context, "wxchat", ((SendAuth.Resp) resp).code);
            if (callback != null) {
                callback.onShareStart(context);
            }
        } else if (callback != null) {
            callback.onShareCancel();
            callback.onShareEnd(context);
        }
    }

    /**
     * Reads the third-party user's profile. The app gets it from its account server together
     * with the login, so the callback only learns that the step is over.
     */
    public void requestUserInfo(ShareCallback callback) {
        if (callback != null) {
            callback.onShareEnd(activity);
        }
    }

    // ---- sharing ----

    /** Sends the data kept by an earlier share() to Weibo: the Weibo edit page's send. */
    public void share(ShareCallback callback) {
        if (callback != null) {
            shareCallback = callback;
        }
        Intent intent = new Intent(activity, SinaShareActivity.class);
        intent.setAction("share");
        activity.startActivity(intent);
    }

    public void share(ShareData data, ShareCallback callback) {
        shareData = data;
        shareCallback = callback;
        if (data == null || activity == null || TextUtils.isEmpty(platform)) {
            if (callback != null) {
                callback.onSaveFail();
            }
            return;
        }
        if (callback != null) {
            callback.onShareStart(activity);
        }
        if (isWechat()) {
            shareToWechat(data, callback);
        } else if ("tenqq".equals(platform) || "tenqz".equals(platform)) {
            shareToQq(data, callback);
        } else if ("sina".equals(platform)) {
            shareToWeibo(callback);
        } else if (handler != null) {
            handler.setShareData(data);
            handler.bindShareCallback(callback, false);
            handler.share(callback);
        } else if (callback != null) {
            callback.onSaveFail();
        }
    }

    public boolean isWechat() {
        return "wxchat".equals(platform) || "wxcircle".equals(platform) || "wxprogram".equals(platform);
    }

    public IWXAPI createWechatApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, false);
        api.registerApp(WECHAT_APP_ID);
        return api;
    }

    public void shareToWechat(ShareData data, ShareCallback callback) {
        IWXAPI api = createWechatApi();
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onUninstallFail();
                callback.onShareEnd(activity);
            }
            return;
        }
        WXMediaMessage message;
        if ("wxprogram".equals(platform) && api.getWXAppSupportAPI() >= MINI_PROGRAM_SUPPORTED_SDK_INT) {
            WXMiniProgramObject program = new WXMiniProgramObject();
            program.webpageUrl = data.url;
            program.userName = data.miniProgramId;
            program.path = data.miniProgramPath;
            message = new WXMediaMessage(program);
        } else if ("image".equals(data.shareType) && data.getBitmap() != null) {
            message = new WXMediaMessage(new WXImageObject(data.getBitmap()));
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = data.url;
            message = new WXMediaMessage(page);
        }
        message.title = data.title;
        message.description = data.content;
        Bitmap bitmap = data.getBitmap();
        if (bitmap != null) {
            message.thumbData = toThumbBytes(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = platform + System.currentTimeMillis();
        req.message = message;
        req.scene = "wxcircle".equals(platform) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req) && callback != null) {
            callback.onSaveFail();
            callback.onShareEnd(activity);
        }
    }

    /** QQ has no SDK in the app: its client gets the link through the system share intent. */
    public void shareToQq(ShareData data, ShareCallback callback) {
        if (!isInstalled(activity, QQ_PACKAGE)) {
            if (callback != null) {
                callback.onUninstallFail();
                callback.onShareEnd(activity);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, data.title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(data.url) ? data.title : data.title + " " + data.url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (callback != null) {
            callback.onShareEnd(activity);
        }
    }

    /**
     * Weibo: the text is edited on EditShareActivity, whose send (share(ShareCallback)) opens
     * SinaShareActivity, which calls startWeiboShare and reports the result.
     */
    public void shareToWeibo(ShareCallback callback) {
        if (!WbSdk.isWbInstall(activity)) {
            if (callback != null) {
                callback.onUninstallFail();
                callback.onShareEnd(activity);
            }
            return;
        }
        activity.startActivity(new Intent(activity, EditShareActivity.class));
    }

    public void startWeiboShare(WbShareHandler shareHandler) {
        ShareData data = shareData;
        if (shareHandler == null || data == null) {
            if (shareCallback != null) {
                shareCallback.onShareFailed();
            }
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        String text = !TextUtils.isEmpty(data.shareText) ? data.shareText
                : TextUtils.isEmpty(data.url) ? data.title : data.title + " " + data.url;
        message.setText(text);
        if (data.getBitmap() != null) {
            message.setImage(data.getBitmap());
        }
        shareHandler.shareMessage(message, false);
    }

    /** Copies the link (or the text when there is no link) to the clipboard. */
    public static boolean copyLink(Context context, String text) {
        ClipboardManager clipboard = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || TextUtils.isEmpty(text)) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        return true;
    }

    /** A JPEG of at most 150 px a side, which WeChat accepts as a thumbnail. */
    public static byte[] toThumbBytes(Bitmap bitmap) {
        float scale = Math.min(1f, 150f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Results of activities that share channels started (Weibo, QQ) arrive here. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (shareCallback != null && activity != null && resultCode == Activity.RESULT_CANCELED) {
            shareCallback.onShareCancel();
            shareCallback.onShareEnd(activity);
        }
    }
}
