/*
 * Starts a fresh local server for each test and points the app's host at it, so requests made by
 * the code under test land there and can be read back. One test builds the trampoline activity
 * with a doc tap and checks that it starts the article screen with the id and finishes itself. The
 * other hands a vendor receiver a registration id and polls the server's posted forms for the one
 * sent under that vendor's channel.
 */
package com.tortemex.news2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortemex.news2.Config;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.activity.HwPushFakeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localapi.LocalApiServer;
import unnamed.IntentRouter;

/**
 * Vendor push: a tapped vendor notification passes through its trampoline screen to the article it
 * names, and a vendor's registration id is reported to the server under the vendor's name.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aVendorTapOpensTheArticleAndTheTrampolineCloses() {
        // The type and aid extras are what the trampoline turns into the article screen and its
        // id.
        Intent tap = new Intent(app, HwPushFakeActivity.class).putExtra("type", "doc").putExtra("aid", "4711");
        HwPushFakeActivity trampoline = Robolectric.buildActivity(HwPushFakeActivity.class, tap).setup().get();

        Intent opened = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4711", opened.getStringExtra(IntentRouter.EXTRA_ID));
        // Finishing after forwarding leaves the trampoline off the back stack.
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void aVendorRegistrationIdIsReportedUnderTheVendorsName() throws Exception {
        new VivoPushReceiver().onReceiveRegId(app, "vivo-reg-1");
        // The report is sent off the test thread, so posts are polled every 10 ms for up to ten
        // seconds.
        long end = System.currentTimeMillis() + 10000;
        Map<String, String> post = null;
        while (post == null && System.currentTimeMillis() < end) {
            // The app's own push client reports on the same address at start: take the vendor's.
            post = server.posted("/upload_push_client_id").stream()
                    .filter(p -> "vivo".equals(p.get("channel"))).findFirst().orElse(null);
            Thread.sleep(10);
        }
        // The token field carries the registration id handed to the receiver.
        assertEquals("vivo-reg-1", post.get("token"));
    }
}
