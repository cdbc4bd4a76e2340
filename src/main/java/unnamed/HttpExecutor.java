package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * Runs the multipart uploads (built with httpmime) on one Apache HttpClient.
 */
public class HttpExecutor {
    public static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    public static HttpResponse execute(HttpUriRequest request) throws IOException {
        return CLIENT.execute(request);
    }
}
