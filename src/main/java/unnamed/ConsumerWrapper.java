package unnamed;

/**
 * A consumer that stands in front of another one: it receives results of type I in onResult and
 * failures in onError, and passes on what it decides to the wrapped consumer of type O.
 */
public abstract class ConsumerWrapper<I, O> implements DataConsumer<I> {

    public final DataConsumer<O> consumer;

    public ConsumerWrapper(DataConsumer<O> consumer) {
        this.consumer = consumer;
    }

    public DataConsumer<O> getConsumer() {
        return consumer;
    }

    @Override
    public void onNewResult(I newResult, int status) {
        onResult(newResult, status);
    }

    @Override
    public void onFailure(Throwable throwable) {
        onError(throwable);
    }

    public abstract void onResult(I newResult, int status);

    public abstract void onError(Throwable error);
}
