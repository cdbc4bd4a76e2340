package unnamed;

import android.view.KeyEvent;

/**
 * Gets key events before the activity; true consumes the event.
 */
public interface KeyEventInterceptor {

    boolean dispatchKeyEvent(KeyEvent event);
}
