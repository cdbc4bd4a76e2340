/*
 * Receives completion, failure and post-execution notices for a DataRequest producing Result.
 */
package unnamed;

public interface LoadCallback<Result> {
    void loadComplete(DataRequest<?, ?, Result> request);
    void loadFail(DataRequest<?, ?, Result> request);
    void postExecut(DataRequest<?, ?, Result> request);
}
