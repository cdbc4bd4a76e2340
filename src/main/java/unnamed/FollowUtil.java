/*
 * Keeps the set of followed ids and changes it through the server. The set lives in memory, is
 * loaded once from preferences and is written back on each change, all under the class lock.
 * follow, unfollow, followAll and syncFollowState send a request, read the answer in the request
 * callback and move back to the main thread. There a success changes the set, setFollowed notifies
 * FollowStateChangedHelper and sends the broadcasts, and the caller's callback runs after that.
 * The view helpers read the same set to show a follow state and to decide whether a tap follows or
 * unfollows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.channel.FollowStateChangedHelper;
import com.tortemex.news2.util.AppBarStateChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Following authors and columns ("subscriptions"). The ids the user follows are kept on the
 * device (preferences file "follow_state"); following and unfollowing post to the server
 * (Config.addFollowUrl / cancelFollowUrl / batchAddFollowsUrl) and change the kept ids only when
 * the server agrees. Every change is told to FollowStateChangedHelper, so the rows showing that
 * author redraw, and broadcast as "android.intent.action.UPDATE_FOLLOWNUM" and as "on_follow" /
 * "on_cancel_follow" (with "follow_id").
 */
public final class FollowUtil {

    /**
     * Sent with no extras after every single change made through setFollowed.
     */
    public static final String ACTION_UPDATE_FOLLOW_NUM = "android.intent.action.UPDATE_FOLLOWNUM";
    private static final String PREFS = "follow_state";
    private static final String KEY_IDS = "followed_ids";

    /**
     * Request results are handed to this main-thread handler, so callbacks and view updates after
     * a request run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The in-memory copy of the followed ids. It is null until the first ids() call loads it, and
     * it is reached only through ids() under the class lock.
     */
    private static Set<String> followed;

    private FollowUtil() {
    }

    /**
     * Told how a follow or unfollow request ended.
     */
    public interface SubscribeCallback {
        /**
         * Each default passes on to the next name, so overriding any one of onSuccess,
         * onSubscribed or onFollowSucceeded catches a success; overriding an earlier one stops the
         * chain there.
         */
        default void onSuccess() {
            onSubscribed();
        }

        default void onSubscribed() {
            onFollowSucceeded();
        }

        default void onFollowSucceeded() {
        }

        /**
         * The failure chain works the same way: onFail, onFailure, onFailed, then
         * onFollowCancelled.
         */
        default void onFail() {
            onFailure();
        }

        default void onFailure() {
            onFailed();
        }

        default void onFailed() {
            onFollowCancelled();
        }

        default void onFollowCancelled() {
        }
    }

    public interface FollowCallback extends SubscribeCallback {
    }

    /**
     * Told which of a batch of follows the server took.
     */
    public interface FollowAllCallback {
        /**
         * Both lists are new and hold the beans of the request, split by the single answer.
         */
        void onResult(ArrayList<AddSubscribeBean> succeeded, ArrayList<AddSubscribeBean> failed);
    }

    // ---- the kept ids

