package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands a list of short videos from a channel list to the full-screen player and back: the list
 * is kept in Config.shortVideoItems under a key that travels in the Intent.
 */
public final class ChannelItemCopyUtil {

    private ChannelItemCopyUtil() {
    }

    public static String createCacheKey(String itemId) {
        return "short_video_" + itemId + "_" + System.nanoTime();
    }

    private static synchronized HashMap<String, ArrayList<ChannelItemBean>> items() {
        if (Config.shortVideoItems == null) {
            Config.shortVideoItems = new HashMap<>();
        }
        return Config.shortVideoItems;
    }

    public static void putList(String key, List<ChannelItemBean> list) {
        if (key != null && list != null) {
            items().put(key, copy(list));
        }
    }

    public static ArrayList<ChannelItemBean> getList(String key) {
        return key == null ? null : items().get(key);
    }

    public static void removeList(String key) {
        if (key != null) {
            items().remove(key);
        }
    }

    public static void remove(String key) {
        removeList(key);
    }

    public static ArrayList<ChannelItemBean> copy(List<ChannelItemBean> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * The place of the item with that id in the list; 0 when it is not there.
     */
    public static int findPosition(String itemId, List<ChannelItemBean> list) {
        if (TextUtils.isEmpty(itemId) || list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            ChannelItemBean item = list.get(i);
            if (item != null && (itemId.equals(item.getId()) || itemId.equals(item.getStaticId()))) {
                return i;
            }
        }
        return 0;
    }

    public static int indexOf(String itemId, List<ChannelItemBean> list) {
        return findPosition(itemId, list);
    }

    /**
     * Opens the page of the video's author.
     */
    public static void openAuthorPage(Context context, ChannelItemBean item, Channel channel) {
        SubscribeBean author = item == null ? null : item.getSubscribe();
        if (context == null || author == null || TextUtils.isEmpty(author.getFollowId())) {
            return;
        }
        SubscriptionDetailNewActivity.startActivity(context, author.getType(), author.getFollowId(), author.getCatename(), "",
                channel == null ? "" : channel.getId(), "");
    }

    public static void openUserMain(Context context, ChannelItemBean item, Channel channel) {
        openAuthorPage(context, item, channel);
    }

    /**
     * The count of a small video's button (type_support, type_comment or type_share): the count
     * formatted for display, or the button's name while it is 0 or unknown. selected marks the
     * button as done by the user (a like given).
     */
    public static void setCountText(TextView view, String count, String type, boolean selected) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(count) || "0".equals(count.trim())) {
            view.setText("type_comment".equals(type) ? "评论" : "type_share".equals(type) ? "分享" : "赞");
        } else {
            view.setText(CountFormatter.formatCount(count));
        }
        view.setSelected(selected);
    }

    /** A video can be sought through only when its length is known. */
    public static boolean isDurationValid(int seconds) {
        return seconds > 0;
    }
}
