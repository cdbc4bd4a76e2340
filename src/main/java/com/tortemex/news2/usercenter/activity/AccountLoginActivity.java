/*
 * Runs a login screen with three switchable panels, chosen by loginMode: SMS-code login (1),
 * account-and-password login (2) and one-tap operator login (3). The same screen has buttons for
 * LoginType.Wechat, LoginType.SinaMicroBlog and LoginType.TenQQ, which go through the password
 * panel's login method. onCreate builds the panels, calls init on the first two, binds each panel
 * to its layout, starts the one-tap helper and draws the current mode with updateLoginMode. Most
 * paths end in handleLoginResult, which stores the user, runs onUserChanged and then either opens
 * BindActivity for an account without a bound phone or calls finishLogin. OkHttp responses and
 * one-tap helper callbacks reach the main thread through loginHandler messages or runOnUiThread.
 */
package com.tortemex.news2.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.VIPCheckNowManager;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.IfengLocation;
import com.tortemex.news2.bean.LinkedMeBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserInfoBean;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.LoginBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.reward_task.RewardTaskDAO;
import com.tortemex.news2.reward_task.flowsearch.FlowSearch;
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.usercenter.UserLogin.LoginType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ClearEditText;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LinkMeInfo;
import unnamed.LinkedMeHelper;
import unnamed.LoadingHelper;
import unnamed.LoginHelper;
import unnamed.LoginRequestBuilder;
import unnamed.ClickGuard;
import unnamed.ChannelManager2;
import unnamed.PermissionHelper;
import unnamed.MediaManager;
import unnamed.NetworkUtil;
import unnamed.RequestCallback;
import unnamed.KeyboardUtil;
import unnamed.PrivacySpans;
import unnamed.ExposureReportJsonUtil;
import unnamed.HttpClient;
import unnamed.HttpClient2;
import unnamed.UserDataManager;
import unnamed.FollowUtil;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.LogUtil;
import unnamed.LocationManager;
import unnamed.CompatUtil;
import unnamed.SharedPrefs;
import unnamed.DialogUtils;
import unnamed.ThemeUtil;
import unnamed.UserManager;
import unnamed.ShareManager;
import unnamed.DensityUtil;
import unnamed.StatisticsHelper;
import unnamed.DeviceUtil2;
import unnamed.RequestQueue;
import unnamed.ToastHelper;
import unnamed.BindResultNotifier;
import unnamed.PlayerManager2;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.RewardDialogFactory;
import unnamed.UserDeviceInfoProvider;
import unnamed.ToastManager;

/**
 * 登录页
 */
