/*
 * Boots the app in each of its processes: onCreate records the singleton, classifies the process
 * as main, daemon or other, reads preferences, and stops there for daemon processes. Other
 * processes also get crash handling, network monitoring and core components. The main process
 * further registers foreground/background tracking, runs initLateTasks on the main thread and
 * initDeferredTasks on AsyncTask's pool, so the two overlap. Shared objects such as the request
 * queue, data store, report manager and handler are built lazily on first access. shutdown
 * releases them on exit, and the nested LocationListener stores a network location, rewrites push
 * tags and reports it.
 */
package com.tortemex.news2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.MemoryCategory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.nettool.VideoErrorDns;
import com.tortemex.news2.reward_task.RewardTaskDAO;
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager;
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.ActivityTracker;
import unnamed.AdConfig;
import unnamed.AdItemUtil;
import unnamed.AdRequestManager;
import unnamed.AdvertConfig;
import unnamed.AppExitHandler;
import unnamed.AppLifecycleCallbacks;
import unnamed.AppLifecycleHelper;
import unnamed.AppLifecycleTracker;
import unnamed.AppStartHelper;
import unnamed.AppStateListener;
import unnamed.AppVisibilityObserver;
import unnamed.BeanParsers;
import unnamed.BindResultNotifier;
import unnamed.BitmapPool;
import unnamed.CacheConfig;
import unnamed.ChannelUtil;
import unnamed.CompatUtil;
import unnamed.ConfigLoader;
import unnamed.CrashReporter;
import unnamed.DailyActiveReporter;
import unnamed.DataRegistry;
import unnamed.DataRequest;
import unnamed.DataStore;
import unnamed.DatabaseManager;
import unnamed.DebugTools;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceStateUtil;
import unnamed.DeviceUtil2;
import unnamed.DiskCacheManager;
import unnamed.DiskStorage;
import unnamed.DownloadCache;
import unnamed.DownloadManager;
import unnamed.DownloadStatsReporter;
import unnamed.EventBus;
import unnamed.ExitCleaner;
import unnamed.ExposureTimeTracker;
import unnamed.FrescoInitializer;
import unnamed.HttpClient;
import unnamed.HttpConnector;
import unnamed.ImageLoader2;
import unnamed.LateInitTasks;
import unnamed.LaunchTimer;
import unnamed.LoadCallback;
import unnamed.LocationManager;
import unnamed.Logger;
import unnamed.MainProcessInitializer;
import unnamed.MemoryCacheManager;
import unnamed.MemoryCacheParamsSupplier;
import unnamed.ModelChecker;
import unnamed.NetworkApi;
import unnamed.NetworkDiagnosis;
import unnamed.NetworkInitializer;
import unnamed.NetworkMonitor;
import unnamed.NetworkStack;
import unnamed.NotificationCleaner;
import unnamed.OaidHelper;
import unnamed.OaidServiceConnection;
import unnamed.OldStatisticUploader;
import unnamed.PermissionUtil;
import unnamed.PipelineConfigFactory;
import unnamed.PlaybackManager;
import unnamed.PreloadScheduler;
import unnamed.ProcessInfoHelper;
import unnamed.PushPrefs;
import unnamed.PushRecordStore;
import unnamed.PushTagManager;
import unnamed.ReadRecordHolder;
import unnamed.RequestQueue;
import unnamed.ResourceReleaser;
import unnamed.RomUtil;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import unnamed.ShuMengSDKController;
import unnamed.StorageDirs;
import unnamed.ThemeUtil;
import unnamed.ToastHelper;
import unnamed.UrlUtil;
import unnamed.UserDataManager;
import unnamed.UserManager;

/**
 * 全局单例Application对象，做一些应用初始化的工作
 */
@NBSInstrumented
public class IfengNewsApp extends Application {

    /**
     * Assigned in onCreate right after Config.loadHost. Until then getInstance returns null, and
     * requireInstance, getApp and getAppContext throw.
     */
    public static IfengNewsApp instance;

    /**
     * Starts true; in this class only getAlive and setAlive read or change it.
     */
    public boolean alive = true;
    /**
     * Flipped by the listener that initBackgroundListener registers. Only the main process
     * registers it, so in other processes this stays false.
     */
    public static boolean isInBackground;
    public static boolean isPrivacyAccepted = true;
    public static boolean isAdEnabled = true;

    /**
     * Filled lazily by getSlideItems with a single default SlideItem.
     */
    public ArrayList<SlideItem> slideItems;

    /**
     * Created on the first getReportManager call. getChannelInfo, getReadRecorder and the other
     * alias getters all hand out this same object.
     */
    public AdItemUtil reportManager;
    /**
     * Volatile so the double-checked locking in getDataStore publishes only a store whose init()
     * has finished. A plain field could let another thread see the reference before construction
     * completes.
     */
    public volatile DataStore dataStore;

    /**
     * Set by createNetworkClient, which getNetworkClient calls while this is still null.
     */
    public static RequestQueue networkClient;
    /**
     * Built lazily by getServiceManager; startAdService starts it.
     */
    public PushRecordStore serviceManager;

    /**
     * Stays false until checkProcessRole runs in onCreate, so code that reads it earlier, such as
     * attachBaseContext, treats every process as non-main.
     */
    public static boolean isMainProcess = false; // 是否是主进程
    public static boolean isLaunchedFromPush = false;
    public static boolean isLaunchedNormally = true;
    public static volatile int cachedNetworkState = -1;
    /**
     * Cached by the first getCachedDisplayMetrics call and returned unchanged afterwards.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Set by checkProcessRole for the two daemon/push process names. When true, onCreate returns
     * right after initPreferences.
     */
    public boolean isDaemonProcess; // 是否是守护进程
    /**
     * Created lazily by getMainHandler on the main looper. Anything posted through it runs on the
     * main thread even when posted from a pool thread, as scheduleDelayedStatistic does.
     */
    public Handler mainHandler;
    public long startTimeMillis;
    /**
     * Holds only the night bits of the configuration, after masking with UI_MODE_NIGHT_MASK.
     * initUiMode sets the baseline and onConfigurationChanged compares each new configuration
     * against it.
     */
    public int uiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;
    /**
     * Sticky: onConfigurationChanged can set it but never clears it; only setNightModeChanged
     * resets it.
     */
    public boolean nightModeChanged = false;

    /**
     * Created and registered by initBackgroundListener, so it exists only in the main process.
     * addForegroundCallback, unregisterLifecycle and releaseLifecycle all null-check it.
     */
    public AppLifecycleCallbacks lifecycleCallbacks;

