package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.download.DownloadCoreBean;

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
}
