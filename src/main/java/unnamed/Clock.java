/*
 * Supplies the current time as a long; the interface is annotated ThreadSafe.
 */
package unnamed;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface Clock {

  long now();
}
