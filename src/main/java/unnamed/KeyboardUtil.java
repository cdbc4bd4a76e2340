package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Showing and hiding the soft keyboard, and watching its height.
 */
public class KeyboardUtil {

    /** Told the keyboard's height whenever the visible window area changes. */
    public interface KeyboardHeightCallback {
        void onHeightChanged(int height, boolean visible);
    }

    /**
     * Shows the keyboard for the edit text (focusing it) or hides it from its window.
     */
    public static void setSoftInputVisible(Context context, EditText editText, boolean visible) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void setKeyboardVisible(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    public static void setSoftKeyboardVisible(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    public static void toggleSoftInput(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    public static void toggleKeyboard(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    public static void showSoftInput(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    public static void showKeyboard(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    /** Hides the keyboard from the view's window, or from the activity's focused view. */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Reports the keyboard height of the activity's window after each layout; a height of more
     * than a sixth of the window counts as the keyboard being shown.
     */
    public static void observeKeyboardHeight(Context context, KeyboardHeightCallback callback) {
        if (!(context instanceof Activity) || callback == null) {
            return;
        }
        final View root = ((Activity) context).getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = Math.max(root.getHeight() - r.bottom, 0);
                callback.onHeightChanged(height, height > root.getHeight() / 6);
            }
        });
    }
}
