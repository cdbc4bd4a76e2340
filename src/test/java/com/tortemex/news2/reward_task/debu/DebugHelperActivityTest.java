package com.tortemex.news2.reward_task.debu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The debug helper's URL tab (its first tab), opened from the settings' debug panel: the first row shows the API host in use, and tapping
 * it with another host typed in saves that host, points every address at it and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugHelperActivityTest {

    @After
    public void tearDown() {
        Config.saveHost(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * What the settings page's debug panel (five taps on the version row) opens for the page type
     * typed into its link row, which a debug build shows.
     */
    static Intent openFromDebugPanel(String type) {
        Config.DEBUG_MODE = true;
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 5; i++) {
                settings.findViewById(androidx.room.R.id.text).performClick();
            }
            ((EditText) settings.findViewById(R.id.link_type)).setText(type);
            ((EditText) settings.findViewById(R.id.web_url)).setText("http://127.0.0.1/");
            settings.findViewById(R.id.btn_url).performClick();
            return shadowOf(settings).getNextStartedActivity();
        } finally {
            Config.DEBUG_MODE = false;
        }
    }

    @Test
    public void theFirstRowSwitchesTheApiHost() {
        Config.setHost("http://127.0.0.1:9001");
        DebugHelperActivity page = Robolectric.buildActivity(DebugHelperActivity.class, openFromDebugPanel("debugHelper")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = page.findViewById(R.id.ry_urls);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        EditText url = first.itemView.findViewById(R.id.tv_url);
        assertEquals("http://127.0.0.1:9001", url.getText().toString());

        url.setText("127.0.0.1:9002/");
        first.itemView.findViewById(R.id.item).performClick();

        assertEquals("http://127.0.0.1:9002", Config.HOST);
        assertTrue(Config.SEARCH_HOT_URL.startsWith("http://127.0.0.1:9002/"));
        assertEquals("127.0.0.1:9002/", PreferenceManager.getDefaultSharedPreferences(page)
                .getString(Config.HOST_PREF_KEY, null));
        assertTrue(page.isFinishing());
    }

    /** The page's tabs and rows by their words: the URL tab lists the hosts README names, the settings tab opens system screens. */
    @Test
    public void theTabsShowTheirPagesByTheirWords() {
        DebugHelperActivity page = Robolectric.buildActivity(DebugHelperActivity.class, openFromDebugPanel("debugHelper")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getWindow().getDecorView();
        assertTrue(ShownTexts.of(root).containsAll(Arrays.asList("测试test", "预发temp", "正式release")));

        tap(root, "系统设置");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShownTexts.of(root).contains("测试test"));
        tap(root, "应用信息界面");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    /** Taps the shown text's nearest control that takes taps. */
    private static void tap(View root, String text) {
        View view = ShownTexts.find(root, text);
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
