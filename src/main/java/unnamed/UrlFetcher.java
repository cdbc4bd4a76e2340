package unnamed;

import androidx.annotation.NonNull;

import com.airbnb.lottie.network.LottieFetchResult;

import java.io.IOException;

/**
 * Fetches the content at a URL; the caller reads and closes the result.
 */
public interface UrlFetcher {
    @NonNull
    LottieFetchResult fetch(@NonNull String url) throws IOException;
}
