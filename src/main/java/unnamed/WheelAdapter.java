package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Supplies the rows of a wheel: each row inflated from itemResource, its text (the view
 * itemTextResource, or the row itself when 0) set from getItemText, the current item in the
 * larger text size. It keeps the rows it made, for callers that restyle them.
 */
public abstract class WheelAdapter {

    public final Context context;
    public final int itemResource;
    public int itemTextResource;
    public int currentItem;
    public final int maxTextSize;
    public final int minTextSize;
    public final ArrayList<View> itemViews = new ArrayList<>();

    public WheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        if (text != null) {
            text.setText(getItemText(index));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxTextSize : minTextSize);
        }
        if (!itemViews.contains(view)) {
            itemViews.add(view);
        }
        return view;
    }
}
