// Stand-in for the carrier one-tap login SDK's once-only guard (cn.com.chinatelecom): a manager is
// finished after its first completion, so later callbacks through it are skipped.
package cn.com.chinatelecom.account.api.task;

public class CallbackManager {
    private boolean finished;

    public static synchronized boolean isFinished(CallbackManager manager) {
        return manager.finished;
    }

    public static synchronized void markFinished(CallbackManager manager) {
        manager.finished = true;
    }
}
