/*
 * Checks that Config's addresses are derived from its host. With no host set, they start from
 * DEFAULT_HOST. Saving a host rewrites HOST and every address built on it. Loading reads the saved
 * host back after it has been cleared in memory.
 */
package com.tortemex.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every server address follows the one host setting, which a run sets, saves and loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigHostTest {

    @After
    public void restore() {
        // Saves null as the host after each test, so the host saved here is not left for the next
        // test to load.
        Config.saveHost(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void addressesFollowTheHostThatIsSavedAndLoadedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Config.setHost(null);
        assertEquals(Config.DEFAULT_HOST + "/about_us", Config.ABOUT_US_URL);

        Config.saveHost(app, "127.0.0.1:8123/");
        assertEquals("http://127.0.0.1:8123", Config.HOST);
        assertEquals("http://127.0.0.1:8123/about_us", Config.ABOUT_US_URL);
        assertEquals("http://127.0.0.1:8123/doc/detail?aid=7", String.format(Config.DOC_DETAIL_URL, "7"));

        // A later start reads the saved host back.
        Config.setHost(null);
        assertTrue(Config.REWARD_TASK_HOME.startsWith(Config.DEFAULT_HOST));
        Config.loadHost(app);
        assertEquals("http://127.0.0.1:8123/reward/task_home", Config.REWARD_TASK_HOME);
    }
}
