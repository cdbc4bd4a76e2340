/*
 * Abstract CancelBlock task: subclasses supply the handle, result, resume and completion steps,
 * and onReset does nothing by default.
 */
package unnamed;

public abstract class ScheduledTask extends CancelBlock {
    public abstract DecisionMarker createHandle(CancelBlock.Handle parent);
    public abstract Object takeResult();
    public void onReset() {}
    public abstract void resumeWith(Resumable<?> result);
    public abstract void complete();
}
