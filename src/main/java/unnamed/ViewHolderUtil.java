package unnamed;

import android.view.ViewGroup;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

/**
 * Makes the row of a presenter for a container outside a list, such as a topic card's items.
 */
public final class ViewHolderUtil {

    private ViewHolderUtil() {
    }

    /**
     * The presenter's row, inflated for parent but not added to it; null when the presenter makes
     * none.
     */
    public static BaseChannelViewHolder obtainHolder(ViewGroup parent, BaseChannelPresenter<?, ?> presenter) {
        if (parent == null || presenter == null || presenter.getLayoutId() == 0) {
            return null;
        }
        return presenter.onCreateViewHolder(parent);
    }
}
