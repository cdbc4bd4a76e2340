package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * What a cancellable continuation runs when it is cancelled; invoke(cause) hands the cause to
 * {@link #onCancelled(Throwable)}.
 */
@SuppressWarnings("rawtypes")
public abstract class CancellationHandler implements Function1 {
  public abstract void onCancelled(Throwable cause);
}
