/*
 * Runs a login attempt through to a final submit to the account server, for account-and-password
 * logins, the three third-party SDK logins, and credential logins after third-party registration.
 * startLogin goes through dispatchLogin to requestLogin, loginWithSdk or loginWithCredential. Each
 * of these turns a server reply into a UserAccountCallbackUnit and hands it to the callback's
 * onAccountLoaded. When loginMode equals autoSubmitMode, the unit goes on to handleAvatarAndToken,
 * which may download and upload a third-party avatar before submitLoginInfo sends the final
 * request and stores uid and token in UserManager. Results reach LoginCallback from asynchronous
 * network callbacks, and the accountNames list carries image paths from the download step to the
 * upload step.
 */
package com.tortemex.news2.usercenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.ThirdAccountLoginBean;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserData;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.ifext.newvideo.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.BeanParsers;
import unnamed.BindResultNotifier;
import unnamed.DataRequest;
import unnamed.HttpClient2;
import unnamed.ImageLoader2;
import unnamed.ImageLoadCallback;
import unnamed.ImageUploader;
import unnamed.IoUtils2;
import unnamed.LoadCallback;
import unnamed.LoginRequestBuilder;
import unnamed.RequestCallback;
import unnamed.RequestQueue;
import unnamed.ShareManager;
import unnamed.ShareResultAction;
import unnamed.ThirdPartyAuthPrefs;
import unnamed.UrlUtil;
import unnamed.UserDeviceInfoProvider;
import unnamed.UserManager;
import unnamed.DeviceUtil2;

/**
 * Holds the inputs of one login attempt. Only captchaId, captchaCode, accountNames and credential
 * can change after construction.
 */
public class UserLogin {

    /**
     * captchaId is sent as captcha_id only alongside a non-empty captchaCode, and only on the
     * Ifeng path of requestLogin.
     */
    public String captchaId;
    public final Activity activity;
    /**
     * Shared by all instances. An attempt whose loginMode equals this value continues from
     * onAccountLoaded into handleAvatarAndToken and submitLoginInfo; any other mode stops after
     * onAccountLoaded.
     */
    public static int autoSubmitMode = 1;
    public String captchaCode;
    /**
     * Despite its name, this list holds local image file paths. handleAvatarAndToken fills it with
     * one downloaded avatar path, and fetchAvatarThenSubmit uploads its contents.
     */
    public List<String> accountNames = new LinkedList<>();
    public final LoginCallback callback;
    public final String account;
    public final int loginMode;
    public final LoginType loginType;
    /**
     * Read only by the Ifeng branch of requestLogin, where it is URL-encoded before signing.
     */
    public final transient String password;
    /**
     * Used by dispatchLogin for the new...Register types. It is expected to be the credential that
     * onNeedRegister delivered for an unregistered third-party account.
     */
    public String credential;

    /**
     * 登陆来源
     */
    public enum LoginType {
        Ifeng,
        Wechat,
        SinaMicroBlog,
        TenQQ,
        SmsLogin,
        /**
         * The three new...Register constants share getType keys with Wechat, SinaMicroBlog and
         * TenQQ, but dispatchLogin sends them to loginWithCredential instead of the SDK flow.
         */
        newWechatRegister,
        newSinaMicroBlogRegister,
        newTenQQRegister
    }

    /**
     * No argument is checked here. A null loginType makes getType and getLoginUrl throw on their
     * switch.
     */
    public UserLogin(Activity activity, LoginCallback callback, LoginType loginType, String account, String password, String captchaId, String captchaCode, int loginMode, String credential) {
        this.activity = activity;
        this.callback = callback;
        this.loginType = loginType;
        this.account = account;
        this.password = password;
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
        this.loginMode = loginMode;
        this.credential = credential;
    }

    /**
     * 获取第三方登录类型
     */
    public String getType() {
        // Returns the key used for ThirdPartyAuthPrefs lookups and for choosing accountType in
        // submitLoginInfo. Each register variant maps to the same key as its plain type, while
        // Ifeng and SmsLogin give an empty string.
        switch (loginType) {
            case Wechat:
            case newWechatRegister:
                return "wxchat";
            case SinaMicroBlog:
            case newSinaMicroBlogRegister:
                return "sina";
            case TenQQ:
            case newTenQQRegister:
                return "tenqq";
            default:
                return "";
        }
    }

