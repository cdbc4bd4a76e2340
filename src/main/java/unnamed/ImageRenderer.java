package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.animation.content.Content;

/** A {@link Content} that can be drawn onto a canvas. */
public interface ImageRenderer extends Content {
  /** Draws using {@code canvas} with the supplied {@code alpha}. */
  void drawWithAlpha(Canvas canvas, Matrix matrix, int alpha);

  void computeBounds(RectF backgroundBounds, Matrix transform, boolean forceIntrinsicBounds);
}
