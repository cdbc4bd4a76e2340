package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row shown under a channel item, built into the item's layout by {@link #createView()}.
 */
public abstract class BaseSummaryItem {
    public final Context context;
    public final LinearLayout parentLayout;
    public final SummaryItemContext itemContext;
    public final String itemKey;
    public final int position;
    public final boolean enable;

    public BaseSummaryItem(LinearLayout parentLayout, SummaryItemContext itemContext, boolean isEnable) {
        this.context = parentLayout.getContext();
        this.parentLayout = parentLayout;
        this.itemContext = itemContext;
        this.itemKey = itemContext.itemKey;
        this.position = itemContext.position;
        this.enable = isEnable;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * The row's view, not yet attached, or null when there is no row to show.
     */
    public abstract View createView();
}
