/*
 * Holds an integer offset and a float scale per axis. Subclasses must supply hashCode.
 */
package unnamed;

public abstract class Rect2 {
    public int offsetX;
    public int offsetY;
    public float scaleX;
    public float scaleY;

    @Override
    public abstract int hashCode();
}
