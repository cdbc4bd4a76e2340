/*
 * Holds swipe animation settings for cards, namely direction, duration in an int and interpolator,
 * exposed through CardAnimationConfig. The Builder starts at Bottom, the Normal duration and a new
 * DecelerateInterpolator. Its setters chain, and build copies the current values into a new
 * config. No value is checked, so null or negative inputs pass straight through.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tortemex.news2.view.cardview.Direction;
import com.tortemex.news2.view.cardview.Duration;

public class CardSwipeConfig implements CardAnimationConfig {
    public final Direction direction;
    public final int duration;
    public final Interpolator interpolator;

    public CardSwipeConfig(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    /**
     * Each build call returns a separate config, so one builder can produce several variants in
     * turn.
     */
    public static class Builder {
        public Direction direction;
        public int duration;
        public Interpolator interpolator;

        public Builder() {
            direction = Direction.Bottom;
            duration = Duration.Normal.duration;
            // Each builder creates its own interpolator; configs built from the same builder share
            // it.
            interpolator = new DecelerateInterpolator();
        }

        public CardSwipeConfig build() {
            return new CardSwipeConfig(direction, duration, interpolator);
        }

        public CardSwipeConfig.Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public CardSwipeConfig.Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public CardSwipeConfig.Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }
    }
}
