package unnamed;

/**
 * Told about a tap on a list item: the item and its position.
 */
public interface ItemClickListener<T> {
    void onItemClick(T bean, int position);
}
