package unnamed;

import android.content.Context;

import com.tortemex.news2.vip.VipAuthResultBean;

/**
 * The answer of a VIP check (offline caching, casting in HD) on the main thread. The pages name
 * the outcomes differently; each outcome is handed on along its names, so a page overrides the
 * ones it knows.
 */
public class VipAuthCallback {

    public final Context context;

    public VipAuthCallback(Context context) {
        this.context = context;
    }

    /** The server granted it (a success code); bean carries what it granted, e.g. the url to play. */
    public void onSuccess(VipAuthResultBean bean) {
        onAuthSucceeded(bean);
    }

    public void onAuthSucceeded(VipAuthResultBean bean) {
        onRequestSuccess(bean);
    }

    public void onRequestSuccess(VipAuthResultBean bean) {
    }

    /** Refused, or no answer. */
    public void onFailed() {
        onAuthFailed();
    }

    public void onAuthFailed() {
        onRequestFailed();
    }

    public void onRequestFailed() {
    }
}
