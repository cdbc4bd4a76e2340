package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * What the comment lists do with their rows: build them from a page of comments, find the
 * comment section (its dividing line row) and single comments in it, place a new comment or a
 * reply, pin, delete, share and report a comment, and open the comment writer.
 */
public class CommentActions {
    public static final String TAG = "CommentActions";

    /**
     * Told how a list changed after a comment was deleted from it.
     */
    public interface ChangeListener {
        void onItemChanged(int position);

        void onItemRemoved(int position);

        default void onLoadingChanged(boolean isRunning) {
        }

        void onEmptyChanged(boolean isEmpty);
    }

    // ---- building rows ----

    /**
     * The rows of a page of comments. Each comment is marked with the page's statistic id, page
     * type and the author id (fhtId) of the page; the first comment of a first page is marked
     * first.
     */
    public static List<ItemData> buildCommentItems(CommentsBean data, String staticId, String pageType, String fhtId,
                                                   boolean firstPage) {
        List<ItemData> items = new ArrayList<>();
        if (data == null || data.getComments() == null) {
            return items;
        }
        for (CommentNewItemBean comment : data.getComments()) {
            if (comment == null) {
                continue;
            }
            comment.setStatisticId(staticId);
            comment.setPageType(pageType);
            comment.setFhtId(fhtId);
            comment.first = firstPage && items.isEmpty();
            items.add(new ItemData<>(comment));
        }
        return items;
    }

    public static List<ItemData> buildComments(CommentsBean data, String staticId, String pageType, boolean firstPage) {
        return buildCommentItems(data, staticId, pageType, "", firstPage);
    }

    public static List<ItemData> buildMoreComments(CommentsBean data, String staticId, String pageType, String fhtId,
                                                   boolean firstPage) {
        return buildCommentItems(data, staticId, pageType, fhtId, firstPage);
    }

    public static List<ItemData> buildItemDatas(CommentsBean data, String staticId, String pageType, String fhtId,
                                                boolean firstPage) {
        return buildCommentItems(data, staticId, pageType, fhtId, firstPage);
    }

    // ---- finding rows ----

