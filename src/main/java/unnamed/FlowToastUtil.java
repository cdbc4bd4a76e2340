package unnamed;

import android.content.Context;

import com.ifext.newvideo.R;

/**
 * The tip shown when a video plays on mobile data: with the size of the video when it is known.
 */
public class FlowToastUtil {

    public static String getFlowToastText(String fileSize) {
        Context context = NetworkMonitor.appContext();
        if (context == null) {
            return "";
        }
        if (android.text.TextUtils.isEmpty(fileSize)) {
            return context.getString(R.string.mobile_play_toast_no_flow);
        }
        return context.getString(R.string.mobile_play_toast_text_flow, fileSize);
    }
}
