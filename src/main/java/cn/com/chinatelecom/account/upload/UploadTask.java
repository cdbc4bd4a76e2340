/*
 * Uploads a batch of records once. UploadHelper builds a queue from the records and retry count,
 * sends it, and the JSON reply decides the outcome. A "code" of 0 counts as success. Anything else
 * goes to onUploadFailed along with the retry count. Any Throwable is printed and swallowed, so a
 * failure never escapes run.
 */
package cn.com.chinatelecom.account.upload;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

/**
 * UploadTask|cn.com.chinatelecom.account.upload
 **/
@NBSInstrumented
public final class UploadTask implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public int retryCount;
    public Context context;
    public List records;

    public UploadTask(Context context,List records,int retryCount){
        this.context = context;
        this.records = records;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        try {

            Queue queue = UploadHelper.buildQueue(context,records,retryCount);
            // If the queue is empty, nothing is sent and neither handler is called.
            if(!queue.isEmpty())
            {
                String resp = UploadHelper.send(context,queue);
                JSONObject respObj = null;
                // -1 stays as the result when the reply is empty, is not valid JSON or has no int
                // "code", so those cases count as failures.
                int rescode = -1;
                try{
                    if(!TextUtils.isEmpty(resp)){
                        respObj = new JSONObject(resp);
                        rescode = respObj.getInt("code");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Only a parsed reply with code 0 counts as success; a reply of {"code":1}, for
                // example, goes to onUploadFailed with the same queue and retryCount.
                if(respObj==null ||rescode != 0){
                    UploadHelper.onUploadFailed(context,queue,retryCount);
                }else{
                    UploadHelper.onUploadSuccess(context);
                    // The queue is cleared only after the success handler returns.
                    queue.clear();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
