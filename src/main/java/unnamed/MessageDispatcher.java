package unnamed;

import android.content.Context;

/**
 * Hands a received push message to the callback that handles its kind.
 */
public interface MessageDispatcher {
    void dispatch(Context context, Message2 message, MessageCallback messageCallback);
}
