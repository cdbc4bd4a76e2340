package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One bitmap of a sprite, drawn with its matrix and paint (none: the default paint); zoomAt places
 * it for the zoomed size of the drawing area.
 */
public interface BitmapCanvas {

    Bitmap getBitmap();

    Matrix getMatrix();

    Paint getPaint();

    void zoomAt(int zoomedWidth, int zoomedHeight, double scrollSpeed);
}
