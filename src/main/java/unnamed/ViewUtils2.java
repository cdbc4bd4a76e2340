package unnamed;

import android.view.View;

/**
 * Runs code on a view's thread once the view is ready.
 */
public class ViewUtils2 {

    public static void post(View view, Runnable action) {
        if (view != null && action != null) {
            view.post(action);
        }
    }

    /** At once when the view is attached, else when it attaches. */
    public static void runWhenAttached(final View view, final Runnable action) {
        if (view == null || action == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void postWhenReady(View view, Runnable action) {
        runWhenAttached(view, action);
    }

    /** After the next layout of the view. */
    public static void postOnLayout(View view, Runnable action) {
        ViewUtil.runAfterLayout(view, action);
    }
}
