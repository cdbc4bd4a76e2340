package unnamed;

import com.jaltavia.loader.Request;

import java.util.concurrent.BlockingQueue;

/**
 * A thread that takes requests from the network queue and performs them on a NetworkStack; what
 * it does with the answer is the subclass's.
 */
public abstract class NetworkDispatcherBase<Result> extends Thread {
    public final BlockingQueue<Request<Result>> mNetworkQueue;
    public final BlockingQueue<Request<Result>> mCacheQueue;
    public final DiskCacheStore mCache;
    public final NetworkStack mNetworkHandler;
    public volatile boolean mQuit = false;

    public NetworkDispatcherBase(BlockingQueue<Request<Result>> networkQueue, BlockingQueue<Request<Result>> cacheQueue,
                                 DiskCacheStore cache, NetworkStack networkStack) {
        mNetworkQueue = networkQueue;
        mCacheQueue = cacheQueue;
        mCache = cache;
        mNetworkHandler = networkStack;
    }

    public abstract void quit();
}
