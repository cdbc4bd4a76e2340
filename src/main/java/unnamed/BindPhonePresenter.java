/*
 * Binds a phone number to the current account, and binds third-party accounts, for a view that
 * reports phone input and SMS codes. Phone input arrives through onUserStatusChanged. It may first
 * check the number with the server, then has LoginHelper send an SMS code, or show a verification
 * step when the helper needs one. The typed code comes back through onCaptchaSent, onCertResult or
 * onAccountBound. Each rejects codes whose length differs from smsCodeLength, which onSmsSent
 * records, and then posts its own bind request. A successful bind saves the phone in UserManager
 * and calls bindComplete(false); failures go through showBindFailure, which only touches an
 * attached view.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.BindBean;
import com.tortemex.news2.bean.ThirdAccountLoginBean;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.UserLoginInfo;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.ifext.newvideo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhonePresenter extends UserLoginPresenter<BindView> implements LoginHelper.LoginListener {
    /**
     * Created lazily by getLoginHelper, and only while a view is attached, so it stays null until
     * then.
     */
    public LoginHelper loginHelper;
    /**
     * Expected SMS code length. It starts at 6 and is replaced by the length reported in each
     * onSmsSent call; the three code callbacks reject any code of another length.
     */
    public int smsCodeLength = 6;

    public BindPhonePresenter(Activity activity, BindView bindView) {
        super(activity, bindView);
    }

    /**
     * Sends the bound number to the sync endpoint as an encrypted secure_params form field. The
     * request is given no callback, so its outcome is not observed here.
     */
    public final void syncBoundMobile() {
        Map<String, String> map = new HashMap<>();
        String params = "mobile=" + this.getPhone();
        map.put("secure_params", ParamEncryptor.getInstance().encrypt(params));
        String url = UserDeviceInfoProvider.appendDeviceInfo(UrlUtil.buildUrl(Config.MOBILE_SYNC_URL));
        DataRequest request = new DataRequest<>(url, null, String.class, BeanParsers.stringParser(), DataRequest.LOAD_NETWORK, false);
        request.setPost(true);
        request.setPostParams(map);
        IfengNewsApp.getNetworkClient().submit(request);
    }

    /**
     * Does nothing when the view is detached. A null or empty message falls back to the generic
     * binding-failure text.
     */
    public final void showBindFailure(@Nullable String message) {
        if (this.isViewAttached()) {
            String defaultMessage = this.getActivity().getString(R.string.ifeng_binding_failure);
            String text = TextUtils.isEmpty(message) ? defaultMessage : message;
            this.view.showFailure(text);
        }
    }

    /**
     * Reads the bind response's op_code. With autoLogin, 101 completes the bind; 102 shows the
     * server's op_msg, stores the number as pending and calls bindComplete(true); any other code
     * shows the generic failure. Without autoLogin only 101 succeeds, and other codes show the
     * server's op_msg. Any exception ends in the generic failure.
     */
    public final void handleBindResult(DataRequest<?, ?, BindBean> request) {
        try {
            BindBean bean = request.getResult();
            BindBean.DataBean data = bean.getData();
            if (bean == null || data == null) {
                this.showBindFailure(null);
                return;
            }
            if (this.autoLogin) {
                if (data.getOp_code() == 101) {
                    this.onBindSuccess();
                } else if (data.getOp_code() == 102) {
                    String opMsg = data.getOp_msg();
                    if (!TextUtils.isEmpty(opMsg)) {
                        ToastHelper.showTextIn(this.activity, opMsg);
                    }
                    if (this.isViewAttached()) {
                        UserManager.Editor editor = UserManager.getDefault().edit();
                        // On the 102 path the number is recorded only as pending, whereas
                        // onBindSuccess stores it as the bound phone.
                        editor.putPendingPhone(this.getPhone());
                        editor.apply();
                        this.view.bindComplete(true);
                    }
                } else {
                    this.showBindFailure(null);
                }
            } else if (data.getOp_code() == 101) {
                this.onBindSuccess();
            } else {
                this.showBindFailure(data.getOp_msg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.showBindFailure(null);
        }
    }

    /**
     * Common success path, reached from handleBindResult and onCertResult. The phone is saved even
     * when the view is gone, so the stored state does not depend on the screen still being open.
     */
    public final void onBindSuccess() {
        this.syncBoundMobile();
        UrlUtil.refreshUserInfo(IfengNewsApp.getInstance());
        UserManager.Editor editor = UserManager.getDefault().edit();
        editor.putPhone(this.getPhone());
        editor.apply();
        if (this.isViewAttached()) {
            this.view.bindComplete(false);
        }
    }

    /**
     * Requires a token and a login type that maps to both a platform name and a bind-platform key.
     * Otherwise it shows the generic failure without sending any request.
     */
    public final void bindThirdAccount(UserLoginInfo loginInfo) {
        if (loginInfo != null && this.loginType != null && !TextUtils.isEmpty(loginInfo.getToken())
                && !TextUtils.isEmpty(this.getPlatformName(this.loginType))
                && !TextUtils.isEmpty(this.getBindPlatform(this.loginType))) {
            String openId = ThirdPartyAuthPrefs.getOpenId(IfengNewsApp.getInstance(), this.getPlatformName(this.loginType));
            String unionId = ThirdPartyAuthPrefs.getUnionId(IfengNewsApp.getInstance(), this.getPlatformName(this.loginType));
            // A missing union id is sent as an empty string, so the formatted URL never contains
            // the text null.
            String safeUnionId = TextUtils.isEmpty(unionId) ? "" : unionId;
            String url = String.format(Config.THIRD_ACCOUNT_BIND_URL, this.getBindPlatform(this.loginType), openId, safeUnionId,
                    loginInfo.getToken());
            DataRequest request = new DataRequest<>(UrlUtil.buildUrl(url), new LoadCallback<String>() {

                @Override
                public void loadComplete(DataRequest<?, ?, String> dataRequest) {
                    try {
                        String result = dataRequest.getResult();
                        JSONObject object = new JSONObject(result);
                        // This endpoint signals success with code 1 and puts its error text under
                        // message, unlike onAccountBound's endpoint, which uses 200 and msg.
                        if (object.getInt("code") != 1) {
                            BindPhonePresenter.this.showBindFailure(object.getString("message"));
                        } else {
                            UserDeviceInfoProvider.saveUserInfo(loginInfo, true);
                            UserLoginPresenter.clearUserData();
                            UrlUtil.refreshUserInfo(IfengNewsApp.getInstance());
                            UserManager.Editor editor = UserManager.getDefault().edit();
                            editor.putPhone(BindPhonePresenter.this.getPhone());
                            editor.apply();
                            if (BindPhonePresenter.this.isViewAttached()) {
                                BindPhonePresenter.this.view.bindComplete(false);
                            }
                            Logger.debug("tavrin", "\u65b0\u7b2c\u4e09\u65b9\u8d26\u53f7\u7ed1\u5b9a\u6210\u529f");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BindPhonePresenter.this.showBindFailure(null);
                    }
                }

                @Override
                public void loadFail(DataRequest<?, ?, String> dataRequest) {
                    BindPhonePresenter.this.showBindFailure(null);
                }

                @Override
                public void postExecut(DataRequest<?, ?, String> dataRequest) {
                }

            }, String.class, BeanParsers.stringParser(), DataRequest.LOAD_NETWORK, false);
            IfengNewsApp.getNetworkClient().submit(request);
            return;
        }
        // Reached whenever one of the preconditions above fails.
        this.showBindFailure(null);
    }

    /**
     * Checks whether the phone is already registered, by the answer's code: 200 (or a failed
     * request, onFail) goes on to send the SMS code, any other code refuses the number with the
     * answer's message (onErrorMessage).
     */
    public final void checkPhoneExists() {
        HttpClient2.getInstance().request(1, UrlUtil.buildUrl(String.format(Config.CHECK_PHONE_URL, this.getPhone())), new RequestCallback() {

            @Override
            public void onErrorMessage(String message) {
                if (BindPhonePresenter.this.isViewAttached()) {
                    // A blank message, or one equal to this fixed text, is replaced by the
                    // localized string resource; other messages are shown as received. Sending is
                    // re-enabled so the user can try another number.
                    String text = TextUtils.isEmpty(message) || TextUtils.equals(message, "\u624b\u673a\u53f7\u5df2\u5b58\u5728")
                            ? BindPhonePresenter.this.getActivity()
                            .getString(R.string.ifeng_phone_number_already_exists_and_cannot_be_bound) : message;
                    BindPhonePresenter.this.view.showPhoneError(text);
                    BindPhonePresenter.this.view.setSendEnabled(true);
                }
            }

            @Override
            public void onFail(String message) {
                // A failed existence check does not block the user: the code is sent anyway.
                BindPhonePresenter.this.sendSmsCode();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                UserAccountCallbackUnit unit = (UserAccountCallbackUnit) object;
                // A null unit also falls through to sending the code, so only an explicit code
                // other than "200" refuses the number.
                if (unit != null && !TextUtils.equals(unit.getCode(), "200")) {
                    onErrorMessage(unit.getMessage());
                } else {
                    BindPhonePresenter.this.sendSmsCode();
                }
            }

        }, UserAccountCallbackUnit.class);
    }

    public final LoginHelper getLoginHelper() {
        // Returns null when no view is attached and no helper was created earlier; sendSmsCode
        // then does nothing.
        if (this.loginHelper == null && this.isViewAttached()) {
            this.loginHelper = new LoginHelper(this.getActivity(), this);
        }
        return this.loginHelper;
    }

    public final void sendSmsCode() {
        LoginHelper loginHelper = this.getLoginHelper();
        if (loginHelper == null) {
            return;
        }
        // When needsVerification is true, the phone is handed to the helper and the verification
        // step is shown instead of sending, with the send button re-enabled meanwhile. Otherwise
        // the SMS goes out at once, and the result comes back through onSmsSent.
        if (loginHelper.needsVerification()) {
            loginHelper.setPhone(this.getPhone());
            if (this.isViewAttached()) {
                loginHelper.showVerification();
                this.view.setSendEnabled(true);
            }
        } else {
            loginHelper.sendSms(this.getPhone());
        }
    }

    /**
     * Maps the login type to the platform key used in the bind URL. Any other type yields an empty
     * string, which makes bindThirdAccount fail before building a request.
     */
    public final String getBindPlatform(UserLogin.LoginType type) {
        switch (type) {
            case Wechat:
                return "weixin";
            case SinaMicroBlog:
                return "sina";
            case TenQQ:
                return "qzone";
            default:
                return "";
        }
    }

    @Override
    public void onVerificationCancel() {
        this.view.setSendEnabled(true);
    }

    @Override
    public void onSmsSent(boolean success, String message, int codeLength) {
        // Ignored when the phone is empty or the view is gone; smsCodeLength is then left
        // unchanged.
        if (!TextUtils.isEmpty(this.getPhone()) && this.isViewAttached()) {
            // Recorded before success is checked, so even a failed send updates the expected code
            // length.
            this.smsCodeLength = codeLength;
            if (success) {
                // Sending is disabled after a successful send and re-enabled after a failed one,
                // so the user can retry.
                this.view.setSendEnabled(false);
                this.view.onSmsCodeSent(message, codeLength);
            } else {
                String text = TextUtils.isEmpty(message) ? this.getActivity().getString(R.string.ifeng_sms_sending_failed) : message;
                this.view.showSmsError(text);
                this.view.setSendEnabled(true);
            }
        }
    }

    @Override
    public void onCaptchaSent(String smsCode) {
        // Example: with smsCodeLength 6, a 6-character code posts the bind request; a 4-character
        // or empty code skips the network and shows a mismatch failure.
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == this.smsCodeLength) {
            String url = UserDeviceInfoProvider.appendDeviceInfo(UrlUtil.buildUrl(Config.BIND_PHONE_URL));
            Map<String, String> map = new HashMap<>();
            // The code and phone are encrypted together into secure_params and posted as a form
            // field rather than put in the URL.
            String params = "smscode=" + smsCode + "&mobile=" + this.getPhone();
            map.put("secure_params", ParamEncryptor.getInstance().encrypt(params));
            DataRequest request = new DataRequest<>(UrlUtil.buildUrl(url), new LoadCallback<BindBean>() {

                @Override
                public void loadComplete(DataRequest<?, ?, BindBean> dataRequest) {
                    BindPhonePresenter.this.handleBindResult(dataRequest);
                }

                @Override
                public void loadFail(DataRequest<?, ?, BindBean> dataRequest) {
                    BindPhonePresenter.this.showBindFailure(null);
                }

                @Override
                public void postExecut(DataRequest<?, ?, BindBean> dataRequest) {
                }

            }, BindBean.class, BeanParsers.bindParser(), DataRequest.LOAD_NETWORK, false);
            request.setPost(true);
            request.setPostParams(map);
            IfengNewsApp.getNetworkClient().submit(request);
            return;
        }
        this.showBindFailure("\u624b\u673a\u9a8c\u8bc1\u7801\u4e0d\u5339\u914d");
    }

    @Override
    public void onUserStatusChanged(@Nullable String phone, boolean checkInput, boolean checkExists) {
        // With checkInput, a valid phone sends the code directly when autoLogin is set or
        // checkExists is false, and otherwise checks the number first. Without checkInput, a
        // non-empty stored phone sends the code directly.
        if (checkInput) {
            if (this.validatePhone(phone)) {
                if (this.autoLogin) {
                    this.sendSmsCode();
                    return;
                }
                if (checkExists) {
                    this.checkPhoneExists();
                } else {
                    this.sendSmsCode();
                }
                return;
            }
        } else if (!TextUtils.isEmpty(this.getPhone())) {
            this.sendSmsCode();
            return;
        }
        // Reached for invalid input or an empty phone, so the send button becomes usable again.
        if (this.isViewAttached()) {
            this.view.setSendEnabled(true);
        }
    }

    @Override
    public void onAuthorized(UserLogin.LoginType type, @Nullable String code) {
        super.onAuthorized(type, code);
        // With an attached view, an empty authorization code shows the failure and stops; in every
        // other case the code goes on to requestThirdPartyLogin.
        if (this.isViewAttached() && TextUtils.isEmpty(code)) {
            this.view.showFailure(this.getActivity().getString(R.string.ifeng_binding_failure));
            return;
        }
        this.requestThirdPartyLogin(code);
    }

    @Override
    public void onLoginFailed(boolean flag, @Nullable String message) {
        this.showBindFailure(message);
    }

    @Override
    public void onCertResult(String smsCode, String credential) {
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == this.smsCodeLength) {
            // Here the code, phone and credential go into the query string without encryption. The
            // response carries the new user's info and token.
            String url = UserDeviceInfoProvider.appendDeviceInfo(UrlUtil.buildUrl(Config.THIRD_ACCOUNT_BIND_PHONE_URL)) + "&sms_code=" + smsCode
                    + "&phone=" + this.getPhone() + "&credential=" + credential;
            DataRequest request = new DataRequest<>(url, new LoadCallback<ThirdAccountLoginBean>() {

                @Override
                public void loadComplete(DataRequest<?, ?, ThirdAccountLoginBean> dataRequest) {
                    ThirdAccountLoginBean bean = dataRequest.getResult();
                    if (bean.getData() != null) {
                        UserLoginInfo info = new UserLoginInfo();
                        ThirdAccountLoginBean.DataBean.UserInfoBean userInfo = bean.getData().getUser_info();
                        if (userInfo != null) {
                            info.setGuid(userInfo.getGuid());
                            info.setPhone(userInfo.getMobile());
                            info.setNickname(userInfo.getNickname());
                            info.setNicknameStatus(userInfo.getNickname_status());
                            info.setToken(bean.getData().getToken());
                            info.setUserimg(userInfo.getAvatar());
                            info.setUsername(userInfo.getUsername());
                            UserLoginPresenter<BindView> presenter = BindPhonePresenter.this;
                            // Only for the Wechat login type are the nickname and avatar also
                            // saved, under the wxchat key.
                            if (presenter.loginType == UserLogin.LoginType.Wechat) {
                                ThirdPartyAuthPrefs.saveUsername(presenter.activity, "wxchat", userInfo.getNickname(),
                                        userInfo.getAvatar());
                            }
                        }
                        // The login info is saved first, then the common success path syncs the
                        // number and notifies the view.
                        UserDeviceInfoProvider.saveUserInfo(info, true);
                        BindPhonePresenter.this.onBindSuccess();
                    }
                }

                @Override
                public void loadFail(DataRequest<?, ?, ThirdAccountLoginBean> dataRequest) {
                    BindPhonePresenter.this.showBindFailure(null);
                }

                @Override
                public void postExecut(DataRequest<?, ?, ThirdAccountLoginBean> dataRequest) {
                }

            }, ThirdAccountLoginBean.class, BeanParsers.thirdAccountLoginParser(), DataRequest.LOAD_NETWORK, false);
            IfengNewsApp.getNetworkClient().submit(request);
            return;
        }
        this.showBindFailure("\u624b\u673a\u9a8c\u8bc1\u7801\u4e0d\u5339\u914d");
    }

    @Override
    public void onAccountBound(String smsCode, String authToken) {
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == this.smsCodeLength) {
            Map<String, String> map = new HashMap<>();
            // The form carries the stored uid and token, product and device ids, phone, code and
            // auth token. The optional digital_union_id and nextdata fields are added only when
            // non-empty.
            map.put("guid", UserManager.getInstance(IfengNewsApp.getInstance()).getString("uid"));
            map.put("token", UserManager.getInstance(IfengNewsApp.getInstance()).getString("token"));
            map.put("proid", UrlUtil.getProductId());
            map.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
            map.put("mobile", this.getPhone());
            map.put("sms", smsCode);
            map.put("authtoken", authToken);
            String digitalUnionId = Config.digitalUnionId;
            if (!TextUtils.isEmpty(digitalUnionId)) {
                map.put("digital_union_id", digitalUnionId);
            }
            if (NextDataHelper.isEnabled()) {
                String nextData = NextDataHelper.getData();
                if (!TextUtils.isEmpty(nextData)) {
                    map.put("nextdata", nextData);
                }
            }
            String url = UrlUtil.buildUrl(Config.BIND_PHONE_AUTH_URL) + "&guid=" + UserManager.getDefault().getString("uid");
            try {
                // Signing may return a different map. If it throws, the unsigned map is kept and
                // checked by isValidParams; when that check fails, the method returns without a
                // request or any message.
                map = UserSecureParam.signRedPacketParams(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!UserSecureParam.isValidParams(map)) {
                return;
            }
            DataRequest request = new DataRequest<>(url, new LoadCallback<String>() {

                @Override
                public void loadComplete(DataRequest<?, ?, String> dataRequest) {
                    try {
                        String result = dataRequest.getResult();
                        JSONObject object = new JSONObject(result);
                        // This endpoint reports success as code 200 and puts its error text under
                        // msg.
                        if (object.getInt("code") != 200) {
                            BindPhonePresenter.this.showBindFailure(object.getString("msg"));
                        } else {
                            UrlUtil.refreshUserInfo(IfengNewsApp.getInstance());
                            UserManager.Editor editor = UserManager.getDefault().edit();
                            editor.putPhone(BindPhonePresenter.this.getPhone());
                            editor.apply();
                            if (BindPhonePresenter.this.isViewAttached()) {
                                BindPhonePresenter.this.view.bindComplete(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BindPhonePresenter.this.showBindFailure(null);
                    }
                }

                @Override
                public void loadFail(DataRequest<?, ?, String> dataRequest) {
                    BindPhonePresenter.this.showBindFailure(null);
                }

                @Override
                public void postExecut(DataRequest<?, ?, String> dataRequest) {
                }

            }, String.class, BeanParsers.stringParser(), DataRequest.LOAD_NETWORK, false);
            request.setPost(true);
            request.setPostParams(map);
            IfengNewsApp.getNetworkClient().submit(request);
            return;
        }
        this.showBindFailure("\u624b\u673a\u9a8c\u8bc1\u7801\u4e0d\u5339\u914d");
    }

    @Override
    public void onLoginSucceeded(UserLoginBean bean, boolean flag) {
        // A successful third-party login goes straight into binding that account with the returned
        // user info.
        this.bindThirdAccount(bean.getUserinfo());
    }

}
