/*
 * Drives app (APK) downloads on top of the DownloadManager singleton and keeps a DownloadCoreBean
 * record per task id in DownloadCache. A request enters at downloadIfPossible, which may launch
 * the installed app, install a finished file, or check the size; then startDownloadFlow,
 * showDownloadConfirm and startDownload reach startDownloadInternal, which starts the task and
 * registers this object for its callbacks. Callback events report stats and write progress to the
 * cache on a worker thread; success fires completion URLs and installs the APK or flags it for
 * install later. As a network listener it resumes all tasks on Wi‑Fi or mobile connection, and the
 * static restoring flag set by resumeAll changes how getDownloadStatus treats tasks paused before
 * a restart.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 下载任务管理：发起、继续、删除下载任务，回写下载状态，并根据网络变化恢复下载。
 */
public class DownloadTaskManager implements DownloadCallback, NetworkStateListener {

    private static final String TAG = "IfengDownloadManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile DownloadTaskManager instance;
    /**
     * Each DownloadTaskManager holds its own DownloadCache, including the extra instances that
     * downloadIfPossible and startDownloadFlow create for status lookups.
     */
    public DownloadCache downloadCache = new DownloadCache();

    /**
     * Holds the last network state recorded by the three network handlers, which compare against
     * it first so a repeated event changes nothing.
     */
    public NetworkState networkState = new NetworkState();

    /**
     * Static and shared by all instances; resumeAll sets it to true, and while true
     * getDownloadStatus skips the 48-hour expiry check for DOWNLOAD_STATUS_PAUSE_FROM_LAST tasks.
     */
    public static boolean restoring = false;


    /**
     * First null check avoids locking once the instance exists; the second, under the class lock,
     * keeps two racing threads from each creating one.
     */
    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    public final void startDownload(Context context, DownloadCoreBean downloadCoreApkBean, DownloadCallback globalCallback) {
        startDownloadInternal(context, downloadCoreApkBean, globalCallback, true);
    }

    /**
     * 开启下载内部实现入口
     */
    public final void startDownloadInternal(Context context, DownloadCoreBean downloadCoreApkBean, DownloadCallback globalCallback, boolean toast) {

        // A null context or bean, or an empty file name or URL, returns before anything is
        // started, saved or registered as a callback.
        if (context == null || downloadCoreApkBean == null || TextUtils.isEmpty(downloadCoreApkBean.getFileName())
                || TextUtils.isEmpty(downloadCoreApkBean.getUrl())) {
            return;
        }
        String downloadUrl = downloadCoreApkBean.getUrl();
        String fileName = downloadCoreApkBean.getFileName();
        Logger.log(TAG, "开始下载 downloadUrl : " + downloadUrl + " , name : " + fileName);
        downloadCoreApkBean.setFileName(fileName);
        DownloadApkInfo downloadApkInfo = downloadCoreApkBean.getDownloadApkInfo();
        String downTaskId = downloadCoreApkBean.getId();
        String saveDir = downloadCoreApkBean.getSaveDir();
        if (TextUtils.isEmpty(saveDir)) {
            // With no save directory on the bean, the shared download directory is used and
            // written back to the bean, so the saved record always carries a directory.
            saveDir = IoUtils2.getDownloadDir().getPath();
        }
        downloadCoreApkBean.setSaveDir(saveDir);

        int startDownloadResult = DownloadManager.getInstance().startDownload(1, downTaskId, downloadUrl, fileName, downloadCoreApkBean.getTotalSize(), saveDir, globalCallback);
        // Results 1 and 2 both lead to the bean being saved; only result 1, with toast true, also
        // fires the async_download requests.
        if (startDownloadResult == 1 || startDownloadResult == 2) {
            if (toast && downloadApkInfo != null && startDownloadResult == 1) {
                ArrayList<String> asyncDownloads = downloadApkInfo.getAsync_download();
                if (asyncDownloads != null) {
                    /**
                     * 下载开始回调
                     */
                    for (String url : asyncDownloads) {
                        // Each URL gets its own uncached network request on the app queue; the
                        // response is not read here, so a failed request does not affect the
                        // download.
                        RequestQueue queue = IfengNewsApp.getNetworkClient();
                        DataRequest<?, ?, String> sUpgradeRequest = new DataRequest<>(url, null, String.class, null,
                                DataRequest.LOAD_NETWORK, false);
                        sUpgradeRequest.setShouldCache(false);
                        queue.add(sUpgradeRequest);
                        Logger.log(TAG, "下载开始回调 ，" + url);
                    }
                }
            }
            downloadCache.save(downloadCoreApkBean);
        }

        // Runs whatever the start result was, so this manager receives the task's events even when
        // the bean was not saved.
        DownloadManager.getInstance().addCallback(downTaskId, this);

    }

