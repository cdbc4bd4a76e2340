package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.ifext.newvideo.R;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.IntentRouter;

/**
 * The share accounts page: the share reminder is on until the user turns it off, and stays off
 * when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBindActivityTest {

    /** What a settings link to the share accounts opens. */
    private static Intent open() {
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("settingShareBinding", null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theShareReminderStaysAsTheUserSetsIt() {
        ShareBindActivity page = Robolectric.buildActivity(ShareBindActivity.class, open()).setup().get();
        CheckBox reminder = page.findViewById(R.id.switch_share_reminder);
        assertTrue(reminder.isChecked());

        reminder.performClick();
        page.finish();

        ShareBindActivity again = Robolectric.buildActivity(ShareBindActivity.class, open()).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.switch_share_reminder)).isChecked());
    }
}
