package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.Channel;

/**
 * The app's ad request engine. After init and start it sends, for each ad request, the ad's
 * exposure tags (its pv urls); before start and after release it sends nothing. It also keeps
 * the channel, topic and subscription the ads are for.
 */
public class AdRequestManager {

    private static final AdRequestManager INSTANCE = new AdRequestManager();

    public AdvertConfig config;
    public boolean started;
    public String channelId = "";
    public String topicId = "";
    public String subscriptionId = "";

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdvertConfig config) {
        this.config = config;
    }

    public void start() {
        started = config != null;
    }

    public void release() {
        started = false;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId == null ? "" : channelId;
    }

    public void recordChannel(String channelId) {
        setChannelId(channelId);
    }

    public void onChannelSelected(String channelId) {
        setChannelId(channelId);
    }

    public void onTopicLoaded(String topicId) {
        this.topicId = topicId == null ? "" : topicId;
    }

    public void refreshSubscription(String subscriptionId) {
        this.subscriptionId = subscriptionId == null ? "" : subscriptionId;
    }

    /** Sends the exposure tags of the ad in articleInfo (its url holds the slot id). */
    public void request(ArticleInfo articleInfo, Channel channel) {
        if (!started || articleInfo == null) {
            return;
        }
        Logger.debug("AdRequestManager", "request slot " + articleInfo.getUrl() + " channel "
                + (channel != null ? channel.getId() : channelId));
        AdClickTracker.send(articleInfo.getTags());
    }
}
