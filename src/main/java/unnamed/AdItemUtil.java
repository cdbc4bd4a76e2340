package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.statistics.AdExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistic names of list items and ads (show type, source, page type, the ids an ad report
 * carries), the presenter for a row type, and, as the app's report manager
 * (IfengNewsApp.getReportManager), the page, channel, document, video and subscription the user
 * is on, and the exposures a web page reports, which go out as ad exposures at flushReports.
 */
public class AdItemUtil {

    public String currentChannelId = "";
    public String currentPageId = "";
    public String currentDocId = "";
    public String currentVid = "";
    public String currentSubscriptionId = "";
    private final List<String> pendingExposures = new ArrayList<>();

    public static String getShowType(ChannelItemBean item) {
        return ItemShowTypeHelper.getShowType(item);
    }

    public static String getShowtype(ChannelItemBean item) {
        return getShowType(item);
    }

    /** The show type an ad is reported with. */
    public static String getAdType(ChannelItemBean item) {
        return getShowType(item);
    }

    public static String getAdTrackInfo(ChannelItemBean item) {
        return getShowType(item);
    }

    public static String getSrc(ChannelItemBean item) {
        return ItemShowTypeHelper.getSrc(item);
    }

    public static String getPageType(String linkType) {
        return ItemShowTypeHelper.getPageType(linkType);
    }

    public static String getPagetype(String linkType) {
        return getPageType(linkType);
    }

    public static String getPType(String linkType) {
        return getPageType(linkType);
    }

    /** The link type, or pageType when the link has none. */
    public static String getPageType(String linkType, String pageType) {
        if (TextUtils.isEmpty(linkType)) {
            return pageType == null ? "" : pageType;
        }
        return linkType;
    }

    /** The id an ad click is reported under: the ad id. */
    public static String getReportInfo(ChannelItemBean item) {
        return item == null || item.getAdId() == null ? "" : item.getAdId();
    }

    public static String getExposureExtra(ChannelItemBean item) {
        return Util.getExposureExtra(item);
    }

    /** A new presenter for a list row type; an item's type 0 (none of its own) is a plain news row. */
    public static BaseChannelPresenter create(int type) {
        return ModuleRecyclerAdapter.createPresenter(type == 0 ? ChannelRecyclerAdapter.TYPE_NORMAL : type);
    }

    // ---- the report manager: where the user is

    public void setCurrentChannelId(String channelId) {
        currentChannelId = channelId == null ? "" : channelId;
    }

    public void setCurrentChannel(String channelId) {
        setCurrentChannelId(channelId);
    }

    public void reportChannel(String channelId) {
        setCurrentChannelId(channelId);
    }

    public void setCurrentPageId(String pageId) {
        currentPageId = pageId == null ? "" : pageId;
    }

    public void reportPageId(String pageId) {
        setCurrentPageId(pageId);
    }

    public void updatePageId(String pageId) {
        setCurrentPageId(pageId);
    }

    public void setCurrentPage(String pageId) {
        setCurrentPageId(pageId);
    }

    public void reportDocLoaded(String docId) {
        currentDocId = docId == null ? "" : docId;
    }

    public void markRead(String docId) {
        reportDocLoaded(docId);
    }

    public void setCurrentVid(String vid) {
        currentVid = vid == null ? "" : vid;
    }

    public void reportPageStat(String pageId) {
        setCurrentPageId(pageId);
    }

    public void onSubscribeChanged(String subscriptionId) {
        currentSubscriptionId = subscriptionId == null ? "" : subscriptionId;
    }

    /** A page the user visited (a topic): it becomes the current page. */
    public void record(String pageId) {
        setCurrentPageId(pageId);
    }

    /** The subscription page restored after a recreation is the current one again. */
    public void restoreId(String subscriptionId) {
        onSubscribeChanged(subscriptionId);
    }

    /** An item a web page showed; it is reported at flushReports. */
    public synchronized void reportExpose(String id) {
        if (!TextUtils.isEmpty(id)) {
            pendingExposures.add(id);
        }
    }

    public void flushReports() {
        List<String> ids;
        synchronized (this) {
            ids = new ArrayList<>(pendingExposures);
            pendingExposures.clear();
        }
        for (String id : ids) {
            AdExposure.newAdExposure().addDocID(id).addPosition(currentPageId).addChannelStatistic(currentChannelId).start();
        }
    }
}
