package unnamed;

import static org.junit.Assert.assertEquals;

import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A rewarded video's events reach the page under whichever of their names the page overrides,
 * once each, whether the ad or the web task that replaced it reports them.
 */
public class RewardAdCallbackTest {

    @Test
    public void eachEventReachesThePagesOwnNameOnce() {
        final List<String> heard = new ArrayList<>();
        RewardAdCallback2 page = new RewardAdCallback2() {
            @Override
            public void onVideoRequest(LoadRewardAdParams params, boolean verify, float amount, String name,
                                       Map<String, Object> extra) {
                heard.add("reward " + verify + " " + amount + " " + name);
            }

            @Override
            public void reportVideoSuccess() {
                heard.add("watched");
            }

            @Override
            public void rewardClose() {
                heard.add("closed");
            }

            @Override
            public void onAdError(String msg) {
                heard.add("error " + msg);
            }
        };

        // The ad SDK's renderer.
        page.onPlayStart();
        page.onRewardResult(new LoadRewardAdParams(), true, 12.5f, "easy_earn", new HashMap<>());
        page.onPlayEnd();
        page.onClosed();
        page.onFailed("no fill");
        // The web task that stands in for a video.
        page.onRewardVerify(null, true, 100f, "browse", null);
        page.onTaskComplete();

        assertEquals(java.util.Arrays.asList("reward true 12.5 easy_earn", "watched", "closed", "error no fill",
                "reward true 100.0 browse", "watched"), heard);
    }
}
