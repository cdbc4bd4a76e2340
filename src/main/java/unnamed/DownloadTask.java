/*
 * Downloads one URL into saveDir/fileName plus a temp suffix, resuming with an HTTP Range header,
 * retrying failures and reporting progress. run calls doWork, which calls the download loop; each
 * pass of that loop is one attempt through writeFileFromRequest. The volatile downloadStatus is
 * written by pause, cancel and resumeOrStartDownload on caller threads, and the worker polls it
 * between chunk reads. Each status change is posted through onCallBack to a DownloadHandler on the
 * main looper, which calls the handle*Msg methods to notify soft-referenced listeners. Progress is
 * saved through DownloadBeanDao after each attempt.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadError;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@NBSInstrumented
public class DownloadTask implements Runnable {
	/**
	 * Appended to finalPath to name the partial file that receives the bytes.
	 */
	public static final String DOWNLOAD_TEMP_NAME = ".itmp"; // 下载临时文件后缀
	/**
	 * The what-code of the self-rescheduling progress tick. Status messages use what 0 instead.
	 */
	public static final int WHAT_DOWNLOADING_CALLBACK = 1; // 下载过程回调消息
	public static final String TAG = "DownLoadTask"; // log tag
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	public int type; // 下载类型
	public String id; // 下载唯一标示
	public String url; // 下载地址.
	public String fileName; // 下载文件名
	public String saveDir; // 要保存的目录
	public int netWorkType; // 下载的网络类型
	/**
	 * initMaxRetryCount lowers this to 1 for type 3. onError counts failures toward it, and the
	 * download loop's finally block switches to ERROR once the count is reached.
	 */
	public int MAX_RETRY_COUNT = 5; // 最大重试次数,类型3为1次，其他5次
	/**
	 * Volatile because caller threads write it while the worker reads it once per chunk.
	 */
	public volatile DownloadStatus downloadStatus = DownloadStatus.DOWNLOAD_STATUS_WAITING; // 当前下载状态
	public int percent; // 实时下载完成百分比
	public long totalSize; // 下载文件总大小
	public long completedSize; // 已经下载完成的大小
	/**
	 * Snapshot from the previous tick, which getNetSpeed subtracts to get bytes per tick.
	 */
	public long completedSizePreSecond; // 上一秒已完成的大小
	public int retryCount = 0; // 已重试的次数
	public DownloadCoreBean mDownloadCoreBean; // 下载的Bean
	/**
	 * Set only for the duration of run on the worker thread.
	 */
	public AtomicBoolean isRunning = new AtomicBoolean(false);
	public ByteArrayPool byteArrayPool; // byte数组回收池
	public String finalPath; // 下载完成后的最终路径
	public OkHttpClient mOkhttpClient;
	public DownloadBeanDao downloadCoreDBManager;
	public CopyOnWriteArrayList<SoftReference<DownloadCallback>> mListeners;
	/**
	 * Map keyed by id; destroy removes this task from it.
	 */
	public ConcurrentHashMap<String, DownloadTask> mCurrentTaskMap;

	/**
	 * Bound to the main looper, so every listener callback runs on the main thread.
	 */
	public Handler mHandler = new DownloadHandler(this, Looper.getMainLooper());

	public DownloadTask(int type, String id, String url, String fileName, String saveDir, int netWorkType,
	                    ByteArrayPool arrayPool, @Nullable DownloadCoreBean downloadCoreBean,
	                    CopyOnWriteArrayList<SoftReference<DownloadCallback>> listeners,
	                    ConcurrentHashMap<String, DownloadTask> currentTaskMap) {
		this.mListeners = listeners;
		this.mCurrentTaskMap = currentTaskMap;
		if (listeners == null) {
			this.mListeners = new CopyOnWriteArrayList<>();
		}
		this.type = type;
		this.id = id;
		this.url = url;
		// An empty id falls back to the url, so the id is never empty when the url is not. The id
		// keys both the database record and the task map.
		if (TextUtils.isEmpty(id)) {
			this.id = url;
		}
		this.fileName = fileName;
		this.saveDir = saveDir;
		this.netWorkType = netWorkType;
		this.byteArrayPool = arrayPool;
		downloadCoreDBManager = new DownloadBeanDao();
		mOkhttpClient = DownloadManager.getInstance().getOkHttpClient();

		// initForPauseInit restores the sizes from a saved bean. initDownloadBean then builds a
		// fresh bean from the arguments, and download later replaces it with the stored record.
		// initMaxRetryCount needs type, which is already assigned at this point.
		initForPauseInit(downloadCoreBean);
		initDownloadBean();
		initMaxRetryCount();
	}

	/**
	 * Pause or cancel before the work starts is only saved and reported.
	 */
	private void doWork() {
		if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE ||
				downloadStatus == DownloadStatus.DOWNLOAD_STATUS_CANCEL) {
			saveDataByStatus();
			onCallBack();
			return;
		}

		// A missing directory or name marks the task ERROR. onError also counts a retry and may
		// sleep 3 s before the error branch below saves and reports.
		if (TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName)) {
			Logger.i(TAG, "fileName = " + fileName + ", ERROR : saveDir = " + saveDir + " , fileName = " + fileName);
			downloadStatus = DownloadStatus.DOWNLOAD_STATUS_ERROR;
			onError(DownloadError.DOWNLOAD_ERROR_FILE_CANT_CREATE, "saveDir or fileName is null");
		}

		if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_ERROR) {
			saveDataByStatus();
			onCallBack();
			return;
		}
		finalPath = saveDir + "/" + fileName;
		mDownloadCoreBean.setFinishedFilePath(finalPath);
		download();
	}

	/**
	 * 循环下载，直到暂停、取消、完成或出错。
	 * 若数据库中有记录且临时文件大小与总大小一致，则标识下载状态为完成；若无记录，删除临时文件重新下载。
	 * 否则发送请求进行断点下载。1.网络不好。2.请求失败。3.io操作异常
	 * 每次结束后保存数据并回调，超过最大重试次数则标识为出错。
	 */
	private void download() {
		// Each pass is one attempt, and the loop leaves only on pause, cancel, complete or error.
		// A failed attempt leaves the status as it was, so the loop retries. Example with
		// MAX_RETRY_COUNT 5: the fifth failure raises retryCount to 5, the finally block sets
		// ERROR, and the next pass breaks.
		do {
			if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_PAUSE ||
					downloadStatus == DownloadStatus.DOWNLOAD_STATUS_CANCEL ||
					downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED ||
					downloadStatus == DownloadStatus.DOWNLOAD_STATUS_ERROR) {
				break;
			}
			try {
				Logger.i(TAG, "fileName = " + fileName + ", start download , retryCount = " + retryCount);
				if (!NetworkUtil.isNetworkAvailable()) {
					//网络不好，就使下载暂停
					Logger.i(TAG, "fileName = " + fileName + ", network is not ok");
					// The break still runs the finally block below, so the status is saved and
					// reported again after onNetDisconnected() reports it.
					onNetDisconnected();
					break;
				}
				// The record is re-read on every attempt. Without a record or a positive total,
				// the partial bytes can't be trusted, so the temp file is deleted and the download
				// restarts at 0.
				DownloadCoreBean tempDownloadBean = downloadCoreDBManager.getBean(id);
				String filePath = finalPath + DOWNLOAD_TEMP_NAME;
				File file = new File(filePath);
				//若数据库中无记录或总大小无效，重新下载
				if (tempDownloadBean == null || tempDownloadBean.getTotalSize() <= 0) {
					completedSize = 0;
					file.delete();
				} else {
					// Later saves update the stored record instead of the bean built in the
					// constructor.
					mDownloadCoreBean = tempDownloadBean;
					// If the temp file already holds the whole file, no request is made. Example:
					// a stored total of 1000 and a temp file of 1000 bytes mark the task completed
					// at 100%.
					if (file.exists()) {
						completedSize = file.length();
						if (completedSize > 0
								&& mDownloadCoreBean.getTotalSize() == completedSize) {
							downloadStatus = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
							percent = 100;
							totalSize = mDownloadCoreBean.getTotalSize();
							break;
						}
					}
				}
				mDownloadCoreBean.setPauseByUser(false);
				writeFileFromRequest(filePath);
			} catch (FileNotFoundException e) {//创建文件时异常
				onError(DownloadError.DOWNLOAD_ERROR_FILE_CANT_CREATE, e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				//io异常
				onError(DownloadError.DOWNLOAD_ERROR_IO_EXCEPTION, e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				//其他异常
				onError(DownloadError.DOWNLOAD_ERROR_OTHER_EXCEPTION, e.getMessage());
				e.printStackTrace();
			} finally {
				// The finally block also runs on break and return, so every attempt saves and
				// reports its status.
				saveDataByStatus();

				if (retryCount >= MAX_RETRY_COUNT) {
					downloadStatus = DownloadStatus.DOWNLOAD_STATUS_ERROR;
					Logger.w(TAG, String.format("download retry=%s, id=%s, url=%s", retryCount, id, url));
				}
				onCallBack();
			}
		} while (true);
	}

	@WorkerThread
	private void onError(DownloadError error, String errMsg) {
		// A null error is logged as an unspecified exception.
		if (error == null) {
			error = DownloadError.DOWNLOAD_ERROR_OTHER_EXCEPTION;
		}
		// The 3000 ms sleep blocks the calling thread before the next attempt. It is skipped once
		// the limit is reached, so the last failure reports at once.
		++retryCount;
		if (retryCount < MAX_RETRY_COUNT) {
			SystemClock.sleep(3000);
		}
		Logger.w(TAG, String.format("onError id=%s, error=%s, errMsg=%s", id, error, errMsg));
	}

	private void initDownloadBean() {
		//创建下载bean
		mDownloadCoreBean = new DownloadCoreBean(type, url, fileName);
		mDownloadCoreBean.setId(id);
		mDownloadCoreBean.setSaveDir(saveDir);
		mDownloadCoreBean.setNetworkType(netWorkType);
	}

	/**
	 * The counters are restored only when both sizes are positive. The percent is restored only
	 * when it is within 0 to 100.
	 */
	private void initForPauseInit(@Nullable DownloadCoreBean downloadCoreBean) {
		if (downloadCoreBean == null) {
			return;
		}
		long startSize = downloadCoreBean.getDownloadSize();
		long lastTotalSize = downloadCoreBean.getTotalSize();
		if (startSize > 0 && lastTotalSize > 0) {
			this.completedSize = startSize;
			this.totalSize = lastTotalSize;
		} else {
			return;
		}
		int lastPercent = downloadCoreBean.getFinishedPercent();
		if (lastPercent >= 0 && lastPercent <= 100) {
			this.percent = lastPercent;
		}
	}

	private void initMaxRetryCount() {
		if (type == 3) {
			MAX_RETRY_COUNT = 1;
		}
	}

	/**
	 * The parameter shadows the field and here holds the temp file path.
	 */
	private void writeFileFromRequest(String finalPath) throws IOException {
		InputStream inputStream = null;
		byte[] byteArray = null;
		RandomAccessFile savedFile = null;
		ResponseBody body = null;
		Response response = null;
		try {
			// A Range of "bytes=N-" asks for the remainder from offset N; for example, a
			// completedSize of 4096 sends "bytes=4096-".
			Request request = new Request.Builder()
					.url(url)
					.header("RANGE", "bytes=" + completedSize + "-")
					.header("Connection", "close")
					.build();
			response = mOkhttpClient.newCall(request).execute();
			body = response.body();
			if (body != null && (response.code() == HttpURLConnection.HTTP_PARTIAL
					|| response.code() == HttpURLConnection.HTTP_OK)) {
				// Only a 206 with a Content-Range means the server honored the range. A 200, or a
				// 206 without that header, carries the whole body, so the temp file and counters
				// are reset and writing starts at 0.
				if (response.code() != HttpURLConnection.HTTP_PARTIAL
						|| TextUtils.isEmpty(response.headers().get("Content-Range"))) {
					resetStartSize(finalPath);
				}
				// After a reset the total is 0, so the full-body length below becomes the stored
				// total. A resumed download keeps its stored total.
				long contentLength = body.contentLength();
				inputStream = body.byteStream();

				if (byteArrayPool != null) {
					byteArray = byteArrayPool.obtain(2048);
				} else {
					byteArray = new byte[2048];
				}
				byte[] b = byteArray;

				// The local counter starts at the resume offset, which is also where the file
				// pointer is placed.
				long currentCompletedSize = completedSize;

				if (mDownloadCoreBean.getTotalSize() <= 0) {
					mDownloadCoreBean.setTotalSize(contentLength);
					mDownloadCoreBean.setLastChangedTime(System.currentTimeMillis());
					//更新总大小
					downloadCoreDBManager.saveBean(mDownloadCoreBean);
				}
				totalSize = mDownloadCoreBean.getTotalSize();
				// Without a total no percent can be computed, so the attempt counts as failed.
				if (totalSize == 0) {
					onError(DownloadError.DOWNLOAD_ERROR_REQUEST_FAIL, "contentLength = " + contentLength);
					return;
				}
				// The check and the write run under the same lock as pause() and cancel(), so a
				// pause that lands first isn't overwritten by DOWNLOADING.
				synchronized (this) {
					if (downloadStatus != DownloadStatus.DOWNLOAD_STATUS_PAUSE
							&& downloadStatus != DownloadStatus.DOWNLOAD_STATUS_CANCEL) {
						downloadStatus = DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
					}
				}
				sendDownloadingMsg();

				// Mode "rwd" writes the file content synchronously to storage.
				savedFile = new RandomAccessFile(finalPath, "rwd");
				savedFile.seek(currentCompletedSize);
				int length;
				File tempFile = new File(finalPath);
				int status = 0;
				while ((length = inputStream.read(b)) != -1) {
					//判断临时文件是否存在，且大小是否与已完成大小一致。
					if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING) {
						// Before each chunk, the temp file must still exist with a length equal to
						// the bytes written so far. If it was deleted or altered, the stored total
						// is zeroed so the next attempt restarts from 0.
						if (tempFile.exists() && completedSize == tempFile.length()) {
							currentCompletedSize += length;
							//真正向文件中写数据
							savedFile.write(b, 0, length);
							//更新已完成大小
							completedSize = currentCompletedSize;
							// The status flag limits this save to one per attempt, after the first
							// chunk is written.
							if (status == 0) {
								//开始写入数据后，更新数据库中的大小
								mDownloadCoreBean.setDownloadSize(currentCompletedSize);
								mDownloadCoreBean.setLastChangedTime(System.currentTimeMillis());
								downloadCoreDBManager.saveBean(mDownloadCoreBean);
								status = 1;
							}
							//实时更新百分比
							float percentFloat = completedSize * 100L / totalSize;
							percent = (int) percentFloat;
							if (percent > 100 || percentFloat < 0.0f) {
								onError(DownloadError.DOWNLOAD_ERROR_OTHER_EXCEPTION, "percent error");
								return;
							}
						} else {
							mDownloadCoreBean.setTotalSize(0);
							mDownloadCoreBean.setLastChangedTime(System.currentTimeMillis());
							downloadCoreDBManager.saveBean(mDownloadCoreBean);
							onError(DownloadError.DOWNLOAD_ERROR_FILE_IS_NOT_FOUND, "tempFile is error");
							return;
						}
					} else {
						// Any status other than DOWNLOADING, such as pause or cancel, ends the
						// attempt, and the outer loop then breaks on that status.
						return;
					}
				}
				downloadStatus = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
				Logger.i(TAG, "fileName = " + fileName + ", download complete. url = " + url);
			} else if (response.code() == 416) {
				resetStartSize(finalPath);
				onError(DownloadError.DOWNLOAD_ERROR_REQUEST_FAIL, "response code = " + response.code() + ", url = " + url);
			} else {
				onError(DownloadError.DOWNLOAD_ERROR_REQUEST_FAIL, "response code = " + response.code() + ", url = " + url);
			}
		} finally {
			IoUtils2.closeQuietly(savedFile);
			IoUtils2.closeQuietly(inputStream);
			IoUtils2.closeQuietly(body);
			IoUtils2.closeQuietly(response);
			// The buffer goes back to the pool only if it was taken from one.
			if (byteArray != null && byteArrayPool != null) {
				byteArrayPool.release(byteArray);
			}
		}
	}

	/**
	 * Any pending tick is removed before posting, so at most one is queued at a time.
	 */
	private void sendDownloadingMsg() {
		mHandler.removeMessages(WHAT_DOWNLOADING_CALLBACK);
		mHandler.sendEmptyMessageDelayed(WHAT_DOWNLOADING_CALLBACK, 1000);
	}

	/**
	 * Returns the bytes downloaded since the previous tick; for example, 300000 then 420000 gives
	 * 120000. The first tick returns 0 because the snapshot starts at 0.
	 */
	private long getNetSpeed() {
		long speed = 0;
		if (completedSizePreSecond > 0 && completedSize > 0) {
			speed = completedSize - completedSizePreSecond;
		}
		completedSizePreSecond = completedSize;
		return Math.max(0, speed);
	}


	/**
	 * 重置重新下载
	 */
	private void resetStartSize(@NonNull String filePath) {
		// A zero total makes writeFileFromRequest store the next response's length as the new
		// total.
		mDownloadCoreBean.setTotalSize(0);
		completedSize = 0;
		new File(filePath).delete();
	}

	/**
	 * Completion records 100% and the full size, then asks DownloadFileUtils for the final path of
	 * the temp name. An empty result counts as a failure through onError. Any other status saves
	 * the current progress.
	 */
	private void saveDataByStatus() {
		if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
			mDownloadCoreBean.setFinishedPercent(100);
			mDownloadCoreBean.setDownloadSize(totalSize);
			String path = DownloadFileUtils.getFinalFilePath(mDownloadCoreBean.getSaveDir(),
					mDownloadCoreBean.getFileName() + DOWNLOAD_TEMP_NAME, type);
			if (TextUtils.isEmpty(path)) {
				onError(DownloadError.DOWNLOAD_ERROR_FILE_CANT_CREATE, "finalPath is null");
			}
		} else {
			mDownloadCoreBean.setFinishedPercent(percent);
			mDownloadCoreBean.setDownloadSize(completedSize);
		}
		mDownloadCoreBean.setLastChangedTime(System.currentTimeMillis());
		downloadCoreDBManager.saveBean(mDownloadCoreBean);
	}

	public String getDownloadId() {
		return id;
	}

	public boolean isPauseByUser() {
		if (mDownloadCoreBean == null) {
			return false;
		}
		return mDownloadCoreBean.isPauseByUser();
	}

	/**
	 * Flags a user pause in memory and in the database (keyed by url), then sets the status that
	 * the worker sees at its next chunk. Listeners get the PAUSE message immediately.
	 */
	public synchronized void pause() {
		mDownloadCoreBean.setPauseByUser(true);
		downloadCoreDBManager.updatePause(url, true);
		downloadStatus = DownloadStatus.DOWNLOAD_STATUS_PAUSE;
		onCallBack();
	}

	/**
	 * Only the status changes here; the download loop's finally block posts CANCEL, which leads to
	 * handleCancelMsg.
	 */
	public synchronized void cancel() {
		downloadStatus = DownloadStatus.DOWNLOAD_STATUS_CANCEL;
	}

	/**
	 * 恢复或开始下载，需要重置重试次数
	 */
	public void resumeOrStartDownload() {
		// Retries start over. On Wi-Fi the type becomes 1; otherwise it is left unchanged.
		retryCount = 0;
		if (NetworkUtil.isWifi()) {
			netWorkType = 1;
		}
		mDownloadCoreBean.setPauseByUser(false);
		downloadCoreDBManager.updatePause(url, false);
		// Sets WAITING and reports it; this method doesn't start the download itself.
		downloadStatus = DownloadStatus.DOWNLOAD_STATUS_WAITING;
		onCallBack();
	}

	public boolean isRunning() {
		return isRunning.get();
	}

	/**
	 * COMPLETED is refined by checking that a non-empty file exists at finalPath; if not, the
	 * status reads COMPLETED_FILE_IS_DEL.
	 */
	public DownloadStatus getDownloadStatus() {
		if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
			if (TextUtils.isEmpty(finalPath)) {
				return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
			}
			File file = new File(finalPath);
			if (file.exists() && file.length() > 0) {
				return DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
			} else {
				return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
			}
		} else {
			return downloadStatus;
		}
	}

	public int getDownloadType() {
		return type;
	}

	public int getPercent() {
		return percent;
	}


	/**
	 * Maps the total size to a percent step; for example, 5 MB falls under 20 MB and gives 5.
	 */
	private int getCallBackProgressStep(long totalSize) {
		if (totalSize < 1024 * 1024) {
			//当文件的总大小小于1M，回调粒度是10%
			return 10;
		} else if (totalSize < 1024 * 1024 * 20) {
			//当文件的总大小小于20M，回调粒度是5%
			return 5;
		} else if (totalSize < 1024 * 1024 * 40) {
			//当文件的总大小小于40M，回调粒度是3%
			return 3;
		} else {
			//当文件的总大小大于40M，回调粒度是1%
			return 1;
		}
	}


	/**
	 * Drops all pending messages and clears the listener list given to the constructor itself, not
	 * a copy. It also removes this task from the shared map. For error, downloading or waiting
	 * tasks, the pause flag is reset.
	 */
	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (mListeners != null) {
			mListeners.clear();
		}
		if (!TextUtils.isEmpty(id) && mCurrentTaskMap != null) {
			mCurrentTaskMap.remove(id);
		}
		if (getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_ERROR
				|| getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING
				|| getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_WAITING) {
			mDownloadCoreBean.setPauseByUser(false);
			downloadCoreDBManager.updatePause(url, false);
		}
	}

	public void onCallBack() {
		// Posts what 0 with the current status, from whichever thread calls it.
		mHandler.obtainMessage(0, downloadStatus).sendToTarget();
	}

	/**
	 * Only active statuses switch to PAUSE. The pause flag stays false, which tells a lost
	 * connection apart from a user pause.
	 */
	public void onNetDisconnected() {
		if (getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_ERROR
				|| getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING
				|| getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_WAITING) {
			//网络断了，把isPauseByUser设置为false
			mDownloadCoreBean.setPauseByUser(false);
			downloadCoreDBManager.updatePause(url, false);
			downloadStatus = DownloadStatus.DOWNLOAD_STATUS_PAUSE;
			onCallBack();
		}
	}

	/**
	 * The finally block clears isRunning even when doWork throws.
	 */
	@Override
	public void run() {
		NBSRunnableInstrumentation.preRunMethod(this);
		try {
			isRunning.set(true);
			doWork();
		} finally {
			isRunning.set(false);
			NBSRunnableInstrumentation.sufRunMethod(this);
		}
	}

	/**
	 * The next tick is scheduled before listeners are called. Listeners whose soft references were
	 * cleared are skipped.
	 */
	final void handleDownloadingMsg() {
		sendDownloadingMsg();
		long netSpeed = getNetSpeed();
		for (SoftReference<DownloadCallback> softReference : mListeners) {
			if (softReference == null) {
				continue;
			}
			DownloadCallback callback = softReference.get();
			if (callback == null) {
				continue;
			}
			callback.onDownloading(id, url, fileName, completedSize, totalSize, percent, netSpeed);
			Logger.i(TAG, String.format("onDownloading：listener=%s, %s, percent=%s, %s, netSpeed=%s",
					callback.getClass().getSimpleName(), id, percent, fileName, netSpeed));
		}
	}

	final void handlePauseMsg() {
		for (SoftReference<DownloadCallback> softReference : mListeners) {
			if (softReference == null) {
				continue;
			}
			DownloadCallback callback = softReference.get();
			if (callback == null || mDownloadCoreBean == null) {
				continue;
			}
			callback.onPause(id, url, fileName, completedSize, totalSize, percent);
			Logger.i(TAG, String.format("onPause：listener=%s, id=%s, fileName=%s, percent=%s",
					callback.getClass().getSimpleName(), id, fileName, percent));
		}
	}

	final void handleWaitingMsg() {
		for (SoftReference<DownloadCallback> softReference : mListeners) {
			if (softReference == null) {
				continue;
			}
			DownloadCallback callback = softReference.get();
			if (callback == null || mDownloadCoreBean == null) {
				continue;
			}
			// Waiting always reports a percent of -1, not the stored percent.
			callback.onWaiting(id, url, fileName, completedSize, totalSize, -1);
			Logger.i(TAG, String.format("onWaiting：listener=%s, id=%s, fileName=%s, percent=%s",
					callback.getClass().getSimpleName(), id, fileName, percent));
		}
	}

	final void handleCompleteMsg() {
		for (SoftReference<DownloadCallback> softReference : mListeners) {
			if (softReference == null) {
				continue;
			}
			DownloadCallback callback = softReference.get();
			if (callback == null || mDownloadCoreBean == null) {
				continue;
			}
			callback.onDownloadSuccess(id, url, fileName, finalPath, totalSize);
			Logger.d(TAG, String.format("onDownloadSuccess：listener=%s, id=%s, finalPath=%s",
					callback.getClass().getSimpleName(), id, finalPath));
		}
		// After success the task tears itself down through destroy.
		destroy();
	}

	final void handleErrorMsg() {
		// The retry counter is reset for any later attempt.
		retryCount = 0;
		for (SoftReference<DownloadCallback> softReference : mListeners) {
			if (softReference == null) {
				continue;
			}
			DownloadCallback callback = softReference.get();
			if (callback == null) {
				continue;
			}
			callback.onError(id, url, fileName);
			Logger.e(TAG, String.format("onError：listener=%s, id=%s, fileName=%s",
					callback.getClass().getSimpleName(), id, fileName));
		}
	}


	/**
	 * Notifies listeners and tears down the task, then deletes its database record by id.
	 */
	final void handleCancelMsg() {
		for (SoftReference<DownloadCallback> softReference : mListeners) {
			if (softReference == null) {
				continue;
			}
			DownloadCallback callback = softReference.get();
			if (callback == null) {
				continue;
			}
			callback.onCancel(id, url);
			Logger.w(TAG, String.format("onCancel：listener=%s, id=%s, fileName=%s",
					callback.getClass().getSimpleName(), id, fileName));
		}
		Logger.i(TAG, "fileName = " + fileName + ", cancel. url = " + url);
		destroy();
		if (!TextUtils.isEmpty(id)) {
			downloadCoreDBManager.deleteBean(id);
		}
	}
}
