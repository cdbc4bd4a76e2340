/*
 * Sends params as a POST to url through HttpClient, parses a successful body with the parser and
 * passes the outcome to deliver, which posts it to the main thread. The Builder only carries the
 * four fields into the constructor and starts the call, and none of the request's fields change
 * after construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A form POST whose answer is parsed into a bean and handed to the callback on the main thread:
 * onSuccess with the parsed bean, onFail (with null) when the call, the status or the parsing fails.
 */
public class HttpRequest<T> {

    /**
     * A single handler on the main looper, shared by every request for posting callbacks.
     */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(T error);
    }

    public final Map<String, String> params;
    public final ResponseParser<T> parser;
    public final Callback<T> callback;
    public final String url;

    public HttpRequest(Builder<T> builder) {
        params = builder.params;
        parser = builder.parser;
        callback = builder.callback;
        url = builder.url;
    }

    public void execute() {
        HttpClient.getInstance().post(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure gives onFail with a null result.
                deliver(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                boolean ok = false;
                try {
                    // A non-2xx status or a missing body leaves ok false and result null, so
                    // onFail gets null.
                    if (response.isSuccessful() && response.body() != null) {
                        result = parser.parse(response.body().string());
                        // Set only after parse returns, so a throwing parser leaves ok false.
                        ok = true;
                    }
                } catch (Exception e) {
                    Logger.warn("HttpRequest", url + " unreadable: " + e);
                } finally {
                    // The response is closed in every case, including after a parse error.
                    response.close();
                }
                deliver(ok, result);
            }
        });
    }

    public void deliver(boolean ok, T result) {
        // A null callback drops the outcome, and nothing is posted.
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (ok) {
                callback.onSuccess(result);
            } else {
                callback.onFail(result);
            }
        });
    }

    public static class Builder<T> {
        public final Map<String, String> params;
        public final ResponseParser<T> parser;
        public final Callback<T> callback;
        public final String url;

        public Builder(Map<String, String> params, ResponseParser<T> parser, Callback<T> callback, String url) {
            this.params = params;
            this.parser = parser;
            this.callback = callback;
            this.url = url;
        }

        /** Builds the request and sends it. */
        public HttpRequest<T> execute() {
            HttpRequest<T> request = new HttpRequest<>(this);
            request.execute();
            return request;
        }
    }
}
