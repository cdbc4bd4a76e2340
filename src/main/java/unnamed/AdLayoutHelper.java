package unnamed;

/**
 * The layout helper of the default boot ad page; the page only creates one, and it holds
 * nothing.
 */
public class AdLayoutHelper {
}
