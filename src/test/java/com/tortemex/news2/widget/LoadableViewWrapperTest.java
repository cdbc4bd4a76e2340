/*
 * Checks that LoadableViewWrapper shows one of its loading, retry and content states at a time,
 * moving through them in order on a TextView as content. It also checks that a tap on the retry
 * view hands the wrapper to its retry listener, and that with a null listener the tap leaves the
 * state unchanged.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The state wrapper of a loading page: loading while a request runs, retry when it fails (a tap
 * there asks the page to load again), the content once it has come.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadableViewWrapperTest {

    @Test
    public void movesBetweenLoadingRetryAndContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        LoadableViewWrapper wrapper = new LoadableViewWrapper(activity, content);
        LoadableViewWrapper[] retried = new LoadableViewWrapper[1];
        // The cast picks OnRetryListener as the lambda's target type; the listener stores the
        // wrapper it receives so the tap below can be checked.
        wrapper.setOnRetryListener((LoadableViewWrapper.OnRetryListener) w -> retried[0] = w);

        wrapper.showLoading();
        assertEquals(StateSwitcher.STATE_LOADING, wrapper.getCurrentState());
        assertEquals(View.VISIBLE, wrapper.loadingView.getVisibility());
        assertEquals(View.GONE, wrapper.getRetryView().getVisibility());
        // Only "not visible" is required, so the content may be either GONE or INVISIBLE while
        // loading.
        assertNotEquals(View.VISIBLE, content.getVisibility());

        // resetView is the call that moves the wrapper into the retry state.
        wrapper.resetView();
        assertEquals(StateSwitcher.STATE_RETRY, wrapper.getCurrentState());
        assertEquals(View.VISIBLE, wrapper.getRetryView().getVisibility());
        assertEquals(View.GONE, wrapper.loadingView.getVisibility());
        assertNotEquals(View.VISIBLE, content.getVisibility());

        // The retry view itself takes the tap and passes its own wrapper to the listener.
        wrapper.getRetryView().performClick();
        assertSame(wrapper, retried[0]);

        // hideAll hides loading and retry and shows the content.
        wrapper.hideAll();
        assertEquals(StateSwitcher.STATE_CONTENT, wrapper.getCurrentState());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, wrapper.loadingView.getVisibility());
        assertEquals(View.GONE, wrapper.getRetryView().getVisibility());
    }

    @Test
    public void retryTapWithoutListenerDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadableViewWrapper wrapper = new LoadableViewWrapper(activity, new TextView(activity));
        wrapper.setOnRetryListener(null);
        wrapper.resetView();

        // With no listener the tap must not throw, and the wrapper stays in the retry state.
        wrapper.getRetryView().performClick();

        assertEquals(StateSwitcher.STATE_RETRY, wrapper.getCurrentState());
    }
}
