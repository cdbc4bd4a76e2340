package unnamed;

import java.io.IOException;

/**
 * One step of a block's fetch in a DownloadChain; returns the bytes fetched.
 */
public interface FetchInterceptor {
    long fetch(DownloadChain chain) throws IOException;
}
