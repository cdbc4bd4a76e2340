package unnamed;

/**
 * A detail page that has a floating bar (FloatingBarHelper): the bar works on the page's own views
 * and asks nothing of it, so this is a marker.
 */
public interface FloatingCallback {
}
