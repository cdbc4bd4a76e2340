package unnamed;

/**
 * What a drawable that shows items in turn tells about them.
 */
public interface DrawableInfo {
}
