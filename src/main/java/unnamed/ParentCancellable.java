package unnamed;

import kotlin.DeprecationLevel;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.ParentJob;

/**
 * Level ERROR stops Kotlin callers from compiling. Java callers are not blocked by this
 * annotation.
 */
@kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
public interface ParentCancellable extends Job {
    /**
     * Called when the given parent has been cancelled.
     */
    void parentCancelled(ParentJob parentJob);
}
