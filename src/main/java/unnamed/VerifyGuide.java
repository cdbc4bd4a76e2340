package unnamed;

import android.app.Activity;

import com.tortemex.news2.usercenter.activity.BindDialogActivity;

/**
 * Leads a user whose account is neither bound to a phone nor verified to binding one (the comment
 * bind dialog), e.g. before a comment with pictures.
 */
public final class VerifyGuide {

    private VerifyGuide() {
    }

    public static void show(Activity activity, String ref) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BindDialogActivity.openCommentBindDialog(activity, UserDeviceInfoProvider.getDeviceInfo(activity), ref);
    }
}
