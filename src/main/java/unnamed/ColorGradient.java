/*
 * Maps a position to a color by blending linearly between the two nearest stops, and can resample
 * itself at new positions or be filled in place by interpolating two gradients. Both arrays are
 * held by reference, returned as is by the getters and overwritten by interpolate.
 */
package unnamed;

import java.util.Arrays;

/**
 * Ordered stop positions with a color at each stop.
 */
public class ColorGradient {
	public final float[] positions;
	public final int[] colors;

	public ColorGradient(float[] positions, int[] colors) {
		this.positions = positions;
		this.colors = colors;
	}

	public ColorGradient withPositions(float[] positions) {
		int[] colors = new int[positions.length];
		for (int i = 0; i < positions.length; i++) {
			colors[i] = this.colorAt(positions[i]);
		}
		return new ColorGradient(positions, colors);
	}

	/**
	 * Needs positions sorted ascending for binarySearch, and positions outside the range clamp to
	 * the end colors. E.g. with stops 0, 0.5 and 1 and position 0.25, binarySearch returns -2, pos
	 * becomes -1, the ratio is 0.25 / 0.5 = 0.5, and the result lies halfway between colors[0] and
	 * colors[1].
	 */
	public final int colorAt(float position) {
		int pos = Arrays.binarySearch(positions, position);

		if (pos >= 0)
			return colors[pos];

		// not found
		pos = pos + 1;
		// -pos is now the insertion point
		if ((-pos) == 0) {
			// before the first stop
			return this.colors[0];
		} else if ((-pos) >= this.colors.length) {
			// after the last stop
			return this.colors[this.colors.length - 1];
		} else {
			// between two stops
			float ratioBetween = (position - positions[-pos - 1]) / (positions[-pos] - positions[-pos - 1]);
			return ColorEvaluator.evaluate(ratioBetween, colors[-pos - 1], colors[-pos]);
		}
	}

	public int[] getColors() {
		return colors;
	}

	public float[] getPositions() {
		return positions;
	}

	public int getSize() {
		return colors.length;
	}

	/**
	 * Both gradients must have the same length, and this gradient's arrays must be at least that
	 * long.
	 */
	public void interpolate(ColorGradient colorGradient0, ColorGradient colorGradient1, float progress) {

		if (colorGradient0.colors.length != colorGradient1.colors.length)
			throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" + colorGradient0.colors.length + "" + colorGradient1.colors.length + ")");


		for (int i = 0; i < colorGradient0.colors.length; i++) {
			positions[i] = GeometryUtils.lerp(colorGradient0.positions[i], colorGradient1.positions[i], progress);
			colors[i] = ColorEvaluator.evaluate(progress, colorGradient0.colors[i], colorGradient1.colors[i]);
		}
	}

}
