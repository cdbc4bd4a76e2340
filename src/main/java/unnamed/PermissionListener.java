package unnamed;

/**
 * Told whether a permission request was granted.
 */
public interface PermissionListener {

    void onResult(boolean granted);
}
