package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadingOrRetryView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Helpers of the comment lists: the addresses of comment pages (Config.getCommentsUrl with the
 * comments key of a page, "p" the page and "type" the order, "hot" or "time"), the comment rows
 * and section header of a ModuleRecyclerAdapter, a comment's picture, and copy and delete.
 */
public class CommentImageLoader {
    public static final String TAG = "CommentImageLoader";
    public static final String PARAM_PAGE = "p";
    public static final String PARAM_TYPE = "type";
    public static final String SORT_HOT = "hot";
    public static final String SORT_TIME = "time";

    // ---- addresses ----

    /**
     * The address of page {@code page} of the comments under {@code commentsKey}, in the given
     * order; "" for an empty key.
     */
    public static String buildCommentUrl(String sortType, String commentsKey, int page) {
        if (TextUtils.isEmpty(commentsKey)) {
            return "";
        }
        String url = appendParam(Config.getCommentsUrl, "docUrl", encode(commentsKey));
        url = appendParam(url, PARAM_PAGE, String.valueOf(page));
        return TextUtils.isEmpty(sortType) ? url : appendParam(url, PARAM_TYPE, sortType);
    }

    /** Page {@code page} in the default (hot) order. */
    public static String buildCommentUrl(String commentsKey, int page) {
        return buildCommentUrl(SORT_HOT, commentsKey, page);
    }

