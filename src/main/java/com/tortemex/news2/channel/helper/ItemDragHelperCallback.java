package com.tortemex.news2.channel.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the user drag the rows of a channel editor to a new place. The list's adapter says which
 * rows may move and takes each move (OnItemMoveListener); drags start from the adapter
 * (ItemTouchHelper.startDrag), not from a long press.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * An adapter whose rows can be dragged.
     */
    public interface OnItemMoveListener {
        boolean canMove(int position);

        void onItemMove(int fromPosition, int toPosition);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(adapter instanceof OnItemMoveListener)
                || !((OnItemMoveListener) adapter).canMove(viewHolder.getBindingAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(adapter instanceof OnItemMoveListener)
                || !((OnItemMoveListener) adapter).canMove(target.getBindingAdapterPosition())) {
            return false;
        }
        ((OnItemMoveListener) adapter).onItemMove(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
