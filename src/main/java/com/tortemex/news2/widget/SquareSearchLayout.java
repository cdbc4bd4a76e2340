/*
 * Search box that shows one suggested keyword at a time as its hint and, while started, moves to
 * the next one every three seconds. setSearchContent replaces the list and goes back to the first
 * word. start and stop post and remove the rotate callback, and running keeps a second copy from
 * being posted. A tap opens SearchActivity with the shown text and sets searchActivityStarted,
 * which callers read and reset.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box of the news square. While started it shows the suggested keywords in turn as its
 * hint; a tap opens the search page with the keyword shown.
 */
public class SquareSearchLayout extends FrameLayout {
    /**
     * Delay in milliseconds between hint changes.
     */
    public static final long ROTATE_MS = 3000;

    public final TextView hintView;
    public final List<SearchKeyWord> keywords = new ArrayList<>();
    public int index;
    public boolean running;
    public boolean searchActivityStarted;
    public String channelId;
    public final Runnable rotate = new Runnable() {
        @Override
        public void run() {
            // With zero or one word the hint stays the same, but the callback still reposts while
            // running, so words set later begin rotating without another start call. For example,
            // with three words, index 2 wraps to (2+1)%3 = 0.
            if (running && keywords.size() > 1) {
                index = (index + 1) % keywords.size();
                showKeyword();
            }
            if (running) {
                postDelayed(this, ROTATE_MS);
            }
        }
    };

    public SquareSearchLayout(Context context) {
        this(context, null);
    }

    public SquareSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setSingleLine();
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            // The extra carries whatever the hint shows: a rotated keyword, one set by
            // refreshSearch, or an empty string when there are no keywords.
            intent.putExtra("query", hintView.getText().toString());
            searchActivityStarted = true;
            getContext().startActivity(intent);
        });
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSearchContent(List<SearchKeyWord> words) {
        keywords.clear();
        if (words != null) {
            keywords.addAll(words);
        }
        // Resetting to 0 keeps the index inside the new list. An index left over from a longer
        // list would fail in currentKeyword.
        index = 0;
        showKeyword();
    }

    public final String currentKeyword() {
        // An empty list gives an empty string rather than failing on get.
        return keywords.isEmpty() ? "" : keywords.get(index).getKeyWord();
    }

    public final void showKeyword() {
        hintView.setText(currentKeyword());
    }

    public void start() {
        // The running check stops a second pending callback from doubling the rotation rate.
        if (!running) {
            running = true;
            postDelayed(rotate, ROTATE_MS);
        }
    }

    public void stop() {
        running = false;
        // removeCallbacks drops the pending run. Clearing running also keeps a run that is already
        // executing from posting itself again.
        removeCallbacks(rotate);
    }

    public boolean isSearchActivityStarted() {
        return searchActivityStarted;
    }

    public void setSearchActivityStarted(boolean started) {
        searchActivityStarted = started;
    }

    /**
     * After a search: shows keyword when given, else the next suggestion.
     */
    public void refreshSearch(boolean fromStart, String keyword, String channelId) {
        this.channelId = channelId;
        // A given keyword is shown directly and the index is left unchanged, so the next rotation
        // carries on from the previous suggestion.
        if (!TextUtils.isEmpty(keyword)) {
            hintView.setText(keyword);
            return;
        }
        if (!keywords.isEmpty()) {
            // fromStart returns to the first word; otherwise the next one shows, for example index
            // 1 of 2 goes to 0.
            index = fromStart ? 0 : (index + 1) % keywords.size();
        }
        showKeyword();
    }
}
