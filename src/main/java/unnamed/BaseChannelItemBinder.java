package unnamed;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * Another name of BaseChannelPresenter, used by some row presenters.
 */
public abstract class BaseChannelItemBinder<VH extends BaseChannelViewHolder, T extends ItemData> extends BaseChannelPresenter<VH, T> {
}
