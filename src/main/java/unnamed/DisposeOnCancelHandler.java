/*
 * Disposes a coroutine DisposableHandle on cancellation: invoke casts its argument to Throwable,
 * forwards it to onCancelled, which calls dispose, and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.DisposableHandle;

public final class DisposeOnCancelHandler extends CancellationHandler {
  public final DisposableHandle handle;

  public DisposeOnCancelHandler(DisposableHandle handle) {
    this.handle = handle;
  }

  @Override
  public void onCancelled(Throwable cause) {
    handle.dispose();
  }

  /**
   * An argument that is not a Throwable makes this cast throw ClassCastException.
   */
  @Override
  public Object invoke(Object cause) {
    onCancelled((Throwable) cause);
    return Unit.INSTANCE;
  }

  @Override
  public String toString() {
    return "DisposeOnCancel[" + handle + "]";
  }
}
