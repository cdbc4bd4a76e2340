/*
 * Drives the fallback boot ad against the local server. The first test serves a 20×30 PNG and an
 * ad answer for slot 10020211, then adds the fragment to a bare activity. It waits for the view
 * report request and for the picture to land as a BitmapDrawable, then taps the content and reads
 * the started activity's URL extra. The landing check expects {host} in the answer to be replaced
 * by server.baseUrl(). The second test calls the page's script bridge from a background thread and
 * checks that nothing throws and both views end up GONE.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The fallback boot ad: shown, it asks the ad service for its slot, reports the ad's view, shows
 * the ad's picture, and a tap opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultAdvFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /**
     * This is a prefix match on the logged request line, so "/ad/pv?x=1" counts as asked, and so
     * would any longer path starting "/ad/pv".
     */
    private boolean asked(String path) {
        return server.requests.stream().anyMatch(r -> r.startsWith("GET " + path));
    }

    @Test
    public void theBootAdShowsItsPictureAndATapOpensItsPage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank RGB image is enough to produce a decodable PNG, which is what lets the image
        // view end up holding a BitmapDrawable.
        ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        server.files.put("1-ad.png", png.toByteArray());
        server.put("/client_adv", "adids=10020211", "[{\"adPositionId\":\"10020211\",\"advert_source\":\"1\","
                + "\"detailImage\":\"{host}/files/1-ad.png\",\"link\":{\"type\":\"web\",\"url\":\"{host}/ad/landing\"},"
                + "\"adAction\":{\"adId\":\"ad9\",\"pvurl\":[\"{host}/ad/pv\"]}}]");

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DefaultAdvFragment ad = new DefaultAdvFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ad).commitNow();

        // The request log is used as the failure message, so a missed report shows what was
        // requested instead.
        assertTrue(server.requests.toString(), Await.until(Duration.ofMillis(100), () -> asked("/ad/pv")));
        assertTrue(Await.until(Duration.ofMillis(100), () -> ad.adImageView.getDrawable() instanceof BitmapDrawable));
        assertEquals(View.VISIBLE, ad.adImageView.getVisibility());
        assertEquals(View.VISIBLE, ad.adIconView.getVisibility());
        assertEquals(View.VISIBLE, ad.leftContent.getVisibility());

        ad.leftContent.performClick();
        // getNextStartedActivity returns null if the tap started nothing, which assertNotNull
        // catches.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(server.baseUrl() + "/ad/landing", opened.getStringExtra("URL"));
    }

    @Test
    public void thePageScriptHidesTheLogoAndTheAdIcon() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DefaultAdvFragment ad = new DefaultAdvFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ad).commitNow();
        // Idling 100 ms lets the fragment's posted startup work run before the bridge is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The page's script calls the bridge on a thread of its own.
        DefaultAdvFragment.LocalJsInterface script = ad.new LocalJsInterface();
        // A one-slot array lets the lambda hand back a throwable, since it cannot assign a local
        // variable.
        Throwable[] thrown = new Throwable[1];
        Thread scriptThread = new Thread(() -> {
            try {
                script.hideLogo();
                script.hideAdIcon();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        scriptThread.start();
        // join makes the thread's write to thrown[0] visible here and ensures both bridge calls
        // have returned.
        scriptThread.join();
        // This runs any work the bridge methods queued on the main looper before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(thrown[0]);
        assertEquals(View.GONE, ad.logoLayout.getVisibility());
        assertEquals(View.GONE, ad.adIconView.getVisibility());
    }
}
