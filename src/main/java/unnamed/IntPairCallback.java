/*
 * Callback that receives two int values in one call and returns nothing.
 */
package unnamed;

public interface IntPairCallback {
    void accept(int first, int second);
}
