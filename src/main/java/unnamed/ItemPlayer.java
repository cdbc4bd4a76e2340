package unnamed;

/**
 * The player of a feed item, told when the activity that shows the item pauses and resumes.
 */
public interface ItemPlayer {

    void onResume();

    void onPause();

    /** The item came into the list: the player takes its view. */
    void attach();

    /** The item left the list: the player lets its view go. */
    void detach();
}
