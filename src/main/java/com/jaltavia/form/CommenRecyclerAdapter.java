/*
 * Abstract RecyclerView adapter that keeps its rows in a list handed in through setItems, and
 * expects every row to be an Item and every holder to be a BaseChannelViewHolder. Subclasses
 * create holders and fill views, while the base class supplies the count, each row's view type
 * taken from its Item, and list edits that post fine-grained change notifications. Pages from a
 * paging list view arrive through onPageLoaded and are appended. Holder attach, detach and recycle
 * events are forwarded to the holder, and any exception it throws is ignored. setItems must run
 * before the add, insert, remove and clear methods, which do nothing while the list is null.
 */
package com.jaltavia.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.view.PageListView;

import java.util.Collections;
import java.util.List;

import unnamed.Item;

/**
 * RecyclerView 基类
 *
 */

@NBSInstrumented
public abstract class CommenRecyclerAdapter<T> extends RecyclerView.Adapter implements PageListView.PageLoadListener {

    public Context context;
    /**
     * Raw list shared with whoever passed it to setItems; it must support add and remove for the
     * edit methods to work.
     */
    public List items;
    public CommenRecyclerAdapter(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("context must not null in this render");
        }
        this.context = context;
    }

    @Override
    public void onPageLoaded(Object obj) {
        // Only List payloads are appended; any other object from the page loader is dropped.
        if (obj instanceof List) addItems((List) obj);
    }

    /**
     * 获取视图的数量
     */
    @Override
    public final int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row must be an Item, because getItem casts to it.
        Item item = getItem(position);
        return item.getAdapterType();
    }


    public final Context getContext() {
        return context;
    }

    /**
     * 添加item的集合，并通知插入
     */
    public void addItems(List newItems) {
        // Nothing is appended while no list has been set, even if newItems is non-empty.
        if (this.items != null && newItems != null && !newItems.isEmpty()) {
            final int oldItemCount = this.items.size();
            final int addItemCount = newItems.size();
            this.items.addAll(newItems);
            // Example: with 10 rows, adding 5 places them at positions 10 to 14 and notifies the
            // range (10, 5).
            notifyItemRangeInserted(oldItemCount, addItemCount);
        }
    }

    /**
     * 清空items
     *
     * @return 执行是否成功
     */
    public boolean clearItemsNotify() {
        // Returns false for a null or already empty list, so callers can tell whether anything was
        // removed; the removal is announced as one range starting at 0.
        if (null != items && !items.isEmpty()) {
            int oldItemsSize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, oldItemsSize);
            return true;
        }
        return false;
    }

    public void clearItems() {
        if (null != items && !items.isEmpty()) {
            items.clear();
            // Unlike clearItemsNotify, this asks for a full rebind rather than a range removal.
            notifyDataSetChanged();
        }
    }


    /**
     * 获取指定位置的Item，越界时抛出异常.
     */
    public final Item getItem(int position) {
        // Only the upper bound is checked here; a negative position goes straight to the list,
        // which throws its own exception.
        if (position >= getItems().size()) {
            throw new ArrayIndexOutOfBoundsException(" position = " + position + ", size = " + getItems().size());
        }
        return (Item) getItems().get(position);
    }

    /**
     * 得到列表的数据项，为空时返回空集合
     */
    public final List getItems() {
        // A null list reads as an empty immutable list, so the count is 0 and getItem throws for
        // every position; the empty list is never stored back.
        return this.items == null ? Collections.EMPTY_LIST : items;
    }

    /**
     * 插入指定的项
     */
    public void insertItem(Item item, int insertPos) {
        // insertPos may equal the size, which appends at the end.
        if (null != items && null != item && insertPos >= 0 && insertPos <= items.size()) {
            items.add(insertPos, item);
            notifyItemInserted(insertPos);
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The casts in these three forwards rely on onCreateViewHolder returning
        // BaseChannelViewHolder for every row.
        onViewAttachedToWindow((BaseChannelViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((BaseChannelViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((BaseChannelViewHolder) holder);
    }

    public void bindWithPayloads(BaseChannelViewHolder holder, final int position, List<Object> payloads) {
        bindItemView(holder.itemView, holder, position, payloads);
    }

    /**
     * 绑定条目视图
     */
    public abstract void bindItemView(View convertView, BaseChannelViewHolder holder, int position, List<Object> payloads);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tags the row for the instrumentation library before binding; onBindItem is an empty hook
        // by default.
        NBSActionInstrumentation.setRowTagForList(holder,position);
        onBindItem((BaseChannelViewHolder) holder, position);
    }

    /**
     * 单条项绑定
     */
    public void onBindItem(@NonNull BaseChannelViewHolder holder, int position) {
    }

    public void onViewAttachedToWindow(BaseChannelViewHolder holder) {
        // The superclass runs first, then the holder's hook; an exception from the hook is caught
        // so it does not propagate into RecyclerView.
        super.onViewAttachedToWindow(holder);
        try {
            if (holder != null) {
                holder.onViewAttached();
            }
        } catch (Exception e) {
        }
    }

    public void onViewDetachedFromWindow(BaseChannelViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            if (holder != null) {
                holder.onViewDetached();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reverse order from attach: the holder's hook runs before the superclass recycle.
     */
    public void onViewRecycled(BaseChannelViewHolder holder) {
        try {
            if (holder != null) {
                holder.onViewRecycled();
            }
        } catch (Exception e) {
        }
        super.onViewRecycled(holder);
    }

    /**
     * 移除指定的项
     *
     * @param removePos 移除项的位置
     * @return 是否成功返回true，失败返回false
     */
    public boolean removeItem(int removePos) {
        // Out-of-range positions return false without any notification.
        if (null != items && removePos >= 0 && removePos < items.size()) {
            items.remove(removePos);
            notifyItemRemoved(removePos);
            return true;
        }
        return false;
    }


    public void setItems(List<T> items) {
        // Only the reference is stored and nothing is notified, so an attached view keeps showing
        // the old rows until a notify call.
        this.items = items;
    }


    public void onPrepare() {
    }

    /**
     * 带 payloads 的绑定
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        NBSActionInstrumentation.setRowTagForList(holder,position);
        // RecyclerView binds through this payload overload, so bindItemView is the binding path
        // for rows; payloads is empty for a full bind.
        bindWithPayloads((BaseChannelViewHolder) holder, position, payloads);
    }

    /**
     * 返回UI Holder
     */
    @Override
    public abstract BaseChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int adType);


}
