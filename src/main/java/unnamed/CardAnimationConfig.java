/*
 * Supplies a card animation's direction, duration and interpolator.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.tortemex.news2.view.cardview.Direction;

public interface CardAnimationConfig {
    Direction getDirection();
    int getDuration();
    Interpolator getInterpolator();



}
