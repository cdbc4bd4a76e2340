package unnamed;

import android.content.Context;

/**
 * Removes the logged-in user from the app (a web page of the account asks for it, e.g. after the
 * account was closed): the stored user and its third-party logins are forgotten.
 */
public class UserRemover {

    public final Context context;

    public UserRemover(Context context) {
        this.context = context;
    }

    public void remove() {
        UserDeviceInfoProvider.clearUserInfo(context);
    }
}
