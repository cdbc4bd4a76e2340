/*
 * Walks the teen-mode settings pages by their buttons and checks where each one leads. Each test
 * sets the mode, and where needed the local password, on AntiAddictionManager before it builds its
 * page, since the rows shown depend on the mode: a turn-on row when it is off, close and
 * change-password rows when it is on. type is the shared way to enter a four-digit password; each
 * entry is a step on the same page, so the change-password test calls it three times, in order,
 * for the current, new and repeated password.
 */
package com.tortemex.news2.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ifext.newvideo.R;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.SettingActivity;
import com.tortemex.news2.antiaddiction.widget.VerifyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.AntiAddictionManager;

/**
 * The teen-mode settings page: with teen mode off it offers to turn it on (the password page);
 * with it on, "change password" leads through the current, new and repeated password, after
 * which only the new one is kept. The settings page's teen row leads there and tells the mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionSettingActivityTest {

    /**
     * Idles before setting the text, so the page has moved to its next step, and after it, so the
     * work done on the entered digits runs.
     */
    private static void type(Activity page, String pwd) {
        shadowOf(Looper.getMainLooper()).idle();
        ((VerifyEditText) page.findViewById(R.id.pwdEt)).setText(pwd);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withTeenModeOffThePageLeadsToSettingAPassword() {
        AntiAddictionManager.getInstance().setEnabled(false);
        AntiAddictionSettingActivity page = Robolectric.buildActivity(AntiAddictionSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.openAntiAddictionTv).performClick();
        // Only the class of the started activity is checked; the password page itself is not
        // opened.
        assertEquals(AntiAddictionPwdSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTeenModeOnThePageChangesThePassword() {
        AntiAddictionManager.getInstance().setLocalPassword("1234");
        AntiAddictionManager.getInstance().setEnabled(true);
        AntiAddictionSettingActivity page = Robolectric.buildActivity(AntiAddictionSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.updatePwdTv).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // Built from the started intent, so any extras from the settings page reach the change
        // page.
        AntiAddictionUpdatePwdActivity update = Robolectric.buildActivity(AntiAddictionUpdatePwdActivity.class, next)
                .setup().get();

        // The current password 1234 must match the stored one; the new 5678 is then entered and
        // repeated.
        type(update, "1234");
        type(update, "5678");
        type(update, "5678");

        // Afterwards only the new password is stored, and the page has finished.
        assertEquals("5678", AntiAddictionManager.getInstance().getLocalPassword());
        assertTrue(update.isFinishing());
    }

    @Test
    public void theSettingsTeenRowLeadsToTheOnPageAndItsClose() {
        // Mode on, so the settings row shows the on state and the teen page shows its close and
        // change rows.
        AntiAddictionManager.getInstance().setEnabled(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // ShownTexts gathers the texts under the decor view; containsAll checks, in any order, the
        // teen row title, its on state and several unrelated rows.
        List<String> rows = ShownTexts.of(settings.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(List.of("青少年模式", "青少年模式已开启", "账号绑定", "字体大小", "清除缓存")));
        settings.findViewById(R.id.setting_antiaddiction_layer).performClick();
        // This row starts its activity through the application, unlike the page buttons, so the
        // intent is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AntiAddictionSettingActivity page = Robolectric.buildActivity(AntiAddictionSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = ShownTexts.of(page.getWindow().getDecorView());
        // With the mode on, the teen page shows the on state, close teen mode and change password.
        assertTrue(shown.toString(), shown.containsAll(List.of("青少年模式已开启", "关闭青少年模式", "修改密码")));
        page.findViewById(R.id.closeAntiAddictionTv).performClick();
        // The close row leads to AntiAddictionCloseActivity, the page that asks for the password
        // before turning the mode off.
        assertEquals(AntiAddictionCloseActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
