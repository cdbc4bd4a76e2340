package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.util.StatisticUtil;

/**
 * The cache settings of the channel lists (how long a channel's list counts as fresh,
 * ChannelCacheConfig) and the reading records the content pages leave when they close: what was
 * read, for how long and from where, queued as "read" lines of the statistics (StatisticUtil).
 */
public class RequestCacheManager {

    public static final RequestCacheManager instance = new RequestCacheManager();

    public static RequestCacheManager getInstance() {
        return instance;
    }

    public long getExpireTime(Channel channel) {
        return ChannelCacheConfig.getInstance().getExpireTime(channel);
    }

    /** The cache policy of the channel's list requests: its freshness in milliseconds. */
    public long getChannelParam(Channel channel) {
        return getExpireTime(channel);
    }

    /** A page of a document was read for seconds, reached from ref (how: click, splb...). */
    public void record(String simId, String id, String type, String seconds, String how, String ref) {
        reportRead(simId, id, type, seconds, how, ref, null, null);
    }

    public void addRecord(String simId, String id, String type, String seconds, String how, String ref) {
        reportRead(simId, id, type, seconds, how, ref, null, null);
    }

    public void reportRead(String simId, String id, String type, String seconds, String how, String ref,
                           String docType, String serverTime) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        StringBuilder params = new StringBuilder("id=").append(StatisticUtil.processValue(id))
                .append("$type=").append(type).append("$sec=").append(seconds);
        append(params, "simid", simId);
        append(params, "how", how);
        append(params, "ref", ref);
        append(params, "doctype", docType);
        append(params, "pv", serverTime);
        StatisticUtil.record("read", params.toString());
    }

    public static void append(StringBuilder params, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.append('$').append(name).append('=').append(StatisticUtil.processValue(value));
        }
    }
}
