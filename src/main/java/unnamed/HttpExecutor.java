/*
 * Bridges an Apache HttpUriRequest onto OkHttp: the url, every header and, for entity-enclosing
 * requests, the entity bytes are copied into an OkHttp request with the same method. The call runs
 * synchronously on the calling thread, and the answer is rebuilt as an Apache BasicHttpResponse.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the multipart uploads (built with httpmime) on the app's OkHttpClient: the request's entity
 * is sent as its body with its content type, and the answer comes back as an HttpResponse whose
 * entity holds the whole body.
 */
public class HttpExecutor {

    public static HttpResponse execute(HttpUriRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.getURI().toString());
        for (Header header : request.getAllHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = null;
        HttpEntity entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
        if (entity != null) {
            // The entity is written into memory in full, so a multipart upload is held as one byte
            // array before it is sent.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            Header type = entity.getContentType();
            body = RequestBody.create(type == null ? null : MediaType.parse(type.getValue()), out.toByteArray());
        }
        // For a request with no entity the body is null, as a GET needs.
        builder.method(request.getMethod(), body);
        // try-with-resources closes the OkHttp response on return, so the body is read into bytes
        // first and the entity keeps that copy; a missing body becomes an empty array, and the
        // status line is HTTP/1.1 with OkHttp's code and message.
        try (Response response = HttpClient.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            BasicHttpResponse answer = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, response.code(), response.message()));
            answer.setEntity(new ByteArrayEntity(response.body() == null ? new byte[0] : response.body().bytes()));
            return answer;
        }
    }
}
