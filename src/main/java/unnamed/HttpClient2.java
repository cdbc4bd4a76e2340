/*
 * Builds a GET or an empty-form POST, runs it through HttpClient's enqueue, and reads the body on
 * OkHttp's thread. The outcome is then posted to the main looper. There the callback gets both
 * onFail calls or both onSuccess calls, and onFinish comes last in every case.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests whose answer goes to a RequestCallback on the main thread: the text, and, when a
 * class is given, the answer parsed into it. Method 0 is a GET, 1 a POST (the parameters ride in
 * the address).
 */
public class HttpClient2 {
    public static final int GET = 0;
    public static final int POST = 1;

    public static final HttpClient2 INSTANCE = new HttpClient2();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public void request(int method, String url, RequestCallback callback) {
        request(method, url, callback, null);
    }

    @SuppressWarnings("unchecked")
    public void request(int method, String url, final RequestCallback callback, final Class<?> resultClass) {
        Request.Builder builder = new Request.Builder().url(url);
        if (method == POST) {
            builder.post(HttpClient.form(null));
        }
        HttpClient.getInstance().enqueue(builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> {
                    callback.onFail(String.valueOf(e.getMessage()));
                    callback.onFail((Object) e);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text;
                try {
                    // The body is read and the response closed here, off the main thread; a read
                    // error is handled exactly like a transport failure.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                response.close();
                Object parsed = text;
                Exception error = null;
                // Gson parsing runs only when a class was given and the status is 2xx; otherwise
                // the result stays the raw text.
                if (resultClass != null && code >= 200 && code < 300) {
                    try {
                        parsed = new Gson().fromJson(text, resultClass);
                    } catch (Exception e) {
                        error = e;
                    }
                }
                final Object result = parsed;
                final Exception parseError = error;
                mainHandler.post(() -> {
                    // A non-2xx status or a parse error counts as a failure: the string call gets
                    // the error message or the body text, and the object call gets the exception
                    // or the text. With no class given, success passes the text to both calls.
                    if (code < 200 || code > 299 || parseError != null) {
                        callback.onFail(parseError != null ? String.valueOf(parseError.getMessage()) : text);
                        callback.onFail((Object) (parseError != null ? parseError : text));
                    } else {
                        callback.onSuccess(text);
                        callback.onSuccess(result);
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
