package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Sending side of a channel.
 */
public interface ChannelSender<E> {
    /**
     * Returns {@code true} once this channel is closed for sending.
     */
    boolean isClosedForSend();

    /**
     * Suspending send of {@code element}.
     */
    Object sendSuspend(E element, Continuation<? super Unit> continuation);

    /**
     * Sends {@code element} without suspending and returns the result.
     */
    Object send(E element);

    /**
     * Closes this channel with an optional {@code cause}.
     */
    boolean close(Throwable cause);

    final class Defaults {
        /**
         * Calls {@link ChannelSender#close(Throwable)}, passing {@code null} when bit 0 of {@code mask} is set.
         */
        public static boolean closeDefault(ChannelSender channel, Throwable cause, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            return channel.close((mask & 1) != 0 ? null : cause);
        }
    }
}
