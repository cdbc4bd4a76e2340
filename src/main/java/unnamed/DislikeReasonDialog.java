package unnamed;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.ArrayList;

/**
 * The "not interested" pop-up of a row whose style offers reasons to give (its feedback
 * reasons); any choice deletes the row as in DislikeDialog.
 */
public class DislikeReasonDialog extends DislikeDialog {
    public final ArrayList<FeedBackReason> reasons;

    public DislikeReasonDialog(Context context, ArrayList<FeedBackReason> reasons, int anchorX, int anchorY, int anchorHeight,
                               BaseChannelPresenter.FeedbackParams callback, ChannelItemBean itemBean, ItemData itemData,
                               int position, String channelId) {
        super(context, anchorX, anchorY, anchorHeight, channelId, callback, itemBean, itemData, position);
        this.reasons = reasons;
    }
}