    /**
     * Assigns the static field before configuring it, so the getNetworkClient calls below return
     * this new queue instead of recursing into creation. Responses are cached in the external data
     * dir, with the internal one as backup, and expire after 600000 ms, which is ten minutes.
     * Calling this again replaces the shared queue.
     */
    public static RequestQueue createNetworkClient() {
        networkClient = RequestQueue.create();
        getNetworkClient().getConfig().setCacheDir(StorageDirs.getExternalDataDir());
        getNetworkClient().getConfig().setBackupCacheDir(StorageDirs.getInternalDataDir());
        getNetworkClient().getConfig().setCacheExpireTime(600000L);
        return networkClient;
    }

    /**
     * Picks the external data dir when an SD card is available and the internal one otherwise.
     * getDataStore calls this once, so the choice is fixed for the life of the store.
     */
    public static File getStorageDir() {
        return ScreenUtil.isSdCardAvailable() ? StorageDirs.getExternalDataDir() : StorageDirs.getInternalDataDir();
    }

    /**
     * Static bridge that lets LocationListener reach killRemoteProcesses. initLocationConfigOf and
     * getDelayedCheckTask below do the same for their members.
     */
    public static void killRemoteProcessesOf(IfengNewsApp ifengNewsApp) {
        ifengNewsApp.killRemoteProcesses();
    }

    public static IfengNewsApp getInstance() {
        return instance;
    }

    public static void initLocationConfigOf(IfengNewsApp ifengNewsApp) {
        ifengNewsApp.initLocationConfig();
    }

    public static Runnable getDelayedCheckTask(IfengNewsApp ifengNewsApp) {
        return ifengNewsApp.delayedCheckTask;
    }

    /**
     * Builds the queue through createNetworkClient on first use; later calls return the same
     * instance.
     */
    public static RequestQueue getNetworkClient() {
        if (networkClient == null) {
            networkClient = createNetworkClient();
        }
        return networkClient;
    }

    /**
     * Fails fast with a RuntimeException when called before onCreate has assigned instance, where
     * getInstance would return null.
     */
    public static IfengNewsApp requireInstance() {
        if (instance == null) {
            throw new RuntimeException("IfengNewsApp is not instantiated yet!");
        }
        return instance;
    }

    /**
     * Asks RequestQueue for its static API instead of going through the instance that
     * getNetworkClient returns.
     */
    public static NetworkApi getNetworkApi() {
        return RequestQueue.getApi();
    }

    // The same objects under the other names the pages ask for them by.
    public static RequestQueue getRequestQueue() {
        return getNetworkClient();
    }

    public static RequestQueue getRequestManager() {
        return getNetworkClient();
    }

    public static RequestQueue getBeanLoader() {
        return getNetworkClient();
    }

    public static IfengNewsApp getApp() {
        return requireInstance();
    }

    /**
     * Throws like requireInstance if the Application has not been created yet.
     */
    public static Context getAppContext() {
        return requireInstance().getApplicationContext();
    }

    /**
     * This getter and the next four return the one AdItemUtil from getReportManager, so state
     * recorded through any of them is visible through the others.
     */
    public AdItemUtil getChannelInfo() {
        return getReportManager();
    }

    public AdItemUtil getReadRecorder() {
        return getReportManager();
    }

    public AdItemUtil getReadManager() {
        return getReportManager();
    }

    public AdItemUtil getVisitRecorder() {
        return getReportManager();
    }

    public AdItemUtil getSubscribeManager() {
        return getReportManager();
    }

    /**
     * Alias for getDataStore; the first call, from whichever thread, builds the store.
     */
    public DataStore getDataCenter() {
        return getDataStore();
    }

    public DisplayMetrics getScreenInfo() {
        return getCachedDisplayMetrics();
    }

    public ActivityStack getActivityTracker() {
        return ActivityStack.getInstance();
    }

    /**
     * Reads /proc/<pid>/cmdline, which holds NUL-terminated arguments and no newline, so readLine
     * returns the whole content. trim strips the trailing NULs because it removes every character
     * at or below U+0020. An empty line is returned untrimmed, and any failure to open or read
     * yields null. The reader is closed in finally on every path.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static DataRegistry getDataManager() {
        return DataRegistry.getInstance();
    }

    /**
     * Covers only the main looper's thread. A crash goes to CrashReporter first and is then
     * forwarded to the default handler, so the normal crash behaviour still follows.
     * initCrashHandler installs it only for non-debuggable builds.
     */
    public final void setUncaughtHandler() {
        getMainLooper().getThread().setUncaughtExceptionHandler((t, e) -> {
            CrashReporter.handleException(t, e);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(t, e);
        });
    }

    /**
     * Runs in every process, daemon ones included, because onCreate calls it before the daemon
     * early return. Night-follow-system defaults to on when the stored value is missing or empty.
     * Chat mode is only switched off here, never on. PUSH_BACKUP_DOWN is true only for the exact
     * string "1". The video tip counter and the live-expand flag are reset on each launch.
     */
    public final void initPreferences() {
        CacheConfig.getInstance().setTag(DeviceUtil2.getAppVersion(this));

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        defaultSharedPreferences.getBoolean("isPlayedKey", false);
        Config.SUPPORT_HD = defaultSharedPreferences.getBoolean("isSupportHdKey", false);

        if (TextUtils.isEmpty(SharedPrefs.getStringPref(this, "mode_night_follow_system", null))) {
            SharedPrefs.setNightFollowSystem(true);
        }

        initDayNightMode();

        if (!SharedPrefs.getBooleanPref(this, "chatMode", true)) {
            Config.CHAT_MODE = false;
        }
        Config.PUSH_BACKUP_DOWN = SharedPrefs.getStringPref(this, "pushBackUpDown", "0").equals("1");

        SharedPrefs.putIntPref(this, "video_setting_tip_count", 0);

        SharedPrefs.putBooleanPref(this, "ifeng_tv_live_expand", true);
    }

