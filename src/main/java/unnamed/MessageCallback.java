package unnamed;

import android.content.Context;

/**
 * Receives the push command messages a MessageDispatcher hands on.
 */
public interface MessageCallback {
    void onMessage(Context context, TypedMessage message);
}
