package unnamed;

import com.tortemex.news2.bean.UserMsgListItem;

/**
 * Whether an avatar url can be loaded, and the unread state of the user's messages, comments and
 * feedback that the mine tab and its red dots show.
 */
public final class ImageUrlChecker {

    /** The new-message dialog shows at most once in this time. */
    public static final long DIALOG_INTERVAL = 24L * 60 * 60 * 1000;

    public static boolean messageUnread;
    public static boolean unreadFlag;
    public static boolean hasNewMessage;
    public static boolean feedbackRedDot;
    public static boolean messageTipEnabled;
    public static UserMsgListItem lastMessage;
    public static long lastDialogTime;

    private ImageUrlChecker() {
    }

    /**
     * True when the url is empty or is not an http(s) url.
     */
    public static boolean isInvalidUrl(String url) {
        String normalized = ImageUtil.normalizeUrl(url);
        return normalized.isEmpty() || !(normalized.startsWith("http://") || normalized.startsWith("https://"));
    }

    public static void setMessageUnread(boolean unread) {
        messageUnread = unread;
        if (!unread) {
            lastMessage = null;
        }
    }

    public static boolean hasUnreadMessage() {
        return messageUnread;
    }

    /**
     * Keeps a message pushed while the app runs; it counts as an unread comment until the
     * messages are read.
     */
    public static void saveMessage(UserMsgListItem item) {
        lastMessage = item;
    }

    public static boolean hasUnreadComment() {
        return lastMessage != null;
    }

    public static void setUnreadFlag(boolean unread) {
        unreadFlag = unread;
    }

    public static void setHasNewMessage(boolean hasNew) {
        hasNewMessage = hasNew;
    }

    public static boolean isMessageTipEnabled() {
        return messageTipEnabled;
    }

    public static void setFeedbackRedDot(boolean show) {
        feedbackRedDot = show;
    }

    public static boolean hasNewFeedback() {
        return feedbackRedDot;
    }

    /**
     * Switches the feedback red dot; the feedback page turns it off when it opens.
     */
    public static void setEnabled(boolean enabled) {
        setFeedbackRedDot(enabled);
    }

    public static boolean canShowNewMessageDialog(long now) {
        return now - lastDialogTime >= DIALOG_INTERVAL;
    }

    public static void recordDialogTime(long now) {
        lastDialogTime = now;
    }
}
