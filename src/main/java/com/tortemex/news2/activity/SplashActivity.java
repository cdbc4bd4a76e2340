/*
 * Runs the launch screen, which either ends at once when the tab main activity is already on the
 * stack and the app is relaunched from the launcher, shows the privacy dialogs, or goes straight
 * to the splash-ad flow. Agreement reaches proceedToNext through the dialog dismiss chain or a
 * local broadcast, and both then run handleSplashFlow. That flow shows a web ad fragment when the
 * launch intent already carries tag 6 ad data; otherwise requestSplashAd fetches ads on a
 * background thread and posts the result to the UI thread. launchAfterAd then opens the main
 * activity with the ad in its extras, or shows the ad fragment here.
 */
package com.tortemex.news2.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.fragment.SplashWebAdFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AntiAddictionManager;
import unnamed.ActivityStack;
import unnamed.AdConfig;
import unnamed.AppLifecycleStats;
import unnamed.BeanParsers;
import unnamed.CompatUtil;
import unnamed.DialogUtils;
import unnamed.HttpClient;
import unnamed.ImageLoader2;
import unnamed.IntentRouter;
import unnamed.IoUtils2;
import unnamed.LaunchStatsHelper;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import unnamed.SplashAdListener;
import unnamed.ToastHelper;
import unnamed.UrlUtil;
import unnamed.ViewUtils;

/**
 * @desc 开屏页面，负责隐私政策弹窗、请求开屏广告，以及跳转到主页或展示广告。
 */
@NBSInstrumented
public class SplashActivity extends BaseFragmentActivity {

    private final static String TAG = "splash ad";

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; it carries
     * the delayed boot jump, and onDestroy clears all of its callbacks.
     */
    public final Handler handler = new Handler();

    /**
     * Static, so it outlives this instance; onCreate sets it to true once the splash flow starts,
     * and nothing here resets it.
     */
    public static boolean splashShown = false;

    /** The default channel has refreshed itself once in this process (NormalChannelFragment). */
    public static boolean hasAutoRefreshed = false;

