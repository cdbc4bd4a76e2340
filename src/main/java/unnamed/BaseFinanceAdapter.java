package unnamed;

/**
 * The adapter of a market header (IfengPlaceholderView): one entry per cell, and told when the
 * header is shown and hidden so that it can start and stop its own motion.
 */
public abstract class BaseFinanceAdapter extends ItemModel {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }
}
