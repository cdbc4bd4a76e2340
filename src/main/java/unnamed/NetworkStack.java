/*
 * Performs a request as a loop of attempts: each attempt opens a connection from the factory, sets
 * timeout and body when the connection allows it, executes, turns a non-2xx status into an
 * IOException, and copies the headers and the whole body into a NetworkResponse. The connection is
 * released after every attempt, whether it succeeded or failed. Only IOException leads to another
 * try; any other exception leaves performRequest at once.
 */
package unnamed;

import com.jaltavia.loader.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Performs a request over HttpConnections, retrying as the request's retry policy allows. An
 * answer other than 2xx counts as a failed attempt.
 */
public class NetworkStack {
    public final HttpConnection.ConnectionFactory factory;

    public NetworkStack(HttpConnection.ConnectionFactory factory) {
        this.factory = factory;
    }

    /**
     * On failure the loop only ends by a throw: the IOException itself when there is no policy or
     * retry is off, otherwise whatever policy.retry(e) throws once it allows no more attempts.
     */
    public NetworkResponse performRequest(Request<?> request) throws Exception {
        // A task that takes a failed load as final (autoRetry off) gets no second attempt.
        RetryPolicy policy = request.getRetryPolicy();
        // A request without a task counts as retryable.
        boolean retry = request.getTask() == null || request.getTask().autoRetry;
        while (true) {
            try {
                // The timeout is read from the policy before every attempt, so a policy that
                // raises its timeout in retry() gives later attempts longer; with no policy, 0 is
                // passed.
                return attempt(request, policy == null ? 0 : policy.getCurrentTimeout());
            } catch (IOException e) {
                if (policy == null || !retry) {
                    throw e;
                }
                policy.retry(e);
            }
        }
    }

    public NetworkResponse attempt(Request<?> request, int timeoutMs) throws IOException {
        HttpConnection connection = factory.open(request.getUrl());
        try {
            // Only this connection type takes a timeout and a body; any other HttpConnection is
            // executed as the factory opened it.
            if (connection instanceof HttpConnector.Connection) {
                HttpConnector.Connection c = (HttpConnector.Connection) connection;
                c.setTimeout(timeoutMs);
                byte[] body = request.getBody();
                // A POST task with no body still gets an empty body with the request's content
                // type set.
                if (body != null || (request.getTask() != null && request.getTask().isPost())) {
                    c.setBody(request.getBodyContentType(), body == null ? new byte[0] : body);
                }
            }
            HttpConnection.HttpResponse response = connection.execute();
            int code = response.getResponseCode();
            // 204 passes; 304 or 404 throws, so it counts as a failed attempt and is retried under
            // the policy like a network error.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + response.getStatusMessage() + " for " + request.getUrl());
            }
            // Case-insensitive, so a lookup of "content-type" finds "Content-Type". Only the first
            // value of each header is kept, and entries with a null name or no values are skipped.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            Map<String, List<String>> all = response.getResponseHeaders();
            if (all != null) {
                for (Map.Entry<String, List<String>> entry : all.entrySet()) {
                    if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                        headers.put(entry.getKey(), entry.getValue().get(0));
                    }
                }
            }
            // The body is read in full here, before the finally block releases the connection.
            return new NetworkResponse(code, readAll(response.getInputStream()), headers);
        } finally {
            connection.release();
        }
    }

    /**
     * A null stream yields an empty array. Otherwise it reads 8 KB chunks until end of stream and
     * leaves closing to the caller.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
