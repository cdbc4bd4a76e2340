/*
 * Drives the settings home and the pages its rows open under Robolectric, against the local API
 * server that the rule starts for each test. Every test gets a fresh settings home from setUp.
 * openRow taps a row, checks that the started intent names the expected screen, and builds that
 * screen from the intent. backHome then replays the lifecycle of returning to the home. Night mode
 * lives in static state shared across tests, so its values are captured when each test instance is
 * made and restored in tearDown.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharedPrefs;
import unnamed.ThemeUtil;
import unnamed.UserManager;

/**
 * The settings screens as the user reaches them: from the settings home (rt:myset) each row opens
 * its page through the router, and what is chosen there shows on the settings home again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Each test gets its own local server; the tests read its posted forms and raw request lines
     * to check what the pages sent.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    /**
     * The settings home is kept as a controller rather than an activity so backHome can pause and
     * resume it around a page.
     */
    private ActivityController<SettingActivity> home;
    /**
     * JUnit builds a new instance for every test, so these initialisers capture the static
     * night-mode state as it stood before each test, for tearDown to put back.
     */
    private final Boolean nightBefore = ThemeUtil.nightMode;
    private final int appNightBefore = AppCompatDelegate.getDefaultNightMode();

    @Before
    public void setUp() throws Exception {
        // setup() runs create, start, resume and visible; the idle after it runs whatever the home
        // posted during those callbacks, so its rows are ready to be tapped.
        home = Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        // The night-mode test changes both the app's flag and AppCompat's process-wide default;
        // without this restore, both would carry over into later tests in the same process.
        ThemeUtil.nightMode = nightBefore;
        AppCompatDelegate.setDefaultNightMode(appNightBefore);
    }

    private static void idle() {
        // The main looper is paused under Robolectric, so clicks and lifecycle calls that post
        // work need this drain before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the settings home row and starts the screen its route opened. */
    private <T extends Activity> ActivityController<T> openRow(int row, Class<T> screen) {
        // The row's click goes through the router; idling lets any posted start call run before
        // the started intent is read.
        home.get().findViewById(row).performClick();
        idle();
        // getNextStartedActivity consumes the intent it returns, so each openRow call sees only
        // the screen its own tap started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the row opened nothing", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The page is built from the router's own intent, so any extras the route set reach the
        // page as they would on a device.
        ActivityController<T> page = Robolectric.buildActivity(screen, next).setup();
        idle();
        return page;
    }

    private void backHome(ActivityController<?> page) {
        // The order mirrors a return from a page: the home is paused, then the page is paused,
        // stopped and destroyed so its work in those callbacks runs, and only then does the home
        // resume and redraw from what was chosen.
        home.pause();
        page.pause().stop().destroy();
        home.resume();
        idle();
    }

    @Test
    public void theFontSizeChosenShowsOnTheSettingsHome() {
        // Example: tap the font row, pick the big option, and return; the home's font label must
        // then read the same string resource as the big option.
        ActivityController<FontSizeActivity> page = openRow(R.id.setting_font_layer, FontSizeActivity.class);
        page.get().findViewById(R.id.font_size_big).performClick();
        backHome(page);

        TextView label = home.get().findViewById(R.id.txt_setting_font_size);
        assertEquals(home.get().getString(R.string.font_size_big), label.getText().toString());
    }

    @Test
    public void aPushTypeTurnedOffIsSentAndStaysOff() throws Exception {
        ActivityController<SettingPushAndSoundActivity> page = openRow(R.id.setting_push, SettingPushAndSoundActivity.class);
        // Counting the earlier posts first lets the wait key on a new post, and get(before) picks
        // exactly the request that this tap caused.
        int before = server.posted("/push_switch").size();
        page.get().replyCommentSwitch.performClick();
        // The upload runs off the main thread, so the test polls for it instead of only idling the
        // looper.
        Await.until(() -> server.posted("/push_switch").size() > before);
        String sent = server.posted("/push_switch").get(before).get("json");
        assertTrue(sent, sent.contains("\"reply_push_status\":false"));
        // The answered upload is kept for the page's next opening on the request's own thread.
        Await.until(() -> SharedPrefs.getStringPref(RuntimeEnvironment.getApplication(),
                "push_setting_comment_fance_sys", "").contains("\"reply_push_status\":false"));
        backHome(page);

        // A new page is built on reopening, so it must read the reply switch as off, while the
        // new-fans switch, which was never touched, stays on.
        ActivityController<SettingPushAndSoundActivity> again = openRow(R.id.setting_push, SettingPushAndSoundActivity.class);
        assertFalse(again.get().replyCommentSwitch.isChecked());
        assertTrue(again.get().newFansSwitch.isChecked());
    }

    @Test
    public void onAHuaweiPhoneTheHotNewsSwitchTurnedOffIsReportedForHuaweiPush() throws Exception {
        // The manufacturer is set before the page is built, so the page reads it as a Huawei
        // device from its first callbacks.
        ShadowBuild.setManufacturer("HUAWEI");
        ActivityController<SettingPushAndSoundActivity> page = openRow(R.id.setting_push, SettingPushAndSoundActivity.class);
        assertTrue(page.get().pushSwitch.isChecked());
        page.get().pushSwitch.performClick();
        // Passes once any upload_push_client_id post names the huawei channel with push 0;
        // Await.until returns whether the condition held, and that result is asserted.
        assertTrue(Await.until(() -> server.posted("/upload_push_client_id").stream()
                .anyMatch(p -> "huawei".equals(p.get("channel")) && "0".equals(p.get("push")))));
    }

    @Test
    public void allPushTurnedOffAsksWhyAndStaysOffWhenNotKept() {
        // With no configured reasons, the reasons dialog has to fall back to the built-in list
        // checked below.
        Config.pushMessageBean = null;
        ActivityController<SettingPushAndSoundActivity> page = openRow(R.id.setting_push, SettingPushAndSoundActivity.class);
        CheckBox all = page.get().openPushAllSwitch;
        assertTrue(all.isChecked());
        all.performClick();

        // Unchecking the all-push switch is what opens this dialog, so the latest dialog is the
        // reasons dialog.
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons.isShowing());
        // with no reasons configured, the dialog offers its own
        assertTrue(ShownTexts.of(reasons.getWindow().getDecorView()).containsAll(
                List.of("推送太频繁", "内容不感兴趣", "打扰休息", "其他原因", "提交")));
        // submit does nothing until a reason is ticked
        reasons.findViewById(R.id.submit_tv).performClick();
        // The dialog is still showing after a submit with nothing ticked, which shows that an
        // empty selection is refused.
        assertTrue(reasons.isShowing());
        ((CheckBox) reasons.findViewById(R.id.checkbox1)).setChecked(true);
        // Once a reason is ticked, submit brings up a confirmation alert; its negative button
        // declines to keep push, so both the switch and the stored setting must end off.
        reasons.findViewById(R.id.submit_tv).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(all.isChecked());
        assertFalse(SharedPrefs.isPushAllSetting());
    }

    @Test
    public void nightChosenOffTheSystemsModeStaysNightAndTheAppTurnsNight() {
        ActivityController<NightModeActivity> page = openRow(R.id.layout_night_mode, NightModeActivity.class);
        // A fresh install follows the system; the user turns that off first.
        assertTrue(page.get().nightModeSwitch.isChecked());
        page.get().nightModeSwitch.performClick();
        // Once following the system is off, tapping the night row picks night explicitly; both the
        // stored preference and AppCompat's default must switch to night, and tearDown reverts
        // them afterwards.
        page.get().findViewById(R.id.layout_night_mode_select).performClick();

        assertTrue(SharedPrefs.isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void thePersonalisedAdSwitchTurnedOffIsReported() throws Exception {
        ActivityController<PrivacyActivity> page = openRow(R.id.privacy_policy_rl, PrivacyActivity.class);
        // The texts are read from the whole decor view, so the assertion covers the ad row, the
        // storage row and an on status anywhere on the page.
        List<String> shown = ShownTexts.of(page.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("个性化广告推荐", "存储", "已开启")));
        assertTrue(page.get().binding.adrcomSwitch.isChecked());
        page.get().binding.adrcomSwitch.performClick();
        // The report is a GET to /privacy/switch, not a form post, so it is found among the
        // server's raw request lines.
        Await.until(() -> switchReports().size() > 0);

        String sent = switchReports().get(0);
        // val=0 records the switch as turned off under the clear_ad_switch key.
        assertTrue(sent, sent.contains("key=clear_ad_switch&val=0"));
        assertFalse(SharedPrefs.isPrivateAdRecom());
    }

    /**
     * Keeps the request lines that start with the privacy switch path, in the server's order, so
     * index 0 is the first report sent.
     */
    private List<String> switchReports() {
        List<String> out = new ArrayList<>();
        for (String r : server.requests) {
            if (r.startsWith("GET /privacy/switch")) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void lockScreenReadingTurnedOnIsShownOnWhenReopened() {
        // The row has to be visible on this home before a tap on it can open anything.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.setting_lock_screen).getVisibility());
        ActivityController<LockScreenSettingActivity> page = openRow(R.id.setting_lock_screen, LockScreenSettingActivity.class);
        CheckBox lockSwitch = page.get().findViewById(R.id.switch_open_lock_screen);
        // The switch starts off in a fresh test, so a single click turns it on.
        assertFalse(lockSwitch.isChecked());
        lockSwitch.performClick();
        backHome(page);

        ActivityController<LockScreenSettingActivity> again = openRow(R.id.setting_lock_screen, LockScreenSettingActivity.class);
        assertTrue(((CheckBox) again.get().findViewById(R.id.switch_open_lock_screen)).isChecked());
    }

    @Test
    public void aSignedInUserLogsOutAndTheSettingsClose() {
        // Writing a uid and token makes the user count as signed in; the pause and resume that
        // follow let the home redraw with the logout button visible.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.putString("uid", "g9");
        user.putString("token", "t9");
        home.pause().resume();
        idle();
        View logout = home.get().findViewById(R.id.home_logout_btn);
        assertEquals(View.VISIBLE, logout.getVisibility());

        // A single logout tap must sign the user out, hide the button and finish the settings
        // home.
        logout.performClick();
        idle();
        assertFalse(user.isLogin());
        assertEquals(View.GONE, logout.getVisibility());
        assertTrue(home.get().isFinishing());
    }
}
