/*
 * Declares a source of animators to run on a given view.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {

    Animator[] getAnimators(View view);
}
