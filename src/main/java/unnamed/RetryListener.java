/*
 * Declares one callback, onRetry, which takes the View it concerns.
 */
package unnamed;

import android.view.View;

public interface RetryListener {
    void onRetry(View view);
}
