/*
 * Checks the page records that StatisticUtil queues again when a page comes back, reading its
 * static pendingRecords directly. The first test registers AppLifecycleCallbacks so that a stop
 * and restart count as a trip to the background, sets the static back page id and type, and
 * empties the queue. It then expects exactly one page record with ref back, and needBackStatistic
 * reset; a later pause and resume adds none. The second test hands a page its statistic bean as an
 * intent extra and checks that newIntent replaces it.
 */
package com.tortemex.news2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tortemex.news2.activity.SettingActivity;
import com.tortemex.news2.bean.statistics.PageStatisticBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLifecycleCallbacks;

/**
 * The page records sent again with ref "back": when the app comes back from the background, the
 * page shown again sends one (BaseFragmentActivity), once. A page brought back with a new intent
 * takes that intent's statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class BackStatisticTest {

    /**
     * Copies the page lines carrying ref=back while holding the list's monitor, so the result is
     * one consistent pass over the queue.
     */
    private static List<String> backRecords() {
        List<String> back = new ArrayList<>();
        synchronized (StatisticUtil.pendingRecords) {
            for (String line : StatisticUtil.pendingRecords) {
                if (line.startsWith("page#") && line.contains("ref=back")) {
                    back.add(line);
                }
            }
        }
        return back;
    }

    @Test
    public void thePageShownAgainAfterTheBackgroundSendsItsRecordOnce() {
        // Registered before the activity is built, so the callbacks see its first start as well as
        // the return.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        // Set after setup and followed by clearing the queue, so only the record sent on the
        // return, with these values, is counted.
        StatisticUtil.backPageId = "ch1";
        StatisticUtil.backPageType = "ch";
        StatisticUtil.pendingRecords.clear();

        page.pause().stop();
        page.restart().resume();

        List<String> back = backRecords();
        // The record must start with the page id, type and ref back, in that order; anything after
        // this prefix is not checked.
        assertTrue(back.toString(), back.size() == 1 && back.get(0).startsWith("page#id=ch1$type=ch$ref=back"));
        assertFalse(StatisticUtil.needBackStatistic);

        // A pause and resume without a stop is not a trip to the background, so the count must
        // stay at one.
        page.pause().resume();
        assertTrue(backRecords().size() == 1);
    }

    @Test
    public void aPageBroughtBackWithANewIntentTakesItsStatistics() {
        PageStatisticBean first = new PageStatisticBean();
        first.setRef("sy");
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("action.com.ifeng.new2.page.statistic.bean", first)).setup();
        PageStatisticBean again = new PageStatisticBean();
        again.setRef("mine");
        page.newIntent(new Intent().putExtra("action.com.ifeng.new2.page.statistic.bean", again));
        // The bean is read straight from the activity after newIntent; mine shows the new extra
        // replaced the first intent's sy.
        assertEquals("mine", page.get().intentStatisticBean.getRef());
    }
}
