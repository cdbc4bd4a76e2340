package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;

import java.util.ArrayList;

/**
 * What an app download needs: where from, under which id (the package name, else the address),
 * where to, who hears it, and the report addresses of an ad's download (started, finished,
 * installed, install page shown, installed state held).
 */
public class DownloadRequest {
    public final Context context;
    public final String url;
    public String id;
    public String packageName;
    public String fileName;
    public String saveDir;
    public String showType;
    public DownloadCallback callback;
    public boolean largeFile = true;
    public boolean showStartToast = true;
    public boolean showNotification;
    public boolean autoResume;
    public boolean asyncDownload;
    public ArrayList<String> asyncDownloads;
    public ArrayList<String> downloadCompleteUrls;
    public ArrayList<String> installCompletedUrl;
    public ArrayList<String> goToInstallPageUrl;
    public ArrayList<String> holdInstalledStateUrl;

    public DownloadRequest(Context context, String url) {
        this(context, url, null);
    }

    /** A download of the link's app: its package name and the link's start reports. */
    public DownloadRequest(Context context, String url, Extension link) {
        this.context = context;
        this.url = url;
        if (link != null) {
            packageName = link.getPackage_name();
            asyncDownloads = link.getAsync_click();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return DownloadFileUtils.getDownloadPath(packageName, url);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The folder the app is saved in: the download folder with the file's name. */
    public String getSaveDir() {
        if (!TextUtils.isEmpty(saveDir)) {
            return saveDir;
        }
        String name = !TextUtils.isEmpty(fileName) ? fileName : DownloadFileUtils.getFileName(getId());
        return new java.io.File(IoUtils2.getDownloadDir(), name == null ? "app" : name).getPath();
    }

    /** The app is installed when its download completes (DownloadTaskManager always offers it). */
    public boolean autoInstall;
    /** The download was started from an ad. */
    public boolean fromAd;

    public void setAdvShowType(String showType) {
        this.showType = showType;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setFromAd(boolean fromAd) {
        this.fromAd = fromAd;
    }

    /** The download's id: the path its callbacks and records are kept under. */
    public void setPath(String path) {
        setId(path);
    }

    /** The file is named by the title. */
    public void setTitle(String title) {
        setFileName(DownloadFileUtils.buildFileName(title));
    }

    public String getShowType() {
        return showType;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /** Large files off wifi are downloaded only after the user agrees. */
    public boolean isLargeFile() {
        return largeFile;
    }

    public void setLargeFile(boolean largeFile) {
        this.largeFile = largeFile;
    }

    public boolean shouldShowStartToast() {
        return showStartToast;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAsyncDownload(boolean asyncDownload) {
        this.asyncDownload = asyncDownload;
    }

    /** The addresses reported when the app download runs in the background. */
    public void setAsyncDownload(ArrayList<String> asyncDownloads) {
        this.asyncDownloads = asyncDownloads;
    }

    public ArrayList<String> getAsyncDownloads() {
        return asyncDownloads;
    }

    public ArrayList<String> getDownloadCompleteUrls() {
        return downloadCompleteUrls;
    }

    public ArrayList<String> getInstallCompletedUrl() {
        return installCompletedUrl;
    }

    public void setInstallCompletedUrl(ArrayList<String> urls) {
        this.installCompletedUrl = urls;
    }

    public ArrayList<String> getGoToInstallPageUrl() {
        return goToInstallPageUrl;
    }

    public void setGoToInstallPageUrl(ArrayList<String> urls) {
        this.goToInstallPageUrl = urls;
    }

    public ArrayList<String> getHoldInstalledStateUrl() {
        return holdInstalledStateUrl;
    }

    public void setHoldInstalledStateUrl(ArrayList<String> urls) {
        this.holdInstalledStateUrl = urls;
    }

    @Override
    public String toString() {
        return "DownloadRequest{id=" + getId() + ", url=" + url + ", package=" + packageName + "}";
    }
}
