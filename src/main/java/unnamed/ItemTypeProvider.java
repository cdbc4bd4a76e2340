/*
 * Exposes an integer item adapter type through a single getter.
 */
package unnamed;

public interface ItemTypeProvider {
    int getItemAdapterType();
}