@NBSInstrumented
public class AccountLoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    // basic info
    public static final String TAG = AccountLoginActivity.class.getSimpleName();
    // views
    public View backButton;
    /**
     * Third-party login buttons. onClick first checks isAgreementChecked for the current mode,
     * then calls PasswordLoginView.login with the matching LoginType.
     */
    public View weiboAccountView;
    public View tenQqAccountView;
    public View weixinAccountView;
    /**
     * Made visible only in mode 2 by updateLoginMode; a click opens the forget-password web page.
     */
    public TextView forgotPasswordText;
    /**
     * Visible only in mode 2, where a click switches to SMS mode 1.
     */
    public TextView changeModeText;
    /**
     * Switches between modes 1 and 3. In mode 1 it appears only when linkMePanel holds one-tap
     * info, in mode 3 it always appears, and in mode 2 it is hidden.
     */
    public TextView phoneLinkMeChangeText;
    /**
     * In modes 1 and 3 it switches to password mode 2. In mode 2 it carries the one-tap label,
     * switches to mode 3 and is shown only when one-tap info exists.
     */
    public TextView accountPwLoginText;

    // data
    public String loginAccount;
    public Dialog loadingDialog;
    /**
     * Rebuilt by initDeviceInfo with the device fields; it is attached to deviceInfo and also
     * serialised into deviceInfo's si value.
     */
    public UserInfoBean userInfo;
    /**
     * Captcha dialog. showGraphCode creates it lazily on the first captcha error of an account
     * login, and onDestroy dismisses it.
     */
    public GraphCodeDialog graphCodeDialog;
    /**
     * Last solved captcha. login sends its id and points with the request, and resetGraphCode
     * clears it before a new image loads, so an old answer is not resent with a new image.
     */
    public GraphCodeDialog.ValidateRequest graphCodeData;
    // check box for each mode
    public CheckBox passwordCheckBox, weixinFastCheckBox, smsCheckBox, linkMeCheckBox;
    // state
    public int loginMode = 1; // 1 短信登录, 2 帐号密码登录, 3 一键登录
    /**
     * Read from the from_reward_task intent extra, false when absent. When true, handleLoginResult
     * closes the page right after login and skips the phone-binding screen.
     */
    public boolean fromRewardTask = false;
    // device info
    public UserDeviceInfo deviceInfo;
    // panels
    public LoginPanel defaultPanel;    // 帐号密码登录 panel
    /**
     * Typed as LoginPanel but constructed as SmsLoginView in onCreate. onDestroy casts it back to
     * reach its countdown handler; defaultPanel is likewise cast to PasswordLoginView for
     * third-party logins and activity results.
     */
    public LoginPanel simplePanel;     // 短信登录 panel
    public LinkedMeLoginView linkMePanel;      // 一键登录 panel

    // linkedme
    public LinkedMeHelper linkMeHelper;
    /**
     * Created in initLinkMeHelper and kept in this field while the helper holds it as its
     * listener.
     */
    public LinkedMeHelper.Listener linkMeListener;

    // 登录页动画
    public void shake(final TextView view) {
        // 四个参数分别为x方向的起止位置和y方向的起止位置
        TranslateAnimation translateAnimation = new TranslateAnimation(-10, 10, 0, 0);
        // 执行事件的间隔
        translateAnimation.setDuration(50);
        // 动画的执行次数,-1代表永远
        translateAnimation.setRepeatCount(4);
        // 动画重复执行时的行为
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // With four repeats in REVERSE mode the move runs five times at 50 ms each, about 250 ms
        // in all, swinging the view between -10 and +10 pixels.
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(translateAnimation);
    }

    /**
     * Created with the no-argument constructor while the activity object is built on the main
     * thread, so messages are handled there. One-tap callbacks and OkHttp responses post here so
     * panel and view updates run on the UI thread; onDestroy removes pending messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler loginHandler = new Handler() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void handleMessage(Message m) {
            NBSRunnableInstrumentation.preRunMethod(this);
            switch (m.what) {
                // requestLinkMe sends 114 when the server reports the number as not registered.
                // quickLogin then issues a second request with the returned credential.
                case 114:
                    LinkedMeBean quickLoginBean = (LinkedMeBean) m.obj;
                    linkMePanel.quickLogin(quickLoginBean);
                    break;
                // onAuthResult sends 111 after a successful authorisation. It starts the one-tap
                // login request for the authorised phone number.
                case 111:
                    LinkMeInfo info = (LinkMeInfo) m.obj;
                    linkMePanel.requestLinkMe(info.getPhone());
                    break;
                // onInfoLoaded sends 110. Storing the info and switching to mode 3 makes the
                // one-tap panel the one shown once the phone number is known.
                case 110:
                    LinkMeInfo linkMeInfo = (LinkMeInfo) m.obj;
                    linkMePanel.setLinkMeInfo(linkMeInfo);
                    loginMode = 3;
                    updateLoginMode();
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    // 页面统计
    public final void initPageStatistic() {
        // pageStatisticBean comes from the base activity. It is tagged as the login page of type
        // other before the page statistic starts.
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.lgp.toString());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    // 登录成功后提示并关闭页面
    public final void finishLogin(boolean isLinkedMe) {
        // Result code 101 is handed back to a caller that started this screen for result. VIP
        // status is then re-requested and a success toast is shown before the notifications.
        setResult(101);
        VIPCheckNowManager.Companion.getInstance().requestVipStatus();
        ToastManager.getInstanceWithContext(AccountLoginActivity.this).showToastText(getResources().getString(R.string.login_success));
        //绑定上报结果通知
        BindResultNotifier.notifyResult(IfengNewsApp.getInstance(), 2, "");
        // The SMS path reaches this with true through handleLoginJson and handleLoginResult. The
        // password, third-party register, bind-result and one-tap paths pass false, so they send
        // only the code-2 notification.
        if (isLinkedMe) {
            BindResultNotifier.notifyResult(AccountLoginActivity.this, 11, "");
        }
        finish();
    }

    /**
     * 以第三方帐号注册并登录
     */
    public final void registerThirdParty(final LoginType request, final String reason) {
        // Called from handleThirdPartyBind after BindActivity returns a third-party registration.
        // It returns early when the activity is already finishing, so no spinner is shown on a
        // closing window.
        if (isFinishing()) {
            return;
        }

        LoadingHelper.getInstance().show(AccountLoginActivity.this, getString(R.string.login_wating));
        // Unlike PasswordLoginView.login, this request carries no account, password, captcha or
        // device info. It sends only the register type and the reason string returned by the bind
        // screen.
        final LoginRequestBuilder builder = UserLogin.newLoginHelper(this);
        builder.setLoginType(request);
        builder.setSource(null);
        builder.setReason(reason);
        builder.setDeviceInfo(null);
        builder.setCallback(new UserLogin.LoginCallback() {
            @Override
            public void onLoginSuccess(UserLoginBean result, UserAccountCallbackUnit userAccount) {
                LoadingHelper.getInstance().dismiss();
                UserDeviceInfoProvider.saveUserInfo(result.getUserinfo(), true);
                onUserChanged();
                finishLogin(false);
            }

            @Override
            public void onAccountLoaded(UserAccountCallbackUnit result) {

            }

            @Override
            public void onFailure(String message) {
                // Any failure dismisses the spinner and shows the generic network-error toast,
                // whatever message came back. onNeedRegister and onLoadError are left empty here.
                LoadingHelper.getInstance().dismiss();
                showNetworkError();
            }

            @Override
            public void onNeedRegister(LoginType request, String reason) {

            }

            @Override
            public void onLoadError(Object error) {
            }
        });
        builder.login();
    }

    /**
     * Copies the cached location into deviceInfo when one exists; with no location the coordinates
     * stay unset. Within this class it is called only from initUserInfo, after the location
     * permission check passes.
     */
    public final void updateLocation() {
        IfengLocation location = LocationManager.getInstance().getLocation();
        if (location != null) {
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());
            // Latitude is passed to setX and longitude to setY, each as the text form of the
            // double.
            deviceInfo.setX(latitude);
            deviceInfo.setY(longitude);
        }
    }

    /**
     * One-tap login is set up only when account login is supported and the helper reports itself
     * available. Otherwise linkMeHelper stays null and linkMePanel gets no info from it, so
     * message 110 is not sent.
     */
    public final void initLinkMeHelper() {
        if (!CompatUtil.isSupportAccountLogin()) {
            return;
        }
        if (!LinkedMeHelper.isAvailable()) {
            return;
        }
        linkMeHelper = new LinkedMeHelper(this);

        linkMeListener = new LinkedMeHelper.Listener() {
            @Override
            public void onInfoLoaded(boolean success, LinkMeInfo linkMeInfo, String msg) {
                // Only a successful load switches the page to one-tap mode, through message 110 on
                // the main thread. A failed load leaves the current mode unchanged.
                if (success) {
                    Message m = new Message();
                    m.what = 110;
                    m.obj = linkMeInfo;
                    loginHandler.sendMessage(m);
                }
            }

            @Override
            public void onAuthResult(boolean success, LinkMeInfo linkMeInfo, String msg) {
                if (success) {
                    // The parsed credential is stored on the panel before message 111 starts the
                    // login request. The panel's agreement link and operator text are then built
                    // from the new credential.
                    if (linkMeInfo != null) {
                        linkMePanel.setCredential(LinkedMeHelper.parseCredential(linkMeInfo.getCredential()));
                        Message m = new Message();
                        m.what = 111;
                        m.obj = linkMeInfo;
                        loginHandler.sendMessage(m);
                    }
                    return;
                }

                // A failed authorisation stops the spinner that the quick-login button started and
                // shows the helper's error with no message.
                linkMePanel.hideLoadingIcon();
                LinkedMeHelper.showError(AccountLoginActivity.this, null);
            }
        };
        // The listener is attached before start, so results produced during start are delivered to
        // it.
        linkMeHelper.setListener(linkMeListener);
        linkMeHelper.start();
    }

    // 初始化用户Device信息
    public final void initUserInfo() {
        userInfo = new UserInfoBean();
        deviceInfo = UserDeviceInfoProvider.getDeviceInfo(this);
        // Must run after the panels are constructed and before initViews. PasswordLoginView.init
        // reads the account extra that its bindView later puts into the field, and
        // SmsLoginView.init creates the LoginHelper its send button uses.
        defaultPanel.init();
        simplePanel.init();

        // initDeviceInfo replaces both userInfo and deviceInfo assigned just above. The provider's
        // device info is therefore superseded, and updateLocation writes into the new object.
        initDeviceInfo();
        // 检查定位权限是否开启
        if (PermissionHelper.hasPermissions(this, PermissionHelper.LOCATION_PERMISSIONS)) {
            updateLocation();
        }
    }

    /**
     * statid and commid start at -1, and SIM, IMSI, language and device are blank. Only IMEI and
     * MAC address are read from the device.
     */
    public final void initDeviceInfo() {
        userInfo = new UserInfoBean();
        userInfo.setStatid("-1");
        userInfo.setCommid("-1");
        deviceInfo = new UserDeviceInfo();
        // 初始化设备信息
        String imei = DeviceUtil2.getImei(this);
        userInfo.setIMEI(imei);
        // sim卡默认为空
        userInfo.setSIM("");
        // 初始化固定值
        userInfo.setIMSI("");
        userInfo.setLang("");
        // device固定值
        userInfo.setDevice("");
        // 初始化Mac地址
        String mac = DeviceUtil2.getMacAddress(AccountLoginActivity.this);
        deviceInfo.setMacAddress(mac);
        deviceInfo.setUserInfo(userInfo);
        // userInfo is serialised to JSON and URL-encoded as UTF-8 before being stored as si. UTF-8
        // is a charset every Java runtime must support, so the catch is not expected to run.
        String si = ExposureReportJsonUtil.toJson(userInfo);
        try {
            String utf = URLEncoder.encode(si, "UTF-8");
            deviceInfo.setSi(utf);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the shared buttons and binds each panel to its layout. It then sets up one-tap login
     * and finally calls updateLoginMode, which needs every text view found here.
     */
    public final void initViews() {
        // 设置窗口背景
        getWindow().setBackgroundDrawableResource(R.drawable.grey_color);
        // 第三方登录按钮
        weiboAccountView = findViewById(R.id.weibo_account);
        tenQqAccountView = findViewById(R.id.tenqz_account);
        weixinAccountView = findViewById(R.id.weixin_account);
        backButton = findViewById(R.id.back);
        // 忘记密码
        forgotPasswordText = (TextView) findViewById(R.id.ul_forgot_password);
        forgotPasswordText.setOnClickListener(this);
        // 切换登录模式
        changeModeText = (TextView) findViewById(R.id.tv_change_mode);
        changeModeText.setOnClickListener(this);
        // 在短信登录和一键登录之间切换
        phoneLinkMeChangeText = (TextView) findViewById(R.id.phone_linkme_change);
        phoneLinkMeChangeText.setOnClickListener(this);
        accountPwLoginText = (TextView) findViewById(R.id.account_pw_login);
        accountPwLoginText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        weiboAccountView.setOnClickListener(this);
        tenQqAccountView.setOnClickListener(this);
        weixinAccountView.setOnClickListener(this);
        // Binding must follow initUserInfo. The password panel fills its account field from the
        // extra that its init read.
        defaultPanel.bindView(findViewById(R.id.login_default));
        simplePanel.bindView(findViewById(R.id.login_simple));
        linkMePanel.bindView(findViewById(R.id.login_linkme_layout));
        // linkme
        initLinkMeHelper();
        // loginMode is still 1 at this point: any message 110 queued by the helper is handled only
        // after onCreate returns, and it then redraws the screen as mode 3.
        updateLoginMode();
    }

    /**
     * Shared end of the password, SMS and one-tap paths. It stores the returned user, refreshes
     * app state and user data, and then chooses how to leave the page.
     */
    public final void handleLoginResult(final UserLoginBean data, boolean isLinkedMe) {
        UserDeviceInfoProvider.saveUserInfo(data.getUserinfo(), true);
        onUserChanged();
        // 登录后刷新用户数据
        UserDataManager.getInstance().refreshUserInfo();
        // A reward-task entry closes right away even when no phone is bound. Otherwise an account
        // without a bound phone opens BindActivity and this page stays open underneath.
        if (fromRewardTask) {
            finishLogin(isLinkedMe);
        } else if (!data.isAccountPhoneBinded()) { // 未绑定手机号时去绑定
            BindActivity.start(AccountLoginActivity.this, deviceInfo);
        } else {
            finishLogin(isLinkedMe);
        }
        // The login-page statistic is recorded on every branch, including the binding one.
        StatisticUtil.recordLoginPage(AccountLoginActivity.this);
    }

    /**
     * Maps a login type returned by the bind screen to its register type, for example
     * LoginType.Wechat to LoginType.newWechatRegister. Any other type only shows the network-error
     * toast.
     */
    public void handleThirdPartyBind(LoginType request, String reason) {
        switch (request) {
            case Wechat:
                registerThirdParty(LoginType.newWechatRegister, reason);
                break;
            case SinaMicroBlog:
                registerThirdParty(LoginType.newSinaMicroBlogRegister, reason);
                break;
            case TenQQ:
                registerThirdParty(LoginType.newTenQQRegister, reason);
                break;
            default:
                showNetworkError();
                break;
        }
    }

    /**
     * Shows exactly one panel for loginMode and sets which switch links are visible and what they
     * say. A loginMode outside 1 to 3 leaves the screen as it was.
     */
    public final void updateLoginMode() {
        switch (loginMode) {
            case 1:
                defaultPanel.hide();
                linkMePanel.hide();
                simplePanel.show(true);
                forgotPasswordText.setVisibility(View.GONE);
                changeModeText.setVisibility(View.GONE);
                // The one-tap switch appears in SMS mode only after message 110 has stored info on
                // linkMePanel.
                if (linkMePanel.getInfo() != null) {
                    phoneLinkMeChangeText.setText(R.string.linkedme_login);
                    phoneLinkMeChangeText.setVisibility(View.VISIBLE);
                } else {
                    phoneLinkMeChangeText.setVisibility(View.GONE);
                }
                accountPwLoginText.setText(R.string.account_passoword_login);
                accountPwLoginText.setVisibility(View.VISIBLE);
                break;
            case 2:
                simplePanel.hide();
                linkMePanel.hide();
                defaultPanel.show(true);
                forgotPasswordText.setVisibility(View.VISIBLE);
                changeModeText.setVisibility(View.VISIBLE);
                changeModeText.setText(R.string.phone_sms_login);
                phoneLinkMeChangeText.setVisibility(View.GONE);
                // In password mode this link carries the one-tap label, and onClick turns a click
                // in mode 2 into mode 3.
                if (linkMePanel.getInfo() != null) {
                    accountPwLoginText.setText(R.string.linkedme_login);
                    accountPwLoginText.setVisibility(View.VISIBLE);
                } else {
                    accountPwLoginText.setVisibility(View.GONE);
                }
                break;
            case 3:
                simplePanel.hide();
                defaultPanel.hide();
                // linkMePanel.show returns without making the panel visible when no info is
                // stored, so without info mode 3 shows no panel.
                linkMePanel.show(true);
                forgotPasswordText.setVisibility(View.GONE);
                changeModeText.setVisibility(View.GONE);
                phoneLinkMeChangeText.setText(R.string.change_phone);
                phoneLinkMeChangeText.setVisibility(View.VISIBLE);
                // linkme
                accountPwLoginText.setText(R.string.account_passoword_login);
                accountPwLoginText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs after each successful login. It refreshes URL params, VIP status and reward data and
     * stops playback. Requests that need a logged-in user run only when UserManager reports
     * a login. The login-state broadcast is sent whether the subscription reset succeeds or fails,
     * so listeners always hear of the change.
     */
    public final void onUserChanged() {
        UrlUtil.refreshUrlParams(IfengNewsApp.getInstance());
        ChannelManager2.setRefreshFlag(true);
        VIPCheckNowManager.Companion.getInstance().requestVipStatus();
        PlayerManager2.getInstance().stopAll();
        PlayerManager2.getInstance().release();
        MediaManager.getInstance().stopAll();
        RewardTaskDAO.instance.requestHome(null);
        RewardTaskDAO.instance.requestRewardCommonInfoDefault();
        if (UserManager.getInstance().isLogin()) {
            RewardTuiaManager.instance.refreshBox();
            RewardTaskDAO.instance.requestExitInterceptionDefault();
            FlowSearch.instance.requestSearchConfig(null);
        }
        // The follow-channel refresh flag and subscription cache are reset before
        // resetSubscription starts, so the login-state broadcast sent from either callback comes
        // after the reset.
        SharedPrefs.setNeedRefreshFollowChannelList(true);
        FollowUtil.clearSubscriptionCache();
        FollowUtil.resetSubscription(this, new FollowUtil.SubscribeCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.setAction("com.tortemex.news2.login.state");
                sendBroadcast(intent);
            }

            @Override
            public void onFail() {
                Intent intent = new Intent();
                intent.setAction("com.tortemex.news2.login.state");
                sendBroadcast(intent);
            }
        });
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        // onSmsSendResult later replaces loginAccount with the phone number. resolveUsername uses
        // it as the fallback username, and it goes into the SSO collect value.
        loginAccount = (String) getExtra("action.com.ifeng.news2.login_account");
        fromRewardTask = getIntent().getBooleanExtra("from_reward_task", false);
    }

    /**
     * Opens the forget-password URL in the in-app detail page, flagged as not an ad and with
     * window resizing enabled.
     */
    public final void openForgetPassword() {
        Intent mIntent = new Intent(this, AdDetailActivity.class);
        mIntent.putExtra("URL", Config.forgetPasswordUrl);
        mIntent.putExtra("extra.com.ifeng.extra_url_isad", false);
        mIntent.putExtra("WINDOW_RESIZE", true);
        startActivity(mIntent);
    }

    /**
     * Returns the agreement box of the current mode; for example, mode 3 reads linkMeCheckBox. Any
     * other mode value counts as not agreed, which blocks the third-party buttons in onClick.
     */
    public final boolean isAgreementChecked() {
        if (loginMode == 1) {
            return smsCheckBox.isChecked();
        } else if (loginMode == 2) {
            return passwordCheckBox.isChecked();
        } else if (loginMode == 3) {
            return linkMeCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void finish() {
        // A page opened from the yz page sets skipPageEndFlag, and any other source sets isBack.
        // The flag is set on every close path, including finishLogin, onBindResult and the delayed
        // back press.
        if (StatisticUtil.StatisticPageType.yz.toString().equals(intentStatisticBean.getRef())) {
            StatisticUtil.skipPageEndFlag = true;
        } else {
            StatisticUtil.isBack = true;
        }
        super.finish();
    }

    /**
     * Contract shared by the three login panels. onCreate calls init on the first two panels
     * before bindView gives each panel its layout, and only updateLoginMode calls show and hide.
     */
    public static interface LoginPanel {
        /**
         * The password and one-tap panels ignore the flag. The SMS panel uses it to choose between
         * placing the caret and opening the keyboard, and updateLoginMode passes true.
         */
        void show(boolean autoShowKeyboard);

        void hide();

        void init();

        void bindView(View view);

        /**
         * 用户点击后退时，各个面板可以进行统计
         */
        void onClose();
    }

    // 第一种帐号密码组合登录
    @NBSInstrumented
    public class PasswordLoginView implements LoginPanel, View.OnClickListener, TextView.OnEditorActionListener {

        /**
         * Account-and-password panel. It also hosts the quick LoginType.Wechat link and serves
         * third-party logins and captcha handling for the whole activity.
         */
        public View rootView;
        public ClearEditText accountInput;
        public EditText passwordInput;
        public TextView loginButton;
        public TextView passwordErrorHint;
        public TextView accountErrorHint;
        public CheckBox passwordEyeBox;
        public ImageView clearPasswordIcon;
        public View passwordLine, mailLine;
        /**
         * Account from the launching intent. init reads it, and bindView puts it into the account
         * field before the saved last account can replace it.
         */
        public String intentAccount;
        // 微信授权
        public TextView weixinFastAccountText;
        public TextView weixinProtocolText, defaultProtocolText;
        // 预估收益
        public TextView estimatedRevenueText;


        /**
         * Dismisses any spinner first, so a failed check or server error leaves the form usable.
         * It then shows the text, shakes it and turns the password underline red.
         */
        public final void showPasswordError(String text) {
            LoadingHelper.getInstance().dismiss();
            passwordErrorHint.setVisibility(View.VISIBLE);
            passwordErrorHint.setText(text);
            shake(passwordErrorHint);
            passwordLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));

        }

        public final void showAccountError(String text) {
            LoadingHelper.getInstance().dismiss();
            accountErrorHint.setVisibility(View.VISIBLE);
            accountErrorHint.setText(text);
            shake(accountErrorHint);
            mailLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
        }

        /**
         * Uses INVISIBLE rather than GONE, so the hint keeps its space and the fields below do not
         * move when errors come and go.
         */
        public final void hidePasswordError() {
            passwordErrorHint.setVisibility(View.INVISIBLE);
            passwordLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
        }

        public final void hideAccountError() {
            accountErrorHint.setVisibility(View.INVISIBLE);
            mailLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
        }

        /**
         * The button is enabled only when both fields hold text. Content rules are checked later
         * by validateInput when the button is used.
         */
        public final void updateLoginButtonState() {
            if (TextUtils.isEmpty(passwordInput.getText()) || TextUtils.isEmpty(accountInput.getText())) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }

        public final void dismissGraphCode() {
            if (graphCodeDialog != null) {
                graphCodeDialog.dismiss();
            }
        }

        @Override
        public void onClose() {
            KeyboardUtil.toggleSoftInput(AccountLoginActivity.this, accountInput, false);
            KeyboardUtil.toggleSoftInput(AccountLoginActivity.this, passwordInput, false);
            StatisticsHelper.reportActionWithId(StatisticUtil.StatisticRecordAction.lgp_x.toString(), "");
        }

        @Override
        public void show(boolean autoShowKeyboard) {
            rootView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                KeyboardUtil.toggleSoftInput(AccountLoginActivity.this, passwordInput, true);
            } else {
                KeyboardUtil.toggleSoftInput(AccountLoginActivity.this, accountInput, true);
            }
        }

        @Override
        public void init() {
            intentAccount = getIntent().getStringExtra("action.com.ifeng.news2.login_account");
        }

        @Override
        public void bindView(View view) {
            this.rootView = view;
            // 随机生成预估收益
            estimatedRevenueText = (TextView) view.findViewById(R.id.tv_estimated_revenue);
            // The revenue text comes from two generators: 200 + nextInt(50) gives 200 to 249, and
            // nextInt(100) gives 0 to 99 without zero padding. So 203 and 5 read as 203.5, while
            // 203 and 50 read as 203.50, followed by the currency suffix.
            Random random1 = new Random();
            Random randomPoint = new Random();
            estimatedRevenueText.setText((200 + random1.nextInt(50)) + "." + randomPoint.nextInt(100) + "元");
            // 微信授权登录
            weixinFastAccountText = (TextView) view.findViewById(R.id.tv_weixin_fast_account);
            weixinFastAccountText.setOnClickListener(this);
            weixinFastCheckBox = (CheckBox) view.findViewById(R.id.cb_login_weixinfast);
            weixinFastCheckBox.setOnClickListener(this);
            weixinProtocolText = (TextView) view.findViewById(R.id.tv_login_weixinfast_protocol);
            String weixinAgreement = weixinProtocolText.getText().toString();
            // Builds the agreement text with tappable spans for the user-agreement and
            // privacy-policy phrases, each linked to its URL in the link colour.
            ArrayList<PrivacySpans.SpanTextItem> weixinSpanTextItems = new ArrayList<>(3);
            int weixinLinkColor = getResources().getColor(R.color.day_3091F5_night_2A7FD3);
            // 用户协议
            weixinSpanTextItems.add(
                    PrivacySpans.newItem("用户协议", UrlUtil.getUrl(Config.userAgreementUrl), weixinLinkColor));
            // 隐私政策
            weixinSpanTextItems.add(
                    PrivacySpans.newItem("隐私政策", UrlUtil.getUrl(Config.privacyPolicyUrl), weixinLinkColor));
            // LinkMovementMethod is what lets the clickable spans in the text receive taps.
            weixinProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
            weixinProtocolText.setText(PrivacySpans.buildSpanText(AccountLoginActivity.this, weixinAgreement, weixinSpanTextItems));

            // These views are looked up on the activity, not on the panel view, so the first match
            // in the whole layout is the one used.
            accountInput = (ClearEditText) findViewById(R.id.ul_input_user_account);
            passwordInput = (EditText) findViewById(R.id.ul_input_user_password);
            passwordLine = findViewById(R.id.password_line);
            mailLine = findViewById(R.id.mail_line);
            loginButton = (TextView) findViewById(R.id.ul_button_login);
            passwordErrorHint = (TextView) findViewById(R.id.password_hint_error);
            accountErrorHint = (TextView) findViewById(R.id.account_hint_error);
            loginButton.setTextColor(ThemeUtil.isNightMode() ?
                    getResources().getColorStateList(R.color.login_activity_text_night_selector) :
                    getResources().getColorStateList(R.color.white));

            // The intent account is set before the text watchers are added, so it does not trigger
            // them; the saved account set further down does.
            if (!TextUtils.isEmpty(intentAccount)) {
                accountInput.setText(intentAccount);
            }
            loginButton.setOnClickListener(this);
            accountInput.setOnEditorActionListener(this);
            passwordInput.setOnEditorActionListener(this);
            passwordEyeBox = (CheckBox) view.findViewById(R.id.passwd_eye);
            clearPasswordIcon = (ImageView) view.findViewById(R.id.img_default_clear_passwd);
            loginButton.setEnabled(false);
            passwordEyeBox.setOnClickListener(this);
            clearPasswordIcon.setOnClickListener(this);

            // Each edit of the account re-evaluates the login button and clears any account error.
            accountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateLoginButtonState();
                    hideAccountError();
                }
            });
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon follows whether the password field has text, and each edit
                    // also clears the password error.
                    if (!TextUtils.isEmpty(s)) {
                        clearPasswordIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearPasswordIcon.setVisibility(View.INVISIBLE);
                    }
                    updateLoginButtonState();
                    hidePasswordError();
                }

            });

            // The clear drawable for the account field is sized to 14 dp square, converted to
            // pixels.
            Drawable delIcon = getResources().getDrawable(R.drawable.account_edit_del);
            delIcon.setBounds(0, 0, DensityUtil.dpToPx(14.0F), DensityUtil.dpToPx(14.0F));
            accountInput.setmClearDrawable(delIcon);
            // A saved last password-login account overrides the intent account because it is
            // applied later. Its watcher run then enables the button once a password is also
            // present.
            String login_account = SharedPrefs.getLastPswLoginAccount(AccountLoginActivity.this);
            if (!TextUtils.isEmpty(login_account)) {
                accountInput.setText(login_account);
            }
            // 帐号密码登录协议
            passwordCheckBox = (CheckBox) view.findViewById(R.id.cb_login_default);
            // passwordCheckBox, assigned just above to the activity field, is what
            // isAgreementChecked reads in mode 2 and what the login button checks before logging
            // in.
            defaultProtocolText = (TextView) view.findViewById(R.id.tv_login_default_protocol);
            String agreement = defaultProtocolText.getText().toString();
            ArrayList<PrivacySpans.SpanTextItem> spanTextItems = new ArrayList<>(3);
            int linkColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
            // 用户协议
            spanTextItems.add(
                    PrivacySpans.newItem("用户协议", UrlUtil.getUrl(Config.userAgreementUrl), linkColor));
            // 隐私政策
            spanTextItems.add(
                    PrivacySpans.newItem("隐私政策", UrlUtil.getUrl(Config.privacyPolicyUrl), linkColor));
            defaultProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
            defaultProtocolText.setText(PrivacySpans.buildSpanText(AccountLoginActivity.this, agreement, spanTextItems));

        }

        @Override
        public void hide() {
            rootView.setVisibility(View.GONE);
        }

        /**
         * Reached from the login button after its agreement check, and again from the captcha
         * dialog after a solve. login runs only when validateInput passes, and the bind-button
         * statistics follow.
         */
        public final void onLoginClick() {
            if (validateInput()) {
                login(LoginType.Ifeng);
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).builder().runStatistics();
                ActionBean aPage = new ActionBean();
                aPage.setType(StatisticUtil.StatisticRecordAction.btnbind.toString());
                BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
            }
        }

        @Override
        public void onClick(View clickView) {
            NBSActionInstrumentation.onClickEventEnter(clickView);
            switch (clickView.getId()) {
                case R.id.cb_login_weixinfast:
                    // Only ticking the box is reported, not unticking it.
                    if (weixinFastCheckBox.isChecked()) {
                        StatisticsHelper.reportActionWithId(
                                StatisticUtil.StatisticRecordAction.lgp_rulesagree.toString(), "");
                    }
                    break;
                case R.id.img_default_clear_passwd:
                    // clear button in the right side of password box
                    passwordInput.setText("");
                    break;
                case R.id.passwd_eye:
                    // switch the passwd by pressing the eye
                    if (passwordEyeBox.isChecked()) {
                        // A ticked eye shows the password as plain text; an unticked eye masks it
                        // again.
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    CharSequence txt = passwordInput.getText();
                    // After the transformation changes, the caret is moved to the end of the text
                    // so typing continues after the last character.
                    passwordInput.setSelection(txt.toString().length());
                    break;
                case R.id.tv_weixin_fast_account:
                    // 微信账号授权登录
                    if (!weixinFastCheckBox.isChecked()) {
                        // With the box unticked, a privacy dialog is shown. Its confirm action
                        // ticks the box and starts the LoginType.Wechat login; null is passed as
                        // the second action.
                        DialogUtils.showDialogSafely(RewardDialogFactory.instance.createPrivacyDialog(
                                AccountLoginActivity.this,
                                v -> {
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    weixinFastCheckBox.setChecked(true);
                                    login(LoginType.Wechat);
                                    NBSActionInstrumentation.onClickEventExit();
                                },
                                null));
                    } else {
                        login(LoginType.Wechat);
                    }
                    // The quick-login statistic is sent on each tap, including before the dialog
                    // is answered.
                    StatisticsHelper.reportActionWithId(
                            StatisticUtil.StatisticRecordAction.lgp_onequick.toString(), "");
                    break;
                case R.id.ul_button_login:
                    // default password login
                    if (!passwordCheckBox.isChecked()) {
                        // Without agreement only a toast appears. onClickEventExit is called
                        // before the early return so the enter and exit instrumentation calls stay
                        // paired.
                        ToastHelper.showToast(AccountLoginActivity.this, getString(R.string.agree_txt));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    onLoginClick();
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        // 密码登录验证
        public final boolean validateInput() {
            // Checks run in order and stop at the first failure: network, empty account, empty
            // password, trimmed length 6 to 20, email or mobile format, then allowed characters.
            // For example, the password " abc " trims to 3 characters and fails on length.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastManager.getInstanceWithContext(AccountLoginActivity.this).showNetworkErrorToast();
                return false;
            }
            String account = accountInput.getText().toString();
            String passwd = passwordInput.getText().toString();
            if (TextUtils.isEmpty(account)) {
                showAccountError("账号不能为空");
                return false;
            }
            if (TextUtils.isEmpty(passwd)) {
                showPasswordError("密码不能为空");
                return false;
            }
            // Length uses the trimmed text, but the character check below uses the raw text. So "
            // abcdef" passes the length check and then fails on its spaces.
            if ((passwd.trim().length() < 6) || (passwd.trim().length() > 20)) {
                showPasswordError("密码格式不正确");
                return false;
            }
            // An @ selects email validation; any other account must pass the Chinese mobile-number
            // check.
            if (account.contains("@")) {
                if (!StringUtil.isValuedEmailStr(account)) {
                    showAccountError("邮箱地址格式不对");
                    return false;
                }
            } else {
                if (!StringUtil.isValuedChineseCellPhoneNumber(account)) {
                    showAccountError("请输入有效手机号");
                    return false;
                }
            }
            // The class covers ASCII 0x21 '!' through 0x7D '}', so spaces, '~' and non-ASCII
            // characters all fail. For example, "pass word" is rejected for its space.
            String regex = "[\\x21-\\x7d]+";
            Pattern pat = Pattern.compile(regex);
            if (!pat.matcher(passwd).matches()) {
                showPasswordError("密码格式不正确");
                return false;
            }
            // On success the keyboard is hidden before the caller sends the request.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
            return true;
        }

        /**
         * 按指定方式发起登录请求
         */
        public void login(final LoginType request) {
            // The account and password fields are read for every type and passed as source and
            // extra params, third-party types included.
            final String account = accountInput.getText().toString();
            final String password = passwordInput.getText().toString();
            // Only the LoginType.Ifeng account login records the login-button statistic.
            if (request == LoginType.Ifeng) {
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnlogin).builder().runStatistics();
                ActionBean aPage = new ActionBean();
                aPage.setType(StatisticUtil.StatisticRecordAction.btnlogin.toString());
                BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
            }
            String id = "", points = "";
            // Captcha id and points are sent only after a solve; before that both are empty
            // strings.
            if (graphCodeData != null) {
                id = graphCodeData.getId();
                points = graphCodeData.getPoints();
            }
            LoginRequestBuilder builder = UserLogin.newLoginHelper(AccountLoginActivity.this);
            builder.setLoginType(request);
            builder.setFrom(id);
            builder.setTag(points);
            builder.setSource(account);
            builder.setExtraParams(password);
            builder.setDeviceInfo(deviceInfo);
            builder.setCallback(new UserLogin.LoginCallback() {
                @Override
                public void onLoginSuccess(UserLoginBean result, UserAccountCallbackUnit userAccount) {

                    // The field text is saved as the last password-login account for every
                    // successful type, so bindView can prefill it next time.
                    SharedPrefs.setLastPswLoginAccount(AccountLoginActivity.this, accountInput.getText().toString());
                    LoadingHelper.getInstance().dismiss();
                    // The login statistic is recorded on success and on need-register, but only
                    // when toStatisticType knows the requested type.
                    String typeName = toStatisticType(request);
                    if (!TextUtils.isEmpty(typeName)) {
                        StatisticUtil.recordLogin(StatisticUtil.StatisticRecordAction.login, "type=" + typeName);
                        LoginBean loginBean = new LoginBean();
                        loginBean.setType(typeName);
                        BackendStatistic.sendObject(BackendStatistic.StatisticType.LOGIN, loginBean);
                    }
                    handleLoginResult(result, false);
                }

                @Override
                public void onAccountLoaded(UserAccountCallbackUnit result) {

                }

                @Override
                public void onFailure(String message) {
                    // A plain failure dismisses the spinner and shows the server message as a
                    // toast.
                    LoadingHelper.getInstance().dismiss();
                    ToastHelper.showToast(AccountLoginActivity.this, message);
                }

                @Override
                public void onNeedRegister(LoginType type, String reason) {
                    LoadingHelper.getInstance().dismiss();
                    String typeName = toStatisticType(request);
                    if (!TextUtils.isEmpty(typeName)) {
                        StatisticUtil.recordLogin(StatisticUtil.StatisticRecordAction.login, "type=" + typeName);
                        LoginBean loginBean = new LoginBean();
                        loginBean.setType(typeName);
                        BackendStatistic.sendObject(BackendStatistic.StatisticType.LOGIN, loginBean);
                    }
                    // BindActivity receives the device info, the third-party type and the reason
                    // string; its result can come back through onBindResult.
                    BindActivity.startWithThirdParty(AccountLoginActivity.this, deviceInfo, true, type, reason);
                }

                // Maps the requested type to its statistic tag, for example LoginType.Wechat to
                // wct. Any other type gives null, and no login statistic is sent.
                public final String toStatisticType(LoginType type) {
                    if (type == LoginType.SinaMicroBlog) {
                        return "swb";
                    }
                    if (type == LoginType.TenQQ) {
                        return "qzone";
                    }
                    if (type == LoginType.Wechat) {
                        return "wct";
                    }
                    if (type == LoginType.Ifeng) {
                        return "ifeng";
                    }
                    return null;
                }

                @Override
                public void onLoadError(Object error) {
                    // Only account logins whose error is a UserAccountCallbackUnit are handled.
                    // For other types or error objects only the spinner is dismissed.
                    if (request == LoginType.Ifeng && error != null && error instanceof UserAccountCallbackUnit) {
                        UserAccountCallbackUnit accountUnit = (UserAccountCallbackUnit) error;
                        // If need loading graphCode
                        if (TextUtils.equals(accountUnit.getCode(), "CaptchaRequired")
                                || TextUtils.equals(accountUnit.getCode(), "CaptchaNotMatch")) {
                            // For the two captcha codes the message is shown and the captcha
                            // dialog is opened or refreshed. Any other code closes the dialog and
                            // shows the message.
                            ToastHelper.showToast(AccountLoginActivity.this, accountUnit.getMessage());
                            // An open dialog only gets a new image. Otherwise the dialog is
                            // created, loaded and then shown, in that order, so it appears with a
                            // fresh image.
                            if (graphCodeDialog != null && graphCodeDialog.isShowing()) {
                                resetGraphCode();
                            } else {
                                showGraphCode();
                                resetGraphCode();
                                DialogUtils.showDialogSafely(graphCodeDialog);
                            }
                        } else {
                            dismissGraphCode();
                            ToastHelper.showToast(AccountLoginActivity.this, accountUnit.getMessage());
                        }
                    }
                    LoadingHelper.getInstance().dismiss();
                }

            });
            builder.login();
        }

        /**
         * Creates the dialog once and sets its owner; the callers show it. Its callback stores the
         * solved captcha and repeats onLoginClick, which validates again and resends the login
         * with the answer.
         */
        public final void showGraphCode() {
            if (graphCodeDialog == null) {
                graphCodeDialog = new GraphCodeDialog(AccountLoginActivity.this, true, new GraphCodeDialog.ValidateCallback() {

                    @Override
                    public void onValidated(GraphCodeDialog.ValidateRequest data) {
                        graphCodeData = data;
                        onLoginClick();
                    }
                });
            }
            graphCodeDialog.setOwnerActivity(AccountLoginActivity.this);
        }

        /**
         * Creates the dialog if needed and drops the previous answer, so the next request sends
         * empty captcha values until the user solves the new image.
         */
        public final void resetGraphCode() {
            if (graphCodeDialog == null) {
                showGraphCode();
            }
            graphCodeData = null;
            graphCodeDialog.loadGraphCode(false);
        }

        /**
         * Handles request code 300. Result 302 with data carries a third-party type and credential
         * to register; otherwise the page closes, through finishLogin if the user is now logged
         * in, or plain finish if not.
         */
        public void onBindResult(Intent data, int resultCode) {
            if (resultCode == 302 && data != null) {
                handleThirdPartyBind((LoginType) data.getSerializableExtra("bind_new_third_party_name"),
                        (String) data.getSerializableExtra("bind_new_third_party_credential"));
            } else if (UserManager.getInstance().isLogin()) {
                finishLogin(false);
            } else {
                // otherwise , finish this activity gracefully
                finish();
            }
        }

        /**
         * Handles request code 200. Result 201 with data puts the returned account name in the
         * field and clears the password; other results change nothing.
         */
        public void onAccountResult(Intent data, int resultCode) {

            if (resultCode == 201 && data != null) {
                String account = data.getStringExtra("user_account_name");
                accountInput.setText(account);
                passwordInput.setText(null);
            }
        }

        /**
         * NEXT on the account field marks the password field selected. DONE on the password field
         * runs the same validation, login and statistics as onLoginClick. Returning false lets the
         * keyboard's default action run as well.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (v.getId() == R.id.ul_input_user_account) {
                    passwordInput.setSelected(true);
                }
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (v.getId() == R.id.ul_input_user_password) {
                    if (validateInput()) {
                        login(LoginType.Ifeng);
                        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).builder().runStatistics();
                        ActionBean aPage = new ActionBean();
                        aPage.setType(StatisticUtil.StatisticRecordAction.btnbind.toString());
                        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
                    }
                }
            }
            return false;
        }

    }

    /**
     * SMS-code panel. A code is requested through LoginHelper and guarded by a 60-second
     * countdown; login then runs a phone check, the SMS login request and an SSO request before
     * handleLoginResult.
     */
    @NBSInstrumented
    public class SmsLoginView implements LoginPanel, View.OnClickListener, LoginHelper.LoginListener {
        public View rootView;
        public EditText phoneInput;
        public EditText smsCodeInput;
        public TextView sendSmsButton;
        public ImageView clearPhoneIcon;
        public ImageView clearSmsCodeIcon;
        public TextView phoneErrorHint;
        public TextView passwdErrorHint;
        public View phoneLine;
        public View smsLine;
        /**
         * Created in init; sendSms creates it on demand if init has not run.
         */
        public LoginHelper loginHelper;
        public CountdownTask countdownTask = null;
        /**
         * Seconds left before a new code can be requested. It is -1 before any send, 60 after a
         * successful send, and counts down to 0; values of 0 or less allow resending.
         */
        public int countdown = -1;
        /**
         * Delay in milliseconds between countdown ticks.
         */
        public int countdownInterval = 1000;
        /**
         * Main-thread handler for the countdown ticks; onDestroy removes its pending callbacks.
         */
        public Handler handler = new Handler();
        public TextView loginButton;
        public TextView protocolText;

        // 短信验证码登录结果回调
        public LoadCallback<String> smsCallback = new LoadCallback<String>() {

            @Override
            public void postExecut(DataRequest<?, ?, String> request) {
            }

            @Override
            public void loadFail(DataRequest<?, ?, String> request) {
                // Network failure and parse failure both show a generic login-failed message under
                // the code field.
                showError("登录失败", passwdErrorHint, smsLine);
            }

            @Override
            public void loadComplete(DataRequest<?, ?, String> request) {
                // A body code of 1 means success: the phone is saved for next time and the same
                // body is parsed as account data. Other codes show the server message, or the
                // generic one when it is empty; missing fields or bad JSON fall through to
                // loadFail.
                try {
                    String result = request.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        SharedPrefs.setLastSmsLoginAccount(AccountLoginActivity.this, phoneInput.getText().toString());
                        handleLoginJson(request.getResult(), true);
                    } else {
                        final String message = jsonObject.getString("message");
                        if (TextUtils.isEmpty(message)) {
                            showError("登录失败", passwdErrorHint, smsLine);
                        } else {
                            showError(message, passwdErrorHint, smsLine);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // loadFail does not use its argument, so null is passed.
                    loadFail(null);
                }
            }
        };

        public final void requestLoginWithCode() {
            // The code text is read when the phone check returns, not when the button is pressed.
            final String phoneNumber = phoneInput.getText().toString();
            requestPhoneCheck(phoneNumber);
        }

        // 先请求手机号校验接口，无论结果如何都继续短信登录
        public final void requestPhoneCheck(final String phone) {
            // The phone is put into CHECK_PHONE_URL with String.format and built into the full
            // URL. Only the two text callbacks continue the login; onFinish and the object
            // callbacks are empty.
            HttpClient2.getInstance().request(1, UrlUtil.buildUrl(String.format(Config.CHECK_PHONE_URL, phone))
                    , new RequestCallback() {
                @Override
                public void onSuccessText(String json) {
                    loginWithSmsCode(phone, smsCodeInput.getText().toString());
                }

                @Override
                public void onFail(String message) {
                    loginWithSmsCode(phone, smsCodeInput.getText().toString());
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFail(Object message) {

                }

                @Override
                public void onSuccess(Object json) {

                }
            }, UserAccountCallbackUnit.class);
        }

        public final void updateClearIcon(ImageView imgView, String text) {
            if (TextUtils.isEmpty(text)) {
                imgView.setVisibility(View.INVISIBLE);
            } else {
                imgView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Called when user has click the get smscode button for getting the smsCode.
         *
         * @param phone phone number
         */
        public final void sendSms(final String phone) {
            // loginHelper is created here if init has not run yet.
            if (loginHelper == null)
                init();
            // When the helper is ready, the code is requested, verification resumes and the button
            // is disabled. Otherwise only a verify request is sent.
            if (loginHelper.isLoginReady()) {
                loginHelper.sendCodeRequest(phone);
                loginHelper.resumeVerify();
                sendSmsButton.setEnabled(false);
            } else {
                loginHelper.sendVerifyRequest(phone);
            }
        }

        /**
         * Falls back to a phone label. With mobile 13800001234 the nickname is the label plus
         * 1234, while a null mobile or one of four characters or fewer gives the label alone.
         */
        public String resolveNickname(UserAccountCallbackUnit result) {
            String nickname = result.getData().getNickname();
            if (TextUtils.isEmpty(nickname)) {
                String phone = result.getData().getMobile();
                String mobile = "手机用户";
                if (phone != null && phone.length() > 4) {
                    mobile = mobile + phone.substring(phone.length() - 4);
                }
                nickname = TextUtils.isEmpty(mobile) ? getResources().getString(R.string.no_nickname) : mobile;
            }
            return nickname;
        }

        /**
         * URL-decodes the image address as UTF-8; an empty value or a decode error gives an empty
         * string.
         */
        public final String resolveAvatarUrl(UserAccountCallbackUnit result) {
            String rawUrl = result.getData().getImage();
            String url = "";
            try {
                url = TextUtils.isEmpty(rawUrl) ? "" : URLDecoder.decode(rawUrl, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        /**
         * Falls back to loginAccount, which onSmsSendResult sets to the phone number.
         */
        public final String resolveUsername(UserAccountCallbackUnit result) {
            String username = result.getData().getUsername();
            if (TextUtils.isEmpty(username)) {
                username = loginAccount;
            }
            return username;
        }

        /**
         * Login user with smsCode
         */
        public void loginWithSmsCode(final String phone, String smsCode) {
            // Sends the phone as u and the code as cert to the SMS login URL; the answer arrives
            // in smsCallback.
            Map<String, String> params = new HashMap<>();
            params.put("u", phone);
            params.put("cert", smsCode);

            RequestQueue networkClient = IfengNewsApp.getNetworkClient();
            DataRequest loginRequest = new DataRequest<>(
                    UrlUtil.buildUrl(Config.smsLoginUrl),
                    smsCallback,
                    String.class,
                    BeanParsers.plainTextParser(),
                    false,
                    DataRequest.LOAD_NETWORK,
                    true);
            loginRequest.setShouldCache(true);
            loginRequest.setParams(params);
            networkClient.add(loginRequest);
            // The statistic is sent when the request is queued, before its result is known.
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).addPty(StatisticUtil.ActionPty.pw.toString()).builder().runStatistics();
            ActionBean aPage = new ActionBean();
            aPage.setType(StatisticUtil.StatisticRecordAction.btnbind.toString());
            aPage.setPty(StatisticUtil.ActionPty.pw.toString());
            BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
        }

        /**
         * An empty or invalid number shows an error on the phone line. A valid number hides the
         * hint, and the text watcher resets the line colour on the next edit.
         */
        public final boolean validatePhone(String phone) {
            if (TextUtils.isEmpty(phone)) {
                showError("手机号不能为空", phoneErrorHint, phoneLine);
                return false;
            }
            if (!StringUtil.isValuedChineseCellPhoneNumber(phone)) {
                showError("请输入有效手机号", phoneErrorHint, phoneLine);
                return false;
            }
            phoneErrorHint.setVisibility(View.INVISIBLE);
            return true;
        }

        /**
         * Each run takes one second off. Above zero it shows the remaining seconds and reschedules
         * itself; at zero it re-enables the button with a resend label and stops. For example,
         * starting from 60, the first run shows 59 one second after the send.
         */
        @NBSInstrumented
        public class CountdownTask implements Runnable {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (AccountLoginActivity.this != null) {
                    countdown--;
                    if (countdown <= 0) {
                        sendSmsButton.setText("重新发送");
                        sendSmsButton.setEnabled(true);
                        sendSmsButton.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
                    } else {
                        sendSmsButton.setText("重新发送(" + countdown + ")");
                        handler.postDelayed(this, countdownInterval);
                        sendSmsButton.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }

        /**
         * countdown is set to 60 after the post, but the first run comes one full interval later,
         * so it still sees 60. The whole cycle lasts 60 seconds.
         */
        public final void startCountdown() {
            countdownTask = new CountdownTask();// 倒计时提示获取验证码
            handler.postDelayed(countdownTask, countdownInterval);
            countdown = 60;
        }

        /**
         * Shows the text, shakes it and colours the given underline red. Callers pick the hint and
         * line of the field at fault.
         */
        public final void showError(String errorText, TextView errorHint, View line) {
            errorHint.setVisibility(View.VISIBLE);
            errorHint.setText(errorText);
            shake(errorHint);
            line.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
        }

        public final void resetHint(TextView errorHint, View line) {
            errorHint.setVisibility(View.INVISIBLE);
            line.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
        }

        /**
         * Get the login result json String from Server. Login to IfengNews backend with
         * the user info.
         *
         * @param jsonString login result string
         * @param rewardTask 登录完成时传给结果处理的标志
         */
        public void handleLoginJson(String jsonString, boolean rewardTask) {
            // The body that already passed the code check is parsed again with Gson, this time as
            // account data.
            Gson gson = new Gson();
            UserAccountCallbackUnit accountUnit = gson.fromJson(jsonString, UserAccountCallbackUnit.class);
            loginWithUserInfo(accountUnit, rewardTask);
        }

        /**
         * Login with user info callback from ifeng backend.
         *
         * @param userAccount userIfengAccount info
         * @param rewardTask  登录完成时传给结果处理的标志
         */
        public void loginWithUserInfo(final UserAccountCallbackUnit userAccount, final boolean rewardTask) {
            // A null parse result ends the flow here without any message.
            if (userAccount == null) {
                return;
            }
            String guid = userAccount.getData().getGuid();
            String nickname = resolveNickname(userAccount);
            String avatar = resolveAvatarUrl(userAccount);
            String username = resolveUsername(userAccount);
            String statusLabel = userAccount.getData().getNicknameStatus();
            String intro = userAccount.getData().getUserDesc();
            Map<String, String> params = new HashMap<>();
            // collect bundles the SSO source name, avatar, nickname status and loginAccount. The
            // introduction is added only when it is not empty.
            String collect = UserDeviceInfoProvider.buildCollect("ifeng_sso", "", avatar, statusLabel, loginAccount);
            params.put("collect", collect);
            if (!TextUtils.isEmpty(intro)) {
                params.put("introduction", intro);
            }
            LoadCallback<UserLoginBean> loadCallback = new LoadCallback<UserLoginBean>() {
                @Override
                public void postExecut(DataRequest<?, ?, UserLoginBean> request) {
                }

                @Override
                public void loadFail(DataRequest<?, ?, UserLoginBean> request) {
                    LogUtil.error("tag", "onErr ----");
                    showError("登录失败", passwdErrorHint, smsLine);
                }

                @Override
                public void loadComplete(DataRequest<?, ?, UserLoginBean> request) {
                    // The rewardTask flag becomes handleLoginResult's isLinkedMe argument.
                    handleLoginResult(request.getResult(), rewardTask);
                }
            };
            // The SSO URL carries guid, token, nickname, avatar and username, and the response is
            // parsed as a UserLoginBean.
            String ssoUrl = UserDeviceInfoProvider.buildSsoUrl(AccountLoginActivity.this, guid, userAccount.getData().getToken(), nickname, avatar, username);
            DataRequest request = new DataRequest<>(ssoUrl,
                    loadCallback,
                    UserLoginBean.class,
                    BeanParsers.userLoginParser(),
                    DataRequest.LOAD_NETWORK,
                    false);
            request.setShouldCache(true);
            request.setParams(params);
            IfengNewsApp.getNetworkClient().add(request);
        }

        /**
         * With no saved number, the keyboard opens on the phone field only when autoShowKeyboard
         * is false. With a saved number, it is filled in and either the caret goes to its end
         * (true) or the keyboard opens on the code field (false).
         */
        @Override
        public void show(boolean autoShowKeyboard) {
            rootView.setVisibility(View.VISIBLE);
            String accountNumber = SharedPrefs.getLastSmsLoginAccount(AccountLoginActivity.this);
            if (TextUtils.isEmpty(accountNumber)) {
                if (!autoShowKeyboard)
                    KeyboardUtil.toggleSoftInput(AccountLoginActivity.this, phoneInput, true);
            } else {
                // Filling the field runs the phone watcher, which enables the send button when the
                // saved number has 11 characters and no countdown is running.
                phoneInput.setText(accountNumber);
                if (autoShowKeyboard) {
                    phoneInput.setSelection(accountNumber.length());
                } else {
                    KeyboardUtil.toggleSoftInput(AccountLoginActivity.this, smsCodeInput, true);
                }
            }
        }

        @Override
        public void hide() {
            rootView.setVisibility(View.GONE);
        }

        @Override
        public void init() {
            // Registers this panel as the helper's listener for onSmsSendReady and
            // onSmsSendResult.
            loginHelper = new LoginHelper(AccountLoginActivity.this, this);
        }

        @Override
        public void bindView(View view) {
            rootView = view;
            phoneInput = (EditText) view.findViewById(R.id.edt_login_nopasswd_phone);
            smsCodeInput = (EditText) view.findViewById(R.id.edit_login_nopasswd_smscode);
            sendSmsButton = (TextView) view.findViewById(R.id.tv_login_nopasswd_getSmscode);
            clearPhoneIcon = (ImageView) view.findViewById(R.id.img_login_clear_phone);
            clearSmsCodeIcon = (ImageView) view.findViewById(R.id.img_account_smscode_clear);
            phoneErrorHint = (TextView) view.findViewById(R.id.account_hint_error);
            passwdErrorHint = (TextView) view.findViewById(R.id.account_hint_error_passwd);
            phoneLine = view.findViewById(R.id.phone_line);
            smsLine = view.findViewById(R.id.smdcode_line);
            loginButton = (TextView) view.findViewById(R.id.btn_account_phone_num_login);
            sendSmsButton.setOnClickListener(this);
            clearPhoneIcon.setOnClickListener(this);
            clearSmsCodeIcon.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            smsCheckBox = (CheckBox) view.findViewById(R.id.cb_login_nopwd);
            protocolText = (TextView) view.findViewById(R.id.tv_login_nopwd_protocol);
            String agreement = protocolText.getText().toString();
            ArrayList<PrivacySpans.SpanTextItem> spanTextItems = new ArrayList<>(3);
            // 获取颜色
            int linkColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
            // 用户协议
            spanTextItems.add(
                    PrivacySpans.newItem("用户协议", UrlUtil.getUrl(Config.userAgreementUrl), linkColor));
            // 隐私政策
            spanTextItems.add(
                    PrivacySpans.newItem("隐私政策", UrlUtil.getUrl(Config.privacyPolicyUrl), linkColor));
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            protocolText.setText(PrivacySpans.buildSpanText(AccountLoginActivity.this, agreement, spanTextItems));
            loginButton.setTextColor(ThemeUtil.isNightMode() ?
                    getResources().getColorStateList(R.color.login_activity_text_night_selector) :
                    getResources().getColorStateList(R.color.white));

            // The send button starts disabled; the phone watcher or onSmsSendReady enables it.
            sendSmsButton.setEnabled(false);
            phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The clear icon shows only while the field has focus and holds text.
                    if (hasFocus) {
                        updateClearIcon(clearPhoneIcon, phoneInput.getText().toString());
                    } else {
                        clearPhoneIcon.setVisibility(View.INVISIBLE);
                    }
                }
            });
            phoneInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateClearIcon(clearPhoneIcon, s.toString());
                    // The button is enabled only at exactly 11 characters with no countdown
                    // running. For example, 10 digits disable it, while 11 digits during a
                    // countdown leave it as the countdown set it.
                    if (s.toString().length() != 11) {
                        sendSmsButton.setEnabled(false);
                        sendSmsButton.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
                    } else if (countdown <= 0) {
                        sendSmsButton.setEnabled(true);
                        sendSmsButton.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
                    }

                    resetHint(phoneErrorHint, phoneLine);
                    // The login button needs both a phone number and a code.
                    loginButton.setEnabled(isFormFilled());
                }
            });
            smsCodeInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateClearIcon(clearSmsCodeIcon, s.toString());
                    resetHint(passwdErrorHint, smsLine);
                    loginButton.setEnabled(isFormFilled());
                }
            });
            smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        updateClearIcon(clearSmsCodeIcon, smsCodeInput.getText().toString());
                    } else {
                        clearSmsCodeIcon.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }

        @Override
        public void onClick(View clickView) {
            NBSActionInstrumentation.onClickEventEnter(clickView);
            final String phone = phoneInput.getText().toString();
            switch (clickView.getId()) {
                case R.id.tv_login_nopasswd_getSmscode:
                    if (validatePhone(phone)) {
                        // While a countdown runs, the tap does nothing. The button is disabled
                        // before sending, so a second tap cannot send again.
                        if (countdown <= 0) {
                            sendSmsButton.setEnabled(false);
                            sendSms(phone);
                            // send statistic
                            ActionStatistic.newActionStatistic().
                                    addId(StatisticUtil.StatisticPageType.lgp.toString()).addType(StatisticUtil.StatisticRecordAction.btnvc).builder().runStatistics();
                            ActionBean aPage = new ActionBean();
                            aPage.setType(StatisticUtil.StatisticRecordAction.btnvc.toString());
                            aPage.setId(StatisticUtil.StatisticPageType.lgp.toString());
                            BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
                        }
                    }
                    break;
                case R.id.btn_account_phone_num_login:
                    // 短信登录
                    if (!smsCheckBox.isChecked()) {
                        // Without agreement only a toast appears, and the instrumentation exit is
                        // called before the early return.
                        ToastHelper.showToast(AccountLoginActivity.this, getString(R.string.agree_txt));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Only the phone is validated here; an empty code cannot reach this point
                    // because isFormFilled keeps the button disabled.
                    if (validatePhone(phone)) {
                        requestLoginWithCode();
                    }
                    break;
                case R.id.img_account_smscode_clear:
                    smsCodeInput.setText("");
                    break;
                case R.id.img_login_clear_phone:
                    phoneInput.setText("");
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void onClose() {

        }

        /**
         * Called when sms is ready to send. Use can send smsCode
         */
        @Override
        public void onSmsSendReady() {
            sendSmsButton.setEnabled(true);
        }

        /**
         * Called when sms has send out.
         */
        @Override
        public void onSmsSendResult(boolean success, String message, int errorType) {
            String phone = phoneInput.getText().toString();
            // With an empty phone field the result is ignored, including the button state.
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            // 记录当前登录帐号
            loginAccount = phone;

            // Success moves the keyboard to the code field and starts the 60-second countdown.
            // Failure re-enables sending and shows the server message under the phone field when
            // there is one.
            if (success) {
                KeyboardUtil.toggleSoftInput(AccountLoginActivity.this, smsCodeInput, true);
                sendSmsButton.setEnabled(false);
                clearPhoneIcon.setVisibility(View.GONE);
                // 启动倒计时
                startCountdown();
                resetHint(phoneErrorHint, phoneLine);
            } else {
                sendSmsButton.setEnabled(true);
                // 显示message信息
                if (!TextUtils.isEmpty(message)) {
                    showError(message, phoneErrorHint, phoneLine);
                }
            }
        }

        /**
         * Both fields must hold text; if either view is not bound yet, the form counts as not
         * filled.
         */
        public final boolean isFormFilled() {
            if (phoneInput != null && smsCodeInput != null) {
                String userName = phoneInput.getText().toString();
                String smsCode = smsCodeInput.getText().toString();
                return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(smsCode);
            } else {
                return false;
            }
        }
    }

    /**
     * One-tap panel. Message 110 supplies the phone info, the quick button starts authorisation,
     * message 111 triggers requestLinkMe, and a registered number ends in loginWithLinkMe.
     */
    @NBSInstrumented
    public class LinkedMeLoginView implements LoginPanel, View.OnClickListener {

        public View rootView;
        public TextView phoneText;
        public TextView protocolText;
        public TextView loginText;
        public TextView operatorText;
        public RelativeLayout quickLoginButton;
        /**
         * Parsed credential, set in show and again by setCredential after authorisation. It drives
         * the operator text, the title and the operator agreement link.
         */
        public String credential;
        /**
         * Phone info stored by message 110. While it is null, show does nothing and the one-tap
         * switch links stay hidden.
         */
        public LinkMeInfo linkMeInfo;
        /**
         * Title of the operator terms, built from the credential in show and used as the first
         * agreement span.
         */
        public String titleText = "";
        public ImageView loadingIcon;

        /**
         * 内部click
         */
        private final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget);
                // Opens the helper's authorisation page with the current credential;
                // updateDrawState turns off the underline.
                linkMeHelper.openAuthPage(credential, AccountLoginActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        /**
         * Called from the quick-button click on the UI thread, so it starts the animation
         * directly.
         */
        public final void showLoadingIcon() {
            if (loadingIcon == null) {
                return;
            }
            loadingIcon.setVisibility(View.VISIBLE);
            Animation loadingAnimation = AnimationUtils.loadAnimation(AccountLoginActivity.this, R.anim.anim_linkedme_login_loading);
            loadingIcon.startAnimation(loadingAnimation);
        }

        /**
         * Posts to the UI thread because it is also called from OkHttp callback threads.
         */
        public final void hideLoadingIcon() {
            if (loadingIcon == null) {
                return;
            }
            runOnUiThread(() -> {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.GONE);
            });
        }

        /** Hides the spinner and shows the one-tap login error, on the UI thread. */
        private void showLinkMeError(String msg) {
            runOnUiThread(() -> {
                hideLoadingIcon();
                LinkedMeHelper.showError(AccountLoginActivity.this, msg);
            });
        }

        @Override
        public void onClose() {
        }

        @Override
        public void show(boolean autoShowKeyboard) {
            // Without info nothing is shown, not even the panel itself.
            if (linkMeInfo == null) {
                return;
            }
            rootView.setVisibility(View.VISIBLE);
            String phone = linkMeInfo.getPhone();
            // An empty phone leaves the panel visible but without the number, credential or
            // agreement text.
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(phone);

            // The credential is parsed fresh from the info each time the panel is shown.
            credential = LinkedMeHelper.parseCredential(linkMeInfo.getCredential());
            operatorText.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
            protocolText.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
            LinkedMeHelper.bindTextViews(credential, operatorText, protocolText);
            titleText = LinkedMeHelper.buildTitle(AccountLoginActivity.this, credential);

            quickLoginButton.setBackgroundResource(ThemeUtil.isNightMode() ?
                    R.drawable.linkedme_login_night_selector :
                    R.drawable.linkedme_login_selector);
            // The button and login text take their selected state from the agreement box, and the
            // box listener in bindView keeps them in step.
            quickLoginButton.setSelected(AccountLoginActivity.this.linkMeCheckBox.isChecked());
            loginText.setTextColor(ThemeUtil.isNightMode() ?
                    getResources().getColorStateList(R.color.linkedme_login_text_night_selector) :
                    getResources().getColorStateList(R.color.white));
            loginText.setSelected(AccountLoginActivity.this.linkMeCheckBox.isChecked());
            // 协议
            String agreement = protocolText.getText().toString();
            ArrayList<PrivacySpans.SpanTextItem> spanTextItems = new ArrayList<>(3);
            // 获取颜色
            int linkColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
            // The agreement text gets three spans: the operator terms titled by titleText and
            // linked from the credential, then the user agreement, then the privacy policy.
            String linkMeAuth = LinkedMeHelper.buildLinkUrl(credential);
            // 通信运营商协议
            spanTextItems.add(
                    PrivacySpans.newItem(titleText, linkMeAuth, linkColor));
            // 用户协议
            spanTextItems.add(
                    PrivacySpans.newItem("用户协议", UrlUtil.getUrl(Config.userAgreementUrl), linkColor));
            // 隐私政策
            spanTextItems.add(
                    PrivacySpans.newItem("隐私政策", UrlUtil.getUrl(Config.privacyPolicyUrl), linkColor));
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            protocolText.setText(PrivacySpans.buildSpanText(AccountLoginActivity.this, agreement, spanTextItems));
        }

        @Override
        public void init() {
        }

        @Override
        public void bindView(View view) {
            this.rootView = view;
            phoneText = (TextView) view.findViewById(R.id.linkedMePhone);
            loginText = (TextView) rootView.findViewById(R.id.linkedmeLoginText);
            operatorText = (TextView) rootView.findViewById(R.id.operator);
            // linkMeCheckBox goes into the activity field, which isAgreementChecked reads in mode
            // 3 and show reads for the selected state.
            linkMeCheckBox = (CheckBox) rootView.findViewById(R.id.check_box);
            protocolText = (TextView) rootView.findViewById(R.id.protocol);
            quickLoginButton = (RelativeLayout) rootView.findViewById(R.id.txt_login_btn_quick);
            quickLoginButton.setSelected(AccountLoginActivity.this.linkMeCheckBox.isChecked());
            loadingIcon = (ImageView) rootView.findViewById(R.id.linkdeme_login_loading);

            rootView.findViewById(R.id.txt_login_btn_quick).setOnClickListener(this);
            // 给复选框添加listener
            linkMeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 设置View不同的状态
                    quickLoginButton.setSelected(isChecked);
                    phoneText.setSelected(isChecked);
                    loginText.setSelected(isChecked);
                }
            });
        }

        @Override
        public void hide() {
            rootView.setVisibility(View.GONE);
        }

        public LinkMeInfo getInfo() {
            return linkMeInfo;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Rapid repeat taps are dropped by ClickGuard before any other check.
            if (ClickGuard.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            switch (v.getId()) {
                case R.id.txt_login_btn_quick:
                    // 一键登录, 未勾选协议时提示
                    if (!linkMeCheckBox.isChecked()) {
                        ToastHelper.showToast(AccountLoginActivity.this, getString(R.string.agree_txt));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The spinner runs until a login result or an error hides it. startAuth
                    // reports back through onAuthResult.
                    showLoadingIcon();
                    linkMeHelper.startAuth();
                    // statistics
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.onequick).start();
                    ActionBean aPage = new ActionBean();
                    aPage.setType(StatisticUtil.StatisticRecordAction.onequick.toString());
                    BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        // 请求一键登录接口
        public final void requestLinkMe(final String phone) {
            // Asks the server about the authorised phone. A registered number logs in directly
            // from the OkHttp thread, while an unregistered one goes through message 114 to
            // quickLogin on the main thread.
            String url = LinkedMeHelper.buildRequestUrl(phone);
            Request request = new Request.Builder().url(url).build();
            Call call = null;
            try {
                // enqueue runs the request off the main thread. The catch covers only failures
                // while creating or queuing the call, and cancels the call if it was created.
                call = HttpClient.getInstance().getOkHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp delivers callbacks off the main thread; showLinkMeError posts the
                        // UI work with runOnUiThread.
                        showLinkMeError(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.info(TAG, "linkedMeLogin loadComplete");
                        if (response.code() == 200) {
                            LinkedMeBean ssoRetJson = null;
                            try {
                                // Errors while reading or parsing the body are caught and leave
                                // ssoRetJson null.
                                String json = response.body().string();
                                ssoRetJson = new Gson().fromJson(json, LinkedMeBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The body code is compared as the string "200", separately from the
                            // HTTP status checked above. A body that fails to parse leaves
                            // ssoRetJson null and also ends here.
                            if (ssoRetJson == null || ssoRetJson.getData() == null || !TextUtils.equals("200", ssoRetJson.getCode())) {
                                LogUtil.error(TAG, "linkedMeLogin loadFail");
                                String msg = ssoRetJson != null ? ssoRetJson.getMsg() : null;
                                showLinkMeError(msg);
                                return;
                            }

                            // 登录判定
                            if (ssoRetJson.getData().isRegistered()) {
                                loginWithLinkMe(ssoRetJson);
                            } else {
                                // An unregistered number is handed to the main thread, where
                                // quickLogin sends the returned credential in a second request
                                // before logging in.
                                Message m = new Message();
                                m.what = 114;
                                m.obj = ssoRetJson;
                                loginHandler.sendMessage(m);
                            }
                        } else {
                            // A non-200 response is closed before the error is reported.
                            response.close();
                            LogUtil.error(TAG, "linkedMeLogin loadFail");
                            showLinkMeError(null);
                        }
                    }
                });
            } catch (Exception e1) {
                if (call != null) {
                    call.cancel();
                }
                e1.printStackTrace();
            }

        }

        public final void loginWithLinkMe(LinkedMeBean ssoRetJson) {
            // The helper performs the app login with the server data. Only its success callback is
            // implemented here; it stops the spinner and runs handleLoginResult with false.
            LinkedMeHelper.quickLogin(ssoRetJson.getData(), AccountLoginActivity.this, new LinkedMeHelper.Callback() {
                @Override
                public void onLoginSuccess(UserLoginBean result) {
                    LogUtil.info(TAG, "linkedMeLoginSuccess onSendSuccess");
                    hideLoadingIcon();
                    // 处理登录请求
                    handleLoginResult(result, false);
                }
            });
        }

        /**
         * linkedMe 快速登录
         */
        public final void quickLogin(LinkedMeBean ssoRetJson) {
            String url = LinkedMeHelper.buildQuickLoginUrl(ssoRetJson.getData().getCredential());
            Request request = new Request.Builder().url(url).build();
            Call call = null;
            try {
                call = HttpClient.getInstance().getOkHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showLinkMeError(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Any successful HTTP status is accepted here, unlike the exact 200 in
                            // requestLinkMe. The body is parsed with fastjson, and a null bean
                            // stops without further action.
                            if (response.isSuccessful()) {
                                String jsonString = response.body().string();
                                LinkedMeBean bean = JSON.parseObject(jsonString, LinkedMeBean.class);
                                if (bean != null) {
                                    loginWithLinkMe(bean);
                                }
                            } else {
                                response.close();
                                LogUtil.error(TAG, "linkedMeQuickLogin loadFail");
                                showLinkMeError(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.error(TAG, "linkedMeQuickLogin loadFail" + e.getMessage());
                        }
                    }
                });

            } catch (Exception e) {
                if (call != null) {
                    call.cancel();
                }
                e.printStackTrace();
            }

        }

        /**
         * 更新credential
         *
         * @param credential credentialString
         */
        public void setCredential(String credential) {
            this.credential = credential;
        }

        public void setLinkMeInfo(LinkMeInfo linkMeInfo) {
            this.linkMeInfo = linkMeInfo;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login);

        // 初始化panels
        defaultPanel = new PasswordLoginView();
        simplePanel = new SmsLoginView();
        linkMePanel = new LinkedMeLoginView();

        // Order matters: the panels exist before initUserInfo calls their init, init runs before
        // initViews binds their views, and initViews needs every view found for updateLoginMode.
        initUserInfo();
        initViews();
        initPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        LoadingHelper.getInstance().dismiss();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (graphCodeDialog != null) {
            graphCodeDialog.dismiss();
        }
        ShareManager.getInstance().release();
        // Pending one-tap messages and countdown ticks are removed so they do not touch views
        // after destroy. The cast relies on simplePanel being the SmsLoginView built in onCreate.
        loginHandler.removeCallbacksAndMessages(null);
        ((SmsLoginView) simplePanel).handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void showNetworkError() {
        showToast("网络错误，请稍后重试");
    }

    /**
     * The instrumentation hooks wrap touch, key and lifecycle methods; each still calls through to
     * the super implementation.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 200 and 300 are both handled by the password panel; other codes are left
        // to the base class.
        switch (requestCode) {
            case 200:
                ((PasswordLoginView) defaultPanel).onAccountResult(data, resultCode);
                break;
            case 300:
                ((PasswordLoginView) defaultPanel).onBindResult(data, resultCode);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the password panel's onClose runs, whatever mode is shown. It hides the keyboard
        // from its fields and reports the close; the back button also comes here.
        defaultPanel.onClose();
        // 延时执行
        new Handler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // finish runs 80 ms after onClose, followed by the slide-out transition.
                AccountLoginActivity.this.finish();
                AccountLoginActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 80);
    }


    @Override
    public void onClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView);
        String actionPty = null;
        // The first switch only gates the three third-party buttons on the current mode's
        // agreement box; the second switch performs the action.
        switch (clickView.getId()) {
            case R.id.weibo_account:
            case R.id.tenqz_account:
            case R.id.weixin_account:
                // 点击第三方登录,当前协议未勾选
                if (!isAgreementChecked()) {
                    ToastHelper.showToast(this, getString(R.string.agree_txt));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                break;
            default:
                break;
        }
        switch (clickView.getId()) {
            case R.id.ul_forgot_password:
                openForgetPassword();
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.forget_password).builder().runStatistics();
                ActionBean aPage = new ActionBean();
                aPage.setType(StatisticUtil.StatisticRecordAction.forget_password.toString());
                BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
                break;
            case R.id.back:
                onBackPressed();
                break;
            // Third-party logins go through the password panel's login, which also handles their
            // need-register, failure and success callbacks.
            case R.id.tenqz_account:
                // 腾讯qq登录
                ((PasswordLoginView) defaultPanel).login(LoginType.TenQQ);
                actionPty = StatisticUtil.ActionPty.qq.toString();
                break;
            case R.id.weibo_account:
                // weibo帐号
                ((PasswordLoginView) defaultPanel).login(LoginType.SinaMicroBlog);
                actionPty = StatisticUtil.ActionPty.swb.toString();
                break;
            case R.id.weixin_account:
                // wechat帐号
                ((PasswordLoginView) defaultPanel).login(LoginType.Wechat);
                actionPty = StatisticUtil.ActionPty.wxgf.toString();
                break;
            // 切换到短信帐号登录
            case R.id.tv_change_mode:
                // Only password mode switches to SMS here; the link is hidden in the other modes.
                if (loginMode == 2) {
                    loginMode = 1;
                }
                updateLoginMode();
                break;
            case R.id.phone_linkme_change:
                // Mode 1 goes to 3 and mode 3 goes back to 1. The link is hidden in mode 2, so
                // that case does not arise from a click.
                if (loginMode == 1) {
                    loginMode = 3;
                } else if (loginMode == 3) {
                    // 修改为短信
                    loginMode = 1;
                }
                updateLoginMode();
                break;
            case R.id.account_pw_login:
                // From password mode this goes to one-tap; from modes 1 and 3 it goes to password.
                // For example, a click in mode 3 gives mode 2.
                if (loginMode == 2) {
                    // 切换至一键登录方式
                    loginMode = 3;
                } else {
                    // 帐号密码方式
                    loginMode = 2;
                }
                updateLoginMode();
                break;
            case R.id.account_content:
            default:
                break;
        }
        // The bind statistic is sent only for the three third-party buttons, since only they set
        // actionPty. The pty goes to the action statistic but not to the back-end bean.
        if (!TextUtils.isEmpty(actionPty)) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).addPty(actionPty).builder().runStatistics();
            ActionBean aPage = new ActionBean();
            aPage.setType(StatisticUtil.StatisticRecordAction.btnbind.toString());
            BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, aPage);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
