/*
 * Keeps one shared list of listeners and hands them the results of the user-centre requests.
 * refreshState starts up to two network requests. Each completes on its own through a
 * StateCallback, which passes the parsed bean to notifyListeners. Listeners therefore receive
 * UserCenterAdBean and UserMessageBean objects in separate calls and must tell them apart by type.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.usercenter.bean.UserMessageBean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user centre's state: refreshState loads the user-centre config (ad banner, custom services,
 * VIP card) and, for a logged-in user, the unread message counts, and hands each answer to the
 * listeners. A failed load tells them nothing.
 */
public class TaskStateManager {

    /**
     * Created lazily with double-checked locking; volatile makes another thread see the fully
     * built instance.
     */
    private static volatile TaskStateManager instance;

    /**
     * Copy-on-write lets listeners be added or removed while notifyListeners iterates; the loop
     * sees the list as it was when the loop began.
     */
    private final CopyOnWriteArrayList<TaskStateListener> listeners = new CopyOnWriteArrayList<>();

    public static TaskStateManager getInstance() {
        if (instance == null) {
            synchronized (TaskStateManager.class) {
                if (instance == null) {
                    instance = new TaskStateManager();
                }
            }
        }
        return instance;
    }

    public void addListener(TaskStateListener listener) {
        // A listener already in the list, by equals, is not added again, so a page registered
        // twice is told once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TaskStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(Object arg) {
        // A null result is dropped, so listeners are never handed null.
        if (arg == null) {
            return;
        }
        for (TaskStateListener listener : listeners) {
            listener.update(arg);
        }
    }

    public void refreshState() {
        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        // A logged-in user gets the login form of the ad URL, and anyone else gets the plain form.
        String adUrl = loggedIn ? UrlUtil.buildLoginUrl(Config.userCenterAdUrl) : UrlUtil.buildUrl(Config.userCenterAdUrl);
        IfengNewsApp.getNetworkClient().execute(new DataRequest<>(adUrl, new StateCallback<UserCenterAdBean>(),
                UserCenterAdBean.class, BeanParsers.userCenterAdParser(), DataRequest.LOAD_NETWORK, false));
        String uid = UserManager.getInstance().getString("uid");
        String token = UserManager.getInstance().getString("token");
        // The message request needs both uid and token; if either is empty, only the ad config is
        // loaded, even for a logged-in user.
        if (loggedIn && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            String messageUrl = UrlUtil.buildUrl(String.format(Config.messageListUrlFormat, uid, token));
            IfengNewsApp.getNetworkClient().execute(new DataRequest<>(messageUrl, new StateCallback<UserMessageBean>(),
                    UserMessageBean.class, BeanParsers.userMessageParser(), DataRequest.LOAD_NETWORK, false));
        }
    }

    private class StateCallback<T> implements LoadCallback<T> {

        @Override
        public void loadComplete(DataRequest<?, ?, T> request) {
            notifyListeners(request.getResult());
        }

        @Override
        public void loadFail(DataRequest<?, ?, T> request) {
        }

        @Override
        public void postExecut(DataRequest<?, ?, T> request) {
        }
    }
}
