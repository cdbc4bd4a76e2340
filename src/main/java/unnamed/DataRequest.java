package unnamed;

import com.jaltavia.loader.Request;

import java.util.Map;

/**
 * One load of an address: what to ask (the address, post parameters), how (load type, cache
 * flags, priority), who is told (the target, usually a LoadCallback) and, once done, the parsed
 * result and where it came from.
 *
 * Load types: LOAD_NETWORK (257) asks the server only; LOAD_CACHE_FIRST (258) answers from the
 * cache when it holds a fresh entry and asks the server otherwise; LOAD_NETWORK_FIRST (259) asks
 * the server and falls back to the cache; LOAD_CACHE (256) answers from the cache only.
 * After a load getType() tells the source: FROM_CACHE (512) or FROM_NETWORK (513).
 *
 * @param <Param>  the address (a String, or anything whose toString() is the address)
 * @param <Target> the type of the target
 * @param <Result> the parsed answer
 */
public class DataRequest<Param, Target, Result> {
    public static final int LOAD_CACHE = 256;
    public static final int LOAD_NETWORK = 257;
    public static final int LOAD_CACHE_FIRST = 258;
    public static final int LOAD_NETWORK_FIRST = 259;

    public static final int FROM_CACHE = 512;
    public static final int FROM_NETWORK = 513;

    /** Suffix of the key under which the answer text is kept. */
    public static final String TEXT_SUFFIX = "#text";

    /** The priority of the loads of the page the user looks at. */
    public static final Request.Priority FOREGROUND_PRIORITY = Request.Priority.HIGH;

    public final Param param;
    public Target target;
    public final Class<?> resultClass;
    public ResponseParser<Result> parser;
    public int loadType;
    public boolean refresh;
    public boolean shouldCache = true;
    public boolean forceRefresh;
    public boolean persistent;
    public boolean async;
    public boolean needVerify = true;
    public boolean autoRetry = true;
    public String cacheKey;
    public Request.Priority priority = Request.Priority.NORMAL;
    public boolean post;
    public Map<String, String> postParams;

    public volatile Result result;
    public volatile int type;
    /** The cache the answer text is kept in; set by the queue that runs the request. */
    public DiskCacheStore cache;

    public DataRequest(Param param, Target target, Class<?> resultClass, int loadType) {
        this(param, target, resultClass, null, false, loadType, true);
    }

    public DataRequest(Param param, Target target, Class<?> resultClass, ResponseParser<Result> parser, int loadType) {
        this(param, target, resultClass, parser, false, loadType, true);
    }

    public DataRequest(Param param, Target target, Class<?> resultClass, ResponseParser<Result> parser, int loadType,
                       boolean shouldCache) {
        this(param, target, resultClass, parser, false, loadType, shouldCache);
    }

    public DataRequest(Param param, Target target, Class<?> resultClass, ResponseParser<Result> parser, boolean refresh,
                       int loadType) {
        this(param, target, resultClass, parser, refresh, loadType, true);
    }

    /**
     * @param refresh     the load starts the list again (first page, pull to refresh)
     * @param shouldCache the answer is written to the cache
     */
    public DataRequest(Param param, Target target, Class<?> resultClass, ResponseParser<Result> parser, boolean refresh,
                       int loadType, boolean shouldCache) {
        this.param = param;
        this.target = target;
        this.resultClass = resultClass;
        this.parser = parser;
        this.refresh = refresh;
        this.loadType = loadType;
        this.shouldCache = shouldCache;
    }

    // ---- address and parameters ----

    public Param getParam() {
        return param;
    }

    public Param getUrl() {
        return param;
    }

    /** The key of the cache entry: the cache key when one is set, else the address. */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String cacheKey() {
        return cacheKey != null && !cacheKey.isEmpty() ? cacheKey : String.valueOf(param);
    }

    public Map<String, String> getParams() {
        return postParams;
    }

    public void setParams(Map<String, String> params) {
        setPostParams(params);
    }

    /** Parameters to post as a form; the request becomes a POST. */
    public void setPostParams(Map<String, String> params) {
        this.postParams = params;
        this.post = true;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setPostForm(boolean post) {
        setPost(post);
    }

    public void setPostRequest(boolean post) {
        setPost(post);
    }

    public void setUsePostParams(boolean post) {
        setPost(post);
    }

    public boolean isPost() {
        return post;
    }

    // ---- how ----

    public Class<?> getResultClass() {
        return resultClass;
    }

    public ResponseParser<Result> getParser() {
        return parser;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getFlag() {
        return loadType;
    }

    public int getFailType() {
        return loadType;
    }

    public int getErrorCode() {
        return loadType;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isFirstPage() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** Skips the cache: a cache-first load goes to the server at once. */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /** The caller's mark of the request (the page that sent it). */
    public Object tag;
    /** How old (ms) a cached answer may be to be used; 0: as old as the cache keeps it. */
    public long expireTime;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCachePolicy(long expireTime) {
        setExpireTime(expireTime);
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public boolean isCacheEnabled() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setCacheEnabled(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void setCacheable(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void setUseCache(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void setNeedCache(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void setSaveCache(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    /** A cache hit is also written to the app's data store. */
    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /** Set by callers that load in the background; the answer is still delivered on the main thread. */
    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    /** Whether the caller asked for the answer to be verified; answers carry no signature to check. */
    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    /** Off for callers that take a failed load as final: the network stack then tries it once only. */
    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        setAutoRetry(needRetry);
    }

    public Request.Priority getPriority() {
        return priority;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority == null ? Request.Priority.NORMAL : priority;
    }

    // ---- who is told ----

    public Target getTarget() {
        return target;
    }

    public Target getListener() {
        return target;
    }

    // ---- outcome ----

    public Result getResult() {
        return result;
    }

    public Result getData() {
        return result;
    }

    public Result getResponse() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return result != null;
    }

    /** FROM_CACHE or FROM_NETWORK once loaded, else 0. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int type) {
        setType(type);
    }

    public void setResultCode(int type) {
        setType(type);
    }

    /** Keeps the answer text in the cache, beside the parsed answer (see DiskCacheStore.getString). */
    public void cacheResponse(String text) {
        DiskCacheStore store = cache;
        if (store != null && text != null) {
            store.put(cacheKey() + TEXT_SUFFIX, text);
        }
    }

    @Override
    public String toString() {
        return "DataRequest{" + param + ", type=" + loadType + "}";
    }
}
