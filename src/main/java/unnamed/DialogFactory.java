/*
 * Builds the app's modal dialogs through static factory methods. Each method inflates a layout
 * into a Dialog window, fills its views from the arguments, hides views whose text is empty, and
 * wires buttons to DialogInterface.OnClickListener callbacks that report BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. Most methods first resolve the Activity behind the context with VideoTypeUtil
 * and return null if it is missing or finishing, so callers must handle a null result. Some
 * methods show the dialog themselves, others return it unshown, and the special image dialog
 * appears only once its image has loaded. The VIP purchase dialog keeps the chosen product in the
 * static selectedProduct field, which its list adapter writes and its buy button reads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.VIPCheckNowManager;
import com.tortemex.news2.activity.VIPSquareActivity;
import com.tortemex.news2.adapter.VipProductAdapter;
import com.tortemex.news2.bean.UserPointsAndCoinMessage;
import com.tortemex.news2.bean.VIPSquareBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.DialogSlidingLayout;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.SetTextSizeView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * All members are static and callers never create an instance; the only shared state is
 * selectedProduct.
 */
@NBSInstrumented
public class DialogFactory {

    /**
     * Product that the VIP buy dialog will purchase. showVipBuyDialog resets it and then sets it
     * to the preset or first product, the adapter callback replaces it on each tap, and the buy
     * button reads it at click time. Because it is static, it outlives the dialog and keeps its
     * last value until the next showVipBuyDialog call resets it.
     */
    public static VIPSquareBean.DataBean.CardListBean.ProductListBean selectedProduct;

    /**
     * 开启推送引导对话框
     */
    public static Dialog showOpenPushDialog(
            final Context context,
            final String title,
            final String desc,
            final String positiveTex,
            final DialogInterface.OnClickListener listener) {
        // getActivity is called twice. A null or finishing activity means no dialog is built, and
        // the caller receives null instead of a dialog for a closing screen.
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }

        // The builder collects the layout, style, non-cancelable flags, title, message, positive
        // text and positive listener. create() produces the dialog, which is returned unshown.
        DialogBuilder.Builder builder = DialogBuilder.builder(context);
        builder.setLayout(R.layout.open_push_guid_layout);
        builder.setStyle(R.style.open_push_dialog_style);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setCustom();
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setPositiveListener(listener);
        builder.setPositiveText(positiveTex);

        final Dialog dialog = builder.create();

        // Any cancel is passed to the same listener as BUTTON_NEGATIVE, so one callback sees both
        // the positive button and a cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        // The icon view is looked up by the layout's icon id. Its drawable is chosen by night
        // mode, resolved through ResourceUtil, and loaded with a corner radius of 4.
        ImageView iconView = (ImageView) dialog.findViewById(androidx.room.R.id.icon);

        ImageRequest2.Builder<ImageRequestBuilder.Builder> request =
                new ImageRequestBuilder.Builder(context, ResourceUtil.getDrawableResId(ThemeUtil.isNightMode() ?
                        R.drawable.push_open_remind_night :
                        R.drawable.push_open_remind));

