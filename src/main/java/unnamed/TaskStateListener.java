package unnamed;

/**
 * A page that shows the user's state (the mine tab): it is handed each piece of state as it
 * arrives, such as the user-centre ad and service config, the unread message counts, the real-time
 * account info, the feedback flag or a pushed message.
 */
public interface TaskStateListener {

    void update(Object arg);
}
