/*
 * Describes one HTTP exchange: ConnectionFactory opens a connection for a URL, headers are added,
 * execute returns an HttpResponse with status, body stream and headers, and release frees it.
 * Response headers and single header fields may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface HttpConnection {
  void addRequestHeader(String name, String value);

  HttpResponse execute() throws IOException;

  Map<String, List<String>> getRequestHeaders();

  boolean checkRedirect(@NonNull String requestUrl) throws ProtocolException;

  void release();

  interface HttpResponse {
    int getResponseCode() throws IOException;

    InputStream getInputStream() throws IOException;

    @Nullable Map<String, List<String>> getResponseHeaders();

    @Nullable String getResponseHeaderField(String name);

    String getStatusMessage();
  }

  interface ConnectionFactory {
    HttpConnection open(String url) throws IOException;
  }
}
