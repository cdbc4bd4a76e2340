package com.tortemex.news2.intf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.activity.MyCacheActivity;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import localapi.LocalApiServer;
import unnamed.ClickGuard;
import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;

/**
 * "Cache" in a TV video's share sheet hands the video to the offline cache; a video that needs
 * VIP for offline viewing is cached only once the VIP server grants it.
 */
@RunWith(RobolectricTestRunner.class)
public class ICacheClickImplTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        ClickGuard.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VideoInfo video(String id, String auth) {
        VideoInfo info = new VideoInfo();
        info.id = id;
        info.url = server.baseUrl() + "/files/" + id + ".mp4";
        info.title = "video " + id;
        info.offlineDownloadAuth = auth;
        info.offlineDownloadAuthUrl = Config.VIP_REQUEST_KEY;
        return info;
    }

    /** Opens the sheet as the TV detail page does and taps "cache". */
    private void tapCache(Activity activity, VideoInfo info) {
        ShareDialog2 dialog = new ShareDialog2(activity, new ShareResultHandler(activity), "http://v/" + info.id, info.title,
                "", new ArrayList<>(), info.id, StatisticUtil.StatisticPageType.solovideo, BaseShareUtil.ArticleType.video,
                null, null, null, null, null, null, false, null, info.id, WeiboContentType.phvideo);
        dialog.setCacheOption(new ICacheClickImpl(activity, info), "1".equals(info.offlineDownloadAuth) ? "vip" : "free");
        dialog.show(activity);
        dialog.dialog.getWindow().findViewById(R.id.share_cache).performClick();
    }

    private static List<String> cachedIds() {
        return MyCacheActivity.queryVideos().stream().map(DownloadCoreBean::getId).collect(Collectors.toList());
    }

    @Test
    public void aFreeVideoGoesToTheOfflineCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tapCache(activity, video("free1", null));

        Await.until(() -> cachedIds().contains("free1"));
        assertEquals(server.baseUrl() + "/files/free1.mp4", MyCacheActivity.queryVideos().get(0).getUrl());
    }

    @Test
    public void aVipVideoIsCachedOnlyWhenTheVipServerGrantsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.put("/vip/auth", "", "{\"code\":402}");
        tapCache(activity, video("vip1", "1"));
        Await.until(() -> server.requests.stream().anyMatch(r -> r.contains("/vip/auth")));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cachedIds().isEmpty());

        server.put("/vip/auth", "", "{\"code\":200}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tapCache(activity, video("vip1", "1"));
        Await.until(() -> cachedIds().contains("vip1"));
        assertTrue(cachedIds().contains("vip1"));
    }
}
