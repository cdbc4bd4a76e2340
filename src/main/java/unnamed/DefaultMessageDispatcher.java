/*
 * Routes a message by its type. Only type 4105 is cast to TypedMessage and passed to the callback,
 * if one is given. Null messages and every other type are ignored.
 */
package unnamed;

import android.content.Context;

public final class DefaultMessageDispatcher implements MessageDispatcher {

    @Override
    public final void dispatch(Context context, Message2 message, MessageCallback messageCallback) {
        if (message == null) return;

        switch (message.getType()) {
            case 4105: {
                TypedMessage msg = (TypedMessage) message;
                if (messageCallback != null) messageCallback.onMessage(context, msg);
                break;
            }
        }
    }
}
