package com.tortemex.news2.comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavia.view.recyclerview.PageRecyclerView;

/**
 * The list of a comment sheet: a paged list whose footer shows the load state (0 loading, 1
 * failed, 2 no more, 3 ready for the next page).
 */
public class CommentListView extends PageRecyclerView {

    public CommentListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int state) {
        setState(state);
    }

    public void setFooterState(int state) {
        setState(state);
    }

    public void setRefreshState(int state) {
        setState(state);
    }

    /** Puts the row at position offset pixels below the top. */
    public void scrollToPositionWithOffset(int position, int offset) {
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }
}
