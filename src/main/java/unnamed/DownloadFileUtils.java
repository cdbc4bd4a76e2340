package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ifext.newvideo.R;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.widget.ProgressButton;

import java.io.File;

/**
 * Names and places of downloaded files.
 */
public class DownloadFileUtils {

    /** An http(s) address. */
    public static boolean isUrlValid(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Turns a finished download's temp file (saveDir/name + DownloadTask.DOWNLOAD_TEMP_NAME) into
     * the final file saveDir/name and gives its path; null when the names are missing or the
     * file cannot be renamed. A name without the temp suffix is the final file already.
     */
    public static String getFinalFilePath(String saveDir, String tempName, int downloadType) {
        if (TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(tempName)) {
            return null;
        }
        if (!tempName.endsWith(DownloadTask.DOWNLOAD_TEMP_NAME)) {
            return new File(saveDir, tempName).getPath();
        }
        File temp = new File(saveDir, tempName);
        File result = new File(saveDir, tempName.substring(0, tempName.length() - DownloadTask.DOWNLOAD_TEMP_NAME.length()));
        if (temp.exists()) {
            if (result.exists() && !result.delete()) {
                return null;
            }
            if (!temp.renameTo(result)) {
                return null;
            }
        }
        return result.exists() ? result.getPath() : null;
    }

    /** The name a download is saved under when its caller gave a folder only: the folder's own name plus ".apk". */
    public static String getSaveFilePath(String saveDir) {
        if (TextUtils.isEmpty(saveDir)) {
            return null;
        }
        return getFileName(new File(saveDir).getName());
    }

    /** An app's file name: the name with ".apk" added when it lacks it. */
    public static String getFileName(String apkName) {
        if (TextUtils.isEmpty(apkName)) {
            return null;
        }
        String name = buildFileName(apkName);
        return name.endsWith(".apk") ? name : name + ".apk";
    }

    /** A title made safe as a file name: path and shell characters become '_'. */
    public static String buildFileName(String title) {
        if (TextUtils.isEmpty(title)) {
            return String.valueOf(System.currentTimeMillis());
        }
        return title.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
    }

    /** The id of an app download: its package name, else its address. */
    public static String getDownloadPath(String packageName, String url) {
        return TextUtils.isEmpty(packageName) ? url : packageName;
    }

    /** The download finished and its file is still there. */
    public static boolean isFileAvailable(DownloadCoreBean bean) {
        if (bean == null || bean.getFinishedPercent() != 100 || TextUtils.isEmpty(bean.getFinishedFilePath())) {
            return false;
        }
        return new File(bean.getFinishedFilePath()).isFile();
    }

    /**
     * Shows the state of the download task on its button: the percent while it loads or waits,
     * "resume" when paused, "install" once finished, else normalText (the plain download label
     * when null). The percent comes from the stored bean when there is one.
     */
    public static void bindProgressButton(ProgressButton button, String normalText, String taskId, DownloadCoreBean bean) {
        if (button == null) {
            return;
        }
        Context context = button.getContext();
        DownloadStatus status = TextUtils.isEmpty(taskId) ? null : DownloadTaskManager.getInstance().getDownloadStatus(taskId);
        if (status == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING || status == DownloadStatus.DOWNLOAD_STATUS_WAITING) {
            button.setProgress(bean != null ? bean.getFinishedPercent() : DownloadManager.getInstance().getPercent(taskId));
        } else if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE) {
            button.setPauseState(context.getString(R.string.resume_download));
        } else if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST) {
            button.setPauseLastState(context.getString(R.string.resume_download));
        } else if (status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
            button.setFinishState(context.getString(R.string.install_now));
        } else {
            button.setNormalState(TextUtils.isEmpty(normalText) ? context.getString(R.string.app_load_dialog_positive) : normalText);
        }
    }

    /** The button of the download at path (its task id), as bindProgressButton shows it. */
    public static void updateButtonState(ProgressButton button, String normalText, String path) {
        bindProgressButton(button, normalText, path, null);
    }
}
