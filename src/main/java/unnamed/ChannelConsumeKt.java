/*
 * Cancels a receive channel once its consumer finishes, turning the consumer's failure, if there
 * is one, into the cancellation cause handed to the channel.
 */
package unnamed;

import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.channels.ReceiveChannel;

import java.util.concurrent.CancellationException;

import kotlin.PublishedApi;

public final class ChannelConsumeKt {
    @PublishedApi
    public static final void cancelConsumed(ReceiveChannel<?> channel,
                                            Throwable cause) {
        CancellationException content = null;
        if (cause != null) {
            if (cause instanceof CancellationException) {
                content = (CancellationException) cause;
            }
            // A failure that is not already a CancellationException is wrapped so the channel
            // still gets a CancellationException, with the original error as its cause; a null
            // cause cancels with null.
            if (content == null) {
                content = ExceptionsKt.CancellationException("Channel was consumed, consumer had failed", cause);
            }
        }
        channel.cancel(content);
    }
}
