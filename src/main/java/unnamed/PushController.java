package unnamed;

/**
 * One vendor's push channel: asks for its token and switches its messages on or off.
 */
public interface PushController {

    void requestPushToken();

    void enablePushMessages();

    void disablePushMessages();
}
