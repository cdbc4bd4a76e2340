/*
 * Process-wide singleton that owns the live download tasks keyed by id, their stored rows in the
 * DAO, and a per-id list of soft-referenced callbacks. startDownload decides whether to create a
 * task, restart a failed one or reuse a running one, and executeTask hands the task to the
 * executor chosen by its download type. Each new task is given the shared byte pool, the callback
 * list for its id and the tasks map itself, so tasks and manager work on the same state. Status
 * queries look at the live task first, then fall back to the stored row and the file on disk, and
 * resumeAll replays stored rows through startDownload.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class DownloadManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    public static volatile DownloadManager instance;

    /**
     * Callbacks per task id. Soft references let a listener be reclaimed under memory pressure,
     * after which get() returns null; copy-on-write lists let tasks iterate while listeners are
     * added or removed without a ConcurrentModificationException.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<SoftReference<DownloadCallback>>> callbacks = new ConcurrentHashMap<>();


    /**
     * This same map is passed into every DownloadTask, so tasks share it with the manager.
     */
    public final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public final DownloadBeanDao beanDao = new DownloadBeanDao();

    public final ByteArrayPool byteBufferPool;

    {
        // One pool, built once per manager, is shared by every task this manager creates.
        byteBufferPool = new ByteArrayPool(2048);
    }

    /**
     * Built lazily on first call to getOkHttpClient.
     */
    public OkHttpClient okHttpClient;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Compares by identity and scans the lists of every id. A copy-on-write iterator is a snapshot
     * and does not support Iterator.remove, which is why the entry is removed from the list itself
     * while looping.
     */
    public void removeCallback(DownloadCallback callback) {
        if (callback == null) {
            return;
        }
        Set<Map.Entry<String, CopyOnWriteArrayList<SoftReference<DownloadCallback>>>> entries = callbacks.entrySet();
        try {
            for (Map.Entry<String, CopyOnWriteArrayList<SoftReference<DownloadCallback>>> next : entries) {
                CopyOnWriteArrayList<SoftReference<DownloadCallback>> value = next.getValue();
                if (EmptyUtils.isEmpty(value)) {
                    continue;
                }
                Iterator<SoftReference<DownloadCallback>> iterator = value.iterator();
                while (iterator.hasNext()) {
                    SoftReference<DownloadCallback> callbackSoftReference = iterator.next();
                    // 空引用也一并移除
                    if (callbackSoftReference == null || callbackSoftReference.get() == callback) {
                        value.remove(callbackSoftReference);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exception catch sits around the whole loop, so both maps are cleared even if destroying
     * one task throws part-way.
     */
    public void releaseAll() {
        try {
            Set<Map.Entry<String, DownloadTask>> entrySet = tasks.entrySet();
            for (Map.Entry<String, DownloadTask> next : entrySet) {
                DownloadTask value = next.getValue();
                if (value != null) {
                    value.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tasks.clear();
        callbacks.clear();
    }

    /**
     * 下载
     *
     * @param downloadType      下载类型
     * @param id                下载任务id
     * @param url               下载的URL
     * @param fileName          文件名（比如xxx.apk）
     * @param size              下载的文件真实大小
     * @param saveDir           下载保存目录
     * @param downloadCallback  下载相关回调
     * @return -1：参数无效，0：任务已存在，1：新建任务，2：出错后重新开始
     */
    public int startDownload(final int downloadType, final String id, String url,
                             String fileName, long size, @Nullable String saveDir, @Nullable DownloadCallback downloadCallback) {
        // Stays -1 when the URL fails validation or the file name is empty.
        int state = -1;
        if (DownloadFileUtils.isUrlValid(url) && !TextUtils.isEmpty(fileName)) {
            DownloadTask task = tasks.get(id);
            boolean isTaskNull = task == null;
            // A task whose finished file was deleted is treated the same as no task, so a fresh
            // task replaces it.
            boolean wasDeleted = task != null && task.getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
            boolean isTaskRemoved = isTaskNull || wasDeleted;
            if (isTaskRemoved) {
                // Network availability is captured once, as 1 or 0, when the task is created.
                int networkAvailable = NetworkStateUtil.isNetworkConnected() ? 1 : 0;
                //判断数据库中有没有
                DownloadCoreBean coreBean = beanDao.queryById(id);
                // An existing stored row is kept untouched; only when none exists is a new row
                // inserted, and its total size is set only when the given size is positive.
                if (coreBean == null){//本地库没有新建
                DownloadCoreBean coreBean1 = new DownloadCoreBean(downloadType, url, fileName);
                coreBean1.setId(id);
                coreBean1.setSaveDir(saveDir);//设置下载保存目录
                if (size > 0){
                    coreBean1.setTotalSize(size);
                }
                beanDao.insert(coreBean1);
                }
                // The callback is registered before the task is built, so the list returned by
                // getOrCreateCallbacks is the same instance and already holds it.
                addCallback(id,downloadCallback);
                DownloadTask newTask = new DownloadTask(downloadType,id,url,fileName,saveDir,networkAvailable
                ,byteBufferPool,coreBean,getOrCreateCallbacks(id),tasks);
                // The task is prepared, submitted, and only then stored under its id, replacing
                // any task whose file was deleted.
                newTask.resumeOrStartDownload();
                executeTask(newTask);
                tasks.put(id,newTask);
                state = 1;
            }else {
                // For a live task: an error status resumes and returns 2 at once; a paused status
                // resumes and returns 0; any other status only attaches the callback. Example: a
                // task paused by the user is resumed, the callback added, and 0 returned.
                state = 0;
                DownloadStatus downloadStatus = task.getDownloadStatus();
                if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_ERROR){
                    task.resumeOrStartDownload();
                    executeTask(task);
                    return 2;
                }else if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST){
                    task.resumeOrStartDownload();
                    executeTask(task);
                }
                addCallback(id,downloadCallback);
            }
        }
        return state;
    }

    /**
     * Skipping running tasks keeps the same task from being submitted twice; if no executor exists
     * for the type, nothing runs.
     */
    public final void executeTask(DownloadTask task) {
        if (task == null || task.isRunning()) {
            return;
        }
        ExecutorService executor = DownloadExecutors.getExecutor(task.getDownloadType());
        if (executor != null) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // newBuilder shares the base client's connection pool and dispatcher while setting
            // 30-second connect and read timeouts; the builder then goes through the
            // instrumentation's builderInit.
            OkHttpClient.Builder httpClientBuilder = HttpClient.getInstance().getClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            okHttpClient = NBSOkHttp3Instrumentation.builderInit(httpClientBuilder);
        }
        return okHttpClient;
    }

    /**
     * 添加下载回调
     */
    public void addCallback(String id,DownloadCallback downloadCallback){
        // Null callbacks and empty ids are ignored.
        if (downloadCallback == null || TextUtils.isEmpty(id)){
            return;
        }
        boolean contains = false;
        CopyOnWriteArrayList<SoftReference<DownloadCallback>> softReferences = callbacks.get(id);
        // A newly made list only enters the map with the put below.
        if (softReferences == null){//说明原先没有回调
            softReferences = new CopyOnWriteArrayList<>();
        }
        for (SoftReference<DownloadCallback> softReference : softReferences) {
            if (softReference != null && softReference.get() == downloadCallback){
                //说明已经保存过了
                contains = true;
                break;
            }
        }
        // Deduplication is by identity, so registering the same callback twice leaves one entry.
        if (!contains){//不包含就添加
            softReferences.add(new SoftReference<DownloadCallback>(downloadCallback));
        }
        // The put also runs for an existing list, storing the same instance again.
        callbacks.put(id,softReferences);
        // The live task for this id, if any, is told through onCallBack after its callback list
        // changes.
        DownloadTask downloadTask = tasks.get(id);
        if (downloadTask != null){//回调
            downloadTask.onCallBack();
        }
    }

    /**
     * 返回下载进度
     */
    public int getPercent(String id){
        // Returns 0 for an empty id or no live task; stored rows are not consulted.
        if (!TextUtils.isEmpty(id)){
            DownloadTask downloadTask = tasks.get(id);
            if (downloadTask != null){
                return downloadTask.getPercent();
            }
        }
        return 0;
    }

    /**
     * 返回下载状态
     */
    public DownloadStatus getDownloadStatus(String id){
        // Resolution order: live task status; else the stored row. A row at 100 percent with a
        // file name and finished path gives COMPLETED, or COMPLETED_FILE_IS_DEL when that file is
        // gone; a row with URL and file name otherwise gives PAUSE_FROM_LAST, e.g. a row at 60
        // percent. Anything else gives null.
        if (TextUtils.isEmpty(id)){
            return null;
        }
        DownloadTask downloadTask = tasks.get(id);
        if (downloadTask != null){
            return downloadTask.getDownloadStatus();
        }
        //本地库中查
        DownloadCoreBean coreBean = beanDao.queryById(id);
        if (coreBean == null){
            return null;
        }
        //下载完成的情况
        if (coreBean.getFinishedPercent() == 100 && !TextUtils.isEmpty(coreBean.getFileName())
                && !TextUtils.isEmpty(coreBean.getFinishedFilePath())
        ){
            File file = new File(coreBean.getFinishedFilePath());
            if (!file.exists()){//文件被删除
                return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
            }
            return DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
        }else if (!TextUtils.isEmpty(coreBean.getUrl()) && !TextUtils.isEmpty(coreBean.getFileName())){
            return DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST;
        }
        return null;
    }

    public final CopyOnWriteArrayList<SoftReference<DownloadCallback>> getOrCreateCallbacks(String id){
        // Returns null for an empty id; otherwise stores an empty list when none exists, so the
        // task and later addCallback calls share the same list instance.
        if (TextUtils.isEmpty(id)){
            return null;
        }
        CopyOnWriteArrayList<SoftReference<DownloadCallback>> softReferences = callbacks.get(id);
        if (softReferences == null){
            softReferences = new CopyOnWriteArrayList<>();
            callbacks.put(id,softReferences);
        }
        return softReferences;
    }

    /**
     * 取消下载
     * @param id 下载任务id
     */
    public void cancelTask(String id) {
        // The stored row is deleted first, so a download known only from the database is forgotten
        // even when no live task exists.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        //从数据库删除
        beanDao.delete(id);

        DownloadTask task = tasks.get(id);
        if (task == null) {
            return;
        }
        //取消
        task.cancel();
        tasks.remove(id);
    }

    /**
     * 暂停下载
     * @param id 下载任务id
     */
    public void pauseTask(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        DownloadTask task = tasks.get(id);
        if (task == null) {
            return;
        }
        // Only downloading or waiting tasks are paused; every other status is left as it is.
        DownloadStatus downloadStatus = task.getDownloadStatus();
        switch (downloadStatus) {
            case DOWNLOAD_STATUS_DOWNLOADING:
            case DOWNLOAD_STATUS_WAITING:
                task.pause();
                break;
            default:
                break;
        }
    }

    /**
     * 网络监听下载暂停
     * @param downloadType 下载类型
     */
    public void onNetDisconnected(int downloadType) {
        // Only tasks of the given type that were not paused by the user are told about the
        // disconnect.
        for (Map.Entry<String, DownloadTask> entry : tasks.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task != null && !task.isPauseByUser() && task.getDownloadType() == downloadType){//不是用户手动暂停的
                task.onNetDisconnected();
            }
        }
    }

    /**
     * 继续下载
     * @param id 下载任务id
     */
    public void resumeTask(String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        DownloadTask task = tasks.get(id);
        if (task == null) {
            return;
        }
        // Only PAUSE and ERROR are resumed here; any other status is ignored.
        DownloadStatus downloadStatus = task.getDownloadStatus();
        if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE
                || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_ERROR) {

            task.resumeOrStartDownload();
            executeTask(task);
        }
    }

    /**
     *
     * @param downloadType  下载类型（-1：表示所有）
     * @param skipUserPause true： 不恢复用户手动的暂停动作
     * @param downloadCallback 下载相关回调
     */
    public void resumeAll(final int downloadType, boolean skipUserPause, DownloadCallback downloadCallback) {
        // Walks every stored row, skipping rows lacking id, URL or file name, rows of another type
        // unless downloadType is -1, and user-paused rows when skipUserPause is set. Example:
        // downloadType -1, a type 3 row in PAUSE_FROM_LAST with no save folder gets the video
        // directory and is passed to startDownload.
        List<DownloadCoreBean> coreBeans = beanDao.queryAll();
        if (EmptyUtils.isEmpty(coreBeans)) {
            return;
        }
        for (DownloadCoreBean coreBean : coreBeans) {
            String id = coreBean.getId();
            String url  = coreBean.getUrl();
            String fileName= coreBean.getFileName();
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)
                     || TextUtils.isEmpty(fileName)) {
                continue;
            }
            final int type = coreBean.getType();
            if (downloadType != -1 && downloadType != type) {
                continue;
            }
            if (skipUserPause && coreBean.isPauseByUser() ) {
                //用户暂停了，并且不恢复用户手动暂停的动作，则跳过
                continue;
            }
            // Goes through getDownloadStatus, so a live task's status outranks what the stored row
            // implies.
            DownloadStatus downloadStatus = getDownloadStatus(id);// 获取下载状态
            //当下载状态为暂停或失败时
            if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE
                    || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_ERROR
                    ||downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST) {
                //添加默认路径
                String saveDir = coreBean.getSaveDir();
                if (TextUtils.isEmpty(saveDir)){//为空需要补上没有的路径
                    // The folder is chosen by the row's type, so a video row without a saved
                    // folder gets the video directory.
                    if (type == 3){
                        saveDir = IoUtils.getVideoDir().getPath();
                    }else if (type == 1){//默认目录
                        saveDir = IoUtils.getDefaultDir().getPath();
                    }else {
                        saveDir = IoUtils.getDefaultDir().getPath();
                    }
                }
                // The row already exists, so startDownload inserts nothing; it either builds a
                // task from this row or resumes the live one.
                startDownload(coreBean.getType(), id, url, fileName,
                        coreBean.getTotalSize(), saveDir, downloadCallback);
            }
        }
    }


}
