/*
 * Assembles a Dialog from settings gathered on a chainable Builder: build reads the fields at call
 * time and returns a new dialog on each call. A custom build gives a plain Dialog holding only the
 * layout. Any other build gives an AlertDialog with title, message, layout and both buttons,
 * created at once so its views can be found. Both paths then apply the shared cancel rules, the
 * dismiss listener, and the window gravity and width.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds the app's dialogs from a layout. A custom dialog shows only the layout, and its caller
 * wires the layout's buttons. Otherwise the layout sits in an alert dialog whose own buttons carry
 * the positive and negative listeners, with the title and message above it.
 */
public class DialogBuilder {

    public static Builder create(Context context) {
        // Each call returns a new Builder that holds its own settings.
        return new Builder(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Fields are public and mutable, so callers may assign them directly, negativeText for
     * example, as well as through the chaining setters.
     */
    public static class Builder {
        public final Context context;
        public int layoutRes;
        public int theme;
        /**
         * Dialogs are centered unless setGravity changes it; the value is passed to
         * Window.setGravity.
         */
        public int gravity = Gravity.CENTER;
        public boolean fullWidth;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean custom;
        public CharSequence title;
        public CharSequence message;
        /**
         * Default button labels, used unless replaced before build.
         */
        public CharSequence positiveText = "确定";
        public CharSequence negativeText = "取消";
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutRes) {
            // 0 means no layout; build skips setContentView or setView for it.
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            return setLayout(layoutRes);
        }

        public Builder setContentLayout(int layoutRes) {
            return setLayout(layoutRes);
        }

        public Builder setTheme(int theme) {
            // 0 selects the context's default dialog theme.
            this.theme = theme;
            return this;
        }

        public Builder setStyle(int style) {
            return setTheme(style);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setFullWidth() {
            // Only marks the request; build applies it to the window after the dialog exists.
            this.fullWidth = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelableOutside() {
            // Can only turn outside cancelling on; pass false to setCanceledOnTouchOutside to turn
            // it off.
            return setCanceledOnTouchOutside(true);
        }

        /** The layout handles its own buttons. */
        public Builder setCustom() {
            this.custom = true;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Dialog build() {
            Dialog dialog;
            if (custom) {
                // The custom path ignores title, message, button texts and both click listeners;
                // the layout's own views must handle actions and dismissal.
                dialog = theme != 0 ? new Dialog(context, theme) : new Dialog(context);
                if (layoutRes != 0) {
                    // With no layout the custom dialog has no content view.
                    dialog.setContentView(layoutRes);
                }
            } else {
                AlertDialog.Builder b = theme != 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
                if (title != null) b.setTitle(title);
                if (message != null) b.setMessage(message);
                if (layoutRes != 0) b.setView(layoutRes);
                // Both buttons are always added, even with a null listener; AlertDialog buttons
                // still dismiss the dialog when clicked.
                b.setPositiveButton(positiveText, positiveListener);
                b.setNegativeButton(negativeText, negativeListener);
                dialog = b.create();
                // Created now, so the layout's views can be looked up before the dialog shows.
                dialog.create();
            }
            dialog.setCancelable(cancelable);
            // Outside touches cancel only when the dialog is cancelable at all: cancelable false
            // with canceledOnTouchOutside true gives false.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            if (dismissListener != null) {
                // A null listener is skipped, so a listener set elsewhere stays in place.
                dialog.setOnDismissListener(dismissListener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // A dialog without a window skips gravity and width entirely.
                window.setGravity(gravity);
                if (fullWidth) {
                    // Matches the parent's width and wraps the content's height.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
            return dialog;
        }

        public Dialog create() {
            // Same result as build, a new dialog per call.
            return build();
        }
    }
}
