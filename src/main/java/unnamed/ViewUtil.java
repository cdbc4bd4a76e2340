/*
 * Runs an action once, after a view's next global layout, through a tree-observer listener that
 * removes itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs code after a view's next layout.
 */
public class ViewUtil {

    public static void runAfterLayout(final View view, final Runnable action) {
        if (view == null || action == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before the action runs, so later layouts never run the action a second
                // time.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }
}
