/*
 * Shows a page's recent search words under a header that has a clear button, and the layout starts
 * hidden. refresh and clearHistory each do their database work on a new thread, then post
 * showWords back to the view's thread, so rows are only rebuilt there. setPageInfo should come
 * first: its type selects which history is read or cleared, and its page id goes with every word
 * tap to the listener.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.db.manager.SearchHistoryDBManagerKt;

import java.util.List;

import unnamed.SearchItemClickListener;

/**
 * The recent searches of one search page (news, video or audio): the words, newest first, each
 * starting its search on a tap, and a button that clears them.
 */
public class SearchHistoryLayout extends LinearLayout {
    /**
     * Passed to the history query as the number of words to read.
     */
    public static final int MAX_WORDS = 10;

    public final LinearLayout wordsLayout;
    public SearchItemClickListener listener;
    public String pageId;
    public String type;

    public SearchHistoryLayout(Context context) {
        this(context, null);
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.search_history_title);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView clear = new TextView(context);
        clear.setText(R.string.search_history_clear);
        // Clearing runs in the background and then hides the layout through showWords(null).
        clear.setOnClickListener(v -> clearHistory());
        header.addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wordsLayout = new LinearLayout(context);
        wordsLayout.setOrientation(VERTICAL);
        addView(wordsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setOnSearchWordItemClickListener(SearchItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The page whose history this shows: its statistics id and its history type.
     */
    public void setPageInfo(String pageId, String type) {
        this.pageId = pageId;
        this.type = type;
    }

    public void setup(String pageId, String type) {
        setPageInfo(pageId, type);
    }

    /**
     * Reads the history again off the main thread and shows it; with none the layout hides.
     */
    public void refresh(boolean scrollToTop) {
        // The type is copied before the thread starts, so a later setPageInfo call cannot change
        // which history this query reads.
        final String historyType = type;
        new Thread(() -> {
            List<SearchKeyWord> words = SearchHistoryDBManagerKt.Companion.getInstance().queryHistory(MAX_WORDS, historyType);
            // The query result is posted back because views may only be changed on the view's own
            // thread.
            post(() -> showWords(words));
        }).start();
    }

    public void refreshHistory(boolean scrollToTop) {
        refresh(scrollToTop);
    }

    public final void showWords(List<SearchKeyWord> words) {
        // Old rows are removed first, so repeated refreshes do not stack duplicates. A null or
        // empty list hides the whole layout, header included.
        wordsLayout.removeAllViews();
        if (words == null || words.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (SearchKeyWord word : words) {
            // Each row captures its own word, so a tap reports that row's text.
            final String keyWord = word.getKeyWord();
            TextView item = new TextView(getContext());
            item.setText(keyWord);
            item.setPadding(0, 12, 0, 12);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    // pageId is read when the tap happens, so it reflects the latest setPageInfo
                    // call.
                    listener.onSearchWordItemClick(keyWord, pageId);
                }
            });
            wordsLayout.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public final void clearHistory() {
        // Copied for the same reason as in refresh: a later type change cannot redirect which
        // history gets cleared.
        final String historyType = type;
        new Thread(() -> {
            SearchHistoryDBManagerKt.Companion.getInstance().clearHistory(historyType);
            // After clearing, showing a null list empties the rows and hides the layout.
            post(() -> showWords(null));
        }).start();
    }
}
