package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortemex.news2.bean.ResultCodeUtil;
import com.tortemex.news2.channel.entity.Extension;

/**
 * The dialog a video page shows when the server refuses to play (by its result code): log in
 * first (401), open VIP (402), or update the app (426). Unless the page gives its own buttons,
 * confirming opens the login page or the VIP page; an update only informs.
 */
public class LoginDialogUtil {

    public final Activity activity;

    public LoginDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /** Shows the dialog and returns it, or null when the page is gone. Empty texts take defaults. */
    public Dialog showVipDialog(int code, String message, String title, String positiveText, String negativeText,
                                DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String defaultMessage;
        String defaultPositive;
        if (ResultCodeUtil.isToLogin(code)) {
            defaultMessage = "登录后即可观看";
            defaultPositive = "去登录";
            if (positiveListener == null) {
                positiveListener = (dialog, which) -> open("login");
            }
        } else if (ResultCodeUtil.isToOpenVip(code)) {
            defaultMessage = "开通会员后即可观看";
            defaultPositive = "开通会员";
            if (positiveListener == null) {
                positiveListener = (dialog, which) -> open("vipsquare");
            }
        } else {
            defaultMessage = "您使用的是旧版客户端\n为了完整体验，请升级至最新版";
            defaultPositive = "知道了";
        }
        return DialogFactory.createConfirmDialog(activity, true,
                TextUtils.isEmpty(title) ? "提示" : title,
                TextUtils.isEmpty(message) ? defaultMessage : message,
                TextUtils.isEmpty(positiveText) ? defaultPositive : positiveText,
                TextUtils.isEmpty(negativeText) ? "取消" : negativeText,
                positiveListener, negativeListener);
    }

    public void open(String type) {
        Extension extension = new Extension();
        extension.setType(type);
        IntentRouter.openExtension(activity, extension, 1);
    }
}
