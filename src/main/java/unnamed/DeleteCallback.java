package unnamed;

import android.view.View;

import com.tortemex.news2.comment.new_comment.CommentListFragment;

/**
 * Redraws a comment list sheet after one of its comments was deleted: the removed row, the empty
 * view when no comment is left, and the sort bar.
 */
public class DeleteCallback implements CommentActions.ChangeListener {

    public final CommentListFragment fragment;

    public DeleteCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChanged(int position) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        ViewUtils.setVisibilitySafely(fragment.emptyLayout, isEmpty ? View.VISIBLE : View.GONE);
        fragment.refreshSortBarByCount();
    }
}
