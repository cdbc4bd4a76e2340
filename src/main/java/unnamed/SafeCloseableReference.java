/*
 * A CloseableRef whose copies and leak handling stay within this class. Cloning yields another
 * SafeCloseableReference over the same SharedReference. Finalizing an unclosed reference logs the
 * identity hashes and referenced type, reports to the LeakHandler, then closes it.
 */
package unnamed;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference.LeakHandler;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.common.references.SharedReference;

import javax.annotation.Nullable;

/**
 * A {@link CloseableRef} that, when finalized without having been closed, logs a warning,
 * reports the leak and closes itself.
 */
public class SafeCloseableReference<T> extends CloseableRef<T> {

  public SafeCloseableReference(T t, ResourceReleaser<T> resourceReleaser,
      LeakHandler leakHandler,
      @Nullable Throwable stacktrace) {
    super(t,resourceReleaser,leakHandler,stacktrace);
  }

  public SafeCloseableReference(SharedReference<T> sharedReference,
      LeakHandler leakHandler,
      @Nullable Throwable stacktrace) {
    super(sharedReference, leakHandler, stacktrace);
  }



  @Override
  public Object clone() throws  CloneNotSupportedException{
    return cloneCloseable();
  }

  /**
   * @return a copy of this {@link CloseableRef} that references the same underlying shared object
   */
  @Override
  public CloseableRef<T> cloneCloseable(){
    // Copies are allowed only while isValid() holds; otherwise checkState throws.
    Preconditions2.checkState(isValid());
    return new SafeCloseableReference<>(sharedReference, leakHandler, stacktrace);
  }

  @Override
  public void finalize() throws Throwable {
    try {
      // Only the closed check takes the lock; logging, reporting and close run outside it.
      synchronized (this) {
        if (closed) {
          return;
        }
      }
      FLog.w(
          "DefaultCloseableReference",
          "Finalized without closing: %x %x (type = %s)",
          System.identityHashCode(this), System.identityHashCode(sharedReference),
          sharedReference.get().getClass().getName());
      leakHandler.reportLeak((SharedReference<Object>) sharedReference, stacktrace);
      close();
    } finally {
      // super.finalize runs even if logging, reporting or closing throws.
      super.finalize();
    }
  }


}
