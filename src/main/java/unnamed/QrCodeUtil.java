package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a QR code of a link in an image view.
 */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    public static void showQrCode(Activity activity, ImageView imageView, String content, int size) {
        if (imageView == null) {
            return;
        }
        Bitmap code = QrCodeGenerator.createQrCode(content, size, size);
        if (code != null) {
            imageView.setImageBitmap(code);
        }
    }
}
