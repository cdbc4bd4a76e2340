/*
 * Keeps one shared instance that pages register with as TaskStateListener, and hands them every
 * result through notifyListeners. Sports-live pushes that arrive before init, or while no page is
 * registered, are only counted and are replayed later. A generation number stamped on each
 * user-data request lets reset drop answers that arrive for the former user. Expected order:
 * register, then init; unregistering the last page clears the ready flag, so pushes are counted
 * again until the next init.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.MessagesPushSwitchBean;
import com.tortemex.news2.bean.MessagesPushSwitchInfo;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.UserMsgListItem;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's data for the pages that show it (the mine tab registers), and the stop
 * switch of the app's video players.
 * - refreshUserData loads the real-time account info (coins, level, title) and the feedback flag
 *   and hands each answer to the registered pages; a sports-live push reaches them as a new
 *   message, kept until init when no page is ready yet.
 * - syncPushStatus uploads the user's message push switches (reply, fans, system; "" keeps the
 *   saved one).
 * - stop ends the floating video, stopAll every float window; release drops the kept messages and
 *   reset (logout) also ignores the answers still coming for the former user.
 */
public class PlayerManager2 {

    /**
     * Tag for the debug and error logs below.
     */
    private static final String TAG = "PlayerManager2";
    /**
     * Preferences key of the last uploaded push switches as JSON; it is written only after an
     * upload succeeds.
     */
    private static final String PUSH_SWITCH_KEY = "push_setting_comment_fance_sys";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile PlayerManager2 instance;

    /**
     * Copy-on-write: notifyListeners walks a snapshot, so a page may register or unregister inside
     * update without breaking the loop.
     */
    private final CopyOnWriteArrayList<TaskStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Only a count is kept: each held push is later replayed as a new, empty UserMsgListItem, not
     * the original aid, type or title.
     */
    private int pendingMessages;
    private boolean ready;
    /**
     * Grows by one on each reset; every user-data callback remembers the value current when its
     * request was sent.
     */
    private int generation;

    public static PlayerManager2 getInstance() {
        if (instance == null) {
            synchronized (PlayerManager2.class) {
                if (instance == null) {
                    instance = new PlayerManager2();
                }
            }
        }
        return instance;
    }

    public void register(TaskStateListener listener) {
        // Ignores null and duplicates, so a page registered twice is still told each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(TaskStateListener listener) {
        listeners.remove(listener);
        // With no page left, later pushes are counted again instead of being sent to nobody.
        if (listeners.isEmpty()) {
            ready = false;
        }
    }

    /**
     * The registered page is ready: the messages pushed before are handed to it now.
     */
    public void init() {
        ready = true;
        // Example: 3 held pushes and one page registered gives three update calls to that page,
        // and the count ends at 0. With no page registered nothing is replayed, and the count
        // stays while ready is true.
        while (pendingMessages > 0 && !listeners.isEmpty()) {
            pendingMessages--;
            notifyListeners(new UserMsgListItem());
        }
    }

    public void refreshUserData() {
        String uid = UserManager.getInstance().getString("uid");
        // Without a uid no request is sent.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The info address is signed; the feedback address below is only built.
        String infoUrl = UrlUtil.buildSignedUrl(String.format(Config.realTimeInfoUrlFormat, uid));
        IfengNewsApp.getNetworkClient().execute(new DataRequest<>(infoUrl, new UserDataCallback<UserRealTimeInfo>(generation),
                UserRealTimeInfo.class, BeanParsers.userRealTimeInfoParser(), DataRequest.LOAD_NETWORK, false));
        String feedbackUrl = UrlUtil.buildUrl(String.format(Config.FEEDBACK_INFO_URL, uid));
        IfengNewsApp.getNetworkClient().execute(new DataRequest<>(feedbackUrl, new UserDataCallback<UserFeedBackBean>(generation),
                UserFeedBackBean.class, BeanParsers.userFeedBackParser(), DataRequest.LOAD_NETWORK, false));
    }

