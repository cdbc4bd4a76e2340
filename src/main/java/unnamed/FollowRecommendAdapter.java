/*
 * Backs the grid of a follow card, where each source shows its head, its name and a check mark
 * while it is picked. The picked list starts as the whole batch, and a tap adds or removes one
 * source. Every change enables the card's follow button only while at least one source stays
 * picked. getSelectedItems hands the card a copy of the picked list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sources of a follow card's grid: head and name of each, all picked at first; a tap picks a
 * source or drops it, and the card's follow button works only while one is picked.
 */
public class FollowRecommendAdapter extends BaseAdapter {

    public final String ref;
    public final RecommendCardView card;
    public ArrayList<ChannelItemBean> items;
    /**
     * The picked sources; updateItems refills it, so it holds items of the current batch only.
     */
    public final List<ChannelItemBean> selected = new ArrayList<>();

    public FollowRecommendAdapter(String ref, ArrayList<ChannelItemBean> items, RecommendCardView card) {
        this.ref = ref;
        this.card = card;
        // card is assigned before this call, so the first batch already sets the button's state.
        updateItems(items);
    }

    /** Shows another batch, all of it picked. */
    public void updateItems(ArrayList<ChannelItemBean> items) {
        // A null batch becomes an empty list, and the button is then disabled.
        this.items = items == null ? new ArrayList<>() : items;
        selected.clear();
        selected.addAll(this.items);
        if (card != null) {
            card.setFollowButtonEnabled(!selected.isEmpty());
        }
        notifyDataSetChanged();
    }

    public List<ChannelItemBean> getSelectedItems() {
        // A copy, so the caller cannot change what the grid shows as picked.
        return new ArrayList<>(selected);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChannelItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.added_left_grid_item, parent, false);
        ChannelItemBean item = getItem(position);
        GalleryListRecyclingImageView head = view.findViewById(R.id.left_image);
        TextView name = view.findViewById(R.id.left_title);
        ImageView check = view.findViewById(R.id.left_action);
        head.setImageUrl(item.getThumbnail());
        name.setText(item.getTitle());
        check.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        // remove returns false when the item was not picked, and only then is it added. With four
        // of four picked, one tap leaves three; tapping all four leaves none and disables the
        // button.
        view.setOnClickListener(v -> {
            if (!selected.remove(item)) {
                selected.add(item);
            }
            if (card != null) {
                card.setFollowButtonEnabled(!selected.isEmpty());
            }
            notifyDataSetChanged();
        });
        return view;
    }
}
