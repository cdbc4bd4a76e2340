/*
 * Routes messages on the main looper to the owning task's handlers. A progress tick (what ==
 * WHAT_DOWNLOADING_CALLBACK) is forwarded only while the task is downloading. Any other message
 * carries a DownloadStatus in obj and goes to the matching handle*Msg method. Instrumentation
 * pre/post calls bracket every exit path.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class DownloadHandler extends Handler {

    public final DownloadTask task;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public DownloadHandler(DownloadTask task, Looper mainLooper) {
        super(mainLooper);
        this.task = task;
    }


    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // A task with an empty id or file name has nothing to report, so the message is dropped.
        if (TextUtils.isEmpty(task.id) || TextUtils.isEmpty(task.fileName)) {
        	// The post-run hook must match the pre-run hook on each early return, not only at the
        	// end.
        	NBSRunnableInstrumentation.sufRunMethod(this);
			return;
        }
        // The status is checked again here because a pause or cancel may land after the tick was
        // queued. handleDownloadingMsg re-arms the tick, so skipping it here ends the one-second
        // progress loop.
        if (msg.what == DownloadTask.WHAT_DOWNLOADING_CALLBACK) {
            if (task.downloadStatus == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING) {
                task.handleDownloadingMsg();
            }
			NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        // Status messages come from onCallBack with what 0. Statuses without a case below, such as
        // DOWNLOADING, fall to default and are ignored.
        DownloadStatus status = (DownloadStatus) msg.obj;
        switch (status) {
            case DOWNLOAD_STATUS_PAUSE:
				task.handlePauseMsg();
                break;
            case DOWNLOAD_STATUS_WAITING:
                task.handleWaitingMsg();
                break;
            case DOWNLOAD_STATUS_COMPLETED:
                task.handleCompleteMsg();
                break;
            case DOWNLOAD_STATUS_ERROR:
                task.handleErrorMsg();
                break;
            case DOWNLOAD_STATUS_CANCEL:
                task.handleCancelMsg();
                break;
            default:
                break;
        }
		NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
