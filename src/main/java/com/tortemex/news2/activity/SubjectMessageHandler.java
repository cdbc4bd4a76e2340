/*
 * Applies the activity's view changes on the main thread by message code. Code 0 hides the loading
 * view, 1 shows retry, and 2 reloads the visible WebView when online. Code 3 passes a submitted
 * bundle to submitToWeb, codes 4 and 5 clear photo thumbnails with 4 also showing a failure toast,
 * and code 6 adds an uploaded photo. Messages come from the web client, the retry click, the
 * submit worker and the upload callback.
 */
package com.tortemex.news2.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.NetworkUtil;

@NBSInstrumented
public class SubjectMessageHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * A strong reference to the activity for this handler's lifetime.
     */
    private final SubjectActivity subjectActivity;

    public SubjectMessageHandler(SubjectActivity subjectActivity) {
        this.subjectActivity = subjectActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            case 0:
                subjectActivity.loadingView.setVisibility(View.GONE);
                break;
            case 1:
                subjectActivity.retryView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Offline retry taps do nothing.
                if (NetworkUtil.isNetworkAvailable()) {
                    subjectActivity.loadingView.setVisibility(View.VISIBLE);
                    subjectActivity.retryView.setVisibility(View.GONE);
                    subjectActivity.setLoadFailed(false);
                    subjectActivity.webViews.get(subjectActivity.getCurrentWebIndex()).reload();
                }
                break;
            case 3:
                subjectActivity.submitToWeb(msg.getData());
                break;
            case 4:
                //发送失败
                subjectActivity.removeAllPhotoViewsFromList();
                subjectActivity.showSendFailedMessage();
                break;
            case 5:
                subjectActivity.removeAllPhotoViewsFromList();
                break;
            case 6:
                SubjectActivity.MessageBean msgBean = (SubjectActivity.MessageBean) msg.obj;
                // First adds a loading placeholder, then fills it with the thumbnail and records
                // its URL, or removes it if the bitmap is null.
                subjectActivity.updatePhotoUpload(subjectActivity.addPhotoViewFor(null), msgBean.bitmap, msgBean.uploadUrl);
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
