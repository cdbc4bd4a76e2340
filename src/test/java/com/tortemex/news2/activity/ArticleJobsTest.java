/*
 * Opens the lightbox the way a tapped article image does. openLightBox gets a popuplightbox
 * extension and a Bundle of three image URLs on the local server, with position 1. The test checks
 * that DetailPopupLightbox is started and that the built page shows the counter for that image.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.IntentRouter;

/**
 * The article screens as the article page's web part opens them (WebFragment's routes).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Test
    public void aTappedArticleImageOpensTheLightboxOnThatImage() throws Exception {
        Extension extension = new Extension();
        extension.setType("popuplightbox");
        Bundle bundle = new Bundle();
        // The image URLs point at the local server's /img/ path, so any request for them goes to
        // LocalApiRule.
        String img = server.baseUrl() + "/img/";
        bundle.putStringArray("imgUrls", new String[]{img + "a.png", img + "b.png", img + "c.png"});
        // The position is zero-based: 1 is the second of three images, which the page shows as 2
        // beside /3.
        bundle.putInt("curerntPosition", 1);
        IntentRouter.openLightBox(RuntimeEnvironment.getApplication(), extension, 6, null, 0, bundle, -1, null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailPopupLightbox.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(DetailPopupLightbox.class, next).setup().get();
        List<String> shown = ShownTexts.await(page, "/3");
        assertTrue(shown.toString(), shown.contains("2") && shown.contains("/3"));
    }
}
