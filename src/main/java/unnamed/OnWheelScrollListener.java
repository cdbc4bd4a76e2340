package unnamed;

import com.tortemex.news2.wheel.widget.views.WheelView;

/**
 * Told when a wheel starts and stops being turned.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
