/*
 * Adapts OkHttp to the HttpConnection interface: open wraps the shared client and url in a
 * Connection, callers add headers, a timeout or a body, then execute sends the request and wraps
 * the OkHttp Response in an HttpResponse that reads straight from it. The Connection keeps that
 * Response so checkRedirect can compare the final url and release can close it, so calls go in the
 * order configure, execute, read, release.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Opens HttpConnections on the app's OkHttpClient (HttpClient). A connection is a GET unless a
 * body is set, and its timeout is the one the request's retry policy gives.
 */
public class HttpConnector implements HttpConnection.ConnectionFactory {

    @Override
    public Connection open(String url) throws IOException {
        // Each call makes a new Connection; only the OkHttpClient is shared between them.
        return new Connection(HttpClient.getInstance().getOkHttpClient(), url);
    }

    public static class Connection implements HttpConnection {
        public final OkHttpClient client;
        public final String url;
        /**
         * Maps a header name to its values in the order added; execute sends each value as its own
         * header line, so repeated names are kept.
         */
        public final Map<String, List<String>> requestHeaders = new HashMap<>();
        /**
         * Zero or below keeps the shared client's own timeouts.
         */
        public int timeoutMs;
        public String contentType;
        public byte[] body;
        /**
         * Set by execute and kept open, because the HttpResponse's stream reads from its body;
         * release closes it and clears the field.
         */
        public Response response;

        public Connection(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        public void setTimeout(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        /** Makes the connection a POST of the body. */
        public void setBody(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        @Override
        public void addRequestHeader(String name, String value) {
            // The value list is created on the first use of a name, so a second value for the same
            // name is appended rather than replacing the first.
            List<String> values = requestHeaders.get(name);
            if (values == null) {
                values = new java.util.ArrayList<>();
                requestHeaders.put(name, values);
            }
            values.add(value);
        }

        @Override
        public HttpResponse execute() throws IOException {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, List<String>> header : requestHeaders.entrySet()) {
                for (String value : header.getValue()) {
                    builder.addHeader(header.getKey(), value);
                }
            }
            // With no body the builder stays at its default GET.
            if (body != null) {
                builder.post(RequestBody.create(MediaType.parse(contentType), body));
            }
            OkHttpClient c = client;
            // A positive timeout builds a derived client through newBuilder with both the connect
            // and read timeouts set, so 5000 gives 5 s for each; the shared client itself is left
            // unchanged.
            if (timeoutMs > 0) {
                c = client.newBuilder()
                        .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                        .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                        .build();
            }
            final Response r = c.newCall(builder.build()).execute();
            response = r;
            return new HttpResponse() {
                @Override
                public int getResponseCode() {
                    return r.code();
                }

                @Override
                public InputStream getInputStream() {
                    // A response without a body gives null rather than a stream.
                    return r.body() == null ? null : r.body().byteStream();
                }

                @Nullable
                @Override
                public Map<String, List<String>> getResponseHeaders() {
                    return r.headers().toMultimap();
                }

                @Nullable
                @Override
                public String getResponseHeaderField(String name) {
                    return r.header(name);
                }

                @Override
                public String getStatusMessage() {
                    return r.message();
                }
            };
        }

        @Override
        public Map<String, List<String>> getRequestHeaders() {
            return requestHeaders;
        }

        /** True when the server redirected the request to another address. */
        @Override
        public boolean checkRedirect(@NonNull String requestUrl) throws ProtocolException {
            // Compares the url OkHttp finally requested, after following any redirects, with
            // requestUrl. Before execute or after release the response is null and the answer is
            // false.
            return response != null && !response.request().url().toString().equals(requestUrl);
        }

        @Override
        public void release() {
            if (response != null) {
                response.close();
                response = null;
            }
        }
    }
}
