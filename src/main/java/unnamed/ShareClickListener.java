package unnamed;

import android.view.View;

/**
 * The share entry of a comment's popup menu was tapped.
 */
public interface ShareClickListener {
    void shareClick(View view);
}
