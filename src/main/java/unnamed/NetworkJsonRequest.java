/*
 * Runs a data task over the network and turns the response body into the task's result. The
 * constructor picks a longer retry timeout on slow networks, parseNetworkResponse decodes the body
 * with the charset from the response headers, hands the text to the task's parser and caches it
 * when the task allows, and onFinished reports back to the task's listener.
 */
package unnamed;

import com.jaltavia.loader.Request;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

public class NetworkJsonRequest<Result> extends Request<Result> {

    public ResultCallback callback;

    public NetworkJsonRequest(DataRequest<?, ?, Result> task, Request.Callback2<Result> callback2) {
        super(task, callback2);
        if (!NetworkUtil.isSlowNetwork()) {
            // The first value doubles from 5000 to 10000 when NetworkUtil reports a slow network;
            // the other arguments stay the same.
            this.setRetryPolicy(new TimeoutRetryPolicy(5000, 1, 1f));
        }else {
            this.setRetryPolicy(new TimeoutRetryPolicy(10000, 1, 1f));
        }
    }

    public interface ResultCallback {
        void beforeRequest(DataRequest<?, ?, ?> request);
    }

    public ResultCallback getCallback() {
        return callback;
    }

    @Override
    public ValueHolder<Result> parseNetworkResponse(NetworkResponse response) {
        byte[] srcBytes = response.data;
        byte[] data = srcBytes;

        // An empty body returns null instead of a holder with a null result.
        if (data.length == 0) {
            return null;
        }

        String output = null;
        try {
            // If the header charset is unsupported, the platform default charset is used.
            output = new String(data, CharsetUtil.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            output = new String(data);
        }

        Result result = null;
        if (getTask().getParser() != null) {
            try {
                DataRequest<?, ?, Result> t = getTask();
                result = t.getParser().parse(output);
                // Caching runs only after parse returns without throwing, so a body that fails to
                // parse is never cached; failures are logged and the holder then carries a null
                // result.
                if (t.isCacheEnabled())
                    getTask().cacheResponse(output);
            } catch (ParseException e) {
                Logger.error("newsapp", "ParseException occur while parsing network response for json",
                        e);
            } catch (Exception e) {
                Logger.error("newsapp", "Exception occur while parsing network response for json",
                        e);
            }
        }
        return new ValueHolder<>(result, null);
    }

    @Override
    public void onFinished() {
        Object listener = getTask().getListener();
        if (listener instanceof LoadCallback<?>) {
            LoadCallback loadCallback = (LoadCallback) listener;
            loadCallback.postExecut(getTask());
        }
    }
}
