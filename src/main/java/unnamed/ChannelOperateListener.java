package unnamed;

import com.tortemex.news2.bean.Channel;

/**
 * Told how a change to the user's channels ended (ChannelManager.toggleChannel,
 * switchChannelProvince). Every callback has an empty default, so a listener overrides only the
 * ones it needs.
 */
public interface ChannelOperateListener {

    default void onChannelAdded(Channel channel) {
    }

    default void onChannelRemoved(Channel channel) {
    }

    default void onAddFailed() {
    }

    default void onOperateFailed() {
    }

    /** The local channel now shows another province's news. */
    default void onSwitchSuccess(Channel channel) {
    }

    default void onSwitchFail() {
    }

    /** The channel the switch replaced. */
    default void onPreviousChannel(Channel previousChannel) {
    }

    default void onSwitchComplete() {
    }
}
