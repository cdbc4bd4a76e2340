package unnamed;

import javax.annotation.Nullable;

/**
 * Holds the two optional listeners that the events of a request are passed on to.
 */
public class ForwardingListener {
    @Nullable
    public final ProducerListener producerListener;
    @Nullable
    public final RequestListener requestListener;

    public ForwardingListener(@Nullable ProducerListener producerListener,
                              @Nullable RequestListener requestListener) {
        this.producerListener = producerListener;
        this.requestListener = requestListener;
    }
}
