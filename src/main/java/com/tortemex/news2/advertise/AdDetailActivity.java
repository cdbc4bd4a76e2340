/*
 * Hosts one WebFragment in fragment_container and offers each back press to it first.
 * setupWebFragment turns the intent's extras into the fragment's arguments and adds the url and
 * channel fields. onCreate must set the content view before calling it, since the transaction
 * targets a container in that layout. The remaining lifecycle and input overrides wrap the
 * superclass calls in NBS instrumentation hooks.
 */
package com.tortemex.news2.advertise;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.fragment.WebFragment;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The web page of an ad or of any plain address (the "web" route): the address in the "URL"
 * extra, shown by a WebFragment that gets the intent's extras (the channel, whether it is an ad,
 * the deep-link report addresses) as its arguments.
 */
@NBSInstrumented
public class AdDetailActivity extends BaseWebActivity {

    public WebFragment webFragment;

    public final void setupWebFragment() {
        // A copy of the extras, so the arguments are a separate bundle. With no extras, the
        // fragment still gets a bundle to carry the url.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Put after the copy, so it replaces any extra with the same key.
        args.putString("com.tortemex.news.web_fragment.WEB_URL", url);
        // With no channel, the key keeps whatever the extras held, if anything.
        if (channel != null) {
            args.putParcelable("extra.com.ifeng.news2.channel", channel);
        }
        webFragment = (WebFragment) Fragment.instantiate(this, WebFragment.class.getName(), args);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, webFragment)
                .commitAllowingStateLoss();
    }

    /** Forgets the pages visited before the one shown, so that back leaves this screen. */
    public void clearWebHistory() {
        // webFragment is null until setupWebFragment runs; a view-less fragment also leaves
        // nothing to clear.
        WebView webView = webFragment != null ? webFragment.getWebViewInstance() : null;
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles the press first. The activity's own back runs only when the
        // fragment is missing or returns false.
        if (webFragment == null || !webFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end hooks bracket the whole creation, including the fragment setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Must come before setupWebFragment, whose transaction puts the fragment into this
        // layout's fragment_container.
        setContentView(R.layout.activity_credit_shopping);
        setupWebFragment();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture hook sees each touch before normal dispatch; the result returned is the
        // superclass's.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
