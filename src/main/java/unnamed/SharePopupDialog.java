/*
 * Builds a bottom-sheet dialog with three actions, font setting, day or night mode and report,
 * each forwarding its tap to a listener set through the setters. The listener fields are read when
 * a tap happens, not when the dialog is built, so setting them after createShareDialog still takes
 * effect. Canceling by touching outside the dialog is always enabled, and a cancel listener is
 * attached only when one is given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tortemex.news2.widget.ShareItem;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SharePopupDialog extends ShareDialog {

    public View.OnClickListener shareClickListener = null;
    public View.OnClickListener nightModeClickListener = null;
    public ShareDialog2.ReportListener reportListener = null;

    public SharePopupDialog(Context context) {
        super(context);
    }

    public void setShareListener(View.OnClickListener listener) {
        shareClickListener = listener;
    }

    public void setNightModeListener(View.OnClickListener listener) {
        nightModeClickListener = listener;
    }

    public void setReportListener(ShareDialog2.ReportListener listener) {
        // A null listener is ignored, so once set the report listener cannot be cleared here; the
        // other two setters accept null.
        if (null == listener) {
            return;
        }
        reportListener = listener;
    }

    @Override
    public Dialog createShareDialog(final Context paramContext, DialogInterface.OnCancelListener listener, ShareActionListener callback) {
        final Dialog localDialog = new Dialog(paramContext, R.style.shareDialogTheme);
        localDialog.setCanceledOnTouchOutside(true);
        if (listener != null){
            localDialog.setOnCancelListener(listener);
        }
        final Window localWindow = localDialog.getWindow();
        // Zero decor padding plus a match-parent width lets the sheet span the full screen width
        // at the bottom.
        localWindow.getDecorView().setPadding(0, 0, 0, 0);
        localWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        localWindow.setContentView(R.layout.talk_share_layout);
        localWindow.setGravity(Gravity.BOTTOM);
        // 分享fragment的主视图 (黑底弹出框视图)
        localWindow.findViewById(R.id.detail_share_black_root);
        final ShareItem shareReport = (ShareItem)localWindow.findViewById(R.id.share_report);
        final ShareItem shareNightMode = (ShareItem)localWindow.findViewById(R.id.night_mode);
        final ShareItem shareFont = (ShareItem)localWindow.findViewById(R.id.font_setting);
        // The font item is the one that calls shareClickListener; like the mode item, it dismisses
        // the dialog before calling its listener.
        shareFont.setOnClickListener((View v) -> {
            // Each handler is bracketed by enter and exit calls to the instrumentation library so
            // the tap is recorded as one action.
            NBSActionInstrumentation.onClickEventEnter(v);
            localDialog.dismiss();// 隐藏视图
            if (null != shareClickListener) {
                shareClickListener.onClick(v);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        // The label offers the opposite of the current theme: day-mode text while night mode is
        // on, night-mode text otherwise.
        if (ThemeUtil.isNightMode()) {
            shareNightMode.setText(paramContext.getResources().getString(R.string.day_mode_setting));
        } else {
            shareNightMode.setText(paramContext.getResources().getString(R.string.night_mode_setting));
        }
        shareNightMode.setOnClickListener((View v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            localDialog.dismiss();
            if (null != nightModeClickListener) {
                nightModeClickListener.onClick(v);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        // Unlike the other two items, the report listener runs before the dialog is dismissed.
        shareReport.setOnClickListener((View v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (null != reportListener) {
                reportListener.onReportClick();
            }
            localDialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });
        return localDialog;
    }
}
