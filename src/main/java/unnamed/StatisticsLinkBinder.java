/*
 * Writes statistics fields onto an item's links: the row label (rnum) and a static id.
 * applyStatistics walks the main, comment, vote and summary links plus the optional sub item; the
 * helpers skip null links.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;

public class StatisticsLinkBinder {
   /** The item's link carries its row number in the list (rnum). */
   public static void bindPosition(ChannelItemBean item, int position) {
      // Position 0 gives "0", which is non-empty, so any non-null link receives it.
      if (item != null) {
         setRnum(item.getLink(), String.valueOf(position));
      }
   }

   public static void setRnum(Extension link, String rnum) {
      if (link != null && !TextUtils.isEmpty(rnum)) {
         link.getPageStatisticBean().setRnum(rnum);
      }
   }

   /**
    * Picks the first non-empty of staticId, documentId and id; if all are empty the link keeps its
    * current static id.
    */
   public static void setStaticIdFromBean(Extension link, ChannelItemBean item) {
      if (link != null && item != null) {
         if (!TextUtils.isEmpty(item.getStaticId())) {
            link.setStaticId(item.getStaticId());
         } else if (!TextUtils.isEmpty(item.getDocumentId())) {
            link.setStaticId(item.getDocumentId());
         } else if (!TextUtils.isEmpty(item.getId())) {
            link.setStaticId(item.getId());
         }
      }
   }

   /**
    * itemBean must be non-null. Row labels are set only when a sub item exists: e.g. reportFrom
    * "3" gives "3_1" on the sub item's link and "3_0" on the other four links; without one, rnum
    * is untouched. The sub item gets tag t72 when it has none. Static ids are set on all four
    * links either way, and the same mutated instance is returned.
    */
   public static ChannelItemBean applyStatistics(ChannelItemBean itemBean, String reportFrom) {
      Extension link = itemBean.getLink();
      Extension commentLink = itemBean.getCommentLink();
      SurveyList surveyList = itemBean.getVote();
      Extension voteLink = surveyList == null ? null : surveyList.getVoteLink();
      SummaryBean summary = itemBean.getSummary();
      Extension summaryLink = summary == null ? null : summary.getLink();
      String reportFromMain = reportFrom + "_0";
      String reportFromFirst = reportFrom + "_1";
      ChannelItemBean firstItem = itemBean.getSubItem();
      boolean hasImages = (firstItem != null);
      if (hasImages) {
         if (TextUtils.isEmpty(firstItem.getStatisticTag())){
            firstItem.setStatisticTag(StatisticUtil.TagId.t72.toString());
         }
         setStaticIdFromBean(firstItem.getLink(), firstItem);
         setRnum(firstItem.getLink(), reportFromFirst);
         setRnum(link, reportFromMain);
         setRnum(commentLink, reportFromMain);
         setRnum(voteLink, reportFromMain);
         setRnum(summaryLink, reportFromMain);
      }
      setStaticIdFromBean(link, itemBean);
      setStaticIdFromBean(commentLink, itemBean);
      setStaticIdFromBean(voteLink, itemBean);
      setStaticIdFromBean(summaryLink, itemBean);
      return itemBean;
   }
}
