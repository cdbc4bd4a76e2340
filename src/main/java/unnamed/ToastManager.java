/*
 * Turns every show request of the app into one Android toast: the many named entry points differ
 * only in text, icon, layout direction and duration, and all end in show. A request without an
 * icon becomes a standard text toast; one with an icon gets a centred view built in code. The
 * shared instance keeps the toast last shown in current, which show cancels before showing another
 * and hideRewardPrompt cancels on request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the app's toasts: plain text, or an icon beside or above the text. One toast is shown at
 * a time; a new one replaces the one on screen. Calls from other threads are moved to the main
 * thread.
 */
public class ToastManager {

    public static final String NETWORK_ERROR = "网络不给力，请稍后再试";
    public static final String NO_NETWORK = "当前网络不可用，请检查网络设置";

    /**
     * Created by the first getInstance call; contexts passed by later calls are ignored.
     */
    public static ToastManager instance;

    public final Context context;
    /**
     * Bound to the main looper, so calls posted through it run show on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Toast current;

    public ToastManager(Context context) {
        // The application context is kept so the long-lived instance holds no activity; a context
        // whose application context is null is kept itself.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two threads asking at once still get one instance.
     */
    public static synchronized ToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToastManager(context);
        }
        return instance;
    }

    public static ToastManager getInstance() {
        // The context of ActivityStack's current page matters only when no instance exists yet.
        return getInstance(ActivityStack.getInstance().getCurrentContext());
    }

    public static ToastManager getInstanceWithContext(Context context) {
        return getInstance(context);
    }

    public static ToastManager with(Context context) {
        return getInstance(context);
    }

    public Toast getCurrent() {
        return current;
    }

    public void show(final CharSequence text, final int iconRes, final boolean vertical, final int duration) {
        // A request with neither text nor icon is dropped before any thread switch.
        if (TextUtils.isEmpty(text) && iconRes == 0) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters show on the main thread with the same arguments, so the checks below run
            // there.
            mainHandler.post(() -> show(text, iconRes, vertical, duration));
            return;
        }
        if (current != null) {
            // Cancelled so the previous toast leaves at once instead of waiting behind the new
            // one.
            current.cancel();
        }
        Toast toast;
        if (iconRes == 0) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast = new Toast(context);
            toast.setView(buildView(text, iconRes, vertical));
            toast.setDuration(duration);
            // Icon toasts sit in the middle of the screen; text toasts keep the system position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        current = toast;
        toast.show();
    }

    public View buildView(CharSequence text, int iconRes, boolean vertical) {
        // 12 dp in pixels, used for padding and corner radius; at density 3 it is 36 px, and the
        // text gets half of it.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad);
        layout.setBackground(bg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        // An icon with empty text shows the icon alone.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            layout.addView(tv);
        }
        return layout;
    }

    public String text(int resId) {
        // Resource id 0 gives an empty string instead of a resource lookup.
        return resId == 0 ? "" : context.getString(resId);
    }

    public void showText(CharSequence text) {
        show(text, 0, false, Toast.LENGTH_SHORT);
    }

    public void showToast(CharSequence text) {
        showText(text);
    }

    public void showText(int iconRes, CharSequence text) {
        show(text, iconRes, false, Toast.LENGTH_SHORT);
    }

    public void showToastText(CharSequence text) {
        showText(text);
    }

    public void showMessage(CharSequence text) {
        showText(text);
    }

    public void showMessage(int resId) {
        showText(text(resId));
    }

    public void showExitMessage(CharSequence text) {
        showText(text);
    }

    public void showAccountBindPrompt(CharSequence text) {
        showText(text);
    }

    public void showSaveFailToast(CharSequence text) {
        showText(text);
    }

    public void showToast(int iconRes, int textRes) {
        show(text(textRes), iconRes, true, Toast.LENGTH_SHORT);
    }

    public void showStoreToast(int iconRes, int textRes) {
        show(text(textRes), iconRes, true, Toast.LENGTH_SHORT);
    }

    public void showStoreControl(int iconRes, int titleRes, int contentRes) {
        // Title and content on two lines under the icon; with both ids 0 the text is a lone line
        // break, which is not empty and still shows.
        show(text(titleRes) + "\n" + text(contentRes), iconRes, true, Toast.LENGTH_SHORT);
    }

    public void showIconToast(int iconRes, CharSequence text) {
        show(text, iconRes, false, Toast.LENGTH_SHORT);
    }

    public void showIconToast(int iconRes, int titleRes, int contentRes) {
        showStoreControl(iconRes, titleRes, contentRes);
    }

    public void showVerticalPrompt(int iconRes, CharSequence text) {
        show(text, iconRes, true, Toast.LENGTH_SHORT);
    }

    public void showNetworkErrorToast() {
        showText(NETWORK_ERROR);
    }

    public void showNetworkError() {
        showNetworkErrorToast();
    }

    public void getNetworkErrorToast() {
        showNetworkErrorToast();
    }

    public void showNoNetworkToast() {
        showText(NO_NETWORK);
    }

    public void showNoNetwork() {
        showNoNetworkToast();
    }

    public void showFailToast() {
        showText("操作失败，请稍后再试");
    }

    public void showEditEmptyToast() {
        showText("内容不能为空");
    }

    public void showEmptyContentTip() {
        showEditEmptyToast();
    }

    public void showCollectionCancelToast() {
        showText("已取消收藏");
    }

    public void showStoreSuccessToast() {
        showText("收藏成功");
    }

    public void showSuccess() {
        showText("操作成功");
    }

    public void showSendSuccess() {
        showText("发送成功");
    }

    public void showCopyToast() {
        showText("已复制到剪贴板");
    }

    public void showRewardPrompt(int iconRes, CharSequence text, int bgRes) {
        show(text, iconRes, false, Toast.LENGTH_SHORT);
    }

    public void showRewardGoldPrompt(int iconRes, CharSequence title, CharSequence gold) {
        // Title and gold amount joined by a space on one line below the icon.
        show(title + " " + gold, iconRes, true, Toast.LENGTH_SHORT);
    }

    public void showRewardTitleGoldPrompt(int iconRes, CharSequence title, CharSequence desc, CharSequence reward) {
        // Empty parts are skipped; a line break goes only before desc and reward, so an empty
        // title leaves a leading break.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) sb.append(title);
        if (!TextUtils.isEmpty(desc)) sb.append('\n').append(desc);
        if (!TextUtils.isEmpty(reward)) sb.append('\n').append(reward);
        // The only entry point here that uses the long duration.
        show(sb.toString(), iconRes, true, Toast.LENGTH_LONG);
    }

    public void hideRewardPrompt() {
        if (current != null) {
            current.cancel();
            // Cleared so a later show does not cancel this toast again.
            current = null;
        }
    }
}
