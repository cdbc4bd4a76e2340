/*
 * Sorts a list in place with Collections.sort, skipping null lists and lists with fewer than two
 * items.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place.
 */
public class SortUtil {

    public static <T> void sort(List<T> items, Comparator<? super T> order) {
        if (items != null && items.size() > 1) {
            Collections.sort(items, order);
        }
    }
}
