/*
 * Builds a two-button alert dialog from the given title, message, button texts and listeners,
 * hands it to DialogUtils.showDialogSafely, and returns it so the caller can keep or dismiss it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs with two buttons.
 */
public class DialogUtil {

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence positive, CharSequence negative,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Either listener may be null; AlertDialog then just dismisses the dialog when that button
        // is tapped.
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
        DialogUtils.showDialogSafely(dialog);
        return dialog;
    }
}
