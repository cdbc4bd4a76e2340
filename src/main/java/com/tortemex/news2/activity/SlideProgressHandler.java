/*
 * Moves the Lottie progress animation of a slide page's photo to a loading percentage sent in a
 * message. msg.arg1 carries the percentage (0 to 100) and msg.obj the boxed photo position. The
 * handler looks through the pager's current children for the one tagged with that position. A
 * message for a position with no such child changes nothing.
 */
package com.tortemex.news2.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.Logger;

@NBSInstrumented
public class SlideProgressHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private final SlideActivity activity;

    public SlideProgressHandler(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        int percentage = msg.arg1;
        int position = (Integer) msg.obj;
        LottieAnimationView view = getLottieProgressView(position);
        if (view != null) {
            // The percentage is scaled to Lottie's 0 to 1 range, so an arg1 of 45 gives a progress
            // of 0.45.
            float finall = percentage / 100.0f;
            Logger.d("SlideActivity", "position is " + position + " finiall progerss is " + finall);
            view.setProgress(finall);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    private LottieAnimationView getLottieProgressView(int position) {
        Logger.d("SlideActivity", "getLottieProgressView is " + position);
        int childCount = activity.viewPager.getChildCount();
        // Only children the pager currently holds are searched, so a page that is not among them
        // yields null.
        for (int i = 0; i < childCount; i++) {
            View view = activity.viewPager.getChildAt(i);
            if (view != null) {
                Integer pos = (Integer) view.getTag(R.id.slide_photo_progress_tag_key);
                if (pos == position) {
                    return view.findViewById(R.id.progress_lottie);
                }
            }
        }
        return null;
    }
}
