package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.comment.NormalCommentWriteFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a comment once its pictures are uploaded: with a send callback the text and the first
 * picture's address go to it, else the comment, with the pictures' addresses joined by "," under
 * "images", goes to the server (CommentSubmitter). The writer has already closed and shown the
 * comment, so a failure is only logged.
 */
public class CommentUploadListener implements CommentSendCallback {
    public static final String TAG = "CommentUploadListener";

    public final Map<String, Object> params;
    public final NormalCommentWriteFragment.CommentCallback sendCallback;

    public CommentUploadListener(Map<String, Object> params, NormalCommentWriteFragment.CommentCallback sendCallback) {
        this.params = params == null ? new HashMap<>() : params;
        this.sendCallback = sendCallback;
    }

    /** The pictures are on the server under these addresses. */
    public void onUploaded(String[] imageUrls) {
        String joined = imageUrls == null ? "" : TextUtils.join(",", imageUrls);
        if (sendCallback != null) {
            String first = imageUrls == null || imageUrls.length == 0 ? "" : imageUrls[0];
            sendCallback.onSend((String) params.get("content"), first);
            return;
        }
        Map<String, Object> withImages = new HashMap<>(params);
        withImages.put("images", joined);
        new CommentSubmitter().submit(withImages, this);
    }

    public void onUploadFailed(String message) {
        Logger.log(TAG, "upload failed: " + message);
    }

    @Override
    public void sendComment() {
    }

    @Override
    public void onSendFailed(int errorCode, String errorMsg) {
        Logger.log(TAG, "send failed: " + errorCode + " " + errorMsg);
    }
}
