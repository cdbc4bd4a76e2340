/*
 * The four text helpers all come down to getOrDefault, which returns the first value unless it is
 * null or empty. shareComment builds a plain-text share from the comment, the title and the
 * address, and shows the system chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;

/**
 * Choosing between texts, and sharing a comment.
 */
public class StringUtil2 {

    /**
     * Example: both ("", "x") and (null, "x") give "x", but (" ", "x") gives " ", because
     * TextUtils.isEmpty does not trim.
     */
    public static String getOrDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public static String defaultIfEmpty(String value, String fallback) {
        return getOrDefault(value, fallback);
    }

    public static String firstNonEmpty(String first, String second) {
        return getOrDefault(first, second);
    }

    public static String firstNotEmpty(String first, String second) {
        return getOrDefault(first, second);
    }

    /**
     * Shares a comment of an article through the system share sheet: the comment text, the
     * article title and its address.
     */
    public static void shareComment(Activity activity, String title, CommentNewItemBean comment, Channel channel,
                                    String docId, String shareUrl, Object extra) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Example: comment "Good", title "T" and address "u" give "Good\nT u"; without a comment
        // the text starts at the title.
        StringBuilder text = new StringBuilder();
        if (comment != null && !TextUtils.isEmpty(comment.getComment_contents())) {
            text.append(comment.getComment_contents()).append('\n');
        }
        text.append(getOrDefault(title, ""));
        if (!TextUtils.isEmpty(shareUrl)) {
            text.append(' ').append(shareUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A missing title leaves the subject empty rather than null.
        intent.putExtra(Intent.EXTRA_SUBJECT, getOrDefault(title, ""));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser asks the user for an app on every share, instead of using a default.
        activity.startActivity(Intent.createChooser(intent, "分享评论"));
    }
}
