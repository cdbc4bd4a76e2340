/*
 * Screen that lists download tasks and handles start, pause and delete actions raised by
 * DownloadListAdapter. onCreate sets up an empty vertical list, and each onResume reloads the
 * entries through DownloadBeanBuilder, storing them in downloadBeans before passing them to the
 * adapter and toggling the empty view. Start either launches an installed app or builds a
 * DownloadRequest with the adapter as its progress callback and gives it to DownloadTaskManager.
 * Pause and delete go through confirmation dialogs; the shown dialog is kept in currentDialog so
 * onPause and onDestroy can dismiss it. removeDownload deletes the task, drops its row and
 * switches to the empty view once nothing is left.
 */
package com.tortemex.news2.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.adapter.DownloadListAdapter;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.List;

import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.DownloadCache;
import unnamed.DownloadRequest;
import unnamed.DownloadBeanBuilder;
import unnamed.DownloadTaskManager;
import unnamed.EmptyUtils;
import unnamed.IntentRouter;
import unnamed.Logger;
import unnamed.ViewUtils;
import unnamed.WorkThreadHelper;

@NBSInstrumented
public class DownloadManagerActivity extends BaseFragmentActivity implements DownloadListAdapter.DownloadActionListener {
    public RecyclerView downloadList;
    public DownloadListAdapter adapter;
    public View emptyView;
    /**
     * Assigned by the builder step inside loadDownloads on each reload.
     */
    public List<DownloadCoreBean> downloadBeans;
    /**
     * Last dialog that showDialogSafely reported as shown; dismissed on pause and destroy.
     */
    public Dialog currentDialog;
    /**
     * Used to check whether a download's app is installed and to start its install.
     */
    public DownloadCache downloadHelper;

    /**
     * Only builds the list and adapter; entries are loaded in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        downloadList = (RecyclerView) findViewById(R.id.download_recyclerview);
        emptyView = findViewById(R.id.emptyView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        downloadList.setLayoutManager(layoutManager);
        adapter = new DownloadListAdapter();
        adapter.setActionListener(this);
        downloadList.setAdapter(adapter);
        downloadHelper = new DownloadCache();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    /**
     * Clearing the action listener stops the adapter from calling back into this finished screen,
     * and any dialog still showing is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadTaskManager.getInstance().addGlobalCallback(adapter);
        if (adapter != null) {
            adapter.setActionListener(null);
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Every finish, including the back key, uses the left-in and right-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * A dialog is not kept across pause; onResume reloads the list anyway.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Ignores the request when the screen is gone, the url is empty, the list is empty or the
     * position is past its end. For APK entries that are already installed it tries to launch the
     * package and stops on success; if launch fails it falls through and starts the download. The
     * request takes its url and id from the bean, not from the url argument.
     */
    @Override
    public void onStartRequested(List<DownloadCoreBean> downloadBeans, int position, String url) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (adapter == null || TextUtils.isEmpty(url) || EmptyUtils.isEmpty(downloadBeans) || position >= downloadBeans.size()) {
            return;
        }

