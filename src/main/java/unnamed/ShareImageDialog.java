package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The share sheet of a picture (e.g. a poster a web page made).
 */
public class ShareImageDialog extends ShareDialog2 {

    public ShareImageDialog(Context context, Bitmap image, ShareImageConfig config) {
        super(context, image, null, null);
        if (config != null) {
            this.pageType = config.pageType;
        }
    }
}
