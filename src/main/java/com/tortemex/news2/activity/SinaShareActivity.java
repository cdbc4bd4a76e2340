/*
 * Runs a Weibo share through the Weibo SDK share handler. onCreate registers a WbShareHandler and,
 * only for the "share" action, asks for both storage permissions before
 * ShareManager.startWeiboShare is called. The share starts either at once, when the permission
 * helper reports success, or later from onRequestPermissionsResult. The outcomes from the SDK
 * callbacks, from permission denial and from setup exceptions are forwarded to the callback held
 * by the ShareManager singleton, and each forward first checks that the callback is non-null.
 * onActivityResult passes the returned intent to the handler and always finishes the activity.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import unnamed.DeviceUtil;
import unnamed.PermissionHelper;
import unnamed.ShareManager;
import unnamed.ThemeUtil;

/**
 * 新浪分享页面
 */
@NBSInstrumented
public class SinaShareActivity extends Activity implements WbShareCallback {
    /**
     * Set in onCreate and used by onActivityResult and both startWeiboShare calls.
     */
    public WbShareHandler shareHandler;
    /**
     * Created lazily; read it through getPermissionHelper so it is never used while null.
     */
    public PermissionHelper permissionHelper;

    public final void requestPermissionsAndShare() {
        // Request code 124 must match the check in onRequestPermissionsResult. A true return
        // starts the share now; otherwise the share waits for the permission result.
        if (getPermissionHelper().requestPermissions(124, true, 3,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            ShareManager.getInstance().startWeiboShare(shareHandler);
        }
    }

    public PermissionHelper getPermissionHelper() {
        if (null == permissionHelper) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is handed to the handler with this activity as the WbShareCallback,
        // and the activity then finishes whatever the result was.
        shareHandler.doResultIntent(data, this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The status bar mode argument is the inverse of the night-mode flag.
        DeviceUtil.setStatusBarMode(this,1,!ThemeUtil.isNightMode());
        try {
            shareHandler = new WbShareHandler(this);
            shareHandler.registerApp();

            // Only the "share" action starts a share; any other action leaves the activity open
            // with the handler registered.
            if ("share".equals(getIntent().getAction())) {
                requestPermissionsAndShare();
            }
        } catch (Exception e) {
            // An exception during registration or share start is reported as a failure, but the
            // activity is not finished here.
            e.printStackTrace();
            if (ShareManager.getInstance().getShareCallback() != null) {
                ShareManager.getInstance().getShareCallback().onShareFailed();
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 124) {
            PermissionHelper helper = getPermissionHelper();
            // The grant results are stored first, so the two checks below read this response.
            helper.storeGrantResults(permissions, grantResults);
            // Both read and write access are needed. If either is denied, a failure is reported
            // and the activity closes.
            if (helper.isWriteStorageGranted() && helper.isReadStorageGranted()) {
                ShareManager.getInstance().startWeiboShare(shareHandler);
            } else {
                if (ShareManager.getInstance().getShareCallback() != null) {
                    ShareManager.getInstance().getShareCallback().onShareFailed();
                }
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWbShareSuccess() {
        // Success is reported only when both the callback and the share data exist; otherwise
        // nothing is reported.
        if (ShareManager.getInstance().getShareCallback() != null) {
            if (ShareManager.getInstance().getShareData() != null) {
                ShareManager.getInstance().getShareCallback().onShareSucceeded(ShareManager.getInstance().getShareData());
            }
        }
    }

    @Override
    public void onWbShareCancel() {
        if (ShareManager.getInstance().getShareCallback() != null) {
            ShareManager.getInstance().getShareCallback().onShareCanceled();
        }
    }

    @Override
    public void onWbShareFail() {
        if (ShareManager.getInstance().getShareCallback() != null) {
            ShareManager.getInstance().getShareCallback().onShareFailed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
