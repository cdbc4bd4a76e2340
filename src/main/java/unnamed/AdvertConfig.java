package unnamed;

/**
 * Who the ad requests are made for: the signed-in user and the app's distribution channel.
 */
public class AdvertConfig {
    public String userId;
    public String channelId;
}
