/*
 * Pre-downloads splash ad assets. requestSplashAds fetches the ad list and, in its callback,
 * stores the request timeout, skips units with no ad id or type and repeats of an id, keeps ids
 * the store already holds, and asks buildDownloadInfos which files each new ad needs. prune then
 * deletes cached ad directories outside the kept ids, and startDownloads queues one
 * SplashAdDownloadTask per new ad on a single-thread executor, so downloads run one after another.
 * All tasks share the store and the memory pool.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashAdAction;
import com.tortemex.news2.advertise.splash.bean.SplashAdPreDownloadBean;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.download.DownloadAdInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 开屏广告下载
 */
public class SplashAdDownloader {

    private static final String TAG = "splash ad";
    /**
     * Holds the ids of ads already cached; prune deletes rows together with their directories.
     */
    public final SplashAdDBManager store = new SplashAdDBManager();
    /**
     * A single worker thread, so queued ad downloads run in submission order.
     */
    public final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    public final ByteArrayPool memCache = new ByteArrayPool(2 * 1024);
    // 下载目录
    public final String downloadDir = LogUtil.getCacheDir();

    //当前保留的文件夹名
    public final String keepDirName;

    public SplashAdDownloader(String keepDirName) {
        this.keepDirName = keepDirName;
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            // mkdir creates only the last path level, so the directory is not created when a
            // parent is missing.
            dir.mkdir();
        }
    }

    //清理不在广告id列表中的文件夹，如果传入的忽略广告id列表为空，则清理所有文件夹
    public final void prune(List<String> ignoreSplashAdIds) {
        if (!TextUtils.isEmpty(keepDirName)) {
            if (ignoreSplashAdIds == null) {
                ignoreSplashAdIds = new ArrayList<>();
            }
            // keepDirName is appended to the caller's list itself, so with a non-empty keepDirName
            // even a null argument never reaches the delete-all branch.
            ignoreSplashAdIds.add(keepDirName);
        }
        File dir = new File(downloadDir);
        // Everything is removed only when no id is kept: the whole download directory and every
        // store row.
        if (ignoreSplashAdIds == null || ignoreSplashAdIds.isEmpty()) {
            IoUtils.deleteFile(dir.getAbsolutePath());
            store.deleteAll();
            Logger.log(TAG, "download delete file " + dir.getAbsolutePath());
        } else {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Only subdirectories are pruned and loose files are left; e.g. directories a,
                    // b and c with ids [a] and keepDirName c delete only b.
                    if (file != null && file.isDirectory()) {
                        String fileName = file.getName();
                        if (!ignoreSplashAdIds.contains(fileName)) {
                            IoUtils.deleteFile(file.getAbsolutePath());
                            store.delete(fileName);
                            Logger.log(TAG, "download delete file " + file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    @NonNull
    public final DownloadAdInfo createAdInfo(String splashAdId, String fileName, String url) {
        DownloadAdInfo info = new DownloadAdInfo();
        info.setAdId(splashAdId);
        info.setFileName(fileName);
        info.setDownloadUrl(url);
        return info;
    }

    public void startDownloads(HashMap<String, List<DownloadAdInfo>> downloadMap) {
        if (downloadMap == null || downloadMap.isEmpty()) {
            return;
        }

        // A LinkedHashMap argument keeps its insertion order here, so tasks are queued in the
        // order the ads were listed.
        Set<String> splashIds = downloadMap.keySet();
        for (String splashAdId : splashIds) {
            if (TextUtils.isEmpty(splashAdId)) {
                continue;
            }
            List<DownloadAdInfo> downloadInfos = downloadMap.get(splashAdId);
            if (downloadInfos == null || downloadInfos.isEmpty()) {
                continue;
            }
            // Every task shares the same memory pool and store and writes under the same download
            // directory.
            SplashAdDownloadTask splashAdDownloadTask = new SplashAdDownloadTask(downloadInfos, downloadDir, splashAdId, memCache, store);
            downloadExecutor.execute(splashAdDownloadTask);
            Logger.log(TAG, "add downloadTask:" + splashAdId);
        }
    }

    @NonNull
    public final DownloadAdInfo createDetailImageInfo(@NonNull String splashAdId, @NonNull String url) {
        String fileName = null;
        // The name is detailImage followed by the suffix exactly as returned; an empty suffix
        // falls back to detailImage.jpg.
        String suffix = ImageUtil.getImageSuffix(url);
        if (!TextUtils.isEmpty(suffix)) {
            fileName = "detailImage" + suffix;
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = "detailImage.jpg";
        }

        return createAdInfo(splashAdId, fileName, url);
    }

    @NonNull
    public final DownloadAdInfo createRightDownIconInfo(@NonNull String splashAdId, @NonNull String url) {
        String fileName = null;
        try {
            // Any exception from the suffix lookup is caught and leaves the png fallback.
            String suffix = ImageUtil.getImageSuffix(url);
            if (!TextUtils.isEmpty(suffix)) {
                fileName = "rightDownIcon" + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = "rightDownIcon.png";
        }

        return createAdInfo(splashAdId, fileName, url);
    }

    @NonNull
    public final DownloadAdInfo createVideoInfo(@NonNull String splashAdId, @NonNull String url) {
        String fileName = null;
        try {
            //get 视频后缀
            String suffix = ImageUtil.getImageSuffix(url).toLowerCase();

            if (!TextUtils.isEmpty(suffix)) {
                fileName = "videoUrl" + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = "videoUrl.mp4";
        }

        return createAdInfo(splashAdId, fileName, url);
    }

    public final List<DownloadAdInfo> toList(DownloadAdInfo... infos) {
        // Copies into an ArrayList so the result can grow, unlike the fixed-size Arrays.asList
        // view.
        return new ArrayList<>(Arrays.asList(infos));
    }

    //创建开屏广告的下载内容列表
    public List<DownloadAdInfo> buildDownloadInfos(SplashCoverUnit splashUnit) {
        // Returns null for a null unit, an empty or unknown ad type, or a missing required URL.
        if (splashUnit == null) {
            return null;
        }
        String adType = splashUnit.getAdType();
        if (TextUtils.isEmpty(adType)) {
            return null;
        }
        List<DownloadAdInfo> downloadInfos = null;
        SplashAdAction splashAdAction = splashUnit.getAdAction();
        // getAdAction must not return null here; requestSplashAds checks that before calling.
        String splashAdId = splashAdAction.getAdId();
        switch (adType) {
            case "image":// 只有图片
                // 如果图片数据为空，则没有缓存
                String detailImage = splashUnit.getDetailImage();
                if (TextUtils.isEmpty(detailImage)) {
                    break;
                }
                DownloadAdInfo detailImageInfo = createDetailImageInfo(splashAdId, detailImage);

                downloadInfos = toList(detailImageInfo);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;

            case "fullimage":
                // 如果图片数据为空，则没有缓存
                String splashDetailImage = splashUnit.getDetailImage();
                if (TextUtils.isEmpty(splashDetailImage)) {
                    break;
                }
                // Same file name and URL source as the image case.
                DownloadAdInfo fullImageInfo = createDetailImageInfo(splashAdId, splashDetailImage);

                downloadInfos = toList(fullImageInfo);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;

            case "playvideo":
                // 只有视频
                String playVideoUrl = splashUnit.getVideoUrl();
                if (TextUtils.isEmpty(playVideoUrl)) {
                    break;
                }
                DownloadAdInfo videoInfo = createVideoInfo(splashAdId, playVideoUrl);

                downloadInfos = toList(videoInfo);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;

            case "fullvideo":
                // 只有视频
                String fullVideoUrl = splashUnit.getVideoUrl();
                if (TextUtils.isEmpty(fullVideoUrl)) {
                    break;
                }
                DownloadAdInfo fullVideoInfo = createVideoInfo(splashAdId, fullVideoUrl);

                downloadInfos = toList(fullVideoInfo);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;

            case "linkageh5":
                // 列表视频 + 列表图片 + h5压缩包
                String linkageVideoUrl = splashUnit.getListVideoUrl();
                String linkageVideoImg = splashUnit.getListVideoImg();
                String linkageNewh5zip = splashUnit.getNewh5zip();

                // All three URLs must be present or the ad gets no downloads.
                if (TextUtils.isEmpty(linkageVideoUrl) || TextUtils.isEmpty(linkageVideoImg)
                        || TextUtils.isEmpty(linkageNewh5zip)) {
                    break;
                }

                DownloadAdInfo listVideoInfo = createAdInfo(splashAdId, "listVideoUrl.mp4", linkageVideoUrl);
                DownloadAdInfo listVideoImgI = createAdInfo(splashAdId, "listVideoImg.jpg", linkageVideoImg);
                // The zip is saved under the name h5 and flagged with needUnzip.
                DownloadAdInfo linkageNewh5zipInfo = createAdInfo(splashAdId, "h5", linkageNewh5zip);
                linkageNewh5zipInfo.setNeedUnzip(true);
                downloadInfos = toList(listVideoInfo, listVideoImgI, linkageNewh5zipInfo);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;

            case "newh5zip":
                String newh5zipUrl = splashUnit.getNewh5zip();

                if (TextUtils.isEmpty(newh5zipUrl)) {
                    break;
                }
                //只要url有值， 就下载
                DownloadAdInfo newh5zipInfo = createAdInfo(splashAdId, "h5", newh5zipUrl);
                newh5zipInfo.setNeedUnzip(true);
                downloadInfos = toList(newh5zipInfo);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;

            case "linkplayvideo":
                // 视频 + 详情的图 + 右下角图标
                String linkVideoUrl = splashUnit.getVideoUrl();
                // The three infos are built before the URL check, so the create methods may
                // receive null or empty URLs; the list is kept only when all three are non-empty.
                DownloadAdInfo infoA = createVideoInfo(splashAdId, linkVideoUrl);

                String detailImageUlr = splashUnit.getDetailImage();
                // Unlike createDetailImageInfo, this name is always detailImage.jpg, whatever the
                // URL suffix.
                DownloadAdInfo infoB = createAdInfo(splashAdId, "detailImage.jpg", detailImageUlr);

                String linkImageUlr = splashUnit.getImageURL();
                DownloadAdInfo infoC = createRightDownIconInfo(splashAdId, linkImageUlr);

                if (TextUtils.isEmpty(linkVideoUrl) || TextUtils.isEmpty(detailImageUlr)
                        || TextUtils.isEmpty(linkImageUlr)) {
                    break;
                }
                downloadInfos = toList(infoA, infoB, infoC);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;

            case "linkplayimage":
                // 图片 + 详情的图
                String detailImagesUlr = splashUnit.getDetailImage();
                String linkImagesUlr = splashUnit.getImageURL();

                if (TextUtils.isEmpty(detailImagesUlr) || TextUtils.isEmpty(linkImagesUlr)) {
                    break;
                }
                DownloadAdInfo infoD = createDetailImageInfo(splashAdId, detailImagesUlr);
                DownloadAdInfo infoE = createRightDownIconInfo(splashAdId, linkImagesUlr);

                downloadInfos = toList(infoD, infoE);
                Logger.log(TAG, "find adType :" + adType + " , adId : " + splashAdId);
                break;
        }
        // Stays null when the chosen case breaks early.
        return downloadInfos;
    }

    public void requestSplashAds() {
        Logger.log(TAG, "requestSplashAdSource");
        String url = UrlUtil.buildUrl(IfengNewsApp.requireInstance(), AdConfig.splashAdPreDownloadUrl);
        // An empty URL from buildUrl stops the request before anything is sent.
        if (TextUtils.isEmpty(url)) {
            Logger.log(TAG, "requestSplashAdSource,url is null");
            return;
        }

        DataRequest request = new DataRequest<>(url, new LoadCallback<SplashAdPreDownloadBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, SplashAdPreDownloadBean> request) {

            }

            @Override
            public void loadFail(DataRequest<?, ?, SplashAdPreDownloadBean> request) {
                LogUtil.logError("requestSplashAdSource fail");
            }

            @Override
            public void postExecut(DataRequest<?, ?, SplashAdPreDownloadBean> request) {
                if (request == null) {
                    return;
                }

                SplashAdPreDownloadBean mResponse = request.getResult();

                if (mResponse == null) {
                    LogUtil.logError("requestSplashAdSource fail : response is null");
                    return;
                }
                String limit = mResponse.getLimitTime();
                if (!TextUtils.isEmpty(limit)) {
                    try {
                        // The limit is read as seconds with fractions, so "1.5" gives 1500 ms;
                        // zero, negative or unparsable values leave the stored timeout unchanged.
                        long timeout = (long) (Double.parseDouble(limit) * 1000);
                        if (timeout > 0) {
                            SharedPrefs.setSplashAdRequestTimeout(IfengNewsApp.requireInstance(), timeout);
                            Logger.log(TAG, "setSplashADRequestTimeout:" + timeout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArrayList<SplashCoverUnit> splashCoverUnits = mResponse.getData();
                if (splashCoverUnits == null) {
                    LogUtil.logError("requestSplashAdSource fail : data is null");
                    return;
                }
                if (splashCoverUnits.isEmpty()) {
                    // An empty ad list prunes every cached ad except keepDirName.
                    prune(null);
                    return;
                }

                Iterator<SplashCoverUnit> it = splashCoverUnits.iterator();

                // Ids already in the store are not downloaded again; they go to the ignore list so
                // prune keeps their directories.
                List<String> allSplashAds = store.getAllSplashAdIds();
                Logger.log(TAG, "download allSplashAdIds:" + allSplashAds.toString());

                List<String> ignoreSplashAdIds = new ArrayList<>();

                LinkedHashMap<String, List<DownloadAdInfo>> downloadMap = new LinkedHashMap<>();
                while (it.hasNext()) {
                    SplashCoverUnit splashUnit = it.next();
                    SplashAdAction adAction = splashUnit.getAdAction();
                    if (adAction == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(adAction.getAdId())) {
                        continue;
                    }
                    if (TextUtils.isEmpty(splashUnit.getAdType())) {
                        continue;
                    }

                    // Only the first unit with a given ad id is used; later repeats are skipped.
                    if (downloadMap.containsKey(adAction.getAdId())) {
                        continue;
                    }

                    String splashAdId = adAction.getAdId();
                    if (allSplashAds.contains(splashAdId)) {
                        ignoreSplashAdIds.add(splashAdId);
                        continue;
                    }

                    List<DownloadAdInfo> downloadInfos = buildDownloadInfos(splashUnit);
                    // Ads whose build yields no files are neither downloaded nor kept, so prune
                    // removes any directory they had.
                    if (downloadInfos != null && !downloadInfos.isEmpty()) {
                        downloadMap.put(splashAdId, downloadInfos);
                    }
                }

                // Prune runs before the new downloads are queued.
                prune(ignoreSplashAdIds);
                startDownloads(downloadMap);

            }
        }, SplashAdPreDownloadBean.class, BeanParsers.splashAdPreDownloadParser(), DataRequest.LOAD_NETWORK);
        request.setShouldCache(false);
        IfengNewsApp.getNetworkClient().execute(request);
    }
}