    /**
     * Shared by the paused, waiting and update callbacks: on a worker thread it loads the task's
     * cached bean, updates sizes, timestamp and percent, and saves it again; a task with no cached
     * bean is ignored.
     */
    public final void updateProgress(String downloadTaskId, long downloadSize, long totalSize, int percent) {
        WorkThreadHelper.INSTANCE.runInBackground((emitter, o) -> {
            DownloadCoreBean downloadCoreApkBean = downloadCache.getBean(downloadTaskId);
            // This runs later on a worker thread: a waiting or progress event written after the
            // download finished would put its finished record back to waiting, so it is dropped.
            if (downloadCoreApkBean == null || downloadCoreApkBean.getFinishedPercent() == 100) {
                return;
            }
            downloadCoreApkBean.setDownloadSize(downloadSize);
            downloadCoreApkBean.setTotalSize(totalSize);
            downloadCoreApkBean.setLastChangedTime(System.currentTimeMillis());
            downloadCoreApkBean.setFinishedPercent(percent);
            downloadCache.save(downloadCoreApkBean);
        });
    }

    @Override
    public void onMobileConnected(NetworkInfo mobNetInfo) {
        // Returns without recording anything or resuming when networkState.isState(3) holds.
        if (networkState.isState(3)) {
            return;
        }
        networkState.setMobileConnected();
        // The mobile connection is recorded first; when it follows Wi‑Fi, isWifiToMobile is true
        // and tasks are not resumed.
        if (networkState.isWifiToMobile()) {
            Logger.log(TAG, "isWifiToMobileNetwork");
            return;
        }
        Logger.log(TAG, "onMobileConnected");
        // Passes this manager as the callback so resumed tasks report back through the callback
        // methods below.
        DownloadManager.getInstance().resumeAll(1, false, this);
    }

    /**
     * 为指定任务添加回调
     */
    public void addCallback(String taskId, DownloadCallback callback) {
        DownloadManager.getInstance().addCallback(taskId, callback);
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        // Only records the disconnected state; no task is paused or cancelled here.
        if (networkState.isState(1)) {
            return;
        }
        networkState.setDisconnected();
        Logger.log(TAG, "onDisconnected");
    }

    @Override
    public void onDownloadPaused(String taskId, String url, String savePath, long downloadSize, long totalSize, int percent, long speed) {
        // The paused state is reported, then its sizes and percent are written to the cache in the
        // background.
        DownloadStatsReporter.getInstance().reportState(taskId);
        updateProgress(taskId, downloadSize, totalSize, percent);
    }

