package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work for a background thread; it hands its result to the emitter. cancelled turns true when
 * the owner no longer wants the result.
 */
public interface WorkToRun<T> {

    void run(CallbackOnMainThread<T> emitter, AtomicBoolean cancelled);
}
