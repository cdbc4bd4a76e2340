package unnamed;

import android.text.TextUtils;

import com.ifext.newvideo.R;
import com.tortemex.news2.IfengNewsApp;

/**
 * The mobile-data hint of a video: how much data it uses, when its size is known.
 */
public class FlowUtil {

    /** The hint for a formatted size ("12.3M"); without a size, the hint without it. */
    public static String formatFlow(String fileSize) {
        IfengNewsApp app = IfengNewsApp.requireInstance();
        if (TextUtils.isEmpty(fileSize)) {
            return app.getString(R.string.mobile_play_toast_no_flow);
        }
        return app.getString(R.string.mobile_play_toast_text_flow, fileSize);
    }
}
