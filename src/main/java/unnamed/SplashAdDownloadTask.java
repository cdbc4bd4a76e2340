/*
 * Downloads one splash ad's files into a folder named by the ad, then records the ad as
 * downloaded. The constructor validates the entries, stores the inputs and creates the folders.
 * run streams each missing file through OkHttp into an ".itmp" temp file, renames it into place,
 * and unzips it when asked. markDownloaded runs only when every entry succeeds.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.download.DownloadAdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 启动图素材下载任务
 */
public class SplashAdDownloadTask implements Runnable {
	public OkHttpClient mOkhttpClient;
	public String mFinalSaveDirPath;
	public String mDirName;
	public ByteArrayPool mByteArrayPool;
	public List<DownloadAdInfo> mDownloadAdInfos;
	public String mSaveParentPath;
	public SplashAdDBManager mSplashAdDBManager;

	/**
	 * If the list is null or any entry lacks a URL or file name, the constructor returns with
	 * every field null, so run exits at its first check.
	 */
	public SplashAdDownloadTask(List<DownloadAdInfo> infos, String saveParentPath, String dirName, ByteArrayPool byteArrayPool,
			SplashAdDBManager splashAdDBManager) {
		if (infos == null) {
			return;
		}
		for (int i = 0; i < infos.size(); i++) {
			DownloadAdInfo info = infos.get(i);
			if (info == null || TextUtils.isEmpty(info.getDownloadUrl())
					|| TextUtils.isEmpty(info.getFileName())) {
				return;
			}
		}
		mDirName = dirName;
		mSaveParentPath = saveParentPath;
		mDownloadAdInfos = infos;
		mOkhttpClient = DownloadManager.getInstance().getOkHttpClient();
		mByteArrayPool = byteArrayPool;
		mSplashAdDBManager = splashAdDBManager;
		initDir();
	}

	/**
	 * mFinalSaveDirPath is set even if mkdir fails; it stays null only when a name is empty.
	 */
	private void initDir() {
		if (TextUtils.isEmpty(mSaveParentPath) || TextUtils.isEmpty(mDirName)) {
			return;
		}
		File parentFolder = new File(mSaveParentPath);
		if (!parentFolder.exists()) {
			parentFolder.mkdir();
		}
		File saveDir = new File(parentFolder.getAbsolutePath(), mDirName);
		if (!saveDir.exists()) {
			saveDir.mkdir();
		}
		mFinalSaveDirPath = saveDir.getAbsolutePath();
	}

	/**
	 * Both paths are canonical and the target must begin with the folder plus a separator. With
	 * folder /a/ad, "x.png" gives /a/ad/x.png and passes, while "../x.png" gives /a/x.png and
	 * fails.
	 */
	private boolean isInsideSaveDir(String filename) {
		try {
			String base = new File(mFinalSaveDirPath).getCanonicalPath();
			String target = new File(mFinalSaveDirPath, filename).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns true only after a 200 or 206 body is fully copied and renamed over any same-named
	 * file; other outcomes leave the temp file behind.
	 */
	private boolean writeFileFromRequest(String saveTempFilePath, String downloadUrl, String filename)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		ResponseBody body = null;
		Response response = null;
		byte[] buf = null;
		try {
			Request request = new Request.Builder().url(downloadUrl).header("Connection", "close").build();
			response = mOkhttpClient.newCall(request).execute();
			body = response.body();
			if (body != null) {
				if (response.code() == 206 || response.code() == 200) {
					is = body.byteStream();
					int len = 0;
					if (mByteArrayPool != null) {
						buf = mByteArrayPool.get(2 * 1024);
					} else {
						buf = new byte[1024 * 2];
					}
					File saveTempFile = new File(saveTempFilePath);
					os = new FileOutputStream(saveTempFile);
					// FileOutputStream writes straight to disk, so before each write the file
					// length should equal sum.
					long sum = 0;
					while ((len = is.read(buf)) != -1) {
						// the temp file vanished or was changed by someone else
						if (!saveTempFile.exists() || sum != saveTempFile.length()) {
							return false;
						}
						sum += len;
						os.write(buf, 0, len);
					}
					// contentLength is -1 when unknown, and then the size check is skipped.
					long total = body.contentLength();
					if (sum != total && total >= 0) {
						return false;
					}
					File realFile = new File(mFinalSaveDirPath, filename);
					if (realFile.exists()) {
						realFile.delete();
					}
					boolean success = saveTempFile.renameTo(realFile);
					return success;
				}
				return false;
			} else {
				return false;
			}
		} finally {
			IoUtils2.closeQuietly(os);
			IoUtils2.closeQuietly(is);
			IoUtils2.closeQuietly(body);
			IoUtils2.closeQuietly(response);
			// Whenever a pool is set the buffer came from it, so it goes back on every exit,
			// exceptions included.
			if (buf != null && mByteArrayPool != null) {
				mByteArrayPool.put(buf);
				buf = null;
			}
		}
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(mFinalSaveDirPath)) {
			return;
		}
		if (mDownloadAdInfos == null || mDownloadAdInfos.isEmpty()) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable()) {
			return;
		}
		// size is read before removals, so an entry dropped as outside the folder blocks the
		// downloaded mark.
		int successNum = 0;
		int size = mDownloadAdInfos.size();
		try {
			for (Iterator<DownloadAdInfo> iterator = mDownloadAdInfos.iterator(); iterator.hasNext();) {
				boolean downloadSuc = false;
				DownloadAdInfo info = iterator.next();
				String filename = info.getFileName();
				// An empty name ends the whole run, and the ad is not marked.
				if (TextUtils.isEmpty(filename)) {
					return;
				}
				if (!isInsideSaveDir(filename)) {
					iterator.remove();
					continue;
				}
				File oldFile = new File(mFinalSaveDirPath, filename);
				// A non-empty file already on disk counts as done; a zero-length one is fetched
				// again.
				if (oldFile.exists() && oldFile.length() > 0) {
					downloadSuc = true;
				} else {
					String tempFilePath = mFinalSaveDirPath + File.separator + filename + ".itmp";
					File saveTempFile = new File(tempFilePath);
					saveTempFile.delete();
					downloadSuc = writeFileFromRequest(tempFilePath, info.getDownloadUrl(), filename);
				}
				if (downloadSuc) {
					if (info.isNeedUnzip()) {
						String path = mFinalSaveDirPath + File.separator + filename;
						ZipUtils.unzip(path, mFinalSaveDirPath);
					}
					successNum++;
				}
				// Every handled entry is removed from the list passed in, success or not.
				iterator.remove();
			}
			// With 3 entries and 2 successes, 2 ≠ 3, so markDownloaded is skipped.
			if (successNum == size) {
				mSplashAdDBManager.markDownloaded(mDirName);
				Logger.log("splash ad", " download success,adId:" + mDirName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("splash ad", " download fail,adId:" + mDirName + " , error : " + e.getMessage());
		}
	}
}
