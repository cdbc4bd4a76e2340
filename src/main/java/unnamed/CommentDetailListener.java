/*
 * Relays comment-list changes to the fragment's adapter, and shows the empty layout and updates
 * the list status when a removal leaves the list empty. Loading and empty-state changes are handed
 * to PlaybackStateUpdater together with this listener.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.comment.new_comment.CommentDetailFragment;

public class CommentDetailListener implements CommentActions.ChangeListener {

    public final CommentDetailFragment fragment;

    public CommentDetailListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChanged(int position) {
        // With no adapter there is nothing to notify, so the change is dropped instead of failing.
        if (fragment.adapter == null) {
            return;
        }
        fragment.adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemRemoved(int position) {
        if (fragment.adapter == null) {
            return;
        }
        fragment.adapter.notifyItemRemoved(position);
        // 列表已空时显示空布局
        if (!CommentActions.isNotEmpty(fragment.adapter.getDataList())) {
            ViewUtils.setVisibilitySafely(fragment.emptyLayout, View.VISIBLE);
            fragment.commentList.setStatus(3);
        }
    }

    @Override
    public void onLoadingChanged(boolean isRunning) {
        PlaybackStateUpdater.setPlaying(this, isRunning);
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        PlaybackStateUpdater.setLooping(this, isEmpty);
    }
}
