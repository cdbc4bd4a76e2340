/*
 * Drives the bottom bar of the module list page through the BottomController calls. reset hides
 * every tool; bind shows the tools the page's bottombar config names and sets the like and
 * favourite states. setClickListener routes all taps to one listener, and setItemState sets the
 * comment count. The bar is looked up once in the constructor; when the layout lacks it, each call
 * does nothing.
 */
package unnamed;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.bean.module_list.BottombarBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.ifext.newvideo.R;

import java.util.List;

/**
 * The content of the module list activity around its fragments: the bottom bar (an IfengBottomToolbar)
 * that the list fragment binds to the page's bottombar config.
 */
public class ModuleListContentLayout implements BottomController {

    public final View rootView;
    public final IfengBottomToolbar bottomBar;

    public ModuleListContentLayout(View rootView) {
        this.rootView = rootView;
        this.bottomBar = rootView.findViewById(R.id.detail_tabbar);
    }

    @Override
    public void reset() {
        if (bottomBar == null) {
            return;
        }
        bottomBar.setVisibility(View.GONE);
        showTool(bottomBar.writerCommentRlv, false);
        showTool(bottomBar.writerComment, false);
        bottomBar.setCommentVisibleOrGone(false);
        bottomBar.setBottomLikeVisibility(View.GONE);
        showTool(bottomBar.collectionButton, false);
        bottomBar.setShareVisibleOrGone(false);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        if (bottomBar == null) {
            return;
        }
        setListener(bottomBar.writerComment, listener);
        setListener(bottomBar.commentNumWrapper, listener);
        setListener(bottomBar.commentNum, listener);
        setListener(bottomBar.collectionButton, listener);
        setListener(bottomBar.shareButton, listener);
        // Every tool shares the one listener, so the listener has to tell the taps apart by the
        // view it gets.
        bottomBar.setLikeClickListener(listener);
    }

    /**
     * The like shows whether the page is liked (CommentActionUtil), the favourite whether it is in the
     * user's collection.
     */
    @Override
    public void bind(BottombarBean bottombar, CustomListRootBean rootBean) {
        if (bottomBar == null || bottombar == null) {
            return;
        }
        // Like and favourite are only ever switched on here, so a bar reused for another page
        // needs reset first to hide those the new config leaves out; with no tools at all the bar
        // is left as it was.
        List<String> tools = bottombar.getTools();
        if (tools == null || tools.isEmpty()) {
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        String articleId = ModuleDataUtil.getArticleId(rootBean);
        // The "comment" tool drives the writer row, the writer box and the comment part of the bar
        // together.
        boolean comment = tools.contains("comment");
        showTool(bottomBar.writerCommentRlv, comment);
        showTool(bottomBar.writerComment, comment);
        bottomBar.setCommentVisibleOrGone(comment);
        if (tools.contains("like")) {
            bottomBar.setBottomLikeVisibility(View.VISIBLE);
            bottomBar.setLikeButtonImageSource("1".equals(CommentActionUtil.getLikeState(articleId)));
        }
        if (tools.contains("collect")) {
            showTool(bottomBar.collectionButton, true);
            if (bottomBar.collectionButton instanceof LottieAnimationView) {
                // Progress 1 is the collected frame and 0 the empty one, the same values
                // ModuleDataUtil.collect sets after the store answers.
                boolean collected = UserDataManager.getInstance().isCollected(articleId, UserDataManager.currentGuid());
                ((LottieAnimationView) bottomBar.collectionButton).setProgress(collected ? 1.0F : 0.0F);
            }
        }
        bottomBar.setShareVisibleOrGone(tools.contains("share"));
    }

    @Override
    public void closeComment() {
        if (bottomBar != null) {
            bottomBar.closeComment();
        }
    }

    @Override
    public void setItemState(int visibility, String text) {
        if (bottomBar == null || bottomBar.commentNum == null) {
            return;
        }
        // Any visibility other than VISIBLE, INVISIBLE included, hides the comment part; the text
        // is set either way.
        bottomBar.setCommentVisibleOrGone(visibility == View.VISIBLE);
        bottomBar.commentNum.setText(text);
    }

    /**
     * Null views are skipped, so tools the bar layout lacks are ignored.
     */
    public static void showTool(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void setListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
