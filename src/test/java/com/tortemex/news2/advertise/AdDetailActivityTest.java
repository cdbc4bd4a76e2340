package com.tortemex.news2.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tortemex.news2.Config;
import com.tortemex.news2.activity.PlayVideoActivity;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import unnamed.IntentRouter;

/** The web page job: a web address opens the app's web screen on it, and a video link in the page plays in the app. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailActivityTest {
    private LocalApiServer server;
    private ActivityController<AdDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void aWebAddressLoadsInTheWebScreenAndItsVideoLinkPlaysInTheApp() throws Exception {
        String page = server.baseUrl() + "/h5/event.html";
        assertTrue(IntentRouter.openUrl(RuntimeEnvironment.getApplication(), page));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(AdDetailActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = controller.get().webFragment.getWebViewInstance();
        assertNotNull(webView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(page));

        String video = server.baseUrl() + "/media/clip.mp4";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, video));
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getExtras().toString(), player.getExtras().toString().contains(video));
    }
}
