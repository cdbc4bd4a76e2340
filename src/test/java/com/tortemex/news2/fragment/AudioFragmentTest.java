/*
 * Checks that the audio tab shows its channel's sections and, below them, the last played item.
 * The test stores one play in the history, configures only the audio tab, opens the main screen
 * and taps that tab. The local server's answer for the channel is held back by a latch until the
 * fragment's private playInfo field is filled, so the history is read first. The assertions check
 * two things: the texts that are shown, and that both sections sit on one row. tearDown ends the
 * activity and resets the static client config so later tests in the same run start without them.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The audio tab job: the tab shows its channel's sections and, under them, what the user played last. */
@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<IfengTabMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The channel answer is a second-level nav with two items, and both items link to the same
        // category list address on this server. The put is keyed on the page=1 query.
        server.put("/audio_channel", "page=1", "{\"audioData\":{\"nav\":{\"type\":\"secondnav\",\"listTypeStyle\":\"2\",\"item\":["
                + "{\"id\":\"nv1\",\"title\":\"有声小说\",\"link\":{\"type\":\"audiocategory\",\"url\":\"" + server.baseUrl() + "/audio/category_list\"}},"
                + "{\"id\":\"nv2\",\"title\":\"广播剧\",\"link\":{\"type\":\"audiocategory\",\"url\":\"" + server.baseUrl() + "/audio/category_list\"}}]}}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Config.clientConfig is static, so without this reset the audio-only tab list would carry
        // into the next test.
        Config.clientConfig = null;
    }

    @Test
    public void theTabShowsItsSectionsAndTheLastPlayed() throws Exception {
        AudioPlayInfoBean played = new AudioPlayInfoBean();
        played.setAudioId("au1");
        played.setDocId("alb001");
        played.setAudioTitle("城南旧事 第一集");
        played.setLink(new Extension("audioplay", server.baseUrl() + "/audio_album?aid=alb001"));
        // The history row is written before the activity is built, so the fragment can find it
        // when it reads the last play.
        AudioHistoryDBHelper.Companion.getInstance().insertHistory(played);

        // The main screen shows the audio tab when the client config names it.
        Config.clientConfig = new Gson().fromJson("{\"tabs\":[\"bottomNavAudio\"]}", ClientBaseConfigBean.class);
        controller = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        IfengTabMainActivity host = controller.get();
        // As on a device, the last play is read from the history before the channel's answer arrives.
        CountDownLatch read = new CountDownLatch(1);
        // The handler for the channel path waits on the latch before passing the exchange to the
        // rule's own handler. The request therefore stays open while the history read happens.
        server.server.createContext("/audio_channel", exchange -> {
            try {
                // await returns false after 20 seconds without throwing, and the result is not
                // checked, so the request is still answered on timeout.
                read.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // This restores the interrupt flag that await cleared, then falls through to
                // answer the request anyway.
                Thread.currentThread().interrupt();
            }
            server.handle(exchange);
        });
        host.findViewById(R.id.start_tab_audio).performClick();
        // The cast throws ClassCastException if the click did not switch to the audio tab.
        AudioFragment audio = (AudioFragment) host.getCurrentFragment();
        // getDeclaredField finds the field whatever its access, and setAccessible lets get read it
        // from the test.
        Field playInfo = AudioFragment.class.getDeclaredField("playInfo");
        playInfo.setAccessible(true);
        Await.until(() -> {
            try {
                return playInfo.get(audio) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Releasing the latch lets the held channel request complete, so the sections can load
        // only after playInfo is set.
        read.countDown();

        List<String> shown = ShownTexts.await(host, "城南旧事 第一集", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("有声小说") && shown.contains("城南旧事 第一集"));
        // the sections sit side by side in one row
        int[] novels = new int[2];
        int[] drama = new int[2];
        shownText(host.getWindow().getDecorView(), "有声小说").getLocationInWindow(novels);
        shownText(host.getWindow().getDecorView(), "广播剧").getLocationInWindow(drama);
        // Equal y with a smaller x means the novels section is left of the drama section on the
        // same row. Example: (0,100) and (200,100) pass, while a stacked (0,160) for drama fails.
        assertTrue(novels[1] == drama[1] && novels[0] < drama[0]);
    }

    /**
     * Searches depth-first and returns the first visible TextView whose text equals the given one
     * exactly. It returns null if none matches, and the callers above would then throw on
     * getLocationInWindow.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
