/*
 * Adds header and footer rows around any RecyclerView adapter. setAdapter wraps the given adapter
 * in a WrapAdapter, which places the headers first, then the adapter's items, then the footers.
 * The wrapper shifts the adapter's change notices by the header count and gives header and footer
 * rows their own view types and full-width spans. The header and footer lists live in the outer
 * view and are shared with the wrapper, which reads them for every count, type and bind.
 */
package com.jaltavia.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header and footer views around the adapter's items. The adapter set on it
 * is wrapped: positions 0 to getHeaderViewsCount() - 1 are the headers, then the adapter's items,
 * then the footers. getAdapter() gives back the adapter that was set, and getRealPosition maps a
 * list position to the adapter's own position.
 */
public class UniversalRecyclerView extends RecyclerView {

    /**
     * Header types are TYPE_HEADER_BASE plus the header's index, and footer types are
     * TYPE_FOOTER_BASE plus the footer's index, so the second header is -999999. The inner
     * adapter's own view types must stay out of these ranges, or its rows are built as fixed
     * views.
     */
    public static final int TYPE_HEADER_BASE = -1000000;
    public static final int TYPE_FOOTER_BASE = -2000000;

    public final List<View> headerViews = new ArrayList<>();
    public final List<View> footerViews = new ArrayList<>();
    /**
     * The adapter the caller set, kept so getAdapter can hand it back; RecyclerView itself holds
     * wrapAdapter.
     */
    public Adapter innerAdapter;
    public WrapAdapter wrapAdapter;

    public UniversalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public UniversalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            // A new header is the last header, so its list position is the new header count minus
            // one: adding a third header inserts at 2.
            wrapAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public boolean removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index < 0) {
            return false;
        }
        headerViews.remove(index);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemRemoved(index);
        }
        return true;
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        if (wrapAdapter != null) {
            // The count already includes the new footer, so it sits at the last position: with 1
            // header, 5 items and this first footer there are 7 rows, and it is inserted at 6.
            wrapAdapter.notifyItemInserted(wrapAdapter.getItemCount() - 1);
        }
    }

    public boolean removeFooterView(View view) {
        int index = footerViews.indexOf(view);
        if (index < 0) {
            return false;
        }
        // The position is taken before removal; with 1 header, 5 items and the second footer
        // (index 1), it is 1 + 5 + 1 = 7.
        int position = getHeaderViewsCount() + innerCount() + index;
        footerViews.remove(index);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemRemoved(position);
        }
        return true;
    }

    public boolean hasHeaderView(View view) {
        return headerViews.contains(view);
    }

    public boolean containsHeaderView(View view) {
        return hasHeaderView(view);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    public int innerCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    /** Headers, items and footers together. */
    public int getItemCount() {
        return getHeaderViewsCount() + innerCount() + getFooterViewsCount();
    }

    /** The adapter position of a list position; negative for a header. */
    public int getRealPosition(int position) {
        // With 2 headers, position 2 maps to 0; footer positions give values at or past the
        // adapter's count.
        return position - getHeaderViewsCount();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapAdapter != null) {
            // Unhooks the old wrapper from its adapter so that adapter's later changes stop
            // reaching it.
            wrapAdapter.detach();
        }
        innerAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Nullable
    @Override
    public Adapter getAdapter() {
        return innerAdapter;
    }

    /** Drops the adapter and the header and footer views. */
    public void release() {
        // Clearing the lists after the adapter is gone needs no change notices, since no wrapper
        // is left to tell.
        setAdapter(null);
        headerViews.clear();
        footerViews.clear();
    }

    /**
     * Holds a header or footer view; WrapAdapter uses this type to keep the inner adapter out of
     * these rows' attach, detach and recycle callbacks.
     */
    public static class FixedViewHolder extends ViewHolder {
        public FixedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** Puts the header and footer views around the set adapter's items. */
    public class WrapAdapter extends Adapter<ViewHolder> {
        public final Adapter inner;
        private GridLayoutManager spanGrid;
        private GridLayoutManager.SpanSizeLookup spanOld;
        private GridLayoutManager.SpanSizeLookup spanOwn;
        /**
         * Relays the inner adapter's change notices shifted by the header count: with 2 headers,
         * an insert at inner position 0 becomes an insert at list position 2.
         */
        public final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int h = getHeaderViewsCount();
                // A moved range is sent as one move per item, each shifted by the header count.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + h + i, toPosition + h + i);
                }
            }
        };

        @SuppressWarnings("unchecked")
        public WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        public void detach() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            // Reads the outer view's lists on each call, so headers and footers added after
            // setAdapter are counted at once.
            return UniversalRecyclerView.this.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 headers, 3 items and 1 footer, position 1 gives TYPE_HEADER_BASE + 1,
            // position 4 gives the inner type of item 2, and position 5 gives TYPE_FOOTER_BASE.
            int h = getHeaderViewsCount();
            if (position < h) {
                return TYPE_HEADER_BASE + position;
            }
            int real = position - h;
            if (real < inner.getItemCount()) {
                return inner.getItemViewType(real);
            }
            return TYPE_FOOTER_BASE + (real - inner.getItemCount());
        }

        public boolean isFixed(int position) {
            return position < getHeaderViewsCount() || position - getHeaderViewsCount() >= inner.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The type is turned back into the header or footer index, and that view itself goes
            // into the holder.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new FixedViewHolder(detached(headerViews.get(viewType - TYPE_HEADER_BASE)));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
                return new FixedViewHolder(detached(footerViews.get(viewType - TYPE_FOOTER_BASE)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        public View detached(View view) {
            // A view can have only one parent, so it is taken out of any earlier one before the
            // RecyclerView adds it; a view without layout params gets full width and wrapped
            // height.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer holders already hold their view, so only the inner adapter's rows
            // are bound, at their own positions.
            if (!isFixed(position)) {
                inner.onBindViewHolder(holder, position - getHeaderViewsCount());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isFixed(position)) {
                inner.onBindViewHolder(holder, position - getHeaderViewsCount(), payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof FixedViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid, a header or footer row spans every column.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            // In a grid, header and footer rows take the full span count, and each inner row keeps
            // the size the earlier lookup gives its own position. That lookup is saved so
            // detaching can put it back.
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                spanGrid = grid;
                spanOld = old;
                spanOwn = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isFixed(position)) {
                            return grid.getSpanCount();
                        }
                        return old == null ? 1 : old.getSpanSize(position - getHeaderViewsCount());
                    }
                };
                grid.setSpanSizeLookup(spanOwn);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            // Puts the saved lookup back only if the grid still uses this wrapper's lookup, so a
            // lookup set later by other code stays.
            if (spanGrid != null && spanGrid.getSpanSizeLookup() == spanOwn) {
                spanGrid.setSpanSizeLookup(spanOld);
            }
            spanGrid = null;
            spanOld = null;
            spanOwn = null;
        }
    }
}
