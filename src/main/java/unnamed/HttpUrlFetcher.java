/*
 * Fetches a URL over HttpURLConnection for the Lottie network loader. It opens the connection
 * through the instrumentation wrapper, sends a GET, connects, and wraps the connection in a
 * DefaultLottieFetchResult. The connection is returned unread, so reading the body and closing it
 * are left to the caller.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.network.DefaultLottieFetchResult;
import com.airbnb.lottie.network.LottieFetchResult;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uses {@link HttpURLConnection} to fetch data from the network.
 */
@NBSInstrumented
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpUrlFetcher implements UrlFetcher {
    @Override
    @NonNull
    public LottieFetchResult fetch(@NonNull String url) throws IOException {
        // A malformed url throws MalformedURLException, an IOException, straight to the caller.
        URL parsedUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(parsedUrl.openConnection());
        conn.setRequestMethod("GET");
        conn.connect();
        return new DefaultLottieFetchResult(conn);
    }
}
