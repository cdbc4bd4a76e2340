/*
 * Keeps, for each channel id, the set of item keys the user removed, in a static map that lasts as
 * long as the process; removeItem and its two aliases record a key, and markItems (or cacheItems)
 * strips recorded items from a list in place. An item's key is its id, or its static id when the
 * id is empty; a null channel or one without an id is filed under "". The recording and filtering
 * methods synchronize on the class, so callers on different threads share one consistent map.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The items the user deleted from a channel list ("not interested"), per channel, while the app
 * runs: a later load of the channel leaves them out.
 */
public final class ChannelItemCache {
    /**
     * Channel id to deleted keys; the map is private and nothing here clears it, so entries are
     * only added.
     */
    private static final Map<String, Set<String>> DELETED = new HashMap<>();

    private ChannelItemCache() {
    }

    private static String keyOf(ChannelItemBean item) {
        if (item == null) {
            return null;
        }
        return !TextUtils.isEmpty(item.getId()) ? item.getId() : item.getStaticId();
    }

    private static String channelOf(Channel channel) {
        return channel == null || channel.getId() == null ? "" : channel.getId();
    }

    public static synchronized void removeItem(ChannelItemBean item, Channel channel) {
        String key = keyOf(item);
        // An item with neither an id nor a static id yields no key and is not recorded, so it can
        // never be filtered out later.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Set<String> deleted = DELETED.get(channelOf(channel));
        if (deleted == null) {
            deleted = new HashSet<>();
            DELETED.put(channelOf(channel), deleted);
        }
        deleted.add(key);
    }

    public static void markDeleted(ChannelItemBean item, Channel channel) {
        removeItem(item, channel);
    }

    public static void onItemRemoved(ChannelItemBean item, Channel channel) {
        removeItem(item, channel);
    }

    private static synchronized boolean isDeleted(ChannelItemBean item, Channel channel) {
        Set<String> deleted = DELETED.get(channelOf(channel));
        String key = keyOf(item);
        return deleted != null && key != null && deleted.contains(key);
    }

    /**
     * Leaves the deleted items of the channel out of a newly loaded list.
     */
    public static synchronized void markItems(List<ChannelItemBean> items, Channel channel) {
        // Returns early when nothing was deleted in this channel, skipping the walk; the list must
        // be mutable, since matches are removed through its iterator.
        if (items == null || !DELETED.containsKey(channelOf(channel))) {
            return;
        }
        Iterator<ChannelItemBean> it = items.iterator();
        while (it.hasNext()) {
            if (isDeleted(it.next(), channel)) {
                it.remove();
            }
        }
    }

    public static void cacheItems(List<ChannelItemBean> items, Channel channel) {
        markItems(items, channel);
    }
}
