package unnamed;

/**
 * Addresses and switches of the app's own ad service (splash ads, the ad slot service, video
 * ads). Each address is built from Config's host by applyHost, which Config calls whenever the
 * host changes; ConfigLoader may then replace them with the addresses in the client config file.
 */
public class AdConfig {

    /** Whether ad requests are made; appendIuaParam adds the screen parameters only then. */
    public static boolean enabled = true;
    /** Whether a channel list shows the ad of its header. */
    public static boolean headerAdEnabled = true;

    /** The splash ad units (a list of SplashCoverUnit). */
    public static String splashAdCoverStoryUrl;
    /** The splash ad materials to download ahead of time. */
    public static String splashAdPreDownloadUrl;
    /** The ad slot service; ends with "?" or "&" so that parameters follow directly. */
    public static String clientAdvUrl;
    /** Where the device information for ads is posted. */
    public static String sendDeviceInfoToAdUrl;
    public static String adVideoPatchConfig;
    /** Ads played before and after a video. */
    public static String adVideoPreAndAfter;
    public static String advertZipReloadUrl;
    /** The ad shown while a video is paused. */
    public static String adPause;
    /** The ad under a video. */
    public static String adVideoFoot;

    public static void applyHost(String host) {
        splashAdCoverStoryUrl = host + "/splash_ad";
        splashAdPreDownloadUrl = host + "/splash_ad_pre_download";
        clientAdvUrl = host + "/client_adv?";
        sendDeviceInfoToAdUrl = host + "/ad_device_info";
        adVideoPatchConfig = host + "/ad_video_patch";
        adVideoPreAndAfter = host + "/ad_video_pre_and_after";
        advertZipReloadUrl = host + "/advert_zip_reload";
        adPause = host + "/ad_pause";
        adVideoFoot = host + "/ad_video_foot";
    }
}
