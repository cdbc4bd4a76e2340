package unnamed;

/**
 * Mixes two ARGB colours.
 */
public final class ColorEvaluator {

    private ColorEvaluator() {
    }

    /**
     * The colour fraction of the way from startColor to endColor, each channel mixed on its own:
     * 0 gives startColor, 1 gives endColor.
     */
    public static int evaluate(float fraction, int startColor, int endColor) {
        int a = mix(fraction, startColor >>> 24, endColor >>> 24);
        int r = mix(fraction, (startColor >> 16) & 0xff, (endColor >> 16) & 0xff);
        int g = mix(fraction, (startColor >> 8) & 0xff, (endColor >> 8) & 0xff);
        int b = mix(fraction, startColor & 0xff, endColor & 0xff);
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static int mix(float fraction, int start, int end) {
        return Math.round(start + fraction * (end - start));
    }
}
