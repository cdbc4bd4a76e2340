/*
 * Keeps copies of the user's channels and of the channels to add, loaded from the ChannelManager.
 * It maps adapter positions onto them: 0 is the my header, 1 to n the user's channels, n+1 the
 * more header, and the rest the channels to add. The whole more section, header included, is left
 * out when its list is empty. getItemViewType, channelAt, the click handlers and onItemMove all
 * rely on this layout. canMove and onItemMove implement ItemDragHelperCallback.OnItemMoveListener
 * for dragging. The load, save and canRemove methods are protected so that subclasses can change
 * them.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.helper.ItemDragHelperCallback;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChannelActionListener;
import unnamed.ChannelManager;
import unnamed.ChannelUtil;

/**
 * The channel editor: the user's channels (a grid under a header with an edit button), then the
 * channels the user may add. A tap on one of the user's channels goes to it; in edit mode a tap
 * removes it (unless it is fixed) and a drag moves it. A tap on a channel to add adds it. Every
 * change is stored at once through the ChannelManager.
 * <p>
 * The screens' listeners take the channel chosen to show in onChannelRemoved (they close the
 * editor on it) and a channel taken out of the user's channels in onChannelSelected.
 */
public class SubscriptionChannelAdapter extends RecyclerView.Adapter<SubscriptionChannelAdapter.ViewHolder>
        implements ItemDragHelperCallback.OnItemMoveListener {

    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY_CHANNEL = 1;
    public static final int TYPE_MORE_HEADER = 2;
    public static final int TYPE_MORE_CHANNEL = 3;

    public final Context context;
    public final ItemTouchHelper touchHelper;
    public final ChannelManager channelManager;
    /**
     * The order here is the order saveMyChannels writes to the store.
     */
    public final List<Channel> myChannels = new ArrayList<>();
    public final List<Channel> moreChannels = new ArrayList<>();
    public ChannelActionListener listener;
    /**
     * Read at bind time for the header button text and the delete icons, and by clicks and
     * canMove.
     */
    public boolean editMode;

    public SubscriptionChannelAdapter(Context context, ItemTouchHelper touchHelper, ChannelManager channelManager) {
        this.context = context;
        this.touchHelper = touchHelper;
        this.channelManager = channelManager;
        // Overrides of loadMyChannels and loadMoreChannels run here from the constructor, before a
        // subclass's own fields are set.
        refresh();
    }

    public void setOnChannelListener(ChannelActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the channels again from the store.
     */
    public void refresh() {
        myChannels.clear();
        moreChannels.clear();
        // Without a manager both lists stay empty and the editor shows only the my header.
        if (channelManager != null) {
            // The channels are copied into this adapter's own lists, so edits here reach the store
            // only through saveMyChannels.
            myChannels.addAll(loadMyChannels());
            moreChannels.addAll(loadMoreChannels());
        }
        notifyDataSetChanged();
    }

    protected List<Channel> loadMyChannels() {
        return channelManager.getSubscribedChannels();
    }

    protected List<Channel> loadMoreChannels() {
        return channelManager.getUnsubscribedChannels();
    }

    /**
     * Stores the user's channels in their present order.
     */
    protected void saveMyChannels() {
        channelManager.saveSubscribedChannels(myChannels);
    }

    /**
     * Whether edit mode may take channels out of the user's channels.
     */
    protected boolean canRemove() {
        // A subclass returning false hides every delete icon and makes edit-mode taps on the
        // user's channels do nothing.
        return true;
    }

    /**
     * Empties both lists without storing anything; only the my header row remains.
     */
    public void clear() {
        myChannels.clear();
        moreChannels.clear();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A range change keeps the holders' positions, which a drag started right after reads.
        notifyItemRangeChanged(0, getItemCount());
        if (listener != null) {
            // The listener is told after the rows have been asked to rebind.
            listener.onEditMode(editMode);
        }
    }

    // ---- positions: my header, my channels, more header, more channels

    @Override
    public int getItemCount() {
        // With 3 of the user's channels and 2 to add the count is 1 + 3 + 1 + 2 = 7; with none to
        // add it is 4.
        return 1 + myChannels.size() + (moreChannels.isEmpty() ? 0 : 1 + moreChannels.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        }
        // With 3 of the user's channels, positions 1 to 3 are theirs, 4 is the more header and 5
        // onward are channels to add.
        if (position <= myChannels.size()) {
            return TYPE_MY_CHANNEL;
        }
        return position == myChannels.size() + 1 ? TYPE_MORE_HEADER : TYPE_MORE_CHANNEL;
    }

    private Channel channelAt(int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MY_CHANNEL) {
            return myChannels.get(position - 1);
        }
        if (type == TYPE_MORE_CHANNEL) {
            // Subtracting 2 skips both headers: with 3 of the user's channels, position 5 gives
            // moreChannels[0].
            return moreChannels.get(position - myChannels.size() - 2);
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean header = viewType == TYPE_MY_HEADER || viewType == TYPE_MORE_HEADER;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? R.layout.added_subscription_channel_header : R.layout.added_subscription_channel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MY_HEADER || type == TYPE_MORE_HEADER) {
            // Both headers share one layout; only the my header shows the edit button.
            holder.name.setText(type == TYPE_MY_HEADER ? R.string.added_channel_my_channels : R.string.added_channel_more_channels);
            if (holder.edit != null) {
                holder.edit.setVisibility(type == TYPE_MY_HEADER ? View.VISIBLE : View.GONE);
                holder.edit.setText(editMode ? R.string.added_channel_edit_done : R.string.added_channel_edit);
                // Toggling goes through setEditMode, which rebinds every row so that the button
                // text and delete icons follow.
                holder.edit.setOnClickListener(v -> setEditMode(!editMode));
            }
            return;
        }
        final Channel channel = channelAt(position);
        holder.name.setText(channel.getName());
        boolean removable = type == TYPE_MY_CHANNEL && editMode && canRemove() && !ChannelUtil.isFixedChannel(channel);
        holder.delete.setVisibility(removable ? View.VISIBLE : View.GONE);
        // The click reads the holder's position at tap time rather than the bound one, since drags
        // move rows without a rebind.
        holder.itemView.setOnClickListener(v -> onChannelClick(holder, channel));
        holder.itemView.setOnLongClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            // Only the user's channels start a drag; other rows return false and leave the long
            // press unconsumed.
            if (adapterPosition == RecyclerView.NO_POSITION || getItemViewType(adapterPosition) != TYPE_MY_CHANNEL) {
                return false;
            }
            if (!editMode) {
                // Entering edit mode first lets canMove, which needs edit mode, pass for this same
                // press.
                setEditMode(true);
            }
            if (touchHelper != null && canMove(adapterPosition)) {
                touchHelper.startDrag(holder);
            }
            return true;
        });
    }

    private void onChannelClick(ViewHolder holder, Channel channel) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The added channel goes to the end of the user's channels. A full notify is used because
        // the more header disappears when its last channel is taken: 3 and 1 become 4 and 0, and
        // the count goes from 6 to 5.
        if (getItemViewType(position) == TYPE_MORE_CHANNEL) {
            moreChannels.remove(channel);
            myChannels.add(channel);
            saveMyChannels();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onChannelAdded(channel);
            }
        } else if (!editMode) {
            if (listener != null) {
                listener.onChannelRemoved(channel);
            }
        } else if (canRemove() && !ChannelUtil.isFixedChannel(channel)) {
            myChannels.remove(channel);
            moreChannels.add(0, channel);
            saveMyChannels();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onChannelSelected(channel);
            }
        }
    }

    // ---- dragging

    @Override
    public boolean canMove(int position) {
        return editMode && getItemViewType(position) == TYPE_MY_CHANNEL && !ChannelUtil.isFixedChannel(channelAt(position));
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions minus one are indexes into myChannels: a drag from 2 to 3 swaps myChannels[1]
        // and myChannels[2]. Both positions must be rows of the user's channels.
        Collections.swap(myChannels, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
        // Saved at every step, so the store follows the drag as it goes.
        saveMyChannels();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView edit;
        public final ImageView delete;

        /**
         * Channel rows use name and delete, and delete is used without a null check, so the item
         * layout must have it. Header rows use name and an edit button that is checked for null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.added_channel_name);
            edit = itemView.findViewById(R.id.added_channel_edit);
            delete = itemView.findViewById(R.id.added_channel_delete);
        }
    }
}
