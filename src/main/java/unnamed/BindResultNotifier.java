package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.video.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the user's activity events to the task server (Config.activeTaskUrl), which credits the
 * account's tasks: the event type, the item it concerns, the device and, when logged in, the user.
 * Types the app sends: 2 app opened, 3 article read, 6 share, 7 comment page shared, 8 comment,
 * 11 logged in or bound, 13 push switched on, 26 comment with images, 30 digest read, 31 contents
 * read, 4097 video started, 4098 video ended.
 */
public class BindResultNotifier {

    public static final int VIDEO_START = 4097;
    public static final int VIDEO_END = 4098;

    /** The answer of an account call (the avatar sync). */
    public interface Callback {
        void success();

        void onFail(String failMsg);
    }

    /** Sends the device id, so nothing is reported before the privacy agreement. */
    public static void report(Context context, int type, String id) {
        if (TextUtils.isEmpty(Config.activeTaskUrl) || !CompatUtil.isPrivacyAgreed()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("id", id == null ? "" : id);
        params.put("deviceid", DeviceUtil2.getDeviceId(context));
        UserManager user = UserManager.getInstance(context);
        if (user.isLogin()) {
            params.put("guid", user.getValue(UserManager.KEY_UID));
            params.put("token", user.getValue(UserManager.KEY_TOKEN));
        }
        HttpClient.getInstance().post(UrlUtil.buildUrl(Config.activeTaskUrl), params, new ShareContentBuilder.IgnoreCallback());
    }

    public static void notifyResult(Context context, int type, String id) {
        report(context, type, id);
    }

    public static void notifyBindResult(Context context, int type, String id) {
        report(context, type, id);
    }

    public static void send(Context context, int type, String id) {
        report(context, type, id);
    }

    public static void sendNotice(Context context, int type, String id) {
        report(context, type, id);
    }

    public static void show(Context context, int type, String id) {
        report(context, type, id);
    }

    /** A video started (4097) or ended (4098) playing; the end carries the seconds played. */
    public static void notifyVideoState(Context context, VideoInfo videoInfo, int state, long playTime) {
        if (videoInfo == null) {
            return;
        }
        String id = videoInfo.getId();
        report(context, state, state == VIDEO_END ? id + "_" + playTime : id);
    }

    /**
     * Hands the avatar of a new login to the account server (Config.syncUserProfileUrl) for the
     * logged-in user.
     */
    public static void bindAvatar(String avatar, final Callback callback) {
        UserManager user = UserManager.getInstance();
        if (TextUtils.isEmpty(avatar) || !user.isLogin() || TextUtils.isEmpty(Config.syncUserProfileUrl)) {
            if (callback != null) {
                callback.onFail("");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("guid", user.getValue(UserManager.KEY_UID));
        params.put("token", user.getValue(UserManager.KEY_TOKEN));
        params.put("userimg", avatar);
        HttpClient.getInstance().post(UrlUtil.buildUrl(Config.syncUserProfileUrl), params, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.success();
                } else {
                    callback.onFail("");
                }
            }
        });
    }
}
