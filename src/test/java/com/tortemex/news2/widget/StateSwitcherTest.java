/*
 * Drives a StateSwitcher wrapped around a plain TextView through its loading, retry and content
 * states, and checks which of the loading view, retry view and content is visible in each. setUp
 * builds a fresh switcher for every test, so no state carries over between them. The last test
 * calls the switcher through LoadableView, to check that the names pages use lead to the same
 * three states.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadableView;

/**
 * A page's load state: loading, then retry on failure (a tap asks the page to load again), then
 * content once data is in.
 */
@RunWith(RobolectricTestRunner.class)
public class StateSwitcherTest {

    /**
     * The content view is kept so its visibility can be checked directly, next to the switcher's
     * own loadingView and retryView fields.
     */
    private TextView content;
    private StateSwitcher switcher;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new TextView(activity);
        switcher = new StateSwitcher(activity, content, null, null);
    }

    @Test
    public void movesBetweenLoadingRetryAndContent() {
        switcher.showLoading();
        assertEquals(StateSwitcher.STATE_LOADING, switcher.getCurrentState());
        assertEquals(View.VISIBLE, switcher.loadingView.getVisibility());
        assertEquals(View.GONE, switcher.retryView.getVisibility());
        // While loading, content is INVISIBLE rather than GONE, so it keeps its place in the
        // layout under the loading view.
        assertEquals(View.INVISIBLE, content.getVisibility());

        // resetView leads to the retry state, not back to loading.
        switcher.resetView();
        assertEquals(StateSwitcher.STATE_RETRY, switcher.getCurrentState());
        assertEquals(View.GONE, switcher.loadingView.getVisibility());
        assertEquals(View.VISIBLE, switcher.retryView.getVisibility());

        // hideAll hides both overlays and shows the content again, which counts as STATE_CONTENT.
        switcher.hideAll();
        assertEquals(StateSwitcher.STATE_CONTENT, switcher.getCurrentState());
        assertEquals(View.GONE, switcher.loadingView.getVisibility());
        assertEquals(View.GONE, switcher.retryView.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void aTapOnRetryAsksTheListenerToLoadAgain() {
        List<View> retries = new ArrayList<>();
        // retries::add fits the listener because it takes one View; the test expects that View to
        // be the switcher itself, not the retry view that was clicked.
        switcher.setOnRetryListener(retries::add);
        switcher.resetView();

        // performClick runs the click handler at once, so the list can be checked straight after.
        switcher.retryView.performClick();

        assertEquals(1, retries.size());
        assertSame(switcher, retries.get(0));
    }

    @Test
    public void everyNamePagesUseReachesTheSameThreeStates() {
        LoadableView page = switcher;
        page.showError();
        assertEquals(StateSwitcher.STATE_RETRY, switcher.getCurrentState());
        page.showNormal();
        assertEquals(StateSwitcher.STATE_CONTENT, switcher.getCurrentState());
        page.showLoadingState();
        assertEquals(StateSwitcher.STATE_LOADING, switcher.getCurrentState());
        // showEmpty lands in the retry state, the same as showError.
        page.showEmpty();
        assertEquals(StateSwitcher.STATE_RETRY, switcher.getCurrentState());
        // hideLoading goes to content even from the retry state that showEmpty set.
        page.hideLoading();
        assertEquals(StateSwitcher.STATE_CONTENT, switcher.getCurrentState());
    }
}
