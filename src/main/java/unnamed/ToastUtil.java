package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short messages, and a message with an action button.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        if (context != null) {
            ToastManager.getInstance(context).showText(text);
        }
    }

    /**
     * A bar at the bottom of the page saying a permission is missing, with a button that runs the
     * listener (opening the settings). Without showAction only the text is shown.
     */
    public static void showWithAction(Activity activity, boolean showAction, View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        Snackbar bar = Snackbar.make(root, "缺少必要的权限，部分功能无法使用", Snackbar.LENGTH_LONG);
        if (showAction && listener != null) {
            bar.setAction("去设置", listener);
        }
        bar.show();
    }
}
