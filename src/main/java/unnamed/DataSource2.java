package unnamed;

/**
 * A source of results of type T.
 */
public interface DataSource2<T> {

    /**
     * Loads for the request and hands the results or the failure to the consumer.
     */
    void load(DataConsumer<T> consumer, ImageRequestHolder requestHolder);
}
