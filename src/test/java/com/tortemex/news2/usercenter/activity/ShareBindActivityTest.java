package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ifext.newvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share accounts page: the share reminder is on until the user turns it off, and stays off
 * when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBindActivityTest {

    @Test
    public void theShareReminderStaysAsTheUserSetsIt() {
        ShareBindActivity page = Robolectric.buildActivity(ShareBindActivity.class).setup().get();
        CheckBox reminder = page.findViewById(R.id.switch_share_reminder);
        assertTrue(reminder.isChecked());

        reminder.performClick();
        page.finish();

        ShareBindActivity again = Robolectric.buildActivity(ShareBindActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.switch_share_reminder)).isChecked());
    }
}
