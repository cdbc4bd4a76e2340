/*
 * Keeps a stored record of video downloads on top of DownloadManager. It starts, pauses, resumes
 * and deletes tasks and copies their progress into DownloadBeanStore. Whenever the singleton
 * starts or resumes a task, it adds itself as that task's DownloadCallback, so progress and
 * success callbacks update the stored DownloadCoreBean. Once registerNetworkReceiver is called it
 * also receives network changes and passes them to DownloadManager. Callers pass either a
 * VideoDownloadParam, which buildBeanFromParam turns into a bean, or a bean directly. Both paths
 * end in downloadBeanIfCould, which picks start, resume or nothing from the task's DownloadStatus.
 */
package unnamed;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.download.DownloadVideoInfo;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.util.download.extend.video.VideoDownloadParam;
import com.ifext.newvideo.R;

import java.io.File;
import java.util.List;

public class VideoDownloadManager implements DownloadCallback, NetworkStateListener {
    private static final String TAG = "VideoDownloadManager";

    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully
     * constructed instance to other threads.
     */
    public static volatile VideoDownloadManager instance;

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The network handlers pair isSameState codes with their setters: 1 with disconnected, 2 with
     * wifi and 3 with mobile. A repeat of the current state returns early.
     */
    public NetworkState connectionState = new NetworkState();

    public DownloadBeanStore downloadStore = new DownloadBeanStore();

    @Override
    public void onError(String id, String downloadUrl, String saveDir) {
        //do nothing;
    }

    @Override
    public void onDownloadCancelled(final String id, final String finishedFilePath) {
        // A cancelled task loses its record and its files through delete.
        delete(id);
    }

    public void pauseTask(String id) {
        Logger.debug(TAG, String.format("pause %s", id));
        DownloadManager.getInstance().pauseTask(id);
    }

    /**
     *  缓存中心 之 全部暂停
     * @param  pauseList id
     */
    public void pauseAll(List<DownloadCoreBean> pauseList ) {
        // Null or empty lists are ignored, and null entries are skipped. Unlike resuming, pausing
        // doesn't check the network.
        if(EmptyUtils.isEmpty(pauseList)){
            return;
        }
        for (DownloadCoreBean bean:pauseList) {
            if(bean==null ) {
                continue;
            }
            pauseTask(bean.getId());
        }
    }
    /**
     * 重启暂停的下载任务
     */
    public final void resumeTask(String id) {
        Logger.debug(TAG, String.format("resume %s", id));

        // Without a network the user sees a toast and the task is left paused.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.showResourceIn(IfengNewsApp.requireInstance(), R.string.play_net_invilable);
            return;
        }