    /**
     * 解析用户昵称
     */
    public String resolveNickname(UserAccountCallbackUnit unit) {
        // Uses the server nickname when present; otherwise it falls back to a value derived from
        // the account or from the stored third-party name, and finally to a string resource.
        String imagePath = unit.getData().getNickname();
        if (TextUtils.isEmpty(imagePath)) {
            if (loginType == LoginType.Ifeng) {
                imagePath = account;
                // For an email account, the part before the at sign is kept, so "name@host"
                // becomes "name".
                if (StringUtil.isValuedEmailStr(imagePath)) {
                    imagePath = imagePath.substring(0, imagePath.indexOf("@"));
                } else {
                    // Any other Ifeng account is treated as a phone number, and its last four
                    // characters are appended to a fixed prefix. For example, "13800001234" gives
                    // the prefix followed by "1234".
                    imagePath = "手机用户" + imagePath.substring(imagePath.length() - 4, imagePath.length());
                }
            } else {
                // Third-party types read the name that ThirdPartyAuthPrefs saved under the getType
                // key.
                imagePath = ThirdPartyAuthPrefs.getUsername(activity, getType());
            }
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = activity.getResources().getString(R.string.no_nickname);
            }

        }
        return imagePath;
    }

    /**
     * 解析用户头像
     */
    public final String resolveAvatarUrl(UserAccountCallbackUnit unit) {
        // The image field arrives URL-encoded. For example, "a%2Fb.jpg" decodes to "a/b.jpg". An
        // empty image, or a decoding exception, gives an empty string.
        String str = "";
        String image = unit.getData().getImage();
        try {
            if (!TextUtils.isEmpty(image)) {
                str = URLDecoder.decode(image, "UTF-8");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * 解析用户名
     */
    public final String resolveUsername(UserAccountCallbackUnit unit) {
        // For Ifeng logins the typed account stands in for a missing username; third-party logins
        // get an empty string.
        String allName = unit.getData().getUsername();
        if (TextUtils.isEmpty(allName)) {
            if (loginType == LoginType.Ifeng) {
                allName = account;
            } else {
                allName = "";
            }
        }
        return allName;
    }

    /**
     * 调用登录
     */
    public void dispatchLogin() {
        // Ifeng and any unlisted type such as SmsLogin go to requestLogin. Register types log in
        // with the stored credential, and the three SDK types may need authorization first in
        // loginWithSdk.
        if (loginType == LoginType.Ifeng) {
            requestLogin();
        } else if (loginType == LoginType.newWechatRegister || loginType == LoginType.newSinaMicroBlogRegister || loginType == LoginType.newTenQQRegister) {
            //如果是三方登录成功，返回了credential，则通过credential登录
            loginWithCredential(credential);
        } else if (loginType == LoginType.Wechat || loginType == LoginType.SinaMicroBlog || loginType == LoginType.TenQQ) {
            loginWithSdk();
        } else {
            requestLogin();
        }
    }

    /**
     * 上传用户头像和信息到账户中心
     */
    public final void handleAvatarAndToken(UserAccountCallbackUnit unit) {
        // needSaveImage ends up true only when the server gave no image, the type is not Ifeng,
        // and a head URL was stored for getType. In that case imagePath is replaced with that
        // stored URL. For example, a Wechat unit with an empty image and a stored head URL takes
        // the download branch.
        String imagePath = unit.getData().getImage();        //获取图片路径
        boolean needSaveImage = TextUtils.isEmpty(imagePath) && loginType != LoginType.Ifeng;
        boolean hasToken = false;
        String token;
        if (needSaveImage && !TextUtils.isEmpty(imagePath = ThirdPartyAuthPrefs.getUserHeadUrl(activity, getType()))) {
            needSaveImage = true;
        } else {
            needSaveImage = false;
        }

        // The token is written to UserManager before any download or upload starts, so it is
        // already stored while those steps run.
        if (unit != null && unit.getData() != null && !TextUtils.isEmpty(unit.getData().getToken())) {
            token = unit.getData().getToken();
            UserManager.getInstance(IfengNewsApp.requireInstance()).putString("token", token);
            hasToken = true;
        }

        //没有token时不处理三方头像
        if (!needSaveImage || !hasToken) {
            submitLoginInfo(unit);
        } else {
            // Every outcome of the download ends in submitLoginInfo, either directly or after
            // fetchAvatarThenSubmit.
            ImageLoader2.download(imagePath, new ImageLoadCallback() {
                @Override
                public void onFail() {
                    submitLoginInfo(unit);
                }

                @Override
                public void onSuccess(String file) {
                    if (TextUtils.isEmpty(file)) {
                        submitLoginInfo(unit);
                        return;
                    }
                    // The downloaded file is copied under a ".jpg" name. The list is cleared first
                    // so that the upload sends only this one path.
                    String newName = file + ".jpg";
                    IoUtils2.copyFile(file, newName);
                    getImagePaths().clear();
                    getImagePaths().add(newName);
                    fetchAvatarThenSubmit(unit);
                }
            });
        }
    }

    /**
     * 返回登录的url
     */
    public final String getLoginUrl() {
        // The placeholder order differs per type, and buildThirdPartyUrl fills them in that same
        // order. Types other than these three give an empty template.
        switch (loginType) {
            case Wechat:
                return Config.WECHAT_LOGIN_URL + "?code=%s&deviceid=%s&gv=%s&os=%s&proid=%s";
            case SinaMicroBlog:
                return Config.SINA_LOGIN_URL + "?access_token=%s&uid=%s&appid=%s&deviceid=%s&gv=%s&os=%s&proid=%s";
            case TenQQ:
                return Config.QQ_LOGIN_URL + "?access_token=%s&openid=%s&unionid=%s&appid=%s&deviceid=%s&gv=%s&os=%s&proid=%s";
            default:
                return "";
        }
    }

    /**
     * 在请求用户登录
     */
    public void requestLogin() {
        String url = "";
        String username = "";
        String password = "";
        // Common query parameters are appended to the URL, while the credentials travel in the
        // POST body built below.
        url = UrlUtil.appendCommonParams(Config.LOGIN_URL);
        if (loginType == LoginType.Ifeng) {
            try {
                // Both values are URL-encoded before signing. If encoding throws, the empty
                // strings set above are sent instead.
                username = URLEncoder.encode(account, "UTF-8");
                password = URLEncoder.encode(this.password, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("account", username);
            paramsMap.put("password", password);
            paramsMap.put("proid", UrlUtil.getProductId());
            paramsMap.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()));
            paramsMap.put("os", UrlUtil.getOs());
            paramsMap.put("gv", DeviceUtil2.getVersionName());

            // The captcha pair is added only when a code was entered, so a first attempt without a
            // captcha sends neither key.
            if (!TextUtils.isEmpty(captchaCode)) {
                paramsMap.put("captcha_code", captchaCode);
                paramsMap.put("captcha_id", captchaId);
            }

            try {
                // The map is signed before validation. If signing throws, the unsigned map is kept
                // and then checked by isValidParams.
                paramsMap = UserSecureParam.signRedPacketParams(paramsMap);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An invalid map ends the attempt with the fixed failure message, and no request is
            // queued.
            if (!UserSecureParam.isValidParams(paramsMap)) {
                if (callback != null) {
                    callback.onFailure("登录失败");
                }
                return;
            }

            DataRequest request = new DataRequest<>(url, new LoadCallback<UserAccountCallbackUnit>() {
                @Override
                public void loadComplete(DataRequest<?, ?, UserAccountCallbackUnit> request) {

                    if (request != null && request.getResult() != null) {
                        UserAccountCallbackUnit unit = request.getResult();
                        // A "200" code does not finish the login. The token is used to fetch the
                        // full profile in fetchUserByToken.
                        if (TextUtils.equals(unit.getCode(), "200")) {
                            UserData data = unit.getData();
                            if (data != null) {
                                fetchUserByToken(data.getToken());
                            }
                        } else {
                            // A non-200 reply passes the whole parsed unit to onLoadError rather
                            // than a message string.
                            if (getCallback() != null)
                                getCallback().onLoadError(unit);
                        }
                    }


                }

                @Override
                public void loadFail(DataRequest<?, ?, UserAccountCallbackUnit> request) {
                    // With no parsed result, a failed request reports a generic failure.
                    if (request != null && request.getResult() != null) {
                        if (getCallback() != null) {
                            getCallback().onFailure(request.getResult().getMessage());
                        }
                    } else if (getCallback() != null) {
                        getCallback().onFailure("登录失败");
                    }
                }

                @Override
                public void postExecut(DataRequest<?, ?, UserAccountCallbackUnit> request) {

                }
            }, UserAccountCallbackUnit.class, BeanParsers.userAccountParser(), DataRequest.LOAD_NETWORK);
            // The login is sent as an uncached POST on the shared network queue.
            request.setParams(paramsMap);
            request.setShouldCache(false);
            request.setPost(true);
            IfengNewsApp.getNetworkClient().addRequest(request);
        } else if (loginType != null) {
            // The third-party branch sends a GET to a URL that carries all its values as query
            // parameters, built from stored SDK tokens.
            String url2 = buildThirdPartyUrl();
            RequestQueue queue = IfengNewsApp.getNetworkClient();
            DataRequest request = new DataRequest<>(url2, new LoadCallback<ThirdAccountLoginBean>() {
                @Override
                public void loadComplete(DataRequest<?, ?, ThirdAccountLoginBean> request) {
                    ThirdAccountLoginBean thirdAccountLoginBean = request.getResult();
                    if (thirdAccountLoginBean == null) {
                        loadFail(null);
                        return;
                    }
                    ThirdAccountLoginBean.DataBean dataBean = thirdAccountLoginBean.getData();
                    // Success needs both a data block and code "200"; anything else reports the
                    // server's msg, or the fixed failure text when msg is empty.
                    boolean bool = dataBean != null && TextUtils.equals(thirdAccountLoginBean.getCode(), "200");
                    if (bool) {
                        // Like fetchUserByToken and loginWithCredential, this registered path
                        // calls onAccountLoaded. Outside auto-submit mode nothing further
                        // happens here.
                        boolean hasRegistered = dataBean.isRegistered();
                        if (hasRegistered) {
                            // The user_info and token are packed into a UserAccountCallbackUnit,
                            // the same shape that fetchUserByToken delivers.
                            ThirdAccountLoginBean.DataBean.UserInfoBean userInfoBean = dataBean.getUser_info();    //获取userinfoBean数据
                            String token = dataBean.getToken();        //获取token
                            UserAccountCallbackUnit unit = new UserAccountCallbackUnit();  //实例化用户的封装对象
                            UserData userData = toUserData(userInfoBean);    //得到三方返回的userinfo
                            userData.setToken(token);
                            unit.setData(userData);
                            // For Wechat, the name and avatar are saved twice to
                            // ThirdPartyAuthPrefs, first from the account fields and then from the
                            // wx fields, and the openid is saved with an empty access token.
                            if (getLoginType() == LoginType.Wechat) {
                                ThirdPartyAuthPrefs.saveUsername(getActivity(), "wxchat", userInfoBean.getNickname(), userInfoBean.getAvatar());
                                ThirdPartyAuthPrefs.saveUsername(getActivity(), "wxchat", userInfoBean.getWxnickname(), userInfoBean.getWxheadimgurl());
                                ThirdPartyAuthPrefs.saveAccessToken(getActivity(), "wxchat", "", userInfoBean.getOpenid());
                            }
                            if (getCallback() != null)
                                getCallback().onAccountLoaded(unit);
                            if (getLoginMode() == autoSubmitMode)   //如果是自动登录模式的话
                                handleAccountUnit(unit);
                        } else {
                            //处理未注册情况
                            if (getCallback() != null) {
                                // An unregistered account gets no unit. Its credential is what a
                                // later new...Register login sends through loginWithCredential.
                                getCallback().onNeedRegister(getLoginType(), dataBean.getCredential());
                            }
                        }
                    } else {
                        String msg = thirdAccountLoginBean.getMsg();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "登录失败";
                        }
                        if (getCallback() != null) {
                            getCallback().onFailure(msg);
                        }
                    }
                }

                @Override
                public void loadFail(DataRequest<?, ?, ThirdAccountLoginBean> request) {
                    if (getCallback() != null) {
                        // The parsed result is passed on when there is one; otherwise onLoadError
                        // receives null.
                        getCallback().onLoadError(request != null ? request.getResult() : null);
                    }
                }

                @Override
                public void postExecut(DataRequest<?, ?, ThirdAccountLoginBean> request) {

                }
            }, ThirdAccountLoginBean.class, BeanParsers.thirdAccountLoginParser(), DataRequest.LOAD_NETWORK, false);
            // This request uses the constructor that takes a trailing false, and unlike the Ifeng
            // request it does not call setShouldCache.
            request.setPost(false);
            queue.addRequest(request);
        }
    }

    /**
     * 转换第三方登录用户信息
     */
    public final UserData toUserData(ThirdAccountLoginBean.DataBean.UserInfoBean userInfoBean) {
        // A null userInfoBean gives an empty UserData, so callers can still set a token on it.
        UserData userData = new UserData();
        if (userInfoBean != null) {
            userData.setGuid(userInfoBean.getGuid());
            userData.setImage(userInfoBean.getAvatar());
            userData.setMobile(userInfoBean.getMobile());
            userData.setNickname(userInfoBean.getNickname());
            userData.setMail(userInfoBean.getMail());
            userData.setNicknameStatus(userInfoBean.getNickname_status());
            userData.setUserStatus(userInfoBean.getUser_status());
            userData.setUserDesc(userInfoBean.getDesc());
            userData.setRealname_mobile(userInfoBean.getRealname_mobile());
        }
        return userData;
    }

    /**
     * 通过token从账户中心获取用户信息
     */
    public void fetchUserByToken(final String token) {
        // The token is put into the USER_INFO_URL template, and common parameters are appended at
        // the request call.
        String url = String.format(Config.USER_INFO_URL, token);

        RequestCallback callbackUnit = new RequestCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object object) {
                if (object instanceof UserAccountCallbackUnit) {
                    UserAccountCallbackUnit unit = (UserAccountCallbackUnit) object;
                    if (unit.getData() != null) {
                        // The token from the login reply is written onto the fetched data, so
                        // later steps such as submitLoginInfo and handleAvatarAndToken can read it
                        // from the unit.
                        unit.getData().setToken(token);
                        if (getCallback() != null) {
                            getCallback().onAccountLoaded((UserAccountCallbackUnit) object);
                        }
                        // The same auto-submit check as in the third-party paths decides whether
                        // the final submit runs.
                        if (getLoginMode() == autoSubmitMode)
                            handleAccountUnit((UserAccountCallbackUnit) object);
                    }
                }
            }

            @Override
            public void onMessage(String s) {

            }

            @Override
            public void onFail(Object object) {
                if (getCallback() != null) {
                    // A failure that carries an object reports an empty message; the string
                    // overload forwards its text.
                    getCallback().onFailure("");
                }

            }

            @Override
            public void onFail(String s) {
                if (getCallback() != null) {
                    getCallback().onFailure(s);
                }
            }


        };
        HttpClient2.getInstance().request(0, UrlUtil.appendCommonParams(url), callbackUnit, UserAccountCallbackUnit.class);
    }

    /**
     * 拼接第三方登录地址
     */
    public final String buildThirdPartyUrl() {
        // All four values are read under the getType key. Only the ones each template needs are
        // used: Wechat uses code, Sina uses token and openId, and QQ uses token, openId and
        // unionId.
        String code = ThirdPartyAuthPrefs.getWechatAnchorCode(activity, getType());
        String token = ThirdPartyAuthPrefs.getAccessToken(activity, getType());
        String openId = ThirdPartyAuthPrefs.getOpenId(activity, getType());
        String unionId = ThirdPartyAuthPrefs.getUnionId(activity, getType());                    //unionId
        // A missing unionId becomes an empty string, so the QQ URL carries an empty unionid value.
        if (TextUtils.isEmpty(unionId)) {
            unionId = "";
        }
        String url = getLoginUrl();
        // The two app id literals fill the appid placeholders of the QQ and Sina templates. Device
        // id, version, os and product id fill the last four slots of each template.
        if (loginType == LoginType.Wechat) {
            url = String.format(url, code, DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()), UrlUtil.getVersion(IfengNewsApp.requireInstance()), UrlUtil.getOs(), UrlUtil.getProductId());
        } else if (loginType == LoginType.TenQQ) {        //腾讯接口
            url = String.format(url, token, openId, unionId, "YOUR_QQ_APP_ID", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()

            ), UrlUtil.getVersion(IfengNewsApp.requireInstance()), UrlUtil.getOs(), UrlUtil.getProductId());
        } else if (loginType == LoginType.SinaMicroBlog) {
            url = String.format(url, token, openId, "YOUR_SINA_APP_ID", DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()), UrlUtil.getVersion(IfengNewsApp.requireInstance

                    ()), UrlUtil.getOs(), UrlUtil.getProductId());
        }
        return url;
    }

    /**
     * 最后向服务器提交登陆信息
     */
    public void submitLoginInfo(UserAccountCallbackUnit unit) {
        // Gathers the profile fields and resolves nickname, avatar and username, then posts them
        // with the collect body to the URL that UserDeviceInfoProvider builds.
        String account = this.account;
        final String guid = unit.getData().getGuid();
        final String token = unit.getData().getToken();
        final String nickname = resolveNickname(unit);                        //解析用户昵称
        final String avatarUrl = resolveAvatarUrl(unit);            //解析用户头像
        final String username = resolveUsername(unit);
        final String nicknameStatus = unit.getData().getNicknameStatus();
        final String userDesc = unit.getData().getUserDesc();
        final String realnameMobile = unit.getData().getRealname_mobile();
        final String mobile = unit.getData().getMobile();
        String userInfo = "";
        // Ifeng keeps "ifeng_sso" and the typed account. Each third-party type switches the
        // account type and replaces account with the mobile number from the unit, which may be
        // null.
        String accountType = "ifeng_sso";
        userInfo = ThirdPartyAuthPrefs.getUserInfoJson(activity, getType());    //三方信息
        if ("sina".equals(getType())) {
            accountType = "sinawb";
            account = unit.getData().getMobile();
        } else if ("wxchat".equals(getType())) {
            accountType = "weixin";
            account = unit.getData().getMobile();                            //如果是微信登陆的话account用usercenter返回的手机号
        } else if ("tenqq".equals(getType())) {
            accountType = "qq";
            account = unit.getData().getMobile();                        //如果是腾讯QQ登陆的话account用usercenter返回的手机号
        }

        Map<String, String> params = new HashMap<>();
        // The collect parameter combines account type, stored third-party user info, avatar,
        // nickname status and account. The introduction is added only when the description is
        // non-empty.
        params.put("collect", UserDeviceInfoProvider.buildCollectParam(accountType, userInfo, avatarUrl, nicknameStatus, account));
        if (!TextUtils.isEmpty(userDesc)) {
            params.put("introduction", userDesc);
        }
        LoadCallback loadCallback = new LoadCallback<UserLoginBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, UserLoginBean> request) {
                UserLoginBean bean = request.getResult();
                //登录成功后存储uid 和token
                UserManager.getInstance(IfengNewsApp.requireInstance()).putString("uid", guid);
                UserManager.getInstance(IfengNewsApp.requireInstance()).putString("token", token);
                UrlUtil.refreshLoginState(IfengNewsApp.requireInstance());

                // The avatar sync result is not waited for, and onLoginSuccess does not depend on
                // it.
                syncUserInfo(avatarUrl);
                // Mobile and realname mobile are written only when non-empty, so an empty reply
                // never overwrites stored values.
                if (!TextUtils.isEmpty(mobile)) {
                    UserManager.Editor editor = UserManager.getInstance().edit();
                    editor.setMobile(mobile);
                    editor.commit();
                }
                if (!TextUtils.isEmpty(realnameMobile)) {
                    UserManager.Editor editor = UserManager.getInstance().edit();
                    editor.setRealnameMobile(realnameMobile);
                    editor.commit();
                }
                if (getCallback() != null) {
                    getCallback().onLoginSuccess(bean, unit);
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, UserLoginBean> request) {
                // A failed final submit reports a fixed message. The uid and token values above
                // are stored only in loadComplete.
                if (getCallback() != null)
                    getCallback().onFailure("登陆失败");
            }

            @Override
            public void postExecut(DataRequest<?, ?, UserLoginBean> request) {

            }
        };
        // The token is read again from the unit here. It is the same value already captured in
        // token.
        String url = UserDeviceInfoProvider.buildLoginUrl(activity, guid, unit.getData().getToken(), nickname, avatarUrl, username);
        DataRequest request = new DataRequest<>(url, loadCallback, UserLoginBean.class, BeanParsers.userLoginParser(), DataRequest.LOAD_NETWORK, false);
        request.setPost(true);
        request.setParams(params);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }

    /**
     * This is the single point where the auto-submit paths enter the avatar-and-submit chain.
     */
    private void handleAccountUnit(UserAccountCallbackUnit unit) {
        handleAvatarAndToken(unit);
    }

    /**
     * 开始登录，调用此接口
     */
    public void startLogin() {
        // Public entry point for a constructed attempt.
        dispatchLogin();
    }

    /**
     * 微信、微博、QQ等SDK类型
     */
    public void loginWithSdk() {
        // ShareManager is a shared instance, so it is reset and then initialised for this type
        // before its authorization is checked.
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.reset();
        shareManager.init(getType(), activity);
        // With an existing authorization, the server login is started at once. Wechat additionally
        // requests user info through ShareResultAction.
        if (shareManager.isAuthorized()) {
            requestLogin();
            if (loginType == LoginType.Wechat) {
                shareManager.requestUserInfo(new ShareResultAction(activity, getType()));
            }
        } else {
            // Without authorization, the SDK authorize flow runs first.
            shareManager.authorize(new ShareResultAction(activity, getType()) {

                @Override
                public void onShareStart(Context context) {
                    super.onShareStart(context);
                    // When the share flow starts, loginWithSdk runs again, which resets and
                    // re-checks authorization before continuing.
                    loginWithSdk();
                }

                @Override
                public void onShareEnd(Context context) {
                    super.onShareEnd(context);
                    // The end of the share flow is reported as a failure through the callback.
                    if (getCallback() != null) {
                        getCallback().onFailure("登录失败");
                    }
                }
            });
        }
    }

    /**
     * 通过credential登录
     */
    public void loginWithCredential(String credential) {
        String url = "";
        // An empty credential fails at once without a request.
        if (TextUtils.isEmpty(credential)) {
            if (callback != null)
                callback.onFailure("登录失败");
            return;
        }
        // The credential is appended raw after the common parameters. It is read from the field,
        // which dispatchLogin also passes in as the argument.
        url = UrlUtil.appendCommonParams(Config.CREDENTIAL_LOGIN_URL) + "&credential=" + this.credential;

        RequestQueue queue = IfengNewsApp.getNetworkClient();
        DataRequest request = new DataRequest<>(url, new LoadCallback<ThirdAccountLoginBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, ThirdAccountLoginBean> request) {
                ThirdAccountLoginBean thirdAccountLoginBean = request.getResult();
                if (thirdAccountLoginBean == null) {
                    loadFail(null);
                    return;
                }
                ThirdAccountLoginBean.DataBean dataBean = thirdAccountLoginBean.getData();
                boolean bool = dataBean != null && TextUtils.equals(thirdAccountLoginBean.getCode(), "200");
                if (bool) {
                    // Sets the is_first_login flag in UserManager, which only this credential path
                    // does; the rest matches the registered branch of requestLogin.
                    UserManager.getInstance().putBoolean("is_first_login", true);
                    ThirdAccountLoginBean.DataBean.UserInfoBean userInfoBean = dataBean.getUser_info();    //获取userinfoBean数据
                    String tokenF = dataBean.getToken();        //获取token

                    UserAccountCallbackUnit unit = new UserAccountCallbackUnit();  //实例化用户的封装对象
                    UserData userData = toUserData(userInfoBean);    //得到三方返回的userinfo
                    userData.setToken(tokenF);
                    unit.setData(userData);
                    if (getCallback() != null)
                        getCallback().onAccountLoaded(unit);    //回调的借口
                    if (getLoginMode() == autoSubmitMode)
                        handleAccountUnit(unit);
                } else {
                    // A missing msg falls back to the fixed failure text.
                    String msg = thirdAccountLoginBean.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "登录失败";
                    }
                    if (getCallback() != null) {
                        getCallback().onFailure(msg);
                    }
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, ThirdAccountLoginBean> request) {
                if (getCallback() != null) {
                    getCallback().onFailure("登录失败");
                }
            }

            @Override
            public void postExecut(DataRequest<?, ?, ThirdAccountLoginBean> request) {

            }
        }, ThirdAccountLoginBean.class, BeanParsers.thirdAccountLoginParser(), DataRequest.LOAD_NETWORK);
        request.setShouldCache(false);
        request.setPost(false);
        queue.addRequest(request);
    }

    /**
     * 同步用户头像到账户中心
     */
    public final void syncUserInfo(final String avatar) {
        // Both callbacks are empty, so a failed avatar bind has no effect on the login.
        BindResultNotifier.bindAvatar(avatar, new BindResultNotifier.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void onFail(String failMsg) {
            }
        });
    }

    /**
     * Uploads the paths in accountNames. Success with a non-empty URL replaces the unit's image,
     * and either outcome then calls submitLoginInfo, so the login is never blocked by the upload.
     */
    public final void fetchAvatarThenSubmit(final UserAccountCallbackUnit unit) {
        //头像上传
        ImageUploader.upload(activity, accountNames, new ImageUploader.ImageUploadCallback() {
            @Override
            public void onFail(int i, String errorMsg) {
                submitLoginInfo(unit);
            }

            @Override
            public void onSuccess(String imageUrl) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    unit.getData().setImage(imageUrl);
                }
                submitLoginInfo(unit);
            }
        });
    }

    /**
     * 登录结果回调
     */
    public interface LoginCallback {
        /**
         * onAccountLoaded comes before onLoginSuccess and is the last success call when not in
         * auto-submit mode. onNeedRegister comes only from the third-party branch of requestLogin.
         * onLoadError receives either a unit or a ThirdAccountLoginBean, or null.
         */
        void onFailure(String errorMsg);

        void onAccountLoaded(UserAccountCallbackUnit unit);

        void onNeedRegister(LoginType loginType, String credential);

        void onLoginSuccess(UserLoginBean bean, UserAccountCallbackUnit unit);

        void onLoadError(final Object t);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the live accountNames list itself, so clearing or adding through it changes what
     * fetchAvatarThenSubmit uploads.
     */
    public List getImagePaths() {
        return accountNames;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public LoginCallback getCallback() {
        return callback;
    }

    public UserData convertUserInfo(ThirdAccountLoginBean.DataBean.UserInfoBean userInfoBean) {
        return toUserData(userInfoBean);
    }

    /**
     * Creates the builder with autoSubmitMode, so attempts made through it run the full submit
     * chain.
     */
    public static LoginRequestBuilder newLoginHelper(@NonNull Activity activity) {
        return new LoginRequestBuilder(activity, autoSubmitMode);
    }

}
