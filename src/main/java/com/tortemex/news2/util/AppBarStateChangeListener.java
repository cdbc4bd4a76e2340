/*
 * Maps each offset an AppBarLayout reports to EXPANDED, COLLAPSED or IDLE. It calls onStateChanged
 * only when the state differs from the last one, so a subclass gets one call per change however
 * many offsets arrive.
 */
package com.tortemex.news2.util;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an AppBarLayout's offsets into three states and reports each change of state once.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    public State currentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // verticalOffset is 0 when the bar is fully open and grows negative as it scrolls away.
        // With a range of 300, -300 is COLLAPSED and -120 is IDLE; because the state starts at
        // IDLE, a first offset in between reports nothing.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