    /** As buildCommentUrl(sortType, commentsKey, page), with the extra query part appended. */
    public static String buildCommentUrl(String commentsKey, String extra, int page, String sortType) {
        String url = buildCommentUrl(sortType, commentsKey, page);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(extra)) {
            return url;
        }
        return url + (extra.startsWith("&") ? extra : "&" + extra);
    }

    public static String buildPageUrl(String commentsKey, int page) {
        return buildCommentUrl(commentsKey, page);
    }

    public static String withPage(String commentsKey, int page) {
        return buildCommentUrl(commentsKey, page);
    }

    public static String getHotSortUrl(String commentsKey, int page) {
        return buildCommentUrl(SORT_HOT, commentsKey, page);
    }

    public static String getTimeSortUrl(String commentsKey, int page) {
        return buildCommentUrl(SORT_TIME, commentsKey, page);
    }

    /** The page number a comment address asks for; 1 when it names none. */
    public static int getPageIndex(String url) {
        String page = getParam(url, PARAM_PAGE);
        if (TextUtils.isEmpty(page)) {
            return 1;
        }
        try {
            return Integer.parseInt(page);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static int getPageNum(String url) {
        return getPageIndex(url);
    }

    public static int parsePageNumber(String url) {
        return getPageIndex(url);
    }

    public static int parseCount(String url) {
        return getPageIndex(url);
    }

    public static String appendParam(String url, String name, String value) {
        if (url == null) {
            url = "";
        }
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }

    /** The value of a query parameter of an address, null when it has none. */
    public static String getParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }

    // ---- scrolling ----

    /** True when the list cannot scroll further down. */
    public static boolean isSlideToBottom(RecyclerView view) {
        return view != null && !view.canScrollVertically(1);
    }

    public static boolean canLoadMore(RecyclerView view) {
        return isSlideToBottom(view);
    }

    /** How far the first visible row has scrolled above the top of the list, in pixels. */
    public static int getTopOffset(RecyclerView view) {
        if (view == null || view.getChildCount() == 0) {
            return 0;
        }
        return -view.getChildAt(0).getTop();
    }

    public static int getFirstItemOffset(RecyclerView view) {
        return getTopOffset(view);
    }

    /** True when the adapter position lies between the first and last visible rows. */
    public static boolean isItemVisible(RecyclerView view, int position) {
        if (view == null || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        return position >= manager.findFirstVisibleItemPosition() && position <= manager.findLastVisibleItemPosition();
    }

    /** Scrolls the view back by the distance a keyboard pushed it. */
    public static void scrollBack(int distance, View view) {
        if (view != null && distance != 0) {
            view.scrollBy(0, -distance);
        }
    }

    // ---- rows ----

    /** The header of a comment section: a dividing line row of the given row type. */
    public static DocDividingLineBean createDividingLine(int type, boolean hasComment, boolean canReport) {
        DocDividingLineBean bean = new DocDividingLineBean();
        bean.setItemAdapterType(type);
        bean.setHasComment(hasComment);
        bean.setCanReport(canReport);
        return bean;
    }

    public static DocDividingLineBean createDividingLineBean(int type, boolean hasComment, boolean canReport) {
        return createDividingLine(type, hasComment, canReport);
    }

    public static boolean hasDividingLine(ModuleRecyclerAdapter adapter) {
        return findDividingLine(adapter) >= 0;
    }

    public static boolean hasHeader(ModuleRecyclerAdapter adapter) {
        return hasDividingLine(adapter);
    }

    public static boolean hasCommentHeader(ModuleRecyclerAdapter adapter) {
        return hasDividingLine(adapter);
    }

    public static int findDividingLine(ModuleRecyclerAdapter adapter) {
        List<ItemData> items = adapter == null ? null : adapter.getItems();
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getData() instanceof DocDividingLineBean) {
                return i;
            }
        }
        return -1;
    }

    /** The first {@code count} comments, or all of them when there are fewer. */
    public static ArrayList<CommentNewItemBean> limitComments(List<CommentNewItemBean> comments, int count) {
        ArrayList<CommentNewItemBean> result = new ArrayList<>();
        if (comments == null) {
            return result;
        }
        for (int i = 0; i < comments.size() && i < count; i++) {
            result.add(comments.get(i));
        }
        return result;
    }

    public static ArrayList<CommentNewItemBean> copyComments(List<CommentNewItemBean> comments, int count) {
        return limitComments(comments, count);
    }

    /**
     * Takes the comment rows out of the list (all of them, or the hot ones only), so a new first
     * page can take their place. Does nothing unless {@code remove} is set.
     */
    public static void removeComments(boolean remove, ModuleRecyclerAdapter adapter, boolean hotOnly) {
        if (!remove || adapter == null || adapter.getItems() == null) {
            return;
        }
        List<ItemData> items = adapter.getItems();
        boolean changed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemData item = items.get(i);
            Object data = item == null ? null : item.getData();
            if (data instanceof CommentNewItemBean && (!hotOnly || ((CommentNewItemBean) data).isHot())) {
                items.remove(i);
                changed = true;
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void removeComments(boolean remove, ModuleRecyclerAdapter adapter) {
        removeComments(remove, adapter, false);
    }

    public static void removeHotComments(boolean remove, ModuleRecyclerAdapter adapter) {
        removeComments(remove, adapter, true);
    }

    public static void removeOldComments(boolean sortChanged, ModuleRecyclerAdapter adapter) {
        removeComments(sortChanged, adapter, false);
    }

    public static void resetComments(boolean sortChanged, ModuleRecyclerAdapter adapter) {
        removeComments(sortChanged, adapter, false);
    }

    /** After a new sort, takes out the old comments and the section header above them. */
    public static void clearSortHeader(boolean sortChanged, ModuleRecyclerAdapter adapter) {
        if (!sortChanged || adapter == null) {
            return;
        }
        removeComments(true, adapter, false);
        int header = findDividingLine(adapter);
        if (header >= 0) {
            adapter.removeItem(header);
        }
    }

    // ---- a comment's picture, copy and delete ----

    /** The first picture of a comment, or none; a tap opens it full screen. */
    public static void loadCommentImage(Context context, GalleryListRecyclingImageView imageView, CommentNewItemBean comment) {
        if (imageView == null) {
            return;
        }
        String url = firstPicture(comment);
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.loadImage(url, null);
        imageView.setOnClickListener(v -> openImage(context, url, url.toLowerCase().endsWith(".gif")));
    }

    /** Shows a comment's picture; in edit mode a tap toggles the row's check box instead. */
    public static void showCommentPics(Context context, GalleryListRecyclingImageView imageView, CommentNewItemBean comment,
                                       boolean editMode, CheckBox checkBox) {
        loadCommentImage(context, imageView, comment);
        if (imageView != null && editMode && checkBox != null) {
            imageView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
        }
    }

    public static String firstPicture(CommentNewItemBean comment) {
        if (comment == null || comment.getPics() == null || comment.getPics().isEmpty()) {
            return null;
        }
        CommentImgBean pic = comment.getPics().get(0);
        return pic == null ? null : pic.getUrl();
    }

    /** Opens one picture full screen. */
    public static void openImage(Context context, String url, boolean isGif) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, DetailPopupLightbox.class);
        intent.putExtra("imgUrls", new String[]{url});
        intent.putExtra("curerntPosition", 0);
        intent.putExtra("type_gif", isGif);
        intent.putExtra("need_show_guide", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_translate, 0);
        }
    }

    /** Copies the text of a comment to the clipboard. */
    public static void copyComment(Context context, CommentNewItemBean comment) {
        if (context == null || comment == null || TextUtils.isEmpty(comment.getComment_contents())) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getComment_contents()));
            ToastHelper.showTextIn(context, context.getString(R.string.copy_comment));
        }
    }

    /** Asks the server to delete a comment of the given user. */
    public static void deleteComment(String commentId, String userId) {
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(Config.commentDeleteUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("uid", userId == null ? "" : userId);
        HttpClient.getInstance().post(Config.commentDeleteUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(TAG, "delete comment failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** Hides the loading view of a finished request; a request id of 0 has nothing to release. */
    public static void release(int requestId, LoadingOrRetryView loadingView) {
        if (requestId != 0 && loadingView != null) {
            loadingView.hideAllStates();
        }
    }
}
