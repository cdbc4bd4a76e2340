/*
 * Base activity that wires shared page behaviour into each screen's lifecycle. onCreate registers
 * a local receiver that closes the reward dialog, sets up the status bar, registers the close
 * receiver, reads the incoming page statistics and intent values, and creates the floating-view
 * helper. onResume sends any pending back-navigation statistic, shows the floating view and reward
 * widgets, shows a stored motivation result and may request a double-gold dialog; onDestroy
 * releases what onCreate set up. Key events pass through registered channel listeners before
 * normal dispatch, and getResources rewrites the font scale from stored preferences. Subclasses
 * must call super in lifecycle overrides, because later steps use fields set there, such as
 * orientationHelper.
 */
package com.jaltavia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SettingActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.reward_task.RewardTaskDAO;
import com.tortemex.news2.reward_task.bean.MotivationBean;
import com.tortemex.news2.reward_task.bean.MotivationData;
import com.tortemex.news2.reward_task.bean.RedpackAdConfig;
import com.tortemex.news2.reward_task.bean.RewardReadDoubleGoldData;
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager;
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity;
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager;
import com.tortemex.news2.swipe.SwipeDismissLayout;
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams;
import com.tortemex.news2.usercenter.activity.LoginDialogActivity;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;
import com.tortemex.news2.video_module.utils.UserUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.util.CloseBroadCastReceiver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.FloatViewManager;
import unnamed.AppStateListener;
import unnamed.AdReportUtil;
import unnamed.AppLifecycleStats;
import unnamed.ReadDoubleCallback;
import unnamed.DeviceUtil;
import unnamed.MotivationCallback;
import unnamed.Logger;
import unnamed.ActivityHelper;
import unnamed.RewardPromptHelper;
import unnamed.SharedPrefs;
import unnamed.DialogUtils;
import unnamed.AdvertDialogUtils;
import unnamed.ThemeUtil;
import unnamed.ShareManager;
import unnamed.VideoLauncher;
import unnamed.StatisticsHelper;
import unnamed.RewardAdCallback;
import unnamed.DeviceUtil2;
import unnamed.ToastHelper;
import unnamed.ChannelScrollListener;
import unnamed.ChannelVideoController;
import unnamed.KeyEventInterceptor;
import unnamed.EmptyUtils;
import unnamed.RewardAdCallback2;
import unnamed.AppSettings;
import unnamed.SplashHelper;
import unnamed.RewardVideoRenderManager;
import unnamed.PermissionHelper;
import unnamed.AdClickTracker;
import unnamed.DeviceStateUtil;
import unnamed.RewardDialogFactory;

/**
 * {@link android.app.Activity}的基类,封装一些便捷操作、往返跳转、布局变更回调。
 */
@NBSInstrumented
public class BaseFragmentActivity extends AppCompatActivity implements AppStateListener {
    /**
     * Both are set to this in onCreate, so they are null before then; onAppEnterBackground reads
     * activity.
     */
    public Activity activity;
    public Context context;
    /**
     * 页面视频播放器，列表页由 registerVideoHelper 设置
     */
    public ChannelVideoController videoController;
    /**
     * Read once, by the DeviceUtil.initStatusBar call in onCreate, so changes made after that do
     * not reach the status bar setup.
     */
    public int statusMode = 1;
    /**
     * Created only by setupSwipeDismiss when swiping is supported on Lollipop or later; otherwise
     * it stays null and setSwipeable does nothing.
     */
    public SwipeDismissLayout swipeDismissLayout;
    public PermissionHelper pageHelper;
    /**
     * 与此 Context 相关联的 BroadcastReceiver 的列表
     */
    public LinkedList<BaseBroadcastReceiver> broadcastReceivers = new LinkedList<BaseBroadcastReceiver>();
    /**
     * Registered channel listeners in the order they were added; dispatchKeyEvent walks them from
     * the end, so the most recently added one sees each key event first.
     */
    public ArrayList<ChannelScrollListener> callbacks = new ArrayList<ChannelScrollListener>();
    /** The registered pages, for screens that hand them their key events themselves. */
    public final List<? extends KeyEventInterceptor> keyEventInterceptors = callbacks;
    public ActivityHelper pageListener;

