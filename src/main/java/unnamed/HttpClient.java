/*
 * Wraps one OkHttpClient, built with fixed timeouts and shared through getInstance, behind many
 * thin aliases that all end in two methods. execute runs a request on the calling thread and turns
 * an IOException into a logged, reported null. enqueue runs a request on OkHttp's threads through
 * a wrapper that logs and reports transport failures before forwarding them, and that closes the
 * response itself when no callback is given. The POST variants build their form bodies with form.
 */
package unnamed;

import com.tortemex.news2.util.logreport.HttpReportLogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one OkHttpClient and the plain GET/POST calls made on it. The asynchronous calls take
 * an okhttp Callback that may be null: the response is then closed unread. The synchronous calls
 * return the Response, which the caller closes, or null when the call failed. Failed calls go into
 * the log report (HttpReportLogUtil).
 */
public class HttpClient {
    public static final String TAG = "HttpClient";

    /**
     * Used by the string-body post when no media type is passed.
     */
    public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built client to
     * other threads.
     */
    public static volatile HttpClient instance;

    public final OkHttpClient okHttpClient;

    public HttpClient() {
        // Connect timeout 10 s, read and write 15 s each; every request made through this class
        // shares these limits.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getClient() {
        return okHttpClient;
    }

    // ---- GET ----

    /** Blocking GET. */
    public Response get(String url) {
        return execute(new Request.Builder().url(url).get().build());
    }

    public Response getResponse(String url) {
        return get(url);
    }

    /** GET whose answer nobody reads, tagged for cancellation. */
    public void get(String url, String tag) {
        enqueue(new Request.Builder().url(url).tag(tag).get().build(), null);
    }

    public void get(String url, Callback callback) {
        enqueue(url, callback);
    }

    public void asyncGet(String url, Callback callback) {
        enqueue(url, callback);
    }

    public void enqueue(String url, Callback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /** Fire-and-forget GET, for counters and reports. */
    public void send(String url) {
        enqueue(url, null);
    }

    // ---- POST ----

    /** Blocking form POST. */
    public Response post(String url, Map<String, String> params) {
        return execute(new Request.Builder().url(url).post(form(params)).build());
    }

    public Response postSync(String url, Map<String, String> params) {
        return post(url, params);
    }

    /** POST with an empty form. */
    public void post(String url, Callback callback) {
        // The cast selects the Map overload; the null map yields an empty form body, so this still
        // sends a POST.
        post(url, (Map<String, String>) null, callback);
    }

    public void post(String url, Map<String, String> params, Callback callback) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), callback);
    }

    public void postAsync(String url, Map<String, String> params, Callback callback) {
        post(url, params, callback);
    }

    public void sendWithParams(String url, Map<String, String> params, Callback callback) {
        post(url, params, callback);
    }

    public void post(String url, String body, MediaType mediaType, Callback callback) {
        // A null media type falls back to JSON in UTF-8, and a null body is sent as an empty
        // string.
        RequestBody requestBody = RequestBody.create(mediaType == null ? DEFAULT_MEDIA_TYPE : mediaType, body == null ? "" : body);
        enqueue(new Request.Builder().url(url).post(requestBody).build(), callback);
    }

    /** A form of the params; a null map or null entries give nothing. */
    public static FormBody form(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or a null value are skipped, so such a pair never
                // reaches the form.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    public Response execute(Request request) {
        try {
            // A response is returned for any HTTP status, error statuses included; only a
            // transport IOException leads to null. The caller must close the returned response.
            return okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            Logger.warn(TAG, request.url() + " failed: " + e);
            HttpReportLogUtil.INSTANCE.record(request.method() + " " + request.url() + " failed: " + e);
            return null;
        }
    }

    public void enqueue(Request request, final Callback callback) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure is logged and recorded, even when the caller passed no
                // callback.
                Logger.warn(TAG, call.request().url() + " failed: " + e);
                HttpReportLogUtil.INSTANCE.record(call.request().method() + " " + call.request().url() + " failed: " + e);
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any status code, so the callback sees error statuses
                // here too; with no callback, the response is closed to release its connection.
                if (callback != null) {
                    callback.onResponse(call, response);
                } else {
                    response.close();
                }
            }
        });
    }
}
