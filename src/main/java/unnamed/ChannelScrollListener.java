package unnamed;

import android.view.KeyEvent;

/**
 * A channel page that the hosting activity hands its key events to first (registered with
 * BaseFragmentActivity.addCallback); true when the page used the event.
 */
public interface ChannelScrollListener {
    boolean dispatchKeyEvent(KeyEvent event);
}
