package unnamed;

/**
 * Adds a Rect2 test to the DataSource2 contract.
 */
public interface ItemFilter<T> extends DataSource2<T> {
    boolean accept(Rect2 rect2);
}
