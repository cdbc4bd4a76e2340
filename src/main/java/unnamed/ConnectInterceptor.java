package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * One step of a block's connection in a DownloadChain; returns the response.
 */
public interface ConnectInterceptor {
    @NonNull
    HttpConnection.HttpResponse connect(DownloadChain chain) throws IOException;
}
