package unnamed;

/**
 * Receives what a DataSource2 loads: results with their status, or the failure.
 */
public interface DataConsumer<T> {

    /**
     * status 1 marks the final result; other results are intermediate.
     */
    void onNewResult(T newResult, int status);

    void onFailure(Throwable throwable);
}
