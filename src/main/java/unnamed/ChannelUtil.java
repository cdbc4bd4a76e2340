package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.fragment.HeadChannelFragment;
import com.tortemex.news2.fragment.NewsSquareFragment;
import com.tortemex.news2.fragment.NormalChannelFragment;
import com.tortemex.news2.fragment.SaleFragment;
import com.tortemex.news2.fragment.SquareDetailFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * What kind a channel is, and the fragment that shows it. A channel's kind comes from its id
 * (ChannelId) and its type: "web" (a page drawn by the web view), "local" (a city's news, whose
 * city the user may switch), "house" (a city's housing news), "shortvideo", "video", "pay",
 * "custom" / "search" (made by the user's search), "myhome" (the user's own page).
 */
public final class ChannelUtil {

    public static final String EXTRA_CHANNEL = "extra.com.ifeng.news2.channel";
    public static final String EXTRA_ARGS = "extra.com.ifeng.news.args";

    /**
     * Ids of the topic groups the user unfolded; kept by the app between starts.
     */
    public static HashSet<String> unfoldedIdSet = new HashSet<>();
    /**
     * Ids of the items the user shared; kept by the app between starts.
     */
    public static HashSet<String> sharedIdSet = new HashSet<>();

    private ChannelUtil() {
    }

    private static boolean isType(Channel channel, String type) {
        return channel != null && type.equals(channel.getType());
    }

    private static boolean isId(Channel channel, ChannelId id) {
        return channel != null && id.toString().equals(channel.getId());
    }

    // ---- kinds

    /** The headline channel, which mixes recommended news. */
    public static boolean isRecommendChannel(Channel channel) {
        return isId(channel, ChannelId.sy);
    }

    public static boolean isNoRecommendChannel(Channel channel) {
        return !isRecommendChannel(channel);
    }

    /** The channel the splash screen leads into: the headline channel. */
    public static boolean isMainLinkChannel(Channel channel) {
        return isId(channel, ChannelId.sy);
    }

    public static boolean isSplashLinkChannel(Channel channel) {
        return isMainLinkChannel(channel);
    }

    public static boolean isLinkChannel(Channel channel) {
        return isType(channel, "web");
    }

    public static boolean isLocalChannel(Channel channel) {
        return isType(channel, "local") || isType(channel, "house");
    }

    /** A local channel whose city the user may switch. */
    public static boolean isCityChannel(Channel channel) {
        return isType(channel, "local");
    }

    public static boolean isMyHomeChannel(Channel channel) {
        return isType(channel, "myhome");
    }

    public static boolean isShortVideoChannel(Channel channel) {
        return isType(channel, "shortvideo");
    }

    /** A channel the user made by searching for it. */
    public static boolean isCustomChannel(Channel channel) {
        return isType(channel, "custom") || isType(channel, "search");
    }

    /** The headline channel stays among the user's channels. */
    public static boolean isFixedChannel(Channel channel) {
        return isId(channel, ChannelId.sy);
    }

    /** Channels with a page of their own instead of a news list. */
    public static boolean isSpecialChannel(Channel channel) {
        return isId(channel, ChannelId.finance) || isId(channel, ChannelId.hkstocks) || isId(channel, ChannelId.block);
    }

    /** A web channel loads its page itself. */
    public static boolean isSelfLoadingChannel(Channel channel) {
        return isLinkChannel(channel);
    }

    /** A pay channel loads when the user opens it. */
    public static boolean isLazyLoadChannel(Channel channel) {
        return isType(channel, "pay");
    }

    /** The user's own page refreshes only when the user pulls it. */
    public static boolean isManualRefreshChannel(Channel channel) {
        return isMyHomeChannel(channel);
    }

    /** A channel whose list is reloaded only once it is out of date (live channels always reload). */
    public static boolean isExpiryControlled(Channel channel) {
        return channel != null && !isType(channel, "live");
    }

    /** The refresh tip counts the new items, except in the headline channel. */
    public static boolean isNormalTipsChannel(Channel channel) {
        return !isRecommendChannel(channel);
    }

    public static boolean supportsUpdateCountTip(Channel channel) {
        return isNormalTipsChannel(channel);
    }

    /** A short-video page opened from a channel list tells the list where the user stopped. */
    public static boolean shouldReturnResult(Channel channel) {
        return channel != null && !TextUtils.isEmpty(channel.getId());
    }

    public static boolean isDislikeEnabled(Channel channel) {
        return channel != null && channel.isShowNegativeFeedback();
    }

    // ---- values

    public static String getStatisticId(Channel channel) {
        return channel == null ? "" : channel.getId();
    }

    /** The city switch that ProvinceSwitchActivity performs for the channel. */
    public static String getSwitchCityAction(Channel channel) {
        return isType(channel, "house") ? "LOCAL_HOUSE_SWITCH" : "LOCAL_CHANNEL_SWITCH";
    }

    public static String getSwitchCityId(Channel channel) {
        return getStatisticId(channel);
    }

    /** The channel the news tab opens on: the first of the user's channels. */
    public static Channel getDefaultChannel() {
        ArrayList<Channel> channels = new ChannelManager().getSubscribedChannels();
        return channels.isEmpty() ? null : channels.get(0);
    }

    /** The channel a push or alert leads into: the headline channel when the user has it. */
    public static Channel getAlertChannel() {
        return new ChannelManager().getChannelById(ChannelId.sy.toString());
    }

    /** The user's pay channels. */
    public static ArrayList<Channel> getPayChannels(Context context) {
        ArrayList<Channel> pay = new ArrayList<>();
        for (Channel channel : new ChannelManager().getSubscribedChannels()) {
            if (isType(channel, "pay")) {
                pay.add(channel);
            }
        }
        return pay;
    }

    /** Whether the two lists differ in their channels (id, name or api) or their order. */
    public static boolean isChannelListChanged(List<Channel> now, List<Channel> before) {
        if (now == null || before == null) {
            return now != before;
        }
        if (now.size() != before.size()) {
            return true;
        }
        for (int i = 0; i < now.size(); i++) {
            Channel a = now.get(i);
            Channel b = before.get(i);
            if (a == null || b == null) {
                if (a != b) {
                    return true;
                }
                continue;
            }
            if (!TextUtils.equals(a.getId(), b.getId()) || !TextUtils.equals(a.getName(), b.getName())
                    || !TextUtils.equals(a.getApi(), b.getApi())) {
                return true;
            }
        }
        return false;
    }

    /** Drops the null entries of the list. */
    public static <T> void sanitizeList(List<T> list) {
        if (list == null) {
            return;
        }
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }

    // ---- the fragment of a channel

    /**
     * The fragment that shows the channel, with the channel (and args when given) in its
     * arguments: the headline channel's, a web page for a web channel, else a news list.
     */
    public static Fragment createFragment(Context context, Channel channel, Args args) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_CHANNEL, channel);
        if (args != null) {
            arguments.putParcelable(EXTRA_ARGS, args);
        }
        Class<? extends Fragment> type;
        if (isRecommendChannel(channel)) {
            type = HeadChannelFragment.class;
        } else if (isLinkChannel(channel)) {
            type = SaleFragment.class;
        } else if (isType(channel, "square_rcmd")) {
            // The square tab's recommend zone pages up and down (its isUpDown): the news square with its hot words.
            type = NewsSquareFragment.class;
        } else if (isType(channel, "square_original")) {
            // The square tab's zones (SquareFragment.initChannels).
            type = SquareDetailFragment.class;
        } else {
            type = NormalChannelFragment.class;
        }
        return Fragment.instantiate(context, type.getName(), arguments);
    }

    public static Fragment createFragment(Context context, Channel channel) {
        return createFragment(context, channel, null);
    }

    public static Fragment createChannelFragment(Context context, Channel channel) {
        return createFragment(context, channel, null);
    }

    public static Fragment newChannelFragment(Context context, Channel channel) {
        return createFragment(context, channel, null);
    }
}
