/*
 * Opens web addresses through the router in AdDetailActivity and checks how its web view reacts.
 * The first test loads a page and hands a video link to the in-app player. The second simulates a
 * load error and checks the retry view, and two more call the page's "grounds" script bridge to
 * open the avatar sheet and the store prompt. The last checks that a location request is granted
 * only after the user accepts the dialog. Every test builds the activity from the intent openUrl
 * started, and tearDown tears it down.
 */
package com.tortemex.news2.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;

import com.ifext.newvideo.R;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.PlayVideoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.IntentRouter;

/** The web page job: a web address opens the app's web screen on it, and a video link in the page plays in the app. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<AdDetailActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aWebAddressLoadsInTheWebScreenAndItsVideoLinkPlaysInTheApp() throws Exception {
        String page = server.baseUrl() + "/h5/event.html";
        assertTrue(IntentRouter.openUrl(RuntimeEnvironment.getApplication(), page));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(AdDetailActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The web view is reached through the activity's webFragment, so the fragment must have
        // created it during setup.
        WebView webView = controller.get().webFragment.getWebViewInstance();
        assertNotNull(webView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // startsWith allows anything the page appends after the requested address.
        assertTrue(loaded, loaded != null && loaded.startsWith(page));

        String video = server.baseUrl() + "/media/clip.mp4";
        // true means the page does not navigate to the video itself; the app starts
        // PlayVideoActivity with the video address among its extras.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, video));
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getExtras().toString(), player.getExtras().toString().contains(video));
    }

    @Test
    public void aPageThatFailsToLoadOffersRetry() throws Exception {
        String page = server.baseUrl() + "/h5/missing.html";
        assertTrue(IntentRouter.openUrl(RuntimeEnvironment.getApplication(), page));
        controller = Robolectric.buildActivity(AdDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = controller.get().webFragment.getWebViewInstance();

        // the web view reports that the page could not load
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        View retry = controller.get().findViewById(R.id.retry);
        assertTrue(ShownTexts.of(controller.get().getWindow().getDecorView()).contains("点击重试"));
        retry.performClick();
        // Tapping retry hides the retry view, which was showing its text after the error.
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void thePagesAvatarSheetClosedByItsCancelTellsThePage() throws Exception {
        assertTrue(IntentRouter.openUrl(RuntimeEnvironment.getApplication(), server.baseUrl() + "/h5/event.html"));
        controller = Robolectric.buildActivity(AdDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WebView webView = controller.get().webFragment.getWebViewInstance();

        // the page's script asks for a new avatar, and the user taps the sheet's cancel
        Object bridge = shadowOf(webView).getJavascriptInterface("grounds");
        bridge.getClass().getMethod("openPhotoPannel", String.class).invoke(bridge, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is shown through the looper, so it is drained before the cancel view in the
        // latest dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String called = shadowOf(webView).getLastLoadedUrl();
        // The page is told of the cancel by a javascript: URL that calls athene.complete with the
        // same callback id and '1' as its second argument.
        assertTrue(called, called.startsWith("javascript:athene.complete('cb1','1'"));
    }

    @Test
    public void thePagesStorePromptOpensTheStore() throws Exception {
        assertTrue(IntentRouter.openUrl(RuntimeEnvironment.getApplication(), server.baseUrl() + "/h5/event.html"));
        controller = Robolectric.buildActivity(AdDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WebView webView = controller.get().webFragment.getWebViewInstance();
        // Registering a store activity for the market details intent of this app's package gives
        // the review button something to resolve to.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)), store);

        // the page's script asks for the store prompt, whose buttons say what they do
        Object bridge = shadowOf(webView).getJavascriptInterface("grounds");
        bridge.getClass().getMethod("popAppStore").invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        Button review = prompt.findViewById(R.id.go_to_app_store_reviews);
        assertEquals("去评价", review.getText().toString());
        assertEquals("再看看", ((Button) prompt.findViewById(R.id.zai_kankan)).getText().toString());
        review.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The review button's intent names the package of the store activity registered above.
        assertEquals("com.example.store", opened.getPackage());
    }

    @Test
    public void aPageAskingForTheLocationGetsItOnlyOnceTheUserAllows() throws Exception {
        assertTrue(IntentRouter.openUrl(RuntimeEnvironment.getApplication(), server.baseUrl() + "/h5/event.html"));
        controller = Robolectric.buildActivity(AdDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WebView webView = controller.get().webFragment.getWebViewInstance();

        // the page asks for the location, and the user is asked before anything is granted
        List<Boolean> granted = new ArrayList<>();
        // The callback records each allow value, so the list shows whether and how the page was
        // answered.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.baseUrl(),
                (origin, allow, retain) -> granted.add(allow));
        // Nothing is granted while the dialog waits, and the dialog's text names the requesting
        // origin.
        assertTrue(granted.toString(), granted.isEmpty());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(ShownTexts.of(asked.getWindow().getDecorView()).contains("“" + server.baseUrl() + "”请求获取您的位置信息"));
        asked.findViewById(R.id.ok).performClick();
        // Pressing ok grants exactly once, with allow set to true.
        assertEquals(List.of(true), granted);
    }
}
