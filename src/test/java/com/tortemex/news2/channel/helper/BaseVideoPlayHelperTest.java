package com.tortemex.news2.channel.helper;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.tortemex.news2.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A channel page's video helper: what the page asks of it when its list reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoPlayHelperTest {

    @Test
    public void aReloadedListDoesNotTurnAutoPlayOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseVideoPlayHelper helper = new BaseVideoPlayHelper(activity, new Channel("要闻", "", "news"), null);
        assertFalse(helper.isAutoPlayEnabled());

        helper.resetPlay();
        helper.refreshPlayState();

        // With no auto-play type the page's next rows wait for a tap.
        assertFalse(helper.isAutoPlayEnabled());
    }
}
