package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.Config;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Likes an answer of a Q&A page, or takes the like back (Config.replyLikeUrl /
 * Config.replyUnlikeUrl with "reply_id"). The answer {"code":200,"msg":...} means done; otherwise,
 * or with no answer, the state stays as it was before the tap. The callback runs on the main
 * thread with the server's message.
 */
public final class LikeApi {
    public static final int CODE_OK = 200;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Told which like state the answer has after the request.
     */
    public abstract static class LikeCallback {
        public abstract void onLiked(String message);

        public abstract void onUnliked(String message);
    }

    private LikeApi() {
    }

    public static void requestLike(String replyId, boolean like, LikeCallback callback) {
        String url = like ? Config.replyLikeUrl : Config.replyUnlikeUrl;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(replyId)) {
            deliver(callback, !like, null);
            return;
        }
        HttpClient.getInstance().post(url, CommentActions.params("reply_id", replyId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, !like, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                int code = -1;
                String message = null;
                try {
                    JSONObject json = new JSONObject(body);
                    code = json.optInt("code", -1);
                    message = json.optString("msg", null);
                } catch (Exception e) {
                    message = null;
                }
                deliver(callback, code == CODE_OK ? like : !like, message);
            }
        });
    }

    public static void deliver(LikeCallback callback, boolean liked, String message) {
        MAIN.post(() -> {
            if (liked) {
                callback.onLiked(message);
            } else {
                callback.onUnliked(message);
            }
        });
    }
}
