package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal "please wait" dialog at a time.
 */
public class LoadingManager {

    public static final LoadingManager instance = new LoadingManager();

    public ProgressDialog dialog;

    public static LoadingManager getInstance() {
        return instance;
    }

    /** Replaces any dialog on screen with one showing the text. */
    public void show(Context context, CharSequence text) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        DialogUtils.showDialogSafely(dialog);
    }

    /** Shows the default text on the current activity, unless a dialog is already up. */
    public void showDefault() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null) {
            show(activity, "请稍候...");
        }
    }

    public void dismiss() {
        if (dialog != null) {
            DialogUtils.dismissSafely(dialog);
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
