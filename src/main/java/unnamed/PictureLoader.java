/*
 * Draws the bean's text and stores the bitmap in the gallery on a background thread, then posts
 * the bitmap and its Uri to the main thread for the callback. The text wraps inside padding on
 * each side, and the picture's height follows the height of the laid-out text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tortemex.news2.bean.PictureToWeChatBean;

/**
 * Makes the picture a page shares to WeChat: the bean's words on a white card, put into the
 * gallery so that another app can read it; the callback gets the bitmap and its gallery Uri (null
 * when it could not be stored).
 */
public class PictureLoader {
    public static final int WIDTH = 1080;
    public static final int PADDING = 72;

    public final Context context;
    public PictureCallback callback;
    public PictureToWeChatBean bean;

    public PictureLoader(Context context) {
        this.context = context;
    }

    public void setCallback(PictureCallback callback) {
        this.callback = callback;
    }

    public void setPictureBean(PictureToWeChatBean bean) {
        this.bean = bean;
    }

    public void load() {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // load().
        Handler main = new Handler(Looper.getMainLooper());
        // The text is read once, before the thread starts; a null bean or text gives an empty
        // card.
        String text = bean == null || bean.text == null ? "" : bean.text;
        new Thread(() -> {
            Bitmap picture = draw(text);
            Uri uri = null;
            try {
                String stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), picture,
                        "share_" + System.currentTimeMillis(), text);
                // insertImage returns null when storing fails; both that case and an exception
                // leave the Uri null, and the bitmap is still delivered.
                uri = stored == null ? null : Uri.parse(stored);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Uri result = uri;
            main.post(() -> {
                // The callback is read when the post runs, so one set after load() still gets the
                // result.
                if (callback != null) {
                    callback.onPictureReady(picture, result);
                }
            });
        }).start();
    }

    public static Bitmap draw(String text) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        // Lines wrap at 1080 - 2 * 72 = 936 pixels.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, WIDTH - 2 * PADDING)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        // Height is the laid-out text plus 72 pixels above and 72 below.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, layout.getHeight() + 2 * PADDING, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(PADDING, PADDING);
        layout.draw(canvas);
        return bitmap;
    }

    public interface PictureCallback {
        void onPictureReady(Bitmap bitmap, Uri imageUri);
    }
}
