package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Receives emitted values.
 */
public interface ValueCollector<T> {
    /**
     * Collects the emitted value.
     *
     * @param value the emitted value
     */
    Object emit(T value, Continuation<? super Unit> continuation);

}
