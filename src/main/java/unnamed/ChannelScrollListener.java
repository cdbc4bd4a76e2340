package unnamed;

import android.view.KeyEvent;

/**
 * A channel page that the hosting activity hands its key events to first (registered with
 * BaseFragmentActivity.addCallback); true when the page used the event. The activity also lists
 * them as its keyEventInterceptors.
 */
public interface ChannelScrollListener extends KeyEventInterceptor {
    boolean dispatchKeyEvent(KeyEvent event);
}