    private static SharedPreferences prefs() {
        return IfengNewsApp.requireInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized Set<String> ids() {
        if (followed == null) {
            // Copies the stored set, since the set that getStringSet returns must not be changed;
            // a missing key gives an empty set.
            followed = new HashSet<>(prefs().getStringSet(KEY_IDS, new HashSet<>()));
        }
        return followed;
    }

    private static synchronized void save() {
        // Writes a fresh copy, so later changes to the in-memory set do not reach the editor;
        // apply writes in the background.
        prefs().edit().putStringSet(KEY_IDS, new HashSet<>(ids())).apply();
    }

    public static synchronized boolean isFollowed(String followId) {
        // An empty or null id always reads as not followed.
        return !TextUtils.isEmpty(followId) && ids().contains(followId);
    }

    /**
     * Records the follow state of followId and tells everybody who shows it.
     */
    public static void setFollowed(String followId, boolean isFollowed) {
        // An empty id changes nothing and sends no notice.
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        // Only the change and the save hold the lock; the notices go out after it is released.
        synchronized (FollowUtil.class) {
            if (isFollowed) {
                ids().add(followId);
            } else {
                ids().remove(followId);
            }
            save();
        }
        // The helper hears of the change before either broadcast is sent.
        FollowStateChangedHelper.notifyChanged(followId);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(IfengNewsApp.requireInstance());
        broadcasts.sendBroadcast(new Intent(ACTION_UPDATE_FOLLOW_NUM));
        // The subscription pages (ReceiverUtil) redraw the follow button of followId.
        broadcasts.sendBroadcast(new Intent(isFollowed ? "on_follow" : "on_cancel_follow").putExtra("follow_id", followId));
    }

    /**
     * Empties the set and the stored copy without notifying anyone, so rows already drawn keep
     * their old state until they are bound again.
     */
    public static synchronized void clearCache() {
        ids().clear();
        save();
    }

    public static void clearSubscriptionCache() {
        clearCache();
    }

    // ---- following

    public static void follow(SubParamsBean params) {
        // A missing followId fails at once, on the calling thread, through the params' callback;
        // with null params there is no callback to tell.
        if (params == null || TextUtils.isEmpty(params.getFollowId())) {
            fail(params == null ? null : callbackOf(params));
            return;
        }
        final SubscribeCallback callback = callbackOf(params);
        final String followId = params.getFollowId();
        // Null fields are sent as empty strings, so the form always carries all four keys.
        Map<String, String> form = new HashMap<>();
        form.put("followid", followId);
        form.put("type", nonNull(params.getType()));
        form.put("id", nonNull(params.getId()));
        form.put("staticId", nonNull(params.getStatisticId()));
        // On success the order is: store and announce the follow, show the followed image, then
        // call the callback. A refused or failed request only runs the callback's failure chain
        // and leaves the set as it was.
        post(Config.addFollowUrl, form, ok -> {
            if (ok) {
                setFollowed(followId, true);
                showFollowImage(params, true);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                fail(callback);
            }
        });
    }

    /**
     * This method and subscribeBean both run follow unchanged.
     */
    public static void subscribe(SubParamsBean params) {
        follow(params);
    }

    public static void subscribeBean(SubParamsBean params) {
        follow(params);
    }

    public static void subscribe(String followId, SubscribeCallback callback) {
        SubParamsBean params = new SubParamsBean();
        params.setFollowId(followId);
        params.setCallback(callback);
        follow(params);
    }

    /**
     * Shows params' image in its follow state, and makes a tap on it follow or unfollow.
     */
    public static void setup(final SubParamsBean params) {
        // The image shows the state kept now; with no image nothing more is set up.
        final ImageView image = params.getImageView();
        showFollowImage(params, isFollowed(params.getFollowId()));
        if (image == null) {
            return;
        }
        // The state is read again at tap time, so a change made elsewhere after setup decides the
        // direction of the tap.
        image.setOnClickListener(v -> {
            if (isFollowed(params.getFollowId())) {
                // Unfollowing asks for a toast on failure, and the image switches to its
                // unfollowed picture only on success; the follow branch updates the image inside
                // follow.
                unfollow(params.getFollowId(), new SubscribeCallback() {
                    @Override
                    public void onSuccess() {
                        showFollowImage(params, false);
                    }
                }, true);
            } else {
                follow(params);
            }
        });
    }

    private static void showFollowImage(SubParamsBean params, boolean isFollowed) {
        ImageView image = params.getImageView();
        int res = isFollowed ? params.getFollowedImgId() : params.getFollowImgId();
        // A resource id of 0 means no picture was given for that state, and the image is left as
        // it is.
        if (image != null && res != 0) {
            image.setImageResource(res);
        }
    }

    public static void followAll(Context context, final List<AddSubscribeBean> beans, final FollowAllCallback callback) {
        // An empty or null batch answers at once, on the calling thread, with two empty lists.
        if (beans == null || beans.isEmpty()) {
            if (callback != null) {
                callback.onResult(new ArrayList<>(), new ArrayList<>());
            }
            return;
        }
        // The ids are joined with commas in list order: ids a, null and c give "a,,c".
        StringBuilder ids = new StringBuilder();
        for (AddSubscribeBean bean : beans) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(nonNull(bean.getFollowId()));
        }
        Map<String, String> form = new HashMap<>();
        form.put("followids", ids.toString());
        // The server answers for the whole batch. When it agrees, every bean with a non-empty id
        // is stored and counted as succeeded, and beans without an id go to failed; when it
        // refuses, all of them fail. Each stored id is announced on its own through setFollowed.
        post(Config.batchAddFollowsUrl, form, ok -> {
            ArrayList<AddSubscribeBean> succeeded = new ArrayList<>();
            ArrayList<AddSubscribeBean> failed = new ArrayList<>();
            for (AddSubscribeBean bean : beans) {
                if (ok && !TextUtils.isEmpty(bean.getFollowId())) {
                    setFollowed(bean.getFollowId(), true);
                    succeeded.add(bean);
                } else {
                    failed.add(bean);
                }
            }
            if (callback != null) {
                callback.onResult(succeeded, failed);
            }
        });
    }

    // ---- unfollowing

