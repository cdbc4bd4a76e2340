/*
 * Wraps a DataRequest task and its result callback as a queue entry, copying the task's cache flag
 * and priority at construction. A RequestQueue attached through setQueue orders entries with
 * compareTo, which needs a sequence set beforehand, and is told through finish when an entry ends.
 * On completion deliverSuccess or deliverFailure posts the matching callback to the queue's
 * delivery handler unless the request was canceled. cancel fires onCancel once and drops the
 * listener, so no later callback reaches it. The form body is built from the task's parameters,
 * URL-encoded as UTF-8 by default.
 */
package com.jaltavia.loader;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import unnamed.DefaultRetryPolicy;
import unnamed.DataRequest;
import unnamed.Logger;
import unnamed.NetworkResponse;
import unnamed.RequestQueue;
import unnamed.RetryPolicy;
import unnamed.ValueHolder;

/**
 * Base class for all network requests.
 * 
 * @param <Result> result type from network
 */
public abstract class Request<Result> implements Comparable<Request<Result>> {
    /**
     * Set only by cancel; both deliver methods check it and then skip the callback.
     */
    public boolean canceled = false;

    public Priority priority = Priority.NORMAL;

    /**
     * The request queue this request is associated with.
     */
    public unnamed.RequestQueue queue;

    /**
     * The constructor reads from the task, so it must not be null.
     */
    public final unnamed.DataRequest<?, ?, Result> task;

    /**
     * Sequence number of this request, used to enforce FIFO ordering.
     */
    public Integer sequence;

    /**
     * Whether or not responses to this request should be cached.
     */
    public final int cacheFlag;

    public Object tag;

    public RetryPolicy retryPolicy;

    /**
     * Cleared to null by cancel, and read again when a posted callback runs.
     */
    public Callback2<Result> listener;

    /**
     * Request result callbacks.
     */
    public abstract static class Callback2<Result> {
        /** Called when the request fails. */
        public abstract void onError(unnamed.DataRequest<?, ?, Result> r);

        /** Called when the request is canceled. */
        public void onCancel(unnamed.DataRequest<?, ?, Result> r) {
        }

        /** Called when the request succeeds. */
        public abstract void onSuccess(unnamed.DataRequest<?, ?, Result> r);
    }

    /**
     * Priority values. Requests will be processed from higher priorities to lower priorities, in FIFO order.
     */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    public Request(unnamed.DataRequest<?, ?, Result> task, Callback2<Result> listener) {
        this.task = task;
        this.listener = listener;
        this.retryPolicy = new DefaultRetryPolicy();
        // 1 when the task asks for caching, 0 otherwise.
        this.cacheFlag = task.shouldCache() ? 1 : 0;
        // Copied once, so later changes to the task's priority do not affect ordering.
        priority = task.priority;
    }

    public static unnamed.DataRequest targetOf(Request request) {
        return request.task;
    }

    public String getParamsEncoding() {
        return "UTF-8";
    }

    /**
     * True only for either of two specific task error codes.
     */
    public boolean isErrorStatus() {
        if (258 == task.getErrorCode()
                || 256 == task.getErrorCode()) {
            return true;
        }
        return false;
    }

    public void cancel() {
        canceled = true;
        if (listener != null) {
            listener.onCancel(task);
            // Clearing the listener means onCancel fires at most once and silences any delivery
            // already posted but not yet run, because those runnables read getListener() when they
            // execute.
            listener = null;
        }
    }

    @Override
    public int compareTo(Request<Result> other) {
        // Example: this HIGH (ordinal 2) against other NORMAL (1) gives 1 - 2 = -1, so this sorts
        // first; equal priorities with sequences 3 and 7 give -4. The sequences are unboxed, so
        // both must have been set through setSequence.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // A null priority on either side makes this request compare greater, so it sorts after the
        // other.
        if (left == null || right == null)
            return 1;

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    public void deliverFailure() {
        // A canceled request still tells the queue it has finished, but no callback is made.
        if (canceled) {
            finish("canceled");
            Logger.d("ifeng", "cancell request after download failed, " + getUrl());
            return;
        }
        if (queue != null) {
            // The callback runs later on the delivery handler, while finish below runs at once, so
            // the queue is notified before the listener sees the error.
            queue.getDeliveryHandler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (getListener() != null) {
                        getListener().onError(Request.targetOf(Request.this));
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
        // Without a queue nothing is posted, and finish does nothing either.
        finish("fail");
    }

    public void deliverSuccess() {

        if (canceled) {
            finish("canceled");
            Logger.d("ifeng", "cancell request after download successful, " + getUrl());
            return;
        }

        if (queue != null) {

            // Same scheme as deliverFailure: the callback is deferred and finish runs immediately.
            queue.getDeliveryHandler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (getListener() != null) {
                        getListener().onSuccess(Request.targetOf((Request)Request.this));
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });

        }
        finish("success");
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    public final byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        // Each pair becomes encoded key, '=', encoded value and '&', so the result keeps a
        // trailing '&'. Example: {q: "a b"} with UTF-8 yields "q=a+b&".
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name surfaces as an unchecked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public void finish(final String tag) {
        if (queue != null) {
            // Lets the queue drop this request from its bookkeeping.
            queue.finish(this);
        }
    }

    public byte[] getBody() {
        Map<String, String> params = getParams();
        
        // Returns null, meaning no body, when the task has no parameters.
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    public String getBodyContentType() {
        // The charset follows getParamsEncoding, so an override keeps the header and the body
        // encoding in step.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public String getLogTag() {
        return getUrl();
    }

    public Callback2<Result> getListener() {
        return this.listener;
    }

    public unnamed.DataRequest<?, ?, Result> getTask() {
        return task;
    }

    public int getCacheFlag() {
        return this.cacheFlag;
    }

    public Map<String, String> getParams() {
        return task.getParams();
    }

    public Priority getPriority() {
        return priority;
    }

    public String getUrl() {
        // Falls back to an empty string so logging and toString do not receive null.
        if (task != null && task.getUrl() != null) {
            return this.task.getUrl().toString();
        }
        return "";
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Object getTag() {
        return this.tag;
    }

    public abstract ValueHolder<Result> parseNetworkResponse(NetworkResponse response);

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onFinished() {

    }

    public boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public String toString() {
        // Example: an uncanceled request gives "[ ] " followed by the URL, then "NORMAL 4".
        return (this.canceled ? "[X] " : "[ ] ") + getLogTag() + " " + getPriority() + " " + this.sequence;
    }

    /**
     * Associates this request with the given queue. The request queue will be notified when this
     * request has finished.
     */
    public Request<?> setQueue(unnamed.RequestQueue queue) {
        // Returns this for chaining; the queue is needed both for delivery and for finish.
        this.queue = queue;
        return this;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Sets the sequence number of this request.
     */
    public final Request<Result> setSequence(int sequence) {
        // Must be called before the request is compared.
        this.sequence = sequence;
        return this;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

}
