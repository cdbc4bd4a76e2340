package unnamed;

import com.tortemex.news2.bean.Channel;

/**
 * How long a channel's cached list counts as fresh before the channel loads it again.
 */
public final class ChannelCacheConfig {
    /** Five minutes. */
    public static final long DEFAULT_EXPIRE_TIME = 5 * 60 * 1000L;
    private static final ChannelCacheConfig INSTANCE = new ChannelCacheConfig();

    private ChannelCacheConfig() {
    }

    public static ChannelCacheConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The freshness of the channel's list in milliseconds; a channel not under expiry control
     * (ChannelUtil.isExpiryControlled) is never fresh.
     */
    public long getExpireTime(Channel channel) {
        return ChannelUtil.isExpiryControlled(channel) ? DEFAULT_EXPIRE_TIME : 0L;
    }
}
