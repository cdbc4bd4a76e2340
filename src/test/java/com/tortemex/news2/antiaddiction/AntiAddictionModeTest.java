/*
 * Runs teen mode without an account through its pages, the main screen and the usage timer
 * service. The first test sets a password on the setting page, then tries a wrong and the right
 * one on the close page. The second stores a used time one second short of the day's total, hands
 * a real AntiAddictionService to the main screen's bind, and checks that the timeout dialog
 * appears and that the password removes it and lowers the stored count. The third checks the daily
 * prompt with teen mode off; setUp turns the mode off before each test.
 */
package com.tortemex.news2.antiaddiction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.antiaddiction.service.AntiAddictionService;
import com.tortemex.news2.antiaddiction.widget.VerifyEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityStack;
import unnamed.AntiAddictionConstants;
import unnamed.AntiAddictionManager;
import unnamed.AntiAddictionStatus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Teen mode without an account: a four-digit password turns it on, and only that password turns
 * it off again; while it is on, the main screen runs its usage timer, and a used-up day covers the
 * app until the password starts the count again.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionModeTest {
    /**
     * Local API server for any requests the pages make.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        AntiAddictionManager.getInstance().setEnabled(false);
    }

    @Test
    public void aPasswordTurnsTeenModeOnAndOnlyItTurnsItOff() {
        AntiAddictionPwdSettingActivity setting = Robolectric.buildActivity(AntiAddictionPwdSettingActivity.class).setup().get();
        ((VerifyEditText) setting.findViewById(R.id.pwdEt)).setText("1234");
        setting.findViewById(R.id.nextTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AntiAddictionManager.getInstance().isEnabled());

        AntiAddictionCloseActivity close = Robolectric.buildActivity(AntiAddictionCloseActivity.class).setup().get();
        ((VerifyEditText) close.findViewById(R.id.pwdEt)).setText("0000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AntiAddictionManager.getInstance().isEnabled());

        ((VerifyEditText) close.findViewById(R.id.pwdEt)).setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AntiAddictionManager.getInstance().isEnabled());
    }

    @Test
    public void aUsedUpDayCoversTheAppUntilThePasswordStartsTheCountAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored directly rather than through the setting page, so the timeout dialog has a
        // password to compare against.
        AntiAddictionManager.getInstance().setLocalPassword("1234");
        AntiAddictionManager.getInstance().setEnabled(true);
        AntiAddictionStatus.setUnlocked(true);
        SharedPreferences used = app.getSharedPreferences("AppUserTimeOnAnti", Context.MODE_PRIVATE);
        // One second short of TOTAL_SECONDS, so a single second counted while the app is in front
        // uses up the day.
        used.edit().putLong("anti_addiction_mode_used_time", AntiAddictionConstants.TOTAL_SECONDS - 1).commit();
        // The timer service, handed to the main screen's bind as the system would hand it.
        Intent bind = new Intent(app, AntiAddictionService.class);
        AntiAddictionService service = Robolectric.buildService(AntiAddictionService.class, bind).create().get();
        // The shadow hands service.binder to any bind with this intent, so the main screen's
        // bindService reaches the same service instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AntiAddictionService.class), service.binder);

        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        // Binding with isTopApplication true tells the service the app is in front, which starts
        // the count.
        service.onBind(bind.putExtra("isTopApplication", true));
        // Polled because the count runs off the main thread; the dialog is found by its fragment
        // tag.
        Await.until(() -> main.getSupportFragmentManager().findFragmentByTag("AntiAddictionTimeoutDialogFragment") != null);
        DialogFragment timeout = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AntiAddictionTimeoutDialogFragment");
        assertNotNull("time up shows the timeout dialog", timeout);
        // The used-up count has stopped (it sleeps a second between counts) before the password.
        Thread.sleep(1100);

        ((VerifyEditText) timeout.getView().findViewById(R.id.pwdEt)).setText("1234");
        // Four digits of the right password close the dialog, with no button, once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AntiAddictionTimeoutDialogFragment"));
        // The stored count is now below TOTAL_SECONDS - 1, so the password restarted the day's
        // count and did not only hide the dialog.
        assertTrue(used.getLong("anti_addiction_mode_used_time", -1) < AntiAddictionConstants.TOTAL_SECONDS - 1);
        // Unbinds so the test does not leave the service bound.
        service.onUnbind(bind);
    }

    @Test
    public void withTeenModeOffTheMainScreenPromptsForItOnceADay() {
        // With teen mode off, as set up, the main screen shows the prompt dialog on its first
        // start.
        ActivityController<IfengTabMainActivity> main = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("AntiAddictionPromptDialogFragment");
        assertNotNull(prompt);

        // The IKnowTv button dismisses the prompt.
        prompt.getView().findViewById(R.id.IKnowTv).performClick();
        // A pause and resume brings the screen back to the front on the same day; the prompt must
        // not come up again.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("AntiAddictionPromptDialogFragment"));
    }
}