    /** The index of the comment section's dividing line, -1 when the list has none. */
    public static int findCommentHeaderIndex(List<ItemData> items) {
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

    public static int findCommentDividerIndex(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    public static int findDividerIndex(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    public static int findDividingLine(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    public static int findDividingLinePosition(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    public static int getCommentPosition(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    public static int findCommentStart(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    public static int findCommentModule(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    public static int findTopCommentIndex(List<ItemData> items) {
        return findCommentHeaderIndex(items);
    }

    /** The index of the last comment row, -1 when there is none. */
    public static int findLastCommentIndex(List<ItemData> items) {
        if (items == null) {
            return -1;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (comment(items.get(i)) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the comment with this id, -1 when it is not in the list. */
    public static int findPosition(String commentId, List<ItemData> items) {
        if (TextUtils.isEmpty(commentId) || items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            CommentNewItemBean comment = comment(items.get(i));
            if (comment != null && commentId.equals(comment.getComment_id())) {
                return i;
            }
        }
        return -1;
    }

    public static int findCommentIndex(String commentId, List<ItemData> items) {
        return findPosition(commentId, items);
    }

    public static int findCommentPosition(String commentId, List<ItemData> items) {
        return findPosition(commentId, items);
    }

    public static boolean hasComment(List<ItemData> items) {
        return countComments(items) > 0;
    }

    public static boolean hasComments(List<ItemData> items) {
        return hasComment(items);
    }

    public static boolean isNotEmpty(List<ItemData> items) {
        return hasComment(items);
    }

    public static int countComments(List<ItemData> items) {
        int count = 0;
        if (items != null) {
            for (ItemData item : items) {
                if (comment(item) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    // ---- placing new comments and replies ----

    /**
     * Where a new comment of the user goes: right below the section header at headerIndex and
     * below the pinned comments there; -1 when headerIndex is not a row of the list.
     */
    public static int findInsertIndex(CommentNewItemBean comment, int headerIndex, List<ItemData> items) {
        if (comment == null || items == null || headerIndex < -1 || headerIndex >= items.size()) {
            return -1;
        }
        int index = headerIndex + 1;
        while (index < items.size()) {
            CommentNewItemBean row = comment(items.get(index));
            if (row == null || !(row.isTop() || row.isAuthorTop())) {
                break;
            }
            index++;
        }
        return index;
    }

    public static int findInsertPosition(CommentNewItemBean comment, int headerIndex, List<ItemData> items) {
        return findInsertIndex(comment, headerIndex, items);
    }

    public static int getInsertPosition(CommentNewItemBean comment, int headerIndex, List<ItemData> items) {
        return findInsertIndex(comment, headerIndex, items);
    }

    /**
     * Ties a published reply to the comment it answers and gives the row to redraw: the row of
     * the answered comment, or of its main comment when the answer went to a reply. The reply
     * itself is shown in the comment's thread (see cacheReply). -1 when the comment is not in
     * the list.
     */
    public static int insertReply(CommentNewItemBean target, CommentNewItemBean reply, boolean nested,
                                  List<ItemData> items, String articleId) {
        if (target == null || reply == null) {
            return -1;
        }
        reply.setReply_uid(target.getUser_id());
        reply.setReply_uname(target.getUname());
        reply.setUserWriteComment(true);
        if (!TextUtils.isEmpty(articleId)) {
            reply.setArticle_id(articleId);
        }
        int index = findPosition(target.getComment_id(), items);
        if (index < 0 && nested) {
            index = findPosition(target.getMain_id(), items);
        }
        return index;
    }

    public static int insertReply(CommentNewItemBean target, CommentNewItemBean reply, boolean nested, List<ItemData> items) {
        return insertReply(target, reply, nested, items, "");
    }

    public static int findReplyPosition(CommentNewItemBean target, CommentNewItemBean reply, boolean nested,
                                        List<ItemData> items, String fhtId) {
        reply.setFhtId(fhtId);
        return insertReply(target, reply, nested, items, "");
    }

    /** Keeps a published reply under the id of the comment it answers, newest first. */
    public static void cacheReply(Map<String, ArrayList<CommentNewItemBean>> cache, CommentNewItemBean target,
                                  CommentNewItemBean reply) {
        if (cache == null || target == null || reply == null || TextUtils.isEmpty(target.getComment_id())) {
            return;
        }
        ArrayList<CommentNewItemBean> replies = cache.get(target.getComment_id());
        if (replies == null) {
            replies = new ArrayList<>();
            cache.put(target.getComment_id(), replies);
        }
        replies.add(0, reply);
    }

    public static void cacheNewComment(Map<String, ArrayList<CommentNewItemBean>> cache, CommentNewItemBean target,
                                       CommentNewItemBean reply) {
        cacheReply(cache, target, reply);
    }

    public static void addReplyToMap(Map<String, ArrayList<CommentNewItemBean>> cache, CommentNewItemBean target,
                                     CommentNewItemBean reply) {
        cacheReply(cache, target, reply);
    }

    // ---- pin, delete ----

    /**
     * Pins or unpins a comment (CommentPopup has already turned its flags) on the server, and
     * moves it right below the section header when pinned.
     */
    public static void topComment(CommentNewItemBean comment, ModuleRecyclerAdapter adapter, String commentsUrl,
                                  int position) {
        if (comment == null || adapter == null) {
            return;
        }
        boolean pinned = comment.isTop() || comment.isAuthorTop();
        post(Config.commentTopUrl, params("comment_id", comment.getComment_id(), "docUrl", commentsUrl,
                "top", pinned ? "1" : "0"));
        List<ItemData> items = adapter.getItems();
        int index = findPosition(comment.getComment_id(), items);
        if (index < 0) {
            return;
        }
        int header = findCommentHeaderIndex(items);
        int target = Math.max(header + 1, position);
        if (pinned && index != target && target < items.size()) {
            ItemData row = items.remove(index);
            items.add(target, row);
            adapter.notifyItemMoved(index, target);
            adapter.notifyItemChanged(target);
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    public static void topComment(CommentNewItemBean comment, ModuleRecyclerAdapter adapter, String commentsUrl,
                                  int position, boolean sortByHot) {
        topComment(comment, adapter, commentsUrl, position);
    }

    public static void setTop(CommentNewItemBean comment, ModuleRecyclerAdapter adapter, String commentsUrl, int position) {
        topComment(comment, adapter, commentsUrl, position);
    }

    public static void setTopComment(CommentNewItemBean comment, ModuleRecyclerAdapter adapter, String commentsUrl,
                                     int position) {
        topComment(comment, adapter, commentsUrl, position);
    }

    /** Deletes a comment on the server and takes its row, and its "more replies" row, out of the list. */
    public static void deleteComment(Context context, CommentNewItemBean comment, ModuleRecyclerAdapter adapter) {
        if (comment == null || adapter == null) {
            return;
        }
        int index = removeComment(comment, adapter.getItems());
        if (index >= 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /** As deleteComment, telling the listener which rows went. */
    public static void deleteComment(CommentNewItemBean comment, List<ItemData> items, ChangeListener listener) {
        if (comment == null || items == null) {
            return;
        }
        int before = items.size();
        int index = removeComment(comment, items);
        if (index >= 0 && listener != null) {
            for (int i = items.size(); i < before; i++) {
                listener.onItemRemoved(index);
            }
            listener.onEmptyChanged(!hasComment(items));
        }
    }

    public static void deleteReply(CommentNewItemBean reply, List<ItemData> items, ChangeListener listener) {
        deleteComment(reply, items, listener);
    }

    /** The index the comment had, -1 when it was not in the list. */
    public static int removeComment(CommentNewItemBean comment, List<ItemData> items) {
        CommentImageLoader.deleteComment(comment.getComment_id(), comment.getUser_id());
        int index = findPosition(comment.getComment_id(), items);
        if (index < 0) {
            return -1;
        }
        items.remove(index);
        if (index < items.size() && items.get(index) != null && items.get(index).getData() instanceof MoreCommentItemBean
                && TextUtils.equals(((MoreCommentItemBean) items.get(index).getData()).getCommentId(), comment.getComment_id())) {
            items.remove(index);
        }
        return index;
    }

    /** Likes a comment, or takes the like back, and redraws its row. */
    public static void handleCommentClick(Context context, CommentNewItemBean comment, ModuleRecyclerAdapter adapter) {
        if (comment == null || adapter == null) {
            return;
        }
        comment.setLike(!comment.isLike());
        if (comment.isLike()) {
            post(Config.supportCommentUrl, params("comment_id", comment.getComment_id(), "docUrl", comment.getDoc_url()));
        }
        int index = findPosition(comment.getComment_id(), adapter.getItems());
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    // ---- share, report ----

    /** Shares a comment's text and the page's address through the system share sheet. */
    public static void shareComment(Context context, CommentNewItemBean comment, ShareInfoBean shareInfo, Channel channel) {
        String title = shareInfo == null ? null : shareInfo.title;
        String url = shareInfo == null ? null : shareInfo.weburl;
        share(context, comment, title, url);
    }

    public static void shareToPlatform(Context context, CommentNewItemBean comment, ShareInfoBean shareInfo, Channel channel) {
        shareComment(context, comment, shareInfo, channel);
    }

    /** Shares a comment of the article with the given (encoded) title and id. */
    public static void shareComment(Context context, CommentNewItemBean comment, String title, String docId) {
        share(context, comment, decode(title), comment == null ? null : comment.getDoc_url());
    }

    public static void share(Context context, CommentNewItemBean comment, String title, String url) {
        if (context == null || comment == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(comment.getUname())) {
            text.append(comment.getUname()).append(": ");
        }
        text.append(comment.getComment_contents() == null ? "" : comment.getComment_contents());
        if (!TextUtils.isEmpty(title)) {
            text.append("\n").append(title);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append("\n").append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Opens the report page of a comment: Config.COMMENT_REPORT_URL filled with the article id,
     * the (encoded) title, the comment id and the encoded comment.
     */
    public static void reportComment(Context context, CommentNewItemBean comment, String title, String docId) {
        if (context == null || comment == null || TextUtils.isEmpty(Config.COMMENT_REPORT_URL)) {
            return;
        }
        String url = String.format(Config.COMMENT_REPORT_URL, docId, title == null ? "" : title,
                comment.getComment_id(), CommentImageLoader.encode(comment.getComment_contents() == null ? "" : comment.getComment_contents()));
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        IntentRouter.open(context, extension, 1, null, bundle);
    }

    public static void reportCommentAction(Context context, CommentNewItemBean comment, String title, String docId) {
        reportComment(context, comment, title, docId);
    }

    // ---- the writer ----

    /** Opens the comment writer for the parameters, telling the listener what happens. */
    public static NormalCommentWriteFragment showCommentWriter(CommentWriteParam param, FragmentManager fragmentManager,
                                                               NormalCommentWriteFragment.CommentListener listener) {
        NormalCommentWriteFragment fragment = param.createFragment();
        fragment.setCommentListener(listener);
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            fragment.show(fragmentManager, NormalCommentWriteFragment.TAG);
        }
        return fragment;
    }

    public static NormalCommentWriteFragment showWriteDialog(CommentWriteParam param, FragmentManager fragmentManager,
                                                             NormalCommentWriteFragment.CommentListener listener) {
        return showCommentWriter(param, fragmentManager, listener);
    }

    public static NormalCommentWriteFragment openWriteFragment(CommentWriteParam param, FragmentManager fragmentManager,
                                                               NormalCommentWriteFragment.CommentListener listener) {
        return showCommentWriter(param, fragmentManager, listener);
    }

    public static NormalCommentWriteFragment showCommentWriteFragment(CommentWriteParam param, FragmentManager fragmentManager,
                                                                      NormalCommentWriteFragment.CommentListener listener) {
        return showCommentWriter(param, fragmentManager, listener);
    }

    // ---- helpers ----

    public static CommentNewItemBean comment(ItemData item) {
        return item != null && item.getData() instanceof CommentNewItemBean ? (CommentNewItemBean) item.getData() : null;
    }

    public static String decode(String value) {
        try {
            return value == null ? null : java.net.URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    public static void post(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpClient.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(TAG, "post failed: " + url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
