package unnamed;

import android.view.View;

import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * Takes over the taps on a comment row (CommentItem.setActionHandler) from the list's
 * CommentItemCallback when it holds a click action.
 */
public class CommentActionHandler {
    public ClickAction clickAction;

    /**
     * What a tap on a comment row does.
     */
    public interface ClickAction {
        void onClick(ItemData<CommentNewItemBean> item, View view, CommentActionHandler handler, int position);

        void onLongClick(ItemData<CommentNewItemBean> item, View view, CommentActionHandler handler, int position);

        void onViewClick(ItemData<CommentNewItemBean> item);
    }

    public CommentActionHandler(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public ClickAction getClickAction() {
        return clickAction;
    }
}
