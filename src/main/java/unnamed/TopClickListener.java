package unnamed;

import android.view.View;

/**
 * Told when "pin to top" is chosen for a comment.
 */
public interface TopClickListener {
    void onTop(View view);
}
