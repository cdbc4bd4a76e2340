package unnamed;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

/**
 * A lock-free first-in first-out queue of tasks (kotlinx.coroutines' own); singleConsumer tells
 * that only one thread takes tasks out.
 */
public class ConcurrentTaskQueue<E> extends LockFreeTaskQueue<E> {
    public ConcurrentTaskQueue(boolean singleConsumer) {
        super(singleConsumer);
    }
}
