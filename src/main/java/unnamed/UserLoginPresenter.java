/*
 * Base presenter for phone and third-party login: it holds the Activity and a LoginView, validates
 * the phone number, posts login requests and reports the outcome through the abstract
 * onLoginSucceeded and onLoginFailed. Phone login goes from requestPhoneCert to callback, which on
 * a code of 1 parses the reply into a UserAccountCallbackUnit and hands it to syncUserAccount;
 * that posts a second request whose result reaches onLoginSucceeded with autoLogin true. Only
 * validatePhone stores the phone, which later requests read back through getPhone. After detach,
 * isViewAttached reports false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.VIPCheckNowManager;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.reward_task.RewardTaskDAO;
import com.tortemex.news2.reward_task.flowsearch.FlowSearch;
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager;
import com.tortemex.news2.usercenter.UserLogin;
import com.ifext.newvideo.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserLoginPresenter<V extends UserLoginPresenter.LoginView> {

    public V view;
    public Activity activity;

    /**
     * A null activity throws NullPointerException at once; view may be null, and isViewAttached
     * then reports the presenter as detached.
     */
    public UserLoginPresenter(@NonNull Activity activity, V view) {
        if (activity == null) {
            throw new NullPointerException();
        }
        this.activity = activity;
        this.view = view;
    }

    /**
     * 界面的抽象
     */
    public interface LoginView {

        void showPhoneError(String string);

        void setLoading(boolean loading);

        void showHint(String hint);

        void showCountdown(String phone, int seconds);

    }

    /**
     * 登录的类型
     */
    public UserLogin.LoginType loginType;
    /**
     * 用户的电话号码.
     */
    public String phone;
    /**
     * 是否自动登录
     */
    public boolean autoLogin = false;
    /**
     * 账号信息请求结果的回调
     */
    public LoadCallback<String> callback = new LoadCallback<String>() {

        @Override
        public void postExecut(DataRequest<?, ?, String> request) {

        }

        @Override
        public void loadFail(DataRequest<?, ?, String> request) {
            // A failed account request is reported as an auto-login failure with no message.
            onLoginFailed(true, null);
        }

        @Override
        public void loadComplete(DataRequest<?, ?, String> request) {
            try {
                String result = request.getResult();
                JSONObject object = new JSONObject(result);
                // Only a code of exactly 1 counts as success. Any other code fails with the
                // server's message, and a blank message is passed on as an empty string. If the
                // code or message key is missing, JSONException is thrown and handled by the catch
                // below.
                if (object.getInt("code") != 1) {
                    String message = object.getString("message");
                    if (TextUtils.isEmpty(message)) {
                        message = "";
                    }
                    onLoginFailed(true, message);
                } else {
                    // On success the same raw text is parsed a second time, this time with Gson,
                    // into the typed account unit that drives the profile sync request.
                    Gson gson = new Gson();
                    UserAccountCallbackUnit callbackUnit = gson.fromJson(result, UserAccountCallbackUnit.class);
                    syncUserAccountOf(UserLoginPresenter.this, callbackUnit);
                    // Runs as soon as syncUserAccount returns, so it does not depend on whether
                    // the sync request later succeeds.
                    BindResultNotifier.notifyResult(getActivity(), 11, "");
                }
            } catch (JSONException e) {
                // Malformed JSON is treated as a failed auto-login with no message.
                onLoginFailed(true, null);
                e.printStackTrace();
            }
        }
    };

    public static void syncUserAccountOf(UserLoginPresenter presenter, UserAccountCallbackUnit callbackUnit) {
        presenter.syncUserAccount(callbackUnit);
    }

    /**
     * 获取第三方登陆平台的类型
     *
     * @param loginType 登陆的类型
     * @return 平台的说明
     */
    public String getPlatformName(UserLogin.LoginType loginType) {
        // Any login type other than the three listed gives an empty string, and a null loginType
        // throws NullPointerException from the switch.
        switch (loginType) {
            case SinaMicroBlog:
                return "sina";
            case Wechat:
                return "wxchat";
            case TenQQ:
                return "tenqq";
        }
        return "";
    }

    /**
     * 登录成功
     *
     * @param loginBean bean
     * @param autoLogin 是否自动登录
     */
    public abstract void onLoginSucceeded(UserLoginBean loginBean, boolean autoLogin);

    /**
     * 登录失败
     *
     * @param autoLogin 是否自动登录
     * @param message   错误消息
     */
    public abstract void onLoginFailed(boolean autoLogin, @Nullable String message);

    /**
     * Empty hooks for subclasses to override; this class never calls them itself.
     */
    public void onCertResult(String phone, String answer) {
    }

    public void onAccountBound(String phone, String answer) {
    }


    public void onAuthorized(UserLogin.LoginType loginType, String msg) {
    }

    /**
     * Logs in with the credential a third-party authorization of loginType gave; the outcome
     * arrives in onLoginSucceeded / onLoginFailed.
     */
    public void requestThirdPartyLogin(String credential) {
        // loginType and the source phone are the values setLoginType and validatePhone last
        // stored, or null if they were never set.
        LoginRequestBuilder builder = UserLogin.newLoginHelper(getActivity());
        builder.setLoginType(loginType);
        builder.setSource(getPhone());
        builder.setReason(credential);
        builder.setCallback(new UserLogin.LoginCallback() {
            @Override
            public void onFailure(String errorMsg) {
                // Every failure path here reports autoLogin false, unlike the account-request
                // callbacks, which report true. A need-register reply counts as a failure, and its
                // token is dropped.
                onLoginFailed(false, errorMsg);
            }

            @Override
            public void onAccountLoaded(UserAccountCallbackUnit unit) {
            }

            @Override
            public void onNeedRegister(UserLogin.LoginType type, String token) {
                onLoginFailed(false, null);
            }

            @Override
            public void onLoginSuccess(UserLoginBean bean, UserAccountCallbackUnit unit) {
                onLoginSucceeded(bean, false);
            }

            @Override
            public void onLoadError(Object t) {
                onLoginFailed(false, null);
            }
        });
        builder.login();
    }

    public void onCaptchaSent(String answer) {
    }

    public final Activity getActivity() {
        return activity;
    }

    public void onLoginStarted(UserLogin.LoginType loginType, @Nullable String phone) {
    }

    public void onUserStatusChanged(@Nullable String userId, boolean isLogin, boolean isWechatLogin) {
    }

    /**
     * Clears cached user data across the app and triggers refreshes. The reward box,
     * exit-interception and search-config requests run only while UserManager still reports a
     * logged-in user.
     */
    public static void clearUserData() {
        UrlUtil.clearUserCache(IfengNewsApp.requireInstance());
        ChannelManager2.setNeedRefresh(true);
        PlayerManager2.getInstance().reset();
        UserDataManager.getInstance().clear();
        VIPCheckNowManager.Companion.getInstance().requestVipStatus();
        RewardTaskDAO.instance.requestHome(null);
        RewardTaskDAO.instance.requestRewardCommonInfoDefault();
        if (UserManager.getInstance().isLogin()) {
            RewardTuiaManager.instance.refreshBox();
            RewardTaskDAO.instance.requestExitInterceptionDefault();
            FlowSearch.instance.requestSearchConfig(null);
        }
        SharedPrefs.setNeedRefreshFollowChannelList(true);
        FollowUtil.clearCache();
        // The login-state broadcast goes out whether the follow sync succeeds or fails, so
        // receivers learn of the change either way.
        FollowUtil.syncFollowState(IfengNewsApp.requireInstance(), new FollowUtil.SubscribeCallback() {
            @Override
            public void onSuccess() {
                // 通知登录状态已变化
                Intent intent = new Intent();
                intent.setAction("com.tortemex.news2.login.state");
                IfengNewsApp.requireInstance().sendBroadcast(intent);
            }

            @Override
            public void onFail() {
                Intent intent = new Intent();
                intent.setAction("com.tortemex.news2.login.state");
                IfengNewsApp.requireInstance().sendBroadcast(intent);
            }
        });
    }

    public final void syncUserAccount(UserAccountCallbackUnit callbackUnit) {
        // A null unit is ignored, and then neither onLoginSucceeded nor onLoginFailed fires.
        if (null == callbackUnit) {
            return;
        }
        final String guid = callbackUnit.getData().getGuid();
        String nickname = resolveNickname(callbackUnit);
        String icon = resolveAvatarUrl(callbackUnit);
        String username = resolveUsername(callbackUnit);
        String vipType = callbackUnit.getData().getNicknameStatus();
        String userDesc = callbackUnit.getData().getUserDesc();

        // collect bundles the avatar URL, the nickname status and the stored phone. The
        // introduction field is added only when the user description is non-empty.
        String collect = UserDeviceInfoProvider.buildCollect("ifeng_sso", "", icon, vipType, getPhone());
        Map<String, String> map = new HashMap<>();
        map.put("collect", collect);
        if (!TextUtils.isEmpty(userDesc)) {
            map.put("introduction", userDesc);
        }
        // The result of this request decides the login outcome: success passes the bean with
        // autoLogin true, and failure reports autoLogin true with no message.
        LoadCallback cb = new LoadCallback<UserLoginBean>() {
            @Override
            public void postExecut(DataRequest<?, ?, UserLoginBean> request) {

            }

            @Override
            public void loadFail(DataRequest<?, ?, UserLoginBean> request) {
                onLoginFailed(true, null);
            }

            @Override
            public void loadComplete(DataRequest<?, ?, UserLoginBean> request) {
                UserLoginBean bean = request.getResult();
                onLoginSucceeded(bean, true);
            }
        };
        String url = UserDeviceInfoProvider.buildSyncUrl(IfengNewsApp.requireInstance(), guid, callbackUnit.getData().getToken(), nickname, icon, username);
        DataRequest request = new DataRequest<>(url, cb, UserLoginBean.class, BeanParsers.userLoginParser(), DataRequest.LOAD_NETWORK, false);
        request.setPostForm(true);
        request.setPostParams(map);
        IfengNewsApp.getNetworkClient().add(request);
    }

    /**
     * Falls back in order from the nickname to the first four characters of the mobile number,
     * which is used only when the number is longer than four characters, and then to the
     * no_nickname string resource. E.g. an empty nickname with mobile 13800001111 yields 1380.
     */
    public final String resolveNickname(UserAccountCallbackUnit callbackUnit) {
        String nickname = callbackUnit.getData().getNickname();
        if (TextUtils.isEmpty(nickname)) {
            String phone = callbackUnit.getData().getMobile();
            nickname = "";
            if (phone != null && phone.length() > 4) {
                nickname += phone.substring(0, 4);
            }
            if (TextUtils.isEmpty(nickname)) {
                nickname = IfengNewsApp.requireInstance().getResources().getString(R.string.no_nickname);
            }
        }
        return nickname;
    }

    /**
     * Decodes the image URL as UTF-8, so %2F becomes /. Gives an empty string when the image is
     * empty or decoding throws.
     */
    public final String resolveAvatarUrl(UserAccountCallbackUnit callbackUnit) {
        String icon = "";
        String avatar = callbackUnit.getData().getImage();
        try {
            if (!TextUtils.isEmpty(avatar)) {
                icon = URLDecoder.decode(avatar, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    public final String resolveUsername(UserAccountCallbackUnit callbackUnit) {
        String username = callbackUnit.getData().getUsername();
        // Falls back to the phone stored by validatePhone, which is null if validation never
        // succeeded.
        if (TextUtils.isEmpty(username)) {
            username = getPhone();
        }
        return username;
    }

    /**
     * The checks run in order: attached view, network, non-empty number, valid Chinese mobile
     * format. The first failure stops the rest, and phone is stored only when all of them pass. A
     * detached view fails silently, while a network failure shows a toast rather than a view
     * error.
     */
    public final boolean validatePhone(String phone) {
        if (!isViewAttached()) {
            return false;
        }

        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(IfengNewsApp.requireInstance()).showNetworkErrorToast();
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            view.showPhoneError(getActivity().getString(R.string.ifeng_phone_number_can_not_be_empty));
            return false;
        }

        if (!StringUtil.isValuedChineseCellPhoneNumber(phone)) {
            view.showPhoneError(getActivity().getString(R.string.ifeng_please_input_the_correct_cell_phone_number));
            return false;
        }
        this.phone = phone;
        return true;
    }

    public final boolean isViewAttached() {
        // A finishing Activity counts as detached, so validatePhone stops early while it is
        // closing.
        return view != null && getActivity() != null && !getActivity().isFinishing();
    }

    public void detach() {
        // After this, isViewAttached is false and getActivity returns null.
        view = null;
        activity = null;
    }

    public void setLoginType(UserLogin.LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    public String getPhone() {
        return phone;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * 以手机号和 cert 请求账号信息
     *
     * @param answer cert 参数
     */
    public void requestPhoneCert(String answer) {
        // Posts mobile and cert as form fields. The reply goes to callback, which parses it and on
        // success starts syncUserAccount.
        Map<String, String> map = new HashMap<>();
        String phone = getPhone();
        map.put("mobile", phone);
        map.put("cert", answer);

        RequestQueue queue = IfengNewsApp.getNetworkClient();
        String url = UrlUtil.buildUrl(Config.PHONE_CERT_URL);

        DataRequest request = new DataRequest<>(url, callback, String.class, BeanParsers.plainTextParser(), false, DataRequest.LOAD_NETWORK, true);
        request.setPostForm(true);
        request.setPostParams(map);
        queue.add(request);
    }
}