    /**
     * Registered in showSecretPopup for the agree-state action, this is the broadcast path into
     * proceedToNext.
     */
    public final BroadcastReceiver agreeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts that arrive while the activity is finishing, or that carry no
            // intent or an empty action.
            if (isFinishing() || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            if (Config.isDebug) {
                ToastHelper.showTextIn(SplashActivity.this, "已经同意隐私政策");
            }

            proceedToNext();
        }
    };

    /**
     * 同意就启动真正的业务逻辑
     */
    public final void proceedToNext() {
        // Unregistering first means a later agree broadcast cannot start the flow a second time
        // through this receiver.
        unregisterAgreeReceiver();

        // The agree start and end stats calls bracket the whole splash flow, so its time falls
        // between the two marks.
        LaunchStatsHelper.onAgreeStart();
        LaunchStatsHelper.initAfterAgree();

        handleSplashFlow();

        LaunchStatsHelper.onAgreeEnd();
    }

    /**
     * 隐私政策弹框消失之后的逻辑
     */
    public final void onPrivacyDialogDismissed() {
        // A show time of 0 is taken to mean the privacy dialog was never shown before; it marks a
        // first launch, which later enables scheduleBootJump and copyLaunchUriTo. It is read
        // before updatePrivacyState runs.
        if (CompatUtil.getPrivacyShowTime() == 0) {
            Config.isFirstLaunch = Boolean.TRUE;
        }

        CompatUtil.updatePrivacyState();

        // The flow continues only when the privacy switch is on and the user did not deny;
        // otherwise this path starts nothing.
        if (Config.privacySwitch && !CompatUtil.isPrivacyDenied()) {
            proceedToNext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Assigned before super.onCreate, so any use of it by the base class during creation sees
        // 0.
        statusMode = 0;

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ScreenUtil.isImmersive(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        Logger.debug(TAG, "onCreate");

        // 主页已存在时，以 LAUNCHER 方式再次启动则不再走开屏流程
        if (ActivityStack.getInstance().getActivity(IfengTabMainActivity.class) != null) {
            Intent intent = getIntent();
            if (intent != null) {
                Set<String> categorySet = intent.getCategories();
                if (categorySet != null) {
                    for (String categorySetItem : categorySet) {
                        if (TextUtils.equals(Intent.CATEGORY_LAUNCHER, categorySetItem)) {
                            finish();
                            Logger.debug(TAG, "应用已启动，又以LAUNCHER启动，则不再走Splash流程");
                            // The create instrumentation is ended on this early return too, so
                            // each begin call is matched.
                            NBSAppInstrumentation.activityCreateEndIns();
                            return;
                        }
                    }
                }
            }
        }

        cleanReadingHistory();

        // Both flags are set before the privacy decision, so they are true even while the dialogs
        // are still open.
        splashShown = true;
        Config.splashLaunched = true;

        // Not yet shown gives the popup; shown and needing a reshow gives the popup; shown with no
        // reshow goes straight to the ad flow.
        if (CompatUtil.isPrivacyShown()) {
            if (CompatUtil.needReshowPrivacy()) {
                showSecretPopup();
            } else {
                handleSplashFlow();
            }
        } else {
            showSecretPopup();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterAgreeReceiver();

        // Passing null removes every pending callback, so a boot jump still waiting on its 2000 ms
        // delay never runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("entryTime", System.currentTimeMillis()).apply();

        StatisticUtil.onAppStart();
        // Reset to false on every resume.
        IfengNewsApp.isAdEnabled = false;

        AppLifecycleStats.record(getApplicationContext());
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 处理启动流程：带有开屏广告数据时直接展示，否则请求开屏广告。
     */
    public final void handleSplashFlow() {
        // This method is also reached from dialog callbacks and the broadcast receiver, which can
        // fire after the activity is gone.
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }

        ScreenUtil.init();

        // The boot jump is scheduled before the ad decision, so its timer runs alongside the ad
        // request and may finish the activity first.
        scheduleBootJump();

        Intent intent = getIntent();
        int cover_story_tag = 0;
        if (intent != null) {
            cover_story_tag = intent.getIntExtra("COVER_STORY_TAG", 0);
        }

        SplashCoverUnit coverUnit = null;
        try {
            // A null intent or a value of another type throws here; the catch leaves coverUnit
            // null, which sends the flow to requestSplashAd.
            coverUnit = (SplashCoverUnit) intent.getSerializableExtra("splash_web_ad_data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A launch with tag 6 and ad data shows the fragment without any network request. Tag 6
        // without data, or any other tag, requests an ad.
        if (cover_story_tag == 6 && coverUnit != null) {
            showWebAdFragment(coverUnit, cover_story_tag);
        } else {
            requestSplashAd();
        }
    }

    /**
     * 请求 splash 广告，如果失败就启动主页。
     */
    public final void requestSplashAd() {
        // When offline and already finishing, this check passes and the later checks still run.
        if (!NetworkUtil.isConnected() && !isFinishing()) {
            Logger.debug(TAG, "net work is not connected");
            launchAfterAd(null);
            return;
        }

        if (!CompatUtil.isPrivacyShown()) {
            Logger.debug(TAG, "privacy window not show");
            launchAfterAd(null);
            return;
        }

        if (SharedPrefs.isSplashAdClosed()) {
            launchAfterAd(null);
            return;
        }

        final String url = UrlUtil.appendParams(this, AdConfig.splashAdCoverStoryUrl);

        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, "url is null");
            launchAfterAd(null);
            return;
        }

        // execute() blocks, so the request runs on its own thread and results return through
        // runOnUiThread.
        new Thread(() -> {
            Response response = null;
            try {
                OkHttpClient client = HttpClient.getInstance().getClient();
                long maxTime = SharedPrefs.getSplashAdRequestTimeout(IfengNewsApp.requireInstance());
                // The stored timeout is capped at 3000 ms and applied to connect, read and write
                // alike: a stored 5000 becomes 3000, while 1500 stays 1500.
                maxTime = Math.min(maxTime, 3000);
                Logger.debug(TAG, "request max time:" + maxTime);
                OkHttpClient.Builder builder = client.newBuilder()
                        .connectTimeout(maxTime, TimeUnit.MILLISECONDS)
                        .readTimeout(maxTime, TimeUnit.MILLISECONDS)
                        .writeTimeout(maxTime, TimeUnit.MILLISECONDS);
                Request request = new Request.Builder().url(url).build();
                response = NBSOkHttp3Instrumentation.builderInit(builder).newCall(request).execute();
                // When the activity is finishing the body is not parsed and no callback is posted,
                // though the response is still closed below.
                if (!isFinishing()) {
                    List<SplashCoverUnit> coverUnits = BeanParsers.parseSplashCoverUnits(response.body().string());
                    if (coverUnits != null && !coverUnits.isEmpty()) {
                        // Only the first unit of the list is used.
                        final SplashCoverUnit bean = coverUnits.get(0);
                        runOnUiThread(() -> {
                            // SDK units go on to launchAfterAd without the empty-ad check. Other
                            // units that LogUtil judges empty take the failure path, and the rest
                            // count as success.
                            if (null != bean && bean.isSDK()) {
                                launchAfterAd(bean);
                            } else if (LogUtil.isEmptyAd(bean)) {
                                Logger.warn(TAG, "emptyAd");
                                onSplashAdFailed(null, bean);
                            } else {
                                Logger.info(TAG, "result ok");
                                launchAfterAd(bean);
                            }
                        });
                    } else {
                        runOnUiThread(() -> onSplashAdFailed("data is null", null));
                    }
                } else {
                    Logger.info(TAG, "isFinishing so return");
                }
            } catch (Exception e) {
                // Network, parse and null-body errors all end here with the exception's message.
                runOnUiThread(() -> onSplashAdFailed(e.getMessage(), null));
            } finally {
                // Runs on every outcome; response is still null if execute threw.
                IoUtils2.close(response);
            }
        }).start();
    }

    /**
     * 广告请求结果之后的启动逻辑
     */
    public final void launchAfterAd(@Nullable final SplashCoverUnit bean) {
        Intent intent = getIntent();
        int fromType = 0;
        if (intent != null) {
            // In anti-addiction mode fromType stays 0, so the user always goes to the main
            // activity.
            if (AntiAddictionManager.getInstance().isEnabled()) {
                //处于防沉迷模式直接跳到主页
            } else {
                fromType = intent.getIntExtra("COVER_STORY_TAG", 0);
            }
        }

        Logger.debug(TAG, "goActivity fromType=" + fromType);
        // Tag 0 opens the main activity. Any other tag, such as 6, shows the ad fragment in this
        // activity with that tag.
        if (fromType == 0) {
            goMainActivity(bean);
        } else {
            showWebAdFragment(bean, fromType);
        }
    }

    /**
     * 跳转到主页，有可用广告时交给主页展示。
     */
    public final void goMainActivity(@Nullable SplashCoverUnit bean) {
        Logger.info(TAG, "goMainActivity");

        Intent intent = new Intent(this, IfengTabMainActivity.class);

        boolean adLoadSucc = false;

        if (bean != null) {
            // An empty ad type means the unit cannot be shown; it is logged as a resource error
            // and never attached to the intent.
            String showAdType = LogUtil.getShowAdType(bean);
            if (!TextUtils.isEmpty(showAdType)) {
                // Image and full-image ads have their detail image preloaded so it is cached
                // before the main activity needs it.
                if (TextUtils.equals(showAdType, "image") ||
                        TextUtils.equals(showAdType, "fullimage")) {
                    if (!TextUtils.isEmpty(bean.getDetailImage())) {
                        ImageLoader2.preload(bean.getDetailImage());
                    }
                }
                intent.putExtra("need_show_splash_ad", true);
                intent.putExtra("splash_web_ad_data", bean);
                adLoadSucc = true;
                Logger.debug("splash ad", "load ad in main activity,showAdType:" + showAdType);
            } else {
                LogUtil.recordFail("loadSplashAdFail:ad resource error");
                LogUtil.onAdFailed(this, bean);
            }
        }

        // Covers both a null bean and an unusable one, clearing any stored ad so no stale ad
        // travels on.
        if (!adLoadSucc) {
            LogUtil.clearAd(this);
            LogUtil.setAdUnit(null);
        }

        // The launch URI must be copied before startActivity, which sends this intent as it
        // stands.
        copyLaunchUriTo(intent);

        startActivity(intent);

        // Finishing and then setting a zero transition hands off to the main activity with no
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 首次启动时，将从主页带过来的 Uri 拷贝到 intent 上。
     */
    public final void copyLaunchUriTo(@NonNull Intent intent) {
        // All four conditions must hold: first launch, privacy shown, the launch intent flagged
        // from_main_activity, and a non-null data URI.
        if (!Config.isFirstLaunch || !CompatUtil.isPrivacyShown()) {
            return;
        }

        Intent launchIntent = getIntent();
        if (launchIntent == null) {
            return;
        }

        if (!launchIntent.getBooleanExtra("from_main_activity", false)) {
            return;
        }

        Uri uri = launchIntent.getData();
        if (uri == null) {
            return;
        }

        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * With a non-empty ad type, the fragment is added over the content view and finishes this
     * activity when it reports finish or close. Without one, the ad failure is reported and the
     * activity finishes.
     */
    public final void showWebAdFragment(@Nullable SplashCoverUnit unit, int fromType) {
        String showAdType = LogUtil.getShowAdType(unit);

        Logger.info(TAG, "showAdThenFinish showAdType=" + showAdType);
        if (!TextUtils.isEmpty(showAdType)) {
            SplashWebAdFragment splashWebAdFragment = new SplashWebAdFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("splash_web_ad_data", unit);
            bundle.putInt("COVER_STORY_TAG", fromType);
            bundle.putBoolean("dont_show_splash_ad_float_video_view", true);
            splashWebAdFragment.setArguments(bundle);
            final FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(android.R.id.content, splashWebAdFragment);
            splashWebAdFragment.setPageListener(new SplashAdListener() {
                @Override
                public void onFinish() {
                    SplashActivity.this.finish();
                }

                @Override
                public void onClose() {
                    SplashActivity.this.finish();
                }
            });
            // Allowing state loss lets the commit go through when it comes from a posted network
            // result after the state was saved.
            fragmentTransaction.show(splashWebAdFragment).commitAllowingStateLoss();
            Logger.debug(TAG, "load ad in splash activity,showAdType" + showAdType);
        } else {
            Logger.debug(TAG, "fromType:" + fromType);
            LogUtil.onAdFailed(this, unit);
            finish();
        }
    }

    /**
     * 开屏广告加载失败，就启动主页
     *
     * @param errorMsg 失败的信息
     * @param bean     广告信息，可为空
     */
    public final void onSplashAdFailed(String errorMsg, @Nullable SplashCoverUnit bean) {
        // The main activity is launched only if this activity is not already finishing, but the
        // failure is reported and recorded in every case.
        if (!isFinishing()) {
            launchAfterAd(null);
        }
        LogUtil.onAdFailed(this, bean);

        String errorMessage = errorMsg;
        // The empty-ad path passes a null message, so the bean's text is recorded instead, for
        // example "loadSplashAdFail:" followed by the unit's toString.
        if (TextUtils.isEmpty(errorMessage) && bean != null) {
            errorMessage = bean.toString();
        }

        LogUtil.recordFail("loadSplashAdFail:" + errorMessage);
    }

    public final void showSecretPopup() {
        // 接收隐私政策同意的通知
        registerAgreeReceiver();

        Dialog secretDialog = CompatUtil.createPrivacyDialog(this);
        if (secretDialog != null) {
            // If the user did not deny, a confirm dialog follows, and its dismissal calls
            // onPrivacyDialogDismissed only when the privacy switch is on. On denial,
            // onPrivacyDialogDismissed is called directly, and its denial check then keeps the
            // flow from starting.
            secretDialog.setOnDismissListener(dialog -> {
                if (!CompatUtil.isPrivacyDenied()) {
                    Dialog confirmDialog = CompatUtil.createConfirmDialog(this);
                    if (Config.privacySwitch) {
                        confirmDialog.setOnDismissListener(dialog1 -> onPrivacyDialogDismissed());
                    }
                    DialogUtils.show(confirmDialog);
                } else {
                    onPrivacyDialogDismissed();
                }
            });
        }

        DialogUtils.show(secretDialog);

        // Records a page statistic for each time the privacy popup is shown.
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.SpecialPageId.secret_popup.toString());
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    public final void registerAgreeReceiver() {
        IntentFilter agreeFilter = new IntentFilter();
        agreeFilter.addAction("com.tortemex.news2.agree.state");
        LocalBroadcastManager.getInstance(this).registerReceiver(agreeReceiver, agreeFilter);
    }

    /**
     * Reached from both proceedToNext and onDestroy, so it can run twice for one registration; any
     * exception is printed and ignored.
     */
    public final void unregisterAgreeReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(agreeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在后台清理阅读历史
     */
    public final void cleanReadingHistory() {
        // The serial executor runs history cleanups one at a time, off the UI thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            ReadingHistoryDBManagerKt.Companion.getInstance().cleanHistory();
        });
    }

    public final void scheduleBootJump() {
        // Only first launches schedule a boot jump.
        if (Config.isFirstLaunch) {
            handler.postDelayed(() -> {
                // The config is read again when the task runs, since it may have loaded during the
                // delay; a missing config or boot section cancels the jump.
                ClientBaseConfigBean coreConfig = Config.clientConfig;
                if (coreConfig == null) {
                    return;
                }
                ClientBaseConfigBean.Boot boot = coreConfig.getBoot();
                if (boot == null) {
                    return;
                }

                Extension extension = new Extension();
                extension.setType(boot.getBootJumpType());
                extension.setUrl(boot.getBootJumpUrl());

                extension.getPageStatisticBean().setRef("outside");

                // The activity finishes only when the router reports that it started something;
                // otherwise the ad flow carries on.
                if (IntentRouter.startActivity(this, extension, 4096, null)) {
                    finish();
                }
            }, Config.clientConfig == null ? 2000L : 0L);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is passed to the instrumentation first, then dispatched as usual, and the
        // normal result is returned.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end instrumentation calls bracket the super call, so only the restart work
        // itself is timed.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The same begin and end bracketing is applied to the start step.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop runs.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
