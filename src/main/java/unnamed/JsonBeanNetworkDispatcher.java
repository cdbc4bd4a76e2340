/*
 * Runs a worker thread that takes requests from a network queue and, for each one, either fetches
 * and parses it over the network or hands it to the cache queue. A parsed result is stored on the
 * request's DataRequest task and delivered as success, and a cacheable Serializable value is also
 * queued as a CacheWriteTask for writing. On failure, the task's load type decides between
 * delivering failure and falling back to the cache queue. quit sets the quit flag and then
 * interrupts the thread, which ends the blocking loop.
 */
package unnamed;

import com.jaltavia.loader.Request;

import java.io.Serializable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class JsonBeanNetworkDispatcher<Result> extends NetworkDispatcherBase<Result> {

    /**
     * Successful, cacheable network results are put here as CacheWriteTask objects rather than
     * being written to the cache on this thread.
     */
    public PriorityBlockingQueue<CacheWriteTask<Result>> mCacheWriterQueue;

    public JsonBeanNetworkDispatcher(BlockingQueue<Request<Result>> mNetworkQueue,
                                     BlockingQueue<Request<Result>> mCacheQueue,
                                     DiskCacheStore mCache,
                                     NetworkStack mNetworkStack,
                                     PriorityBlockingQueue<CacheWriteTask<Result>> cacheWriterQueue) {
        super(mNetworkQueue, mCacheQueue, mCache, mNetworkStack);
        this.mCacheWriterQueue = cacheWriterQueue;
    }

    @Override
    public void quit() {
        // The flag must be set before the interrupt, because the loop checks mQuit only after an
        // InterruptedException and otherwise takes the interrupt as spurious and keeps waiting.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Logger.d("newsapp", "JsonBeanNetworkDispatcher start");
        android.os.Process.setThreadPriority(7);
        while(true) {
            Request<Result> request;
            try {
                request = mNetworkQueue.take();
            } catch (InterruptedException e) {
                if (mQuit) {
                    break;
                }
                continue;
            } catch (Exception e) {
                Logger.error("newsapp", "Unhandled Exception occur in JsonBeanNetworkDispatcher", e);
                continue;
            }
            // Becomes true just before deliverFailure, so that the outer catch does not deliver a
            // second failure if deliverFailure itself throws.
            boolean handled = false;
            try {
                if (request.isCanceled()) {
                    request.finish("canceled");
                    Logger.d("newsapp", "cancel request "+request.getUrl());
                    continue;
                }

                // Any request on this queue that is not a NetworkJsonRequest throws
                // ClassCastException here, and the outer catch turns that into deliverFailure.
                NetworkJsonRequest nr = (NetworkJsonRequest) request;
                if (nr.getCallback() != null) {
                    nr.getCallback().beforeRequest(request.getTask());
                }

                // Only requests whose log tag is locked go to the network. All others are marked
                // with load type LOAD_NETWORK_FIRST and sent to the cache queue.
                if(mCache.isLocked(request.getLogTag())) {
                    ValueHolder<?> parsedResponse = null;
                    boolean parseSuccess = true;
                    Result value = null;
                    try {
                        // The download and the parse share one try block, so a network error, a
                        // parse error or a null parsedResponse each leave parseSuccess false and
                        // value null.
                        parsedResponse = request.parseNetworkResponse(mNetworkHandler.performRequest(request));
                        value = (Result) parsedResponse.value;
                    } catch (Exception e) {
                        parseSuccess = false;
                        Logger.error("newsapp", "Exception occur while downloading url "+ request.getTask().getUrl(), e);
                    }
                    DataRequest task = request.getTask();
                    // The task's result is overwritten even after a failed parse, which leaves it
                    // null on the failure and fallback paths.
                    task.setResult(value);

                    // If the parse fails or the value is null, load types LOAD_NETWORK and LOAD_CACHE_FIRST fail
                    // immediately. Any other type falls back to the cache queue.
                    if (!parseSuccess || value == null) {
                        if (DataRequest.LOAD_NETWORK == task.getLoadType() || DataRequest.LOAD_CACHE_FIRST == task.getLoadType()) {
                            handled = true;
                            request.deliverFailure();
                        } else {
                            mCacheQueue.put(request);
                        }
                        continue;
                    }
                    task.setResultCode(DataRequest.FROM_NETWORK);
                    request.onFinished();
                    // The result is read again after onFinished, as the cache path does. A task
                    // without a target, or whose result onFinished turned into null (an empty
                    // answer), follows the same failure and fallback path as a failed parse.
                    if (task.getTarget() != null && task.getResult() != null) {
                        // The Serializable check uses the parsed value, not the task result that
                        // onFinished may have changed, which matches the value type of
                        // DiskCacheStore.
                        if (task.shouldCache() && (parsedResponse.value instanceof Serializable)) {
                            CacheWriteTask<Result> cacheTask = new CacheWriteTask<>();
                            cacheTask.request = request;
                            cacheTask.response = parsedResponse;
                            mCacheWriterQueue.put(cacheTask);
                        }
                        // The cache write is already queued by the time success is delivered.
                        request.deliverSuccess();
                    } else {
                        if (DataRequest.LOAD_NETWORK == task.getLoadType() || DataRequest.LOAD_CACHE_FIRST == task.getLoadType()) {
                            handled = true;
                            request.deliverFailure();
                        } else {
                            mCacheQueue.put(request);
                        }
                    }
                } else {
                    request.getTask().setLoadType(DataRequest.LOAD_NETWORK_FIRST);
                    mCacheQueue.put(request);
                }
            } catch (InterruptedException e) {
                // interrupted while handing the request to the cache queue
                if (mQuit) {
                    // When quit was not requested, nothing is delivered for this request and the
                    // loop goes on to take the next one.
                    break;
                }
            } catch (Exception e) {
                // request is never null here, because the loop continues whenever take fails.
                if (!handled && request != null) {
                    request.deliverFailure();
                }
                Logger.error("newsapp", "Unhandled Exception occur in JsonBeanNetworkDispatcher", e);
            }
        }
    }
}
