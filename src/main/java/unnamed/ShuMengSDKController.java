/*
 * Initializes the identifier SDK through Main and asks it, from runnables posted on a shared
 * Handler, for OpenAnmsID values and a union ID. It stores the results in SharedPrefs and Config.
 * init must run first: it sets sdkInitialized, which fetchOaid and queryUnionId check, and then
 * calls fetchOaid and queryUnionIdWithRetry in that order. The static handler is created lazily
 * with new Handler(), so whichever method creates it must be called on a thread with a Looper.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.StatisticUtil;

/**
 * All state is static and shared. Each fetch or query call replaces handler's runnable in
 * retryRunnable; a union-id retry re-posts its own runnable.
 */
public class ShuMengSDKController {

    /**
     * Only init writes this flag. It becomes true once Main.init returns and goes back to false if
     * any later step of init throws.
     */
    public static boolean sdkInitialized;
    /**
     * Created by whichever posting method runs first and reused after that. All queued work runs
     * on that thread's Looper.
     */
    public static Handler handler;
    /**
     * Holds only the most recently built runnable. Earlier runnables stay queued on the handler
     * after this field moves on.
     */
    public static Runnable retryRunnable;
    /**
     * Union-id retries are counted for the whole process, and nothing in this class resets the
     * count. That allows two delayed retries in total, however often queryUnionIdWithRetry runs.
     */
    public static int retryCount;

    public static int getRetryCount() {
        return retryCount;
    }

    public static int incrementRetryCount() {
        // The value before the increment is returned. The retry path ignores it.
        return retryCount++;
    }

    public static Runnable getRetryRunnable() {
        return retryRunnable;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void init() {
        // Both gates must pass before Main.init runs. Otherwise sdkInitialized stays false, and
        // fetchOaid and queryUnionId do nothing.
        if (!CompatUtil.isShuMengEnabled()) {
            return;
        }
        if (!DeviceUtil2.canInitShuMeng()) {
            return;
        }
        try {
            //公钥SDK初始化
            Main.init(IfengNewsApp.requireInstance(), Config.publicKeyText);
            sdkInitialized = true;
            //安装列表权限使能
            Main.setConfig("pkglist", "1");
            // This message is passed unchanged to every query attempt that queryUnionIdWithRetry
            // makes.
            String result = AdReportUtil.buildShumengMessage("00");
            //获取oaid
            fetchOaid();
            String appKey = Config.shuMengAppKey;
            queryUnionIdWithRetry(appKey, result);
        } catch (Throwable e) {
            sdkInitialized = false;
            e.printStackTrace();
        }
    }

    /**
     * 获取 oaid
     */
    public static void fetchOaid() {
        if (!sdkInitialized) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        retryRunnable = new Runnable() {
            @Override
            public void run() {

                try {
                    // The callback reads the previously stored device_oaid before overwriting it,
                    // so later steps can tell whether this is the first OAID saved.
                    Main.getOpenAnmsID(IfengNewsApp.requireInstance(), sOpenAnmsID -> {
                        Logger.debug("ShuMengSDKController", "OpenAnmsID = " + sOpenAnmsID);
                        String oaid = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "device_oaid", "");
                        SharedPrefs.putStringPref(IfengNewsApp.requireInstance(), "device_oaid", sOpenAnmsID);
                        try {
                            Main.getHMSOpenAnmsID(IfengNewsApp.requireInstance(), sHMSOpenAnmsID -> {
                                Logger.debug("ShuMengSDKController", "HMSOpenAnmsID = " + sHMSOpenAnmsID);
                                SharedPrefs.putStringPref(IfengNewsApp.requireInstance(), "hms_open_anms_id", sHMSOpenAnmsID);
                                // A device-info report is scheduled only when no OAID was stored
                                // before, so that upload can carry the adAid field read from
                                // device_oaid.
                                if (TextUtils.isEmpty(oaid)) {
                                    //延迟上报设备信息
                                    ScreenUtil.delayReportDeviceInfo();
                                }
                                //校正ua
                                UrlUtil.correctUserAgent(IfengNewsApp.requireInstance());
                            });

                        } catch (Exception e) {
                            // If the HMS call throws, the same follow-up runs as in its callback,
                            // so the report scheduling and user-agent correction still happen.
                            Logger.error("ShuMengSDKController", "getHMSOpenAnmsID exception! ", e);
                            if (TextUtils.isEmpty(oaid)) {
                                //延迟上报设备信息
                                ScreenUtil.delayReportDeviceInfo();
                            }
                            //校正ua
                            UrlUtil.correctUserAgent(IfengNewsApp.requireInstance());
                        }

                    });
                } catch (Exception e) {
                    // When getOpenAnmsID throws, neither ID is stored and none of the follow-up
                    // steps run. The OAID fetch is not retried.
                    Logger.error("ShuMengSDKController", "getOpenAnmsID exception! ", e);
                }

            }
        };
        handler.post(retryRunnable);
    }

    /**
     * 查询UnionID 提供外部可调
     */
    public static void queryUnionId(String msg) {
        // Unlike queryUnionIdWithRetry, this uses Config.shuMengAppKey, posts at once, makes one
        // attempt and does not pass the ID to StatisticUtil.
        if (!sdkInitialized) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Main.getQueryID(IfengNewsApp.requireInstance(), Config.shuMengAppKey, msg,
                            1,
                            sDigitalUnionId -> {
                                Logger.debug("ShuMengSDKController", "sDigitalUnionId = " + sDigitalUnionId);
                                if (!TextUtils.isEmpty(sDigitalUnionId)) {
                                    Config.digitalUnionId = sDigitalUnionId;
                                }
                            });
                } catch (Exception e) {
                    Logger.error("ShuMengSDKController", "getQueryID exception! ", e);
                }

            }
        };
        handler.post(retryRunnable);
    }

    /**
     * 查询UnionID，结果为空时延迟重试
     */
    public static void queryUnionIdWithRetry(String appKey, String msg) {

        // sdkInitialized is not checked here. In this class the only caller is init, after
        // Main.init has returned.
        if (handler == null) {
            handler = new Handler();
        }
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Main.getQueryID(IfengNewsApp.requireInstance(), appKey, msg,
                            1,
                            sDigitalUnionId -> {
                                Logger.debug("ShuMengSDKController", "sDigitalUnionId = " + sDigitalUnionId);
                                // An empty or null ID leaves Config.digitalUnionId unchanged and
                                // falls through to the retry branch.
                                if (!TextUtils.isEmpty(sDigitalUnionId)) {
                                    //记下这个sDigitalUnionId
                                    Config.digitalUnionId = sDigitalUnionId;
                                    StatisticUtil.recordDigitalUnionId(sDigitalUnionId);
                                } else {
                                    if (getRetryCount() < 2) {
                                        // Inside the lambda, this is the enclosing anonymous
                                        // Runnable, so the same query is re-posted after another
                                        // 2000 ms. A retryCount of 0 or 1 re-posts and 2 stops,
                                        // which gives up to three attempts.
                                        getHandler().postDelayed(this, 2000);
                                        incrementRetryCount();
                                    }
                                }
                            });
                } catch (Exception e) {
                    Logger.error("ShuMengSDKController", "getQueryID exception! ", e);
                }
            }
        };
        // The first attempt is also delayed by 2000 ms.
        handler.postDelayed(retryRunnable, 2000);
    }


}
