package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.jaltavia.loader.Request;

import java.util.concurrent.BlockingQueue;

/**
 * 判断是否已缓存，没有缓存直接入mJsonBeanNetworkQueue，从网络获取
 */
public class CacheDispatcher<Result> extends Thread {

    /**
     * The queue of request2 to service.
     */
    public final BlockingQueue<Request<Result>> mCacheQueue;

    /**
     * The cache to read from.
     */
    public final DiskCacheStore mCache;

    /**
     * Receives cache misses, but only for NetworkJsonRequest; other request types are never queued
     * here.
     */
    public final BlockingQueue<Request<Result>> mJsonBeanNetworkQueue;


    /**
     * Used for telling the dispatcher to die.
     */
    public volatile boolean mQuit = false;


    /**
     * Constructs a new cache dispatcher.
     *
     * @param cacheQueue     Queue of incoming request2 for triage
     * @param jsonBeanQueue  Queue to post cache misses to
     * @param cache          Cache interface to use for resolution
     */
    public CacheDispatcher(BlockingQueue<Request<Result>> cacheQueue, BlockingQueue<Request<Result>> jsonBeanQueue,
                           DiskCacheStore cache) {
        mCacheQueue = cacheQueue;
        mJsonBeanNetworkQueue = jsonBeanQueue;
        mCache = cache;
    }

    /**
     * Forces this dispatcher to quit immediately.  If any request2 are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        // The flag is set before interrupting, so the InterruptedException handler sees it and
        // returns. An interrupt without mQuit is swallowed and the loop goes on.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Logger.d("newsapp", "CacheDispatcher start");
        // A positive value, lower than the default thread priority.
        android.os.Process.setThreadPriority(6);

        // Make a blocking call to initialize the cache.
        mCache.initialize();

        while (true) {
            Request<Result> request = null;
            boolean responseDelivered = false;
            try {
                // Get a request2 from the cache triage queue, blocking until
                // one is available.
                request = mCacheQueue.take();
                // If the request2 has been canceled, don't bother dispatching it.
                if (request.isCanceled()) {
                    request.finish("canceled");
                    continue;
                }

                // Read the cache
                DataRequest loadContext = request.getTask();
                String url = request.getUrl();
                Result result = null;
                // Network JSON requests prefer the task's cache key and fall back to the URL when
                // the key is empty.
                if (request instanceof NetworkJsonRequest) {
                    String key = loadContext.getCacheKey();
                    if (TextUtils.isEmpty(key)) {
                        result = (Result) mCache.get(url);
                    } else {
                        result = (Result) mCache.getByKey(key);
                    }
                } else {
                    // Other requests read a string by URL. On a miss, and only when
                    // NetworkUtil.getType() is TYPE_MOBILE or TYPE_NONE, they retry under the
                    // request's log tag.
                    String entry = mCache.getString(url);
                    if (entry == null) {
                        if (NetworkUtil.getType() == NetworkUtil.TYPE_MOBILE || NetworkUtil.getType() == NetworkUtil.TYPE_NONE) {
                            entry = mCache.getString(request.getLogTag());
                        }
                    }
                    result = (Result) entry;
                }
                // A request's own expiry overrides the cache's: an older answer counts as a miss.
                if (result != null && loadContext.getExpireTime() > 0 && mCache.isStale(
                        TextUtils.isEmpty(loadContext.getCacheKey()) ? url : loadContext.getCacheKey(), loadContext.getExpireTime())) {
                    result = null;
                }
                loadContext.setResult(result);
                if (result != null) {
                    // FROM_CACHE is set and onFinished is called before delivery.
                    loadContext.setState(DataRequest.FROM_CACHE);
                    request.onFinished();
                    // The result is read again after onFinished. If it is now null, the request
                    // falls through to the failure or network path.
                    if (loadContext.getResult() != null) {
                        request.deliverSuccess();
                        // 将通过缓存成功返回的DataRequest放入数据库进行持久化
                        if (loadContext.isPersistent()) {
                            // The insert is posted to the data store's handler instead of running
                            // on this thread.
                            IfengNewsApp.requireInstance().getDataStore().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    IfengNewsApp.requireInstance().getDataStore().insert(CacheEntity.from(loadContext));
                                }
                            });
                        }
                        continue;
                    }
                }
                // Fail types LOAD_NETWORK_FIRST and LOAD_CACHE deliver a failure. Any other miss goes to the network
                // only for NetworkJsonRequest; other requests get no delivery.
                if (DataRequest.LOAD_NETWORK_FIRST == loadContext.getFailType() || DataRequest.LOAD_CACHE == loadContext.getFailType()) {
                    responseDelivered = true;
                    // Update the response state or finish
                    request.deliverFailure();
                } else {
                    //没有缓存或者是缓存数据返回解析cache出错，尝试从网络请求
                    if (request instanceof NetworkJsonRequest) {
                        mJsonBeanNetworkQueue.add(request);
                    }
                }
                continue;
            } catch (InterruptedException e) {
                if (mQuit) {
                    return;
                }
            } catch (IllegalStateException e) {
                // Prevents a second failure delivery when the exception came after deliverFailure.
                if (!responseDelivered) {
                    if (request != null) request.deliverFailure();
                }
                e.printStackTrace();
                Logger.error("newsapp", "Unhandled Exception occur in CacheDispatcher", e);
            }
        }
    }
}
