package unnamed;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * Adds a ResizeOptions test to the DataSource2 contract.
 */
public interface ItemFilter<T> extends DataSource2<T> {
    boolean accept(ResizeOptions rect2);
}