    @Override
    public void onDownloadSuccess(final String taskId, String url, String saveDir, String filePath, long totalSize) {
        DownloadStatsReporter.getInstance().reportSuccess(taskId, url, saveDir, filePath, totalSize);
        // Reads the cached bean before it is updated below; with no cached bean or no completion
        // URLs, no request is sent.
        runCompleteCallbacks(taskId);
        DownloadCoreBean downloadCoreApkBean = downloadCache.getBean(taskId);
        if (downloadCoreApkBean == null) {
            // A success for a task missing from the cache still gets a record, built from the
            // callback's URL and directory, but it has no DownloadApkInfo and therefore no
            // install-page URLs.
            downloadCoreApkBean = new DownloadCoreBean(1, url, saveDir);
            downloadCoreApkBean.setId(taskId);
        }
        downloadCoreApkBean.setDownloadSize(totalSize);
        downloadCoreApkBean.setTotalSize(totalSize);
        downloadCoreApkBean.setLastChangedTime(System.currentTimeMillis());
        downloadCoreApkBean.setFinishedPercent(100);
        downloadCoreApkBean.setFinishedFilePath(filePath);

        /* 满足条件时直接安装，否则在回到前台时自动安装 */
        if (DeviceUtil2.hasInstallPermission() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DownloadApkInfo downloadApkInfo = downloadCoreApkBean.getDownloadApkInfo();
            ArrayList<String> goToInstallPAgeUrl = null;
            if (downloadApkInfo != null) {
                goToInstallPAgeUrl = downloadApkInfo.getGoToInstallPageUrl();
            }

            downloadCache.installApk(IfengNewsApp.requireInstance(), filePath, goToInstallPAgeUrl);
        } else {
            DownloadApkInfo downloadApkInfo = downloadCoreApkBean.getDownloadApkInfo();
            if (downloadApkInfo == null) {
                downloadApkInfo = new DownloadApkInfo();
            }
            downloadApkInfo.setAutoInstallWhenReForeground(true);
            downloadCoreApkBean.setDownloadApkInfo(downloadApkInfo);
        }

        // Saving 100 percent here makes updateProgress drop any waiting or progress event that
        // runs after this point.
        downloadCache.save(downloadCoreApkBean);
    }

    @Override
    public void onDownloadWaiting(String taskId, String url, String savePath, long downloadSize, long totalSize, int percent) {
        // Same handling as a pause: report the state, then persist progress.
        DownloadStatsReporter.getInstance().reportState(taskId);
        updateProgress(taskId, downloadSize, totalSize, percent);
    }

    /**
     * 删除下载任务
     */
    public void deleteTask(String taskId) {
        // Order: report, cancel the task in DownloadManager, remove the cached record, then delete
        // the stored row by id.
        DownloadStatsReporter.getInstance().reportState(taskId);
        DownloadManager.getInstance().cancelTask(taskId);
        downloadCache.delete(taskId);
        new DownloadBeanBuilder().deleteById(taskId);
    }

    public void unregisterNetworkListener() {
        // Must pair with registerNetworkListener on the same object; the monitor is obtained with
        // the application instance.
        NetworkMonitor.getInstance(IfengNewsApp.requireInstance()).unregister(this);
    }

    @Override
    public void onDownloadStarted(String taskId, String url) {
        DownloadStatsReporter.getInstance().reportState(taskId);
    }

    @Override
    public void onDownloadUpdate(String taskId, String url, String savePath, long downloadSize, long totalSize, int percent) {
        // Unlike the paused and waiting events, progress is reported with full details before it
        // is persisted.
        DownloadStatsReporter.getInstance().reportUpdate(taskId, url, savePath, downloadSize, totalSize, percent);
        updateProgress(taskId, downloadSize, totalSize, percent);
    }

    @Override
    public void onWifiConnected(NetworkInfo wifiNetInfo) {
        // Returns without recording anything or resuming when networkState.isState(2) holds.
        if (networkState.isState(2)) {
            return;
        }
        networkState.setWifiConnected();
        Logger.log(TAG, "onWifiConnected");
        // Every new Wi‑Fi connection that changes the state resumes all tasks, with no check of
        // the previous network type.
        DownloadManager.getInstance().resumeAll(1, false, this);
    }

    /**
     * 注册网络状态监听器
     */
    public void registerNetworkListener() {
        NetworkMonitor.getInstance(IfengNewsApp.requireInstance()).register(this);

    }

    @Override
    public void onError(String taskId, String url, String savePath) {
        // Errors are only reported; the cached record is left as it was.
        DownloadStatsReporter.getInstance().reportError(taskId, url, savePath);
    }

    public void removeCallback(String taskId) {
        DownloadManager.getInstance().pauseTask(taskId);
    }


    public void addGlobalCallback(DownloadCallback downloadCallback) {
        DownloadManager.getInstance().removeCallback(downloadCallback);
    }

