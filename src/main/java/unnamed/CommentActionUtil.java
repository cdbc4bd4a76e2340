package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Likes ("ding" votes) of articles, videos and ads: which ids the user liked while the app runs,
 * and the votes sent to the server (Config.supportUploadUrl, or an ad's own praise address).
 */
public class CommentActionUtil {
    public static final Set<String> LIKED_IDS = Collections.synchronizedSet(new HashSet<>());

    public static void saveLike(String id) {
        if (!TextUtils.isEmpty(id)) {
            LIKED_IDS.add(id);
        }
    }

    public static void cancelLike(String id) {
        if (id != null) {
            LIKED_IDS.remove(id);
        }
    }

    public static void removeLike(String id) {
        cancelLike(id);
    }

    /** "1" when the user liked the id, else "0". */
    public static String getLikeState(String id) {
        return id != null && LIKED_IDS.contains(id) ? "1" : "0";
    }

    public static String isLike(String id) {
        return getLikeState(id);
    }

    public static boolean isLiked(DocUnit unit) {
        return unit != null && unit.getBody() != null && "1".equals(getLikeState(unit.getBody().getDocumentId()));
    }

    /**
     * Sends a vote for an article or video.
     *
     * @param type     "ding" for a like
     * @param linkType the kind of the liked item ("doc", a link type)
     */
    public static void sendVote(String id, String type, String recomToken, String simId, String staticId, String tag,
                                String pageType, String linkType) {
        CommentActions.post(Config.supportUploadUrl, CommentActions.params("id", id, "type", type,
                "recomToken", recomToken, "simid", simId, "staticId", staticId, "tag", tag, "pty", pageType,
                "docType", linkType));
    }

    public static void sendSupport(String id, String type, String recomToken, String simId, String staticId, String tag,
                                   String pageType, String linkType) {
        sendVote(id, type, recomToken, simId, staticId, tag, pageType, linkType);
    }

    /** Sends the vote for an ad to the ad's own praise address. */
    public static void sendAdSupport(String praiseUrl, String type, String recomToken, String simId, String staticId,
                                     String tag, String pageType) {
        CommentActions.post(praiseUrl, CommentActions.params("type", type, "recomToken", recomToken, "simid", simId,
                "staticId", staticId, "tag", tag, "pty", pageType));
    }

    /** A like taken back is only counted, the server keeps no vote to remove. */
    public static void sendCancelVote(StatisticUtil.StatisticRecordAction action, String recomToken, String simId,
                                      String staticId, String tag, String pageType) {
        ActionStatistic.newActionStatistic().addType(action).addId(staticId).addRecomToken(recomToken)
                .addSimId(simId).addTag(tag).addPty(pageType).start();
    }
}
