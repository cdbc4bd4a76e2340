/*
 * Shows Android toasts from text, string resources or custom views. The static helpers make a new
 * ToastHelper for each call and show a short toast, so those calls share nothing. An instance
 * holds its context weakly and keeps one Toast: the text and resource methods update and reuse it,
 * while the view methods replace it. Every show goes through displayToast, which on API 25 swaps
 * the toast's internal handler for SafeHandler, so exceptions during dispatch are logged and
 * swallowed.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ToastHelper {

    /**
     * Weak so the helper does not keep a context alive; each instance method returns quietly once
     * the context has been collected.
     */
    public final WeakReference<Context> contextRef;

    public ToastHelper(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static void showResourceIn(Context context, int resId) {
        if (context == null) {
            return;
        }

        // No check on resId here, unlike showTextIn, which also drops null or empty text.
        new ToastHelper(context).showShortResource(resId);
    }

    public static void showTextIn(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        new ToastHelper(context).showShortText(msg);
    }

    public static void show(Context context, String msg) {
        showTextIn(context, msg);
    }

    public static void show(Context context, int resId) {
        showResourceIn(context, resId);
    }

    public static void showToast(Context context, String msg) {
        showTextIn(context, msg);
    }

    public static void showToast(Context context, int resId) {
        showResourceIn(context, resId);
    }

    public static void showText(Context context, String msg) {
        showTextIn(context, msg);
    }

    /**
     * Reuse keeps any setting that the reusing method does not reset: the short and long variants
     * leave gravity as an earlier call set it.
     */
    public Toast toast;

    /**
     * 是否为 Android 7.1.1（API 25），该版本需要对 Toast 做兼容处理
     *
     * @return boolean
     */
    public boolean isNougatMr1() {
        // API 25 is the only version on which displayToast wraps the handler.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    /**
     * Reads Toast's private field mTN and that object's mHandler by reflection, then wraps the
     * handler; if either field is missing, the exception is logged and the toast still shows
     * unwrapped.
     */
    public final void hookToast(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);

            Field tnHandlerField = tnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);

            Object tnObject = tnField.get(toast);
            Handler mainHandler = (Handler) tnHandlerField.get(tnObject);
            tnHandlerField.set(tnObject, new SafeHandler(mainHandler));
        } catch (Exception e) {
            Logger.log("WToast", "hook Exception");
            e.printStackTrace();
        }
    }

    /**
     * Needs toast already assigned; every create method calls this last.
     */
    public final void displayToast() {
        if (isNougatMr1()) {
            hookToast(toast);
        }
        toast.show();
    }

    public void showResource(int resId) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        createResourceToast(context, resId);
    }

    public void showText(String msg) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        createTextToast(context, msg);
    }

    public final void createResourceToast(Context context, int resId) {
        // The first call builds the toast; later calls change text and duration on the same object
        // instead of making a new one.
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        displayToast();
    }

    public final void createTextToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        displayToast();
    }

    public void showViewOffset(View view, int yOffset) {
        Context context = contextRef.get();
        if (context == null || view == null) {
            return;
        }

        createViewToast(context, view, yOffset);
    }

    /**
     * Always builds a new Toast holding the given view, placed at the bottom and raised by yOffset
     * pixels.
     */
    public final void createViewToast(Context context, View view, int yOffset) {
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, yOffset);

        displayToast();
    }

    /**
     * Same as createCustomToast but with the long duration.
     */
    public final void createLongCenteredViewToast(Context context, View view) {
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);

        displayToast();
    }

    public void showCustomView(View view) {
        Context context = contextRef.get();
        if (context == null || view == null) {
            return;
        }

        createCustomToast(context, view);
    }

    public void showLongCustomView(View view) {
        Context context = contextRef.get();
        if (context == null || view == null) {
            return;
        }

        createLongCenteredViewToast(context, view);
    }

    public final void createCustomToast(Context context, View view) {
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);

        displayToast();
    }

    public void showLongResource(int resId) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        createLongResourceToast(context, resId);
    }

    public void showLongText(String msg) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        createLongTextToast(context, msg);
    }

    /**
     * Unlike createResourceToast, this sets no gravity, so a new toast uses the platform default
     * and a reused one keeps its previous gravity.
     */
    public final void createLongResourceToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        displayToast();
    }

    public final void createLongTextToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        displayToast();
    }

    public void showShortResource(int resId) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        createShortResourceToast(context, resId);
    }

    public void showShortText(String msg) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        createShortTextToast(context, msg);
    }

    /**
     * Used by the static helpers, so the toasts they create start at the platform's default
     * position.
     */
    public final void createShortResourceToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        displayToast();
    }

    public final void createShortTextToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        displayToast();
    }

    /**
     * Wraps the toast's original handler. Messages run on the looper of the thread that built this
     * handler, and their handling is passed to the original.
     */
    @NBSInstrumented
    public static class SafeHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public Handler impl;

        public SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {

            // Any exception from handling, including one thrown by the original handler, is logged
            // and dropped, so the message loop keeps running.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Logger.log("WToast", "SafeHandler dispatchMessage");
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // super.dispatchMessage runs a message's own Runnable if it has one, and only
            // otherwise reaches this method.
            impl.handleMessage(msg);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

}
