package unnamed;

import com.facebook.common.references.CloseableReference.LeakHandler;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.common.references.SharedReference;

import java.io.Closeable;

import javax.annotation.Nullable;

/**
 * One holder's reference to a shared, reference-counted object. Closing it drops the holder's count;
 * the object is released when the last reference is closed.
 */
public abstract class CloseableRef<T> implements Cloneable, Closeable {
  public boolean closed;
  public final SharedReference<T> sharedReference;
  public final LeakHandler leakHandler;
  // Where the reference was made, for leak reports; null when the handler needs none.
  @Nullable public final Throwable stacktrace;

  /** Takes one more reference to an object that is already shared. */
  public CloseableRef(SharedReference<T> sharedReference, LeakHandler leakHandler,
      @Nullable Throwable stacktrace) {
    this.sharedReference = Preconditions2.checkNotNull(sharedReference);
    sharedReference.addReference();
    this.leakHandler = leakHandler;
    this.stacktrace = stacktrace;
  }

  /** Shares t, to be given to resourceReleaser when its last reference is closed. */
  public CloseableRef(T t, ResourceReleaser<T> resourceReleaser, LeakHandler leakHandler,
      @Nullable Throwable stacktrace) {
    // A new shared reference starts with a count of one: this one.
    this.sharedReference = new SharedReference<>(t, resourceReleaser);
    this.leakHandler = leakHandler;
    this.stacktrace = stacktrace;
  }

  /** A new reference to the same shared object. */
  public abstract CloseableRef<T> cloneCloseable();

  public synchronized boolean isValid() {
    return !closed;
  }

  /** Drops this reference; closing twice drops it once. */
  @Override
  public void close() {
    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
    }
    sharedReference.deleteReference();
  }
}
