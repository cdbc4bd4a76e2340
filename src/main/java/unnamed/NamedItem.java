package unnamed;

/**
 * An item known by its name.
 */
public interface NamedItem {
    String getName();
}
