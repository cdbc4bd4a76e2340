package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.Config;

import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends a written comment to the server (Config.sendCommentUrl, the writer's parameters as a
 * form). The answer {"code":200,...} means taken; any other code, or no answer, is a failure with
 * the answer's code and "msg". The writer is told on the main thread.
 */
public class CommentSubmitter {
    public static final String TAG = "CommentSubmitter";
    public static final int CODE_OK = 200;
    public static final int CODE_NO_ANSWER = -1;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void submit(Map<String, Object> params, CommentSendCallback callback) {
        if (TextUtils.isEmpty(Config.sendCommentUrl)) {
            callback.onSendFailed(CODE_NO_ANSWER, "no address");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        HttpClient.getInstance().post(Config.sendCommentUrl, form, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onSendFailed(CODE_NO_ANSWER, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                int code = CODE_NO_ANSWER;
                String msg = "";
                try {
                    JSONObject json = new JSONObject(body);
                    code = json.optInt("code", CODE_NO_ANSWER);
                    msg = json.optString("msg");
                } catch (Exception e) {
                    msg = body;
                }
                final int resultCode = code;
                final String resultMsg = msg;
                mainHandler.post(() -> {
                    if (resultCode == CODE_OK) {
                        callback.sendComment();
                    } else {
                        callback.onSendFailed(resultCode, resultMsg);
                    }
                });
            }
        });
    }

    /** The key the server checks a comment against: MD5 of the title and the comments key, in hex. */
    public String buildSkey(String title, String commentUrl) {
        String source = (title == null ? "" : title) + (commentUrl == null ? "" : commentUrl);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