    public void updateSportsLive(String aid, String type, String title) {
        Logger.debug(TAG, "updateSportsLive aid=" + aid + " type=" + type + " title=" + title);
        // Delivered at once only after init and while a page is registered; otherwise counted for
        // init.
        if (ready && !listeners.isEmpty()) {
            notifyListeners(new UserMsgListItem());
        } else {
            pendingMessages++;
        }
    }

    public void syncPushStatus(String reply, String fans, String sys) {
        // Nothing is uploaded when no user is logged in.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        final Gson gson = new Gson();
        MessagesPushSwitchInfo info = null;
        try {
            // A saved value that fails to parse is logged and, like a missing one, replaced by new
            // default switches.
            info = gson.fromJson(SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), PUSH_SWITCH_KEY, ""),
                    MessagesPushSwitchInfo.class);
        } catch (Exception e) {
            Logger.error(TAG, "syncPushStatus saved switches", e);
        }
        if (info == null) {
            info = new MessagesPushSwitchInfo();
        }
        // An empty argument keeps the saved switch. Example: ("1", "", "0") turns reply on, leaves
        // fans as saved and turns sys off.
        if (!TextUtils.isEmpty(reply)) {
            info.setReply_push_status(isOn(reply));
        }
        if (!TextUtils.isEmpty(fans)) {
            info.setFans_push_status(isOn(fans));
        }
        if (!TextUtils.isEmpty(sys)) {
            info.setSys_push_status(isOn(sys));
        }
        // The merged JSON is captured by the callback and saved only in loadComplete, so after a
        // failed upload the next call merges from the older saved switches.
        final String json = gson.toJson(info);
        Map<String, String> params = new HashMap<>();
        params.put("json", json);
        DataRequest<?, ?, MessagesPushSwitchBean> request = new DataRequest<>(UrlUtil.buildUrl(Config.PUSH_SWITCH_URL),
                new LoadCallback<MessagesPushSwitchBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, MessagesPushSwitchBean> r) {
                        SharedPrefs.putStringPref(IfengNewsApp.requireInstance(), PUSH_SWITCH_KEY, json);
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, MessagesPushSwitchBean> r) {
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, MessagesPushSwitchBean> r) {
                    }
                }, MessagesPushSwitchBean.class, BeanParsers.messagesPushSwitchParser(), DataRequest.LOAD_NETWORK, false);
        // The whole switch set goes up as one form parameter named "json".
        request.setParams(params);
        IfengNewsApp.getNetworkClient().execute(request);
    }

    public void stop() {
        // Only a visible floating video is dismissed.
        if (VideoFloatManager.INSTANCE.isFloatingVisible()) {
            VideoFloatManager.INSTANCE.dismissFloat();
        }
    }

    public void stopAll() {
        stop();
        // Dismisses the floating video first, then removes every float window that PlaybackManager
        // knows of.
        PlaybackManager.getInstance().release();
    }

    public void release() {
        // Clears only the held pushes; registered pages and the ready flag stay.
        pendingMessages = 0;
    }

    public void reset() {
        // Bumped before release so every user-data request already sent now carries an older
        // generation and its answer is dropped.
        generation++;
        release();
    }

    private static boolean isOn(String value) {
        // "1" or "true" in any letter case is on; every other non-empty value, such as "0" or
        // "yes", is off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private void notifyListeners(Object arg) {
        for (TaskStateListener listener : listeners) {
            listener.update(arg);
        }
    }

    /**
     * One instance per request, so each answer is checked against the generation current when its
     * own request was sent.
     */
    private class UserDataCallback<T> implements LoadCallback<T> {

        private final int requestGeneration;

        UserDataCallback(int requestGeneration) {
            this.requestGeneration = requestGeneration;
        }

        @Override
        public void loadComplete(DataRequest<?, ?, T> request) {
            // Example: a request sent at generation 0 whose answer arrives after reset (generation
            // 1) is dropped; a null result is dropped as well.
            if (requestGeneration == generation && request.getResult() != null) {
                notifyListeners(request.getResult());
            }
        }

        @Override
        public void loadFail(DataRequest<?, ?, T> request) {
        }

        @Override
        public void postExecut(DataRequest<?, ?, T> request) {
        }
    }
}
