package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Shares a picture to WeChat (share(true) a friend, share(false) the moments), with a title and a
 * link.
 */
public class WeChatShareDialog extends ShareDialog2 {

    public WeChatShareDialog(Context context, Bitmap image, String title, String url, ShareResultHandler handler) {
        super(context, image, title, url);
        this.shareResultHandler = handler;
    }
}