    /**
     * 浮窗管理类
     */
    public FloatViewManager orientationHelper;

    /**
     * Created on first use by getRewardVideoHelper, and released in onDestroy only if it was ever
     * created.
     */
    public RewardVideoRenderManager rewardVideoHelper;

    /**
     * Creates the helper lazily, so callers should use this getter rather than the field, which
     * may still be null.
     */
    public final RewardVideoRenderManager getRewardVideoHelper() {
        if (rewardVideoHelper == null) {
            rewardVideoHelper = new RewardVideoRenderManager();
        }
        return rewardVideoHelper;
    }

    public PageStatisticBean pageStatisticBean; // 从当前页面带出去的统计
    /**
     * readPageStatistic replaces a null value with an empty bean, so after it runs this field is
     * not null.
     */
    public PageStatisticBean intentStatisticBean; // 从其他页面带进来的统计
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Closes motivationDialog when the reward task-web local broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver taskWebReceiver;
    /**
     * Set by markNeedsRefresh and consumed once by the next onResume.
     */
    public boolean pendingRefresh = false;

    @Override
    public void recreate() {
        super.recreate();
        SplashHelper.onRecreate();
        Logger.debug("in_end", "recreate_" + this.getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver reads motivationDialog when the broadcast arrives, so it closes whichever
        // dialog is current at that moment.
        taskWebReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && TextUtils.equals(intent.getAction(), "com.tortemex.news2.reward.taskweb")) {
                    DialogUtils.dismissSafely(motivationDialog);
                }
            }
        };
        localBroadcastManager.registerReceiver(taskWebReceiver, new IntentFilter("com.tortemex.news2.reward.taskweb"));
        // The third argument is checkLoginState, which returns true when night mode is off.
        DeviceUtil.initStatusBar(this, statusMode, checkLoginState());
        activity = this;
        context = this;
        //注册取消广播接收器
        registerBroadcastReceiver(new CloseBroadCastReceiver(this));
        // 读取统计
        readPageStatistic();
        // parseIntent runs after readPageStatistic, so subclasses reading the intent in
        // initFromIntent can rely on intentStatisticBean being set. The floating-view helper is
        // created last, and onResume, onPause and onConfigurationChanged use it without a null
        // check.
        parseIntent();
        //创建浮窗封装类
        orientationHelper = new FloatViewManager(this);
    }

    /**
     * Returns true when night mode is off; in this class only the status bar call in onCreate uses
     * it.
     */
    public boolean checkLoginState() {
        return !ThemeUtil.isNightMode();
    }

    /**
     * 具备侧滑关闭功能的Activity需要重写为true
     */
    public boolean supportsSwipeDismiss() {
        // Delegates through isSwipeBackEnabled to isDefaultEnabled, so a subclass may override any
        // of the three; by default all three give false.
        return isSwipeBackEnabled();
    }

    /** The name some pages give supportsSwipeDismiss. */
    public boolean isSwipeBackEnabled() {
        return isDefaultEnabled();
    }

    public boolean isDefaultEnabled() {
        return false;
    }

    /** A page drawn below a transparent status bar says so (the 24-hours page). */
    public boolean needsImmersiveStatusBar() {
        return false;
    }

    /**
     * Called from both setContentView overrides, after the content is set. It attaches a
     * SwipeDismissLayout only on Lollipop or later, and a completed swipe is handled as a back
     * press.
     */
    public final void setupSwipeDismiss() {
        if (supportsSwipeDismiss() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            swipeDismissLayout = new SwipeDismissLayout(this);
            swipeDismissLayout.attachToActivity(this);
            swipeDismissLayout.setOnDismissedListener(layout -> onBackPressed());
        }
    }

    /**
     * Ignored when no swipe layout is attached, for example when swiping is unsupported or
     * setContentView has not run yet.
     */
    public void setSwipeable(boolean swipeable) {
        if (swipeDismissLayout == null) {
            return;
        }
        swipeDismissLayout.setSwipeable(swipeable);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // The openSplash extra is cleared in place after use, so the splash shows once per intent
        // rather than on every later onStart, such as after returning from another screen.
        boolean fromSplashActivity = getIntent().getBooleanExtra("openSplash", false);
        Logger.info("in_end", "openSplash is " + fromSplashActivity);
        if (fromSplashActivity) {
            getIntent().putExtra("openSplash", false);
            SplashHelper.showSplash(this);
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // A refresh requested through markNeedsRefresh is handled once here. The flag is cleared
        // before the checks, so the request is dropped even when the restart conditions fail.
        if (pendingRefresh) {
            pendingRefresh = false;
            if (DeviceUtil2.isReady(this) && !DeviceStateUtil.isRunning(this)) {
                DeviceStateUtil.restart();
            }
        }
        // 回退后补发页面统计
        if (StatisticUtil.needBackStatistic) {
            // A back statistic is sent only when both the page id and the type are non-empty, with
            // ref fixed to back. The flag and the source are reset either way, so each request
            // produces at most one send.
            if (!TextUtils.isEmpty(StatisticUtil.backPageId) && !TextUtils.isEmpty(StatisticUtil.backPageType)) {
                PageStatisticBean statisticBean = new PageStatisticBean();
                statisticBean.setId(StatisticUtil.backPageId);
                statisticBean.setRef("back");
                statisticBean.setType(StatisticUtil.backPageType);
                statisticBean.setSrc((StatisticUtil.backPageSrc));
                PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start();
            }
            StatisticUtil.backPageSrc = "";
            StatisticUtil.needBackStatistic = false;
        }
        //设置浮窗可显示
        orientationHelper.showFloatView();
        // While the reward task page is showing, the countdown box and the second reward float are
        // hidden; otherwise each manager decides through createAndShowIfNeed whether to show.
        if (AdvertDialogUtils.instance.isRewardTaskFragmentShowing(this)) {
            RewardCountdownBoxManager.INSTANCE.dismissFloat("BaseFragmentActivity onResume");
            RewardTuiaManager.instance.dismiss("BaseFragmentActivity onResume");
        } else {
            RewardCountdownBoxManager.INSTANCE.createAndShowIfNeed(this, "BaseFragmentActivity onResume");
            RewardTuiaManager.instance.createAndShowIfNeed(this, "BaseFragmentActivity onResume");
        }
        // Shows a motivation result stored while the screen was away, then may ask for the
        // double-gold dialog; see shouldRequestReadDoubleData for when that request is skipped.
        showMotivationResult();
        requestReadDoubleData();
    }

    @CallSuper
    @Override
    public void onPause() {
        // 记录 Activity 退至后台的时间戳
        SharedPrefs.putLongPref(this, "activity_pause_time", System.currentTimeMillis());
        super.onPause();
        //清空广告点击标记
        AdClickTracker.clear();
        //设置浮窗不可显示
        orientationHelper.removeFloatView();
        RewardTuiaManager.instance.dismiss("BaseFragmentActivity onResume");
    }

    @CallSuper
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including readPageStatistic and getExtra, see the
        // new intent; parseIntent is not run again here.
        setIntent(intent);
        readPageStatistic();
        Logger.debug("in_end", "onNewIntent_" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if getRewardVideoHelper ever created it.
        if (rewardVideoHelper != null) {
            rewardVideoHelper.release();
        }
        // Pairs with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(taskWebReceiver);
        // A screen left in landscape is switched back to portrait as it is destroyed.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 页面销毁取消相应广播接收器的注册
        LinkedList<BaseBroadcastReceiver> broadcastReceiversCopy = new LinkedList<BaseBroadcastReceiver>(broadcastReceivers);
        // Iterates over a copy because unregisterReceiver removes each receiver from
        // broadcastReceivers, which would break iteration over that list itself.
        for (BaseBroadcastReceiver bbr : broadcastReceiversCopy) {
            unregisterReceiver(bbr);
        }
        broadcastReceiversCopy.clear();
        //释放浮窗
        if (orientationHelper.getPresenter() != null) {
            orientationHelper.getPresenter().unbindService();
            orientationHelper = null;
        }
    }

    @CallSuper
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Config.multiWindowToastShown is shared by all screens, so the split-screen toast appears
        // at most once while that flag stays set.
        if (isInMultiWindowMode && !Config.multiWindowToastShown) {
            new ToastHelper(this).showText("分屏模式下，部分界面可能显示异常");
            Config.multiWindowToastShown = true;
        }
        Logger.debug("in_end", "onMultiWindowModeChanged_" + this.getClass().getSimpleName() + " isInMultiWindowMode=" + isInMultiWindowMode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each finger lift is reported to the application's data store before normal dispatch; the
        // return value comes from the framework.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            IfengNewsApp.requireInstance().getDataStore().onTouchUp();
        }
        return super.dispatchTouchEvent(event);
    }

    @CallSuper
    @Override
    public Resources getResources() {
        // Runs on every resource lookup. It rewrites the configuration's fontScale only when that
        // value differs exactly from the stored final scale, so once the two match, later calls
        // leave the resources unchanged.
        FontUtils.checkFontScale(this);
        float fontSize = Float
                .valueOf(SharedPrefs.getStringPref(this, "font_size_setting", "1.0"));
        float currentFontScale = Float.valueOf(SharedPrefs.getStringPref(this, "final_font_scale_size", "1.0"));
        boolean fontChange = SharedPrefs.getBooleanPref(this, "system_font_change", false);
        Resources res = super.getResources();
        // This branch runs when a refresh is pending or the system font changed. The new scale is
        // the user's font_size_setting plus an offset derived from the system fontScale, unless
        // Config.keepFontScale asks to keep the stored value once; the result is then clamped and
        // saved.
        if (res != null && res.getConfiguration().fontScale != currentFontScale && (Config.fontScaleRefresh||fontChange)) {
            Configuration configuration = res.getConfiguration();
            float fontScal = fontSize + FontUtils.getScaleOffset(configuration.fontScale);
            if (Config.keepFontScale) {
                Config.keepFontScale = false;
            } else {
                // out_max_font_scal stores the unclamped value, while final_font_scale_size below
                // receives the clamped one.
                SharedPrefs.putStringPref(this, "out_max_font_scal", fontScal + "");
                currentFontScale = fontScal;
            }
            // Clamps to the range 0.77 to 1.8; for example, a computed 1.95 becomes 1.8 and 0.7
            // becomes 0.77.
            if (currentFontScale > 1.8F) {
                currentFontScale = 1.8F;
            } else if (currentFontScale < 0.77F) {
                currentFontScale = 0.77F;
            }
            configuration.fontScale = currentFontScale;
            Logger.info("fontSet", configuration.fontScale + "===" + currentFontScale);
            SharedPrefs.putStringPref(this, "final_font_scale_size", currentFontScale + "");
            // The refresh flag is cleared after use but stays set when the change came from the
            // system font, and system_font_change is cleared so that case applies only once.
            Config.fontScaleRefresh = false;
            if (fontChange) {
                Config.fontScaleRefresh = true;
                SharedPrefs.putBooleanPref(this, "system_font_change", false);
            }
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        } else if (res != null && res.getConfiguration().fontScale != currentFontScale && !Config.fontScaleRefresh) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = currentFontScale;
            boolean fontBackgroundChange = SharedPrefs.getBooleanPref(this, "background_font_change",
                    false);
            if (fontBackgroundChange) {
                Config.fontScaleRefresh = true;
                SharedPrefs.putBooleanPref(this, "background_font_change", false);
            }
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    public void showToast(int resId) {
        ToastHelper.showToast(this, resId);
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with these request codes go to the share manager. Every result, these included,
        // is then passed to each non-null fragment of the support fragment manager.
        if (requestCode == 32973
                || requestCode == 10103
                || requestCode == 10104
                || requestCode == 600
                || requestCode == 11101) {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, intent);
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }

    }

    /**
     * The same listener may be added twice, since ArrayList keeps duplicates, and remove deletes
     * only the first match.
     */
    public void addCallback(ChannelScrollListener callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ChannelScrollListener callback) {
        callbacks.remove(callback);
    }

    // The same registration under the names the channel pages use.
    public void addKeyListener(ChannelScrollListener callback) {
        addCallback(callback);
    }

    public void removeKeyListener(ChannelScrollListener callback) {
        removeCallback(callback);
    }

    public void addKeyEventListener(ChannelScrollListener callback) {
        addCallback(callback);
    }

    public void removeKeyEventListener(ChannelScrollListener callback) {
        removeCallback(callback);
    }

    /**
     * The registered pages get each key event first, the newest first; one that uses it ends it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Copying first lets a listener add or remove listeners while it handles the event.
        // Example: with A then B added, B is asked first; if B returns true, neither A nor the
        // framework sees the event.
        ArrayList<ChannelScrollListener> pages = new ArrayList<>(callbacks);
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload sets up swipe-dismiss after the content is in place.
        super.setContentView(layoutResID);
        setupSwipeDismiss();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupSwipeDismiss();
    }

    public FloatViewManager getOrientationHelper() {
        return orientationHelper;
    }

    public void setPageListener(ActivityHelper pageListener) {
        this.pageListener = pageListener;
    }

    public void showToast(String name) {
        ToastHelper.showToast(this, name);
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Landscape disables swipe-dismiss, pauses the player and removes the floating view;
        // portrait enables swiping, closes the player and shows the floating view again.
        setSwipeable(orientation != Configuration.ORIENTATION_LANDSCAPE);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new VideoLauncher().pausePlayer();
            //横屏后清理浮窗控件
            orientationHelper.removeFloatView();
        } else {
            new VideoLauncher().closePlayer();
            //竖屏时显示浮窗控件
            orientationHelper.showFloatView();
        }
        Logger.debug("in_end", "onConfigurationChanged_" + this.getClass().getSimpleName());
    }

    public void readPageStatistic() {
        // In debug mode the back channel and back tab extras are shown in a toast.
        if (Config.debugMode) {
            showToast(
                    "back channel = " + getIntent().getStringExtra("backChannel") + ",back tab = "
                            + getIntent().getStringExtra("backTab"));
        }
        // buildPageBean is given the bean before the null check, so it may receive null; only
        // intentStatisticBean is then replaced with an empty bean.
        intentStatisticBean = (PageStatisticBean) getIntent()
                .getSerializableExtra("action.com.ifeng.new2.page.statistic.bean");
        pageStatisticBean = PageStatistic.buildPageBean(intentStatisticBean);
        if (intentStatisticBean == null) {
            intentStatisticBean = new PageStatisticBean();
        }
    }

    /** Reads the screen's start values from its intent; runs in onCreate, after the statistics. */
    public void parseIntent() {
        initFromIntent();
    }

    /** The name some screens give parseIntent. */
    public void initFromIntent() {
    }

    /**
     * Null receivers and receivers already registered here are ignored, so the system registers
     * each receiver once, with the filter from getIntentFilter. Receivers added here are
     * unregistered in onDestroy.
     */
    public void registerBroadcastReceiver(BaseBroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver == null) {
            return;
        }
        if (broadcastReceivers.contains(broadcastReceiver)) {
            return;
        }
        broadcastReceivers.add(broadcastReceiver);
        registerReceiver(broadcastReceiver, broadcastReceiver.getIntentFilter());
    }

    /**
     * 取消广播注册
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // A framework failure, such as for a receiver that was never registered, is printed and
        // not rethrown. The receiver is still removed from broadcastReceivers; a receiver not in
        // that list only goes through the framework call.
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int index = broadcastReceivers.indexOf(receiver);
        if (index == -1) {
            return;
        }
        broadcastReceivers.remove(index);
    }

    public PermissionHelper getPageHelper() {
        if (pageHelper == null) {
            pageHelper = new PermissionHelper(this);
        }
        return pageHelper;
    }


    public Object getExtra(String key) {
        return getExtra(key, null);
    }

    /**
     * 读取 Intent 中的参数，没有时返回默认值
     */
    public Object getExtra(String key, Object defaultObject) {
        // Returns the default when there is no intent, no extras, or a null value under the key; a
        // stored value of any type is returned as it is. Example: getExtra("id", 0) on an intent
        // without extras gives 0.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object value = bundle.get(key);
                return value == null ? defaultObject : value;
            }
        }
        return defaultObject;
    }

    /**
     * Called through AppStateListener when the app goes to the background; the firstStart and
     * coldStart flags are not read here, and activity must already have been set by onCreate.
     */
    @Override
    public void onAppEnterBackground(boolean firstStart, boolean coldStart) {
        //退到后台
        AppLifecycleStats.onBackground(activity.getApplicationContext());
        IfengNewsApp application = IfengNewsApp.requireInstance();
        application.getDataStore().getStateHolder().reset();
        AppSettings.reset();

        //日志上报
        HttpReportLogUtil httpReportLogUtil = HttpReportLogUtil.INSTANCE;
        // After the log upload, the stay time grows by the time since the last resume. For
        // example, a stay time of 10000 ms with the app backgrounded 5000 ms after resuming gives
        // 15000.
        httpReportLogUtil.uploadLog();

        //退到后台时重新计算时间
        StatisticUtil.setStayTime(StatisticUtil.getStayTime() + (System.currentTimeMillis() - StatisticUtil.getResumeTime()));

        //退到后台置标志位、做字体刷新
        SharedPrefs.putBooleanPref(this, "background_font_change", true);
        // background_font_change is picked up by the second branch of getResources, and clearing
        // keepFontScale lets the next refresh recompute the scale.
        Config.keepFontScale = false;
    }

    /**
     * Setting fontScaleRefresh lets the next getResources call recompute the font scale from the
     * current system setting.
     */
    @Override
    public void onActivityForeground(Activity activity) {
        //退到前台
        StatisticUtil.onAppForeground();
        //退到前台、做字体刷新
        Config.fontScaleRefresh = true;
        Logger.info("BaseFragmentActivity", activity.getClass().getSimpleName());
    }

    public void markNeedsRefresh() {
        this.pendingRefresh = true;
    }

    /**
     * registerVideoHelper and bindPageSource both store the given helper as videoController.
     */
    public void registerVideoHelper(BaseVideoPlayHelper helper) {
        this.videoController = helper;
    }

    public void bindPageSource(BaseVideoPlayHelper helper) {
        registerVideoHelper(helper);
    }

    /**
     * Loads a rewarded video for the inner-page slot from Config.redpackAdConfig. With no config
     * or an empty slot id it only logs and returns, and the listener is never called;
     * rewardLoading is reset on every call.
     */
    public final void loadRewardVideoAd(@Nullable String taskId, @Nullable String taskKey, RewardAdCallback2 listener) {
        rewardLoading = false;
        RedpackAdConfig config = Config.redpackAdConfig;
        String pid = config != null ? config.getMotivationInnerPage() : null;
        if (EmptyUtils.isEmpty(pid)) {
            Logger.warn("BaseFragmentActivity", String.format("loadRewardVideoAd pid=%s", pid));
            return;
        }

        AdReportUtil.queryShumengId(taskId);

        LoadRewardAdParams params = new LoadRewardAdParams();
        params.setTaskKey(taskKey);
        params.setTaskName("");
        params.setCodeId(pid);
        params.setRewardType("gold");
        // The time is sent as whole seconds in a string; for example, 1700000123456 ms becomes
        // "1700000123".
        params.setTime(System.currentTimeMillis()/1000 + "");

        getRewardVideoHelper().loadRewardAd(this, params, listener);
    }

    /**
     * Holds the single reward dialog this screen shows. Each new dialog dismisses the previous one
     * first, and the task-web broadcast and showMotivationResult also close it.
     */
    public Dialog motivationDialog = null;

    public final void showReadDoubleDialog(@NonNull RewardReadDoubleGoldData data) {  // 双倍金币弹窗
        Logger.debug("BaseFragmentActivity", "showRewardReadDoubleDialog " + AdvertDialogUtils.instance.getActivityName(this) + ", " + AdvertDialogUtils.instance.getCurrentFragmentName(this));
        String taskId = data.getTaskId();
        String taskKey = data.getTaskKey();
        RedpackAdConfig config = Config.redpackAdConfig;
        // Uses an empty string when no config is loaded.
        String successFeedId = config == null ? "" : config.getToastSuccessFeedId();
        DialogUtils.dismissSafely(motivationDialog);
        // The first listener acts on the data's interactive action: "motivation" reports and
        // starts a rewarded video, "close" only reports, and null or any other value does nothing.
        // The second listener only reports the close.
        motivationDialog = RewardDialogFactory.instance.createReadDoubleGoldDialog(this, data, successFeedId, view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            String interactiveActions = data.getInteractiveActions();
            interactiveActions = interactiveActions == null ? "" : interactiveActions;
            switch (interactiveActions) {
                case "motivation":
                    StatisticsHelper.reportActionWithId("daily_jobsucc_video", taskKey);
                    loadRewardVideoAd(taskId, taskKey, new RewardAdCallback(this, taskKey));
                    break;
                case "close":
                    StatisticsHelper.reportActionWithId("daily_jobsucc_x", taskKey);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }, view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            StatisticsHelper.reportActionWithId("daily_jobsucc_x", taskKey);
            NBSActionInstrumentation.onClickEventExit();
        }, false);
        if (motivationDialog != null) {
            // The empty dismiss listener replaces any listener the factory set.
            motivationDialog.setOnDismissListener(dialog -> {
            });
        }
        DialogUtils.showDialogSafely(motivationDialog);
        StatisticsHelper.reportActionWithId("daily_jobsucc", taskKey);
    }

    public final void requestReadDoubleData() {  // 双倍金币弹窗
        // shouldRequestReadDoubleData returns true when the request must be skipped. The timestamp
        // is set before the request, so the three-minute gap counts from the request even if it
        // fails.
        if (shouldRequestReadDoubleData()) {
            return;
        }
        RewardTaskDAO.instance.setTimestamp(System.currentTimeMillis());
        RewardTaskDAO.instance.requestReadDouble(new ReadDoubleCallback() {
            @Override
            public void onFail() {
                Logger.warn("BaseFragmentActivity", "onRequestReadDoubleFail");
            }

            @Override
            public void onSuccess(@NonNull RewardReadDoubleGoldData data) {
                Logger.info("BaseFragmentActivity", "onRequestReadDoubleSuccess");
                // The conditions are checked again on success because login, screen and
                // back-from-detail state may change while the request runs; the three-minute gap
                // is not rechecked, since the timestamp was just set.
                if (BaseFragmentActivity.this.shouldSkipReadDoubleDialog()) {
                    return;
                }
                BaseFragmentActivity.this.showReadDoubleDialog(data);
            }
        });
    }

    /**
     * Checks in this order: login, excluded screen types or a showing reward task page,
     * Config.backFromDocDetail, then the gap since the last request. Example: a request 100 s ago
     * gives 100000 ms, which is at most 180000, so this one is skipped; a request 181 s ago lets
     * it through.
     */
    public final boolean shouldRequestReadDoubleData() {  // 双倍金币弹窗
        if (UserUtils.isNotLogin()) {
            Logger.warn("BaseFragmentActivity", "requestRewardReadDoubleData return, not login");
            return true;
        }
        if ((this instanceof SplashActivity)  // 启动页
                || (this instanceof TenRedPacketsActivity)  // 十连签
                || (this instanceof SettingActivity)
                || (this instanceof LoginDialogActivity)
                || AdvertDialogUtils.instance.isRewardTaskFragmentShowing(this)) {  // 福利页面
            Logger.warn("BaseFragmentActivity", "requestRewardReadDoubleData return, " + AdvertDialogUtils.instance.getActivityName(this) + ", " + AdvertDialogUtils.instance.getCurrentFragmentName(this));
            return true;
        }
        if (!Config.backFromDocDetail) {  // 是否是从详情页返回
            Logger.warn("BaseFragmentActivity", "requestRewardReadDoubleData return, isNotBackFromDocDetail");
            return true;
        }
        if (System.currentTimeMillis() - RewardTaskDAO.instance.getTimestamp() <= 3 * 60 * 1000) {
            Logger.warn("BaseFragmentActivity", "requestRewardReadDoubleData return, too close");
            return true;
        }
        return false;
    }

    // 请求返回后再次检查是否可以弹出双倍金币弹窗
    public final boolean shouldSkipReadDoubleDialog() {
        if (UserUtils.isNotLogin()) {
            Logger.warn("BaseFragmentActivity", "requestRewardReadDoubleData return, not login");
            return true;
        }
        if ((this instanceof SplashActivity)
                || (this instanceof TenRedPacketsActivity)
                || (this instanceof SettingActivity)
                || (this instanceof LoginDialogActivity)
                || AdvertDialogUtils.instance.isRewardTaskFragmentShowing(this)) {
            Logger.warn("BaseFragmentActivity", "requestRewardReadDoubleData return, " + AdvertDialogUtils.instance.getActivityName(this) + ", " + AdvertDialogUtils.instance.getCurrentFragmentName(this));
            return true;
        }
        if (!Config.backFromDocDetail) {
            Logger.warn("BaseFragmentActivity", "requestRewardReadDoubleData return, isNotBackFromDocDetail");
            return true;
        }
        return false;
    }

    /**
     * A stored result that showMotivationResult shows and then clears.
     */
    @Nullable
    public MotivationBean pendingMotivation = null;
    public boolean rewardLoading = false;

    public final void requestRewardMotivation(@Nullable LoadRewardAdParams params, boolean popup, float inspireNum, @Nullable String successFeedId, @Nullable Map<String, Object> extraParam, @Nullable MotivationCallback callback) {
        Logger.info("BaseFragmentActivity", String.format("requestRewardMotivation, params=%s", params));
        RewardTaskDAO.instance.doRewardMotivation(this, params, popup, inspireNum, successFeedId, extraParam, callback);
    }

    public final void showMotivationResult() {
        // Only a bean with data is shown; a bean with null data stays pending and is checked again
        // on each resume.
        MotivationBean pending = pendingMotivation;
        if (pending == null) {
            return;
        }
        MotivationData data = pending.getData();
        if (data == null) {
            return;
        }
        Logger.debug("BaseFragmentActivity", String.format("showMotivationResult, data=%s", data));
        // Any open reward dialog is closed before the result prompt, and the bean is cleared
        // afterwards so the result shows once.
        DialogUtils.dismissSafely(motivationDialog);
        RewardPromptHelper.INSTANCE.showMotivationResult(data);
        pendingMotivation = null;
    }
}
