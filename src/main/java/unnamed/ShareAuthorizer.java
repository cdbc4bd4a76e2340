package unnamed;

import android.app.Activity;

/**
 * Authorizes the app on Weibo for the page that shares there (the Weibo edit page), through the
 * share session of ShareManager.
 */
public class ShareAuthorizer {

    public final Activity activity;

    public ShareAuthorizer(Activity activity) {
        this.activity = activity;
    }

    public void authorize(ShareCallback callback, boolean ssoOnly) {
        ShareManager manager = ShareManager.getInstance();
        manager.setPlatform("sina", activity);
        manager.authorize(callback, ssoOnly);
    }
}
