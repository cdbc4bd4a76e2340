/*
 * Ends the video animation ad when its animation finishes; the other VideoAnimCallback events are
 * left empty and have no effect.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.widget.controller.advert.VideoAnimAdController;

public class VideoAnimAdListener implements VideoAnimCallback {
    public final VideoAnimAdController controller;

    public VideoAnimAdListener(VideoAnimAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimFinished() {
        // Touch is marked handled and the animation views are hidden before finishAnimAd runs, and
        // pending what-1 messages are cleared so none are delivered after the ad ends.
        VideoAnimAdController.setTouchHandled(controller, true);
        controller.animImage.setVisibility(View.GONE);
        controller.animHandler.removeMessages(1);
        controller.middleLayout.setVisibility(View.GONE);
        VideoAnimAdController.finishAnimAd(controller);
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onItemChanged(AnimItem item, int index) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
