/*
 * Checks the points mall from its route to its pages: IntentRouter turns a "mall" extension into a
 * start of MallDetailActivity, that activity loads the mall URL with the signed-in user's uid and
 * token in its query, and its WebViewClient sends a link out of the mall to a new
 * MallDetailActivity instead of loading it in place. setUp stores the user before the test and
 * tearDown runs the activity down and clears the user, so no sign-in state is left for other
 * tests.
 */
package com.tortemex.news2.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.IntentRouter;
import unnamed.UserManager;

/** The points mall job: the mall opens signed in as the user, and a link out of the mall opens in a page of its own. */
@RunWith(RobolectricTestRunner.class)
public class MallDetailActivityTest {
    /**
     * Local API server; its baseUrl gives the address of the link out.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<MallDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        // The uid g9 and token t9 stored here must appear as guid=g9&token=t9 in the loaded mall
        // URL.
        user.putString("uid", "g9");
        user.putString("token", "t9");
    }

    @After
    public void tearDown() {
        // controller stays null if the test failed before building the activity, so the lifecycle
        // is run down only when there is one.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void theMallLoadsForTheUserAndALinkOutOpensAnotherMallPage() throws Exception {
        // As the user centre opens it.
        Extension mall = new Extension();
        mall.setType("mall");
        Bundle extras = new Bundle();
        extras.putString("URL", Config.mallUrl);
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), mall, extras));
        // The router starts the activity on the application, so the started intent is read from
        // the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MallDetailActivity.class, next).setup();
        // Idles the main looper so posted work, such as the first page load, has run before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = controller.get().webFragment.getWebViewInstance();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Checked as a prefix: the mall URL then ?guid=g9&token=t9, with anything further allowed
        // after it.
        assertTrue(loaded, loaded != null && loaded.startsWith(Config.mallUrl + "?guid=g9&token=t9"));

        String out = server.baseUrl() + "/goods/42.html";
        // true means the client handled the link itself instead of letting the WebView load it;
        // the handling starts an activity from the mall activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, out));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(out, opened.getStringExtra("URL"));
        // The new page receives the link as URL and is marked with the FLAG from_shop.
        assertEquals("from_shop", opened.getStringExtra("FLAG"));
    }
}
