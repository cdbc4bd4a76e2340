/*
 * Checks that a web channel gets a SaleFragment that loads the channel address. The test builds a
 * Channel, sets its type to "web" and asks ChannelUtil.createFragment for its page, asserting the
 * page's class. It attaches that page to a bare FragmentActivity and polls the view tree until a
 * WebView's last loaded URL equals the channel address. No server rule is used, because
 * Robolectric's WebView shadow only records the URL given to it.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.Await;
import com.tortemex.news2.bean.Channel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.ChannelUtil;

/** The web channel job: a web channel's page loads the channel's address into its web view. */
@RunWith(RobolectricTestRunner.class)
public class SaleFragmentTest {
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Searches depth-first and returns the first WebView found, or null when the tree has none
     * yet.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChannelsAddressIsLoaded() throws Exception {
        Channel channel = new Channel("商城", "https://shop.example.org/channel", "sale");
        channel.setType("web");
        // The channel pager makes each channel's page through ChannelUtil.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        Fragment page = ChannelUtil.createFragment(host, channel);
        // The class name is the failure message, so a wrong mapping shows which fragment came
        // back.
        assertTrue(page.getClass().getName(), page instanceof SaleFragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The WebView may be created or loaded after commitNow, so each poll searches the tree
        // again.
        assertTrue(Await.until(Duration.ofMillis(50), () -> {
            WebView web = findWebView(host.getWindow().getDecorView());
            // The literal goes first so a null last URL compares false instead of throwing.
            return web != null && "https://shop.example.org/channel".equals(shadowOf(web).getLastLoadedUrl());
        }));
    }
}
