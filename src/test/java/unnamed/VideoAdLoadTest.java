/*
 * Builds ad addresses for a video through MediaAdUtil and UrlUtil and loads them from the local
 * API server that LocalApiRule runs. Each load reports through a callback, so the test waits with
 * Await until success or failure is seen. Answers with ads are added per test with server.put.
 * Before that, the server holds no ad for the video.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.advertise.video.bean.FootAdBean;
import com.tortemex.news2.bean.video.VideoInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;


/**
 * The ads of a video page come from the ad addresses on Config's host: with the shipped data
 * there is no ad and the video plays alone; an answer with ads hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdLoadTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    static class FootHeard implements MediaAdUtil.FootAdCallback {
        /**
         * Volatile so values set by the load's callback are seen by the condition await polls.
         */
        volatile FootAdBean data;
        volatile boolean failed;

        @Override
        public void onFail() {
            failed = true;
        }

        @Override
        public void onSuccess(FootAdBean data) {
            this.data = data;
        }

        void await() throws InterruptedException {
            Await.until(() -> data != null || failed);
        }
    }

    @Test
    public void footAdComesFromTheAdServiceForTheVideo() throws Exception {
        // Built on the server's base URL, as the assertion checks; the video id v9 is what lets
        // the answer registered for vid=v9 match later.
        String url = MediaAdUtil.buildFootAdUrl("col1", "v9", "120", null, "phtvsole");
        assertTrue(url, url.startsWith(server.baseUrl() + "/ad_video_foot?"));

        FootHeard none = new FootHeard();
        MediaAdUtil.loadFootAd(url, none);
        none.await();
        // With no foot ad on the server, the load ends in onFail and leaves no bean.
        assertTrue(none.failed);
        assertNull(none.data);

        // Registered for requests whose query has vid=v9, which the URL above carries.
        server.put("/ad_video_foot", "vid=v9", "{\"data\":[{\"adId\":\"f1\",\"adPositionId\":\"p1\"}]}");
        FootHeard some = new FootHeard();
        MediaAdUtil.loadFootAd(url, some);
        some.await();
        // The bean's data list holds the one ad in the answer, with id f1.
        assertEquals("f1", some.data.data.get(0).getAdId());
    }

    @Test
    public void preAndPostAdsAreSplitByTheirPlace() throws Exception {
        // Three ads: a is pre with a URL, b is after, c is pre with an empty URL.
        server.put("/ad_video_pre_and_after", "vid=v9", "[{\"adID\":\"a\",\"data\":{\"url\":\"http://v/a.mp4\",\"pos\":\"pre\"}},"
                + "{\"adID\":\"b\",\"data\":{\"url\":\"http://v/b.mp4\",\"pos\":\"after\"}},"
                + "{\"adID\":\"c\",\"data\":{\"url\":\"\",\"pos\":\"pre\"}}]");
        // Arrays give the anonymous callback slots to fill: the pre list, the post list and a
        // failure flag.
        final LinkedList<VideoInfo>[] lists = new LinkedList[2];
        final boolean[] failed = new boolean[1];
        String url = UrlUtil.addAdParams(new StringBuilder(Config.HOST + "/ad_video_pre_and_after"), "", "col1", "v9",
                "120", null, "phtvsole").toString();
        AdBeanValidator.loadPreAndPostAds(new AdBeanValidator.PreAdCallback() {
            @Override
            public void onFail() {
                failed[0] = true;
            }

            @Override
            public void onSuccess(LinkedList<VideoInfo> preAdList, LinkedList<VideoInfo> afterAdList) {
                lists[0] = preAdList;
                lists[1] = afterAdList;
            }
        }, url);
        Await.until(() -> lists[0] != null || failed[0]);
        // Only a reaches the pre list, so c with its empty URL is left out; b alone is in the post
        // list.
        assertEquals(1, lists[0].size());
        assertEquals("http://v/a.mp4", lists[0].get(0).getUrl());
        assertEquals(1, lists[1].size());
        assertEquals("b", lists[1].get(0).getId());
    }
}
