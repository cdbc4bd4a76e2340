/*
 * Builds one statistics line per call from key=value pairs joined by "$", passes each string value
 * through StatisticUtil.processValue and writes numbers as they are, then records the line under
 * the "action" type.
 */
package unnamed;

import com.tortemex.news2.util.StatisticUtil;

/**
 * Queues the actions an activity page reports (ActionReporter.reportAction) as "action" lines
 * of the statistics.
 */
public class ActionReporter {

    public static void reportAction(String actionName, String pageRef, String actionId, int order, String type) {
        StatisticUtil.record("action", "name=" + StatisticUtil.processValue(actionName)
                + "$ref=" + StatisticUtil.processValue(pageRef) + "$id=" + StatisticUtil.processValue(actionId)
                + "$order=" + order + "$type=" + StatisticUtil.processValue(type));
    }

    /**
     * Same shape as reportAction, but without order or type, and with tag, staticid, reftype, ctag
     * and wemedia after the id.
     */
    public static void reportDetailAction(String actionName, String pageRef, String actionId, String tag,
                                          String staticId, String refType, int cTag, String weMedia) {
        StatisticUtil.record("action", "name=" + StatisticUtil.processValue(actionName)
                + "$ref=" + StatisticUtil.processValue(pageRef) + "$id=" + StatisticUtil.processValue(actionId)
                + "$tag=" + StatisticUtil.processValue(tag) + "$staticid=" + StatisticUtil.processValue(staticId)
                + "$reftype=" + StatisticUtil.processValue(refType) + "$ctag=" + cTag
                + "$wemedia=" + StatisticUtil.processValue(weMedia));
    }
}
