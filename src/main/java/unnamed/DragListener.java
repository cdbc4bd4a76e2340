package unnamed;

/**
 * Told of a horizontal fling on a page. Direction 1 is a fling to the left, 2 a fling to the
 * right, which pages take as "go back". Pages implement it under either name.
 */
public interface DragListener {
    int DIRECTION_LEFT = 1;
    int DIRECTION_RIGHT = 2;

    default void onFling(int direction) {
        onSwipe(direction);
    }

    default void onSwipe(int direction) {
    }
}
