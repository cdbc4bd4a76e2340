package unnamed;

import android.content.Context;
import android.widget.Scroller;

/**
 * The scroller a banner pager turns its pages with: every page turn takes the set duration, however
 * far it goes.
 */
public class BannerScroller extends Scroller {

    public int duration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
