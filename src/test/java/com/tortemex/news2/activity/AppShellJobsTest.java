/*
 * Checks the upgrade prompt. A Bundle with type update is handed to PushIntentHandler, the
 * ErrorActivity it starts is built, and its update button is clicked. The test then waits for an
 * AlertDialog and reads its title and message. forgetUpgrade nulls UpgradeConfig's static fields
 * and clears isDownloading before and after each test, so state left by another test cannot change
 * the prompt.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.upgrade.UpgradeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PushIntentHandler;

/**
 * The upgrade prompt, opened by a tapped upgrade push, against the local API server: "update now"
 * asks the server for the newest version and offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellJobsTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        forgetUpgrade();
    }

    @After
    public void tearDown() {
        forgetUpgrade();
    }

    private static void forgetUpgrade() {
        UpgradeConfig.upgradeUrl = null;
        UpgradeConfig.downloadUrl = null;
        UpgradeConfig.latestVersion = null;
        UpgradeConfig.description = null;
        UpgradeConfig.isDownloading = false;
    }

    @Test
    public void updateNowOffersTheServersNewerVersion() throws Exception {
        // The dialog's title is expected to carry the version 99.0 and its message the desc 修复问题.
        server.put("/upgrade", "", "{\"code\":200,\"data\":{\"version\":\"99.0\",\"downloadUrl\":\"{host}/files/app.apk\",\"desc\":\"修复问题\"}}");
        // The upgrade push, tapped.
        Bundle push = new Bundle();
        push.putString("type", "update");
        PushIntentHandler.open(RuntimeEnvironment.getApplication(), push);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ErrorActivity page = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        page.findViewById(R.id.mUpdateBtn).performClick();
        // The dialog appears only after the server's answer, so the test polls for it instead of
        // reading it at once.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertEquals("发现新版本 99.0", shadowOf(offer).getTitle().toString());
        assertEquals("修复问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
    }
}
