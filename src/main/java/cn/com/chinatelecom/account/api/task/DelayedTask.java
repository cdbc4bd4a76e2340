/*
 * Base for tasks that can carry a timeout. run arms a timer on the main thread, then calls the
 * subclass's execute. If the timer fires first, onTimeout runs. A subclass disarms the timer with
 * cancelTimeout and can track cancellation with the cancelled flag.
 */
package cn.com.chinatelecom.account.api.task;

import android.os.Handler;
import android.os.Looper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * DelayedTask
 **/
@NBSInstrumented
public abstract class DelayedTask implements Runnable{
   public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
   public boolean cancelled = false;
   public TimeoutRunnable timeoutRunnable;
   public long delayMillis;
   /**
    * Static and bound to the main looper, so every timeout callback runs on the main thread,
    * whatever thread calls run.
    */
   public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public DelayedTask(){

    }

    public DelayedTask(long delayMillis){
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // A delay of zero or less, including the default from the no-arg constructor, arms no
        // timer. With 3000, onTimeout runs about 3 s after run starts unless cancelTimeout is
        // called first.
        if(this.delayMillis>0){
            timeoutRunnable = new TimeoutRunnable(this);
            mainHandler.postDelayed(timeoutRunnable,delayMillis);
        }
        // The timer is posted before execute, so time spent in execute counts toward the timeout.
        this.execute();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public abstract void execute();

    public void onTimeout(){

    }

    public final void setCancelled(boolean flag){
        cancelled = flag;
    }

    public final boolean isCancelled(){
        return cancelled;
    }

    /**
     * Removes only the runnable that the latest run stored; calling run twice overwrites the
     * reference to the first one.
     */
    public final void cancelTimeout(){
        try {
            if (timeoutRunnable != null) {
                mainHandler.removeCallbacks(timeoutRunnable);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }
}