        DownloadManager.getInstance().resumeTask(id);
        // This class re-adds itself as the task's callback so progress reported after the resume
        // keeps reaching the store.
        DownloadManager.getInstance().addCallback(id, this);
    }
    /**
     * 重启所有 的下载任务
     */
    public void resumeAll(DownloadCallback listener,List<DownloadCoreBean> resumeList ) {
        Logger.debug(TAG, String.format("resumeAll list=%s, listener=%s", resumeList, listener));
        if(EmptyUtils.isEmpty(resumeList) ) {
            return;
        }
        for(DownloadCoreBean item:resumeList) {
            if( item==null ) {
                continue;
            }
            // Each item goes through the status check in downloadBeanIfCould. The listener is used
            // only when a download is freshly started, because resumeTask doesn't take it.
            downloadBeanIfCould(item, listener);
        }
    }

    public DownloadStatus getDownloadStatus( String id) {
        return DownloadManager.getInstance().getDownloadStatus(id);
    }

    /**
     * 相比较于{@link #downloadParamIfCould(VideoDownloadParam)}，该方法用于直接下载给定的实例
     */
    public void downloadBeanIfCould(DownloadCoreBean downloadCoreBean, DownloadCallback listener) {
        Logger.debug(TAG, String.format("downloadIfCould %s", downloadCoreBean));
        // The id and url must both be non-empty. The param path also lands here with null whenever
        // buildBeanFromParam declined to build a bean.
        if (downloadCoreBean == null
                || TextUtils.isEmpty(downloadCoreBean.getId())
                || TextUtils.isEmpty(downloadCoreBean.getUrl())) {
            Logger.warn(TAG, "Fail，url is null.");
            return ;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.showResourceIn(IfengNewsApp.requireInstance(), R.string.play_net_invilable);
            return ;
        }
        String id = downloadCoreBean.getId();
        DownloadStatus status = getInstance().getDownloadStatus(id);
        Logger.debug(TAG, "状态获取成功：" + (status == null ? "未下载" : status.toString()));
        // This counts as a fresh start when there's no status, the finished file was deleted, the
        // task was paused in an earlier run, or it failed.
        boolean hasStartDownload =
                status == null
                        || status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL
                        || status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST
                        || status == DownloadStatus.DOWNLOAD_STATUS_ERROR;
        if (hasStartDownload) {
            startDownload(downloadCoreBean, listener);
        } else {
            // Only a plain PAUSE resumes. Running or completed tasks are left alone.
            boolean needResume = status == DownloadStatus.DOWNLOAD_STATUS_PAUSE;
            if (needResume) {
                resumeTask(id);
            } else {
                //just ignore
            }
        }
    }
    /**
     * 相比较于{@link #downloadBeanIfCould(DownloadCoreBean, DownloadCallback)} 该方法先根据下载参数创建实例再下载
     */
    public void downloadParamIfCould(VideoDownloadParam downloadVideoParam) {
        Logger.debug(TAG, String.format("downloadIfCould %s", downloadVideoParam));
        if (downloadVideoParam == null
                || TextUtils.isEmpty(downloadVideoParam.getId())
                || TextUtils.isEmpty(downloadVideoParam.getDownloadUrl())) {
            Logger.warn(TAG, "downloadIfCould invalidData");
            return ;
        }
        //根据状态决定是否需要新建一个实例
        DownloadCoreBean item = buildBeanFromParam(downloadVideoParam);
        downloadBeanIfCould(item,downloadVideoParam.getDownloadTaskListener());
    }

    /**根据下载参数动态创建实例，首先都尝试从数据库取已有的数据
     */
    public final DownloadCoreBean buildBeanFromParam(VideoDownloadParam downloadVideoParam) {
        String id = downloadVideoParam.getId();
        //获取当前下载状态
        DownloadStatus status = getInstance().getDownloadStatus( id);
        // This uses the same status set as downloadBeanIfCould, so a bean is built exactly when a
        // fresh start will follow.
        boolean needCreateBean =
               status == null
                       || status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL
                       || status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST
                       || status == DownloadStatus.DOWNLOAD_STATUS_ERROR;
        Logger.debug(TAG, "状态获取成功：" + (status == null ? "未下载" : status.toString()));
        DownloadCoreBean downloadCoreBean = null;
        if (needCreateBean) {
            //1.首先从状态库里找
            DownloadCoreBean bean = downloadStore.query(id);
            if (bean == null) {
                DownloadVideoInfo downloadVideoInfo = new DownloadVideoInfo();
                downloadVideoInfo.setStaticId(downloadVideoParam.getStaticId());
                downloadVideoInfo.setTitle(downloadVideoParam.getTile());
                downloadVideoInfo.setImg(downloadVideoParam.getImg());
                downloadVideoInfo.setDuration(downloadVideoParam.getDuration());
                downloadVideoInfo.setLink(downloadVideoParam.getLink());
                downloadVideoInfo.setWemediaName(downloadVideoParam.getWemediaName());
                downloadVideoInfo.setFileSizeKB(downloadVideoParam.getFileSizeKB());
                //创建新的
                bean = new DownloadCoreBean();
                bean.setId(downloadVideoParam.getId());
                // Type 3 matches the value passed to DownloadManager.startDownload and
                // onNetDisconnected in this class.
                bean.setType(3);
                bean.setUrl(downloadVideoParam.getDownloadUrl());
                bean.setFileName(DownloadFileUtils.buildFileName(downloadVideoParam.getTile()));
                bean.setDownloadVideoInfo(downloadVideoInfo);
            }
            downloadCoreBean = bean;
        }
        return downloadCoreBean;
    }

    public final void startDownload( DownloadCoreBean downloadBean, DownloadCallback listener) {
        // The id is not checked here. Callers that come through downloadBeanIfCould have already
        // rejected an empty one.
        if (downloadBean == null || TextUtils.isEmpty(downloadBean.getFileName()) || TextUtils.isEmpty(downloadBean.getUrl())) {
            return ;
        }
        String downloadUrl = downloadBean.getUrl();
        String fileName = downloadBean.getFileName();
        String id = downloadBean.getId();
        long totalSize = downloadBean.getTotalSize();
        String saveDir = downloadBean.getSaveDir();
        if (TextUtils.isEmpty(saveDir)) {
            // The default directory is written back into the bean, so the stored record and a
            // later deleteFiles call see the same path.
            saveDir = IoUtils2.getMediaDownloadDir().getPath();
            downloadBean.setSaveDir(saveDir);
        }
        Logger.debug(TAG, String.format("开始下载 fileName=%s, downloadUrl=%s", fileName, downloadUrl));
        int code = DownloadManager.getInstance().startDownload(3, id,
                downloadUrl, fileName, totalSize, saveDir, listener);
        // Only result codes 1 and 2 save the bean. Any other code leaves the store unchanged.
        boolean withoutProblem = code == 1 || code == 2;
        //入库
        if (withoutProblem) {
            downloadStore.save(downloadBean);
        }

        //增加一个下载中心专用的监听
        DownloadManager.getInstance().addCallback(id, this);
    }

    /**
     * 删除缓存记录，即在下载中心中删除记录
     */
    public boolean delete(String id) {
        Logger.debug(TAG, String.format("cancel %s", id));
        try {
            // Cancelling comes first so the task stops writing before its record and files are
            // removed. An exception at any step skips the remaining steps and returns false.
            DownloadManager.getInstance().cancelTask(id);
            //删除状态
            new DownloadRecordDao().delete(id);
            //删除文件
            deleteFiles(id);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 批量删除
     * @param ids id列表
     * @return true is success
     */
    public boolean delete(String[] ids) {
        try {
            // Each single delete catches its own exceptions, so one failing id neither stops the
            // loop nor changes the true result. The outer catch covers failures such as a null
            // array.
            for (String id : ids) {
                delete(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除文件
     */
    public final void deleteFiles(String id) {
        // Paths come from the stored bean. Without one, no files are touched.
        final DownloadCoreBean downloadBean = downloadStore.query(id);
        if (downloadBean == null) {
            return;
        }
        //删除源文件
        String finishedFilePath = downloadBean.getFinishedFilePath();
        if (!TextUtils.isEmpty(finishedFilePath)) {
            IoUtils2.deleteFile(new File(finishedFilePath));
        }
        //删除缓存文件
        String saveDir = downloadBean.getSaveDir();
        if (TextUtils.isEmpty(saveDir)) {
            // The general download directory is used when the bean has no save directory.
            saveDir = IoUtils2.getDownloadDir().getPath();
        }
        String fileName = downloadBean.getFileName();
        if (!TextUtils.isEmpty(saveDir) && !TextUtils.isEmpty(fileName)) {
            // The unfinished download is expected at saveDir/fileName with the .itmp suffix.
            IoUtils2.deleteFile(new File(saveDir, fileName + ".itmp"));//缓存文件
        }
    }


    @Override
    public void onDisconnected(NetworkInfo info) {
        Logger.debug(TAG, "onDisconnected");
        if (connectionState.isSameState(1)) {
            return;
        }
        // The state is recorded before DownloadManager is told, so a repeated disconnect event
        // returns at the check above.
        connectionState.setDisconnected();
        DownloadManager.getInstance().onNetDisconnected(3);
    }

    @Override
    public void onMobileConnected(final NetworkInfo info) {
        Logger.debug(TAG, "onMobileConnected");
        if (connectionState.isSameState(3)) {
            return;
        }
        connectionState.setMobile();

        //wifi转移动
        if (connectionState.isWifiToMobile()) {
            Logger.debug(TAG, "isWifiToMobile");
            DownloadManager.getInstance().onNetDisconnected(3);
        }
    }

    @Override
    public void onWifiConnected(NetworkInfo info) {
        Logger.debug(TAG, "onWifiConnected");
        if (connectionState.isSameState(2)) {
            return;
        }
        // Reconnecting to wifi only records the state. No task is resumed here.
        connectionState.setWifi();
    }

    @Override
    public void onProgressUpdated(String id, String downloadUrl, String saveDir, long downloadSize, long totalSize, int percent) {
        updateProgress(id, downloadSize, totalSize, percent);
    }

    /**
     * 更新进度
     */
    public final void updateProgress(final String id, final long downloadSize, final long totalSize, final int percent) {
        // Progress writes run in the background. A bean that was never saved, or has been deleted,
        // is skipped.
        WorkThreadHelper.INSTANCE.runInBackground((cancelToken, param) -> {
            DownloadCoreBean downloadBean = downloadStore.query(id);
            if (downloadBean == null) {
                return;
            }
            downloadBean.setDownloadSize(downloadSize);
            downloadBean.setTotalSize(totalSize);
            downloadBean.setLastChangedTime(System.currentTimeMillis());
            downloadBean.setFinishedPercent(percent);

            //更新
            downloadStore.save(downloadBean);
        });
    }

    @Override
    public void onDownloading(String id, String downloadUrl, String filePath, long downloadSize, long currentSize, int percent, long sizeSpeed) {
        // Here currentSize is stored as the total size.
        updateProgress(id, downloadSize, currentSize, percent);
    }

    @Override
    public void onProgressChanged(String id, String downloadUrl, String saveDir, long downloadSize, long totalSize, int percent) {
        updateProgress(id, downloadSize, totalSize, percent);
    }

    @Override
    public void onDownloadSuccess(String id, String downloadUrl, String fileName, String finishedFilePath, long bytesTotal) {
        //第一步 更新下载状态
        DownloadCoreBean bean = downloadStore.query(id);
        if (bean == null) {
            bean = new DownloadCoreBean(3, downloadUrl, fileName);
            bean.setId(id);
        }
        bean.setDownloadSize(bytesTotal);
        bean.setTotalSize(bytesTotal);
        bean.setLastChangedTime(System.currentTimeMillis());
        bean.setFinishedPercent(100);
        bean.setFinishedFilePath(finishedFilePath);
        DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();
        // An existing DownloadApkInfo is kept. A new one is created only when the bean has none.
        bean.setDownloadApkInfo(downloadApkInfo == null ? new DownloadApkInfo() : downloadApkInfo);
        //更新
        downloadStore.save(bean);
    }


    /**
     * 注册网络变化监听
     */
    public void registerNetworkReceiver() {
        // This pairs with unregisterNetworkReceiver. Until it is called, the network handlers
        // above never run.
        NetworkStateMonitor.getInstance(IfengNewsApp.requireInstance()).addListener(this);
    }

    /**
     * 注销网络变化监听
     */
    public void unregisterNetworkReceiver() {
        NetworkStateMonitor.getInstance(IfengNewsApp.requireInstance()).removeListener(this);
    }

    public void setGlobalListener(DownloadCallback listener) {
        // This only removes the given listener from DownloadManager. Nothing is registered.
        DownloadManager.getInstance().removeCallback(listener);
    }
    /**
     * 注册的下载服务监听
     */
    public void  registerListener(String id , DownloadCallback listener){
        // The listener is added to DownloadManager for that task id, next to this class's own
        // callback.
        DownloadManager.getInstance().addCallback(id, listener);
    }


}
