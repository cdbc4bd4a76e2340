package unnamed;

import android.view.View;

import com.tortemex.news2.bean.module_list.BottombarBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;

/**
 * The bottom bar of a module list page (comment writer, comment count, like, favourite, share), as
 * the list fragment drives it.
 */
public interface BottomController {

    /** Hides the bar and all its tools. */
    void reset();

    void setClickListener(View.OnClickListener listener);

    /** Shows the tools the bar names ("comment", "like", "collect", "share") in their state for the page. */
    void bind(BottombarBean bottombar, CustomListRootBean rootBean);

    /** The page takes no comments: the writer and the count are hidden. */
    void closeComment();

    /** Shows (View.VISIBLE) or hides (View.GONE) the comment count, with its text. */
    void setItemState(int visibility, String text);
}
