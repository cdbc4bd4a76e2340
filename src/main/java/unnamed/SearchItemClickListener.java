package unnamed;

import com.tortemex.news2.search.bean.SearchHotBean;

/**
 * Told about taps on the search page's words: a history word (with the page id) and a hot word
 * (with its statistic tag and position). Each has two names; a page overrides either.
 */
public interface SearchItemClickListener {

    default void onSearchWordItemClick(String word, String tag) {
        onSearchWordClick(word, tag);
    }

    default void onSearchWordClick(String word, String tag) {
    }

    default void onHotSearchItemClick(SearchHotBean bean, String tag, int position) {
        onHotWordClick(bean, tag, position);
    }

    default void onHotWordClick(SearchHotBean bean, String tag, int position) {
    }
}
