/*
 * Receives a rectangle's new two corner coordinates whenever it changes.
 */
package unnamed;

public interface RectCallback {
    void onRectChanged(float x1, float y1, float x2, float y2);
}
