/*
 * Opens "my audio" through IntentRouter's audiomy link and checks both tabs. The history test
 * inserts one play record with AudioHistoryDBHelper and expects its album title under 我的历史. The
 * subscriptions test signs in user g9 and stubs /audio_sub page 1 with one audiorecom album. It
 * then clicks the second tab and expects that album under 我的订阅.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.IntentRouter;
import unnamed.UserManager;

/**
 * "My audio": the history tab lists what the player saved to the play history (audio_history),
 * the subscriptions tab the albums the signed-in user subscribed to (from the server).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioHistoryAndSubActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    private AudioHistoryAndSubActivity open() {
        // The audio tab's link to "my audio".
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("audiomy", null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AudioHistoryAndSubActivity.class, intent).setup().get();
    }

    @Test
    public void theHistoryTabShowsTheAlbumsListenedTo() throws Exception {
        AudioPlayInfoBean played = new AudioPlayInfoBean();
        played.setAudioId("au101");
        played.setDocId("alb001");
        // The history tab lists albums, so the test awaits the doc title 城南旧事 rather than the
        // episode title.
        played.setDocTitle("城南旧事");
        played.setAudioTitle("第一集 惠安馆");
        // The insert must report success; otherwise the history tab would have nothing to list and
        // the wait below would only time out.
        assertTrue(AudioHistoryDBHelper.Companion.getInstance().insertHistory(played));

        List<String> shown = ShownTexts.await(open(), "城南旧事");
        assertTrue(shown.toString(), shown.contains("我的历史") && shown.contains("城南旧事"));
    }

    @Test
    public void theSubscriptionsTabShowsTheSubscribedAlbums() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // clear() drops any account data left by another test before g9 and t9 are stored.
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        server.put("/audio_sub", "page=1", "{\"pageSum\":1,\"data\":[{\"id\":\"alb002\",\"documentId\":\"alb002\","
                + "\"title\":\"夜行人\",\"trackCountStr\":\"2集\",\"style\":{\"view\":\"audiorecom\"},"
                + "\"link\":{\"type\":\"audioalbum\",\"aid\":\"alb002\"}}]}");

        AudioHistoryAndSubActivity page = open();
        // The user taps the second tab.
        ((ViewGroup) page.binding.navigatorTabs.getChildAt(0)).getChildAt(1).performClick();
        List<String> shown = ShownTexts.await(page, "夜行人");
        assertTrue(shown.toString(), shown.contains("我的订阅") && shown.contains("夜行人"));
    }
}
