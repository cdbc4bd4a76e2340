/*
 * Acts as both the fetch step and the connect step of a download chain. IO errors are recorded in
 * the chain's cache and rethrown. Connect loops on RetryException until it gets a connection,
 * meets another error, or sees the cache cancelled.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.short_video.okdownload.core.exception.InterruptException;
import com.tortemex.news2.short_video.okdownload.core.exception.RetryException;

import java.io.IOException;

public class DefaultDownloadInterceptor implements FetchInterceptor, ConnectInterceptor {


    @Override
    public long fetch(DownloadChain chain) throws IOException {
        try {
            // The error is recorded and then rethrown unchanged, so callers still see the failure.
            return chain.processFetch();
        } catch (IOException e) {
            chain.getCache().recordError(e);
            throw e;
        }
    }

    @NonNull
    @Override
    public HttpConnection.HttpResponse connect(DownloadChain chain) throws IOException {
        DownloadCache2 downloadCache = chain.getCache();
        while (true) {
            try {
                // Cancellation is checked at the start of every attempt, so it is also caught
                // between retries.
                if (downloadCache.isCancelled()) throw InterruptException.SIGNAL;

                return chain.processConnect();
            } catch (IOException e) {
                // A RetryException skips this branch, falls through to the reset and loops again;
                // the loop has no attempt limit.
                if (!(e instanceof RetryException)) {
                    chain.getCache().recordError(e);
                    // A non-retry exception is a real failure, so the block is finished before rethrowing.
                    chain.getOutputStream().finishBlock(chain.getBlockIndex());
                    throw e;
                }
            }

            // Reset the connection so the next attempt reconnects.
            chain.resetConnectForRetry();
        }
    }
}
