package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.search.VideoSearchActivity;

/**
 * Opens the video search; with a keyword it goes straight to the keyword's results.
 */
public class SearchRouter {

    /**
     * @param ref            the statistic of the page the search comes from
     * @param searchWordType where the keyword comes from (the screen's search_word_type)
     * @param tag            the statistic tag of the search page
     */
    public static void startSearch(Context context, String keyword, String ref, int searchWordType, String tag) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoSearchActivity.class);
        intent.putExtra("query", keyword);
        intent.putExtra("search_word_type", searchWordType);
        intent.putExtra("goto_search_result", !TextUtils.isEmpty(keyword));
        PageStatisticBean statistic = new PageStatisticBean();
        statistic.ref = ref;
        statistic.tag = tag;
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", statistic);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
