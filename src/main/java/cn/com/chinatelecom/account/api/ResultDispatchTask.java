/*
 * Delivers one request's JSON result to its listener as a string, adding the request id under
 * "reqId" when one is given. It then tells RequestManager that the request is finished.
 */
package cn.com.chinatelecom.account.api;

import cn.com.chinatelecom.account.api.request.RequestManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import org.json.JSONObject;

/**
 * ResultDispatchTask|cn.com.chinatelecom.account.api
 * ResultDispatch任务
 **/
@NBSInstrumented
public final class ResultDispatchTask implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public ResultListener listener;
    public JSONObject result;
    public String reqId;

    public ResultDispatchTask(ResultListener listener, String reqId, JSONObject result){
        this.listener = listener;
        this.reqId = reqId;
        this.result = result;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // With no listener the result is dropped and RequestManager.finishRequest is not called.
        if(listener!=null){
            try {
                // Without a reqId the JSON is passed on as is. Any Throwable from put or from the
                // listener, including a null result, is caught and printed.
                if(reqId!=null)
                    result.put("reqId",reqId);
                listener.onResult(result.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the request is finished even when the listener throws.
            RequestManager.finishRequest(reqId);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
