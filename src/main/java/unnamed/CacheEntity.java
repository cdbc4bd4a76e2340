package unnamed;

import com.google.gson.Gson;
import com.tortemex.news2.bean.ApiCacheBean;
import com.tortemex.news2.util.preload.PriorityTaskInfo;

/**
 * A loaded answer kept in the database (table api_result_cache) for offline use: the answer as
 * JSON under the request's cache key, for EFFECTIVE_TIME.
 */
public class CacheEntity extends ApiCacheBean {
    /** How long a kept answer stays good: one day. */
    public static final long EFFECTIVE_TIME = 24 * 3600 * 1000L;

    public static CacheEntity from(DataRequest<?, ?, ?> request) {
        CacheEntity entity = new CacheEntity();
        entity.setId(request.cacheKey());
        entity.setType(request.getResultClass() == null ? "" : request.getResultClass().getSimpleName());
        entity.setResultStr(new Gson().toJson(request.getResult()));
        entity.setPriority(PriorityTaskInfo.Priority.LOW);
        entity.setOffline(true);
        return entity;
    }

    @Override
    public long getEffectiveTime() {
        return EFFECTIVE_TIME;
    }
}
