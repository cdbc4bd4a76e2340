/*
 * Drives the settings screen: onActivityCreated binds the rows and creates the CacheHandler, then
 * onClick dispatches taps by view id, mostly to pages opened through IntentRouter with an
 * Extension type. Cache size is computed and cleared on background threads that report back to the
 * UI thread through CacheHandler messages. isCleaning and the cache size text together decide
 * whether another clear may start. The edition check shows a loading state and is failed by a
 * five-second timer unless a callback or a newer check has taken over. Five quick taps on a hidden
 * text row inflate a debug panel, and onResume refreshes cache size, labels and teen-mode layout
 * each time the screen returns.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.antiaddiction.AntiAddictionSettingActivity;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.upgrade.UpgradeConfig;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GifView;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.ScrollerViewWithFlingDetector;
import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragment;

import unnamed.CacheCleanHook;
import unnamed.EditionCheckCallback;
import unnamed.NetworkUtil;
import unnamed.H5PreloadManager;
import unnamed.EditionChecker;
import unnamed.BitmapPool;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.CacheDirs;
import unnamed.DownloadStatsReporter;
import unnamed.CompatUtil;
import unnamed.SharedPrefs;
import unnamed.ViewUtils;
import unnamed.DragListener;
import unnamed.UserManager;
import unnamed.DensityUtil;
import unnamed.FileSizeUtil;
import unnamed.DeviceUtil2;
import unnamed.ScreenUtil;
import unnamed.ToastHelper;
import unnamed.IntentRouter;
import unnamed.LoadedUrlCache;
import unnamed.IoUtils2;
import unnamed.VideoTypeUtil;
import unnamed.PermissionHelper;
import unnamed.CacheFileUtil;
import unnamed.MarketHelper;
import unnamed.UserDeviceInfoProvider;
import unnamed.ToastManager;
import unnamed.AntiAddictionManager;

/**
 * Serves as the single click listener for the settings rows, so every handled tap lands in onClick
 * and is told apart by view id. As a DragListener it also receives the fling events of the scroll
 * view it registers itself with in initViews.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, DragListener {

    /**
     * Set in onAttach only when the host context implements OnHostRefreshListener and cleared in
     * onDetach, so it may be null at any time; notifyHostRefresh checks for that.
     */
    public OnHostRefreshListener hostListener;
    public TextView currentEditionText, checkTitleText, fontSizeText, antiAddictionText;
    public View clearCacheView, checkEditionView;
    /**
     * Guards against overlapping clears: clearCache sets it before starting the worker, and
     * CacheHandler resets it on message 0 or 1. While it is true, onResume skips refreshCacheSize
     * so the size text is not replaced by the computing placeholder mid-clear.
     */
    public boolean isCleaning = false;
    public ToastManager toaster;
    public CacheHandler cacheHandler;
    public ProgressBar cacheProgress;
    public GifView loadingGif;
    public EditionChecker editionChecker;
    public TextView cacheSizeText, logoutButton;
    /**
     * Number of taps on the hidden text row in the current burst; message 3, sent two seconds
     * after the first tap of a burst, resets it to zero.
     */
    public int tapCount = 0;
    public int clickCount;
    public ScrollerViewWithFlingDetector scrollView;
    public IfengTop titleBar;
    public RelativeLayout deviceIdLayout, nightModeLayout;
    public EditText deviceIdEdit;
    public Button deviceIdButton;
    public View privacyPolicyView, networkProtocolView, appStoreReviewsView, collectInfoItem, thirdSdksItem;
    public TextView accountCancelText;
    public LinearLayout accountCancelLayout;
    public PermissionHelper permissionHelper;
    /**
     * Turned off once the debug panel has been shown, so later taps return early and
     * showDebugPanel cannot run a second time.
     */
    public boolean tapCountEnabled = true;
    /**
     * Counts taps on the patch version line in the debug panel; it stops increasing at 12, the
     * point where the device id input is revealed.
     */
    public int patchVersionTapCount = 0;
    /**
     * True from the moment checkEdition starts a check until one of its callbacks runs; the
     * five-second timeout runnable reads it to decide whether to report a failure.
     */
    public boolean isCheckingEdition = false;
    /**
     * Holds the value returned by MarketHelper.getMarketPackage, which is later passed to
     * MarketHelper.openMarket; when it is empty the review row is hidden and its click does
     * nothing.
     */
    public String reviewUrl;
    public RelativeLayout lockScreenLayout;

    /**
     * Created on first use with the current activity and then reused, so the grant results stored
     * in onRequestPermissionsResult are read back from the same instance.
     */
    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
        }
        return permissionHelper;
    }

    /**
     * A fling in direction 2 asks the host to refresh, the same action as the back button; any
     * other direction is ignored.
     */
    @Override
    public void onFling(int direction) {
        if (direction == 2) {
            notifyHostRefresh();
        }
    }

    /**
     * Created by initHandler on the main thread with no explicit Looper, so it handles messages on
     * that thread and may touch views. Codes: 0 means the clear succeeded, 1 means it failed, 2
     * carries a formatted size string in obj, and 3 resets the hidden tap counter.
     */
    @SuppressLint("HandlerLeak")
    public class CacheHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isCleaning = false;
                    // Writes the fixed "0KB" text instead of recomputing the size; clearCache
                    // compares against this exact text, so another clear is skipped until onResume
                    // recomputes the size.
                    cacheSizeText.setText("0KB");
                    toaster.showToast(R.drawable.clear_toast, R.string.has_clear);
                    // The progress bar is made visible by clearCache before the worker starts, so
                    // both outcomes hide it again here.
                    if (cacheProgress.getVisibility() == View.VISIBLE) {
                        cacheProgress.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    isCleaning = false;
                    showToast("所删除的文件不存在");
                    if (cacheProgress.getVisibility() == View.VISIBLE) {
                        cacheProgress.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // The size string posted by refreshCacheSize, already normalised so that an
                    // empty cache reads "0KB".
                    String size = (String) msg.obj;
                    cacheSizeText.setText(size);
                    break;
                case 3:
                    // Sent with a two-second delay from the first tap of a burst. Example: tap one
                    // at 0 s schedules the reset for 2 s, taps two to five before then find the
                    // message pending and schedule nothing; if the fifth tap lands before 2 s the
                    // debug panel opens, otherwise the count drops back to 0.
                    tapCount = 0;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Shows the computing placeholder right away, then sums the four cache directories on a new
     * thread and posts the formatted total as message 2. Requires cacheHandler to exist, which
     * initHandler guarantees before onResume. While the placeholder is showing, clearCache refuses
     * to start.
     */
    public final void refreshCacheSize() {
        cacheSizeText.setText("计算中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String totalSize = FileSizeUtil.formatSize(CacheFileUtil.getTotalSize(
                        CacheDirs.getCacheDir(),
                        CacheDirs.getDiscCacheDir(),
                        IoUtils2.getRemoteCacheDir(),
                        BitmapPool.getCacheDir(IfengNewsApp.requireInstance())));
                long discSize = CacheDirs.getDiscCacheDir().length();
                // A total that formats as "0.00B" is rewritten to "0KB", the text clearCache
                // treats as nothing to clear; trim lets padded output match too.
                if (totalSize.trim().equals("0.00B")) {
                    totalSize = "0KB";
                }
                Message msg = cacheHandler.obtainMessage(2, totalSize);
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Packs the flag into the arguments bundle under "is_antiaddiction", which the framework keeps
     * when it recreates the fragment.
     */
    public static SettingFragment newInstance(boolean isAntiaddiction) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_antiaddiction", isAntiaddiction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.setting_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initHandler, because initHandler calls showCurrentEdition,
        // which writes into currentEditionText bound here.
        initViews(getView());
        initHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getBoolean("is_antiaddiction", false);
        }
    }


    /**
     * Appends the fixed version text to the localized label prefix from resources.
     */
    public final void showCurrentEdition() {
        String tv = getResources().getString(R.string.current_edition);
        currentEditionText.setText(tv + "7.35.2");
    }

    public final void showToast(String text) {
        ToastHelper.show(getActivity(), text);
    }

    /**
     * The handler has to exist before onResume runs refreshCacheSize, whose worker thread posts to
     * it.
     */
    public final void initHandler() {
        cacheHandler = new CacheHandler();
        showCurrentEdition();
    }

    /**
     * Binds the views into fields, sets initial visibility for optional rows and registers click
     * and fling listeners; most later methods read these fields and assume this has run.
     */
    public final void initViews(View view) {
        scrollView = (ScrollerViewWithFlingDetector) view.findViewById(R.id.scrollerView);
        toaster = ToastManager.getInstanceWithContext(view.getContext());
        clearCacheView = view.findViewById(R.id.clear_cache);
        cacheProgress = (ProgressBar) view.findViewById(R.id.cache_pb);
        // Hidden until clearCache starts a clear; CacheHandler hides it again when the clear
        // finishes.
        cacheProgress.setVisibility(View.GONE);
        cacheSizeText = (TextView) view.findViewById(R.id.cache);
        checkEditionView = view.findViewById(R.id.check_edition);
        privacyPolicyView = view.findViewById(R.id.privacy_policy_rl);
        networkProtocolView = view.findViewById(R.id.rl_network_protocol);
        appStoreReviewsView = view.findViewById(R.id.go_to_appstore_reviews);
        currentEditionText = (TextView) view.findViewById(R.id.current_edition);
        loadingGif = (GifView) view.findViewById(R.id.loading_gif);
        checkTitleText = (TextView) view.findViewById(R.id.check_title);
        fontSizeText = (TextView) view.findViewById(R.id.txt_setting_font_size);
        antiAddictionText = (TextView) view.findViewById(R.id.txt_setting_antiaddiction);
        collectInfoItem = view.findViewById(R.id.rl_collect_personal_info_list);
        thirdSdksItem = view.findViewById(R.id.rl_third_sdks);
        lockScreenLayout = (RelativeLayout)view.findViewById(R.id.setting_lock_screen);
        logoutButton = (TextView) view.findViewById(R.id.home_logout_btn);
        accountCancelText = (TextView) view.findViewById(R.id.user_account_cancel);
        accountCancelLayout = (LinearLayout) view.findViewById(R.id.user_account_cancel_lin);
        nightModeLayout = (RelativeLayout) view.findViewById(R.id.layout_night_mode);
        // Must come after logoutButton and accountCancelLayout are bound, since it sets the
        // visibility of both.
        updateCancelVisibility();
        // The lock screen row shows only when both the platform support check and the config flag
        // are true; updateLayoutForAntiAddiction applies the same test.
        if (VideoTypeUtil.isLockScreenSupported() && Config.LOCK_SCREEN_ENABLED) {
            lockScreenLayout.setVisibility(View.VISIBLE);
        } else {
            lockScreenLayout.setVisibility(View.GONE);
        }

        reviewUrl = MarketHelper.getMarketPackage();
        // With no market package the review row is removed, and the check edition row's top margin
        // is set to 6 dp, converted to pixels by DensityUtil, on its existing layout params.
        if (TextUtils.isEmpty(reviewUrl)) {
            appStoreReviewsView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkEditionView.getLayoutParams();
            params.topMargin = DensityUtil.dp2px(6f);
        }
        scrollView.setOnFlingListener(SettingFragment.this, false);
        View settingPush = view.findViewById(R.id.setting_push);
        ViewUtils.setVisibility(settingPush, CompatUtil.isPushEnabled() ? View.VISIBLE : View.GONE);
        // Registers this fragment as click listener for the settings rows. Each id must exist in
        // the layout, since setClickListeners does not skip null views.
        setClickListeners(view.findViewById(R.id.setting_font_layer), checkEditionView, clearCacheView, settingPush,
                view.findViewById(R.id.setting_lock_screen), view.findViewById(androidx.room.R.id.text),
                view.findViewById(R.id.video_setting_rlv), view.findViewById(R.id.read_preference_setting_rlv),
                view.findViewById(R.id.setting_antiaddiction_layer), currentEditionText, privacyPolicyView,
                networkProtocolView, appStoreReviewsView, collectInfoItem, thirdSdksItem,
                view.findViewById(R.id.rl_about_us), view.findViewById(R.id.setting_account_bind));
        // Only the back action does something: it asks the host to refresh. Title and right-button
        // clicks are ignored.
        titleBar = (IfengTop) view.findViewById(com.networkbench.R.id.top);
        titleBar.setAllContentClickListener(new IfengTop.OnTopClickListener() {
            @Override
            public void onBackClick() {
                notifyHostRefresh();
            }
            @Override
            public void onTitleClick() {

            }
            @Override
            public void onRightClick() {

            }
        });

        // These three views are outside the setClickListeners list but still route through
        // onClick.
        logoutButton.setOnClickListener(this);
        accountCancelText.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
    }

    /**
     * Reached from a direction-2 fling, the title bar back button and logout; does nothing while
     * no host listener is attached.
     */
    public final void notifyHostRefresh() {
        if (hostListener != null) {
            hostListener.onRefreshRequested();
        }
    }

    /**
     * Logout button and account cancel row follow the login state together; onResume and logout
     * call this so they match after a login or logout elsewhere.
     */
    public final void updateCancelVisibility() {
        if (UserManager.getInstance().isLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
            accountCancelLayout.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
            accountCancelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each case opens a page or runs an action for one row id. The trailing clickCount check runs
     * after every case except the hidden-text early return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_policy_rl:
                openPage("settingPrivacy", null);
                break;
            case R.id.check_edition:
                // While an upgrade download is in progress no new check starts and a toast is
                // shown.
                if (UpgradeConfig.isDownloading) {
                    showToast("正在下载");
                } else {
                    checkEdition();
                }
                break;
            case R.id.clear_cache:
                // On API 23 and above storage permissions are requested first; clearing then
                // starts either directly from requestStoragePermission or from
                // onRequestPermissionsResult with request code 124.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermission();
                } else {
                    clearCache();
                }
                break;
            case R.id.setting_font_layer:
                openPage("settingFontSize", null);
                break;
            case R.id.setting_push:
                openPage("settingPush", null);
                break;
            case R.id.setting_antiaddiction_layer:
                startActivity(new Intent(getContext(), AntiAddictionSettingActivity.class));
                break;
            case R.id.video_setting_rlv:
                openPage("videoSetting", null);
                break;
            case R.id.read_preference_setting_rlv:
                // Opened through IntentRouter.startActivity rather than openPage so the
                // Extension's own statistic bean carries the ys reference.
                Extension extension = new Extension();
                PageStatisticBean bean = extension.getPageStatisticBean();
                bean.setRef(StatisticUtil.StatisticPageType.ys.toString());
                extension.setType("readingSetting");
                IntentRouter.startActivity(getContext(), extension, 1, null);
                break;
            case R.id.setting_lock_screen:
                // Passes a statistic bean with reference ys to the lock screen page under the
                // bundle key that page reads.
                Bundle bundle = new Bundle();
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                pageStatisticBean.setRef(StatisticUtil.StatisticPageType.ys.toString());
                bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
                openPage("settingLockScreen",bundle);
                break;
            case androidx.room.R.id.text:
                // Once the debug panel has opened, taps on this row return here and skip
                // everything below.
                if (!tapCountEnabled) {
                    return;
                }
                tapCount++;
                // The test is an exact match on 5; because tapCountEnabled turns off at that
                // point, the counter never has to handle larger values.
                if (tapCount == 5) {
                    tapCountEnabled = false;
                    showDebugPanel();
                }
                // Schedules the reset only once per burst, so the two-second window counts from
                // the first tap, not the latest.
                if (!cacheHandler.hasMessages(3)) {
                    cacheHandler.sendEmptyMessageDelayed(3, 2000);
                }
                break;
            case R.id.rl_network_protocol:
                String networkProtocol = Config.NETWORK_PROTOCOL_URL;
                IntentRouter.openUrl(v.getContext(), networkProtocol);
                break;
            case R.id.setting_account_bind:
                // Logged-in users open the binding page with reference yz; others are sent to the
                // login page instead.
                if (UserManager.getInstance().isLogin()) {
                    Bundle bundle1 = new Bundle();
                    PageStatisticBean pageStatisticBean1 = new PageStatisticBean();
                    pageStatisticBean1.setRef(StatisticUtil.StatisticPageType.yz.toString());
                    bundle1.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean1);
                    openPage("settingAccountBinding", bundle1);
                } else {
                    openLogin();
                }
                break;
            case R.id.home_logout_btn:
                logout();
                break;
            case R.id.layout_night_mode:
                openPage("settingNightMode", null);
                break;
            case R.id.go_to_appstore_reviews:
                // Mirrors the check in initViews that hides this row when the market package is
                // empty.
                if (!TextUtils.isEmpty(reviewUrl)) {
                    MarketHelper.openMarket(getContext().getPackageName(), reviewUrl, getContext());
                }
                break;
            case R.id.user_account_cancel:
                openAccountCancel();
                break;
            case R.id.rl_collect_personal_info_list:
                String collectUrl = Config.PERSONAL_INFO_LIST_URL;
                // The personal info, third-party SDK and about URLs pass through UrlUtil.buildUrl
                // before opening, while the network protocol URL above is opened as configured.
                IntentRouter.openUrl(getContext(), UrlUtil.buildUrl(collectUrl));
                break;
            case R.id.rl_third_sdks:
                String thirdSdksUrl = Config.THIRD_SDK_LIST_URL;
                IntentRouter.openUrl(getContext(), UrlUtil.buildUrl(thirdSdksUrl));
                break;
            case R.id.rl_about_us:
                String aboutUrl = Config.ABOUT_US_URL;
                IntentRouter.openUrl(v.getContext(), UrlUtil.buildUrl(aboutUrl));
                break;
            default:
                break;
        }
        if (clickCount < 2) {
            clickCount = 0;
        }
    }

    /**
     * Starts the login page through the router with an empty statistic reference and request code
     * 110, using the host activity as the starter.
     */
    public final void openLogin() {
        Extension extension = new Extension();
        extension.setType("login");
        PageStatisticBean statisticBean = extension.getPageStatisticBean();
        statisticBean.setRef("");
        IntentRouter.startActivityForResult(getActivity(), extension, 7, null, 110);
    }

    /**
     * Clears the login and binding flags and stored user info first, so updateCancelVisibility
     * then reads the logged-out state and hides the account rows before the host refreshes.
     */
    public final void logout() {
        UserManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().setBound(false);
        UserDeviceInfoProvider.clearUserInfo(getActivity());
        updateCancelVisibility();
        notifyHostRefresh();
    }

    /**
     * Resets clickCount and opens the page whose Extension type is pageType; bundle may be null
     * for pages that take no extras.
     */
    public final void openPage(String pageType, Bundle bundle) {
        clickCount = 0;
        Extension extension = new Extension();
        extension.setType(pageType);
        IntentRouter.startActivityWithBundle(getContext(), extension, 1, null, bundle);

    }

    /**
     * 进入账户注销
     */
    public final void openAccountCancel() {
        // Records the statistics action before opening the account cancel URL in a web page,
        // marked as not an ad.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.setbdph).builder()
                .runStatistics();
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        bundle.putString("URL", Config.ACCOUNT_CANCEL_URL);
        IntentRouter.startActivityWithBundle(getContext(), extension, 1, null, bundle);
    }

    /**
     * Attaches this fragment to each given view, so their clicks all land in onClick.
     */
    public final void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Shows the loading gif and checking title, starts a new EditionChecker kept in editionChecker
     * and sets isCheckingEdition. Each callback hides the loading gif and resets the title; a
     * failure also shows a fail toast. The delayed runnable reports failure only if this check is
     * still the current one.
     */
    public final void checkEdition() {

        loadingGif.setVisibility(View.VISIBLE);
        checkTitleText.setText(R.string.check_editioning);
        final EditionChecker currentChecker = new EditionChecker("setting");
        editionChecker = currentChecker;
        final EditionCheckCallback editionListener = new EditionCheckCallback() {
            @Override
            public void onAlreadyNewest() {
                isCheckingEdition = false;
                loadingGif.setVisibility(View.GONE);
                checkTitleText.setText(R.string.check_editioned);
            }

            @Override
            public void onCheckFinished() {
                isCheckingEdition = false;
                loadingGif.setVisibility(View.GONE);
                checkTitleText.setText(R.string.check_edition);
            }

            @Override
            public void onCheckFailed() {
                isCheckingEdition = false;
                loadingGif.setVisibility(View.GONE);
                checkTitleText.setText(R.string.check_edition);
                toaster.showFailToast();
            }
        };

        editionChecker.check(getActivity(), editionListener);
        isCheckingEdition = true;
        // Treat the check as failed if it has not finished within five seconds
        checkTitleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Comparing against currentChecker keeps an old timer from failing a newer check.
                // Example: check A starts at 0 s and finishes at 2 s, check B starts at 3 s; A's
                // timer fires at 5 s, finds editionChecker is B, and does nothing.
                if (isCheckingEdition && editionChecker == currentChecker) {
                    editionListener.onCheckFailed();
                }
            }
        }, 5000);
    }

    /**
     * Expects the debug stub to be inflated already, as showDebugPanel does first. Fills the
     * panel's text views by appending labelled values and wires its buttons; appending keeps any
     * text the layout already holds in front of each value.
     */
    public final void initDebugPanel(View view) {
        view.findViewById(R.id.setting_debug_info).setVisibility(View.VISIBLE);
        TextView fontScale = (TextView) view.findViewById(R.id.txt_fontscale);
        final TextView guid = (TextView) view.findViewById(R.id.setting_guid);
        final TextView token = (TextView) view.findViewById(R.id.setting_token);
        final TextView token1 = (TextView) view.findViewById(R.id.setting_token1);
        TextView devices = (TextView) view.findViewById(R.id.setting_devices);
        TextView systemVersion = (TextView) view.findViewById(R.id.setting_system_version);
        TextView appVersion = (TextView) view.findViewById(R.id.setting_app_version);
        deviceIdLayout = (RelativeLayout) view.findViewById(R.id.rl_set_deviceid);
        deviceIdEdit = (EditText) view.findViewById(R.id.et_set_deviceid);
        deviceIdButton = (Button) view.findViewById(R.id.btn_set_deviceid);
        // Empty input is ignored; otherwise the id is saved to preferences, set on
        // Config.DEVICE_ID and the user agent is rebuilt so later requests carry it.
        deviceIdButton.setOnClickListener(v -> {
            String udid = deviceIdEdit.getText().toString();
            if (TextUtils.isEmpty(udid)) {
                return;
            }
            SharedPrefs.putStringPref(getContext(), "app_user_key", udid);
            Config.DEVICE_ID = udid;
            UrlUtil.refreshUserAgent(getContext());
            showToast("设置成功");
        });
        final TextView patchVersion = (TextView) view.findViewById(R.id.setting_patch_version);
        // Tapping the patch version twelve times reveals the device id input
        patchVersion.setOnClickListener(v -> {
            // Once the count reaches 12 the layout has been shown, and further taps return without
            // counting.
            if (patchVersionTapCount >= 12) {
                return;
            }
            if (++patchVersionTapCount >= 12) {
                deviceIdLayout.setVisibility(View.VISIBLE);
            }
        });
        TextView uuid = (TextView) view.findViewById(R.id.setting_uuid);
        TextView net = (TextView) view.findViewById(R.id.setting_net_status);
        TextView publishid = (TextView) view.findViewById(R.id.setting_publishid);
        TextView commitId = (TextView) view.findViewById(R.id.setting_git_commit_id);
        TextView secStatus = (TextView)view.findViewById(R.id.setting_security_status);
        TextView h5Preload = (TextView) view.findViewById(R.id.setting_h5_preload);
        Button btnCopy = (Button) view.findViewById(R.id.setting_token_copy_btn);
        Button btnCopy1 = (Button) view.findViewById(R.id.setting_token_copy_btn1);
        final EditText linkType = (EditText) view.findViewById(R.id.link_type);
        // The link type field shows only in a debuggable build or with Config.DEBUG_MODE;
        // getExtensionType reads it only while visible.
        if (IfengNewsApp.requireInstance().isDebuggable() || Config.DEBUG_MODE) {
            linkType.setVisibility(View.VISIBLE);
        } else {
            linkType.setVisibility(View.GONE);
        }
        // Copies the part after the first colon so the label is left out. Example: text
        // "DeviceToken :abc" splits into "DeviceToken " and "abc", and "abc" goes to the
        // clipboard; text with no colon copies nothing.
        btnCopy.setOnClickListener(v -> {
            String tokenString = token.getText().toString();
            if (!TextUtils.isEmpty(tokenString)) {
                String[] strings = tokenString.split(":");
                if (strings.length > 1) {
                    ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("token", strings[1]);
                    cm.setPrimaryClip(clipData);
                    showToast("复制成功");
                }
            }
        });
        btnCopy1.setOnClickListener(v -> {
            String tokenString = token1.getText().toString();
            if (!TextUtils.isEmpty(tokenString)) {
                String[] strings = tokenString.split(":");
                if (strings.length > 1) {
                    ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("token1", strings[1]);
                    cm.setPrimaryClip(clipData);
                    showToast("复制成功");
                }
            }
        });
        // Falls back to "1.0" when no font scale has been saved.
        String fontSize = SharedPrefs.getStringPref(getContext(), "final_font_scale_size", "1.0");
        fontScale.append("FontScale:" + fontSize);

        guid.append("Guid :" + UserManager.getInstance().getUserInfo("uid"));
        String tokenValue = DeviceUtil2.getDeviceToken(getContext());
        token.append("DeviceToken :" + tokenValue);
        // The extra device info line is filled only for a non-empty token with this fixed prefix;
        // it prefers the stored original Android id and falls back to DeviceUtil2.getAndroidId
        // when that is empty.
        if (!TextUtils.isEmpty(tokenValue) && tokenValue.startsWith("v001")) {
            String tokenValue1 = SharedPrefs.getStringPref(getContext(), "app_androidid_origin_key", "");
            tokenValue1 = TextUtils.isEmpty(tokenValue1) ? DeviceUtil2.getAndroidId(getContext()) : tokenValue1;
            token1.append("DeviceInfo :" + tokenValue1);
        }
        devices.append("Device : "
                + DeviceUtil2.getManufacturer() + ", "
                + DeviceUtil2.getModel() + ", "
                + DeviceUtil2.getDevice());
        systemVersion.append("System Version : "
                + DeviceUtil2.getSystemVersion());

        appVersion.append("App Version : "
                + IfengNewsApp.requireInstance().getVersionName());

        patchVersion.append("Internal Info : R0P0");

        secStatus.append("Security Status : " + ScreenUtil.getSecurityStatus());
        uuid.append("UUID : " + DeviceUtil2.getUuid(getContext().getSharedPreferences("uuid", Context.MODE_PRIVATE)));

        net.append("Current NetWork : " + NetworkUtil.getNetworkStatus());
        publishid.append("PublishId : " + Config.PUBLISH_ID);
        h5Preload.append("H5PreloadId:" + H5PreloadManager.INSTANCE.getPreloadIds().toString() + "\n");
        h5Preload.append("H5PreloadFail:" + Config.h5PreloadFailIds.toString());
        commitId.append("Commit Id : " + ("fa43ae2ef1"));

        // The inputs "open debug" and "close debug" switch the saved webview debug flag instead of
        // opening anything. Any other input must pass URLUtil.isValidUrl; it is then opened with
        // the type from getExtensionType and placed under both URL keys.
        view.findViewById(R.id.btn_url).setOnClickListener(view1 -> {
            EditText webUrl = (EditText)view.findViewById(R.id.web_url);
            String url = webUrl.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                if ("open debug".equals(url)) {
                    SharedPrefs.putBooleanPref(getContext(), "webview_debug_mode", true);
                    showToast("webview debug mode open");
                    return;
                } else if ("close debug".equals(url)) {
                    SharedPrefs.putBooleanPref(getContext(), "webview_debug_mode", false);
                    showToast("webview debug mode close");
                    return;
                }
            }
            if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
                showToast("输入的链接无效");
                return;
            }
            Extension extension = new Extension();
            String type = getExtensionType(linkType);
            extension.setType(type);
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("extra.com.ifeng.news2.url", url);
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            IntentRouter.startActivityWithBundle(view1.getContext(), extension, 1, null, bundle);
        });
    }

    /**
     * Returns the trimmed link type text when the field is visible and non-empty, otherwise "web";
     * for example a hidden field holding "doc" still yields "web".
     */
    public final String getExtensionType(EditText linkType) {
        if (linkType.getVisibility() == View.VISIBLE) {
            String typeFromContent = linkType.getText().toString().trim();
            if (!TextUtils.isEmpty(typeFromContent)) {
                return typeFromContent;
            }
        }
        return "web";
    }

    /**
     * ViewStub.inflate works only once, since the stub leaves the hierarchy afterwards; a second
     * call would fail, which tapCountEnabled prevents.
     */
    public final void inflateDebugView(View parent) {
        ViewStub debugViewStub = (ViewStub) parent.findViewById(R.id.setting_debug_viewstub);
        debugViewStub.inflate();
    }

    /**
     * Inflating must happen before initDebugPanel looks up the panel's views; the settings scroll
     * view is then hidden so the panel takes its place.
     */
    public final void showDebugPanel() {
        inflateDebugView(getView());
        initDebugPanel(getView());
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Runs the clear hook, then refuses while the size is still being computed, while a clear is
     * running or when the text already reads "0KB". The in-memory bitmap pool is cleared on the
     * calling thread, with errors swallowed so the disk clear still proceeds. A pool thread then
     * deletes the cache directories and in-memory caches and reports message 0 on success or 1 on
     * any exception.
     */
    public final void clearCache() {
        CacheCleanHook.onClearCache();
        String text = cacheSizeText.getText().toString();
        if (text.equals("计算中")) {
            showToast("计算中，请稍候");
            return;
        }
        if (isCleaning || text.equals("0KB")) {
            return;
        }
        isCleaning = true;
        try {
            BitmapPool.get(IfengNewsApp.requireInstance()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheProgress.setVisibility(View.VISIBLE);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                DownloadStatsReporter.getInstance().clear();
                CacheFileUtil.deleteFiles(cacheProgress,
                        CacheDirs.getCacheDir(),
                        BitmapPool.getCacheDir(getContext()),
                        CacheDirs.getDiscCacheDir());
                IfengNewsApp.requireInstance().getDataStore().getMemoryCache().evictAll();
                LoadedUrlCache.clearLoadedUrlMap();
                IoUtils2.deleteRemoteCache();
                cacheHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                Logger.error("Sdebug", "exception while cleaning the cache", e);
                cacheHandler.sendEmptyMessage(1);
            } finally {
                // Runs after both success and failure, cancelling pending network and data manager
                // requests once the caches are gone.
                IfengNewsApp.requireInstance().getNetworkApi().cancelAll();
                IfengNewsApp.requireInstance().getDataManager().cancelAll();
            }
        });
    }

    /**
     * Request code 124 is the one requestStoragePermission uses. Results are stored in the shared
     * helper before checking, and clearing starts only when both read and write storage are
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 124:
                PermissionHelper permissionHelper = getPermissionHelper();
                permissionHelper.storeGrantResults(permissions, grantResults);
                if (!permissionHelper.isReadStorageGranted() || !permissionHelper.isWriteStorageGranted()) {
                    showToast("No permission!");
                    return;
                }
                clearCache();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * When the helper returns true the cache is cleared at once; otherwise clearing waits for
     * onRequestPermissionsResult. The other numeric and boolean arguments are passed to the helper
     * unchanged.
     */
    public final void requestStoragePermission() {
        if (getPermissionHelper().requestPermissions(
                124,
                true,
                2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            clearCache();
        }
    }

    /**
     * Returns early when the views are not bound. Maps the four stored size keys to their labels;
     * any other key leaves the text empty.
     */
    public final void updateFontSizeText() {
        if (fontSizeText == null) return;
        String curFontSize = VideoTypeUtil.getFontSize(getContext()).toString();
        String fontSizeTextVal = "";
        if ("small".equals(curFontSize)) {
            fontSizeTextVal = getString(R.string.font_size_small);
        } else if ("mid".equals(curFontSize)) {
            fontSizeTextVal = getString(R.string.font_size_middle);
        } else if ("big".equals(curFontSize)) {
            fontSizeTextVal = getString(R.string.font_size_big);
        } else if ("bigger".equals(curFontSize)) {
            fontSizeTextVal = getString(R.string.font_size_large);
        }
        fontSizeText.setText(fontSizeTextVal);
    }

    /**
     * Shows the on or off label from the anti-addiction manager's current state.
     */
    public final void updateAntiAddictionText() {
        boolean isOn = AntiAddictionManager.getInstance().isEnabled();
        antiAddictionText.setText(isOn ? R.string.anti_addiction_turn_on : R.string.anti_addiction_turn_off);
    }

    /**
     * In teen mode hides push, lock screen, privacy, review, check edition and, for logged-in
     * users, the account cancel row, plus the title bar's back button; otherwise restores them.
     * The review row comes back only when reviewUrl is non-empty, as in initViews.
     */
    public final void updateLayoutForAntiAddiction() {
        if (AntiAddictionManager.getInstance().isEnabled()) {
            // 属于青少年模式
            titleBar.setLeftButtonVisible(View.GONE);
            getView().findViewById(R.id.setting_push).setVisibility(View.GONE);
            if (VideoTypeUtil.isLockScreenSupported() && Config.LOCK_SCREEN_ENABLED) {
                lockScreenLayout.setVisibility(View.GONE);
            }
            privacyPolicyView.setVisibility(View.GONE);
            appStoreReviewsView.setVisibility(View.GONE);
            checkEditionView.setVisibility(View.GONE);
            if(UserManager.getInstance().isLogin()) {
                accountCancelLayout.setVisibility(View.GONE);
            }
        } else {
            titleBar.setLeftButtonVisible(View.VISIBLE);
            getView().findViewById(R.id.setting_push).setVisibility(CompatUtil.isPushEnabled() ? View.VISIBLE : View.GONE);
            if (VideoTypeUtil.isLockScreenSupported() && Config.LOCK_SCREEN_ENABLED) {
                lockScreenLayout.setVisibility(View.VISIBLE);
            }
            privacyPolicyView.setVisibility(View.VISIBLE);
            appStoreReviewsView.setVisibility(TextUtils.isEmpty(reviewUrl) ? View.GONE : View.VISIBLE);
            checkEditionView.setVisibility(View.VISIBLE);
            if(UserManager.getInstance().isLogin()) {
                accountCancelLayout.setVisibility(View.VISIBLE);
            }else {
                accountCancelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the statistics reference and page type before super.onResume. updateCancelVisibility
     * runs before updateLayoutForAntiAddiction so that teen mode can hide the account cancel row
     * afterwards.
     */
    @Override
    public void onResume() {
        StatisticUtil.currentRef = StatisticUtil.StatisticPageType.ys.toString();
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.set.toString();
        super.onResume();
        if (!isCleaning) {
            refreshCacheSize();
        }
        updateFontSizeText();
        updateAntiAddictionText();
        updateCancelVisibility();
        updateLayoutForAntiAddiction();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHostRefreshListener) {
            hostListener = (OnHostRefreshListener) context;
        }
    }

    /**
     * Dropping the listener here stops later flings or back clicks from calling into a host the
     * fragment has left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        hostListener = null;
    }

    /**
     * Implemented by a host activity that wants to know when the settings screen asks it to
     * refresh.
     */
    public interface OnHostRefreshListener {
        void onRefreshRequested();
    }
}
