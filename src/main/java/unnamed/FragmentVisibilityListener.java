package unnamed;

/**
 * Told when the fragment that shows a list item becomes visible to the user or stops being so.
 */
public interface FragmentVisibilityListener {

    void onFragmentUserVisible();

    void onFragmentUserInvisible();
}
