package unnamed;

/**
 * A helper of a page (such as its video player) that may take the back key first.
 */
public interface ActivityHelper {

    /** True when the back key was used here and the page should not close. */
    boolean handleBackPressed();
}
