package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ifext.newvideo.R;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.antiaddiction.AntiAddictionSettingActivity;
import com.tortemex.news2.antiaddiction.bean.AntiAddictionDao;
import com.tortemex.news2.antiaddiction.bean.AntiAddictionResult;

/**
 * Turns teen mode on and off and checks its password. A signed-in user's password is bound to the
 * account on the server (AntiAddictionDao); otherwise it is kept on the device
 * (AntiAddictionManager). The server answers code "1" for success.
 */
public class AntiAddictionHelper {

    public interface SuccessCallback {
        void success();
    }

    public interface VerifyCallback extends SuccessCallback {
    }

    /** The password is set: teen mode goes on with it. */
    public static void goToConfirm(final Context context, final String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            AntiAddictionDao.bindAntiAddiction(UserManager.getInstance().getString("uid"),
                    DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()), password,
                    new ServerCallback(context, new SuccessCallback() {
                        @Override
                        public void success() {
                            setMode(context, true, password);
                        }
                    }));
        } else {
            setMode(context, true, password);
        }
    }

    /** Closing teen mode: the right password turns it off. */
    public static void verifyPassword(final Context context, String password) {
        if (UserManager.getInstance().isLoggedIn()) {
            AntiAddictionDao.unbindAntiAddiction(UserManager.getInstance().getString("uid"),
                    DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()), password,
                    new ServerCallback(context, new SuccessCallback() {
                        @Override
                        public void success() {
                            setMode(context, false, null);
                        }
                    }));
        } else if (isLocalPassword(password)) {
            setMode(context, false, null);
        } else {
            ToastHelper.showResourceIn(context, R.string.anti_addiction_pwd_wrong);
        }
    }

    /** The right password calls callback; a wrong one only shows a toast. */
    public static void verifyPassword(Context context, String password, SuccessCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            AntiAddictionDao.checkAntiAddictionPwd(UserManager.getInstance().getString("uid"),
                    DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance()), password,
                    new ServerCallback(context, callback));
        } else if (isLocalPassword(password)) {
            callback.success();
        } else {
            ToastHelper.showResourceIn(context, R.string.anti_addiction_pwd_wrong);
        }
    }

    public static boolean isLocalPassword(String password) {
        String local = AntiAddictionManager.getInstance().getLocalPassword();
        return !TextUtils.isEmpty(local) && local.equals(password);
    }

    /**
     * Stores the new mode and goes back to the teen-mode settings page, which is built again and
     * shows the page for the new mode.
     */
    public static void setMode(Context context, boolean open, String password) {
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        if (open) {
            manager.setLocalPassword(password);
        }
        manager.setEnabled(open);
        ToastHelper.showResourceIn(context, open ? R.string.anti_addiction_turn_on : R.string.anti_addiction_turn_off);
        Intent intent = new Intent(context, AntiAddictionSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Code "1" is success; another code shows the server's message, a failed request a general one. */
    public static class ServerCallback implements ResultCallback<AntiAddictionResult> {
        public final Context context;
        public final SuccessCallback callback;

        public ServerCallback(Context context, SuccessCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AntiAddictionResult result) {
            if (result != null && "1".equals(result.getCode())) {
                callback.success();
            } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                ToastHelper.showTextIn(context, result.getMsg());
            } else {
                ToastHelper.showResourceIn(context, R.string.anti_addiction_pwd_wrong);
            }
        }

        @Override
        public void onFailure(AntiAddictionResult result) {
            ToastHelper.showResourceIn(context, R.string.service_error);
        }
    }
}
