/*
 * Shows a short toast for share results posted as messages whose what field is a string resource
 * id. handleMessage matches six known ids and toasts that same id; any other value is ignored. The
 * instrumentation pre and post calls wrap the handling of each message. The one-argument
 * constructor binds the handler to the calling thread's Looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class ShareResultHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * Used to build a new ToastHelper for each message handled.
     */
    public Context context;

    public ShareResultHandler(Context context) {
        super();
        this.context = context;
    }

    public ShareResultHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        int res = msg.what;
        // Each case toasts its own resource id, so the cases differ only in the text shown.
        switch (res) {
            case R.string.errcode_success:// 分享成功
                new ToastHelper(context).showShortResource(res);
                break;
            case R.string.errcode_cancel:// 分享取消
                new ToastHelper(context).showShortResource(res);
                break;
            case R.string.errcode_deny:// 分享拒绝
                new ToastHelper(context).showShortResource(res);
                break;
            case R.string.weixin_uninstall_fail:// 用户未安装客户端
                new ToastHelper(context).showShortResource(res);
                break;
            case R.string.weixin_share_content_fail:// 分享内容有误
                new ToastHelper(context).showShortResource(res);
                break;
            case R.string.send_to_qq_error:
                new ToastHelper(context).showShortResource(res);
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
