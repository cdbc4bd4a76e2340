/*
 * Ties a channel's lifetime to this coroutine. A normal completion closes the channel through
 * ChannelSender's default close. A cancellation closes it with the cause. The cause goes to
 * ErrorReporter only when that close returns false and invoked is false.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine that closes its channel when it completes or is cancelled.
 *
 * @param <E> 通道元素类型
 */
public class CoroutineSubscriber<E> extends ChannelSubscriber<E> implements Subscriber<E> {

    public CoroutineSubscriber(CoroutineContext context, ChannelBuffer<E> buffer) {
        super(context, buffer, true, true);
    }

    @Override
    public void onCompleted(Unit value) {
        ChannelSender.DEFAULTS.closeDefault(getChannel(), null, 1, null);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void onCancelled(Throwable throwable, boolean invoked) {
        if (!getChannel().close(throwable) && !invoked) {
            ErrorReporter.report(getContext(), throwable);
        }
    }
}
