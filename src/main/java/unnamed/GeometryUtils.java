package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

/**
 * Stateless helpers, except buildPath, which writes the shared static scratchPoint.
 */
public class GeometryUtils {

    /**
     * Returns a new {@link PointF} that is the sum of {@code a} and {@code b}.
     *
     * @param a the first point
     * @param b the second point
     * @return a new point with coordinates (a.x + b.x, a.y + b.y)
     */
    public static PointF add(PointF a, PointF b) {
        return new PointF(a.x + b.x, a.y + b.y);
    }

    /**
     * Clamps a float to the inclusive range [{@code min}, {@code max}].
     *
     * @param value value to clamp
     * @param min   minimum bound
     * @param max   maximum bound
     * @return {@code min} if {@code value < min}, {@code max} if {@code value > max},
     * otherwise {@code value}
     */
    public static float clampFloat(float value, float min, float max) {
        // If min > max this always returns min. A NaN value passes through as NaN.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Clamps an int to the inclusive range [{@code min}, {@code max}].
     *
     * @param value value to clamp
     * @param min   minimum bound
     * @param max   maximum bound
     * @return {@code min} if {@code value < min}, {@code max} if {@code value > max},
     * otherwise {@code value}
     */
    public static int clampInt(int value, int min, int max) {
        // If min > max this always returns min.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Floor division for integers.
     *
     * <p>This rounds towards negative infinity for negative inputs.</p>
     *
     * @param a dividend
     * @param b divisor (must be non-zero)
     * @return floor(a / b) as an integer
     */
    public static int floorDiv(int a, int b) {
        int quotient = a / b;
        // Java's / truncates toward zero, so when the signs differ and a remainder exists, step
        // down by one. Example: -7 / 2 gives -3, corrected to -4. A b of 0 throws
        // ArithmeticException above.
        if ((a ^ b) < 0 && (a % b != 0)) {
            quotient--;
        }
        return quotient;
    }

    /**
     * Computes a floor modulo for floats by casting both inputs to int and then using {@link #floorModInt(int, int)}.
     *
     * <p>Note: this truncates floats to ints prior to modulo.</p>
     *
     * @param a dividend as float (cast to int)
     * @param b divisor as float (cast to int)
     * @return floor modulo of the cast values
     */
    public static int floorModFloat(float a, float b) {
        // Both casts truncate toward zero first, so floorModFloat(-7.9f, 2f) works on -7 and 2 and
        // returns 1. A b with magnitude below 1 casts to 0 and throws ArithmeticException.
        return floorModInt((int) a, (int) b);
    }

    /**
     * Computes a floor modulo for integers.
     *
     * <p>The sign of the result follows the sign of {@code b} (when {@code a % b != 0}).</p>
     *
     * @param a dividend
     * @param b divisor (must be non-zero)
     * @return a - b * floor(a / b)
     */
    public static int floorModInt(int a, int b) {
        // Example: floorModInt(-7, 2) = -7 - 2 * (-4) = 1, while -7 % 2 would be -1.
        return (a - b * floorDiv(a, b));
    }

    // Reusable scratch point to avoid allocations when building paths.
    public static final PointF scratchPoint = new PointF();

    /**
     * Builds an Android {@link Path} from a {@link SegmentPath} instance.
     *
     * <p>The method resets the output path and then:</p>
     * <ul>
     *   <li>Moves to the start point.</li>
     *   <li>Iterates over each {@link CubicSegment} and appends it as a cubic or a line</li>
     *   <li>Closes the path if {@link SegmentPath#isClosed()} is true.</li>
     * </ul>
     *
     * <p>Note: this uses a shared scratch {@code PointF} to track the previous end point to detect
     * the "handles collapsed" line case.</p>
     *
     * @param segmentPath the segment path to convert
     * @param out         output path that will be reset and populated
     */
    public static void buildPath(SegmentPath segmentPath, Path out) {
        // Reset output path so it starts from a clean state.
        out.reset();

        // Move to path start.
        PointF start = segmentPath.getStart();
        // scratchPoint is shared static state, so calls to buildPath must not run concurrently.
        out.moveTo(start.x, start.y);

        // Initialize scratch point to current pen position (used by line special-case).
        scratchPoint.set(start.x, start.y);

        // Emit cubic segments one by one.
        for (int index = 0; index < segmentPath.getSegments().size(); index++) {
            // With no segments the path holds only the moveTo, plus a close when closed.
            CubicSegment segment = segmentPath.getSegments().get(index);
            PointF firstControlPoint = segment.getFirstControl();
            PointF secondControlPoint = segment.getSecondControl();
            PointF endPoint = segment.getEnd();

            // If the first control point sits on the previous point and the second on the end point,
            // treat the segment as a straight line.
            if (firstControlPoint.equals(scratchPoint) && secondControlPoint.equals(endPoint)) {
                // PointF.equals needs exact coordinate matches, so a handle that is only near its
                // anchor still produces a cubic.
                out.lineTo(endPoint.x, endPoint.y);
            } else {
                out.cubicTo(
                        firstControlPoint.x, firstControlPoint.y,
                        secondControlPoint.x, secondControlPoint.y,
                        endPoint.x, endPoint.y
                );
            }

            // Update scratch point to current pen position.
            scratchPoint.set(endPoint.x, endPoint.y);
        }

        // Close shape if requested.
        if (segmentPath.isClosed()) {
            // close() adds a line from the last end point back to the start.
            out.close();
        }
    }

    /**
     * Adds a matching item to {@code animatedItems} if the {@link ItemFilter2} matches {@code inItem}'s name.
     *
     * @param itemFilter        filter deciding whether to include the item
     * @param animatedItems     list to add results to
     * @param inItemFactory     factory to build the item
     * @param inItem            input named item to test and convert
     */
    public static void addMatchingItem(ItemFilter2 itemFilter,
                                int curFrame,
                                List<ItemFilter2> animatedItems,
                                ItemFilter2 inItemFactory,
                                NamedItem inItem) {
        // The factory is consulted only for names that pass the filter at curFrame.
        if (itemFilter.accepts(inItem.getName(), curFrame)) {
            animatedItems.add(inItemFactory.forName(inItem.getName()).createItem(inItem));
        }
    }

    /**
     * Checks whether {@code value} lies within the inclusive range {@code [min, max]}.
     *
     * @param value value to test
     * @param min   minimum (inclusive)
     * @param max   maximum (inclusive)
     * @return {@code true} if {@code min <= value <= max}, {@code false} otherwise
     */
    public static boolean inRange(float value, float min, float max) {
        // Returns false when any argument is NaN, and always false when min > max.
        return min <= value && value <= max;
    }

    /**
     * Linearly interpolates between two float values.
     *
     * @param minValue starting value (when progress = 0)
     * @param maxValue ending value (when progress = 1)
     * @param progress interpolation factor, expected in [0, 1]
     * @return interpolated float value
     */
    public static float lerp(float minValue, float maxValue, @FloatRange(from = 0.0, to = 1.0) float progress) {
        // The @FloatRange annotation is only a lint hint; progress is not clamped. Example:
        // lerp(10, 20, 1.5f) = 25.
        return minValue + progress * (maxValue - minValue);
    }

    /**
     * Linearly interpolates between two int values.
     *
     * <p>This method converts the float interpolation result to an int using an explicit cast
     * (truncating toward zero).</p>
     *
     * @param minValue starting value (when progress = 0)
     * @param maxValue ending value (when progress = 1)
     * @param progress interpolation factor, expected in [0, 1]
     * @return interpolated int value (truncated cast)
     */
    public static int lerpInt(int minValue, int maxValue, @FloatRange(from = 0.0, to = 1.0) float progress) {
        // Examples: lerpInt(0, 10, 0.25f) gives 2.5, truncated to 2; lerpInt(0, -10, 0.25f) gives
        // -2.5, truncated to -2. maxValue - minValue is computed in int and wraps on spans beyond
        // Integer.MAX_VALUE.
        return (int) (minValue + progress * (maxValue - minValue));
    }

}
