/*
 * Declares two no-argument callbacks, onStart and onFinish, for implementers.
 */
package unnamed;

public interface LoadCallbacks {

    void onStart();


    void onFinish();
}
