/*
 * Reports ad clicks and exposures for feed ads and splash ads. Click paths pass the item's link to
 * ChannelItemRenderUtil.reportAdClick. Exposure paths go through reportAdExposure, which first
 * sends a statistics event through reportAdExposureStat, and only when that returns false builds
 * an ArticleInfo for AdRequestManager. sendThirdAdReport fills a URL template with the device id,
 * the trade number, the "wxchat" openid, the doc id and the encoded URL, then appends a timestamp
 * and an MD5 signature and issues a GET. buildShumengMessage builds a message from the device id,
 * the task id and the openid, prefixed by a CRC32 of the device id.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.AdExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.video_module.utils.UserUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.CRC32;

public class AdReportUtil {

    /**
     * Log tag for every Logger call here; sendThirdAdReport adds a prefix to it.
     */
    public static final String TAG = "c12";

    /**
     * 广告点击曝光
     */
    public static void reportClick(Channel channel, ChannelItemBean item, int position) {
        // A null item returns with nothing reported, while a null channel only turns the channel
        // id into an empty string.
        if (item == null) {
            return;
        }
        // The doc id is always empty here, the pid stands in the position slot, and the show type
        // comes from AdItemUtil.
        ChannelItemRenderUtil.reportAdClick(item.getLink().getAsync_click(), item.getLink(), "", item.getPid(),
                AdItemUtil.getShowType(item), channel == null ? "" : channel.getId());
    }

    /**
     * 上报广告曝光
     *
     * @param channel 频道对象
     * @param item    广告对象
     */
    public static void reportPvExposure(Channel channel, ChannelItemBean item, boolean needReportExposure, boolean needSendThirdParty) {
        if (item == null) {
            return;
        }
        ArrayList<String> pvurl = item.getLink().getPvurl();
        // needReportExposure decides whether the ad request step runs after the statistics event;
        // the doc id on this path is always "".
        reportAdExposure(channel == null ? "" : channel.getId(), "", item.getPid(), pvurl, needReportExposure, needSendThirdParty);
    }


    /**
     * 开屏广告点击曝光
     */
    public static void reportSplashClick(SplashCoverUnit item) {
        if (item == null || item.getLink() == null) {
            return;
        }
        // Splash clicks carry no show type and no channel id, so both are passed as null.
        ChannelItemRenderUtil.reportAdClick(item.getLink().getAsync_click(), item.getLink(), "", item.getPid(),
                null, null);
    }

    /**
     * 开屏广告曝光
     */
    public static void reportSplashExposure(SplashCoverUnit item, boolean needSendThirdParty) {
        if (item == null || item.getLink() == null) {
            return;
        }
        ArrayList<String> pvurl = item.getLink().getPvurl();
        // needSendThirdParty fills the needReportExposure slot and true fills the third-party
        // slot. When it is false, only the short statistics event goes out. When it is true, the
        // full event goes out and then the request, with the pv URLs attached whenever the list is
        // non-empty.
        reportAdExposure("", "", item.getPid(), pvurl, needSendThirdParty, true);
    }


    /**
     * 广告曝光
     */
    public static void reportAdExposure(String channelId, String docId, String position, ArrayList<String> pvUrls, boolean needReportExposure, boolean needSendThirdParty) {
        // The result is true exactly when needReportExposure was false, and that ends the method
        // before any request is made.
        boolean skipRequest = reportAdExposureStat(channelId, docId, position, needReportExposure);
        if (skipRequest) {
            return;
        }
        // The channel is always null from this path, so the request carries no channel.
        sendAdRequest(needSendThirdParty, position, pvUrls, null);
    }

    public static void sendAdRequest(boolean needSendThirdParty, String pid, ArrayList<String> tags, Channel channel) {
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.setTitle("");
        // The pid is carried in the url field, and the title is left empty.
        articleInfo.setUrl(pid);
        // Tags are attached only when third-party sending is wanted and the list has entries; an
        // empty or null list is passed on as null.
        if (needSendThirdParty && tags != null && !tags.isEmpty()) {
            articleInfo.setTags(tags);
        } else {
            articleInfo.setTags(null);
        }
        AdRequestManager.getInstance().request(articleInfo, channel);
    }


    /**
     * 发送广告数据至统计系统
     */
    public static boolean reportAdExposureStat(String channelId, String docId, String pid, boolean needReportBussiness) {
        // Without business reporting the event holds only the position and the show type "ad", and
        // returning true tells the caller to skip the request. Otherwise the doc id and channel
        // statistic are added and false is returned.
        if (!needReportBussiness) {
            AdExposure.newAdExposure().addPosition(pid).addShowType("ad").start();
            return true;
        } else {
            AdExposure.newAdExposure().addDocID(docId).addPosition(pid).addShowType("ad").addChannelStatistic(channelId).start();
            return false;
        }
    }


    /**
     * 上报第三方曝光数据
     */
    public static void reportExposureThirdParty(String docid, String url) {
        sendThirdAdReport(Config.EXPOSURE_THIRD_PARTY_URL, docid, url);
    }

    /**
     * 上报第三方点击数据
     */
    public static void reportClickThirdParty(String docid, String url) {
        sendThirdAdReport(Config.CLICK_THIRD_PARTY_URL, docid, url);
    }


    /**
     * 递送第三方监测包
     */
    public static void sendThirdAdReport(String adUrl, String docid, String url) {

        String iMei = DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance());
        String tradeno = UserUtils.getTradeNo();
        String openId = ThirdPartyAuthPrefs.getOpenId(IfengNewsApp.requireInstance(), "wxchat");
        // adUrl is a format string that takes, in this order, the device id, the trade number, the
        // openid, the docid, the encoded URL and the app id.
        String urlWithoutPara = String.format(adUrl, iMei, tradeno, openId, docid, EncodeUtil.encode(url), Config.APP_ID);
        long time = System.currentTimeMillis();
        // The signature is the MD5 of the device id, the raw unencoded url and the same
        // millisecond timestamp sent as ts. For example, ts=1000 signs iMei + url + "1000".
        String realUrl = urlWithoutPara + "&ts=" + time + "&sign=" + Md5Util.md5(iMei + url + time);
        Logger.debug("ohayoo " + TAG, "sendThirdAdReport()-----url---------------->" + "\n" + realUrl);
        HttpClient.getInstance().get(realUrl);
    }

    /**
     * 查询ID
     */
    public static void queryShumengId(String taskId) {
        // A null or empty taskId sends no query.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        Logger.debug(TAG, "queryShuMengId, taskId = " + taskId);
        ShuMengSDKController.queryUnionId(buildShumengMessage(taskId));
    }

    /**
     * 构造数梦消息的body
     */
    public static String buildShumengMessage(String taskId) {
        // A null or empty taskId gives an empty message and skips the device lookups.
        if (TextUtils.isEmpty(taskId)) {
            return "";
        }
        Logger.debug(TAG, "buildShumengMsg, taskId = " + taskId);
        String deviceId = DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance());
        String openId = ThirdPartyAuthPrefs.getOpenId(IfengNewsApp.requireInstance(), "wxchat");
        String hashStr = "";
        // Any failure in this block, such as a null device id, is caught and leaves the hash
        // prefix empty.
        try {
            CRC32 crc32 = new CRC32();
            byte[] src = deviceId.getBytes(Charset.forName("UTF-8"));
            crc32.update(src, 0, src.length);
            hashStr = Long.toHexString(crc32.getValue()).toLowerCase();
            // Left-pads the hex CRC to 8 characters. For example, a CRC of 0x1a2b3 gives "1a2b3",
            // so count is 3 and the result is "0001a2b3".
            int count = 8 - hashStr.length();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    hashStr = "0" + hashStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is the 8 hex characters, then the device id, then "-" and the task id, then
        // "-" and the openid. A null openid appears as the text "null".
        String msg = hashStr + deviceId + "-" + taskId + "-" + openId;
        Logger.debug(TAG, "buildShumengMsg, msg = " + msg);
        return msg;
    }
}
