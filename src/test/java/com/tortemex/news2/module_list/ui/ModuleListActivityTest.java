/*
 * Drives the module page through the link router, the activity and its presenter, against a local
 * server whose /module_list has an answer registered only for id=m1. Two tests route a themedetail
 * link, build the activity from the intent the router started and wait for texts to appear. A
 * known id shows its module header and item; an unknown id leaves the page on its retry view. The
 * third test bypasses the screen and calls the presenter's loader directly, recording each view
 * callback as a string to see which ones fire.
 */
package com.tortemex.news2.module_list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.ifext.newvideo.R;

import com.tortemex.news2.Await;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.LoadingOrRetryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntentRouter;
import unnamed.ModuleListPresenterImpl;
import unnamed.ModuleListView;

/** The module page job: the page loads its modules from its address and shows each module's header and items. */
@RunWith(RobolectricTestRunner.class)
public class ModuleListActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    /**
     * A field so tearDown can take the page through pause, stop and destroy after either screen
     * test; it stays null in the presenter-only test.
     */
    private ActivityController<ModuleListActivity> controller;

    @Before
    public void setUp() throws Exception {
        // One page: a config with title and topbar style, and one list headed 赛程速览 holding a
        // single titleimg item that links to doc d1.
        server.put("/module_list", "id=m1", "{\"serverData\":{\"config\":{\"staticId\":\"m1\",\"title\":\"冬奥专区\","
                + "\"pageinfo\":{\"topbar\":{\"style\":\"normal\"}}},"
                + "\"lists\":[{\"id\":1,\"header\":{\"title\":\"赛程速览\"},\"item\":["
                + "{\"documentId\":\"d1\",\"id\":\"d1\",\"title\":\"短道速滑今晚决赛\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"d1\"}}]}]}}");
    }

    @After
    public void tearDown() {
        // Null when the test never built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void thePageShowsItsModulesHeadersAndItems() throws Exception {
        // A theme's link (a hot theme row or a feed item) opens its module page.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("themedetail", server.baseUrl() + "/module_list?id=m1"));
        // The router starts the page instead of returning it, so the intent is taken from the
        // application's queue of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ModuleListActivity.class, intent).setup();

        // Waits until the item title is shown and returns every shown text, which the assertion
        // message prints on failure.
        List<String> shown = ShownTexts.await(controller.get(), "短道速滑今晚决赛");
        assertTrue(shown.toString(), shown.contains("短道速滑今晚决赛") && shown.contains("赛程速览"));
    }

    @Test
    public void aPageThatFailsToLoadOffersRetryAndItsBackButton() throws Exception {
        // No answer is registered for id=gone, so the page's load fails.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("themedetail", server.baseUrl() + "/module_list?id=gone"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ModuleListActivity.class, intent).setup();

        ShownTexts.await(controller.get(), "点击重试");
        LoadingOrRetryView state = controller.get().findViewById(R.id.load_state_view);
        // The retry view may exist only after the retry text shows, so both its presence and its
        // visibility are polled.
        assertTrue(Await.until(() -> state.retryView != null && state.retryView.isShown()));
        ImageView back = state.retryView.findViewById(R.id.image_back);
        // the back button shows its arrow and closes the page
        assertTrue(back.isShown() && back.getDrawable() != null);
        back.performClick();
        // The back click has to finish the page.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aPullUpBlockWithNoAddressTellsThePageThereAreNoMorePages() {
        List<String> told = new ArrayList<>();
        ModuleListPresenterImpl presenter = new ModuleListPresenterImpl(new ModuleListView() {
            @Override public void onLoadSuccess(CustomListRootBean rootBean) { told.add("loaded"); }
            @Override public void onLoadFailed() { told.add("failed"); }
            @Override public void onNetworkUnavailable() { told.add("offline"); }
            @Override public void onPullDownSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullDownBean pullDown) { told.add("refreshed"); }
            @Override public void onPullUpSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, boolean isUpPull) { told.add("more"); }
            @Override public void onLoadMoreFailed() { told.add("more failed"); }
            @Override public void onHasMoreChanged(boolean hasMore) { told.add("has more " + hasMore); }
        });
        ListConfigBean.ListConfigBaseBean.PullUpBean pullUp = new ListConfigBean.ListConfigBaseBean.PullUpBean();
        // A block but no address, so loadMore has nothing it can request.
        pullUp.block = "chlist";

        presenter.loader.loadMore(pullUp, 1);

        // Exactly one callback fires, hasMore false, with neither a load-more success nor a
        // load-more failure.
        assertEquals("[has more false]", told.toString());
    }
}
