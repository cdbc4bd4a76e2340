// Stand-in for the APM agent's touch hook: the event goes on to the caller's own dispatch, and
// nothing is recorded here.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

public final class NBSGestureInstrument {

    private NBSGestureInstrument() {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
