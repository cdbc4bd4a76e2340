package unnamed;

/**
 * The player of a feed item, told when the activity that shows the item pauses and resumes.
 */
public interface ItemPlayer {

    void onResume();

    void onPause();
}