    /**
     * 下载完成后，调用下载完成回调接口
     *
     * @param downTaskId 任务ID
     */
    public final void runCompleteCallbacks(final String downTaskId) {
        DownloadCoreBean downloadCoreApkBean = downloadCache.getBean(downTaskId);
        if (downloadCoreApkBean == null) {
            return;
        }
        DownloadApkInfo downloadApkInfo = downloadCoreApkBean.getDownloadApkInfo();
        if (downloadApkInfo == null) {
            return;
        }
        ArrayList<String> downloadcompletedUrl = downloadApkInfo.getDownloadcompleteUrl();
        if (EmptyUtils.isEmpty(downloadcompletedUrl)) {
            return;
        }
        for (String url : downloadcompletedUrl) {
            RequestQueue queue = IfengNewsApp.getNetworkClient();
            DataRequest<?, ?, String> sUpgradeRequest = new DataRequest<>(url, null, String.class, null, DataRequest.LOAD_NETWORK, false);
            sUpgradeRequest.setShouldCache(false);
            queue.add(sUpgradeRequest);
            Logger.log(TAG, "下载完成回调 ，" + url);
        }
    }

    public final void showDownloadConfirm(Context context, DownloadCoreBean downloadCoreApkBean, DownloadRequest downloadRequest) {
        //非wifi下大文件，弹框提示是否下载
        if (downloadRequest.isLargeFile() && !NetworkUtil.isWifi()) {
            DialogFactory.showConfirmDialog(context, context.getResources().getString(R.string.app_load_dialog_title),
                    context.getResources().getString(R.string.app_load_dialog_load_or_not),
                    context.getResources().getString(R.string.app_load_dialog_positive),
                    context.getResources().getString(R.string.app_load_dialog_negative),
                    (dialog, which) -> {
                        showStartingToast(context, downloadRequest);
                        startDownload(context, downloadCoreApkBean, downloadRequest.getCallback());
                    }, null);
        } else {
            showStartingToast(context, downloadRequest);
            startDownload(context, downloadCoreApkBean, downloadRequest.getCallback());
        }
    }

    public void addTask(DownloadRequest downloadRequest) {
        download(downloadRequest);
    }

    public void download(DownloadRequest downloadRequest) {
        downloadIfPossible(downloadRequest, true);
    }

