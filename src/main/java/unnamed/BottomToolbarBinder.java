package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/**
 * Fills the article bottom bar: the hint of its comment box, and the "share earns cash" badge
 * beside the share button. The badge shows the image of a running share-cash event (shareCashIcon)
 * while the share button shows; with no event it is hidden.
 */
public final class BottomToolbarBinder {

    /** The badge image of the share-cash event; empty while none runs. */
    public static String shareCashIcon = "";

    private BottomToolbarBinder() {
    }

    public static void bindCommentHint(TextView commentView, String hint) {
        if (commentView != null && !TextUtils.isEmpty(hint)) {
            commentView.setText(hint);
        }
    }

    public static void bindShareCash(View shareButton, GalleryListRecyclingImageView cashImage) {
        if (cashImage == null) {
            return;
        }
        boolean show = !TextUtils.isEmpty(shareCashIcon) && shareButton != null && shareButton.getVisibility() == View.VISIBLE;
        cashImage.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            cashImage.setImageUrl(shareCashIcon);
        }
    }
}
