package unnamed;

import com.tortemex.news2.comment.NormalCommentWriteFragment;

/**
 * What a comment writer listener does by default where a page hands a callback on to it: the
 * page has nothing to change when the writer's keyboard opens or its speech input starts or
 * stops, so these do nothing.
 */
public final class CommentWriteCallback {

    private CommentWriteCallback() {
    }

    public static void onKeyboardToggle(NormalCommentWriteFragment.CommentListener listener, boolean shown) {
    }

    public static void notifyKeyboardToggle(NormalCommentWriteFragment.CommentListener listener, boolean shown) {
        onKeyboardToggle(listener, shown);
    }

    public static void onStartSpeech(NormalCommentWriteFragment.CommentListener listener) {
    }

    public static void notifyStartSpeech(NormalCommentWriteFragment.CommentListener listener) {
        onStartSpeech(listener);
    }

    public static void onPauseSpeech(NormalCommentWriteFragment.CommentListener listener) {
    }

    public static void notifyPauseSpeech(NormalCommentWriteFragment.CommentListener listener) {
        onPauseSpeech(listener);
    }
}
