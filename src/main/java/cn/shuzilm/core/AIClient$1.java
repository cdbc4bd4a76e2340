/*
 * Runnable that passes one IBinder to another thread by putting it on a shared
 * LinkedBlockingQueue, so a thread reading that queue can receive it.
 */
package cn.shuzilm.core;

import android.os.IBinder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.concurrent.LinkedBlockingQueue;

@NBSInstrumented
public class AIClient$1 implements Runnable {
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public AIClient$1(LinkedBlockingQueue queue, IBinder binder) {
        this.queue = queue;
        this.binder = binder;
    }

    // Hands the connected binder over to whoever waits on the queue.
    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        try {
        	// put waits for space if the queue is bounded; any exception, including interruption,
        	// is dropped so the post-run hook below still runs.
        	this.queue.put(this.binder);
		} catch (Exception e) {
		}
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

	public final LinkedBlockingQueue queue;
	public final IBinder             binder;
}
