package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes the picture of a comment row.
 */
public final class CommentImageHelper {
    /** The longer side of a comment picture, in dp. */
    public static final float MAX_SIDE_DP = 180.0F;

    private CommentImageHelper() {
    }

    /** Gives the view the picture's proportions, its longer side at most MAX_SIDE_DP. */
    public static void setImageSize(Context context, ImageView imageView, int height, int width) {
        if (imageView == null || width <= 0 || height <= 0) {
            return;
        }
        int maxSide = (int) (MAX_SIDE_DP * context.getResources().getDisplayMetrics().density + 0.5F);
        float scale = Math.min(1.0F, maxSide / (float) Math.max(width, height));
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        imageView.setLayoutParams(params);
    }
}