        request.setImageView(iconView);
        // The request was constructed as an ImageRequestBuilder.Builder, so this cast succeeds and
        // gives access to setCornerRadius.
        ImageRequestBuilder.Builder cornerRequest = (ImageRequestBuilder.Builder) request;
        cornerRequest.setCornerRadius(4);
        ImageLoader2.load(cornerRequest.build());
        return dialog;
    }

    /**
     * 升级提示对话框
     */
    public static Dialog showConfirmDialog(final Context context, String title, String desc,
                                           String positiveTex, String negativeTex, DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Delegates with needShow set to true, so the dialog is already showing when it is
        // returned. It is also built as non-cancelable.
        return createConfirmDialog(context, true, title, desc, positiveTex, negativeTex, positiveListener, negativeListener);
    }

    /**
     * 升级提示对话框
     */
    public static Dialog createUpgradeDialog(final Context context, String title, String desc,
                                             String positiveTex, String negativeTex, DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Pads each asterisk with two trailing spaces, but only if no asterisk in the text is
        // already followed by a space. For example, "*a*b" becomes "*  a*  b", while "* a*b" is
        // left unchanged.
        if (!TextUtils.isEmpty(desc) && desc.contains("*") && !desc.contains("* ")) {
            desc = desc.replaceAll("\\*", "*  ");
        }
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        Dialog dialog;
        // API level 10 and below get an unstyled Dialog; newer levels use common_dialog_style.
        if (Build.VERSION.SDK_INT <= 10) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, R.style.common_dialog_style);
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.upgrade_layout);
        // The content width is four fifths of the shorter screen side, so portrait and landscape
        // give the same width. A 1080 x 2340 display gives 1080 / 5 * 4 = 864 px. The integer
        // division runs first, so a few pixels can be lost to rounding.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.update_layout);
        LayoutParams params = layout.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = width / 5 * 4;
        layout.setLayoutParams(params);
        TextView titleTv = (TextView) window.findViewById(androidx.room.R.id.title);
        TextView introTv = (TextView) window.findViewById(R.id.introduction);

        TextView okTv = (TextView) window.findViewById(R.id.ok);
        TextView cancelTv = (TextView) window.findViewById(R.id.cancel);
        // The two buttons, the title and the text are each hidden when their text is empty, so a
        // caller passes null or "" to drop a button entirely.
        if (!TextUtils.isEmpty(positiveTex)) {
            okTv.setText(positiveTex);
        } else {
            okTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeTex)) {
            cancelTv.setText(negativeTex);
        } else {
            cancelTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(desc)) {
            introTv.setVisibility(View.GONE);
        } else {
            introTv.setVisibility(View.VISIBLE);
            introTv.setText(desc);
        }
        // Both click handlers call the caller's listener first and dismiss afterwards, so the
        // listener runs while the dialog is still showing.
        final Dialog dialogRef = dialog;
        okTv.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (positiveListener != null) {
                positiveListener.onClick(dialogRef, DialogInterface.BUTTON_POSITIVE);
            }
            dialogRef.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        cancelTv.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (negativeListener != null) {
                negativeListener.onClick(dialogRef, DialogInterface.BUTTON_NEGATIVE);
            }
            dialogRef.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });


        // One flag controls both back-key and outside-touch cancelling. No cancel listener is set,
        // so a cancel reaches neither callback.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    public static Dialog createConfirmDialog(final Context context, boolean needShow, String title, String desc,
                                             String positiveTex, String negativeTex, DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        // The cancelable flag is fixed to false. When needShow is false, the dialog comes back
        // unshown and the caller must display it.
        Dialog dialog = createUpgradeDialog(context, title, desc, positiveTex, negativeTex, positiveListener, negativeListener, false);
        if (needShow) {
            DialogUtils.showDialogSafely(dialog);
        }
        return dialog;
    }

    /**
     * 主页标准对话框
     */
    public static Dialog showMainStandardDialog(final Context context, String iconUrl, String title, String content,
                                                String btnContent, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener, boolean iconClickable) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        String desc = content;
        // Uses the same asterisk padding as createUpgradeDialog, but writes the result into desc
        // so that content keeps the raw text.
        if (!TextUtils.isEmpty(content) && content.contains("*") && !content.contains("* ")) {
            desc = content.replaceAll("\\*", "*  ");
        }
        Dialog dialog;
        // Applies the same API-level split as createUpgradeDialog: level 10 and below get no
        // style.
        if (Build.VERSION.SDK_INT <= 10) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, R.style.common_dialog_style);
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.main_standard_dialog);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The width is five sevenths of the shorter side, with integer division first. A 1080 px
        // side gives 1080 / 7 = 154, and 154 * 5 = 770 px.
        int width = Math.min(dm.widthPixels, dm.heightPixels);

        window.setGravity(Gravity.CENTER);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.content_layout);
        LayoutParams params = layout.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = width / 7 * 5;
        layout.setLayoutParams(params);

        ImageView iconIV = (ImageView) window.findViewById(androidx.room.R.id.icon);
        TextView titleTV = (TextView) window.findViewById(androidx.room.R.id.title);
        TextView descTV = (TextView) window.findViewById(R.id.desc);

        Button okBtn = (Button) window.findViewById(R.id.ok);
        ImageView closeIV = (ImageView) window.findViewById(R.id.close);

        // Title, description and the OK button are each hidden when their text is empty.
        if (TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
        }

        if (TextUtils.isEmpty(desc)) {
            descTV.setVisibility(View.GONE);
        } else {
            descTV.setVisibility(View.VISIBLE);
            descTV.setText(desc);
        }

        if (TextUtils.isEmpty(btnContent)) {
            okBtn.setVisibility(View.GONE);
        } else {
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setText(btnContent);
        }

        // Without an icon URL the icon keeps the layout's default image. With a URL, the image is
        // loaded with a rounded radius of 6.
        if (!TextUtils.isEmpty(iconUrl)) {
            HeadImageRequest.Builder request = new HeadImageRequest.Builder(context, iconUrl);
            request.setImageView(iconIV);
            ImageLoader2.loadRounded(request.build(), 6);
        }

        final Dialog dialogRef = dialog;
        // When iconClickable is true, a tap on the icon behaves exactly like the OK button.
        if (iconClickable) {
            iconIV.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                dialogRef.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(dialogRef, DialogInterface.BUTTON_POSITIVE);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
        }
        // Unlike the upgrade dialog, these handlers dismiss first and call the listener
        // afterwards, so the listener runs after the dialog has closed.
        okBtn.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            dialogRef.dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(dialogRef, DialogInterface.BUTTON_POSITIVE);
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        closeIV.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            dialogRef.dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(dialogRef, DialogInterface.BUTTON_NEGATIVE);
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        // Back key and outside touch do nothing. The user closes it with OK, the close icon, or
        // the icon when it is clickable.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public static void refreshCounter(Context context, TextView lengthView, TextView submitView,
                                      int currentLength, int maxLength) {
        // Forwards all arguments unchanged to refreshCountView.
        refreshCountView(context, lengthView, submitView, currentLength, maxLength);
    }

    @SuppressLint("SetTextI18n")
    public static void refreshCountView(Context context, TextView lengthView, TextView submitView,
                                        int currentLength, int maxLength) {
        // Writes the current length as text. Once the length reaches maxLength, the first color
        // resource is used, so 20 of 20 already counts. Submit is enabled for any non-zero length,
        // and text made only of spaces still counts.
        Resources res = context.getResources();
        lengthView.setText(currentLength + "");
        lengthView.setTextColor(currentLength >= maxLength ?
                res.getColor(R.color.day_F54343_night_D33839) : res.getColor(R.color.day_9E9E9E_night_626266));
        submitView.setEnabled(currentLength > 0);
    }

    /**
     * 显示字体大小调整对话框
     */
    public static Dialog showFontSizeDialog(final Context context, SetTextSizeView.OnPointResultListener listener, int currentProgress) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }

        // Uses the share-dialog theme. An outside touch closes it.
        final Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        dialog.setCanceledOnTouchOutside(true);

        // Lays out a bottom sheet: no decor padding, full width, wrapped height, anchored at the
        // bottom of the screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.font_setting_dialog);
        window.setGravity(Gravity.BOTTOM);

        SetTextSizeView v = (SetTextSizeView) window.findViewById(R.id.set_text_size_view);
        // Wraps the caller's listener so that a null listener is tolerated. Each point result
        // string is forwarded unchanged.
        v.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {

            @Override
            public void onPointResult(String currentState) {
                if (listener != null) {
                    listener.onPointResult(currentState);
                }
            }
        });
        // The slider starts at the progress value the caller passes in.
        v.setCurrentProgress(currentProgress);
        TextView cancel = (TextView) window.findViewById(R.id.dlg_cancel);
        // The cancel text only dismisses; no callback reports it.
        cancel.setOnClickListener(cancelView -> {
            NBSActionInstrumentation.onClickEventEnter(cancelView);
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        // Unlike most factories here, this one shows the dialog itself before returning it.
        dialog.show();
        return dialog;
    }

    /**
     * 弹出提示账号绑定升级的对话框
     */
    public static Dialog showAccountBindDialog(final Context context, String title, String desc,
                                               String positiveTex, String negativeTex, final DialogInterface.OnClickListener positiveListener,
                                               final DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Applies the same asterisk padding as createUpgradeDialog.
        if (!TextUtils.isEmpty(desc) && desc.contains("*") && !desc.contains("* ")) {
            desc = desc.replaceAll("\\*", "*  ");
        }
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        // Always uses common_dialog_style, with no API-level branch. The layout width is sized the
        // same way as in createUpgradeDialog: four fifths of the shorter side.
        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.account_bind_alert_layout);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.update_layout);
        LayoutParams params = layout.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = width / 5 * 4;
        layout.setLayoutParams(params);
        TextView titleTv = (TextView) window.findViewById(androidx.room.R.id.title);
        TextView introTv = (TextView) window.findViewById(R.id.introduction);

        TextView okTv = (TextView) window.findViewById(R.id.ok);
        TextView cancelTv = (TextView) window.findViewById(R.id.cancel);
        // An empty label hides that button, and an empty title or description hides that text
        // view.
        if (!TextUtils.isEmpty(positiveTex)) {
            okTv.setText(positiveTex);
        } else {
            okTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeTex)) {
            cancelTv.setText(negativeTex);
        } else {
            cancelTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(desc)) {
            introTv.setVisibility(View.GONE);
        } else {
            introTv.setVisibility(View.VISIBLE);
            introTv.setText(desc);
        }
        // The listener runs before dismiss, matching createUpgradeDialog.
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // The cancelable flag covers both back key and outside touch; a cancel reaches no
        // listener.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    /**
     * 显示底部保存对话框
     */
    public static Dialog showSlideSaveDialog(final Context context, final String btnSure, final String btnCancel,
                                             final DialogInterface.OnClickListener sureListener,
                                             final DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        // Shown through DialogUtils.showDialogSafely immediately. The window padding, size,
        // content and bottom gravity are then applied to the dialog.
        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        DialogUtils.showDialogSafely(dialog);
        Window window = dialog.getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_slide_save_layout);
        window.setGravity(Gravity.BOTTOM);
        TextView sure = (TextView) window.findViewById(R.id.txt_sure);
        TextView cancel = (TextView) window.findViewById(R.id.txt_cancel);

        // An empty label hides that button.
        if (!TextUtils.isEmpty(btnSure)) {
            sure.setText(btnSure);
        } else {
            sure.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btnCancel)) {
            cancel.setText(btnCancel);
        } else {
            cancel.setVisibility(View.GONE);
        }

        // Each button calls its listener first, then dismisses.
        sure.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (sureListener != null) {
                sureListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        cancel.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (cancelListener != null) {
                cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    /**
     * 确认删除对话框
     */
    public static Dialog showConfirmDeleteDialog(Context context, String title,
                                                 CharSequence confirmString, CharSequence cancelString,
                                                 DialogInterface.OnClickListener confirmListener,
                                                 DialogInterface.OnClickListener cancelListener,
                                                 boolean cancelable) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        // The window is centered and uses the delete-confirmation layout.
        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_delete_dialog_layout);
        window.setGravity(Gravity.CENTER);
        // A null WindowManager aborts with null before the window attributes are changed.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        // The window is widened to MATCH_PARENT with a wrapping height.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        LinearLayout layout = (LinearLayout) window.findViewById(R.id.delete_collection_bg);
        TextView contentTV = (TextView) window.findViewById(R.id.delete_collection_content);
        View topLineV = window.findViewById(R.id.top_line);
        TextView cancelTV = (TextView) window.findViewById(R.id.tv_cancel);
        TextView confirmTV = (TextView) window.findViewById(R.id.tv_confirm);
        View middleLineV = window.findViewById(R.id.middle_line);

        // Text colors, background and divider colors come from fixed day or night resources chosen
        // when the dialog is built, so switching theme while it is open does not restyle it.
        if (ThemeUtil.isNightMode()) {
            contentTV.setTextColor(context.getResources().getColor(R.color.color_CFCFD1));
            cancelTV.setTextColor(context.getResources().getColor(R.color.color_626266));
            confirmTV.setTextColor(context.getResources().getColor(R.color.color_D33939));
            layout.setBackgroundResource(R.drawable.dialog_222226_circle_corner_bg);
            topLineV.setBackgroundColor(context.getResources().getColor(R.color.color_3D3D40));
            middleLineV.setBackgroundColor(context.getResources().getColor(R.color.color_3D3D40));
        } else {
            contentTV.setTextColor(context.getResources().getColor(R.color.color_212223));
            cancelTV.setTextColor(context.getResources().getColor(R.color.color_9E9E9E));
            confirmTV.setTextColor(context.getResources().getColor(R.color.color_F54343));
            layout.setBackgroundResource(R.drawable.dialog_ffffff_circle_corner_bg);
            topLineV.setBackgroundColor(context.getResources().getColor(R.color.color_E8E8E8));
            middleLineV.setBackgroundColor(context.getResources().getColor(R.color.color_E8E8E8));
        }

        // An empty title or button label leaves the layout's default text in place instead of
        // hiding the view.
        if (!TextUtils.isEmpty(title)) {
            contentTV.setText(title);
        }

        if (!TextUtils.isEmpty(confirmString)) {
            confirmTV.setText(confirmString);
        }
        if (!TextUtils.isEmpty(cancelString)) {
            cancelTV.setText(cancelString);
        }

        // Confirm and cancel each call their listener, then dismiss.
        confirmTV.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (confirmListener != null) {
                confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        cancelTV.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (cancelListener != null) {
                cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }

    /**
     * 去应用商店好评弹窗
     */
    public static Dialog showGoToAppStoreDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        // The builder receives the layout, non-cancelable flags and both listeners. The buttons
        // below also get direct click handlers.
        DialogBuilder.Builder builder = DialogBuilder.builder(context);
        builder.setLayout(R.layout.go_to_appstore_layout);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(negativeListener);
        builder.setCustom();
        final Dialog dialog = builder.create();

        // A null from create() is returned to the caller unchanged.
        if (dialog == null) {
            return null;
        }
        Button goToReviewsBtn = (Button) dialog.findViewById(R.id.go_to_app_store_reviews);
        goToReviewsBtn.setBackgroundResource(R.drawable.selector_goto_store_dialog);
        Button KanKanBtn = (Button) dialog.findViewById(R.id.zai_kankan);

        // Each button calls its listener with the matching button constant and then dismisses.
        goToReviewsBtn.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (positiveListener != null) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        KanKanBtn.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (negativeListener != null) {
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });
        // Shown here, so the caller receives a dialog that is already visible.
        DialogUtils.showDialogSafely(dialog);
        return dialog;
    }

    /**
     * 输入弹层
     */
    public static Dialog showInputDialog(final Context context, final String content, final String hint,
                                         final String warning, final int maxLength, final InputDialogCallback listener) {
        // Only a null context aborts. The dialog is returned unshown for the caller to display.
        if (context == null) {
            return null;
        }

        final Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.input_dialog);

        // A maxLength of zero or below falls back to 20. This value drives the total label, the
        // counter color threshold and the truncation in afterTextChanged.
        int maxLen = maxLength > 0 ? maxLength : 20;
        TextView totalTV = (TextView) window.findViewById(R.id.txt_total_length);
        totalTV.setText("/" + maxLen);
        TextView warningTV = (TextView) window.findViewById(R.id.txt_warn);
        warningTV.setText(warning != null ? warning : "");
        final EditText editText = (EditText) window.findViewById(R.id.edit_nickname);
        final TextView submitTV = (TextView) window.findViewById(R.id.txt_submit);
        final TextView lengthTV = (TextView) window.findViewById(R.id.txt_length);
        editText.setHint(hint != null ? hint : "");
        // A blank prefill (null, empty or spaces only) leaves the field empty with submit
        // disabled. Otherwise the text goes in untrimmed and the counter shows its full length;
        // for example, " ab" shows 3.
        if (content == null || TextUtils.isEmpty(content.trim())) {
            submitTV.setEnabled(false);
        } else {
            editText.setText(content);
            lengthTV.setText(String.valueOf(content.length()));
            submitTV.setEnabled(true);
        }
        // Submit dismisses first, then passes the trimmed text to onConfirm. A plain dismiss does
        // not trigger the cancel listener below, so each close is reported once.
        OnClickListener dialogClickListener = view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            dialog.dismiss();
            if (listener == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            listener.onConfirm(editText.getText().toString().trim());
            NBSActionInstrumentation.onClickEventExit();
        };

        submitTV.setOnClickListener(dialogClickListener);
        // After a 100 ms delay, the soft keyboard is toggled on, the cursor is shown, focus is
        // requested and the cursor is placed after the last character.
        editText.postDelayed(() -> {
            KeyboardUtil.toggleSoftInput(context, editText, true);
            String passwordstr = editText.getText().toString();
            if (!TextUtils.isEmpty(passwordstr)) {
                editText.setSelection(passwordstr.length());
            }
            editText.setCursorVisible(true);
            editText.requestFocus();
            editText.setSelection(passwordstr.length());
        }, 100);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the truncating edit below, so the counter and
                // submit state follow the current text.
                refreshCounter(context, lengthTV, submitTV, s.toString().length(), maxLen);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // With maxLen 20, pasting text that reaches 23 characters shows the limit toast
                // and cuts the text back to its first 20. setTextKeepState fires the watcher
                // again, now at 20, so the cutting stops there.
                if (content.length() > maxLen) {
                    ToastManager.getInstanceWithContext(context).showIconToast(0, String.format(context.getResources().getString(R.string.person_max_length), maxLen + ""));
                    editText.setTextKeepState(content.substring(0, maxLen));
                    lengthTV.setText(maxLen + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // Runs when the dialog is cancelled by an outside touch or the back key, and passes the
        // trimmed text to onCancel.
        dialog.setOnCancelListener(dialog1 -> {
            if (listener == null) {
                return;
            }
            listener.onCancel(editText.getText().toString().trim());
        });

        return dialog;
    }

    /**
     * Callback for showInputDialog. onConfirm receives the trimmed text after submit; onCancel
     * receives the trimmed text when the dialog is cancelled.
     */
    public interface InputDialogCallback {
        public void onConfirm(String content);

        void onCancel(String content);
    }

    /**
     * 上传加载中对话框
     */
    public static Dialog showUploadLoadingDialog(final Context context) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        // Uses the upload-loading style with a rotating progress image.
        final Dialog dialog = new Dialog(context, R.style.upload_loading_dialog_style);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.upload_loading_layout);
        final ImageView iv = (ImageView) window.findViewById(R.id.loading_progress);
        // The rotation starts at once and is cleared on dismiss. A cancel also ends in dismiss, so
        // every close stops the animation.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
        iv.startAnimation(anim);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv.clearAnimation();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 显示特殊的对话框
     */
    public static Dialog showSpecialDialog(final Context context, String imageUrl,
                                           final DialogInterface.OnClickListener positiveListener,
                                           final DialogInterface.OnClickListener negativeListener) {
        // An empty image URL or a null context returns null before any dialog is built.
        if (TextUtils.isEmpty(imageUrl) || context == null || VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        DialogBuilder.Builder builder = DialogBuilder.builder(context);
        builder.setLayout(R.layout.dialog_special);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(negativeListener);
        builder.setCustom();
        // The dialog is not shown here. It appears only once the image is ready, so a failed load
        // leaves it unshown.
        final Dialog dialog = builder.create();
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.ifeng_dialog_click_ok);

        HeadImageRequest.Builder request = new HeadImageRequest.Builder(context, imageUrl);
        request.setRequestListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // If the activity was destroyed in the meantime, false hands the image back to the
                // normal target and the dialog is not shown.
                if (context instanceof Activity && ViewUtils.isActivityDestroyed((Activity) context)) {
                    return false;
                }
                if (resource != null) {
                    imageView.setImageDrawable(resource);
                    DialogUtils.showDialogSafely(dialog);
                }
                // true tells Glide the listener has consumed the resource; the drawable was
                // already set on the view here by hand.
                return true;
            }
        });

        ImageLoader2.load(request.build());

        return dialog;
    }

    /**
     * 显示获得达人徽章的对话框
     */
    public static Dialog showMedalDialog(final Context context, UserRealTimeInfo.Popup item,
                                         final DialogInterface.OnClickListener positiveListener,
                                         final DialogInterface.OnClickListener negativeListener) {

        // A null popup item also returns null.
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing() || item == null) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        // Shown first; the layout is set and filled afterwards.
        DialogUtils.showDialogSafely(dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_user_medal_layout);

        // Starts a page statistic with the id StatisticUtil.SpecialPageId.medal_xzpop each time
        // the dialog is built.
        PageStatisticBean medalXZPop = new PageStatisticBean();
        medalXZPop.setId(StatisticUtil.SpecialPageId.medal_xzpop.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(medalXZPop).start();

        ImageView imgMedal = (ImageView) window.findViewById(R.id.user_upgrade_medal);
        TextView tvMedalMsg = (TextView) window.findViewById(R.id.user_upgrade_talk_medal_msg);
        TextView tvMedalDetail = (TextView) window.findViewById(R.id.user_talk_medal_detail);
        LinearLayout llMedalWall = (LinearLayout) window.findViewById(R.id.check_medal_wall_desc);
        ImageView imgClose = (ImageView) window.findViewById(R.id.close_dialog);

        // Without an image URL the view keeps the layout's image. With a URL, the default medal
        // drawable serves as both placeholder and error image.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageRequest2.Builder builder = new ImageRequest2.Builder<>(context, item.getImg());
            builder.setPlaceholder(R.drawable.user_upgrade_medal_default);
            builder.setError(R.drawable.user_upgrade_medal_default);
            builder.setImageView(imgMedal);
            ImageLoader2.load(builder.build());
        }

        // The message and detail texts replace the layout defaults only when they are non-empty.
        if (!TextUtils.isEmpty(item.getMsg())) {
            tvMedalMsg.setText(item.getMsg());
        }

        if (!TextUtils.isEmpty(item.getMsg_sub())) {
            tvMedalDetail.setText(item.getMsg_sub());
        }

        // The medal wall row acts as the positive action and the close image as the negative one.
        // Both call their listener before dismissing.
        llMedalWall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // A cancel by back key or outside touch reaches neither listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * 显示用户升级的对话框
     */
    public static Dialog showUserUpgradeDialog(final Context context, UserPointsAndCoinMessage.Data item,
                                               final DialogInterface.OnClickListener positiveListener,
                                               final DialogInterface.OnClickListener negativeListener) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing() || item == null) {
            return null;
        }
        final Dialog dialog;
        // Applies the same API-level split as createUpgradeDialog, and the dialog is shown before
        // its content is set.
        if (Build.VERSION.SDK_INT <= 10) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, R.style.common_dialog_style);
        }
        DialogUtils.showDialogSafely(dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_user_upgrade_layout);

        TextView tvLevel = (TextView) window.findViewById(R.id.user_upgrade_level);
        TextView tvDesc = (TextView) window.findViewById(R.id.user_upgrade_msg);
        TextView tvPrivilege = (TextView) window.findViewById(R.id.user_upgrade_privilege_detail);
        LinearLayout llPrivilege = (LinearLayout) window.findViewById(R.id.check_privilege_desc);
        ImageView imgClose = (ImageView) window.findViewById(R.id.close_dialog);

        // The level label is set only when the extra block exists, and getLev is converted with
        // String.valueOf.
        if (item.getExtra() != null) {
            tvLevel.setText(String.valueOf(item.getExtra().getLev()));
        }

        // The message and privilege texts need a non-null info block and non-empty strings;
        // otherwise the layout defaults stay.
        if (item.getInfo() != null) {
            if (!TextUtils.isEmpty(item.getInfo().getMsg())) {
                tvDesc.setText(item.getInfo().getMsg());
            }

            if (!TextUtils.isEmpty(item.getInfo().getMsg_sub())) {
                tvPrivilege.setText(item.getInfo().getMsg_sub());
            }
        }
        final Dialog dialogRef = dialog;
        // The privilege row reports BUTTON_POSITIVE and the close image reports BUTTON_NEGATIVE.
        // Each calls its listener, then dismisses.
        llPrivilege.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (positiveListener != null) {
                    positiveListener.onClick(dialogRef, DialogInterface.BUTTON_POSITIVE);
                }
                dialogRef.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (negativeListener != null) {
                    negativeListener.onClick(dialogRef, DialogInterface.BUTTON_NEGATIVE);
                }
                dialogRef.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Back key and outside touch close it without calling either listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Shows the coin tip only when the balance is strictly below the price: a balance of "100"
     * against "120" shows it, "120" against "120" hides it. If either string fails to parse as
     * int, the tip keeps its visibility.
     */
    private static void showCoinTip(View coinTip, String coinBalance, String price) {
        try {
            if (Integer.parseInt(coinBalance) < Integer.parseInt(price)) {
                coinTip.setVisibility(View.VISIBLE);
            } else {
                coinTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会员购买对话框
     */
    @SuppressLint("StringFormatMatches")
    public static Dialog showVipBuyDialog(final Context context, final String coinBalance, final VIPSquareBean.DataBean.CardListBean item) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return null;
        }
        // A product counts as preset when getSelected() equals this value.
        final String PRODUCT_SELECTED = "1";
        final Dialog dialog = new Dialog(context, R.style.vip_dialog_style);
        // Shown before the content is set, like the medal dialog. The window is then made
        // full-width and bottom-anchored.
        DialogUtils.showDialogSafely(dialog);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.vip_buy_dialog);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView productList = window.findViewById(R.id.productlist);
        productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The sliding layout is tied to the product list, and its sliding callback dismisses the
        // dialog.
        DialogSlidingLayout slidingLayout = window.findViewById(R.id.slidelayout);
        slidingLayout.attachScrollView(productList, null);
        slidingLayout.setCommentSlidingListener(() -> dialog.dismiss());

        TextView coinSum = window.findViewById(R.id.coin_sum);
        TextView coinTip = window.findViewById(R.id.coin_tip);
        // The balance is inserted into an HTML string resource and rendered with Html.fromHtml.
        coinSum.setText(Html.fromHtml(context.getResources().getString(R.string.vip_coinsum, "您当前金币余额：", coinBalance)));

        // Everything that depends on products, including the buy button's listener, is set up only
        // when the card has a non-empty product list.
        if (item != null && EmptyUtils.isNotEmpty(item.getProduct_list())) {
            int position = 0;
            // a selection left over from an earlier dialog must not be bought here
            selectedProduct = null;
            // The loop has no break, so if several products are preset, the last one wins: presets
            // at index 1 and 3 give position 3. With no preset, position stays 0 and the first
            // product is used.
            for (int i = 0; i < item.getProduct_list().size(); i++) {
                VIPSquareBean.DataBean.CardListBean.ProductListBean productListBean = item.getProduct_list().get(i);
                if (TextUtils.equals(PRODUCT_SELECTED, productListBean.getSelected())) {
                    position = i;
                    selectedProduct = productListBean;
                }
            }
            if (selectedProduct == null) {
                selectedProduct = item.getProduct_list().get(0);
            }

            // The coin tip reflects the initially selected price before any tap.
            showCoinTip(coinTip, coinBalance, selectedProduct.getPrice());


            // More than five products caps the list height at 390 dp. Only in that case, and only
            // for a position above 5, is the list scrolled to the selection. With 8 products,
            // index 6 scrolls and index 5 does not.
            if (item.getProduct_list().size() > 5) {
                productList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(390.0F)));
                if (position > 5) {
                    productList.scrollToPosition(position);
                }
            }

            // Each tap in the adapter replaces the static selection and recomputes the coin tip
            // against the same balance.
            RecyclerView.Adapter vipProductAdapter = new VipProductAdapter(context, position, item.getProduct_list(), productListBean -> {
                selectedProduct = productListBean;
                showCoinTip(coinTip, coinBalance, productListBean.getPrice());
            });
            vipProductAdapter.notifyItemChanged(position);
            productList.setAdapter(vipProductAdapter);

            Button buy = (Button) window.findViewById(R.id.btn_buy);
            buy.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                // ClickGuard.shouldBlock drops rapid repeat taps before any statistic or payment
                // starts.
                if (ClickGuard.shouldBlock()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.renewnow).builder().runStatistics();
                // The button stays disabled until VipPayHelper reports success or failure, so this
                // button runs one purchase at a time.
                buy.setEnabled(false);
                VipPayHelper vipPayHelper = new VipPayHelper(context);
                // The activity is resolved once, at click time, and reused by both result
                // callbacks to refresh VIPSquareActivity if it is still alive.
                Activity activity = VideoTypeUtil.getActivity(context);
                // The purchase uses the static selection as it stands at the moment of the tap.
                vipPayHelper.buyProduct(selectedProduct, new VipPayHelper.PayResultListener() {
                    @Override
                    public void onSuccess(String msg) {
                        // On success: re-enable the button, show the message, close the dialog,
                        // reload the VIP square if it is the host, and ask VIPCheckNowManager to
                        // refresh the VIP status.
                        buy.setEnabled(true);
                        ToastManager.getInstanceWithContext(context).showIconToast(0, msg);
                        dialog.dismiss();
                        if (!ViewUtils.isActivityDestroyed(activity) && activity instanceof VIPSquareActivity) {
                            ((VIPSquareActivity) activity).loadVipData();
                        }
                        VIPCheckNowManager.Companion.getInstance().requestVipStatus();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the dialog stays open for another try, and the VIP square
                        // data is still reloaded.
                        buy.setEnabled(true);
                        ToastManager.getInstanceWithContext(context).showIconToast(0, msg);
                        if (!ViewUtils.isActivityDestroyed(activity) && activity instanceof VIPSquareActivity) {
                            ((VIPSquareActivity) activity).loadVipData();
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            });
        }

        TextView tv_login_nopwd_protocol = window.findViewById(R.id.tv_login_nopwd_protocol);
        // The agreement text is built from an HTML string resource, the same way as the balance
        // line.
        tv_login_nopwd_protocol.setText(Html.fromHtml(context.getResources().getString(R.string.vip_private, "购买即视为同意", "会员服务协议")));
        tv_login_nopwd_protocol.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Opens the agreement by passing an Extension with fixed type and url values to
            // IntentRouter.
            Extension extension = new Extension();
            extension.setType("vip_rule_instruction");
            extension.setUrl("vip_rule_serivew");
            IntentRouter.openExtension(context, extension);
            NBSActionInstrumentation.onClickEventExit();
        });

        ImageView dlg_cancel = window.findViewById(R.id.dlg_cancel);
        // The close image only dismisses the dialog.
        dlg_cancel.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });

        // Back key and outside touch close it as well. In every case selectedProduct keeps its
        // last value until the next call resets it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


}
