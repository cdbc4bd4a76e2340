package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * What the user liked, praised, supported or marked uninteresting, kept on the device by item id
 * ("1" for set), and the reports that go out when the user does so.
 */
public class StringEncodeUtils {

    public static final String PREFS = "user_action_state";
    public static final String LIKE = "like_";
    public static final String PRAISE = "praise_";
    public static final String SUPPORT = "support_";
    public static final String UNINTERESTED = "uninterested_";

    public static SharedPreferences prefs() {
        Context app = ActivityStack.getInstance().getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The state stored under the key, "" when none. */
    public static String getString(String key) {
        SharedPreferences p = prefs();
        return p == null || key == null ? "" : p.getString(key, "");
    }

    public static void put(String key, boolean set) {
        SharedPreferences p = prefs();
        if (p == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (set) {
            p.edit().putString(key, "1").apply();
        } else {
            p.edit().remove(key).apply();
        }
    }

    public static String getLikeState(String id) {
        return getString(LIKE + id);
    }

    public static void saveLike(String id) {
        put(LIKE + id, true);
    }

    public static void removeLike(String id) {
        put(LIKE + id, false);
    }

    /** "1" when the item is praised. */
    public static String getPraiseState(String id) {
        return getString(PRAISE + id);
    }

    public static void savePraiseState(String id) {
        put(PRAISE + id, true);
    }

    public static void removePraiseState(String id) {
        put(PRAISE + id, false);
    }

    public static String getSupportState(String id) {
        return getString(SUPPORT + id);
    }

    public static void addSupport(String id) {
        put(SUPPORT + id, true);
    }

    public static void removeSupport(String id) {
        put(SUPPORT + id, false);
    }

    public static String getUninterestedState(String id) {
        return getString(UNINTERESTED + id);
    }

    public static void markUninterested(String id) {
        put(UNINTERESTED + id, true);
    }

    /** Whether the user supported (liked) the article. */
    public static boolean isSupported(DocUnit unit) {
        return unit != null && "1".equals(getSupportState(unit.getDocumentIdfromMeta()));
    }

    public static boolean isLiked(DocUnit unit) {
        return isSupported(unit);
    }

    public static boolean isLiked(ChannelItemBean item) {
        return item != null && "1".equals(getLikeState(item.getDocumentId()));
    }

    /** Reports an action of the given type on a comment of an article. */
    public static void recordAction(String type, String docId, String commentId) {
        ActionStatistic.newActionStatistic().addType(type).addId(commentId).addRef(docId).start();
    }

    /** Reports an action on an item with its recommendation data. */
    public static void sendActionStatistic(String id, String type, String recomToken, String simId,
                                           String staticId, String tag, String pageType, String src) {
        ActionStatistic.newActionStatistic().addType(type).addId(TextUtils.isEmpty(staticId) ? id : staticId)
                .addRecomToken(recomToken).addSimId(simId).addTag(tag).addPty(pageType).addSrc(src).start();
    }

    public static void sendPraise(String id, String type, String recomToken, String simId, String staticId,
                                  String tag, String pageType, String src) {
        sendActionStatistic(id, type, recomToken, simId, staticId, tag, pageType, src);
    }

    /** An ad's praise also goes to the ad's own praise address. */
    public static void sendAdPraise(String praiseUrl, String type, String recomToken, String simId, String staticId,
                                    String tag, String pageType) {
        if (!TextUtils.isEmpty(praiseUrl)) {
            HttpClient.getInstance().get(praiseUrl, "ad_praise");
        }
        sendActionStatistic(staticId, type, recomToken, simId, staticId, tag, pageType, "ad");
    }
}
