package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.jaltavia.loader.Request;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's request queue. A DataRequest added here is wrapped in a NetworkJsonRequest and put on
 * the network queue (LOAD_NETWORK, LOAD_NETWORK_FIRST, or a forced refresh) or on the cache queue
 * (LOAD_CACHE_FIRST, LOAD_CACHE). Its target, when it is a LoadCallback, hears loadComplete or
 * loadFail on the main thread.
 *
 * The queue's own threads, started with the first request, are the network dispatchers
 * (JsonBeanNetworkDispatcher on a NetworkStack) and the cache writer, which puts the parsed
 * answers of cacheable requests into the disk cache (getCache()). The app's DataStore attaches
 * its cache and network stack before that; without it the queue makes them itself (the cache
 * from getConfig(), HttpConnector for the network). The cache queue is served by the
 * CacheDispatcher that the DataStore starts on this queue's queues and cache.
 */
public class RequestQueue implements NetworkApi, NetworkClient {
    public static final String TAG = "RequestQueue";
    public static final int NETWORK_THREADS = 4;

    /** The queue the app created last (IfengNewsApp's network client). */
    public static volatile RequestQueue defaultQueue;

    public final Config config = new Config();
    public final PriorityBlockingQueue<Request<Object>> cacheQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<Request<Object>> networkQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<CacheWriteTask<Object>> cacheWriterQueue = new PriorityBlockingQueue<>();
    public final Set<Request<?>> currentRequests = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    public final AtomicInteger sequence = new AtomicInteger();
    public final Handler deliveryHandler = new Handler(Looper.getMainLooper());
    public final List<Thread> workers = new ArrayList<>();
    public volatile DiskStorage cache;
    public volatile NetworkStack networkStack;

    /** Where the disk cache lives and how long its entries last. */
    public static class Config {
        public File cacheDir;
        public File backupCacheDir;
        public long cacheExpireTime;

        public void setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
        }

        public void setBackupCacheDir(File backupCacheDir) {
            this.backupCacheDir = backupCacheDir;
        }

        public void setCacheExpireTime(long cacheExpireTime) {
            this.cacheExpireTime = cacheExpireTime;
        }

        public File getCacheDir() {
            return cacheDir;
        }

        public File getBackupCacheDir() {
            return backupCacheDir;
        }

        public long getCacheExpireTime() {
            return cacheExpireTime;
        }
    }

    /** Tells the target of the task (a LoadCallback) how its load ended. */
    public static final Request.Callback2<Object> DELIVERY = new Request.Callback2<Object>() {
        @Override
        public void onError(DataRequest<?, ?, Object> r) {
            Object target = r.getTarget();
            if (target instanceof LoadCallback) {
                ((LoadCallback) target).loadFail(r);
            }
        }

        @Override
        public void onSuccess(DataRequest<?, ?, Object> r) {
            Object target = r.getTarget();
            if (target instanceof LoadCallback) {
                ((LoadCallback) target).loadComplete(r);
            }
        }
    };

    public static RequestQueue create() {
        RequestQueue queue = new RequestQueue();
        defaultQueue = queue;
        return queue;
    }

    public static NetworkApi getApi() {
        return defaultQueue;
    }

    public Config getConfig() {
        return config;
    }

    public Handler getDeliveryHandler() {
        return deliveryHandler;
    }

    /** Gives the queue the cache and network stack to run on; too late once it has started. */
    public synchronized void attach(DiskStorage cache, NetworkStack networkStack) {
        if (!workers.isEmpty()) {
            Logger.warn(TAG, "already started; keeps its own cache and network stack");
            return;
        }
        this.cache = cache;
        this.networkStack = networkStack;
    }

    /** The disk cache of answers: the attached one, else one made from the config on first use. */
    public synchronized DiskStorage getCache() {
        if (cache == null) {
            File dir = config.cacheDir;
            if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
                dir = config.backupCacheDir;
            }
            cache = new DiskStorage(dir == null ? null : new File(dir, "request_cache"), config.cacheExpireTime);
            cache.initialize();
        }
        return cache;
    }

    // ---- adding ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void add(DataRequest task) {
        if (task == null) {
            return;
        }
        start();
        task.cache = getCache();
        NetworkJsonRequest<Object> request = new NetworkJsonRequest<Object>(task, DELIVERY);
        request.setQueue(this);
        request.setSequence(sequence.incrementAndGet());
        currentRequests.add(request);
        int type = task.getLoadType();
        boolean fromCache = (type == DataRequest.LOAD_CACHE_FIRST && !task.isForceRefresh()) || type == DataRequest.LOAD_CACHE;
        if (fromCache) {
            cacheQueue.add((Request) request);
        } else {
            networkQueue.add((Request) request);
        }
    }

    public void addRequest(DataRequest task) {
        add(task);
    }

    @Override
    public void enqueue(DataRequest task) {
        add(task);
    }

    public void submit(DataRequest task) {
        add(task);
    }

    public void load(DataRequest task) {
        add(task);
    }

    public void execute(DataRequest task) {
        add(task);
    }

    public void request(DataRequest task) {
        add(task);
    }

    public void send(DataRequest task) {
        add(task);
    }

    public void startLoading(DataRequest task) {
        add(task);
    }

    /** Called by a request when it is done, delivered or not. */
    public void finish(Request<?> request) {
        currentRequests.remove(request);
    }

    @Override
    public void cancelAll() {
        for (Request<?> request : currentRequests) {
            request.cancel();
        }
    }

    /** Cancels the requests whose target is the given object (a screen going away). */
    public void cancelAll(Object target) {
        for (Request<?> request : currentRequests) {
            if (request.getTask() != null && request.getTask().getTarget() == target) {
                request.cancel();
            }
        }
    }

    // ---- threads ----

    /** Starts the network dispatchers and the cache writer, once. */
    public synchronized void start() {
        if (!workers.isEmpty()) {
            return;
        }
        NetworkStack stack = networkStack == null ? new NetworkStack(new HttpConnector()) : networkStack;
        for (int i = 0; i < NETWORK_THREADS; i++) {
            workers.add(new JsonBeanNetworkDispatcher<Object>(networkQueue, cacheQueue, getCache(), stack, cacheWriterQueue));
        }
        workers.add(new Thread("RequestQueue-cache-writer") {
            @Override
            public void run() {
                writeCache();
            }
        });
        for (Thread worker : workers) {
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized void stop() {
        for (Thread worker : workers) {
            if (worker instanceof NetworkDispatcherBase) {
                ((NetworkDispatcherBase<?>) worker).quit();
            } else {
                worker.interrupt();
            }
        }
        workers.clear();
    }

    /** The cache writer: puts each parsed answer under its request's cache key. */
    public void writeCache() {
        while (true) {
            CacheWriteTask<Object> task;
            try {
                task = cacheWriterQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            Object value = task.response == null ? null : task.response.value;
            if (value instanceof Serializable) {
                getCache().put(task.request.getTask().cacheKey(), (Serializable) value);
            }
        }
    }
}