    /**
     * Path: optionally launch the app, then act on the task status, check the network, size-check
     * large files off Wi‑Fi, and hand over to startDownloadFlow; a missing context, URL or id only
     * logs.
     */
    public void downloadIfPossible(DownloadRequest downloadRequest, boolean needStartApp) {
        if (downloadRequest == null) {
            return;
        }
        Logger.log(TAG, "downloadIfCould ，" + downloadRequest.toString());
        String packageName = downloadRequest.getPackageName();
        Logger.log(TAG, "正在尝试拉起 packageName = " + packageName);
        // When needStartApp is true and the package launches, no download happens at all.
        if (needStartApp && IntentRouter.launchApp(downloadRequest.getContext(), packageName)) {
            return;
        }
        Logger.log(TAG, "拉起失败，获取下载状态");
        Context context = downloadRequest.getContext();
        String url = downloadRequest.getUrl();
        String id = downloadRequest.getId();
        if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)) {
            // The status comes from a new manager instance with its own cache, not this one.
            DownloadStatus downloadStatus = new DownloadTaskManager().getDownloadStatus(id);
            Logger.log(TAG, "状态获取成功：" + (downloadStatus == null ? "未下载" : downloadStatus.toString()));
            // A task already waiting or downloading only gets a toast; nothing is queued twice.
            if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_WAITING || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING) {
                ToastHelper.showTextIn(context, "任务已在下载队列中");
                return;
            }
            // A finished file is installed from the path cached under the request id instead of
            // being downloaded again.
            if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
                DownloadCache downloadCache = new DownloadCache();
                String filePath = downloadCache.getFilePath(id);
                downloadCache.installApk(context, filePath, downloadRequest.getGoToInstallPageUrl());
                return;
            }
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastHelper.showResourceIn(context, R.string.play_net_invilable);
                return;
            }
            boolean isWifi = NetworkUtil.isWifi();
            boolean isSplashShowing = false;
            if (context instanceof IfengTabMainActivity) {
                IfengTabMainActivity activity = (IfengTabMainActivity) context;
                isSplashShowing = activity.isSplashShowing();
            }

            /**
             * 如果有开屏，直接下载
             */
            if (downloadRequest.isLargeFile() && !isWifi && !isSplashShowing) {
                Logger.log(TAG, "正在获取安装包大小");
                WorkThreadHelper.INSTANCE.<Long>runInBackgroundWithCallback((callBack, o) -> {
                    Response response = null;
                    long contentLength = 0;
                    try {
                        // A failed request or bad header leaves contentLength at Long.MAX_VALUE,
                        // which later counts as large; a missing header leaves 0, which counts as
                        // small.
                        response = HttpClient.getInstance().getResponse(url);
                        String contentLengthStr = response.header("Content-Length");
                        if (contentLengthStr != null) {
                            contentLength = Long.parseLong(contentLengthStr);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        contentLength = Long.MAX_VALUE;
                    } finally {
                        IoUtils2.closeQuietly(response);
                        // In finally, so the result callback runs once whether or not the request
                        // succeeded.
                        callBack.onResult(contentLength);
                    }
                }, s -> {
                    Logger.log(TAG, "download file length : " + s);
                    // The threshold is 200 × 1024 × 1024 = 209,715,200 bytes: a 150 MiB reply
                    // clears the flag and skips the dialog, while 250 MiB keeps it and the confirm
                    // dialog appears.
                    downloadRequest.setLargeFile(s > 200 * 1024 * 1024);
                    startDownloadFlow(context, downloadRequest);
                });

            } else {
                downloadRequest.setLargeFile(false);
                startDownloadFlow(context, downloadRequest);
            }
        } else {
            Logger.log(TAG, "Fail，url is null.");
        }
    }

    /**
     * Starts fresh for a missing status, a deleted completed file, a pause from a previous run or
     * an error; resumes a paused task; does nothing for waiting, downloading or completed tasks.
     */
    public final void startDownloadFlow(@NonNull Context context, @NonNull DownloadRequest downloadRequest) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.showResourceIn(context, R.string.play_net_invilable);
            return;
        }
        DownloadTaskManager downloadTaskManager = new DownloadTaskManager();
        DownloadStatus downloadStatus = downloadTaskManager.getDownloadStatus(downloadRequest.getId());
        if (downloadStatus == null
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_ERROR) {

            //如cache没有会自动创建
            DownloadCoreBean downloadCoreApkBean = downloadCache.getBean(downloadRequest.getId());
            // A new bean copies the request's completion, async, install and install-page URLs and
            // package name into APK info so later callbacks can fire them.
            if (downloadCoreApkBean == null) {
                String filePath = DownloadFileUtils.getSaveFilePath(downloadRequest.getSaveDir());
                downloadCoreApkBean = new DownloadCoreBean(1, downloadRequest.getUrl(), filePath);
                downloadCoreApkBean.setId(downloadRequest.getId());
                DownloadApkInfo downloadApkInfo = new DownloadApkInfo();
                downloadApkInfo.setDownloadcompleteUrl(downloadRequest.getDownloadCompleteUrls());
                downloadApkInfo.setShowType(downloadRequest.getShowType());
                downloadApkInfo.setAsync_download(downloadRequest.getAsyncDownloads());
                downloadApkInfo.setInstallCompletedurl(downloadRequest.getInstallCompletedUrl());
                downloadApkInfo.setPackage_name(downloadRequest.getPackageName());
                downloadApkInfo.setGoToInstallPageUrl(downloadRequest.getGoToInstallPageUrl());
                downloadApkInfo.setHoldInstalledStateUrl(downloadRequest.getHoldInstalledStateUrl());
                downloadCoreApkBean.setDownloadApkInfo(downloadApkInfo);
            }
            showDownloadConfirm(context, downloadCoreApkBean, downloadRequest);

        } else if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE) {//暂停状态下继续继续下载
            Logger.log(TAG, "继续下载");
            resumeDownload(context, downloadRequest);
        }
    }

    /**
     * A non-empty cached file path wins and gives COMPLETED without asking DownloadManager.
     */
    public DownloadStatus getDownloadStatus(String downTaskId) {
        String filePath = downloadCache.getFilePath(downTaskId);
        //如果下载完成，就直接取。
        if (!TextUtils.isEmpty(filePath)) {
            return DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
        }
        //对于重启后暂停的缓存，如果没超过存活期限，就返回下载状态，否则返回 null, 需要重新下载

        DownloadStatus status = DownloadManager.getInstance().getDownloadStatus(downTaskId);
        // While restoring is false, a PAUSE_FROM_LAST task with no stored row, or last changed at
        // least 172,800,000 ms (48 hours) ago, gives null so callers start it again; one changed
        // 50 hours ago counts as not downloaded.
        if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST && !restoring) {
            DownloadCoreBean beanFromCache = new DownloadBeanDao().query(downTaskId);
            if (beanFromCache == null || System.currentTimeMillis() - beanFromCache.getLastChangedTime() >= 172800000) {
                return null;
            }
        }
        //已下载完成但文件已不存在
        if (status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED && TextUtils.isEmpty(filePath)) {
            return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
        }
        return status;
    }


    /**
     * 重新开始下载
     */
    public final void resumeDownload(Context context, DownloadRequest downloadRequest) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.showResourceIn(context, R.string.play_net_invilable);
            return;
        }

        //有开屏特殊处理
        boolean isSplashShowing = false;
        if (context instanceof IfengTabMainActivity) {
            IfengTabMainActivity activity = (IfengTabMainActivity) context;
            isSplashShowing = activity.isSplashShowing();
        }

        final String downTaskId = downloadRequest.getId();

        if (downloadRequest.isLargeFile() && !isSplashShowing && !NetworkUtil.isWifi()) {
            // A finishing activity gets neither a dialog nor a resume.
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            DialogFactory.showConfirmDialog(context, context.getResources().getString(R.string.app_load_dialog_title),
                    context.getResources().getString(R.string.app_load_dialog_load_or_not),
                    context.getResources().getString(R.string.app_load_dialog_positive),
                    context.getResources().getString(R.string.app_load_dialog_negative),
                    (dialog, which) -> {
                        showStartingToast(context, downloadRequest);
                        // Resuming first and then re-adding this manager as callback means
                        // progress for the resumed task reaches the cache; the dialog's negative
                        // button does neither.
                        DownloadManager.getInstance().resumeTask(downTaskId);
                        DownloadManager.getInstance().addCallback(downTaskId, this);
                    }, null);

        } else {
            showStartingToast(context, downloadRequest);
            DownloadManager.getInstance().resumeTask(downTaskId);
            DownloadManager.getInstance().addCallback(downTaskId, this);
        }

    }

    public void resumeAll(Context context) {
        if (context == null) return;

        // Set before any status lookup, so tasks paused from a previous run are resumed here even
        // past the 48-hour limit.
        restoring = true;
        List<DownloadCoreBean> beanList = downloadCache.loadAll();
        if (EmptyUtils.isEmpty(beanList)) {
            return;
        }


        for (DownloadCoreBean bean : beanList) {
            // Records missing an id, URL or file name cannot be restarted and are skipped.
            if (TextUtils.isEmpty(bean.getId()) || TextUtils.isEmpty(bean.getUrl()) || TextUtils.isEmpty(bean.getFileName())) {
                continue;
            }
            DownloadStatus status = getDownloadStatus(bean.getId());
            boolean isRunning = status == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING || status == DownloadStatus.DOWNLOAD_STATUS_WAITING;
            // Only waiting and downloading tasks are skipped; every other record, completed ones
            // included, goes to startDownloadInternal with toast false, so no async_download
            // requests are sent.
            if (isRunning) {
                continue;
            }
            this.startDownloadInternal(context, bean, this, false);
        }
    }

    public final void showStartingToast(Context context, DownloadRequest downloadRequest) {
        // Shown only when the request asks for it; a null context or request shows nothing.
        if (context != null && downloadRequest != null && downloadRequest.shouldShowStartToast()) {
            ToastHelper.showTextIn(context, "正在下载应用...");
        }
    }

}
