/*
 * Either starts a version check or shows the upgrade dialog, depending on whether UpgradeConfig
 * already holds a download address. The dialog's update button hands that address to download,
 * which enqueues the package and registers a one-shot receiver that opens the installer when that
 * download completes. Each way out of the dialog ends in a listener call.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tortemex.news2.upgrade.UpgradeConfig;

/**
 * Offers the newest version (UpgradeConfig) and, when the user agrees, downloads its package with
 * the system download manager and opens it for installing. Without a known version it first asks
 * the server through EditionChecker.
 */
public class UpdateDialog {
    /** Where the dialog was opened, for the statistics. */
    public final String from;

    public UpdateDialog(String from) {
        this.from = from;
    }

    public void show(final Activity activity, final UpdateDialogListener listener) {
        if (TextUtils.isEmpty(UpgradeConfig.downloadUrl)) {
            // Check outcomes map onto the listener: already newest reports cancel, a finished
            // check reports finish, and a failed one a network error.
            new EditionChecker(from).check(activity, new EditionCheckCallback() {
                @Override
                public void onAlreadyNewest() {
                    listener.onCancel();
                }

                @Override
                public void onCheckFinished() {
                    listener.onFinish();
                }

                @Override
                public void onCheckFailed() {
                    listener.onNetworkError();
                }
            });
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (UpgradeConfig.latestVersion == null ? "" : UpgradeConfig.latestVersion))
                .setMessage(UpgradeConfig.description)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // The network is checked only when the user agrees; the dialog closes either
                    // way.
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        listener.onNetworkError();
                        return;
                    }
                    // The application context lets the receiver outlive the activity.
                    download(activity.getApplicationContext(), UpgradeConfig.downloadUrl);
                    listener.onFinish();
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    /** Downloads the package; when it is done, the installer opens it. */
    public static void download(final Context context, String url) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shared isDownloading flag keeps a second tap from enqueuing a second download while
        // one runs.
        if (manager == null || UpgradeConfig.isDownloading) {
            return;
        }
        UpgradeConfig.isDownloading = true;
        final long id = manager.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        BroadcastReceiver done = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The broadcast is sent for every finished download, so other ids are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                UpgradeConfig.isDownloading = false;
                // Unregisters itself so the installer opens once per download.
                context.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(id);
                // Null when no downloaded file is available, and then no installer opens.
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(apk, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the receiver is registered as exported so the system download manager's
        // broadcast can reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(done, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(done, filter);
        }
    }
}
