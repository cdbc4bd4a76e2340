package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ifext.newvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings page's debug panel: five quick taps on the version row hide the settings list and
 * show the device, version and token information.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDebugPanelTest {

    @Test
    public void fiveTapsOnTheVersionOpenTheDebugPanel() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View version = settings.findViewById(androidx.room.R.id.text);
        View list = settings.findViewById(R.id.scrollerView);
        assertEquals(View.VISIBLE, list.getVisibility());

        for (int i = 0; i < 5; i++) {
            version.performClick();
        }

        assertEquals(View.GONE, list.getVisibility());
        String app = ((TextView) settings.findViewById(R.id.setting_app_version)).getText().toString();
        assertTrue(app, app.startsWith("App Version : "));

        // in the panel, twelve taps on the patch version reveal the device id input
        TextView patch = settings.findViewById(R.id.setting_patch_version);
        assertEquals("Internal Info : R0P0", patch.getText().toString());
        for (int i = 0; i < 12; i++) {
            patch.performClick();
        }
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_set_deviceid).getVisibility());
    }
}