    public static void unfollow(final String followId, final SubscribeCallback callback, boolean showToast) {
        // As in follow, an empty id fails at once on the calling thread, before any request.
        if (TextUtils.isEmpty(followId)) {
            fail(callback);
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("followid", followId);
        post(Config.cancelFollowUrl, form, ok -> {
            if (ok) {
                setFollowed(followId, false);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // The toast appears only for a refused or failed request, never for an empty id.
                if (showToast) {
                    ToastManager.getInstance(IfengNewsApp.requireInstance()).showMessage("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                }
                fail(callback);
            }
        });
    }

    /**
     * Without the flag no toast is shown; unsubscribe and cancelFollow pass the flag on as given.
     */
    public static void unfollow(String followId, SubscribeCallback callback) {
        unfollow(followId, callback, false);
    }

    public static void unsubscribe(String followId, SubscribeCallback callback, boolean showToast) {
        unfollow(followId, callback, showToast);
    }

    public static void cancelFollow(String followId, SubscribeCallback callback, boolean showToast) {
        unfollow(followId, callback, showToast);
    }

    /**
     * Follows or unfollows followId, whichever it is not, and shows the result on the two views:
     * followView while not followed, followedView while followed.
     */
    public static void toggleFollow(Context context, String staticId, final String followId, String type, String pageType,
                                    final View followView, final View followedView, boolean showToast) {
        // The direction is chosen from the kept state at the call. After a success both views are
        // redrawn from the state as it is then; a failure leaves them untouched.
        SubscribeCallback show = new SubscribeCallback() {
            @Override
            public void onSuccess() {
                updateFollowState(followId, followView, followedView);
            }
        };
        if (isFollowed(followId)) {
            unfollow(followId, show, showToast);
        } else {
            SubParamsBean params = new SubParamsBean();
            params.setContext(context);
            params.setFollowId(followId);
            params.setType(type);
            params.setStatisticId(staticId);
            params.setpType(pageType);
            params.setCallback(show);
            follow(params);
        }
    }

    /**
     * Shows followView while followId is not followed and followedView while it is; a single
     * view is selected while followed.
     */
    public static void updateFollowState(String followId, View followView, View followedView) {
        // With two views exactly one is visible; with followView alone its selected flag carries
        // the state, and with neither nothing happens.
        boolean isFollowed = isFollowed(followId);
        if (followedView == null) {
            if (followView != null) {
                followView.setSelected(isFollowed);
            }
            return;
        }
        setVisible(followView, !isFollowed);
        setVisible(followedView, isFollowed);
    }

    public static void updateFollowIcon(String followId, String type, ImageView image, AppBarStateChangeListener.State state) {
        if (image != null) {
            // The selected flag alone carries the state.
            image.setSelected(isFollowed(followId));
        }
    }

    public static void handleFollowClick(Context context, AppBarStateChangeListener.State state, String staticId, final String followId,
                                         String type, String channelType, final ImageView image) {
        SubscribeCallback show = new SubscribeCallback() {
            @Override
            public void onSuccess() {
                updateFollowIcon(followId, type, image, state);
            }
        };
        // Same path as toggleFollow, except that the icon's selected flag is refreshed on success
        // and an unfollow failure always shows the toast.
        if (isFollowed(followId)) {
            unfollow(followId, show, true);
        } else {
            SubParamsBean params = new SubParamsBean();
            params.setContext(context);
            params.setFollowId(followId);
            params.setType(type);
            params.setStatisticId(staticId);
            params.setCallback(show);
            follow(params);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void changeSubscribe(Context context, String followId, boolean isSubscribed, SubscribeCallback callback) {
        // isSubscribed names the current state, so true unfollows, with a toast on failure, and
        // false follows by id alone.
        if (isSubscribed) {
            unfollow(followId, callback, true);
        } else {
            subscribe(followId, callback);
        }
    }

    // ---- the server's list

    /**
     * Replaces the kept ids with the server's list of followed ids (Config.myFollowListUrl).
     */
    public static void syncFollowState(Context context, final SubscribeCallback callback) {
        // No list URL means an immediate failure on the calling thread.
        String url = Config.myFollowListUrl;
        if (TextUtils.isEmpty(url)) {
            fail(callback);
            return;
        }
        HttpClient.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network errors reach the callback on the main thread.
                MAIN.post(() -> fail(callback));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read and parsed here, before the response is closed. ids is null for
                // an HTTP error or an answer parseIds cannot read, and then the kept set is not
                // touched.
                final List<String> ids = response.isSuccessful() ? parseIds(bodyOf(response)) : null;
                response.close();
                MAIN.post(() -> {
                    if (ids == null) {
                        fail(callback);
                        return;
                    }
                    // The ids dropped by the server are found before the set is replaced: kept {a,
                    // b} and server {b, c} give removed {a} and a new set {b, c}.
                    final Set<String> removed;
                    synchronized (FollowUtil.class) {
                        removed = new HashSet<>(ids());
                        removed.removeAll(ids);
                        ids().clear();
                        ids().addAll(ids);
                        save();
                    }
                    // Every listed id is reported to the helper, even one that was already
                    // followed; these ids get no broadcast.
                    for (String id : ids) {
                        FollowStateChangedHelper.notifyChanged(id);
                    }
                    // The removed ids are already out of the set, so setFollowed only saves again
                    // and sends their notices and broadcasts.
                    for (String id : removed) {
                        setFollowed(id, false);
                    }
                    // An empty server list still counts as a success, and it leaves the set empty.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    public static void resetSubscription(Context context, SubscribeCallback callback) {
        syncFollowState(context, callback);
    }

    /**
     * The followed ids of a follow list answer: its "data" (or the answer itself) as an array of
     * ids or of objects with a followid; null when the answer is no such list.
     */
    static List<String> parseIds(String body) {
        // Accepted shapes are {"data": [...]}, {"data": {"list": [...]}} and a bare array.
        // Elements may be plain values, where a number 12 gives "12", or objects whose first
        // non-null key among followid, followId and id gives the id. Empty ids and other elements
        // are skipped, and any parse error gives null.
        try {
            JsonElement root = JsonParser.parseString(body);
            JsonElement data = root.isJsonObject() ? root.getAsJsonObject().get("data") : root;
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has("list")) {
                data = data.getAsJsonObject().get("list");
            }
            // No array here, as with a data object that has no list, means the answer is not a
            // follow list, unlike an empty array, which is a valid empty list.
            if (data == null || !data.isJsonArray()) {
                return null;
            }
            List<String> ids = new ArrayList<>();
            JsonArray array = data.getAsJsonArray();
            for (JsonElement e : array) {
                String id = null;
                if (e.isJsonPrimitive()) {
                    id = e.getAsString();
                } else if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    for (String key : new String[]{"followid", "followId", "id"}) {
                        if (o.has(key) && !o.get(key).isJsonNull()) {
                            id = o.get(key).getAsString();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
            return ids;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- opening a followed author

    /**
     * Opens the page of a subscription: its link when it has one, else its detail page.
     */
    public static void openSubscription(Context context, SubscriptBean bean, int position, Channel channel) {
        if (context == null || bean == null) {
            return;
        }
        // The link is tried first; the detail page opens only when there is no link or
        // IntentRouter.open returns false.
        if (bean.getLink() != null && IntentRouter.open(context, bean.getLink(), 1, channel)) {
            return;
        }
        SubscriptionDetailNewActivity.startActivity(context, bean.getType(), bean.getFollowid(), bean.getName(), "",
                bean.getPageRef(), "");
    }

    // ---- the requests

    private interface Result {
        void done(boolean ok);
    }

    /**
     * Every outcome reaches result on the main thread, even a missing URL, which is answered
     * through the handler rather than at once.
     */
    private static void post(String url, Map<String, String> form, final Result result) {
        if (TextUtils.isEmpty(url)) {
            MAIN.post(() -> result.done(false));
            return;
        }
        HttpClient.getInstance().post(url, form, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                MAIN.post(() -> result.done(false));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A request counts only when the HTTP status is a success and the body passes
                // isOk; the body is read before the response is closed.
                final boolean ok = response.isSuccessful() && isOk(bodyOf(response));
                response.close();
                MAIN.post(() -> result.done(ok));
            }
        });
    }

    /**
     * An answer agrees when its code is 200 (or 0), or its status is 1 / "success".
     */
    static boolean isOk(String body) {
        // code wins over status. {"code": 200} and {"code": "0"} agree, {"status": "Success"}
        // agrees because the case is ignored, and {"code": 500, "status": 1} does not. An answer
        // with neither key, or a value that cannot be read as a string, is a refusal.
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                return false;
            }
            JsonObject o = root.getAsJsonObject();
            if (o.has("code")) {
                String code = o.get("code").getAsString();
                return "200".equals(code) || "0".equals(code);
            }
            if (o.has("status")) {
                String status = o.get("status").getAsString();
                return "1".equals(status) || "success".equalsIgnoreCase(status);
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String bodyOf(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    private static SubscribeCallback callbackOf(SubParamsBean params) {
        // followCallback, when set, is used and callback ignored; when both are null there is no
        // callback.
        return params.getFollowCallback() != null ? params.getFollowCallback() : params.getCallback();
    }

    private static void fail(SubscribeCallback callback) {
        if (callback != null) {
            // onFail starts the failure chain, so an implementer overriding onFail, onFailure,
            // onFailed or onFollowCancelled is reached.
            callback.onFail();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
