package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.DocUnit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the article an article page shows: first what is kept from an earlier load (load), then
 * the server's current version (loadWithCache). Units the page replaces or restores are kept in
 * memory under the address they were loaded from.
 */
public class DocLoader {
    public static final String TAG = "DocLoader";
    public static final Map<String, DocUnit> KEPT_UNITS = new ConcurrentHashMap<>();

    public final String tag;
    public String extra;
    public String articleId;
    public String channelType;
    public String lastUrl;

    /**
     * Told how a load ended.
     */
    public interface Callback {
        void onFailure();

        /**
         * @param fromCache the unit was kept from an earlier load
         * @param needStats the page has not been shown from a kept unit, so its page view is
         *                  still to be counted
         */
        void onSuccess(@NonNull DocUnit unit, boolean fromCache, boolean needStats, String url);
    }

    public DocLoader(String tag, String extra) {
        this.tag = tag;
        this.extra = extra;
    }

    public void setDocInfo(String articleId, String channelType) {
        this.articleId = articleId;
        this.channelType = channelType;
    }

    public void setArticleInfo(String articleId, String extra) {
        this.articleId = articleId;
        this.extra = extra;
    }

    /** The page now shows a newer unit; it is kept for the next load of the same address. */
    public void onDocUnitUpdated(DocUnit oldUnit, DocUnit newUnit) {
        keep(newUnit);
    }

    /** The page went back to a unit it kept (offline); that unit is kept instead of the current one. */
    public void restoreCachedUnit(DocUnit cachedUnit, DocUnit currentUnit) {
        keep(cachedUnit);
    }

    public void keep(DocUnit unit) {
        if (unit != null && lastUrl != null) {
            KEPT_UNITS.put(lastUrl, unit);
        }
    }

    /** Answers from a unit kept in memory or in the request cache; fails when there is none. */
    public void load(String url, Callback callback) {
        lastUrl = url;
        DocUnit kept = url == null ? null : KEPT_UNITS.get(url);
        if (kept != null) {
            callback.onSuccess(kept, true, false, url);
            return;
        }
        request(url, DataRequest.LOAD_CACHE, true, false, callback);
    }

    /**
     * Asks the server for the article.
     *
     * @param hasCache the page already shows a kept unit
     */
    public void loadWithCache(String url, boolean hasCache, Callback callback) {
        lastUrl = url;
        request(url, DataRequest.LOAD_NETWORK, false, !hasCache, callback);
    }

    public void request(String url, int loadType, boolean fromCache, boolean needStats, Callback callback) {
        if (url == null || url.isEmpty()) {
            callback.onFailure();
            return;
        }
        DataRequest<String, LoadCallback<DocUnit>, DocUnit> request = new DataRequest<>(url, new LoadCallback<DocUnit>() {
            @Override
            public void loadComplete(DataRequest<?, ?, DocUnit> request) {
                DocUnit unit = request.getResult();
                if (unit == null || unit.getBody() == null) {
                    callback.onFailure();
                    return;
                }
                callback.onSuccess(unit, fromCache, needStats, url);
            }

            @Override
            public void loadFail(DataRequest<?, ?, DocUnit> request) {
                Logger.log(TAG, "load failed: " + url);
                callback.onFailure();
            }

            @Override
            public void postExecut(DataRequest<?, ?, DocUnit> request) {
            }
        }, DocUnit.class, BeanParsers.docUnitParser(), loadType);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }
}
