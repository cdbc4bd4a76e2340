/*
 * Handler for DetailPopupLightbox that moves a page's Lottie progress animation. Each message
 * carries progress 0 to 100 in arg1 and the page position as an Integer in obj. It looks among the
 * pager's attached children for the one tagged with that position; messages for pages not attached
 * are dropped.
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
public class ProgressHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * Used only to reach the lightbox's viewPager.
     */
    private final DetailPopupLightbox activity;

    public ProgressHandler(DetailPopupLightbox activity) {
        this.activity = activity;
    }

    /**
     * Expects each attached child to hold an Integer tag under slide_photo_progress_tag_key;
     * returns the first match's progress view, or null when no attached page has that position.
     */
    private com.airbnb.lottie.LottieAnimationView getLottieProgressView(int position) {
        Logger.debug(DetailPopupLightbox.getTag(), "getLottieProgressView is " + position);
        LottieAnimationView progressBar = null;
        int count = DetailPopupLightbox.getViewPager(this.activity).getChildCount();
        for (int i = 0; i < count; i++) {
            View view = DetailPopupLightbox.getViewPager(this.activity).getChildAt(i);
            if (null != view && (int) view.getTag(R.id.slide_photo_progress_tag_key) == position) {
                progressBar = view.findViewById(R.id.progress_lottie);
                break;
            }
        }
        return progressBar;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);

        // Progress is scaled from 0 to 100 down to Lottie's 0 to 1 range, for example arg1 45
        // becomes 0.45.
        int progress = msg.arg1;
        int position = (int) msg.obj;
        LottieAnimationView view = getLottieProgressView(position);
        if (view != null) {
            float finalProgress = (float) progress / 100f;
            Logger.debug(DetailPopupLightbox.getTag(), "position is " + position + " finiall progerss is " + finalProgress);
            view.setProgress(finalProgress);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