    /**
     * Reads the last saved location from preferences, with "0" as the default coordinate and "" as
     * the default names. Province and city are each written under two keys. The encoded JSON goes
     * to Config.LOCATION_INFO. saveLocation calls this again after a new location, so the encoded
     * value follows the latest place.
     */
    public final void initLocationConfig() {
        String latitude = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "ifeng_latitude", "0");
        String longitude = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "ifeng_longitude", "0");
        String city = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "ifeng_city", "");
        String province = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "ifeng_province", "");
        String district = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "area", "");
        final JSONObject jo = new JSONObject();
        try {
            jo.put("dlt", latitude);
            jo.put("dln", longitude);
            jo.put("dcy", city);
            jo.put("dpr", province);
            jo.put("province", province);
            jo.put("city", city);
            jo.put("district", district);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String locationStr = jo.toString();
        Logger.debug("initConfigLocation", "locationStr is " + locationStr);
        Config.LOCATION_INFO = DeviceUtil2.encode(locationStr, "$2");
    }

    /**
     * The location config is built first, and URL common parameters are refreshed last, after the
     * database and the config file have been loaded.
     */
    public final void initComponents() {
        initLocationConfig();
        DatabaseManager.init(this);
        ConfigLoader.loadConfigFile(this);
        UrlUtil.refreshCommonParams(this);
    }

    /**
     * Debug or debuggable builds get the lifecycle tracker from initAppLifecycle and keep the
     * platform's crash handling; other builds install setUncaughtHandler. Every non-daemon process
     * reaches here, but CrashReporter itself is initialised only in the main process.
     */
    public final void initCrashHandler() {
        boolean isDebug = Config.DEBUG || isDebuggable();
        if (isDebug) {
            initAppLifecycle();
        } else {
            setUncaughtHandler();
        }
        if (isMainProcess) {
            CrashReporter.init();
        }
    }

    /**
     * Does nothing until the privacy agreement has been accepted. On ROMs matched by RomUtil's
     * first check it binds the vendor identifier service, and OaidServiceConnection handles the
     * result. Otherwise, if the ROM supports OAID, it reads the ID synchronously and stores it,
     * resets the device ID when no ID was stored before, and refreshes URL common parameters. Any
     * exception is printed and dropped. initLateTasks runs this on a pool thread.
     */
    public void initOaid() {
        if (!CompatUtil.isPrivacyAgreed()) {
            return;
        }
        try {
            if (RomUtil.isHuawei()) {
                OaidServiceConnection connection = new OaidServiceConnection(this);
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } else if (RomUtil.supportsOaid()) {
                String oaid = OaidHelper.getOaid(this);
                final String oldOaid = SharedPrefs.getStringPref(this, "device_oaid", "");
                SharedPrefs.putStringPref(this, "device_oaid", oaid);
                if (TextUtils.isEmpty(oldOaid)) {
                    ScreenUtil.resetDeviceId();
                }
                UrlUtil.refreshCommonParams(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the object cached under a fixed URL key and accepts it only if it is a HashSet. That
     * one set object is then shared by ReadRecordHolder.readIds and ChannelUtil.sharedIdSet, so a
     * change made through one is seen through the other. Any other cached value, or none, leaves
     * both fields unchanged.
     */
    public final void loadSharedIdSet() {
        final Serializable object = IfengNewsApp.requireInstance().getDataStore().getCache().get("https://api.iclient.tortemex.com/ClientNews?id=hehe");
        if (object instanceof HashSet) {
            ReadRecordHolder.readIds = ChannelUtil.sharedIdSet = (HashSet<String>) object;
        }
    }

    /**
     * 初始化图片加载库Fresco
     */
    public final void initFresco() {
        // Fresco fetches through the shared OkHttp client from HttpClient and is limited to one
        // concurrent request and one prefetch. SimpleDraweeView is initialised only after
        // FrescoInitializer, because it takes its controller builder supplier from the already
        // initialised Fresco.
        PipelineConfigFactory.Builder builder = PipelineConfigFactory.newBuilder(this, HttpClient.getInstance().getOkHttpClient());

        builder.setMaxRequests(1);
        builder.setMaxPrefetches(1);
        builder.setMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier());

        FrescoInitializer.initialize(this, builder
                .experiments()
                .setEnabled(true)
                .build());

        SimpleDraweeView.initialize(com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier());
    }

    /**
     * Calls super first so the base context exists, then installs MultiDex before any class from a
     * secondary dex file is loaded. The WebView data directory suffix is set here because Android
     * requires it before the process first uses WebView. Throwables from either step are printed
     * and swallowed so startup continues. The NBS instrumentation calls bracket the whole method.
     */
    @Override
    public void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
            setWebViewSuffix();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    /**
     * Lowers Glide's memory category only on systems older than Lollipop (API 21); newer systems
     * keep the default.
     */
    public final void configureGlideMemory() {
        // 配置低版本系统的内存占用方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BitmapPool.get(this).setMemoryCategory(MemoryCategory.LOW);
        }
    }

    /**
     * Pauses the shared player when the app becomes inactive and resumes it when the app becomes
     * active again.
     */
    public final void initMemoryCallbacks() {
        AppVisibilityObserver.get(this).addListener(new AppVisibilityObserver.Listener() {
            @Override
            public void onActive() {
                PlaybackManager.getInstance().resume();
            }

            @Override
            public void onInactive() {
                PlaybackManager.getInstance().pause();
            }
        });
    }

    /**
     * 初始化app的全局生命周期函数
     */
    public final void initAppLifecycle() {
        // Called only from initCrashHandler, in debug or debuggable builds.
        AppLifecycleTracker.getInstance().init(this);
    }

    /**
     * initLateTasks calls this first, so each main-process launch starts with empty disk and
     * memory caches in these two managers.
     */
    public final void clearCaches() {
        DiskCacheManager.getInstance().clear();
        MemoryCacheManager.getInstance().clear();
    }

    /**
     * When the theme follows the system, the system's night state decides; otherwise the saved
     * choice does. uiMode then takes the night bits of the current resources' configuration, which
     * gives onConfigurationChanged its starting value.
     */
    public final void initUiMode() {
        final boolean isNightMode = (ThemeUtil.isFollowSystem())
                ? ThemeUtil.isSystemNight()
                : SharedPrefs.isNightMode();
        ThemeUtil.setNightMode(isNightMode);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Builds the four channels one by one with a fresh builder each, so settings from one channel
     * do not carry into the next.
     */
    public final void initNotificationChannels() {
        NotificationInfo.Builder builder = NotificationInfo.builder();
        builder.setChannel(NotificationInfo.NotifyChannel.PUSH);
        builder.build(this);

        builder = NotificationInfo.builder();
        builder.setChannel(NotificationInfo.NotifyChannel.DOWNLOAD);
        builder.build(this);

        builder = NotificationInfo.builder();
        builder.setChannel(NotificationInfo.NotifyChannel.AUDIO_STATUS_BAR);
        builder.build(this);

        builder = NotificationInfo.builder();
        builder.setChannel(NotificationInfo.NotifyChannel.PERSONAL_NOTICE);
        builder.build(this);
    }

    /**
     * Copies the preload switch and the cache length from preferences into Config; the log reports
     * the length in milliseconds.
     */
    public final void logPreloadConfig() {
        Config.PRELOAD_ENABLED = SharedPrefs.isPreloadEnabled();
        Config.PRELOAD_TIME = SharedPrefs.getPreloadCacheLength();
        Logger.debug(PreloadScheduler.TAG, "preload open:" + Config.PRELOAD_ENABLED + ",time:" + Config.PRELOAD_TIME + "ms");
    }

    /**
     * Matches this process's pid against the running-process list and classifies the process by
     * name. The package name marks the main process, the two daemon/push names set
     * isDaemonProcess, and the widget name sets neither flag. For example, a process named exactly
     * getPackageName() sets isMainProcess to true. Without an ActivityManager both flags stay
     * false, and a null process list is taken to mean main.
     */
    public final void checkProcessRole() {
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            isMainProcess = true;
            return;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (myPid == processInfo.pid && !TextUtils.isEmpty(processInfo.processName)) {
                if (getPackageName().equals(processInfo.processName)) {
                    // 主进程
                    isMainProcess = true;
                } else if ("com.ifext.newvideo:widget".equals(processInfo.processName)) {
                    // 桌面组件进程
                } else if ("com.ifext.newvideo:ifengdaemon".equals(processInfo.processName)
                        || "com.ifext.newvideo:pushservice".equals(processInfo.processName)) {
                    // 守护进程
                    isDaemonProcess = true;
                }
            }
        }
    }

    /**
     * Uses ProcessInfoHelper's own main-process check, not isMainProcess. It fires the reward
     * requests and the box refresh for every user. The exit-interception request and the second
     * box refresh are added only for logged-in users. It then clears the exit-dialog flag so that
     * dialog may show again.
     */
    public void refreshRewardTasks() {
        if (!ProcessInfoHelper.INSTANCE.isMainProcess()) {
            return;
        }
        RewardTaskDAO.instance.requestRewardVideoAdPreloadSwitch();
        RewardTaskDAO.instance.requestHome(null);
        RewardTaskDAO.instance.requestAdConfig();
        RewardTaskDAO.instance.requestTaskEntrance();
        RewardCountdownBoxManager.INSTANCE.refreshBox();
        RewardTaskDAO.instance.requestRewardCommonInfoDefault();
        if (UserManager.getInstance().isLoggedIn()) {
            RewardTuiaManager.instance.refreshBox();
            RewardTaskDAO.instance.requestExitInterceptionDefault();
        }
        SharedPrefs.setExitDialogShowed(false);
    }

    /**
     * 读取不展开的栏目 Id 集合
     */
    public final void loadUnfoldedIds() {
        // Takes the cached HashSet under a fixed key when present; otherwise the existing set is
        // kept. If there is no set at all, an empty one is created, so ChannelUtil.unfoldedIdSet
        // is non-null once this returns. initLateTasks runs this on a pool thread.
        final Serializable object = IfengNewsApp.requireInstance().getDataStore().getCache().get("https://api.iclient.tortemex.com/ClientNews?id=unfolded_id_file");
        if (object instanceof HashSet) {
            ChannelUtil.unfoldedIdSet = (HashSet<String>) object;
        }

        if (ChannelUtil.unfoldedIdSet == null) {
            ChannelUtil.unfoldedIdSet = new HashSet<>();
        }
    }

    /**
     * The player type is null when never stored. Debug builds toast the value, for example
     * "videoPlayerType = null" when unset.
     */
    public final void initVideoPlayerType() {
        Config.VIDEO_PLAYER_TYPE = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "video_player_sdk_type", null);
        if (Config.DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("videoPlayerType = ");
            sb.append(Config.VIDEO_PLAYER_TYPE);
            ToastHelper.showToast(IfengNewsApp.requireInstance(), sb.toString());
        }
        Logger.debug("IfengNewsApp", "Current VideoPlayerType is " + Config.VIDEO_PLAYER_TYPE);
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception while reading it counts as
     * not debuggable.
     */
    public boolean isDebuggable() {
        boolean isDebuggable;
        try {
            int flags = getApplicationInfo().flags;
            isDebuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            isDebuggable = false;
            e.printStackTrace();
        }
        return isDebuggable;
    }

    /**
     * Only the main process tracks changes. Example: uiMode holds UI_MODE_NIGHT_NO (0x10) and the
     * new configuration carries UI_MODE_NIGHT_YES (0x20). nightModeChanged becomes true and uiMode
     * becomes 0x20. Switching back to 0x10 updates uiMode but leaves the flag true. Changes to
     * other configuration bits alone do not set it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (IfengNewsApp.isMainProcess) {
            nightModeChanged = nightModeChanged || (uiMode != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK));
            uiMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        }
    }

    public boolean getNightModeChanged() {
        return nightModeChanged;
    }

    /**
     * Kills each running process whose name equals the fixed remote-process name.
     * Process.killProcess takes effect only on processes this app may kill, such as those sharing
     * its uid. Called after a location result and during shutdown.
     */
    public final void killRemoteProcesses() {
        ActivityManager vityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> info = vityManager !=
                null ? vityManager.getRunningAppProcesses() : null;
        if (info != null) {
            for (ActivityManager.RunningAppProcessInfo running : info) {
                String processName = running.processName;
                if (processName != null && processName
                        .equals("com.ifext.newvideo:remote")) {
                    android.os.Process.killProcess(running.pid);
                }
            }
        }
    }

    /**
     * The order below matters. Host config and instance come first, the process role is settled
     * before any branch reads isMainProcess, and daemon processes leave right after preferences.
     * Both exit paths call applicationCreateEndIns to close the instrumentation bracket.
     */
    @TargetApi(9)
    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        // Runs before instance is assigned, so anything reached from here that calls
        // requireInstance would throw.
        Config.loadHost(this);

        // From here on, getInstance and requireInstance return this object.
        instance = this;
        startTimeMillis = System.currentTimeMillis();

        LaunchTimer.start();
        Config.CHANNEL_ID = DeviceUtil2.getChannelId(this);

        // Must precede the isMainProcess and isDaemonProcess checks below, which read the flags it
        // sets.
        checkProcessRole();

        // On API 28+ every process whose name differs from the package name gets its own WebView
        // data directory, because the platform does not let several processes share one. This
        // compares against getPackageName(), whereas setWebViewSuffix compares against a fixed
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Runs only in the main process, before preferences are read.
        if (isMainProcess) {
            MainProcessInitializer.init();
        }

        initPreferences();

        // 守护进程不做后续初始化
        if (isDaemonProcess) {
            // Daemon processes close the instrumentation bracket here and skip crash handling,
            // networking and component setup.
            NBSAppInstrumentation.applicationCreateEndIns();
            return;
        }

        // Non-daemon processes such as the widget one reach this too, not only the main process.
        initCrashHandler();

        if (Config.DEBUG) {
            DebugTools.init();
        }

        // The monitor starts before NetworkInitializer is added as its observer; netInit.start
        // runs further down, only in the main process.
        NetworkMonitor.get(this).start();

        NetworkInitializer netInit = NetworkInitializer.getInstance();
        netInit.init(this);
        NetworkMonitor.get(this).addObserver(netInit);

        // Runs in every non-daemon process; StatisticUtil is set up only after it.
        initComponents();

        StatisticUtil.init(instance);

        // Main-process block. initLateTasks runs synchronously on the main thread while
        // initDeferredTasks runs concurrently on the pool. As a result, loadSharedIdSet and
        // loadUnfoldedIds may reach getDataStore from different threads at once, which its lock
        // handles.
        if (isMainProcess) {
            Logger.info("IfengNewsApp", "Main Process Start");
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            executor.execute(BackendStatistic::sendBaseInfo);

            // Registers lifecycle callbacks from Application.onCreate, before any activity starts,
            // so the first activity's transitions are seen.
            initBackgroundListener();
            initLateTasks();

            executor.execute(this::initDeferredTasks);

            // Runs once the deferred task is queued, not after it has finished.
            netInit.start();

            AppStartHelper.getInstance().onAppCreated(this);
        }
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    /**
     * Skipped when CompatUtil disables config requests. The request uses the LOAD_NETWORK mode,
     * and its parser reads the same response text twice: first as ConfigurationInfo, then as
     * ClientBaseConfigBean. A non-null bean replaces Config.clientConfig, is posted on EventBus
     * and has its crash count and time window persisted. Failure and post-execution callbacks do
     * nothing.
     */
    public void loadClientBaseConfig() {
        if (!CompatUtil.isConfigRequestEnabled()) {
            return;
        }
        final RequestQueue aClient = getNetworkClient();
        aClient.add(new DataRequest<>(DeviceUtil2.getClientBaseConfigUrl(), new LoadCallback<ClientBaseConfigBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, ClientBaseConfigBean> request) {
                // A null result leaves the previous Config.clientConfig in place.
                final ClientBaseConfigBean result = request.getResult();
                if (result != null) {
                    Config.clientConfig = result;
                    EventBus.post(result);
                    int crashNum = result.getCrashNum();
                    int crashTimeSecs = result.getCrashTimeSecs();
                    DeviceUtil2.saveCrashConfig(IfengNewsApp.requireInstance(), crashNum, crashTimeSecs);
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, ClientBaseConfigBean> request) {

            }

            @Override
            public void postExecut(DataRequest<?, ?, ClientBaseConfigBean> request) {

            }
        }, ClientBaseConfigBean.class, text -> {
            // The same answer carries the client configuration items (comment settings, list ad
            // interval); the main screen applies them when it opens (MainHandler 107).
            try {
                ConfigurationInfo info = BeanParsers.configurationInfoParser().parse(text);
                if (info != null) {
                    Config.configurationInfo = info;
                }
            } catch (ParseException e) {
                // Items that don't read leave the earlier ones; the base config still reads.
            }
            return BeanParsers.clientBaseConfigBeanParser().parse(text);
        }, DataRequest.LOAD_NETWORK));
    }

    /**
     * Prunes stale preference entries on disk and in memory; initDeferredTasks runs this first.
     */
    public final void clearStaleCache() {
        SharedPrefs.clearStaleEntries(IfengNewsApp.requireInstance());
        SharedPrefs.clearStaleMemory();
    }

    /**
     * Does nothing unless a delayed statistic is pending and its saved end time lies in the
     * future. A missing time reads as 0 and is therefore always past. Otherwise the end is posted
     * on the main handler for the remaining time. For example, an end time 30000 ms after now runs
     * endDelayedStatistic 30 s later.
     */
    public void scheduleDelayedStatistic() {
        if (!StatisticUtil.hasDelayedStatistic()) return;

        long delayedEndTime = SharedPrefs.getLongPref(IfengNewsApp.requireInstance(), "delayed_end_statistic_time", 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime >= delayedEndTime) {
            return;
        }

        getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                StatisticUtil.endDelayedStatistic();
            }
        }, delayedEndTime - currentTime);
    }

    /**
     * Starts the lazily created PushRecordStore. initDeferredTasks calls this only for device
     * models listed in Config.DELAYED_START_MODELS.
     */
    public void startAdService() {
        getServiceManager().start();
    }

    public DisplayMetrics getCachedDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public boolean getAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /**
     * Stops network tracking in every case. The long release block runs only in the main process
     * with KILL_PROCESS_ON_EXIT set: playback and audio first, then notifications and exit
     * handling, then statistics are flushed before their uploaders are released, location stops,
     * the data store closes, and downloads and remote processes end. After the splash flag is
     * reset, the process kills itself when KILL_PROCESS_ON_EXIT is set. The ad release and
     * lifecycle teardown at the end therefore take effect only when that flag is false.
     */
    public void shutdown() {
        Logger.debug("IfengNewsApp", "onClose");

        stopTracking();

        if (isMainProcess && Config.KILL_PROCESS_ON_EXIT) {
            PlaybackManager.getInstance().release();
            AudioService.saveHistoryIfPlaying();
            AudioService.reportVideoStatistic();
            AudioService.stopService(IfengNewsApp.this);
            NotificationCleaner.clearAll(this);
            AppExitHandler.onExit(this);
            getReportManager().flushReports();

            OldStatisticUploader.flush();
            ExposureTimeTracker.flushAll();
            OldStatisticUploader.release();
            HttpReportLogUtil logUtil = HttpReportLogUtil.INSTANCE;
            logUtil.flush();
            LocationManager.getInstance().stop();
            // Reads the field instead of calling getDataStore, so exiting never builds a store
            // only to close it.
            if (dataStore != null) {
                dataStore.close();
            }

            AppLifecycleHelper.releaseResources();
            DownloadManager.getInstance().releaseAll();
            killRemoteProcesses();

            DownloadStatsReporter.getInstance().release();
            ResourceReleaser.release();
            ExitCleaner.clean();
        }
        // Lets the next launch within this process show the splash screen again.
        resetSplashState();

        if (Config.KILL_PROCESS_ON_EXIT) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        AdRequestManager.getInstance().release();
        // Listeners are cleared and the callbacks unregistered before destroy is called on them.
        unregisterLifecycle();
        releaseLifecycle();
    }

    public final void releaseLifecycle() {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.destroy();
        }
    }

    public final void resetSplashState() {
        SplashActivity.splashShown = false;
    }

    /**
     * Removing before posting means repeated calls restart a single 10000 ms (10 s) countdown
     * instead of queuing several checks.
     */
    public void rescheduleDelayedCheck() {
        getMainHandler().removeCallbacks(delayedCheckTask);
        getMainHandler().postDelayed(delayedCheckTask, 10000L);
    }

    /**
     * Has no effect outside the main process, where lifecycleCallbacks is never created.
     */
    public void addForegroundCallback(AppStateListener callback) {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.addListener(callback);
        }
    }

    /**
     * Runs on the main thread 10 s after the app becomes active, on API 29+ only (see
     * initDelayedCheck). It checks pending downloads only when auto-check is on and the main tab
     * activity is in the activity stack, using a fresh DownloadCache each time.
     */
    public Runnable delayedCheckTask = () -> {
        if (DeviceUtil2.isAutoCheckEnabled()) {
            Activity currentActivity = ActivityStack.getInstance().findActivity(IfengTabMainActivity.class);
            if (currentActivity != null) {
                DownloadCache downloadCache = new DownloadCache();
                downloadCache.checkPending(this);
            }
        }
    };

    /**
     * Leaves the field set after unregistering, so releaseLifecycle can still destroy it.
     */
    public final void unregisterLifecycle() {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.clearListeners();
            unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public static boolean isDevMode() {
        return false;
    }

    public void onShoppingIdLoaded(String shoppingId) {

    }

    /**
     * Hands the stored shopping id, or "" when none was saved, to onShoppingIdLoaded.
     */
    public void loadShoppingActivities() {
        final String oldId = SharedPrefs.getStringPref(this, "last_shopping_activities_id", "");
        this.onShoppingIdLoaded(oldId);
    }

    /**
     * When isDevMode is true, this forces day mode and stores that the theme no longer follows the
     * system.
     */
    public final void initDayNightMode() {
        if (isDevMode()) {
            ThemeUtil.setNightMode(false);
            SharedPrefs.putStringPref(this, "pageMode", "day");
            SharedPrefs.putStringPref(this, "mode_night_follow_system", "not_follow_system");
        }
    }

    /**
     * Stops the monitor that onCreate started.
     */
    public final void stopTracking() {
        NetworkMonitor.get(this).stop();
    }

    /**
     * Runs on an AsyncTask pool thread while initLateTasks continues on the main thread.
     * Preference pruning, location start, id loading, bind reports and log uploads all happen
     * here, off the main thread.
     */
    public final void initDeferredTasks() {
        clearStaleCache();

        // Starts locating from this pool thread; results arrive in LocationListener.
        registerLocationListener();

        //读取唯一Id集合
        loadSharedIdSet();

        // The ad service starts here only for models in the delayed-start list.
        if (ModelChecker.matches(Config.DELAYED_START_MODELS)) {
            startAdService();
        }

        // 上一次启动是否没有按时上传延迟启动后台统计数据
        scheduleDelayedStatistic();

        // Reports bind result code 2 on every main-process launch. Code 13 is reported below only
        // when push is on and DeviceUtil2 says a rebind is due.
        BindResultNotifier.report(this, 2, "");

        if (DeviceStateUtil.isPushOn(this) && DeviceUtil2.shouldRebind(this)) {
            BindResultNotifier.report(this, 13, "");
        }

        // Clears the traffic-tips flag, so the tip can show again after each launch.
        SharedPrefs.putBooleanPref(this, "have_shown_traffic_tips", false);

        enableStrictMode();

        DailyActiveReporter.INSTANCE.report();
        DeviceInfoUtils.uploadDeviceInfoIfNeeded();

        // Pending HTTP logs are uploaded last, after the daily active and device info reports.
        HttpReportLogUtil logUtil = HttpReportLogUtil.INSTANCE;
        logUtil.uploadPending();
    }

    /**
     * Creates the callbacks once, registers them with the Application, and adds a listener that
     * sets isInBackground. Going to the background also clears the exit-dialog flag and, for
     * logged-in users, refreshes the reward box and requests exit interception. Coming to the
     * foreground refreshes the box for logged-in users. ActivityTracker is registered last.
     */
    public final void initBackgroundListener() {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new AppLifecycleCallbacks();
        }
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        lifecycleCallbacks.addListener(new AppStateListener() {
            @Override
            public void onAppEnterBackground(boolean isHomeButtonClicked, boolean isBackButtonClicked) {
                isInBackground = true;
                Logger.debug("IfengNewsApp", "onBackgroundRunning() called with: byHomeClick = [" + isHomeButtonClicked + "], byBackDoubleClick = [" + isBackButtonClicked + "]");
                SharedPrefs.setExitDialogShowed(false);
                if (UserManager.getInstance().isLoggedIn()) {
                    RewardTuiaManager.instance.refreshBox();
                    RewardTaskDAO.instance.requestExitInterceptionDefault();
                }
            }

            @Override
            public void onActivityForeground(Activity currentActivity) {
                isInBackground = false;
                Logger.debug("IfengNewsApp", "onForegroundRunning() called with: currentActivity = [" + currentActivity + "]");
                if (UserManager.getInstance().isLoggedIn()) {
                    RewardTuiaManager.instance.refreshBox();
                }
            }
        });
        ActivityTracker.INSTANCE.register(this);
    }

    /**
     * Runs synchronously on the main thread during onCreate, in the main process only, so its
     * length adds directly to startup. Caches are cleared first, before any later step can read
     * them.
     */
    public final void initLateTasks() {

        clearCaches();

        Config.STARTUP_COUNTER = 0;

        moveLegacyPath();
        initVideoPlayerType();
        (new VideoErrorDns()).start();
        initUiMode();
        initNotificationChannels();

        onLateInit();

        NetworkDiagnosis.getInstance().init();
        HttpReportLogUtil logUtil = HttpReportLogUtil.INSTANCE;
        logUtil.init();

        // 给广告请求地址追加IUA参数
        appendIuaParam();

        // 数盟SDK初始化
        ShuMengSDKController.init();

        UserDataManager.getInstance().refresh();

        // Only queues the config request. Its result arrives later through the callback, so
        // nothing after this line can count on Config.clientConfig or Config.configurationInfo
        // being fresh.
        loadClientBaseConfig();

        refreshRewardTasks();
        // initAd follows appendIuaParam, so AdConfig.clientAdvUrl has already been extended when
        // the ad manager is initialised.
        initAd();
        configureGlideMemory();
        initFresco();

        // 读取不展开栏目
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // These two run on pool threads and may overlap with each other and with the rest of this
        // method; loadUnfoldedIds goes through getDataStore's lock.
        executor.execute(this::loadUnfoldedIds);
        executor.execute(this::initOaid);

        LateInitTasks.run();

        logPreloadConfig();

        initDelayedCheck();
        initMemoryCallbacks();
    }

    /**
     * Registered only on API 29 (Q) and above. Becoming active restarts the 10 s delayed check;
     * becoming inactive removes any pending one, so it does not fire while the app is inactive.
     */
    public final void initDelayedCheck() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        AppVisibilityObserver.get(this).addListener(new AppVisibilityObserver.Listener() {
            @Override
            public void onActive() {
                rescheduleDelayedCheck();
            }

            @Override
            public void onInactive() {
                getMainHandler().removeCallbacks(getDelayedCheckTask(IfengNewsApp.this));
            }
        });
    }

    /**
     * 迁移老版本路径
     */
    public final void moveLegacyPath() {
        // The done flag is stored before the checks below, so the move is attempted at most once.
        // A launch without an SD card or storage permission marks it done anyway. When allowed,
        // the old folder is renamed to StorageDirs.getIfengDir() if it exists.
        final boolean moved = SharedPrefs.getBooleanPref(instance, "move_ifeng_path", false);
        if (moved) return;

        SharedPrefs.putBooleanPref(instance, "move_ifeng_path", true);
        if (!ScreenUtil.isSdCardAvailable() || !PermissionUtil.hasPermissions(this, PermissionUtil.STORAGE_PERMISSIONS)) {
            return;
        }
        File oldFile = new File(Environment.getExternalStorageDirectory(), "Android/data/ifeng");
        if (oldFile.exists()) {
            oldFile.renameTo(StorageDirs.getIfengDir());
        }
    }

    public final void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 注册定位监听并开始定位
     */
    public void registerLocationListener() {
        // Installs a fresh LocationListener on each call, so its callback count starts at zero,
        // then starts locating.
        LocationManager.getInstance().setListener(new LocationListener());
        LocationManager.getInstance().start();
    }

    /**
     * Runs only in the main process and only after the privacy agreement; otherwise it logs and
     * returns. The ad manager receives the user ID and the channel ID. onAdInitDone is reached
     * whether or not init or start throws.
     */
    public void initAd() {
        if (!ProcessInfoHelper.INSTANCE.isMainProcess()) return;

        final boolean isPermissionGranted = CompatUtil.isPrivacyAgreed();

        if (!isPermissionGranted) {
            Logger.error(TAG, "initAd error 隐私弹窗未同意");
            return;
        }

        final AdvertConfig config = new AdvertConfig();
        config.userId = UrlUtil.getUserId();
        config.channelId = Config.CHANNEL_ID;
        try {
            AdRequestManager manager = AdRequestManager.getInstance();
            manager.init(IfengNewsApp.this, config);
            AdRequestManager.getInstance().start();
        } catch (Exception e) {
        }
        onAdInitDone();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public PushRecordStore getServiceManager() {
        if (serviceManager == null) {
            serviceManager = new PushRecordStore(this);
        }
        return serviceManager;
    }

    /**
     * Created on the first call and reused by every alias getter afterwards.
     */
    public AdItemUtil getReportManager() {
        if (reportManager == null) {
            reportManager = new AdItemUtil();
        }
        return reportManager;
    }

    public void setNightModeChanged(boolean nightModeChanged) {
        this.nightModeChanged = nightModeChanged;
    }

    /**
     * Returns at once when ads are disabled. Otherwise it adds the iua value so the URL always
     * ends in "&". For example, "host/ads" becomes "host/ads?iua=V&", "host/ads?" becomes
     * "host/ads?iua=V&", and "host/ads?a=1" becomes "host/ads?a=1&iua=V&". Each call appends
     * again; initLateTasks calls this once per main-process launch.
     */
    public final void appendIuaParam() {
        if (!AdConfig.enabled) return;

        final String iua = ScreenUtil.getIua();
        String url = AdConfig.clientAdvUrl;
        // 兼容URL带?和不带?
        if (!url.contains("?")) {
            url += "?iua=" + iua + "&";
        } else {
            if (url.endsWith("?")) {
                url += "iua=" + iua + "&";
            } else {
                url += "&iua=" + iua + "&";
            }
        }
        AdConfig.clientAdvUrl = url;
    }

    public final void onAdInitDone() {
    }

    /**
     * Drops the image memory cache whenever the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader2.clearMemoryCache();
    }

    /**
     * Only TRIM_MEMORY_COMPLETE and TRIM_MEMORY_MODERATE clear the image memory cache. The other
     * listed levels are only logged, and unlisted levels do nothing.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                ImageLoader2.clearMemoryCache();
                Logger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_COMPLETE");
                break;
            case TRIM_MEMORY_MODERATE:
                ImageLoader2.clearMemoryCache();
                Logger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_MODERATE");
                break;
            case TRIM_MEMORY_BACKGROUND:
                Logger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                Logger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_UI_HIDDEN");
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                Logger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_RUNNING_CRITICAL");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                Logger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_RUNNING_LOW");
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                Logger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_RUNNING_MODERATE");
                break;
        }
    }

    private static final String TAG = "IfengNewsApp";

    public String getVersionName() {
        return "7.35.2_2022_11_28";
    }

    public void onLateInit() {
    }

    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Runs from attachBaseContext, before onCreate, so it reads the process name from /proc
     * through getProcessName. On API 28+ every process whose name differs from the fixed main name
     * gets its own WebView data directory suffix.
     */
    public final void setWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(android.os.Process.myPid());
            if (!"com.ifext.newvideo".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Double-checked locking on the class. The unsynchronized first read avoids locking once the
     * store exists, and the second read inside the lock stops two threads from both building one.
     * The store uses the directory from getStorageDir and an HTTP-backed network stack, and it is
     * fully initialised before being published to the volatile field.
     */
    public DataStore getDataStore() {
        if (this.dataStore == null) {
            synchronized (IfengNewsApp.class) {
                if (this.dataStore == null) {
                    final File dataDir = getStorageDir();
                    final DiskStorage diskStorage = new DiskStorage(dataDir);
                    final NetworkStack networkStack = new NetworkStack(new HttpConnector());
                    final DataStore store = new DataStore(diskStorage, networkStack);
                    store.init();
                    this.dataStore = store;
                }
            }
        }
        return this.dataStore;
    }

    /**
     * Seeds the list with one default SlideItem on the first call; later calls return the same
     * list.
     */
    public ArrayList<SlideItem> getSlideItems() {

        if (slideItems == null) {
            slideItems = new ArrayList<>();
            SlideItem slideItem = new SlideItem();
            slideItems.add(slideItem);
        }

        return slideItems;
    }

    /**
     * Receives location results after registerLocationListener. A usable network result is saved
     * to preferences, turned into push tags and reported, after which locating stops and the
     * remote process is killed.
     */
    public class LocationListener extends BDAbstractLocationListener {

        /**
         * Counts callbacks since the last cutoff; reset to zero only when the cutoff in
         * onReceiveLocation fires.
         */
        public int callbackCount = 0;

        public LocationListener() {
        }

        /**
         * Only network-type results are used; anything else is logged as a failure and locating
         * continues. A result with empty province, city and district returns without saving.
         * Otherwise changeLocal records whether province or city differ from the saved ones. The
         * result is then saved, locating stops, the remote process is killed, and the push-tag
         * update runs on a pool thread.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 之前已回调三次，直接停止定位并kill掉定位进程
            if (callbackCount++ >= 3) {
                // The check reads the count before incrementing it. Callbacks with old values 0, 1
                // and 2 are handled normally; the fourth callback, with old value 3, stops
                // locating, kills the remote process and resets the count.
                LocationManager.getInstance().stop();
                killRemoteProcessesOf(IfengNewsApp.this);
                callbackCount = 0;
                return;
            }

            if (null != location && location.getLocType() == BDLocation.TypeNetWorkLocation) {
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();

                if (TextUtils.isEmpty(city) && TextUtils
                        .isEmpty(province) && TextUtils
                        .isEmpty(district)) {
                    return;
                }

                // 判断省份和城市是否与上次的定位结果一样，不一样则将changeLocal置为true，否则置为false
                if (province.equals(SharedPrefs.getStringPref(IfengNewsApp
                        .getInstance(), "ifeng_province", "")) && city.equals(SharedPrefs.getStringPref(IfengNewsApp
                        .getInstance(), "ifeng_city", ""))) {
                    SharedPrefs.putBooleanPref(IfengNewsApp
                            .getInstance(), "changeLocal", false);
                } else {
                    SharedPrefs.putBooleanPref(IfengNewsApp
                            .getInstance(), "changeLocal", true);
                }

                saveLocation(location);

                LocationManager.getInstance().stop();
                killRemoteProcessesOf(IfengNewsApp.this);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                    // Example: province P, city C and district D give the tag "L:P_C_D". "L:P" and
                    // "L:P_C" are added below when province or city is non-empty.
                    final String newLocal = "L:" + province + "_" + city + "_" + location
                            .getDistrict();
                    final String oldLocal = SharedPrefs.getStringPref(IfengNewsApp
                            .getInstance(), "ifeng_location", "");
                    // This resend of the current tags happens in addition to the full tag rewrite
                    // further down.
                    if (oldLocal.equals(newLocal) && !DeviceStateUtil.isPushPaused() && DeviceStateUtil.isPushOn(IfengNewsApp
                            .getInstance())) {
                        // 定位信息没有改变，但，还是向服务器重新绑定一下
                        PushTagManager.setTags(IfengNewsApp.getInstance(), PushTagManager.getTags(IfengNewsApp
                                .getInstance()));
                    }
                    String location2 = null;
                    if (!TextUtils.isEmpty(province)) {
                        location2 = "L:" + province;
                    }
                    String location3 = null;
                    if (!TextUtils.isEmpty(city)) {
                        location3 = "L:" + province + "_" + city;
                    }
                    // The stored tag set first loses the old location tag. It then loses every
                    // "JW:" or "L:" tag, plus any tag of the form 4.digit.digit other than the
                    // current app version; for example, "4.1.2" is dropped unless getAppVersion
                    // returns "4.1.2". The new location tags are added afterwards.
                    final Set<String> set = PushPrefs.getTagSet(IfengNewsApp
                            .getInstance());
                    set.remove(oldLocal);
                    Iterator<String> it = set.iterator();
                    while (it.hasNext()) {
                        final String tag = it.next();
                        if (tag.startsWith("JW:") || tag.startsWith("L:") || (Pattern
                                .compile("4\\.[0-9]\\.[0-9]").matcher(tag).matches()
                                && !tag.equals(DeviceUtil2.getAppVersion(IfengNewsApp
                                .getInstance())))) {
                            it.remove();
                        }
                    }
                    set.add(newLocal);
                    if (location2 != null) {
                        set.add(location2);
                    }
                    if (location3 != null) {
                        set.add(location3);
                    }

                    // Tags are sent and the new location tag saved only while push is on and not
                    // paused. The next result is therefore compared against the last location
                    // actually sent.
                    if (!DeviceStateUtil.isPushPaused() && DeviceStateUtil.isPushOn(IfengNewsApp
                            .getInstance())) {
                        Logger.info("IfengNewsApp", "Ipush set tags: " + set
                                .toString());
                        PushTagManager.setTags(IfengNewsApp.getInstance(), set
                                .toArray(new String[set.size()]));
                        SharedPrefs.putStringPref(IfengNewsApp
                                .getInstance(), "ifeng_location", newLocal);
                    }
                    // The location report goes out whether or not the push tags were updated.
                    reportLocation(location);
                    Logger.info("PMS", "get L success");

                });
            } else {
                Logger.info("PMS", "get L fail");
            }
        }

        /**
         * Builds a JSON object with district, street, province, country, city and the current time
         * in ms, plus an empty Name. Any exception while building or sending it is printed and the
         * report is dropped.
         */
        public final void reportLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("SubLocality", location.getAddress().district);
                jsonObject.put("Street", location.getAddress().street);
                jsonObject.put("State", location.getAddress().province);
                jsonObject.put("Name", "");
                jsonObject.put("Country", location.getAddress().country);
                jsonObject.put("City", location.getAddress().city);
                jsonObject.put("time", System.currentTimeMillis());
                BackendStatistic.sendInLoc(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 保存当前定位信息
         */
        public final void saveLocation(BDLocation location) {
            // Writes the result under the keys initLocationConfig reads: "ifeng_province",
            // "ifeng_city", and the district under "area". It also stores street, address, country
            // and a timestamp in ms. Only then does it rebuild Config.LOCATION_INFO and refresh
            // URL common parameters, so both carry the new place.
            SharedPrefs.putStringPref(IfengNewsApp.getInstance(),
                    "ifeng_province", location.getProvince());
            SharedPrefs.putStringPref(IfengNewsApp.getInstance(),
                    "ifeng_city", location.getCity());

            SharedPrefs.putStringPref(IfengNewsApp.getInstance(),
                    "street", location.getAddress().street);
            SharedPrefs.putStringPref(IfengNewsApp.getInstance(),
                    "address", location.getAddress().address);
            SharedPrefs.putStringPref(IfengNewsApp.getInstance(),
                    "country", location.getAddress().country);
            SharedPrefs.putStringPref(IfengNewsApp.getInstance(),
                    "area", location.getAddress().district);
            SharedPrefs.putLongPref(IfengNewsApp.getInstance(),
                    "ifeng_obtain_location_time", System.currentTimeMillis());
            initLocationConfigOf(IfengNewsApp.this);
            UrlUtil.refreshCommonParams(IfengNewsApp.requireInstance());
        }
    }

}