        DownloadCoreBean downloadCoreBean = downloadBeans.get(position);
        if (downloadCoreBean == null) {
            return;
        }
        DownloadApkInfo apkInfo = downloadCoreBean.getDownloadApkInfo();
        if (apkInfo != null) {
            if (downloadHelper.isInstalled(downloadCoreBean)) {
                String packageName = apkInfo.getPackage_name();
                Logger.debug("AppDownloadManager", "正在尝试拉起 packageName = " + packageName);
                boolean launchedSuccess = IntentRouter.launchApp(DownloadManagerActivity.this, packageName);
                if (launchedSuccess) {
                    return;
                }
                Logger.debug("AppDownloadManager", "拉起失败，获取下载状态");
            }
        }
        DownloadRequest request = new DownloadRequest(this, downloadCoreBean.getUrl(), null);
        request.setId(downloadCoreBean.getId());
        // The adapter receives progress and state callbacks, which keep its rows updated.
        request.setCallback(adapter);
        request.setShowNotification(false);
        // APK-specific fields are copied only for entries that carry APK info.
        if (apkInfo != null) {
            request.setGoToInstallPageUrl(apkInfo.getGoToInstallPageUrl());
            request.setInstallCompletedUrl(apkInfo.getInstallCompletedurl());
            request.setPackageName(apkInfo.getPackage_name());
            request.setAsyncDownload(apkInfo.getAsync_download());
            request.setHoldInstalledStateUrl(apkInfo.getHoldInstalledStateUrl());
        }
        DownloadTaskManager.getInstance().downloadIfPossible(request, false);
    }

    /**
     * The tip includes the current percent, for example 40 inserted into pause_download_tip. The
     * first dialog listener is null; the second removes this url's callback from
     * DownloadTaskManager.
     */
    @Override
    public void onPauseRequested(List<DownloadCoreBean> downloadBeans, int position, String url, int percent) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        Dialog dialog = DialogFactory.createConfirmDialog(this,
                false, getResources().getString(R.string.verified_title),
                getResources().getString(R.string.pause_download_tip, String.valueOf(percent)),
                getResources().getString(R.string.go_on),
                getResources().getString(R.string.cancle), null,
                (dialog1, which) -> DownloadTaskManager.getInstance().removeCallback(url));
        // currentDialog changes only when the dialog was actually shown.
        if (dialog != null && DialogUtils.showDialogSafely(dialog)) {
            currentDialog = dialog;
        }
    }

    /**
     * Uses the same guards as onStartRequested. A completed download whose app is installed is
     * removed with no dialog. A completed but uninstalled one offers install or delete, and any
     * other status offers continue or delete.
     */
    @Override
    public void onDeleteRequested(List<DownloadCoreBean> downloadBeans, int position, String url, DownloadStatus status, int percent) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (adapter == null || TextUtils.isEmpty(url) || EmptyUtils.isEmpty(downloadBeans) || position >= downloadBeans.size()) {
            return;
        }
        DownloadCoreBean bean = downloadBeans.get(position);
        Dialog dialog = null;
        String verified_title = getResources().getString(R.string.verified_title);
        String really_delete = getResources().getString(R.string.collection_delete);
        if (status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
            if (downloadHelper.isInstalled(bean)) {
                removeDownload(downloadBeans, position, url);
                return;
            }
            dialog = DialogFactory.createConfirmDialog(
                    this, false,
                    verified_title,
                    getResources().getString(R.string.del_download_tip),
                    getResources().getString(R.string.install_now), really_delete,
                    (dialog1, which) -> downloadHelper.install(this, bean),
                    (dialog1, which) -> removeDownload(downloadBeans, position, url));
        } else {
            dialog = DialogFactory.createConfirmDialog(this,
                    false, verified_title,
                    getResources().getString(R.string.pause_download_tip, String.valueOf(percent)),
                    getResources().getString(R.string.go_on), really_delete,
                    (dialog12, which) -> {
                        if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE
                                || status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST) {
                            onStartRequested(downloadBeans, position, url);
                        }
                    },
                    (dialog13, which) -> removeDownload(downloadBeans, position, url));
        }
        if (dialog != null && DialogUtils.showDialogSafely(dialog)) {
            currentDialog = dialog;
        }
    }

    /**
     * The task is deleted by url even when the position is out of range; the row is removed only
     * for a valid position. notifyItemRemoved keeps the list animation in step with the removal
     * from downloadBeans. Once the adapter reports zero items, the list is replaced by the empty
     * view.
     */
    public final void removeDownload(@NonNull List<DownloadCoreBean> downloadBeans, int position, @NonNull String url) {
        if (adapter == null) {
            return;
        }
        DownloadTaskManager.getInstance().deleteTask(url);
        if (position >= 0 && downloadBeans.size() > position) {
            downloadBeans.remove(position);
            adapter.notifyItemRemoved(position);
        }
        if (adapter.getItemCount() == 0) {
            downloadList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloading on every resume refreshes states changed elsewhere, such as an install finished
     * outside this screen.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        loadDownloads();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The first step builds the entries and also stores them in downloadBeans; the second gives
     * them to the adapter and shows either the list or the empty view. The activity's lifecycle is
     * passed along with both steps.
     */
    public final void loadDownloads() {
        WorkThreadHelper.INSTANCE.<List<DownloadCoreBean>>runInBackgroundBound(
                (emitter, job) -> emitter.onResult(downloadBeans = new DownloadBeanBuilder().build()),
                downloads -> {
                    adapter.setData(downloads);
                    if (EmptyUtils.isEmpty(downloads)) {
                        downloadList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        downloadList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }, getLifecycle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
