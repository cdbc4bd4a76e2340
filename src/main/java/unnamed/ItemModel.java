package unnamed;

import android.widget.BaseAdapter;

/**
 * The adapter of a header that shows data loaded for a channel (stock quotes, market data, ...).
 */
public abstract class ItemModel extends BaseAdapter {

    /**
     * Shows the data the adapter now holds.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
