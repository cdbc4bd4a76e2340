package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.ConfigurationInfo;

/**
 * Applies the comment settings of the client configuration: the composer's input hint
 * (Config.commentInputHint).
 */
public class CommentSettings {

    public static void save(ConfigurationInfo.Comment comment) {
        if (comment != null && !TextUtils.isEmpty(comment.getInputHint())) {
            Config.commentInputHint = comment.getInputHint();
        }
    }
}
