/*
 * Base RecyclerView adapter over a list of ItemData subclasses, where each item supplies its own
 * view type. The generic RecyclerView callbacks for bind, attach, detach and recycle cast the
 * holder to BaseChannelViewHolder and forward it to typed overloads. Those overloads relay each
 * lifecycle event to the holder. Binding runs through bindItem to the subclass's bindItemView.
 * Subclasses fill items; a null list counts as empty.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class BaseChannelAdapter<T extends ItemData> extends RecyclerView.Adapter {

    public List<T> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any exception, such as a null list or an out-of-range position, is printed and yields
        // view type 0.
        try {
            return items.get(position).getItemAdapterType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns true only when items were removed and a full refresh was signalled; a null or empty
     * list returns false without notifying.
     */
    public final boolean clearItems() {
        if (items != null && !items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 由{@link #onBindViewHolder(RecyclerView.ViewHolder, int)}经{@link #bindItem(BaseChannelViewHolder, int)}回调
     */
    public abstract void bindItemView(View itemView,BaseChannelViewHolder holder,int position);

    public final void bindItem(@NonNull BaseChannelViewHolder holder, int position) {
        bindItemView(holder.itemView, holder, position);
    }

    public void onViewAttachedToWindow(BaseChannelViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            holder.onAttachedToWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewDetachedFromWindow(BaseChannelViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        //在ViewHolder与Window分离时调用
        try {
            holder.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder's own cleanup runs before super, while it still holds its bound state.
     */
    public void onViewRecycled(BaseChannelViewHolder holder) {
        //被ViewHolder在被绑定到新View之前调用
        try {
            holder.onRecycled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewRecycled(holder);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row is tagged with its position for instrumentation before the subclass binds it.
        NBSActionInstrumentation.setRowTagForList(holder,position);
        // Holders created by subclasses must be BaseChannelViewHolder, or this cast throws
        // ClassCastException.
        bindItem((BaseChannelViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The typed overloads take a different parameter type and so do not override, which is why
        // these generic overrides route to them explicitly.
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

}
