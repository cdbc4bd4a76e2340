package unnamed;

import com.jaltavia.loader.Request;

/**
 * A parsed answer waiting to be written to the disk cache; the writer takes them in the order of
 * their requests (priority, then sequence).
 */
public class CacheWriteTask<Result> implements Comparable<CacheWriteTask<Result>> {
    public Request<Result> request;
    public ValueHolder<?> response;

    @Override
    public int compareTo(CacheWriteTask<Result> other) {
        return request.compareTo(other.request);
    }
}
