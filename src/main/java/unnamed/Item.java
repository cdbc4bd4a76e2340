package unnamed;

public interface Item {

    /**
     * The view type of the row that shows this item.
     */
    int getAdapterType();
}
