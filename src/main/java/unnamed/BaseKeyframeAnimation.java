package unnamed;

import androidx.annotation.Nullable;

/**
 * The state of an animation at one moment: the keyframe's frames and values and the progress, as
 * handed to a value callback.
 */
public class BaseKeyframeAnimation<T> {
    public float startFrame;
    public float endFrame;
    @Nullable
    public T startValue;
    @Nullable
    public T endValue;
    public float linearKeyframeProgress;
    public float interpolatedKeyframeProgress;
    public float overallProgress;

    /**
     * Takes the state of the moment and returns this.
     */
    public BaseKeyframeAnimation<T> interpolate(float startFrame, float endFrame, T startValue, T endValue,
            float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.linearKeyframeProgress = linearKeyframeProgress;
        this.interpolatedKeyframeProgress = interpolatedKeyframeProgress;
        this.overallProgress = overallProgress;
        return this;
    }
}
