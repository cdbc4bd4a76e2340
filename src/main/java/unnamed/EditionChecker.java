package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.upgrade.UpgradeConfig;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Asks the server for the newest version ({"data": {"version", "downloadUrl", "desc"}}) and, when
 * it is newer than this app, offers it in an UpdateDialog. Callbacks come on the main thread.
 */
public class EditionChecker {
    /** Where the check was started, for the statistics of the dialog. */
    public final String from;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EditionChecker(String from) {
        this.from = from;
    }

    public void check(final Activity activity, final EditionCheckCallback callback) {
        HttpClient.getInstance().get(UpgradeConfig.getUpgradeUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::onCheckFailed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean newer;
                try {
                    JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                    UpgradeConfig.latestVersion = data.optString("version");
                    newer = isNewer(UpgradeConfig.latestVersion, DeviceUtil2.getAppVersion(activity));
                    // Only a newer version is kept to be offered (UpdateDialog looks at its address).
                    UpgradeConfig.downloadUrl = newer ? data.optString("downloadUrl") : null;
                    UpgradeConfig.description = data.optString("desc");
                } catch (Exception e) {
                    mainHandler.post(callback::onCheckFailed);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(() -> {
                    if (!newer) {
                        callback.onAlreadyNewest();
                        return;
                    }
                    if (ViewUtils.isActivityDestroyed(activity)) {
                        callback.onCheckFinished();
                        return;
                    }
                    new UpdateDialog(from).show(activity, new UpdateDialogListener() {
                        @Override
                        public void onFinish() {
                            callback.onCheckFinished();
                        }

                        @Override
                        public void onNetworkError() {
                            callback.onCheckFailed();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCheckFinished();
                        }
                    });
                });
            }
        });
    }

    /** Whether version a is above b, compared number by number ("7.36.1" is above "7.36"). */
    public static boolean isNewer(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return false;
        }
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? NumberUtil.parseInt(x[i]) : 0;
            int q = i < y.length ? NumberUtil.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
